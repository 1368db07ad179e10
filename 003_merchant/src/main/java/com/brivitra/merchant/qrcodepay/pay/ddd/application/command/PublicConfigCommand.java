/*
 * Holds a merchant and pay entry plus an optional store, QR code, order number, amount, openid and
 * member id, with getters written out by hand. Each constructor fills a different subset and
 * leaves the other fields null. payType falls back to SCAN_PAY only in the constructor that does
 * not take it. memberId is the only field with a setter, so it is the only value that can change
 * after construction.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;

import java.math.BigDecimal;

public class PublicConfigCommand {

    private MerchantId merchantId;

    private PayEntry payEntry;

    /**
     * The default survives only in the two-argument constructor; every constructor that takes a
     * payType stores it even when it is null, replacing SCAN_PAY.
     */
    private PayType payType = PayType.SCAN_PAY;

    private StoreId storeId;

    private QrcodeId qrcodeId;

    private String orderNum;

    private BigDecimal amount;

    private String openid;

    private Long memberId;

    /**
     * Order-number form: openid and memberId are left null.
     */
    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, StoreId storeId, QrcodeId qrcodeId,
                               String orderNum, BigDecimal amount, PayType payType) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
        this.storeId = storeId;
        this.qrcodeId = qrcodeId;
        this.orderNum = orderNum;
        this.amount = amount;
        this.payType = payType;
    }

    /**
     * Openid form: qrcodeId, orderNum and memberId are left null.
     */
    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, StoreId storeId,
                               BigDecimal amount, String openid, PayType payType) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
        this.storeId = storeId;
        this.amount = amount;
        this.openid = openid;
        this.payType = payType;
    }

    /**
     * Minimal form: payType keeps SCAN_PAY and all optional fields stay null.
     */
    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
    }

    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, PayType payType) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
        this.payType = payType;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public PayEntry getPayEntry() {
        return payEntry;
    }

    public PayType getPayType() {
        return payType;
    }

    public StoreId getStoreId() {
        return storeId;
    }

    public QrcodeId getQrcodeId() {
        return qrcodeId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getOpenid() {
        return openid;
    }

    public Long getMemberId() {
        return memberId;
    }

    /**
     * Full form. payType comes third here but last in the other constructors that take it, so
     * check argument positions when switching between them.
     */
    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, PayType payType, StoreId storeId, QrcodeId qrcodeId,
                               String orderNum, BigDecimal amount, String openid, Long memberId) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
        this.payType = payType;
        this.storeId = storeId;
        this.qrcodeId = qrcodeId;
        this.orderNum = orderNum;
        this.amount = amount;
        this.openid = openid;
        this.memberId = memberId;
    }

    /**
     * Lets the member id be attached after the object is built, for example by a later lookup
     * step.
     */
    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
