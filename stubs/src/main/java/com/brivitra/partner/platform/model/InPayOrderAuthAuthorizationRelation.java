// Stand-in for the maker's platform data library: a row of table in_pay_order_auth_authorization_relation.
package com.brivitra.partner.platform.model;

public class InPayOrderAuthAuthorizationRelation {

    private Long id;

    private Long orderAuthorizationPayId;

    private Long payOrderId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderAuthorizationPayId() {
        return orderAuthorizationPayId;
    }

    public void setOrderAuthorizationPayId(Long orderAuthorizationPayId) {
        this.orderAuthorizationPayId = orderAuthorizationPayId;
    }

    public Long getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(Long payOrderId) {
        this.payOrderId = payOrderId;
    }
}
