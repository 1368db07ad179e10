/*
 * Unfreeze command that extends the base unfreeze command with the third-party authorization order
 * number and an external reference number.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

/**
 * 解冻命令
 */
@Data
public class UnFreezeThirdCommand extends UnFreezeCommand{

    /**
     * 外部关联号
     */
    private String outAuthNo;

    /**
     * 授权订单号authNo
     */
    private String authNo;

    /**
     * Fills all three values through setters, with merchantUserId going through the inherited one.
     */
    public UnFreezeThirdCommand(Long merchantUserId, String authNo, String outAuthNo ){
        setMerchantUserId(merchantUserId);
        setAuthNo(authNo);
        setOutAuthNo(outAuthNo);
    }
}
