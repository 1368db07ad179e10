/*
 * Holds one payment made through the external acquirer: the business order's amount, payment entry
 * and terminal used to start it, plus the raw strings the provider sends back (return code,
 * reason, reference, merchant and terminal numbers, batch, trace and scan order numbers). Three
 * constructors cover the request-only, response-only and combined cases. No setters are declared,
 * so each field is fixed when the object is built and read back through the getters. Response
 * values are stored exactly as received, with no parsing or checks.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.domain.shared.model.PayEntry;

/**
 *  拉卡拉模型
 */
public class LakalaPay {

    /**
     * 实付金额, 业务系统订单的实付金额
     */
    private Money amount;

    //支付方式
    private PayEntry payEntry;

    //终端
    private Terminal terminal;

    //=============== 以下为响应参数 ================

    /**
     * 终端系统交易时间
     */
    private String endTime;

    /**
     * 拉卡拉返回码
     */
    private String rescode;

    /**
     * 拉卡拉返回信息
     */
    private String reason;

    /**
     * 终端系统参考号
     */
    private String refernumber;

    /**
     * appId
     */
    private String appid;

    /**
     * 商户号
     */
    private String merid;

    /**
     * 终端号
     */
    private String termid;

    /**
     * 批次号
     */
    private String batchno;

    /**
     * 授权码
     */
    private String authcode;

    /**
     * 支付方式
     */
    private String pay_tp;

    /**
     * 发卡机构
     */
    private String card_org;

    /**
     * 批次账单号
     */
    private String batchbillno;

    /**
     * 流水号
     */
    private String systraceno;

    /**
     * 扫码订单号
     */
    private String orderid_scan;

    /**
     * Request-side constructor: only the amount, payment entry and terminal are set. Every
     * response field stays null until a response-side or full constructor builds a new object.
     */
    public LakalaPay(Money amount,PayEntry payEntry,Terminal terminal) {
        this.amount = amount;
        this.payEntry = payEntry;
        this.terminal = terminal;
    }

    /**
     * Response-side constructor: takes the amount and the fourteen response strings but leaves
     * payEntry and terminal null, so getPayEntry and getTerminal return null on objects built this
     * way.
     */
    public LakalaPay(Money amount, String  endTime, String rescode, String reason, String refernumber, String appid, String merid,String  termid, String  batchno, String authcode, String pay_tp, String card_org, String  batchbillno, String systraceno, String orderid_scan) {
        this.amount = amount;
        this.endTime = endTime;
        this.rescode = rescode;
        this.reason = reason;
        this.refernumber = refernumber;
        this.appid = appid;
        this.merid = merid;
        this.termid = termid;
        this.batchno = batchno;
        this.authcode = authcode;
        this.pay_tp = pay_tp;
        this.card_org = card_org;
        this.batchbillno = batchbillno;
        this.systraceno = systraceno;
        this.orderid_scan = orderid_scan;
    }

    /**
     * The amount is assigned by all three constructors, so it is the only value that request-only
     * and response-only objects both carry.
     */
    public Money getAmount() {
        return amount;
    }

    public PayEntry getPayEntry() {
        return payEntry;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRescode() {
        return rescode;
    }

    public String getReason() {
        return reason;
    }

    public String getRefernumber() {
        return refernumber;
    }

    public String getAppid() {
        return appid;
    }

    public String getMerid() {
        return merid;
    }

    public String getTermid() {
        return termid;
    }

    public String getBatchno() {
        return batchno;
    }

    public String getAuthcode() {
        return authcode;
    }

    /**
     * Returns the provider's payment-type string as received; it is neither derived from nor
     * checked against payEntry.
     */
    public String getPay_tp() {
        return pay_tp;
    }

    public String getCard_org() {
        return card_org;
    }

    public String getBatchbillno() {
        return batchbillno;
    }

    public String getSystraceno() {
        return systraceno;
    }

    public String getOrderid_scan() {
        return orderid_scan;
    }

    /**
     * Full constructor that merges both sides in one call, for example the request's amount, entry
     * and terminal together with the response's strings. No argument is validated, so null or
     * empty values are stored as given.
     */
    public LakalaPay(Money amount, PayEntry payEntry, Terminal terminal, String endTime, String rescode, String reason, String refernumber, String appid, String merid, String termid, String batchno, String authcode, String pay_tp, String card_org, String batchbillno, String systraceno, String orderid_scan) {
        this.amount = amount;
        this.payEntry = payEntry;
        this.terminal = terminal;
        this.endTime = endTime;
        this.rescode = rescode;
        this.reason = reason;
        this.refernumber = refernumber;
        this.appid = appid;
        this.merid = merid;
        this.termid = termid;
        this.batchno = batchno;
        this.authcode = authcode;
        this.pay_tp = pay_tp;
        this.card_org = card_org;
        this.batchbillno = batchbillno;
        this.systraceno = systraceno;
        this.orderid_scan = orderid_scan;
    }

}
