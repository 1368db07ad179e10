/*
 * Carries the inputs of a refund as one command object: Lombok generates getters and both an empty
 * and an all-args constructor, with no setters, so fields are set only at construction.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes its parameters in field declaration order, so reordering or
 * inserting fields changes its signature for every caller.
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
public class LacaraRefundCommand implements Command {

    /**
     * 商户用户id
     */
    private MerchantUserId merchantUserId;

    /**
     * 退款金额
     */
    private Money refundAmount;

    /**
     * 支付渠道
     */
    private PayEntry payEntry;

    /**
     * Two terminal values of different types are kept side by side; neither is derived from the
     * other here.
     */
    private PayTerminal payTerminal;

    private Terminal terminal;

    /**
     * 交易密码
     */
    private String password;

    private String orderNumber;
}
