// Stand-in for the maker's platform data library: a row of table in_wx_pay_merchant.
package com.brivitra.partner.platform.model;

public class InWXPayMerchant {

    private Long id;

    private Long merchantId;

    private Long wxIsvId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Long getWxIsvId() {
        return wxIsvId;
    }

    public void setWxIsvId(Long wxIsvId) {
        this.wxIsvId = wxIsvId;
    }
}
