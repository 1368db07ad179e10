/*
 * Request holding an activity id, a status as a free string, and merchant and public user ids;
 * Lombok generates accessors and constructors.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 微信公众号营销活动设置状态接口请求实体类
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class ActivityStatusSetReq {

    private Long publicActivityId;
    private String status;
    private Long merchantId;
    private Long publicUserId;
}
