/*
 * Holds one order record for API responses: identifiers, status, four BigDecimal amounts, a device
 * number, a transaction id, two timestamps and the goods lines. Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString.
 */
package com.brivitra.merchant.facepay.web.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class FaceOrderInfoResponse {

    private Long faceOrderId;

    @ApiModelProperty(value = "订单号")
    private String orderNumber;

    @ApiModelProperty(value = "订单状态")
    private Integer status;

    @ApiModelProperty(value = "订单金额")
    private BigDecimal orderAmount;

    @ApiModelProperty(value = "优惠金额")
    private BigDecimal discountAmount;

    @ApiModelProperty(value = "实收金额")
    private BigDecimal realPayAmount;

    @ApiModelProperty(value = "设备编号")
    private String facilityNumber;

    @ApiModelProperty(value = "微信订单号")
    private String transactionId;

    @ApiModelProperty(value = "交易发起时间")
    private Date orderTime;

    @ApiModelProperty(value = "流水金额")
    private BigDecimal paidInAmount;

    @ApiModelProperty(value = "付款时间")
    private Date orderPayTime;

    /**
     * Each goods line is a separate FaceOrderGoodsResponse, nested inside this order.
     */
    @ApiModelProperty(value = "商品信息")
    private List<FaceOrderGoodsResponse> goodsDetails;
}
