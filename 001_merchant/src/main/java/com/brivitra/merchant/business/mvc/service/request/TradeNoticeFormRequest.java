/*
 * Plain getter/setter request form that bundles a Page with byte-coded published, plat and type
 * values; any of these may be left null.
 */
package com.brivitra.merchant.business.mvc.service.request;

import com.brivitra.merchant.base.web.request.Page;

public class TradeNoticeFormRequest {

    private Page page;

    /**
     * Boxed Byte array, so it can carry several codes at once and individual elements may be null,
     * unlike the single plat and type values.
     */
    private Byte[] published;

    private Byte plat;

    private Byte type;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Byte[] getPublished() {
        return published;
    }

    public void setPublished(Byte[] published) {
        this.published = published;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Byte getPlat() {
        return plat;
    }

    public void setPlat(Byte plat) {
        this.plat = plat;
    }
}
