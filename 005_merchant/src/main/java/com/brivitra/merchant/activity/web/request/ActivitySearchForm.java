/*
 * Lists activities, optionally filtered by flag, with paging. Both fields may be null.
 */
package com.brivitra.merchant.activity.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 活动列表查询请求
 */
@Data
public class ActivitySearchForm {

    /**
     * 审核状态
     */
    private Byte flag;

    private Page page;
}
