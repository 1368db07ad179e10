/*
 * Holds payment confirmation data: the amount, merchant user and order number as domain types,
 * plus fourteen String fields stored without parsing. Lombok @Getter provides read accessors only,
 * so values arrive solely through the seventeen-argument constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import lombok.Getter;

@Getter
public class LacaraPayConfirmCommand {

    private Money money;
    private MerchantUserId merchantUserId;
    private PayOrderNumber payOrderNumber;
    /**
     * Kept as a String, not a date type, so its format is whatever the caller passes; nothing here
     * parses or checks it.
     */
    private String endTime;
    private String rescode;
    private String reason;
    private String refernumber;
    private String appid;
    private String merid;
    private String termid;
    private String batchno;
    private String authcode;
    /**
     * Lombok derives getter names from these underscore fields verbatim, giving getPay_tp(),
     * getCard_org() and getOrderid_scan().
     */
    private String pay_tp;
    private String card_org;
    private String batchbillno;
    private String systraceno;
    private String orderid_scan;
    /**
     * Assigns arguments by position; most are Strings, so two swapped values still compile, and
     * callers must follow this exact parameter order.
     */
    public LacaraPayConfirmCommand(Money money, MerchantUserId merchantUserId, PayOrderNumber payOrderNumber,
            String endTime, String rescode, String reason, String refernumber, String appid,
            String merid, String termid, String batchno, String authcode, String pay_tp,
            String card_org, String batchbillno, String systraceno, String orderid_scan) {
        this.money = money;
        this.merchantUserId = merchantUserId;
        this.payOrderNumber = payOrderNumber;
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
     * Leaves every field null, and with no setters the object stays empty.
     */
    public LacaraPayConfirmCommand() {
    }
}
