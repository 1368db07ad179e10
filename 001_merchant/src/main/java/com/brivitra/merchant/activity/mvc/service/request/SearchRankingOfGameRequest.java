package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 获取游戏互动排名
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SearchRankingOfGameRequest {
    /**
     * 商家id
     */
    private Long merchantId;
    /**
     * 活动id
     */
    private Long activityId;
    /**
     * 排名条数
     */
    private Integer num;
    /**
     * 场次id
     */
    private Long interactiveId;
}
