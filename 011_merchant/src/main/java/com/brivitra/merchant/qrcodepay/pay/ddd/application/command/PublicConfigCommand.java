/*
 * Holds the parameters of a payment configuration query; Lombok supplies getters plus no-arg and
 * all-args constructors, and with no setters the fields are set only through constructors. The
 * hand-written constructors cover three shapes: store, QR code, order number and amount; store,
 * amount and openid; or merchant and entry alone. Each shape comes in one variant that defaults
 * the pay type to SCAN_PAY and one that takes it explicitly, and any field a constructor does not
 * take stays null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivitra.merchant.foundation.domain.model.StoreId;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * 公众号支付信息查询对象
 */
@Getter
@AllArgsConstructor
@NoArgsConstructor
public class PublicConfigCommand {

    /**
     * Defaults payType to SCAN_PAY so callers of the order-based query need not pass it, while
     * openid stays null.
     */
    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, StoreId storeId, QrcodeId qrcodeId, String orderNum, BigDecimal amount) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
        this.storeId = storeId;
        this.qrcodeId = qrcodeId;
        this.orderNum = orderNum;
        this.amount = amount;
        this.payType = PayType.SCAN_PAY;
    }

    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, PayType payType, StoreId storeId, QrcodeId qrcodeId, String orderNum, BigDecimal amount) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
        this.payType = payType;
        this.storeId = storeId;
        this.qrcodeId = qrcodeId;
        this.orderNum = orderNum;
        this.amount = amount;
    }

    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, StoreId storeId, BigDecimal amount, String openid) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
        this.storeId = storeId;
        this.amount = amount;
        this.openid = openid;
        this.payType = PayType.SCAN_PAY;
    }

    /**
     * Unlike the openid constructor above, payType is taken as given, so a null argument leaves it
     * null rather than SCAN_PAY.
     */
    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, PayType payType, StoreId storeId, BigDecimal amount, String openid) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
        this.storeId = storeId;
        this.amount = amount;
        this.openid = openid;
        this.payType = payType;
    }

    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
        this.payType = PayType.SCAN_PAY;
    }

    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, PayType payType) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
        this.payType = payType;
    }

    /**
     * Declaration order fixes the parameter order of the Lombok all-args constructor: merchantId,
     * payEntry, payType, storeId, qrcodeId, orderNum, amount, openid.
     */
    private MerchantId merchantId;
    private PayEntry payEntry;
    private PayType payType; //SCAN_PAY  扫码支付
    private StoreId storeId;
    private QrcodeId qrcodeId;
    private String orderNum;
    private BigDecimal amount;
    private String openid;
}
