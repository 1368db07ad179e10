/*
 * Carries activity id, interactive id, num and showNum as Long fields. The four-argument
 * constructor assigns them by position, so a caller who passes showNum before num swaps the two
 * values without any error.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TeamUserMsgSearchRequest {
    private Long activityId;
    private Long interactiveId;
    private Long num;
    private Long showNum;

    public TeamUserMsgSearchRequest(Long activityId,Long interactiveId,Long num,Long showNum){
        this.activityId = activityId;
        this.interactiveId = interactiveId;
        this.num = num;
        this.showNum = showNum;
    }
}
