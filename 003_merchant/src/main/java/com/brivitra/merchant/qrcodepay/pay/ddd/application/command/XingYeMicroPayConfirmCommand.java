package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

@Data
public class XingYeMicroPayConfirmCommand {
    private String mch_order_number;

    private Object webSocketId;
}
