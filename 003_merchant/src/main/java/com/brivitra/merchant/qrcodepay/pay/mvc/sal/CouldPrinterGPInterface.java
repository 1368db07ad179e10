/*
 * Contract that adds a device by its sn and sends a PayOrder to the device with a given sn.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;

public interface CouldPrinterGPInterface {
    void addDevice(String sn);
    void sendForPay(String sn,PayOrder payOrder);
}
