/*
 * Query for shift statistics or records. beginDate and endDate bound one range and orderStartDate
 * and orderEndDate another, with filters and paging.
 */
package com.brivitra.merchant.gasstation.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 交班统计/交班记录请求
 */
@Data
public class SignInRecordCountListRequest {

    private String beginDate;

    private String endDate;

    private String orderStartDate;

    private String orderEndDate;

    private Integer payEntryType;

    private Integer queryType;

    private Long storeUserId;

    private Page page;
}
