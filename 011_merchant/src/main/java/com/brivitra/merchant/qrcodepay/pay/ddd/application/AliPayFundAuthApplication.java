package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliPayFundAuthPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.FreezeAliPayFundAuthCommand;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 支付
 */
@RequestMapping("/qrcodepay-alipayfundauth-application")
public interface AliPayFundAuthApplication {

    /**
     * 支付宝预授权冻结
     * @param command
     * @return
     */
    @RequestMapping(value = "/alipay-fundauth-freeze", method = RequestMethod.POST)
    Long aliPayFundAuthFreeze(FreezeAliPayFundAuthCommand command);


    /**
     * 支付宝预授权支付
     * @param command
     * @return
     */
    @RequestMapping(value = "/alipay-fundauth-command", method = RequestMethod.POST)
    Long aliPayFundAuthPayCommand(AliPayFundAuthPayCommand command);
}
