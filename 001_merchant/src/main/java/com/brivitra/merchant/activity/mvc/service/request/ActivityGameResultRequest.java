/*
 * Carries the activity, interaction, merchant, round and paging filters for a game-result query;
 * Lombok supplies the accessors and both constructors.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import com.brivitra.merchant.base.web.request.Page;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class ActivityGameResultRequest {

    private Long activityId;
    private Long interactiveId;
    private Page page;
    private Long merchantId;
    private String round;
}
