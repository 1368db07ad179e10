/*
 * Lombok data holder with getters, setters and a no-argument constructor. The all-arguments
 * constructor takes values in field declaration order, from merchantUserId through
 * outAuthOrderNumber.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AliPayFundAuthPayApiCommand {
    private Long merchantUserId;

    private BigDecimal orderAmount;
    //WebSocketID
    private String webSocketId;
    //渠道
    private Integer channel;

    private String authConfirmMode;
    //商家订单号
    private String outAuthOrderNumber;
}
