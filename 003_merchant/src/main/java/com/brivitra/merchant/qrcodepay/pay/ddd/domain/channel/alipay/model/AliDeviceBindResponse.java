package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import lombok.Data;

@Data
public class AliDeviceBindResponse {
    private Object code;

    private String subMsg;
}
