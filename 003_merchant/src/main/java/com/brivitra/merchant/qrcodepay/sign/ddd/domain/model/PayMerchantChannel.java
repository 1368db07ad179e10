/*
 * Entity that records whether a merchant has signed for one payment channel, keyed by a
 * PayMerchantChannelId. PayMerchantChannelRepository either rebuilds it from a stored row or
 * creates a new one whose id stays unset until save assigns the generated key. The nested IsSigned
 * enum converts between the stored byte and the signing state in both directions.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;

import java.util.Objects;

/**
 * 商家支付渠道表
 */
public class PayMerchantChannel extends Entity<PayMerchantChannelId> {
    //支付渠道id
    private PayChannelId payChannelId;
    //商户id
    private MerchantId merchantId;
    //是否已经签约 0:未签约，1:已签约
    private IsSigned isSigned;

    public PayMerchantChannel(PayMerchantChannelId payMerchantChannelId, PayChannelId payChannelId, MerchantId merchantId, IsSigned isSigned) {
        this.setId(payMerchantChannelId);
        this.payChannelId = payChannelId;
        this.merchantId = merchantId;
        this.isSigned = isSigned;
    }

    /**
     * Constructor for a new, unsaved record: it sets no id and the state starts as NOT_SIGNED.
     */
    public PayMerchantChannel(PayChannelId payChannelId, MerchantId merchantId) {
        this.payChannelId = payChannelId;
        this.merchantId = merchantId;
        this.isSigned = IsSigned.NOT_SIGNED;
    }

    public PayChannelId getPayChannelId() {
        return payChannelId;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public IsSigned getIsSigned() {
        return isSigned;
    }

    public PayMerchantChannel(PayChannelId payChannelId, MerchantId merchantId, IsSigned isSigned) {
        this.payChannelId = payChannelId;
        this.merchantId = merchantId;
        this.isSigned = isSigned;
    }

    /**
     * 是否已经签约 0:未签约，1:已签约
     */
    public enum IsSigned{
        NOT_SIGNED("未签约",(byte)0),
        SIGNED("已签约",(byte)1),
        ;
        public final String name;
        /**
         * This is a boxed Byte, so getSigned compares it by value through Objects.equals rather
         * than by reference with ==.
         */
        public final Byte value;

        private IsSigned(String name, Byte value){
            this.name = name;
            this.value = value;
        }

        /**
         * Linear search over the constants that returns the one whose value matches, so a stored 1
         * yields SIGNED and a stored 0 yields NOT_SIGNED.
         */
        public static IsSigned getSigned(Byte isSigned) {
            for (IsSigned returnStatus : IsSigned.values()) {
                if (Objects.equals(returnStatus.value, isSigned)) {
                    return returnStatus;
                }
            }
            throw null;
        }
    }

}
