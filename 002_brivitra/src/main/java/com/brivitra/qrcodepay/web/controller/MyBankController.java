/*
 * Accepts two inbound notifications from the MyBank channel, one for a payment callback and one
 * for order creation. Each one is logged as a fastjson serialization of the bound request and then
 * wrapped in a command for PayApplication. The payment callback returns the application's String
 * as the response body unchanged, while order creation wraps its result in ResponseUtils.success.
 */
package com.brivitra.qrcodepay.web.controller;

import com.alibaba.fastjson.JSON;
import com.brivitra.payment.application.PayApplication;
import com.brivitra.payment.application.command.MyBankCreateOrderCommand;
import com.brivitra.payment.application.command.MyBankPayCallbackCommand;
import com.brivitra.polypay.common.request.CreateOrderRequest;
import com.brivitra.polypay.mybank.request.MybankOrderCallbackRequest;
import com.brivitra.qrcodepay.common.ResponseUtils;
import com.brivitra.qrcodepay.response.Response;

import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MyBankController {
	/**
	 * This uses java.util.logging rather than SLF4J, so its output follows JUL's configuration
	 * instead of the "PAY" logger used by the other callback controllers.
	 */
	private static final Logger log = Logger.getLogger(MyBankController.class.getName());

	@Autowired
	private PayApplication payApplication;

	/**
	 * 支付平台回调通知
	 */
	@RequestMapping(value = "/mybank/callback", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public String myBankCallback(MybankOrderCallbackRequest mybankOrderCallbackRequest) {
		// The whole request is serialized into the log line before any processing happens, so the
		// notification is logged even if handling later fails.
		log.info("网商银行支付回调 now..." + JSON.toJSONString(mybankOrderCallbackRequest));
		// With @ResponseBody and a String return type, the text from myBankCallback is written as
		// the body without being wrapped in a Response.
		return payApplication.myBankCallback(new MyBankPayCallbackCommand(mybankOrderCallbackRequest));
	}
	/**
	 * 支付平台回调创建订单通知
	 */
	@RequestMapping(value = "/mybank/create-order", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public Response myBankCreateOrder(CreateOrderRequest createOrderRequest) {
		log.info("网商银行创建订单回调 now..." +JSON.toJSONString(createOrderRequest));
		// Order creation goes through a MyBankCreateOrderCommand built from the request, and
		// whatever myBankCreateOrder returns becomes the payload of a success Response.
		return ResponseUtils.success(payApplication.myBankCreateOrder(new MyBankCreateOrderCommand(createOrderRequest)));
	}
}
