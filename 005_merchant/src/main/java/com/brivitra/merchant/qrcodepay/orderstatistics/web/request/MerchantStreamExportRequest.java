/*
 * Same filters as MerchantDetailsRequest but without a Page, for an export.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.request;

import lombok.Data;

/**
 * 流水导出条件
 */
@Data
public class MerchantStreamExportRequest {

    private String startTime;

    private String endTime;

    private Integer time;

    private Long storeId;

    private Long storeUserId;

    private Integer status;

    private Integer payEntry;
}
