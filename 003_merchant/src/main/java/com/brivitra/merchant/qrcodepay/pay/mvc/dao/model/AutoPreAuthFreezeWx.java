/*
 * Data holder for one record. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString, so callers fill and read it by property name.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class AutoPreAuthFreezeWx {
    private Long id;

    private String deposit;

    private String body;

    private String outTradeNo;

    private BigDecimal totalFee;

    private String feeType;

    private String spbillCreateIp;

    private String signType;

    /**
     * This field and the ones down to timeEnd are typed Object, not String or a number, so code
     * reading them back must cast.
     */
    private Object freezeId;

    private Object openid;

    private Object isSubscribe;

    private Object subOpenid;

    private Object subIsSubscribe;

    private Object tradeType;

    private Object bankType;

    private Object cashFeeType;

    private Object transactionId;

    private Object attach;

    private Object timeEnd;

    private String deviceInfo;

    private String promotionDetail;

    private BigDecimal cashFee;

    private BigDecimal settlementTotalFee;

    private BigDecimal couponFee;

    private BigDecimal consumeFee;
}
