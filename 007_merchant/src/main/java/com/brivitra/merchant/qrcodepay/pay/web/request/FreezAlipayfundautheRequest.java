/*
 * Carries a fund pre-authorization freeze request, and Lombok generates its accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import java.math.BigDecimal;

import lombok.Data;

/**
 * @Description: 资金预授权冻结接口接收对象
 */
@Data
public class FreezAlipayfundautheRequest {
    private String authCode;// 支付宝授权码
    private BigDecimal totalFee;// 冻结金额
    private Integer channel;// 支付channel
    private String webSocketId;// 标识websocket服务
}
