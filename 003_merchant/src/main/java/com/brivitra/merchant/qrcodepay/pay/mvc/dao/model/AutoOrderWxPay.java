/*
 * Mutable data holder whose accessors, equals, hashCode and toString come from Lombok @Data.
 * Amounts are BigDecimal, times are Date, ids are Long and most other values are String.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoOrderWxPay {
    /**
     * The generated equals compares BigDecimal with equals, so amounts of 1.0 and 1.00 make two
     * otherwise equal records unequal.
     */
    private BigDecimal totalAmount;

    private String transactionId;

    private Long id;

    private Date createTime;

    private Long orderId;

    private Long wxIsvId;

    /**
     * Primitive int, so it defaults to 0 and can never be null, unlike the boxed fields.
     */
    private int couponCount;

    private Date updateTime;

    private BigDecimal couponFee;

    private BigDecimal cashFee;

    private String cashFeeType;

    private String feeType;

    private String bankType;

    private String subIsSubscribe;

    private String subOpenid;

    private String isSubscribe;

    private String openid;

    private String returnMsg;

    private String appid;

    private String subAppid;

    private String mchId;

    private String subMchId;

    private String deviceInfo;

    private String attach;

    private String timeEnd;

    private BigDecimal settlementTotalFee;

    private String detail;

    private String tradeStateDesc;

    private String version;
}
