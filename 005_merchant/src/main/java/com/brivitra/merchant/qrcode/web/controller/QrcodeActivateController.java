/*
 * Activates a QR code for the logged-in user. The validated JSON request is copied into a
 * QrcodeActivateCommand, completed with renamed fields, a fixed type and the session user id, and
 * then passed to QrcodeUnactivatedApplication.activate.
 */
package com.brivitra.merchant.qrcode.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.qrcode.ddd.application.QrcodeUnactivatedApplication;
import com.brivitra.merchant.qrcode.ddd.application.command.QrcodeActivateCommand;
import com.brivitra.merchant.qrcode.web.request.QrcodeActivateRequest;

import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 二维码激活 前端控制器
 *
 */
@Controller
@RequestMapping("/qrcode")
public class QrcodeActivateController extends BaseController {

	@Autowired
	private QrcodeUnactivatedApplication qrcodeUnactivatedApplication;

	@RequestMapping(value = "/activate", produces = "application/json")
	@ResponseBody
	public Response activate(@RequestBody @Valid QrcodeActivateRequest request, BindingResult result, HttpSession session) throws Exception {
		// Validation errors are handed over before any command is built, because the BindingResult
		// parameter keeps Spring from rejecting invalid input itself.
		this.releaseError(result);
		QrcodeActivateCommand command = new QrcodeActivateCommand();
		// Spring copies same-named properties first, then content and name are set from qrcodeNum
		// and qrcodeName, whose names differ, and type is fixed to 0 for every activation here.
		BeanUtils.copyProperties(request, command);
		command.setContent(request.getQrcodeNum());
		command.setName(request.getQrcodeName());
		command.setType((byte) 0);
		command.setUserId(getUserId(session));
		qrcodeUnactivatedApplication.activate(command);
		// Success without data is returned once activate returns without throwing.
		return new Response(true);
	}

}
