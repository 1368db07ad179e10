/*
 * A flat order row for lists and for the order flow's orderList, with the store and table names
 * joined in. Lombok supplies the accessors, equals and hashCode.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * One order of a list, with its store and table names.
 */
@Data
public class OrderDTO {

    private Long id;
    private String orderNumber;
    /**
     * callNumber is an Integer here, unlike the String in CustomerReceiptResult and
     * OrderDetailSearchResult.
     */
    private Integer callNumber;
    private String openid;
    private Long storeId;
    private String storeName;
    private Long userId;
    private Long tableId;
    private String tableName;
    private String tableType;
    private Integer peopleCount;
    private BigDecimal orderAmount;
    private BigDecimal payAmount;
    private BigDecimal refundAmount;
    private BigDecimal couponAmount;
    private String payType;
    private String orderStatus;
    private String orderNote;
    private Date orderTime;
    private String appPayAble;
    private Integer addTimes;
}
