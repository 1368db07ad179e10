/*
 * Lombok-generated mutable bean carrying a code, an activity id, a raw OAuth2 token map and an app
 * id; every field starts null.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 根据活动id获取活动详情和分享内容，并保存签到参与游戏用户
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SaveSignInAndGetActivityInfoRequest {
    /**
     * Not validated here, so null or empty values pass through unchanged.
     */
    private String code;
    private Long activityId;
    /**
     * oauth2获取授权信息
     */
    private Map weixinToken;
    /**
     * app_id
     */
    private String appId;
}
