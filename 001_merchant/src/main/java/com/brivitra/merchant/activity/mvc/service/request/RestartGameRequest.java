package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 重玩一次
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RestartGameRequest {
    /**
     * 活动id
     */
    private Long activityId;
    /**
     * 商家id
     */
    private Long merchantId;
    /**
     * 互动游戏id
     */
    private Long interactiveId;
}
