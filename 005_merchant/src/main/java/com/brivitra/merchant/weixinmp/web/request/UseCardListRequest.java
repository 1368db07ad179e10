/*
 * Paged filter over redemption records by code, card id, and start and end times as strings.
 */
package com.brivitra.merchant.weixinmp.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 核销记录列表请求
 */
@Data
public class UseCardListRequest {

    private String code;

    private String startTime;

    private String endTime;

    private Long cardId;

    private Page page;
}
