// Stand-in for the maker's platform data library: query conditions on table agent_order_refund_third.
package com.brivinia.partner.platform.model;

public class AgentOrderRefundThirdCriteria extends BaseCriteria<AgentOrderRefundThirdCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andOutTradeNoEqualTo(String value) {
            return add("`out_trade_no` =", value, "outTradeNo");
        }
    }
}
