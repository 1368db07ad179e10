/*
 * Lombok builds getters, setters, equals, hashCode, toString and two constructors; the
 * all-argument one takes the twelve string fields in declaration order, and the amount and success
 * flag stay unparsed strings.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LakalapolyCallbackConfirm {

    private String merchantNum;
    private String outOrderNum;
    private String payChannel;
    private String txnTm;
    private String txnAmt;
    private String sub_appid;
    private String tradeType;
    private String isSuccess;
    private String errorCode;
    private String errorMsg;
    private String payOrderId;
    private String userId;
}
