// Stand-in for the maker's commons library: the paging part of a query condition (page number from 1, rows per page).
package com.brivitra.commons;

public class QueryCondition extends com.brivitra.partner.platform.common.basic.QueryCondition {

    private int pageNumber = 1;

    private int pageSize = 20;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
