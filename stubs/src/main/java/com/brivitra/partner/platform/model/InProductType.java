// Stand-in for the maker's platform data library: a row of table in_product_type.
package com.brivitra.partner.platform.model;

public class InProductType {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
