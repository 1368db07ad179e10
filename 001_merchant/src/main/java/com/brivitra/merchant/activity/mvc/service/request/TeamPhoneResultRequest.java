/*
 * Carries activity, interactive and activity-user ids as nullable Longs. The constructor's
 * parameter order matches the field order, and Lombok derives getters, setters, equals and
 * toString from these fields.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TeamPhoneResultRequest {

    private Long activityId;
    private Long interactiveId;
    private Long activityUserId;

    public TeamPhoneResultRequest(Long activityId,Long interactiveId,Long activityUserId){
        this.activityId = activityId;
        this.interactiveId = interactiveId;
        this.activityUserId = activityUserId;
    }
}
