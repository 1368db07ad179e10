// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_invoice_third.
package com.brivitra.partner.platform.model;

public class InOrderInvoiceThirdExample extends PartnerExample<InOrderInvoiceThirdExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andAppidEqualTo(String value) {
            addCriterion("appid =", value, "appid");
            return this;
        }

        public Criteria andOrderNumberEqualTo(String value) {
            addCriterion("order_number =", value, "orderNumber");
            return this;
        }

        public Criteria andOutSerialNoEqualTo(String value) {
            addCriterion("out_serial_no =", value, "outSerialNo");
            return this;
        }

        public Criteria andSerialNoEqualTo(String value) {
            addCriterion("serial_no =", value, "serialNo");
            return this;
        }
    }
}
