package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 摇一摇同步增长次数
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SaveShakeTimesRequest {
    /**
     * 活动id
     */
    private Long activityId;
    /**
     * 签到id
     */
    private Long signInId;
    /**
     * 摇一摇次数
     */
    private String times;
    /**
     * 互动游戏id
     */
    private Long interactiveId;
}
