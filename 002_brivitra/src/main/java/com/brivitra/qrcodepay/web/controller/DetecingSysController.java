/*
 * Exposes a GET health check that reports whether a database query through DetectingSysService
 * succeeds, as a JSON Response.
 */
package com.brivitra.qrcodepay.web.controller;

import com.brivitra.qrcodepay.response.Response;
import com.brivinia.merchant.service.DetectingSysService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/detecing")
public class DetecingSysController {

	@Autowired
	private DetectingSysService detectingSysService;

	/**
	 * 判断系统是否正常
	 */
	@GetMapping(value = "/checkJdbc", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public Response cheakJDBC() {
		// The boolean from getNowDate is taken as the whole health result, and it is also passed
		// to the Response constructor.
		boolean isOk =detectingSysService.getNowDate();
		Response response = new Response(isOk);
		if (!isOk) {
			// The error message is set only on failure, so a healthy reply carries none.
			response.setErr_msg("数据连接失败.");
		}
		return response;
	}

}
