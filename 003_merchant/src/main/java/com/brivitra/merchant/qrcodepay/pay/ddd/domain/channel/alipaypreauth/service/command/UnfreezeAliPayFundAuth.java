/*
 * Lombok @Data carrier of an unfreeze request naming merchant, external auth order number and a
 * BigDecimal thawOrder.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.command;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class UnfreezeAliPayFundAuth {
    private Long merchantUserId;
    private String outAuthOrderNumber;
    private BigDecimal thawOrder;
}
