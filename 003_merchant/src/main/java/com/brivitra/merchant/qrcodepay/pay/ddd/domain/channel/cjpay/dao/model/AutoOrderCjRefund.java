/*
 * Lombok @Data record of ten fields, tying a refund to orderRefundId and orderId; the three refund
 * fee columns are BigDecimal and status is a String.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoOrderCjRefund {
    private Date updateTime;

    private Date createTime;

    private Long orderId;

    private Long orderRefundId;

    private String refundTransactionNumber;

    private String status;

    private BigDecimal refundDiscountFee;

    private BigDecimal refundRealPayFee;

    private BigDecimal refundPaidInFee;

    private Long id;
}
