/*
 * Holds the inputs for creating an order before payment, read by CreateOrderCommandBuilder's
 * matching builder. Lombok generates accessors, equals, hashCode, toString, a no-argument
 * constructor and an all-field constructor whose parameters follow field order, so adding or
 * reordering fields changes that constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProcreateCommand {

    private MerchantId merchantId;

    private MerchantUserId merchantUserId;

    private PayTerminal payTerminal;

    private PayEntry payEntry;

    private Money amount;

    private Money discount;

    /**
     * The builder reads body, tag and detail from this without null checks.
     */
    private Good good;

    private String attach;

    private CallBackUrl callBackUrl;

    private String note;

    // 分账类型
    private Integer ledgerType;

    // 分账内容
    private String ledgerContent;
}
