/*
 * Activates an unactivated QR code on behalf of the calling merchant user. Bean Validation results
 * are first handed to the inherited releaseError, and a cross-field rule is then checked. The
 * request is copied into a QrcodeActivateCommand, stamped with the user resolved from the token
 * header, and passed to QrcodeUnactivatedApplication. On success the response is always TRUE.
 */
package com.brivitra.merchant.qrcode.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.qrcode.ddd.application.QrcodeUnactivatedApplication;
import com.brivitra.merchant.qrcode.ddd.application.command.QrcodeActivateCommand;
import com.brivitra.merchant.qrcode.web.request.AppQrcodeActivateRequest;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/app/qrcode")
public class AppQrcodeActivateController extends BaseController {
	@Autowired
	private QrcodeUnactivatedApplication qrcodeUnactivatedApplication;

	@RequestMapping(value = "/activate", produces = "application/json")
	@ResponseBody
	public Response activate(@RequestBody @Valid AppQrcodeActivateRequest request, BindingResult result, HttpServletRequest hsr)
			throws Exception {
		releaseError(result);
		// Only type 0 requires a store. For example, type 0 without a storeId is rejected, while
		// any other type without a storeId passes.
		if(request.getType()==0&&request.getStoreId()==null) {
			throw new ParameterException("商户角色门店信息必传");
		}
		QrcodeActivateCommand command = new QrcodeActivateCommand();
		// Spring copies properties whose names match and whose types can be assigned. userId is
		// set after the copy, so the value derived from the token is the one that reaches the
		// command.
		BeanUtils.copyProperties(request, command);
		command.setUserId(getMerchantUserID(hsr.getHeader("token")));

		qrcodeUnactivatedApplication.activate(command);
		return new Response(Boolean.TRUE);
	}
	
}
