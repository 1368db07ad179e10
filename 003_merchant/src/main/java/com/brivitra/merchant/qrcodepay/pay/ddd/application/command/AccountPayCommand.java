/*
 * Command for paying from an account. The constructor turns raw request values into domain types,
 * always sets the terminal to ACCOUNT, and accepts only the card-pay type.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class AccountPayCommand {
    /**
     * 商户用户id
     */
    private MerchantUserId merchantUserId;

    /**
     * 实收金额
     */
    private Money amount;

    /**
     * 支付渠道
     */
    private PayEntry payEntry;

    /**
     * 支付终端
     */
    private PayTerminal payTerminal;

    /**
     * 支付类型
     */
    private PayType payType;

    /**
     * 备注(非渠道支付参数)
     */
    private String note;

    public AccountPayCommand(Long merchantUserId, BigDecimal totalFee, Byte type, String note) {
        this.merchantUserId = new MerchantUserId(merchantUserId);
        // A null totalFee becomes an amount of 0 instead of failing.
        this.amount = new Money(totalFee == null ? 0 : totalFee.doubleValue());
        this.note = note;
        this.payTerminal = PayTerminal.ACCOUNT;
        // The byte type is compared by value with CARDPAY's code. A match sets CARDPAY with
        // POS_PAY; any other value throws. An instance that is constructed therefore always has
        // both fields set.
        if(PayEntry.CARDPAY.value == Integer.valueOf(type)) {
            this.payEntry = PayEntry.CARDPAY;
            this.payType = PayType.POS_PAY;
        }else {
            throw new BaseException("080000","支付方式有误");
        }
    }

}
