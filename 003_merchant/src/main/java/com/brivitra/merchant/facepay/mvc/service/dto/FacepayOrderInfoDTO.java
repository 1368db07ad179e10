/*
 * Holds the details of one face-payment order: its number, status, the amounts, the device, the
 * payment transaction and the times. It also carries the list of goods in that order. Lombok's
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.facepay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class FacepayOrderInfoDTO {
    /**
     * 刷脸订单ID
     */
    private Long faceOrderId;
    /**
     * 订单号
     */
    private String orderNumber;
    /**
     * 订单状态
     */
    private Integer status;
    /**
     * 订单金额
     */
    private BigDecimal orderAmount;
    /**
     * 优惠金额
     */
    private BigDecimal discountAmount;
    /**
     * 实际支付订单金额
     */
    private BigDecimal realPayAmount;
    /**
     * 店铺设备编号
     */
    private String facilityNumber;
    /**
     * 支付交易号
     */
    private String transactionId;
    /**
     * 订单创建时间
     */
    private Date orderTime;
    /**
     * 实收金额
     */
    private BigDecimal paidInAmount;
    /**
     * 支付时间
     */
    private Date orderPayTime;

    /**
     * Filled by FacepayOrderServiceImpl.info from its own goods query, after the base order lookup
     * has succeeded.
     */
    private List<FacepayOrderGoodsDTO> goodsDetails;
}
