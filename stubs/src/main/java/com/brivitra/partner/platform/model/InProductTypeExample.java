// Stand-in for the maker's platform data library: MyBatis criteria for table in_product_type.
package com.brivitra.partner.platform.model;

public class InProductTypeExample extends PartnerExample<InProductTypeExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
    }
}
