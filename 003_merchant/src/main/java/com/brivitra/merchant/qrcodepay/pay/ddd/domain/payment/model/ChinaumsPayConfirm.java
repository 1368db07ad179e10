/*
 * Holds the amount, pay entry and terminal for a confirm step. The constructor sets each field
 * once, and Lombok adds getters but no setters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.domain.shared.model.PayEntry;
import lombok.Getter;

@Getter
public class ChinaumsPayConfirm {
    private Money amount;
    private PayEntry payEntry;
    private Terminal terminal;

    public ChinaumsPayConfirm(Money amount, PayEntry payEntry, Terminal terminal) {
        this.amount = amount;
        this.payEntry = payEntry;
        this.terminal = terminal;
    }
}
