/*
 * Handles the bank's direct payment notification. It reads the XML body as UTF-8 text, maps it
 * with Jackson's XmlMapper into PaymentNotifyReceive and logs it as JSON. Every field then goes
 * into a confirm command for PayApplication, whose string is returned as plain text. A failure to
 * read the body is logged and rethrown unchecked.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.XingYeDirectMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.sdkpay.receive.PaymentNotifyReceive;
import com.brivitra.sdkpay.utils.JacksonUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 兴业银行支付回调
 */
@Controller
public class XingYeCallbackController {

    private static final Logger log = LoggerFactory.getLogger(XingYeCallbackController.class);

    @Autowired
    private PayApplication payApplication;

    @RequestMapping(value = "/xingye/callback", produces = "text/plain")
    @ResponseBody
    public String notify(HttpServletRequest request) {
        log.info("银行支付回调。。。");
        try {
            InputStream in = request.getInputStream();
            // The body is decoded as UTF-8 whatever charset the request declares.
            String xmlData = IOUtils.toString(in, StandardCharsets.UTF_8.name());
            // A new XmlMapper, and below a new ObjectMapper, is created on each call.
            PaymentNotifyReceive receive = (PaymentNotifyReceive) JacksonUtils.xmlToObject(new XmlMapper(), xmlData,
                    PaymentNotifyReceive.class);
            log.info("收到银行支付回调，参数:{}", JacksonUtils.toJson(new ObjectMapper(), receive));
            // The constructor takes the fields positionally, so this order must match it. Compared
            // with the aggregated XingYe command, this one adds buyer_logon_id, buyer_user_id and
            // fund_bill_list and omits mch_order_number. It always gets WebSocketId(null), since
            // this route has no id parameter.
            return payApplication.confirmDirectXingYeMicroPay(new XingYeDirectMicroPayConfirmCommand(receive.getService(),
                    receive.getVersion(), receive.getCharset(), receive.getSign_type(),
                    receive.getStatus(), receive.getMessage(),
                    receive.getResult_code(), receive.getMch_id(),
                    receive.getDevice_info(), receive.getNonce_str(),
                    receive.getErr_code(), receive.getErr_msg(),
                    receive.getSign(), receive.getOpenid(), receive.getTrade_type(), receive.getIs_subscribe(),
                    receive.getPay_result(), receive.getPay_info(), receive.getTransaction_id(),
                    receive.getOut_transaction_id(), receive.getSub_is_subscribe(), receive.getSub_appid(),
                    receive.getSub_openid(), receive.getOut_trade_no(), receive.getTotal_fee(),
                    receive.getCoupon_fee(), receive.getFee_type(), receive.getAttach(),
                    receive.getBank_type(), receive.getBank_billno(), receive.getTime_end(),
                    receive.getSign_agentno(), receive.getBuyer_logon_id(), receive.getBuyer_user_id(),
                    receive.getFund_bill_list(), new WebSocketId(null)));
        } catch (IOException e) {
            log.error("读取银行支付回调失败", e);
            // The UncheckedIOException reaches ControllerExceptionHandler's catch-all branch, so
            // the caller gets HTTP 200 with err_code -1 rather than a plain-text reply.
            throw new UncheckedIOException(e);
        }
    }

}
