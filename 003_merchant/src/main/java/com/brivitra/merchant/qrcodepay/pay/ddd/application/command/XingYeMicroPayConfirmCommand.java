package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import lombok.Data;

@Data
public class XingYeMicroPayConfirmCommand {
    private String mch_order_number;

    private WebSocketId webSocketId;
}
