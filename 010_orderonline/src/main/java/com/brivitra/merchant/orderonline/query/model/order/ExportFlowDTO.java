/*
 * Holds one order row for a flow export: call number, order number, table, time, amount, status
 * and pay type.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import java.math.BigDecimal;

/**
 * No Lombok annotation or accessor is declared here, unlike the sibling DTOs.
 */
public class ExportFlowDTO {

        private Integer callNumber;
        private String orderNumber;//订单号
        private String tableName;
        private String orderTime;//下单时间
        private BigDecimal orderAmount;//订单金额(应付金额)
        private String orderStatus;//订单状态
        private String payType;
}
