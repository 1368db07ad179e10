/*
 * Request holding a single merchant user id; Lombok supplies accessors, equals/hashCode and both
 * constructors.
 */
package com.brivitra.merchant.weixinmp.ddd.application.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 刷新code值
 */
@AllArgsConstructor
@Data
@NoArgsConstructor
public class RefreshCodeReq {

    /**
     * Boxed Long, so it can be null when the caller omits it.
     */
    private Long merchantUserId;
}
