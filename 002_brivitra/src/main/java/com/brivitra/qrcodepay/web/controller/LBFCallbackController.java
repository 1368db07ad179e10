/*
 * Receives three kinds of callback notifications (pay, refunds and pay confirm). Each handler
 * follows the same steps: it logs under the shared "PAY" logger, copies the bound request bean
 * into a command object and hands that command to LBFCallbackApplication. It then always answers
 * with ResponseUtils.success(). The request beans are not annotated, so Spring fills them from
 * request parameters, and because @RequestMapping names no HTTP method, any method is accepted.
 */
package com.brivitra.qrcodepay.web.controller;

import com.brivitra.payment.application.LBFCallbackApplication;
import com.brivitra.payment.application.command.LBFPayCallbackCommand;
import com.brivitra.payment.application.command.LBFPayConfirmCallbackCommand;
import com.brivitra.payment.application.command.LBFRefundsCallbackCommand;
import com.brivitra.polypay.lbf.request.LBFPayCallbackRequest;
import com.brivitra.polypay.lbf.request.LBFPayConfirmCallbackRequest;
import com.brivitra.polypay.lbf.request.LBFRefundsCallbackRequest;
import com.brivitra.qrcodepay.common.ResponseUtils;
import com.brivitra.qrcodepay.response.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class LBFCallbackController {
    
	/**
	 * The logger is named "PAY" rather than after the class, so these lines go to the same logger
	 * as PolyPayCallbackController.
	 */
	private static final Logger log = LoggerFactory.getLogger("PAY");
	
	@Autowired
    private LBFCallbackApplication lbfCallbackApplication;
	
    /**
     * 乐百分支付回调接口
     */
    @RequestMapping(value = "/lbf/pay/callback", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
    public Response lbfPayCallback (LBFPayCallbackRequest lbfPayCallbackRequest) {
    	log.info("LBFPayCallbackRequest now...");
    	LBFPayCallbackCommand lbfPayCallbackCommand = new LBFPayCallbackCommand();
    	// BeanUtils.copyProperties copies each readable request property to a writable command
    	// property that has the same name and an assignable type. Command properties with no match
    	// keep their default values.
    	BeanUtils.copyProperties(lbfPayCallbackRequest, lbfPayCallbackCommand);
        // The success reply is built only after this call returns. If it throws, the exception
        // propagates instead of the success response.
        lbfCallbackApplication.payCallback(lbfPayCallbackCommand);
        return ResponseUtils.success();
    }

    /**
     * 乐百分退款回调接口
     */
    @RequestMapping(value = "/lbf/refunds/callback", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
    public Response lbfRefundsCallback (LBFRefundsCallbackRequest lbfRefundsCallbackRequest) {
    	log.info("LBFRefundsCallbackRequest now...");
    	LBFRefundsCallbackCommand lbfRefundsCallbackCommand = new LBFRefundsCallbackCommand();
    	BeanUtils.copyProperties(lbfRefundsCallbackRequest, lbfRefundsCallbackCommand);
        // This follows the same copy-then-delegate order as the pay callback, with only the
        // refunds-specific command type and application method changed.
        lbfCallbackApplication.refundsCallback(lbfRefundsCallbackCommand);
        return ResponseUtils.success();
    }

    /**
     * 乐百分确认回调接口
     */
    @RequestMapping(value = "/lbf/pay/confirm/callback", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
    public Response lbfPayConfirmCallback (LBFPayConfirmCallbackRequest lbfPayConfirmCallbackRequest) {
    	log.info("LBFPayConfirmCallbackRequest now...");
    	LBFPayConfirmCallbackCommand lbfPayConfirmCallbackCommand = new LBFPayConfirmCallbackCommand();
    	BeanUtils.copyProperties(lbfPayConfirmCallbackRequest, lbfPayConfirmCallbackCommand);
        // Confirm callbacks go to payConfirmCallback. The handler's reply does not depend on what
        // that call does, as long as it returns normally.
        lbfCallbackApplication.payConfirmCallback(lbfPayConfirmCallbackCommand);
        return ResponseUtils.success();
    }
}
