/*
 * Serves merchant QR code management through JSON endpoints under /manager-qrcode, each delegating
 * to ManagerQrcodeCommonService with the user id that the inherited getUserId reads from the
 * session. Every handler builds a Response marked unsuccessful, calls the service, fills data or a
 * message, and sets success to true only after the service returns. An exception from the service
 * leaves the method before that point. The save and edit handlers hand their validation
 * BindingResult to the inherited releaseError before the service is called.
 */
package com.brivitra.merchant.qrcode.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommonVO;
import com.brivitra.merchant.qrcode.mvc.service.ManagerQrcodeCommonService;
import com.brivitra.merchant.qrcode.mvc.service.command.AddQRCodeManagerForm;
import com.brivitra.merchant.qrcode.mvc.service.command.UpdateQRCodeManagerForm;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 二维码管理
 *
 */
@Controller
@RequestMapping(value = "/manager-qrcode")
public class ManagerQrcodeCommonController extends BaseController {

	/**
	 * Field-injected service shared by all handlers, and every call to it is scoped by the
	 * session's user id.
	 */
	@Autowired
	private ManagerQrcodeCommonService managerQrcodeCommonService;
	
	/**
	 * 接口描述	二维码列表
	 * 接口方式	HTTP
	 * 接口名称	manager-qrcode/search
	 * 权限	商家二维码列表：0306
	 */
	@RequestMapping(value = "/search", produces = "application/json")
	@ResponseBody
	@Login
	@Permissions("0306")
	public Response search(HttpSession httpSession, @RequestBody MerchantQrcodeCommonVO vo) throws Exception {
		// The response starts unsuccessful and becomes successful only if the search call returns
		// without throwing.
		Response response = new Response(false);
		response.setData(managerQrcodeCommonService.search(getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}
	
	/**
	 * 接口描述	创建二维码
	 * 接口方式	HTTP
	 * 接口名称	manager-qrcode/save
	 * 权限	商家二维码创建：0307
	 */
	@RequestMapping(value = "/save", produces = "application/json")
	@ResponseBody
	@Login
	@Permissions("0307")
	public Response add(@RequestBody @Validated AddQRCodeManagerForm addQRCodeManagerForm,BindingResult result,HttpSession httpSession) throws Exception {
		// Because a BindingResult parameter follows the validated body, Spring passes validation
		// errors here instead of rejecting the request, so releaseError must run before the
		// service sees the form.
		releaseError(result);
		Response response = new Response(false);
		managerQrcodeCommonService.add(getUserId(httpSession),addQRCodeManagerForm);
		// err_msg carries the success confirmation text here, set only after add returns.
		response.setErr_msg("添加成功");
		response.setSuccess(true);
		return response;
	}
	
	/**
	 * Same flow as save, with validation results processed before the service, but guarded by its
	 * own permission code.
	 */
	@RequestMapping(value = "/edit", produces = "application/json")
	@ResponseBody
	@Login
	@Permissions("0308")
	public Response edit(@RequestBody @Validated UpdateQRCodeManagerForm updateQRCodeManagerForm,BindingResult result,HttpSession httpSession) throws Exception {
		releaseError(result);
		Response response = new Response(false);
		managerQrcodeCommonService.edit(getUserId(httpSession),updateQRCodeManagerForm);
		response.setErr_msg("修改成功");
		response.setSuccess(true);
		return response;
	}
	
	@RequestMapping(value = "/info", produces = "application/json")
	@ResponseBody
	@Login
	public Response info(HttpSession httpSession,Long id) throws Exception {
		Response response = new Response(false);
		response.setData(managerQrcodeCommonService.info(getUserId(httpSession),id));
		response.setSuccess(true);
		return response;
	}
	
	@RequestMapping(value = "/enable", produces = "application/json")
	@ResponseBody
	@Login
	@Permissions("0312")
	public Response enable(HttpSession httpSession,Long id) throws Exception {
		Response response = new Response(false);
		managerQrcodeCommonService.enable(getUserId(httpSession),id);
		response.setErr_msg("启用二维码成功,启用的二维码可以继续使用");
		response.setSuccess(true);
		return response;
	}
	
	@RequestMapping(value = "/disable", produces = "application/json")
	@ResponseBody
	@Login
	@Permissions("0313")
	public Response disable(HttpSession httpSession,Long id) throws Exception {
		Response response = new Response(false);
		managerQrcodeCommonService.disable(getUserId(httpSession),id);
		// The message tells the user that a disabled QR code can no longer be used, and it is set
		// only after disable returns.
		response.setErr_msg("禁用二维码成功,禁用的二维码将无法使用");
		response.setSuccess(true);
		return response;
	}
	
	@RequestMapping(value = "/qrcodeName", produces = "application/json")
	@ResponseBody
	@Login
	public Response managerQrcodeName(HttpSession httpSession) throws Exception {
		Response response = new Response(false);
		response.setData(managerQrcodeCommonService.managerQrcodeName(getUserId(httpSession)));
		response.setSuccess(true);
		return response;
	}
	
	@RequestMapping(value = "/managerAllUsers", produces = "application/json")
	@ResponseBody
	@Login
	public Response managerAllUsers(HttpSession httpSession) throws Exception {
		Response response = new Response(false);
		response.setData(managerQrcodeCommonService.managerAllUsers(getUserId(httpSession)));
		response.setSuccess(true);
		return response;
	}
	
}
