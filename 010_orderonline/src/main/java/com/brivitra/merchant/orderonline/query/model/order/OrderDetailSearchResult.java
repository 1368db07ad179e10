/*
 * Joins an order with its table's name and type, its payment's type and time, and its refund's
 * type and time, plus the goods lines. Lombok generates the accessors.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.Data;

/**
 * An order's details: the order, its table, latest payment and refund, and goods.
 */
@Data
public class OrderDetailSearchResult {

    private Long id;
    private String orderNumber;
    private String callNumber;
    private String openid;
    private Long storeId;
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
    private Date payTime;
    private String refundType;
    private Date refundTime;
    private String orderStatus;
    private String orderNote;
    private Date orderTime;
    private String appPayAble;
    /**
     * The goods lines use the same OrderGoodsDTO as the customer receipt's detailList.
     */
    private List<OrderGoodsDTO> orderGoodsList;
}
