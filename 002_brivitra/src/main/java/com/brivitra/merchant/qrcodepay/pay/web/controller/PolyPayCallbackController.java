/*
 * Receives aggregated-payment notifications for two channels and hands them to PayApplication,
 * returning its string as the reply body. The XingYe route binds form or query parameters into
 * PolyNotifyResponse, copies every field into a confirm command and adds a WebSocketId built from
 * the separate id parameter. The cj-pay route reads a JSON body straight into its command.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CjPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.XingYeMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.polypay.xingye.response.PolyNotifyResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 聚合支付 回调Controller
 * 
 */
@Controller
public class PolyPayCallbackController {

    /**
     * Uses the logger named PAY, the same one QrcodeCallbackController uses, so both write to one
     * log category.
     */
    private static final Logger log = LoggerFactory.getLogger("PAY");

    @Autowired
    private PayApplication payApplication;

    /**
     * 聚合支付 - 兴业聚合 回调
     * 
     * @param polyNotifyResponse
     * @param id
     * @return
     */
    @RequestMapping("/poly/xingye/callback")
    @ResponseBody
    public String polyXingYePay(PolyNotifyResponse polyNotifyResponse, String id) {
        log.info("xingyePayCallback now...");
        // The command takes all fields positionally, so this order must follow its constructor,
        // and the compiler cannot catch two same-typed arguments that are swapped. When the id
        // parameter is absent, the command gets new WebSocketId(null).
        return payApplication.confirmXingYeMicroPay(new XingYeMicroPayConfirmCommand(polyNotifyResponse.getService(),
                polyNotifyResponse.getVersion(), polyNotifyResponse.getCharset(), polyNotifyResponse.getSign_type(),
                polyNotifyResponse.getStatus(), polyNotifyResponse.getMessage(),
                polyNotifyResponse.getResult_code(), polyNotifyResponse.getMch_id(),
                polyNotifyResponse.getDevice_info(), polyNotifyResponse.getNonce_str(),
                polyNotifyResponse.getErr_code(), polyNotifyResponse.getErr_msg(), polyNotifyResponse.getSign(),
                polyNotifyResponse.getOpenid(), polyNotifyResponse.getTrade_type(),
                polyNotifyResponse.getIs_subscribe(), polyNotifyResponse.getPay_result(),
                polyNotifyResponse.getPay_info(), polyNotifyResponse.getTransaction_id(),
                polyNotifyResponse.getOut_transaction_id(), polyNotifyResponse.getSub_is_subscribe(),
                polyNotifyResponse.getSub_appid(), polyNotifyResponse.getSub_openid(),
                polyNotifyResponse.getOut_trade_no(), polyNotifyResponse.getMch_order_number(),
                polyNotifyResponse.getTotal_fee(), polyNotifyResponse.getCoupon_fee(),
                polyNotifyResponse.getFee_type(), polyNotifyResponse.getAttach(),
                polyNotifyResponse.getBank_type(), polyNotifyResponse.getBank_billno(),
                polyNotifyResponse.getTime_end(), polyNotifyResponse.getSign_agentno(), new WebSocketId(id)));
    }

    /**
     * 聚合支付 - 聚合2.0 回调
     * 
     * @param cjPayCallbackCommand
     * @return
     */
    @RequestMapping("/cj-pay/callback")
    @ResponseBody
    public String cjPay(@RequestBody CjPayCallbackCommand cjPayCallbackCommand) {
        // A message converter reads the JSON body. A malformed body raises
        // HttpMessageNotReadableException, which ControllerExceptionHandler answers with err_code
        // 100002 instead of this method's string.
        log.info("cjPayCallback now...");
        return payApplication.cjPayCallback(cjPayCallbackCommand);
    }

}
