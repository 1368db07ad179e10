/*
 * Carries the inputs of a scanned payment, where the merchant reads a code from the payer: the
 * entry, the amount, the store serial index and the auth code. It also has optional
 * Alipay-specific fields and face-payment credentials. Both constructors set the fields and the
 * class exposes only getters, so values are fixed once built. Anything a constructor does not set
 * stays null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.domain.shared.model.PayEntry;

/**
 * 被扫支付
 */
public class ScanPay {


    private PayEntry payEntry; //支付方式（微信/支付宝）
    private Money amount; //支付金额（分）
    private Money discountableAmount; //可打折金额（分）
    private SearchIndex searchIndex; //门店流水号
    private String authCode; //微信/支付宝授权码
    //-------支付宝特有属性------
    private String authNo;//支付宝授权号
    private String productCode; //销售产品码
    private String authConfirmMode; //授权确认模式
    private String sellerId; //卖家支付宝用户ID
    private String buyerId; //买家支付宝用户ID
    private Money totalAmount; //订单总金额（分）
    //-------刷脸支付特有属性---
    private String openId;//用户openId
    private String faceCode;//刷脸支付-微信刷脸凭证
    private String ftoken;//刷脸支付-支付宝刷脸凭证

    /**
     * Covers the basic scan case. Discountable amount, all Alipay fields and all face-payment
     * fields remain null.
     */
    public ScanPay(PayEntry payEntry, Money amount, SearchIndex searchIndex,
			String authCode) {
		this.payEntry = payEntry;
		this.amount = amount;
		this.searchIndex = searchIndex;
		this.authCode = authCode;
	}

	/**
	 * Parameter order differs from the field order: sellerId and buyerId come before productCode
	 * and authConfirmMode. Callers must pass the string arguments in this order, because swapping
	 * same-typed strings compiles silently.
	 */
	public ScanPay(PayEntry payEntry, Money amount, Money discountableAmount, SearchIndex searchIndex,
                   String authCode, String authNo, String sellerId, String buyerId, String productCode,
                   String authConfirmMode, Money totalAmount, String openId, String faceCode,String ftoken) {
        this.payEntry = payEntry;
        this.amount = amount;
        this.discountableAmount = discountableAmount;
        this.searchIndex = searchIndex;
        this.authCode = authCode;
        this.authNo = authNo;
        this.sellerId = sellerId;
        this.buyerId = buyerId;
        this.productCode = productCode;
        this.authConfirmMode = authConfirmMode;
        this.totalAmount = totalAmount;
        this.openId = openId;
        this.faceCode = faceCode;
        this.ftoken = ftoken;
    }

    public PayEntry getPayEntry() {
        return payEntry;
    }

    public Money getAmount() {
        return amount;
    }

    public Money getDiscountableAmount() {
        return discountableAmount;
    }

    public SearchIndex getSearchIndex() {
        return searchIndex;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAuthNo() {
        return authNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getAuthConfirmMode() {
        return authConfirmMode;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public Money getTotalAmount() {
        return totalAmount;
    }

    public String getOpenId() {
        return openId;
    }

    public String getFaceCode() {
        return faceCode;
    }

    public String getFtoken() {
        return ftoken;
    }
}
