/*
 * Entity tagging a merchant's orders with a goods tag that applies between a start time and an end
 * time.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import java.util.Date;
import lombok.Getter;

/**
 * 微信支付订单优惠标记及其有效期
 */
@Getter
public class WXPayGoodsTag extends Entity<WXPayGoodsTagId> {
    private MerchantId merchantId;

    private String goodsTag;

    private Date startTime;

    private Date endTime;

    /**
     * The id goes through the Entity setter; the other fields have no setters here, so they stay
     * as given, and the Date objects are kept as passed.
     */
    public WXPayGoodsTag(WXPayGoodsTagId id, MerchantId merchantId, String goodsTag, Date startTime, Date endTime) {
        setId(id);
        this.merchantId = merchantId;
        this.goodsTag = goodsTag;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
