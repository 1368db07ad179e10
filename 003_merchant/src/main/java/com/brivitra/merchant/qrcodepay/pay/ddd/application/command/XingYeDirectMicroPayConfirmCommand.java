package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import lombok.Data;

@Data
public class XingYeDirectMicroPayConfirmCommand {
    private String out_trade_no;

    private WebSocketId webSocketId;
}
