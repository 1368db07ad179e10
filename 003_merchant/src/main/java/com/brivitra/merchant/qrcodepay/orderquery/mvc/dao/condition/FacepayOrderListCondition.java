/*
 * Holds a face-pay order filter: merchant, store, order number, Integer status and pay type, and a
 * string time range. Paging uses plain pageNumber and pageSize fields instead of a Page.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition;

import lombok.Data;

@Data
public class FacepayOrderListCondition {
    private Long merchantId;
    private String orderNumber;
    private Integer status;
    private Integer payType;
    private String startTime;
    private String endTime;
    private Long storeId;

    private Integer pageNumber;

    private Integer pageSize;
}
