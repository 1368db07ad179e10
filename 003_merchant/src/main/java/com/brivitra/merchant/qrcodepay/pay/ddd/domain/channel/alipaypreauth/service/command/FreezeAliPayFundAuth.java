/*
 * Lombok @Data carrier of a freeze request, with generated getters, setters, equals and hashCode.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.command;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class FreezeAliPayFundAuth {
    private Long merchantUserId;
    /**
     * Generated equals uses BigDecimal.equals, so 1.0 and 1.00 count as different.
     */
    private BigDecimal totalFee;
    private String authCode;
    private String webSocketId;
    private Integer channel;
    private String zimId;
    private String terminalParams;
}
