package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 保存互动游戏中奖获取公众号N值
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SaveWinnerRequest {
    /**
     * 商家id
     */
    private Long merchantId;
    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 获奖活动参与用户id
     */
    private Long activityUserId;
}
