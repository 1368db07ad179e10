/*
 * Holds an AliPayBack together with two strings, distinguish and id; Lombok supplies the accessors
 * and an empty constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.AliPayBack;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PayCallBackReq {
    private AliPayBack aliPayBack;
    private String distinguish;
    private String id;

    /**
     * Assigns aliPayBack, distinguish and id in that order, without any validation.
     */
    public PayCallBackReq(AliPayBack aliPayBack,String distinguish,String id){
        this.aliPayBack = aliPayBack;
        this.distinguish = distinguish;
        this.id = id;
    }
}
