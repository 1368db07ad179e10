// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_online_goods_type.
package com.brivitra.partner.platform.model;

public class InOrderOnlineGoodsTypeExample extends PartnerExample<InOrderOnlineGoodsTypeExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andGoodsTypeEqualTo(String value) {
            addCriterion("goods_type =", value, "goodsType");
            return this;
        }

        public Criteria andGoodsTypeStatusEqualTo(String value) {
            addCriterion("goods_type_status =", value, "goodsTypeStatus");
            return this;
        }

        public Criteria andIdEqualTo(Long value) {
            addCriterion("id =", value, "id");
            return this;
        }

        public Criteria andStoreIdEqualTo(Long value) {
            addCriterion("store_id =", value, "storeId");
            return this;
        }
    }
}
