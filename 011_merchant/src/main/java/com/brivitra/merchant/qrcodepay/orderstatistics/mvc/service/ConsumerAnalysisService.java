/*
 * Declares three POST endpoints under one base path for consumer analysis. They return per-capita
 * spending as a double, the ratio of new to returning consumers as counts keyed by String, and the
 * consumption time-slot distribution as counts keyed by Double. Because the Spring MVC mappings
 * sit on the interface, the Feign client that extends it sends requests to these same paths.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service;

import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.request.ConsumeTimeReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.request.NewAndOldConsumerRatioReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.request.UnitPriceReq;

import java.io.IOException;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Each method path below is appended to this prefix. Changing either part changes the URL that
 * both the server and the extending client use.
 */
@RequestMapping("/qrcodepay-consumer-analysis-service")
public interface ConsumerAnalysisService {

	/**
	 * 消费人均分析
	 * @param req
	 * @return
	 */
	@RequestMapping(value = "/unit-prive", method = RequestMethod.POST)
	double unitPrice(UnitPriceReq req) ;
	
	/**
	 * 新老消费者占比
	 * @param req
	 * @return
	 */
	@RequestMapping(value = "/newand-consumer-ratio", method = RequestMethod.POST)
	Map<String, Integer> newAndOldConsumerRatio(NewAndOldConsumerRatioReq req) ;
	
	
	/**
	 * 消费时段占比
	 * @param req
	 * @return
	 * @throws IOException 
	 */
	@RequestMapping(value = "/consum-time", method = RequestMethod.POST)
	Map<Double, Integer> consumeTime(ConsumeTimeReq req) throws IOException;
}
