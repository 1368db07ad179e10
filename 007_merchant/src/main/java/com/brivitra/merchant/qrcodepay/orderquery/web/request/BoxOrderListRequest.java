/*
 * Carries box order list filters (a time range, an order number, a store and a store user) plus a
 * Page. None of these are validated here.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.request;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

/**
 * 盒子订单列表的请求参数
 */
@Data
public class BoxOrderListRequest {

    private String startTime;
    private String endTime;
    private String orderNumber;
    private Long storeId;
    private Long storeUserId;
    private Page page;
}
