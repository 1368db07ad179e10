/*
 * Pairs an activity id with an interactive id for the shake setting.
 */
package com.brivitra.merchant.activity.web.response;

import lombok.Data;

/**
 * 摇一摇设置
 */
@Data
public class ActivityShakeSettingInfo {

    private Long activityId;

    private Long interactiveId;
}
