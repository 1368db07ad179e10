/*
 * Holds one Long index that is set only through a constructor, since there is no setter.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

public class SearchIndex {
    private Long index;

    public SearchIndex(Long index) {
        this.index = index;
    }

    public Long getIndex() {
        return index;
    }

    /**
     * Leaves index null.
     */
    public SearchIndex() {
    }
}
