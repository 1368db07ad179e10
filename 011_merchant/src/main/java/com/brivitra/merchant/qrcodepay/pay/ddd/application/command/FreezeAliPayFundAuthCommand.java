/*
 * Mutable holder for five values; Lombok @Data generates getters, setters, equals, hashCode and
 * toString for them.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class FreezeAliPayFundAuthCommand {
    private Long merchantUserId;
    private BigDecimal totalFee;
    private String authCode;
    private String webSocketId;
    private Integer channel;
}
