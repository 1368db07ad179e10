/*
 * Lombok @Data holder with getters and setters; with no explicit constructor, Java supplies the
 * default no-argument one.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class AliPayFundAuthPayCommand {
    private Long merchantUserId;
    //实际金额
    private BigDecimal orderAmount;
    //订单
    private Long orderId;
    //WebSocketID
    private String webSocketId;
}
