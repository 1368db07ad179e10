package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 当面付订单导出
 */
@Data
public class FacepayOrderExportDTO {

    /**
     * 当面付订单id
     */
    private Long faceOrderId;

    /**
     * 下单时间
     */
    private Date orderTime;

    /**
     * 支付时间
     */
    private Date orderPayTime;

    /**
     * 订单号
     */
    private String orderNumber;

    /**
     * 支付订单状态
     */
    private Integer status;

    /**
     * 支付平台
     */
    private Integer payType;

    /**
     * 订单金额
     */
    private BigDecimal orderAmount;

    /**
     * 订单折扣金额
     */
    private BigDecimal discountAmount;

    /**
     * 实际支付金额
     */
    private BigDecimal realPayAmount;

    /**
     * 设备编号
     */
    private String facilityNumber;

    /**
     * 第三方的交易单号
     */
    private String transactionId;
}
