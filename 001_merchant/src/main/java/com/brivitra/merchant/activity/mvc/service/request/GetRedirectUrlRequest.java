package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 获取跳转Url
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetRedirectUrlRequest {

    /**
     * 活动主键
     */
    private Long activityId;

    /**
     * 商家主键
     */
    private Long merchantId;
}
