/*
 * Holds only an activity id and an interactive id, and with the no-args constructor both stay null
 * until set through the Lombok setters.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TeamRefreshResultRequest {
    private Long activityId;
    private Long interactiveId;

    public TeamRefreshResultRequest(Long activityId,Long interactiveId){
        this.activityId = activityId;
        this.interactiveId = interactiveId;
    }
}
