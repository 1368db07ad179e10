package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 商家查询活动request
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SearchActivityRequest {
    /**
     * 活动id
     */
    private Long activityId;
    /**
     * 商家id
     */
    private Long merchantId;
}
