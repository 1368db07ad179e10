/*
 * Bundles merchant, activity and stage identifiers; all three are boxed Longs, so a caller may
 * leave any of them null.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetPlaySettingRequest {

    /**
     * 商家编号
     */
    private Long merchantId;

    /**
     * 营销活动Id
     */
    private Long activityId;

    /**
     * 阶段互动Id
     */
    private Long interactiveId;
}
