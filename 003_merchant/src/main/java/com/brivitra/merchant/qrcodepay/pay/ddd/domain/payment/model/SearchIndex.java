/*
 * Holds one Long index, set at construction and exposed only by a getter.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

public class SearchIndex {

    private Long index;

    public SearchIndex(Long index) {
        this.index = index;
    }

    public Long getIndex() {
        return index;
    }

}
