/*
 * Handles an internal member-card top-up paid with a customer-presented payment code. It builds a
 * scan-pay command from the recharge request and passes it to ScanPayService.memberCardRecharge
 * together with the amount, member id, rule id and merchant user id. The resulting order is
 * returned wrapped in a CamelResponse.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.commons.response.CamelResponse;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.member.mvc.service.ScanPayService;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.web.request.MemberRechargeRequest;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/inner/pay/recharge")
public class MemberRechargeController {


    @Autowired
    private ScanPayService scanPayService;


    /**
     * C端充值
     * @param rechargeRequest 请求参数
     * @param request  请求
     * @return 充值响应
     */
    @ApiOperation(value = "充值", notes = "充值")
    @RequestMapping(value = "/btoc",method = RequestMethod.POST)
    @ResponseBody
    public CamelResponse<OrderPayResult> btoc(@Validated @RequestBody MemberRechargeRequest rechargeRequest, HttpServletRequest request) throws Exception {

        // All spaces are removed from the code before use, so "2800 1234 5678" becomes
        // "280012345678".
        String authCode = rechargeRequest.getAuthCode().replace(" ", "");
        // Both Money arguments take the same custom recharge amount, converted through double. The
        // goods entry is a fixed member-card stored-value label, and the pay entry and terminal
        // are looked up from the request's type codes.
        ScanPayCommand command = new ScanPayCommand(new MerchantUserId(rechargeRequest.getMerchantUserId()),
                authCode,
                new Money(rechargeRequest.getCustomRechargeAmount().doubleValue()),
                new Money(rechargeRequest.getCustomRechargeAmount().doubleValue()),
                new Good("会员卡储值", "会员卡储值", ""),
                PayEntry.getPayEntry(rechargeRequest.getPayType()),
                PayTerminal.getPayTerminal(rechargeRequest.getPayTerminal()), "", rechargeRequest.getDeviceInfo(),
                null);
        // The amount is passed again as the original BigDecimal alongside the command, and the
        // merchant user id goes in both inside the command and as a separate argument.
        OrderPayResult orderPayResult = scanPayService.memberCardRecharge(rechargeRequest.getCustomRechargeAmount(), rechargeRequest.getMemberId(), rechargeRequest.getRechargeRuleId(),
            rechargeRequest.getMerchantUserId(),command);
        return ResponseUtils.successCamel(orderPayResult);
    }
}
