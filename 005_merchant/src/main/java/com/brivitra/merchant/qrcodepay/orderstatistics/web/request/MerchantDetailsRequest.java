/*
 * Paged merchant transaction query: a string time range and an Integer time, plus store, store
 * user, status and payEntry filters.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 商户流水明细查询
 */
@Data
public class MerchantDetailsRequest {

    private String startTime;

    private String endTime;

    private Integer time;

    private Long storeId;

    private Long storeUserId;

    private Integer status;

    private Integer payEntry;

    private Page page;
}
