/*
 * Wraps a long as the typed identity of a material entity.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * DESC:
 * 微信素材
 */
public class WxPublicMaterialId extends LongIdentity{

    public WxPublicMaterialId(long id) {
        super(id);
    }

}
