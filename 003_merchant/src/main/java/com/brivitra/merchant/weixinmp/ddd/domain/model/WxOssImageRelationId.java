/*
 * Wraps a long as the typed identity of an image-relation entity.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * DESC:微信文件与阿里云图片
 */
public class WxOssImageRelationId extends LongIdentity{

    public WxOssImageRelationId(long id) {
        super(id);
    }

}
