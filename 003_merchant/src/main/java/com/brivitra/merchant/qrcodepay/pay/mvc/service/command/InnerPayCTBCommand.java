/*
 * Carries the inputs for InnerPayService.ctb: the merchant, merchant user, qrcode, order and
 * member ids, a payEntry code, and a nested WxMicroPayCommand.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import lombok.Data;

@Data
public class InnerPayCTBCommand {

    private Long merchantId;

    private Integer payEntry;

    private Long merchantUserId;

    private Long qrcodeId;

    private Long orderId;

    private Long memberId;

    private WxMicroPayCommand wxMicroPayCommand;

}
