/*
 * Holds one order's printable fields together with its goods lines. Lombok generates the
 * accessors.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.Data;

/**
 * Data printed for the customer: order, store, table, pay type and goods.
 */
@Data
public class CustomerReceiptResult {

    private Long id;
    private String orderNumber;
    /**
     * callNumber is a String here, while OrderDTO keeps it as an Integer.
     */
    private String callNumber;
    private Long storeId;
    private String storeName;
    private Long tableId;
    private String tableName;
    private Integer peopleCount;
    private BigDecimal orderAmount;
    private BigDecimal payAmount;
    private BigDecimal refundAmount;
    private BigDecimal couponAmount;
    private String payType;
    private String orderStatus;
    private String orderNote;
    private Date orderTime;
    private List<OrderGoodsDTO> detailList;
}
