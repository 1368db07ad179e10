/*
 * Gathers an order's payment details, per-channel order details and refund orders into one
 * response; NON_NULL drops every unset field, such as a channel object left null, from the JSON.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

/**
 * 收单详情
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderDetailResponse {

    /** 订单支付信息 */
    private OrderPayDetailResponse orderPayDetail;
    /** 支付渠道信息 */
    private AliOrderResponse aliOrder;
    private WxOrderResponse wxOrder;
    private BestPayOrderResponse bestPayOrder;
    /** 退款订单 */
    private List<RefundOrderResponse> refundOrder;

}
