/*
 * Carries one id that only the constructor sets and getId reads.
 */
package com.brivitra.merchant.orderonline.query.model.cart;

public class CartSearch {
    
    private Long id;

    public Long getId() {
        return id;
    }

    public CartSearch(Long id) {
        this.id = id;
    }
}
