// Stand-in for the maker's platform data library: one page of query results with the total count.
package com.brivitra.partner.platform.common.basic;

import java.util.List;

public class PagingResult<T> {

    private int total;

    private List<T> items;

    public PagingResult() {
    }

    public PagingResult(int total, List<T> items) {
        this.total = total;
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
