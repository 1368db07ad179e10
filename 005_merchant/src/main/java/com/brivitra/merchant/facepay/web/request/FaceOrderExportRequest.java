/*
 * Export filters: order number, Integer status and pay type, start and end times as strings, store
 * id, and a Page.
 */
package com.brivitra.merchant.facepay.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 刷脸订单导出请求
 */
@Data
public class FaceOrderExportRequest {

    private String orderNumber;

    private Integer status;

    private Integer payType;

    private String startTime;

    private String endTime;

    private Long storeId;

    private Page page;
}
