package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import lombok.Data;

@Data
public class AliDeviceAuthResponse {
    private Object code;

    private String batchNo;

    private String subMsg;
}
