package com.brivitra.merchant.orderonline.query.model.order;

import java.math.BigDecimal;
import lombok.Data;

/**
 * Count and amount of the flow paid with one pay type.
 */
@Data
public class OrderFlowPaymentDTO {

    private String payType;
    private Integer totalCount;
    private BigDecimal totalAmount;
}
