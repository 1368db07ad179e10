/*
 * Request to turn a pre-authorization into a payment, naming the order, amount and a WebSocket id.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 完成预授权（转支付）的请求参数
 */
@Data
public class AliPayFundAuthPayRequest {

    private Long orderId;
    private BigDecimal orderAmount;
    private String webSocketId;
}
