/*
 * Holds the public-account user id and merchant id for a synchronize-from-WeChat request.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Both ids are boxed Longs, so either may be null.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SynchronizeFromWxReq {

    /**
     * 公众号用户id
     */
    private Long publicUserId;

    /**
     * 商户id
     */
    private Long merchantId;

}
