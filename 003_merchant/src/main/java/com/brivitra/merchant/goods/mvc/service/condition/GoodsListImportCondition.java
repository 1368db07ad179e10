/*
 * Adds merNum to the inherited Page fields, and Lombok @Data generates its accessors.
 */
package com.brivitra.merchant.goods.mvc.service.condition;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

@Data
public class GoodsListImportCondition extends Page {

    private String merNum;

    /** Rows per page: Page's everyPageCount. */
    public int getPageSize() {
        // Returns the inherited value unchanged, so getPageSize and getEveryPageCount always
        // agree.
        return getEveryPageCount();
    }
}
