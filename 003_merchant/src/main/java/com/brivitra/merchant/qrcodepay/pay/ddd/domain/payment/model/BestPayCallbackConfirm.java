/*
 * Keeps the callback's amounts and dates as strings, so no parsing happens here; only the merchant
 * id is typed.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import lombok.Data;

@Data
public class BestPayCallbackConfirm {
    private String outTradeNo;

    private String tradeType;

    private String tradeNo;

    private MerchantId merchantId;

    private String tradeAmt;

    private String discountAmt;

    private String payAmt;

    private String tradeStatus;

    private String tradeFinishedDate;
}
