/*
 * Mutable data holder with Lombok @Data accessors, equals, hashCode and toString; amounts are
 * BigDecimal, counts are Integer or int, times are Date.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoOrderWxRefund {
    private Long orderRefundId;

    private String refundId;

    private String refundChannel;

    private String refundFeeType;

    private BigDecimal cashRefundFee;

    private String cashRefundFeeType;

    private BigDecimal couponRefundFee;

    private Date createTime;

    private Date updateTime;

    private String transactionId;

    private BigDecimal settlementTotalFee;

    private String feeType;

    private BigDecimal cashFee;

    private BigDecimal refundFee;

    private Integer refundCount;

    private Integer totalRefundCount;

    private String mchId;

    private String subAppid;

    private String appid;

    private String subMchId;

    private String refundData;

    /**
     * Primitive int, so it starts at 0 and cannot be null, unlike refundCount and
     * totalRefundCount.
     */
    private int couponRefundCount;

    private Long id;
}
