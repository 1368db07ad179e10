package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 保存开始游戏的用户，并获取该场次游戏参与用户集合
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SavePlayUsersAndGetPlaySetRequest {
    /**
     * 活动id
     */
    private Long activityId;
    /**
     * 互动游戏id
     */
    private Long interactiveId;
    /**
     * 活动参与用户id
     */
    private Long activityUserId;
}
