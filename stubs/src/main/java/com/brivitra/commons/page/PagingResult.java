// Stand-in for the maker's commons library: one page of query results with the total count.
package com.brivitra.commons.page;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PagingResult<T> extends com.brivitra.partner.platform.common.basic.PagingResult<T> {

    private int total;

    private List<T> items;

    public PagingResult() {
    }

    public PagingResult(long total, List<T> items) {
        this.total = (int) total;
        this.items = items;
    }

    @JsonProperty
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @JsonIgnore
    public void setTotal(long total) {
        this.total = (int) total;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
