/*
 * Same filter fields as FaceOrderExportRequest, used for a list whose paging comes from Page.
 */
package com.brivitra.merchant.facepay.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 刷脸订单列表请求
 */
@Data
public class FaceOrderListRequest {

    private String orderNumber;

    private Integer status;

    private Integer payType;

    private String startTime;

    private String endTime;

    private Long storeId;

    private Page page;
}
