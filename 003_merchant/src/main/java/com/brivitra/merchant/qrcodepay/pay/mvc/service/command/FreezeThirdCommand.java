/*
 * Adds outAuthNo and appid to the freeze request and fills a subset of the inherited fields
 * through their setters. The only constructor is the seven-argument one.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * With callSuper = false, equals and hashCode compare only outAuthNo and appid, so two commands
 * that differ only in totalFee count as equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class FreezeThirdCommand extends FreezeCommand {

    private String outAuthNo;

    private String appid;

    public FreezeThirdCommand(String authCode, BigDecimal totalFee, Long merchantUserId, String terminalParams, String zimId, String outAuthNo, String appid) {
        setAuthCode(authCode);
        setTotalFee(totalFee);
        setMerchantUserId(merchantUserId);
        setTerminalParams(terminalParams);
        setZimId(zimId);
        setOutAuthNo(outAuthNo);
        setAppid(appid);
    }
}
