/*
 * Bundles the merchant, operator, terminal, pay entry, amounts, goods, attach text, callback, note
 * and redirect data for order creation. Lombok generates getters, setters and a fourteen-argument
 * constructor alongside two hand-written ones. The hand-written constructors never set storeId or
 * payType, so those stay null unless filled through the generated setters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RedirectBackUrl;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The Lombok all-args constructor takes all fourteen fields in declaration order, with storeId
 * second and payType sixth, unlike the hand-written constructors.
 */
@Data
@AllArgsConstructor
public class ProcreateCommand {

    /**
     * Leaves storeId, payType and redirectBackUrl null, and keeps qrcodeId at its initializer
     * value of 0.
     */
    public ProcreateCommand(MerchantId merchantId, MerchantUserId merchantUserId, PayTerminal payTerminal,
                            PayEntry payEntry, Money amount, Money discount, Good good, String attach,
                            CallBackUrl callBackUrl, String note) {
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.payTerminal = payTerminal;
        this.payEntry = payEntry;
        this.amount = amount;
        this.discount = discount;
        this.good = good;
        this.attach = attach;
        this.callBackUrl = callBackUrl;
        this.note = note;
    }

    /**
     * Same as the ten-argument form but also sets redirectBackUrl; storeId and payType still stay
     * null.
     */
    public ProcreateCommand(MerchantId merchantId, MerchantUserId merchantUserId, PayTerminal payTerminal,
                            PayEntry payEntry, Money amount, Money discount, Good good, String attach,
                            CallBackUrl callBackUrl, String note, RedirectBackUrl redirectBackUrl) {
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.payTerminal = payTerminal;
        this.payEntry = payEntry;
        this.amount = amount;
        this.discount = discount;
        this.good = good;
        this.attach = attach;
        this.callBackUrl = callBackUrl;
        this.note = note;
        this.redirectBackUrl = redirectBackUrl;
    }

    private MerchantId merchantId;

    private StoreId storeId;

    private MerchantUserId merchantUserId;

    private PayTerminal payTerminal;

    private PayEntry payEntry;

    private PayType payType;

    private Money amount;

    private Money discount;

    private Good good;

    private String attach;

    private CallBackUrl callBackUrl;

    private String note;
    
    /**
     * The initializer runs in every constructor, so both hand-written constructors yield 0 here,
     * while the generated all-args constructor overwrites it with its argument, which may be null.
     */
    private Long qrcodeId = 0L;

    private RedirectBackUrl redirectBackUrl;
}
