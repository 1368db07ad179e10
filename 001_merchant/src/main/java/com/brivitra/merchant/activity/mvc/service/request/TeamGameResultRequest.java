/*
 * Holds activity id, interactive id and num as Long values, and @Data treats two instances as
 * equal when all three fields match, nulls included.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TeamGameResultRequest {
    private Long activityId;
    private Long interactiveId;
    private Long num;

    public TeamGameResultRequest(Long activityId,Long interactiveId,Long num){
        this.activityId = activityId;
        this.interactiveId = interactiveId;
        this.num = num;
    }
}
