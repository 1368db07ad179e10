/*
 * Wraps a long as the typed identity of a menu entry, also used as its parent link.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * DESC:微信公众号菜单
 */

public class WxPublicMenuId extends LongIdentity{

    public WxPublicMenuId(long id) {
        super(id);
    }

}
