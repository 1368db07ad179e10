package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayType;
import lombok.Data;

@Data
public class FacePaySavePreCommand {
    private Long orderId;

    private Long storeId;

    private Long merchantId;

    private Object orderAmount;

    private Object payAmount;

    private PayType payType;
}
