/*
 * Copies a web request's page number and page size onto a query condition, with one overload per
 * condition type. A missing page is replaced by a newly built default Page before copying, so
 * callers may pass null for it.
 */
package com.brivitra.merchant.common;

import com.brivitra.partner.platform.common.basic.QueryCondition;

public class PageUtils {
    public static void copyPage(QueryCondition queryCondition, com.brivitra.merchant.base.web.request.Page page) {
        if (page == null) {
            page = new com.brivitra.merchant.base.web.request.Page();
        }
        // The query condition itself must not be null; only the page has a fallback.
        queryCondition.setPageNumber(page.getPageNO());
        queryCondition.setPageSize(page.getEveryPageCount());
    }

    /**
     * Same as above, for conditions paged by the commons QueryCondition.
     */
    public static void copyPage(com.brivitra.commons.QueryCondition queryCondition, com.brivitra.merchant.base.web.request.Page page) {
        if (page == null) {
            page = new com.brivitra.merchant.base.web.request.Page();
        }
        queryCondition.setPageNumber(page.getPageNO());
        queryCondition.setPageSize(page.getEveryPageCount());
    }

    /**
     * Same as above, for a condition that carries pageNumber/pageSize properties of its own.
     */
    public static void copyPage(Object condition, com.brivitra.merchant.base.web.request.Page page) {
        if (page == null) {
            page = new com.brivitra.merchant.base.web.request.Page();
        }
        // The bean wrapper lets any object receive the values, but a property without a writable
        // setter is skipped, so a condition lacking pageNumber or pageSize is left unchanged
        // rather than failing.
        org.springframework.beans.BeanWrapper wrapper = org.springframework.beans.PropertyAccessorFactory.forBeanPropertyAccess(condition);
        if (wrapper.isWritableProperty("pageNumber")) {
            wrapper.setPropertyValue("pageNumber", page.getPageNO());
        }
        if (wrapper.isWritableProperty("pageSize")) {
            wrapper.setPropertyValue("pageSize", page.getEveryPageCount());
        }
    }
}
