/*
 * Request naming a public activity, public user and merchant by id; Lombok generates accessors,
 * equals, hashCode, toString and both constructors.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 微信公众号活动删除请求实体类
 */

@AllArgsConstructor
@NoArgsConstructor
@Data
public class ActivityDeleteReq {

    /**
     * The all-args constructor takes these ids in this order, so reordering fields changes its
     * meaning.
     */
    private Long publicActivityId;
    private Long publicUserId;
    private Long merchantId;
}
