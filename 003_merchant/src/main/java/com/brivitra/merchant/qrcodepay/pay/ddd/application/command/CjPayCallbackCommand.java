package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

@Data
public class CjPayCallbackCommand {
    private String outOrderNumber;
}
