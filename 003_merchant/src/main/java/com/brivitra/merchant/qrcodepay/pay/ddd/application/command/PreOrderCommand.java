/*
 * Carries the terminal, amount, pay entry, WebSocket id and note for a pre-order request, with
 * getters, setters and value methods generated by Lombok.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The generated all-args constructor takes the fields in declaration order, so reordering the
 * fields changes the argument order for every caller.
 */
@Data
@AllArgsConstructor
public class PreOrderCommand {

    private PayTerminal payTerminal;
    private Money amount;
    private PayEntry payEntry;
    private WebSocketId webSocketId;
    private String note;

}
