/*
 * One order row. totalFee and realPayFee are BigDecimal amounts, payType and status are Integer
 * codes, and payTime is preformatted text.
 */
package com.brivitra.merchant.facepay.web.response;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 刷脸订单列表项
 */
@Data
public class FaceOrderListResponse {

    private Long id;

    private String orderNumber;

    private String storeName;

    private BigDecimal totalFee;

    private BigDecimal realPayFee;

    private Integer payType;

    private Integer status;

    private String payTime;
}
