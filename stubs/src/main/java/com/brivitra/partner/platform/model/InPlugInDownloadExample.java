// Stand-in for the maker's platform data library: MyBatis criteria for table in_plug_in_download.
package com.brivitra.partner.platform.model;

public class InPlugInDownloadExample extends PartnerExample<InPlugInDownloadExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andPlugInCodeEqualTo(String value) {
            addCriterion("plug_in_code =", value, "plugInCode");
            return this;
        }

        public Criteria andVersionEqualTo(String value) {
            addCriterion("version =", value, "version");
            return this;
        }
    }
}
