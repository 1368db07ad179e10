/*
 * Creates a Lakala aggregated-payment order. It binds request parameters into CreateOrderRequest,
 * logs it as JSON, wraps it in a command for PayApplication and returns the result as successful
 * Response data.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LakalaPolyCreateOrderCommand;
import com.brivitra.polypay.common.request.CreateOrderRequest;

import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 聚合支付 Controller
 * 
 */
@Controller
public class PolyPayController {

	/**
	 * A java.util.logging logger, so its output follows JUL configuration rather than the SLF4J
	 * loggers the other controllers use.
	 */
	private static final Logger log = Logger.getLogger(PolyPayController.class.getName());

	@Autowired
	private PayApplication payApplication;

	@RequestMapping(value = "/lakalapoly/create-order", produces = "application/json")
	@ResponseBody
	public Response lakalaPolyCreateOrder(CreateOrderRequest createOrderRequest) {
		log.info("拉卡拉聚合创建订单回调 now..." + JSON.toJSONString(createOrderRequest));
		return ResponseUtils.success(
				payApplication.lakalaPolyCreateOrder(new LakalaPolyCreateOrderCommand(createOrderRequest)));
	}

}
