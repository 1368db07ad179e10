/*
 * Holds the out_trade_no that AlipayServiceImpl.payCallback looks the reward order up by.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

@Data
public class AliPayBack {
    private String out_trade_no;
}
