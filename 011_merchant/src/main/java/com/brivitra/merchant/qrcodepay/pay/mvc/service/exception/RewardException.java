/*
 * Raised when the reward settings have no split ratio set, with code 00000100 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 打赏设置异常
 */
public class RewardException extends BaseException {

    public RewardException() {
        super("00000100", "打赏设置中,未设置分账比例");
    }

}
