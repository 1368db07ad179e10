/*
 * Holds one page of WxHandPaintedList entries plus the Page describing that slice, so callers get
 * the list and its paging together.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class WxHandPaintedListVO {

    /**
     * Left package-private, so classes in this package can reach it directly and bypass the
     * accessors.
     */
    List<WxHandPaintedList> wxHandPaintedLists;
    private Page page;

    public List<WxHandPaintedList> getWxHandPaintedLists() {
        return wxHandPaintedLists;
    }

    public void setWxHandPaintedLists(List<WxHandPaintedList> wxHandPaintedLists) {
        this.wxHandPaintedLists = wxHandPaintedLists;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
