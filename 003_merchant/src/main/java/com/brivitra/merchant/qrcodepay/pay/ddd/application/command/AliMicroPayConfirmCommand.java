/*
 * Pairs an AliPayBack with a websocket id; Lombok supplies getters and an all-arguments
 * constructor but no setters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.AliPayBack;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class AliMicroPayConfirmCommand {

    private AliPayBack aliPayBack;

    private String websocketId;
}
