/*
 * WeChat order amounts split into total, cash and coupon fees as BigDecimal. NON_NULL leaves any
 * null field out of the JSON.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 微信订单
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WxOrderResponse {

    private String transactionId;

    private String openid;

    private BigDecimal totalFee;

    private BigDecimal cashFee;

    private BigDecimal couponFee;

    private String storeName;
}
