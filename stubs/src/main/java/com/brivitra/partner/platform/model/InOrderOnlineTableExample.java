// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_online_table.
package com.brivitra.partner.platform.model;

public class InOrderOnlineTableExample extends PartnerExample<InOrderOnlineTableExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andIdNotEqualTo(Long value) {
            addCriterion("id <>", value, "id");
            return this;
        }

        public Criteria andPeopleCountGreaterThanOrEqualTo(Integer value) {
            addCriterion("people_count >=", value, "peopleCount");
            return this;
        }

        public Criteria andStoreIdEqualTo(Long value) {
            addCriterion("store_id =", value, "storeId");
            return this;
        }

        public Criteria andTableNameEqualTo(String value) {
            addCriterion("table_name =", value, "tableName");
            return this;
        }

        public Criteria andTableNameLike(String value) {
            addCriterion("table_name like", value, "tableName");
            return this;
        }

        public Criteria andTableStatusEqualTo(String value) {
            addCriterion("table_status =", value, "tableStatus");
            return this;
        }

        public Criteria andTableStatusNotEqualTo(String value) {
            addCriterion("table_status <>", value, "tableStatus");
            return this;
        }

        public Criteria andTableTypeEqualTo(String value) {
            addCriterion("table_type =", value, "tableType");
            return this;
        }
    }
}
