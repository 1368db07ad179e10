package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 当面付订单详情
 */
@Data
public class FacepayOrderInfoDTO {

    /**
     * 当面付订单id
     */
    private Long faceOrderId;

    /**
     * 订单号
     */
    private String orderNumber;

    /**
     * 支付订单状态
     */
    private Integer status;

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

    /**
     * 下单时间
     */
    private Date orderTime;

    /**
     * 用户付款金额
     */
    private BigDecimal paidInAmount;

    /**
     * 支付时间
     */
    private Date orderPayTime;

    /**
     * 订单商品详情
     */
    private List<FacepayOrderGoodsDTO> goodsDetails;
}
