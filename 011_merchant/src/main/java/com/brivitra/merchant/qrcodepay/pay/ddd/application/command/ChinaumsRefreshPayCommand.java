/*
 * Carries the result of a terminal transaction back into a payment order. It pairs the merchant
 * user, the payment order number and the terminal with the fields the terminal reports: response
 * code and text, transaction id, payment code, card and acquirer data, batch, trace and reference
 * numbers, the amount, date, time and device data. Every reported field except the amount is a raw
 * string. Only getters exist and no Command interface is implemented.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import lombok.Getter;

/**
 * Getters only: after construction the fields cannot be changed through this class.
 */
@Getter
public class ChinaumsRefreshPayCommand {
    private MerchantUserId merchantUserId; //商户用户编号

    /*** 支付订单号   **/
    private PayOrderNumber payOrderNumber;

    private Terminal terminal; //终端信息

     /*** 响应码   **/
    private String resCode;
    /*** 响应说明   **/
    private String resDesc;
    /*** 应用标识   **/
    private String appName;
    /*** 交易ID   **/
    private String transId;
    /*** 付款码序号   **/
    private String payCodeNo;
    /*** 付款码   **/
    private String payVoucherCode;
    /*** 当前交易类型   **/
    private String cardType;
    /*** 商户名称   **/
    private String merchantName;
    /*** 商户号   **/
    private String merchantNo;
    /*** 终端号   **/
    private String terminalNo;
    /*** 操作员号   **/
    private String operNo;
    /*** 交易金额   **/
    private Money amt;
    /*** 批次号   **/
    private String batchNo;
    /*** 系统跟踪号   **/
    private String traceNo;
    /*** 检索参考号   **/
    private String refNo;
    /*** 授权号   **/
    private String authNo;
    /*** 卡有效期   **/
    private String expDate;
    /*** 卡号   **/
    private String cardNo;
    /*** 卡机构标识码   **/
    private String cardIssuerCode;
    /*** 收单机构标识码   **/
    private String cardAcquirerCode;
    /*** 卡机构标识代码   **/
    private String cardIssuerId;
    /*** 收单机构标识代码   **/
    private String cardAcquirerId;
    /*** 输入方式   **/
    private String cardInputType;
    /*** 当前交易类型中文内容   **/
    private String transChnName;
    /*** 当前交易类型英文内容   **/
    private String transEngName;
    /*** 当前日期   **/
    private String date;
    /*** 当前时间   **/
    private String time;
    /*** 补充信息   **/
    private String memInfo;
    /*** 是否重打印   **/
    private String isReprint;
    /*** 供应商   **/
    private String vendor;
    /*** 发卡机构简称   **/
    private String cardOrg;
    /*** 服务点号   **/
    private String serviceNo;
    /*** 终端型号   **/
    private String model;
    /*** beepos版本号   **/
    private String version;
    /*** 微信二维码   **/
    private String  qrcode;

    /**
     * Takes 38 positional arguments whose order must match the fields exactly; most are Strings,
     * so swapping two of them still compiles and silently puts values in the wrong fields.
     */
    public ChinaumsRefreshPayCommand(MerchantUserId merchantUserId, PayOrderNumber payOrderNumber, Terminal terminal, String resCode, String resDesc, String appName, String transId, String payCodeNo, String payVoucherCode, String cardType, String merchantName, String merchantNo, String terminalNo, String operNo, Money amt, String batchNo, String traceNo, String refNo, String authNo, String expDate, String cardNo,
                                     String cardIssuerCode, String cardAcquirerCode, String cardIssuerId, String cardAcquirerId, String cardInputType,
                                     String transChnName, String transEngName, String date, String time, String memInfo, String isReprint, String vendor,
                                     String cardOrg, String serviceNo, String model, String version, String qrcode) {
        // The first three arguments identify whose order is refreshed and on which terminal; the
        // rest are copied as the terminal reported them.
        this.merchantUserId = merchantUserId;
        this.payOrderNumber = payOrderNumber;
        this.terminal = terminal;
        this.resCode = resCode;
        this.resDesc = resDesc;
        this.appName = appName;
        this.transId = transId;
        this.payCodeNo = payCodeNo;
        this.payVoucherCode = payVoucherCode;
        this.cardType = cardType;
        this.merchantName = merchantName;
        this.merchantNo = merchantNo;
        this.terminalNo = terminalNo;
        this.operNo = operNo;
        // The transaction amount is the only reported field held as Money rather than a string, so
        // it must be converted before this constructor is called.
        this.amt = amt;
        this.batchNo = batchNo;
        this.traceNo = traceNo;
        this.refNo = refNo;
        this.authNo = authNo;
        this.expDate = expDate;
        this.cardNo = cardNo;
        this.cardIssuerCode = cardIssuerCode;
        this.cardAcquirerCode = cardAcquirerCode;
        this.cardIssuerId = cardIssuerId;
        this.cardAcquirerId = cardAcquirerId;
        this.cardInputType = cardInputType;
        this.transChnName = transChnName;
        this.transEngName = transEngName;
        // Date and time are kept as two separate strings and are not parsed or joined here.
        this.date = date;
        this.time = time;
        this.memInfo = memInfo;
        this.isReprint = isReprint;
        this.vendor = vendor;
        this.cardOrg = cardOrg;
        this.serviceNo = serviceNo;
        this.model = model;
        this.version = version;
        // Like every other field, the QR code string is stored with no null or format check.
        this.qrcode = qrcode;
    }

    /**
     * Leaves every field null, and since there are no setters they can only be filled by means
     * outside this class.
     */
    public ChinaumsRefreshPayCommand() {
    }
}
