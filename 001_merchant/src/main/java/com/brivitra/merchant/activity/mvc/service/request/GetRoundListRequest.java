/*
 * Holds the stage and activity identifiers; the all-args constructor takes interactiveId first,
 * following field order.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetRoundListRequest {

    /**
     * 阶段互动主键
     */
    private Long interactiveId;

    /**
     * 营销活动主键
     */
    private Long activityId;
}
