/*
 * Lombok @Data holder linking an order, a freeze record and an amount, with create and update
 * times.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoPreAuthPay {
    private Long id;

    private Date createTime;

    private Date updateTime;

    private Long orderId;

    private Long freezeId;

    private BigDecimal amount;
}
