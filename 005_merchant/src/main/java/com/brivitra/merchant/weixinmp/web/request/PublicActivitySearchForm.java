/*
 * Paged activity search scoped by publicUserId and filtered by activity name.
 */
package com.brivitra.merchant.weixinmp.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 公众号活动列表请求
 */
@Data
public class PublicActivitySearchForm {

    private Long publicUserId;

    private String activityName;

    private Page page;
}
