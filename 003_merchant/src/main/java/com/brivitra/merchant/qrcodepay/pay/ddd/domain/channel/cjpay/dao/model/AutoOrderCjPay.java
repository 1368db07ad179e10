/*
 * Lombok @Data record of twelve fields; payTime and status are held as Strings, the three fee
 * columns as BigDecimal, and payEntry as Byte.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoOrderCjPay {
    private Date updateTime;

    private Date createTime;

    private Long orderId;

    private Byte payEntry;

    private String transactionNumber;

    private String status;

    private String payTime;

    private BigDecimal discountFee;

    private BigDecimal realPayFee;

    private BigDecimal paidInFee;

    private String payerId;

    private Long id;
}
