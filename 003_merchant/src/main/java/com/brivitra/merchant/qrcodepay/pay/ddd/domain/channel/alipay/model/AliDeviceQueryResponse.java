package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import lombok.Data;

@Data
public class AliDeviceQueryResponse {
    private Object code;

    private Object handleStatus;

    private Long bindUserId;

    private String subMsg;
}
