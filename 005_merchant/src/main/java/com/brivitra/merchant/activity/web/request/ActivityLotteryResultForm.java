/*
 * Filters the winner list of one activity by flag and nickname, with paging. Nothing is validated.
 */
package com.brivitra.merchant.activity.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 中奖名单查询请求
 */
@Data
public class ActivityLotteryResultForm {

    private Long activityId;

    private String flag;

    private String nickname;

    private Page page;
}
