// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_online_goods.
package com.brivitra.partner.platform.model;

import java.util.List;

public class InOrderOnlineGoodsExample extends PartnerExample<InOrderOnlineGoodsExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andGoodsStatusIn(List<String> values) {
            addCriterion("goods_status in", values, "goodsStatus");
            return this;
        }

        public Criteria andGoodsTypeIdEqualTo(Long value) {
            addCriterion("goods_type_id =", value, "goodsTypeId");
            return this;
        }

        public Criteria andGoodsTypeIdIn(List<Long> values) {
            addCriterion("goods_type_id in", values, "goodsTypeId");
            return this;
        }

        public Criteria andIdEqualTo(Long value) {
            addCriterion("id =", value, "id");
            return this;
        }
    }
}
