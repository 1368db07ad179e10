/*
 * Lists the hand-drawn entries of one activity with paging. Nothing is validated.
 */
package com.brivitra.merchant.activity.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 手绘列表请求
 */
@Data
public class WxHandPaintedFrom {

    private Long activityId;

    private Page page;
}
