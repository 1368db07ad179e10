/*
 * Mutable face-pay order: order and pay times, a status enum, order, store and merchant ids, order
 * and pay amounts, pay type, order number and facility number.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FaceOrderId;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FacePayOrderEnum;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class FaceOrder {
    private Date orderPayTime;

    private Date orderTime;

    private FaceOrderId id;

    private FacePayOrderEnum orderStatus;

    private Long orderId;

    private Long storeId;

    private Long merchantId;

    private BigDecimal orderAmount;

    private BigDecimal payAmount;

    /**
     * Boxed Integer, so an unset pay type reads null rather than 0.
     */
    private Integer payType;

    private String orderNumber;

    private String facilityNumber;
}
