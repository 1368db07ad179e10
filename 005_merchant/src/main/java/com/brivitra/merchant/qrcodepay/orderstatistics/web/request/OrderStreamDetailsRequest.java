/*
 * Paged transaction query by time, store user, qrcodeId, status and payEntry. Unlike
 * MerchantDetailsRequest it has qrcodeId instead of storeId.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 店长流水明细查询
 */
@Data
public class OrderStreamDetailsRequest {

    private String startTime;

    private String endTime;

    private Integer time;

    private Long storeUserId;

    private Long qrcodeId;

    private Integer status;

    private Integer payEntry;

    private Page page;
}
