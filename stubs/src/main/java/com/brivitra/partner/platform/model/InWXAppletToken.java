// Stand-in for the maker's platform data library: a row of table in_wx_applet_token.
package com.brivitra.partner.platform.model;

public class InWXAppletToken {

    private Long id;

    private String authorizerAppid;

    private String authorizerSecret;

    private Integer paySwitch;

    private Long merchantId;

    private Long productId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAuthorizerAppid() {
        return authorizerAppid;
    }

    public void setAuthorizerAppid(String authorizerAppid) {
        this.authorizerAppid = authorizerAppid;
    }

    public String getAuthorizerSecret() {
        return authorizerSecret;
    }

    public void setAuthorizerSecret(String authorizerSecret) {
        this.authorizerSecret = authorizerSecret;
    }

    public Integer getPaySwitch() {
        return paySwitch;
    }

    public void setPaySwitch(Integer paySwitch) {
        this.paySwitch = paySwitch;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }
}
