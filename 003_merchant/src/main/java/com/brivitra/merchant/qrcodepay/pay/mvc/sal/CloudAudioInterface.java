/*
 * Contract that sends a PayOrder together with a string code, plus three argument-less void query
 * operations.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;

public interface CloudAudioInterface {
    void sendInformation(PayOrder order,String code);
    void queryResult();
    void queryStatus();
    void queryDetails();
}
