/*
 * Carries a payment request tied to an authorization, held as authNo and outAuthNo, on top of the
 * payment fields inherited from PayCommand. Both constructors fill amount, appid and outTradeNo
 * through the parent's setters, and the second one also sets searchIndex.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * Lombok's equals and hashCode compare only outAuthNo and authNo. Two commands with the same
 * authorization therefore count as equal even when their amounts or trade numbers differ.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class PayThirdCommand extends PayCommand {

    private String outAuthNo;

    private String authNo;

    public PayThirdCommand(String authNo, BigDecimal amount, Appid appid, OutTradeNo outTradeNo, String outAuthNo) {
        this.setAuthNo(authNo);
        this.setAmount(amount);
        this.setAppid(appid);
        this.setOutTradeNo(outTradeNo);
        this.setOutAuthNo(outAuthNo);
    }

    public PayThirdCommand(String authNo, BigDecimal amount, Appid appid, OutTradeNo outTradeNo, String outAuthNo,Long searchIndex) {
        this.setAuthNo(authNo);
        this.setAmount(amount);
        this.setAppid(appid);
        this.setOutTradeNo(outTradeNo);
        this.setOutAuthNo(outAuthNo);
        this.setSearchIndex(searchIndex);
    }
}
