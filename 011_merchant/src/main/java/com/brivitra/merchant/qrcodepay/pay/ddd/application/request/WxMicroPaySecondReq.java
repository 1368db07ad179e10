/*
 * Holds the two values handed on for a second call: the pay order identifier and the WeChat
 * micro-pay command. Lombok's @Data generates accessors, equals and hashCode over both fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Description:调用微信服务异常，进行第二次调用传输的参数
 *
 */

@Data
@NoArgsConstructor
@AllArgsConstructor
public class WxMicroPaySecondReq {

    /**
     * Keys the retry to an existing pay order, where the third-call request carries a merchant
     * user id instead.
     */
    private PayOrderId payOrderId;

    private WxMicroPayCommand wxMicroPayCommand;

}
