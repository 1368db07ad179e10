/*
 * Deprecated endpoint that needs only a login. It runs the service's shop-id initialization when
 * the supplied code matches a string built from the current date, and returns the updated row
 * count as text.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import com.alipay.api.AlipayApiException;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.AliPayApplyService;

import java.util.Calendar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 初始化
 */
@Controller
@RequestMapping("/ali-init")
public class AliShopIdInit {
	
	@Autowired
	private AliPayApplyService aliPayApplyService;
	
	@RequestMapping(value = "/shop-id", produces = "application/json")
	@ResponseBody
	@Login
	@Deprecated
	public Response init(String code) throws AlipayApiException {
		Response response = new Response(false);
		Calendar cl = Calendar.getInstance();
		
		// The year, the zero-based Calendar.MONTH and the day are concatenated with no separators.
		// For a month index of 2 (March) and day 15, the id is the four-digit year followed by
		// "215".
		String id = String.valueOf(cl.get(Calendar.YEAR)) + String.valueOf(cl.get(Calendar.MONTH) 
			+ String.valueOf(cl.get(Calendar.DAY_OF_MONTH)));
		// A non-matching code returns an unsuccessful response, and a missing code throws
		// NullPointerException.
		if(code.equals(id)) {
			int num = aliPayApplyService.initShopId();
			response.setSuccess(true);
			response.setData("更新条数"+num);
		}
		return response;
	}
}
