/*
 * Handles order-creation notifications for Lakala aggregate payment. It logs the bound
 * CreateOrderRequest as fastjson text, wraps it in a LakalaPolyCreateOrderCommand for
 * PayApplication and returns the result inside ResponseUtils.success.
 */
package com.brivitra.qrcodepay.web.controller;

import com.alibaba.fastjson.JSON;
import com.brivitra.payment.application.PayApplication;
import com.brivitra.payment.application.command.LakalaPolyCreateOrderCommand;
import com.brivitra.polypay.common.request.CreateOrderRequest;
import com.brivitra.qrcodepay.common.ResponseUtils;
import com.brivitra.qrcodepay.response.Response;

import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 聚合支付控制层
 */
@Controller
public class PolyPayController {

	/**
	 * Like MyBankController, this controller logs through java.util.logging rather than SLF4J.
	 */
	private static final Logger log = Logger.getLogger(PolyPayController.class.getName());

	@Autowired
	private PayApplication payApplication;

	/**
	 * 聚合支付-拉卡拉-创建订单
	 */
	@RequestMapping(value = "/lakalapoly/create-order", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public Response lakalaPolyCreateOrder(CreateOrderRequest createOrderRequest) {
		// The request is serialized and logged before the application is called, so each incoming
		// notification leaves a log entry.
		log.info("拉卡拉聚合创建订单回调 now..." +JSON.toJSONString(createOrderRequest));
		// This takes the same CreateOrderRequest type as the MyBank create-order handler, but it
		// routes to lakalaPolyCreateOrder through its own command type.
		return ResponseUtils.success(payApplication.lakalaPolyCreateOrder(new LakalaPolyCreateOrderCommand(createOrderRequest)));
	}
}
