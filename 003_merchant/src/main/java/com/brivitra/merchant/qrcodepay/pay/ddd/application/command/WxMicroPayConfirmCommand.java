/*
 * Pairs an out_trade_no string with a websocketId string.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

@Data
public class WxMicroPayConfirmCommand {
    private String out_trade_no;

    private String websocketId;
}
