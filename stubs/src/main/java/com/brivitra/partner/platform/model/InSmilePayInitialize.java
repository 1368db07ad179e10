// Stand-in for the maker's platform data library: a row of table in_smile_pay_initialize.
package com.brivitra.partner.platform.model;

public class InSmilePayInitialize {

    private Long id;

    private String scene;

    private Long orderAuthorizationPayId;

    private Long orderId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public Long getOrderAuthorizationPayId() {
        return orderAuthorizationPayId;
    }

    public void setOrderAuthorizationPayId(Long orderAuthorizationPayId) {
        this.orderAuthorizationPayId = orderAuthorizationPayId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
