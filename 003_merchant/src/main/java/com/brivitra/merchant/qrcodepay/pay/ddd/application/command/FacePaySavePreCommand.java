package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

@Data
public class FacePaySavePreCommand {
    private Long orderId;

    private Object storeId;

    private Long merchantId;

    private Object orderAmount;

    private Object payAmount;

    private Object payType;
}
