/*
 * One face order row: ids for the row, store, merchant and order, the order number, order and pay
 * amounts, payType, facilityNumber, an Integer orderStatus, and the order and pay times.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class InFaceOrder {
    private Long id;

    private Integer orderStatus;

    private Long storeId;

    private Long merchantId;

    private Long orderId;

    private String orderNumber;

    private BigDecimal orderAmount;

    private BigDecimal payAmount;

    private Integer payType;

    private String facilityNumber;

    private Date orderTime;

    private Date orderPayTime;
}
