/*
 * Pairs an id with an addTimes count as receipt search input. Both are fixed at construction and
 * exposed only through getters.
 */
package com.brivitra.merchant.orderonline.query.model.order;

public class ReceiptSearch {
    private Long id;

    private Integer addTimes;

    public Long getId() {
        return id;
    }

    public Integer getAddTimes() {
        return addTimes;
    }

    public ReceiptSearch(Long id, Integer addTimes) {
        this.id = id;
        this.addTimes = addTimes;
    }
}
