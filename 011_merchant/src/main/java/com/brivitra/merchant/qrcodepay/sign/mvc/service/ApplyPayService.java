/*
 * Declares the POST endpoints, all under one path prefix, used by the agent system's application
 * page: submitting a WeChat or Alipay application, listing pay channels, and listing terminals or
 * fetching one terminal's details. Every method declares throws Exception, so callers must handle
 * checked failures. ApplyPayServiceClient extends this interface as a Feign client for the
 * merchant-qrcodepay service, so these mappings define its remote calls.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service;

import com.brivitra.merchant.qrcodepay.sign.mvc.dao.dto.ApplyPayChannelDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.dto.ApplyTerminalDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.dto.ApplyTerminalListDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.request.ApplyPayReq;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.request.SelectPayChannelReq;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.request.SelectTerminalInfoReq;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.request.SelectTerminalListReq;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 代理商系统申请页面使用
 */
@RequestMapping(value = "/qrcode-ApplyPayService")
public interface ApplyPayService {
	
	/**
	 * 微信支付宝申请
	 */
	@RequestMapping(value = "/applyPay", method = RequestMethod.POST)
	void applyPay(ApplyPayReq applyPayReq) throws Exception;
	
	/**
	 * Returns DAO-layer DTOs directly, while the terminal queries below return service-layer DTOs.
	 */
	@RequestMapping(value = "/selectPayChannel", method = RequestMethod.POST)
	List<ApplyPayChannelDto> selectPayChannel(SelectPayChannelReq selectPayChannelReq) throws Exception;

	@RequestMapping(value = "/selectTerminalList", method = RequestMethod.POST)
	ApplyTerminalListDto selectTerminalList(SelectTerminalListReq selectTerminalListReq) throws Exception;
	
	@RequestMapping(value = "/selectTerminalInfo", method = RequestMethod.POST)
	ApplyTerminalDto selectTerminalInfo(SelectTerminalInfoReq selectTerminalInfoReq) throws Exception;
}
