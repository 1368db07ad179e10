/*
 * Gives AliPayMerchantSeller its own long-based id type, so the compiler keeps its ids apart from
 * other entities' ids.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.brivitra.dddbase.LongIdentity;

/**商户-支付宝收款人id
 * @see AliPayMerchantSeller
 */
public class AliPayMerchantSellerId extends LongIdentity {
    /**
     * Passes the raw long to LongIdentity unchanged.
     */
    public AliPayMerchantSellerId(long id) {
        super(id);
    }
}
