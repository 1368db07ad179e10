/*
 * Records which Alipay payee id belongs to a merchant and its parent merchant, as a domain entity
 * identified by AliPayMerchantSellerId; Lombok's @Data generates its accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import lombok.Data;

/**商户-支付宝收款人id
 */
@Data
public class AliPayMerchantSeller extends Entity<AliPayMerchantSellerId> {
	/** 上级商户id  */
	private MerchantId pMerchantId;
	/** 商户id */
    private MerchantId merchantId;
    /** 支付宝id */
    private String aliPid;
    /**
     * Stores all three values as given, with no null or format check, and sets no entity id.
     */
    public AliPayMerchantSeller(MerchantId pMerchantId, MerchantId merchantId, String aliPid) {
        this.pMerchantId = pMerchantId;
        this.merchantId = merchantId;
        this.aliPid = aliPid;
    }
}
