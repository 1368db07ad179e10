/*
 * Carries the merchant user id, outAuthOrderNumber and BigDecimal thawOrder amount of an Alipay
 * authorization unfreeze; Lombok adds accessors and an empty constructor, while this constructor
 * fills all three.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * @Description 解冻支付宝授权码
 */
@Data
@NoArgsConstructor
public class UnfreezeAliPayFundAuthCommand {
    /**
     * 商户主体
     */
    private Long merchantUserId;
    /**
     *支付宝授权码
     */
    private String outAuthOrderNumber;
    /**
     *订单金额
     */
    private BigDecimal thawOrder;

    public UnfreezeAliPayFundAuthCommand(Long merchantUserId, String outAuthOrderNumber, BigDecimal thawOrder) {
        this.merchantUserId = merchantUserId;
        this.outAuthOrderNumber = outAuthOrderNumber;
        this.thawOrder = thawOrder;
    }
}
