/*
 * Wraps one page of WxHandPaintedScreenList entries with its Page, giving a service a single
 * return value that carries both the rows and their paging position.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class WxHandPaintedScreenListVO {

    private List<WxHandPaintedScreenList> wxHandPaintedScreenLists;
    private Page page;

    /**
     * Returns the stored list itself, which is null if the setter was never called.
     */
    public List<WxHandPaintedScreenList> getWxHandPaintedScreenLists() {
        return wxHandPaintedScreenLists;
    }

    public void setWxHandPaintedScreenLists(List<WxHandPaintedScreenList> wxHandPaintedScreenLists) {
        this.wxHandPaintedScreenLists = wxHandPaintedScreenLists;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
