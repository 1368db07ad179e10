package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class BestPayCallbackConfirm {
    private Object outTradeNo;

    private String tradeType;

    private String tradeNo;

    private MerchantId merchantId;

    private BigDecimal tradeAmt;

    private BigDecimal discountAmt;

    private BigDecimal payAmt;

    private String tradeStatus;

    private String tradeFinishedDate;
}
