/*
 * Plain holder for merchant, activity, stage and ranking count.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The generated all-args constructor follows field order, so num comes before interactiveId.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetPlayUsersRequest {

    /**
     * 商家主键
     */
    private Long merchantId;

    /**
     * 营销活动ID
     */
    private Long activityId;

    /**
     * 要展示的排行榜的数量
     */
    private Integer num;

    /**
     * 阶段互动主键
     */
    private Long interactiveId;
}
