/*
 * An amount held as a Double with a currency defaulting to CNY; the boxed and BigDecimal
 * constructors turn null into 0.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 金额（元）
 */
@Data
public class Money {

    private Double value;

    private String currency = "CNY";

    public Money() {
        this.value = 0d;
    }

    public Money(double value) {
        this.value = value;
    }

    public Money(Double value) {
        this.value = value == null ? 0d : value;
    }

    public Money(BigDecimal value) {
        this.value = value == null ? 0d : value.doubleValue();
    }

    public Money add(Money money) {
        // Sums through BigDecimal.valueOf, so 0.1 plus 0.2 gives 0.3, not 0.30000000000000004, and
        // the result takes the default CNY currency.
        return new Money(BigDecimal.valueOf(this.value).add(BigDecimal.valueOf(money.getValue())));
    }
}
