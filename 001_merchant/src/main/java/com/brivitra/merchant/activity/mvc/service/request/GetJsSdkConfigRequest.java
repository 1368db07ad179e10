/*
 * Groups the activity, stage, participant and page URL into one request holder that does no checks
 * of its own.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Every field is a boxed type, so any may be null.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetJsSdkConfigRequest {

    /**
     * activity主键
     */
    private Long activityId;

    /**
     * 阶段互动主键
     */
    private Long interactiveId;


    /**
     * 当前页面所在url
     */
    private String url;

    /**
     * 参与用户主键
     */
    private Long activityUserId;
}
