package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

@Data
public class XingYeDirectMicroPayConfirmCommand {
    private String out_trade_no;

    private Object webSocketId;
}
