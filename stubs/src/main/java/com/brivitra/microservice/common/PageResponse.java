// Stand-in for the maker's microservice library: one page of results with the total row count.
package com.brivitra.microservice.common;

import java.io.Serializable;

public class PageResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private long total;

    private Object items;

    public PageResponse() {
    }

    public PageResponse(long total, Object items) {
        this.total = total;
        this.items = items;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public Object getItems() {
        return items;
    }

    public void setItems(Object items) {
        this.items = items;
    }
}
