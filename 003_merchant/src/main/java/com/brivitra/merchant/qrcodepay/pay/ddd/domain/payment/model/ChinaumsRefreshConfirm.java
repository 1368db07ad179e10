/*
 * Carries a terminal object together with a flat set of result fields as one value: codes,
 * merchant and terminal numbers, card details, amount, date and time, device info and a qrcode
 * string. All 36 fields are assigned in the single constructor and read through Lombok-generated
 * getters, and there are no setters, so every value must be supplied at once.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Getter;

@Getter
public class ChinaumsRefreshConfirm {

    /**
     * The Terminal object is separate from the terminalNo string below; the constructor sets each
     * one on its own, and nothing checks that they agree.
     */
    private Terminal terminal;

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
     * The amount is the only field held as Money; every field except terminal and amt is a plain
     * String.
     */
    private Money amt;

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
     * Date and time are kept as two separate strings, and nothing here parses them or checks their
     * format.
     */
    private String date;

    private String time;

    private String memInfo;

    /**
     * Held as a String rather than a boolean, and no conversion happens in this class.
     */
    private String isReprint;

    private String vendor;

    private String cardOrg;

    private String serviceNo;

    private String model;

    private String version;

    private String qrcode;

    /**
     * Parameters are positional and nearly all Strings, so two swapped neighbours still compile;
     * each call must follow this exact order.
     */
    public ChinaumsRefreshConfirm(Terminal terminal, String resCode, String resDesc, String appName, String transId, String payCodeNo, String payVoucherCode, String cardType, String merchantName, String merchantNo, String terminalNo, String operNo, Money amt, String batchNo, String traceNo, String refNo, String authNo, String expDate, String cardNo, String cardIssuerCode, String cardAcquirerCode, String cardIssuerId, String cardAcquirerId, String cardInputType, String transChnName, String transEngName, String date, String time, String memInfo, String isReprint, String vendor, String cardOrg, String serviceNo, String model, String version, String qrcode) {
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
        this.date = date;
        this.time = time;
        this.memInfo = memInfo;
        this.isReprint = isReprint;
        this.vendor = vendor;
        this.cardOrg = cardOrg;
        this.serviceNo = serviceNo;
        this.model = model;
        this.version = version;
        this.qrcode = qrcode;
    }
}
