// Stand-in for the maker's platform data library: MyBatis criteria for table in_merchant_component_menu_has_product.
package com.brivitra.partner.platform.model;

public class InMerchantComponentMenuHasProductExample extends PartnerExample<InMerchantComponentMenuHasProductExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
    }
}
