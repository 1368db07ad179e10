package com.brivitra.merchant.orderonline.domain.order.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.brivitra.commons.RandomDigital;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 订单号
 */
@Data
@NoArgsConstructor
public class OrderNumber {

    private String orderNumber;

    public OrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * A new order number: the time to the second and six random digits, e.g. 20190318153012042817.
     */
    public OrderNumber createOrderNumber() {
        return new OrderNumber(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandomDigital.randomOnlyNumber(6));
    }
}
