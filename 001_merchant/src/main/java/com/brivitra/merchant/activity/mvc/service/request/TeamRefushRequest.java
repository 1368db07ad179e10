/*
 * Has the same three Long fields as TeamGameResultRequest but is a separate type, so Lombok's
 * equals never treats an instance of one as equal to the other.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TeamRefushRequest {

    private Long activityId;
    private Long interactiveId;
    private Long num;

    public TeamRefushRequest(Long activityId,Long interactiveId,Long num){
        this.activityId = activityId;
        this.interactiveId = interactiveId;
        this.num = num;
    }
}
