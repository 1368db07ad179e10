/*
 * Goods description for a payment: body, detail and an optional tag. setGoodsDescription fills a
 * blank body from merchant and store settings and returns the same instance so it can be chained.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.merchant.foundation.domain.model.Merchant;
import com.brivitra.merchant.foundation.domain.model.Store;

public class Good {

    private String body;
    private String detail;
    private String tag;

    public Good(String body, String detail) {
        this.body = body;
        this.detail = detail;
    }

    /**
     * Acts only when body is null or empty. It then picks the last non-empty value among the
     * merchant name, the merchant's Alipay goods description and the store's goods description.
     * For example, with an empty body, merchant name "Shop", Alipay description "Tea" and store
     * description null, the body ends as "Tea". The merchant and its Alipay settings must be
     * non-null, since they are dereferenced unchecked; store may be null.
     */
    public Good setGoodsDescription(Merchant merchant, Store store) {
        if (this.body==null || this.body.isEmpty()){
            this.body = merchant.getName();

            if (merchant.getMerchantAliPay().getGoodsDescription() != null && !merchant.getMerchantAliPay().getGoodsDescription().isEmpty()) {
                this.body = merchant.getMerchantAliPay().getGoodsDescription();
            }

            if (store != null && store.getGoodsDescription() != null && !store.getGoodsDescription().isEmpty()) {
                this.body = store.getGoodsDescription();
            }
        }
        return this;
    }

    public String getBody() {
        return body;
    }

    public String getDetail() {
        return detail;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Only this constructor sets tag; the others leave it null.
     */
    public Good(String body, String detail, String tag) {
        this.body = body;
        this.detail = detail;
        this.tag = tag;
    }

    public Good() {
    }

}
