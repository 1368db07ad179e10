/*
 * Request data for putting public-account tags on fans: lists of fan ids and tag ids, plus the
 * user id and a flag.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the fields in declaration order, and flag, being a primitive
 * byte, is 0 unless set.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SetTagReq {

    /**
     * 公众号粉丝id列表
     */
    private List<Long> publicFansId;

    /**
     * 公众号标签id列表
     */
    private List<Long> publicTagId;

    /**
     * 公众号用户id
     */
    private Long publicUserId;

    /**
     * 标识符
     */
    private byte flag;
}
