/*
 * Holds one fee entry for a MyBank merchant as a domain entity keyed by SignMyBankFeeId. The entry
 * combines a MerchantId, a channel type, a fee type and a BigDecimal fee value. The fields are
 * private and readable only through getters, so an instance keeps the values it was built with.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;

import java.math.BigDecimal;

/** 网商费率表 **/
public class SignMyBankFee extends Entity<SignMyBankFeeId> {

    private MerchantId merchantId;

    private String channelType;

    private String feeType;

    /**
     * BigDecimal keeps the exact decimal, so 0.0038 stays 0.0038 instead of the nearest double;
     * compare values with compareTo, because equals treats 0.38 and 0.380 as different.
     */
    private BigDecimal feeValue;

    public SignMyBankFee(SignMyBankFeeId signMyBankFeeId, MerchantId merchantId, String channelType, String feeType,
                         BigDecimal feeValue) {
        // Only this constructor assigns the id through the base class; the four-argument one below
        // skips setId.
        super.setId(signMyBankFeeId);
        this.merchantId = merchantId;
        this.channelType = channelType;
        this.feeType = feeType;
        this.feeValue = feeValue;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getFeeType() {
        return feeType;
    }

    public BigDecimal getFeeValue() {
        return feeValue;
    }

    /**
     * Builds the same fee without calling setId, so no SignMyBankFeeId is attached by this
     * constructor.
     */
    public SignMyBankFee(MerchantId merchantId, String channelType, String feeType, BigDecimal feeValue) {
        this.merchantId = merchantId;
        this.channelType = channelType;
        this.feeType = feeType;
        this.feeValue = feeValue;
    }
}
