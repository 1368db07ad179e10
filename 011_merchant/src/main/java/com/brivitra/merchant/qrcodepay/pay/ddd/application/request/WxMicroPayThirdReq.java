/*
 * Holds the two values handed on for a third call: the merchant user identifier and the WeChat
 * micro-pay command. Lombok generates accessors and both constructors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Description: 调用微信服务异常，进行第三次调用传输的参数
 *
 */

@Data
@NoArgsConstructor
@AllArgsConstructor
public class WxMicroPayThirdReq {

    /**
     * Takes the place of the order id used in the second-call request.
     */
    private MerchantUserId merchantUserId;

    private WxMicroPayCommand wxMicroPayCommand;

}
