/*
 * Exposes the MyBank payment callback and order-creation endpoints, both delegating to
 * PayApplication. Each handler binds request parameters into a request object, logs it as JSON
 * with fastjson, wraps it in a command and passes it on. The callback returns PayApplication's
 * string as the raw body, while order creation wraps its result with ResponseUtils.success.
 * Exceptions go to ControllerExceptionHandler.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.MyBankCreateOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.MyBankPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.CreateOrderResult;
import com.brivitra.polypay.common.request.CreateOrderRequest;
import com.brivitra.polypay.mybank.request.MybankOrderCallbackRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 网商银行 Controller
 */
@Controller
public class MyBankController {

    private static final Logger log = LoggerFactory.getLogger(MyBankController.class);

    @Autowired
    private PayApplication payApplication;


    @RequestMapping(value = "/mybank/callback", produces ="application/json")
    @ResponseBody
    public String myBankCallback(MybankOrderCallbackRequest mybankOrderCallbackRequest) {
        log.info("网商银行支付回调 now..." + JSON.toJSONString(mybankOrderCallbackRequest));
        return payApplication.myBankCallback(new MyBankPayCallbackCommand(mybankOrderCallbackRequest));
    }

    @RequestMapping(value = "/mybank/create-order", produces ="application/json")
    @ResponseBody
    public Response myBankCreateOrder(CreateOrderRequest createOrderRequest) {
        log.info("网商银行创建订单回调 now...{}", JSON.toJSONString(createOrderRequest));
        MyBankCreateOrderCommand myBankCreateOrderCommand = new MyBankCreateOrderCommand(createOrderRequest);
        CreateOrderResult createOrderResult = payApplication.myBankCreateOrder(myBankCreateOrderCommand);
        // The CreateOrderResult becomes the Response data, with success set to true.
        return ResponseUtils.success(createOrderResult);
    }

}
