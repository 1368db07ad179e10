package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;
import lombok.Data;

/**
 * 支付订单编号
 */
@Data
public class PayOrderNumber {
    private String orderNumber;

    public PayOrderNumber() {
    }

    public PayOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Fills a new number: the time to the millisecond and six random digits.
     */
    public PayOrderNumber createOrderNumber() {
        this.orderNumber = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                + String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        return this;
    }
}
