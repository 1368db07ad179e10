/*
 * Token-checked endpoints under /pay for the app client: one creates a card payment order for a
 * Chinaums terminal, one reports that terminal's transaction outcome against an order, and one
 * creates an account payment. Each handler resolves the merchant user id from the "token" header
 * and wraps request values into a command object. It then delegates to PayApplication and returns
 * the application result as the response data. The update endpoint refers to its order by pay
 * order number and terminal id, not by any state held in this controller.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AccountPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ChinaumsPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ChinaumsRefreshPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ChinaumsPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.web.request.AccountPayRequest;
import com.brivitra.merchant.qrcodepay.pay.web.request.ChinaumsRefreshPayRequest;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pay")
public class AppPayController extends BaseController {

	@Autowired
	private PayApplication payApplication;

	@ResponseBody
	@Token
	@RequestMapping(value = "/chinaums/create", produces = "application/json")
	public Response chinaumsCreateOrder(HttpServletRequest request, BigDecimal totalFee, String terminalId) throws BaseException {
		// A missing totalFee becomes Money of 0.0 instead of failing here, and a present one is
		// converted to double, so digits beyond double precision are lost. The entry is fixed to
		// CARDPAY and the terminal type to CHINAUMS_TERMINAL, while terminalId is passed as given.
		ChinaumsPayResult result = payApplication.chinaumsPay(new ChinaumsPayCommand(
				new MerchantUserId(getMerchantUserID(request.getHeader("token"))),
				new Money(totalFee == null ? 0.0 : totalFee.doubleValue()),
				PayEntry.CARDPAY,
				PayTerminal.CHINAUMS_TERMINAL,
				new Terminal(terminalId))
		);

		return ResponseUtils.success(result);
	}

	@ResponseBody
	@Token
	@RequestMapping(value = "/chinaums/update", produces = "application/json")
	public Response chinaumsRefreshPay(HttpServletRequest request, ChinaumsRefreshPayRequest chinaumsRefreshPayRequest)
			throws BaseException {
		// The response is built directly with a true flag and the result set as data, instead of
		// going through ResponseUtils as the other handlers do.
		Response response = new Response(true);
		// MerchantUserId here is the foundation-package type, not the business one imported above,
		// because that is the type this command's constructor takes. All other values are passed
		// by position, so their order must match the constructor. The amount string is parsed with
		// Double.parseDouble: null becomes "0" and thus 0.0, but an empty or non-numeric string
		// such as "12a" throws NumberFormatException before the application is reached.
		OrderPayResult orderPayResult = payApplication.chinaumsRefreshPay(new ChinaumsRefreshPayCommand(
				new com.brivitra.merchant.foundation.domain.model.MerchantUserId(getMerchantUserID(request.getHeader("token"))),
				new PayOrderNumber(chinaumsRefreshPayRequest.getPayOrderNumber()),
				new Terminal(chinaumsRefreshPayRequest.getTerminalId()),
				chinaumsRefreshPayRequest.getResCode(),
				chinaumsRefreshPayRequest.getResDesc(),
				chinaumsRefreshPayRequest.getAppName(),
				chinaumsRefreshPayRequest.getTransId(),
				chinaumsRefreshPayRequest.getPayCodeNo(),
				chinaumsRefreshPayRequest.getPayVoucherCode(),
				chinaumsRefreshPayRequest.getCardType(),
				chinaumsRefreshPayRequest.getMerchantName(),
				chinaumsRefreshPayRequest.getMerchantNo(),
				chinaumsRefreshPayRequest.getTerminalNo(),
				chinaumsRefreshPayRequest.getOperNo(),
				new Money(Double.parseDouble(chinaumsRefreshPayRequest.getAmt() == null ? "0" : chinaumsRefreshPayRequest.getAmt())),
				chinaumsRefreshPayRequest.getBatchNo(),
				chinaumsRefreshPayRequest.getTraceNo(),
				chinaumsRefreshPayRequest.getRefNo(),
				chinaumsRefreshPayRequest.getAuthNo(),
				chinaumsRefreshPayRequest.getExpDate(),
				chinaumsRefreshPayRequest.getCardNo(),
				chinaumsRefreshPayRequest.getCardIssuerCode(),
				chinaumsRefreshPayRequest.getCardAcquirerCode(),
				chinaumsRefreshPayRequest.getCardIssuerId(),
				chinaumsRefreshPayRequest.getCardAcquirerId(),
				chinaumsRefreshPayRequest.getCardInputType(),
				chinaumsRefreshPayRequest.getTransChnName(),
				chinaumsRefreshPayRequest.getTransEngName(),
				chinaumsRefreshPayRequest.getDate(),
				chinaumsRefreshPayRequest.getTime(),
				chinaumsRefreshPayRequest.getMemInfo(),
				chinaumsRefreshPayRequest.getIsReprint(),
				chinaumsRefreshPayRequest.getVendor(),
				chinaumsRefreshPayRequest.getCardOrg(),
				chinaumsRefreshPayRequest.getServiceNo(),
				chinaumsRefreshPayRequest.getModel(),
				chinaumsRefreshPayRequest.getVersion(),
				chinaumsRefreshPayRequest.getQrcode()));
		response.setData(orderPayResult);
		return response;
	}

    @ResponseBody
    @Token
	@RequestMapping(value = "/account/create", produces = "application/json")
	public Response accountPay(HttpServletRequest request,@Valid AccountPayRequest accountPayRequest,
			BindingResult result) throws Exception{

		// Spring puts the @Valid failures for AccountPayRequest into the BindingResult that
		// directly follows it, instead of throwing, and releaseError receives them before any
		// payment command is built.
		releaseError(result);

		// Unlike the Chinaums endpoints, this path applies no null defaulting of its own: the raw
		// merchant user id and the request fields go straight into AccountPayCommand.
		OrderPayResult orderPayResult = payApplication.accountPay(
				new AccountPayCommand(
						getMerchantUserID(request.getHeader("token")),
						accountPayRequest.getTotalFee(),
						accountPayRequest.getType(),
						accountPayRequest.getNote()));

		return ResponseUtils.success(orderPayResult);

	}
}
