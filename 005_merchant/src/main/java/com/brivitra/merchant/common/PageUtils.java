package com.brivitra.merchant.common;

import com.brivitra.partner.platform.common.basic.QueryCondition;

public class PageUtils {
    public static void copyPage(QueryCondition queryCondition, com.brivitra.merchant.base.web.request.Page page) {
        // Reassigning the parameter affects only this method; a null page falls back to whatever a
        // fresh Page holds.
        if (page == null) {
            page = new com.brivitra.merchant.base.web.request.Page();
        }
        queryCondition.setPageNumber(page.getPageNO());
        queryCondition.setPageSize(page.getEveryPageCount());
    }
}
