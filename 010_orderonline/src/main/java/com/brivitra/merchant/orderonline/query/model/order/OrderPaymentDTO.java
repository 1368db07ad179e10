/*
 * One payment row, linked to its order by orderId, with its amount, pay order number, time and
 * type.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * One payment of an order.
 */
@Data
public class OrderPaymentDTO {

    private Long id;
    private Long orderId;
    private BigDecimal payAmount;
    private String payOrderNumber;
    private Date payTime;
    private String payType;
}
