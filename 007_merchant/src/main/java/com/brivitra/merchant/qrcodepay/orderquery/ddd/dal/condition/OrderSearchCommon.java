/*
 * Carries order-list filters and a Page for paging. Times and status are plain strings that this
 * class neither parses nor checks.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

/**
 * 订单列表的搜索条件
 */
@Data
public class OrderSearchCommon {

    private Long storeId;
    private String orderNumber;
    private String startTime;
    private String endTime;
    private String status;
    private Byte type;
    private String cashier;
    private Byte payTerminal;
    private Page page;
}
