/*
 * Identifies one interactive setting of an activity for a merchant; Lombok's all-args constructor
 * takes merchantId, activityId and interactiveId in that order.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class ActivityInteractiveSearchSettingRequest {

    private Long merchantId;
    private Long activityId;
    private Long interactiveId;
}
