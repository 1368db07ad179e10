package com.brivitra.merchant.orderonline.domain.order.model;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OrderNumber implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNumber;

    public OrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
