/*
 * Wraps a long as the typed identity of a material-detail entity.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * DESC:微信公众号素材详情
 */
public class WxPublicMaterialDetailId extends LongIdentity{
    public WxPublicMaterialDetailId(long id) {
        super(id);
    }
}
