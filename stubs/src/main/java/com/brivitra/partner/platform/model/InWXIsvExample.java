// Stand-in for the maker's platform data library: MyBatis criteria for table in_wx_isv.
package com.brivitra.partner.platform.model;

public class InWXIsvExample extends PartnerExample<InWXIsvExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
    }
}
