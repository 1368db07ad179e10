/*
 * Per-channel pre-authorisation contract in which each call takes its own command and returns its
 * own DTO. AbstractPreAuthPay implements it, adding the freeze lookup and the refresh of the order
 * paid from a freeze.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.FreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.PayCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.UnFreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.FreezeDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PayDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.UnFreezeDTO;

/**
 * 一个支付渠道的预授权：冻结、解冻、转支付、刷新
 */
public interface PreAuthPay {

    FreezeDTO freeze(FreezeCommand freezeCommand);

    UnFreezeDTO unfreeze(UnFreezeCommand unFreezeCommand);

    PayDTO pay(PayCommand payCommand);

    /**
     * Returns InfoDTO, the same detail type that PreAuthService.info gives.
     */
    InfoDTO refresh(RefreshCommand refreshCommand);
}
