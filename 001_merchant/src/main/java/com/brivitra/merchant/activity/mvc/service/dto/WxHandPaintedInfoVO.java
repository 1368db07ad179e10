/*
 * Holds one page of WxHandPaintedInfo results together with the Page that locates them, so both
 * come back as one object.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class WxHandPaintedInfoVO {

    /**
     * Package-private, unlike page, so code in the same package can read or replace it without the
     * getter or setter.
     */
    List<WxHandPaintedInfo> wxHandPaintedInfos;
    private Page page;

    public List<WxHandPaintedInfo> getWxHandPaintedInfos() {
        return wxHandPaintedInfos;
    }

    public void setWxHandPaintedInfos(List<WxHandPaintedInfo> wxHandPaintedInfos) {
        this.wxHandPaintedInfos = wxHandPaintedInfos;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
