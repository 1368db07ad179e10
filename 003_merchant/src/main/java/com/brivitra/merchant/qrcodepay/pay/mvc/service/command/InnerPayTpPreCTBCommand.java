/*
 * Holds one payment request's order number, merchant, member, terminal, amount, QR code, callback
 * and note details, plus a nested WxMicroPayCommand, with Lombok accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class InnerPayTpPreCTBCommand {

    private String outTradeNo;

    private Long merchantId;

    private Long memberId;

    private Long merchantUserId;

    private Integer payTerminal;

    /**
     * BigDecimal keeps money amounts exact, avoiding floating-point rounding.
     */
    private BigDecimal amount;

    private Long qrcodeId;

    private String goodName;

    private String attach;

    private String callBackUrl;

    private String note;

    private Integer payEntry;

    private WxMicroPayCommand wxMicroPayCommand;
}
