// Stand-in for the maker's commons library: one page of a list query (page number from 1, rows per page).
package com.brivitra.commons.page;

public class Page {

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
