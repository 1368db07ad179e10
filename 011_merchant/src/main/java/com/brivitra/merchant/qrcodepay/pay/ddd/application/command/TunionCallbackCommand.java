/*
 * Holds the fields of a Tunion callback. Every field is kept as a String, including the amount,
 * fee, dates and status codes, so any numeric or date conversion is left to the code that reads
 * it.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

@Data
public class TunionCallbackCommand {
    private String appid;
    /**
     * 交易流水号
     */
    private String outtrxid;
    /**
     * 交易码
     */
    private String trxcode;
    /**
     * 交易流水号
     */
    private String trxid;
    /**
     * 交易金额
     */
    private String trxamt;
    /**
     * 交易日期
     */
    private String trxdate;
    /**
     * 交易时间
     */
    private String paytime;
    /**
     * 通道流水号
     */
    private String chnltrxid;
    /**
     * 交易状态码
     */
    private String trxstatus;
    /**
     * 客户号
     */
    private String cusid;
    /**
     * 终端号
     */
    private String termno;
    /**
     * 交易批次号
     */
    private String termbatchid;
    /**
     * 终端流水号
     */
    private String termtraceno;
    /**
     * 授权号
     */
    private String termauthno;
    /**
     * 参考号
     */
    private String termrefnum;
    /**
     * 保留域
     */
    private String trxreserved;
    /**
     * 原交易流水号
     */
    private String srctrxid;
    /**
     * 交易订单号
     */
    private String cusorderid;
    /**
     * 账号
     */
    private String acct;
    /**
     * 手续费
     */
    private String fee;
    /**
     * 签名类型
     */
    private String signtype;
    private String cmid;
    /**
     * 交易通道ID
     */
    private String chnlid;
    /**
     * 签名数据
     */
    private String sign;

}
