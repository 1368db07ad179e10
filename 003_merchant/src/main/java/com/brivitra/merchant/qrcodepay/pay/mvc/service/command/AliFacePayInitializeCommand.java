package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

@Data
public class AliFacePayInitializeCommand {
    private Object metaInfo;

    private Object payAmount;

    private Object bizType;

    private Object certNo;

    private Object certName;
}
