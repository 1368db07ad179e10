/*
 * Receives the payment result a POS terminal reports back. As the class comment says, the field
 * names match the POS output, so request parameters bind onto them by name.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import lombok.Data;

/**
 * 银联商务POS支付结果回写的请求参数（名称与POS返回一致）
 */
@Data
public class ChinaumsRefreshPayRequest {

    private String payOrderNumber;
    private String terminalId;
    private String resCode;
    private String resDesc;
    private String appName;
    private String transId;
    private String payCodeNo;
    private String payVoucherCode;
    private String cardType;
    private String merchantName;
    private String merchantNo;
    private String terminalNo;
    private String operNo;
    /**
     * The amount, like every field here, is kept as text rather than a number.
     */
    private String amt;
    private String batchNo;
    private String traceNo;
    private String refNo;
    private String authNo;
    private String expDate;
    private String cardNo;
    private String cardIssuerCode;
    private String cardAcquirerCode;
    private String cardIssuerId;
    private String cardAcquirerId;
    private String cardInputType;
    private String transChnName;
    private String transEngName;
    /**
     * Date and time arrive as two separate strings, in whatever format the terminal sends.
     */
    private String date;
    private String time;
    private String memInfo;
    private String isReprint;
    private String vendor;
    private String cardOrg;
    private String serviceNo;
    private String model;
    private String version;
    private String qrcode;
}
