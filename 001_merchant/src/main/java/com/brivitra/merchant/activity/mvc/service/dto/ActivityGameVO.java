/*
 * Bundles the ids of an activity, interaction and round with paging and two views of results:
 * grouped by team in teamLists, or flat in resultList.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class ActivityGameVO {

    /**
     * 队伍
     */
    private Long team;

    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 互动id
     */
    private Long interactiveId;

    /**
     * 轮数
     */
    private String round;

    private Page page;

    private List<ActivityGameRefresh> teamLists;

    private List<ActivityGameResult> resultList;


}
