/*
 * Holds goods text (body, detail, tag) for a payment. setGoodsDescription fills an empty body from
 * merchant and store data and returns this, so the call can be chained.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.Store;

public class Good {
    private String body;
    private String detail;
    private String tag;

    public Good(String body, String detail) {
        this.body = body;
        this.detail = detail;
    }

    /**
     * Runs only when body is null or empty. Later non-empty assignments overwrite earlier ones, so
     * the store's description wins, then the merchant's Alipay goods description, then the
     * merchant name. merchant and getMerchantAliPay() must be non-null; store may be null.
     */
    public Good setGoodsDescription(Merchant merchant, Store store){
        if (body == null || body.isEmpty()) {
            body = merchant.getName();
            if (merchant.getMerchantAliPay().getGoodsDescription()!=null&&!merchant.getMerchantAliPay().getGoodsDescription().isEmpty()){
                body = merchant.getMerchantAliPay().getGoodsDescription();
            }
            if (store!=null&&store.getGoodsDescription()!=null&&!store.getGoodsDescription().isEmpty()){
                body = store.getGoodsDescription();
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
     * Only this constructor sets tag; the other two leave it null, and there is no setter.
     */
    public Good(String body, String detail, String tag) {
        this.body = body;
        this.detail = detail;
        this.tag = tag;
    }

    public Good() {
    }
}
