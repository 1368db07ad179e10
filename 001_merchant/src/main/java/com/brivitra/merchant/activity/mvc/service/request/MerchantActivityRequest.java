/*
 * Holds activity, merchant and stage identifiers; Lombok generates accessors, equals, hashCode,
 * toString and both constructors from these three fields.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MerchantActivityRequest {

    /**
     * 营销活动主键
     */
    private Long activityId;

    /**
     * 商家主键
     */
    private Long merchantId;

    /**
     * 阶段互动主键
     */
    private Long interactiveId;

}
