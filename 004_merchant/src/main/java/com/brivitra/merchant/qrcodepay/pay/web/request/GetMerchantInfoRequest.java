/*
 * Holds three optional merchant identifiers, each capped at 128 characters. No field is NotNull,
 * so an empty request passes validation.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.Size;

@Data
public class GetMerchantInfoRequest extends Request {

    @Size(message = "{org_id.size}", max = 128, min = 0)
    private String org_id;

    @Size(message = "{merchant_no.size}", max = 128, min = 0)
    private String merchant_no;

    @Size(message = "{out_merchant_no.size}", max = 128, min = 0)
    private String out_merchant_no;
}
