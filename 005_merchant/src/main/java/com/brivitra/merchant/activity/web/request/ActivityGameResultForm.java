/*
 * Carries a query for one activity's results: activity and interactive ids, a round string, and
 * paging.
 */
package com.brivitra.merchant.activity.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

@Data
public class ActivityGameResultForm {

    private Long activityId;

    private Long interactiveId;

    private String round;

    private Page page;

}
