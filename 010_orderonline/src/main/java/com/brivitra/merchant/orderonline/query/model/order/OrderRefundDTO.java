/*
 * One refund row, linked to its order by orderId, with its refund order number, amount, type and
 * time.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * One refund of an order.
 */
@Data
public class OrderRefundDTO {

    private Long id;
    private Long orderId;
    private String refundOrderNumber;
    private BigDecimal refundAmount;
    private String refundType;
    private Date refundTime;
}
