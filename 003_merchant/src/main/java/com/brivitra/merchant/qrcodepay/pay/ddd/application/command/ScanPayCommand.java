/*
 * Bundles what one payment run needs: the charging merchant user, what the customer presented
 * (auth code, openId, face code or token), the amounts, the goods, the entry, the pay type and the
 * terminal, plus extra fields used only by some flows. Lombok adds getters only, so each field is
 * fixed by the constructor chosen, except memberId, which modifyMemberId can set later. Each
 * constructor covers one calling shape and leaves every field it does not take at null, or at its
 * declared default in the case of note.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import lombok.Getter;

@Getter
public class ScanPayCommand implements Command {

    private MerchantUserId merchantUserId;
    private StoreId storeId;
    private MerchantId merchantId;
    //支付授权码
    private String authCode;
    //订单总金额
    private Money amount;
    //可打折金额
    private Money discountableAmount;
    //商品信息
    private Good good;
    //订单来源
    private PayEntry payEntry;
    //支付类型
    private PayType payType;
    //支付终端
    private PayTerminal payTerminal;
    //附加信息
    private String attach;
    //便签
    private String note = "";
    //支付方式检索项
    private SearchIndex searchIndex;
    /**
     * Null after every constructor; only modifyMemberId assigns it.
     */
    private Long memberId;
    /**
     * openId and faceCode are assigned only by the two constructors that take them as parameters.
     */
    private String openId;
    private String faceCode;

    //扫脸相关字段
    private String zimId;//标识码
    private String terminalNum;//设备号

    /**
     * This field and the four below it are filled only by the constructor that takes them in place
     * of an authCode.
     */
    private String authNo;
    private String sellerId;//商户支付宝id
    private String buyerId;
    private String productCode;
    private String authConfirmMode;

    /**
     * Set by the three constructors that take a PayOrderNumber; null otherwise.
     */
    private PayOrderNumber payOrderNumber;

    /**
     * Assigned only by the constructor that takes a PayOrderNumber together with a discount
     * amount, and kept apart from amount, which is passed separately.
     */
    private Money totalAmount;

    /**
     * Only the last constructor sets this.
     */
    private String ftoken;

    /**
     * This is the only constructor that sets zimId. Like every constructor that takes a Long
     * searchIndex, it builds a new SearchIndex from whatever Long is passed.
     */
    public ScanPayCommand(String zimId, MerchantUserId merchantUserId, String authCode, Money amount, Money discountableAmount, Good good, PayEntry payEntry, PayType payType, PayTerminal payTerminal, String attach, String note, Long searchIndex) {
        this.zimId = zimId;
        this.merchantUserId = merchantUserId;
        this.authCode = authCode;
        this.amount = amount;
        this.discountableAmount = discountableAmount;
        this.good = good;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payTerminal = payTerminal;
        this.attach = attach;
        this.note = note;
        this.searchIndex = new SearchIndex(searchIndex);
    }

    /**
     * Without a pay type: a payment by the customer's auth code (scan pay; MICRO_PAY is the public-account payment), as the open API sends it.
     */
    public ScanPayCommand(String zimId, MerchantUserId merchantUserId, String authCode, Money amount, Money discountableAmount, Good good, PayEntry payEntry, PayTerminal payTerminal, String attach, String note, Long searchIndex) {
        this(zimId, merchantUserId, authCode, amount, discountableAmount, good, payEntry, PayType.SCAN_PAY, payTerminal, attach, note, searchIndex);
    }

    /**
     * Takes no discountableAmount, so that field stays null. The other fields are set exactly as
     * in the fuller constructor that does take a discount amount.
     */
    public ScanPayCommand(MerchantUserId merchantUserId, String authCode, Money amount, Good good, PayEntry payEntry, PayType payType, PayTerminal payTerminal, String attach, String note, Long searchIndex) {
        this.merchantUserId = merchantUserId;
        this.authCode = authCode;
        this.amount = amount;
        this.good = good;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payTerminal = payTerminal;
        this.attach = attach;
        this.note = note;
        this.searchIndex = new SearchIndex(searchIndex);
    }

    /**
     * Without a pay type: a scan pay, as in the zimId constructor that omits it.
     */
    public ScanPayCommand(MerchantUserId merchantUserId, String authCode, Money amount, Good good, PayEntry payEntry, PayTerminal payTerminal, String attach, String note, Long searchIndex) {
        // Delegates to the constructor just above with PayType.SCAN_PAY filled in, so
        // discountableAmount stays null here as well.
        this(merchantUserId, authCode, amount, good, payEntry, PayType.SCAN_PAY, payTerminal, attach, note, searchIndex);
    }

    /**
     * Without a pay type: a scan pay, as in the zimId constructor that omits it.
     */
    public ScanPayCommand(MerchantUserId merchantUserId, String authCode, Money amount, Money discountableAmount, Good good, PayEntry payEntry, PayTerminal payTerminal, String attach, String note, Long searchIndex) {
        // Delegates to the next constructor with PayType.SCAN_PAY. A caller passing a discount
        // amount but no type gets the same object as one passing SCAN_PAY explicitly.
        this(merchantUserId, authCode, amount, discountableAmount, good, payEntry, PayType.SCAN_PAY, payTerminal, attach, note, searchIndex);
    }

    /**
     * Sets the common payment fields including the discount amount. zimId, openId, faceCode,
     * ftoken and the order-number fields stay null.
     */
    public ScanPayCommand(MerchantUserId merchantUserId, String authCode, Money amount, Money discountableAmount, Good good, PayEntry payEntry, PayType payType, PayTerminal payTerminal, String attach, String note, Long searchIndex) {
        this.merchantUserId = merchantUserId;
        this.authCode = authCode;
        this.amount = amount;
        this.discountableAmount = discountableAmount;
        this.good = good;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payTerminal = payTerminal;
        this.attach = attach;
        this.note = note;
        this.searchIndex = new SearchIndex(searchIndex);
    }

    /**
     * Builds a command with no authCode. Instead it carries authNo, sellerId, buyerId, productCode
     * and authConfirmMode, which no other constructor assigns.
     */
    public ScanPayCommand(MerchantUserId merchantUserId, Money amount, Money discountableAmount, Good good, PayEntry payEntry, PayType payType, PayTerminal payTerminal, String attach, String note, Long searchIndex, String authNo, String sellerId, String buyerId, String productCode, String authConfirmMode) {
        this.merchantUserId = merchantUserId;
        this.amount = amount;
        this.discountableAmount = discountableAmount;
        this.good = good;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payTerminal = payTerminal;
        this.attach = attach;
        this.note = note;
        this.searchIndex = new SearchIndex(searchIndex);
        this.authNo = authNo;
        this.sellerId = sellerId;
        this.buyerId = buyerId;
        this.productCode = productCode;
        this.authConfirmMode = authConfirmMode;
    }

    /**
     * Also leaves authCode null. It takes a caller-supplied PayOrderNumber and is the only
     * constructor that fills totalAmount alongside amount.
     */
    public ScanPayCommand(MerchantUserId merchantUserId, Money amount, Money discountableAmount, Good good, PayEntry payEntry, PayType payType, PayTerminal payTerminal, String attach, String note, Long searchIndex,PayOrderNumber payOrderNumber, Money totalAmount) {
        this.merchantUserId = merchantUserId;
        this.amount = amount;
        this.discountableAmount = discountableAmount;
        this.good = good;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payTerminal = payTerminal;
        this.attach = attach;
        this.note = note;
        this.searchIndex = new SearchIndex(searchIndex);
        this.payOrderNumber = payOrderNumber;
        this.totalAmount = totalAmount;
    }

    /**
     * The smallest shape, paying by openId or face code. good, payTerminal, attach, searchIndex,
     * authCode and discountableAmount stay null. note keeps its empty-string default because this
     * constructor does not assign it, while every other constructor overwrites note with the
     * argument, null included.
     */
    public ScanPayCommand(MerchantUserId merchantUserId, Money amount, PayType payType, PayEntry payEntry, String openId, String faceCode,PayOrderNumber payOrderNumber) {
        this.merchantUserId = merchantUserId;
        this.amount = amount;
        this.payType = payType;
        this.payEntry = payEntry;
        this.openId = openId;
        this.faceCode = faceCode;
        this.payOrderNumber = payOrderNumber;
    }

    /**
     * The only constructor that sets ftoken. It combines authCode with openId, faceCode and a
     * PayOrderNumber, but leaves discountableAmount null.
     */
    public ScanPayCommand(MerchantUserId merchantUserId, String authCode, Money amount, Good good, PayEntry payEntry, PayType payType, PayTerminal payTerminal, String attach, String note, Long searchIndex, String openId, String faceCode,PayOrderNumber payOrderNumber,String ftoken) {
        this.merchantUserId = merchantUserId;
        this.authCode = authCode;
        this.amount = amount;
        this.good = good;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payTerminal = payTerminal;
        this.attach = attach;
        this.note = note;
        this.searchIndex = new SearchIndex(searchIndex);
        this.openId = openId;
        this.faceCode = faceCode;
        this.payOrderNumber = payOrderNumber;
        this.ftoken = ftoken;
    }

    /**
     * The only way to change a command after construction. Each call overwrites the previous
     * value, and passing null clears it.
     */
    public void modifyMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
