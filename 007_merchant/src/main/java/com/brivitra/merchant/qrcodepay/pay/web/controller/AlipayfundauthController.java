/*
 * Exposes six token-checked JSON endpoints under /app/authorization that freeze funds for a
 * pre-authorisation and later complete it. Each comes in network, store and clerk variants whose
 * bodies are identical, so they differ only in path and required permission code. Freeze handlers
 * copy the request into a FreezeAliPayFundAuthCommand and set the merchant user id resolved from
 * the "token" header. They then reject unsupported auth codes, call the application service and
 * use the returned order id to read the freeze info back through AlipayfundauthsQuery. Pay
 * handlers read a JSON body, set the same merchant user id and return an empty success once the
 * service call finishes.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.AliPayFundAuthApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliPayFundAuthPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.FreezeAliPayFundAuthCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.FreezeInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.AlipayfundauthsQuery;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.web.request.AliPayFundAuthPayRequest;
import com.brivitra.merchant.qrcodepay.pay.web.request.FreezAlipayfundautheRequest;
import com.brivitra.merchant.qrcodepay.pay.web.response.FreezeInfoResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app/authorization")
public class AlipayfundauthController extends BaseController{

        /**
         * aliPayFundAuthApplication carries out freeze and pay commands, while
         * alipayfundauthsQuery only reads freeze results back by order id.
         */
        @Autowired
        private AliPayFundAuthApplication aliPayFundAuthApplication;
        @Autowired
        private AlipayfundauthsQuery alipayfundauthsQuery;
        /**
         * 网络预授权
         */
        @RequestMapping(value = "/freeze", produces = "application/json")
        @ResponseBody
        @Token
        @Permissions("015101")
        public Response alipayfundauthFreeze(FreezAlipayfundautheRequest freezAlipayfundautheRequest, HttpServletRequest request) {
            // The freeze request has no @RequestBody, so Spring binds it from request parameters,
            // whereas the pay endpoints read a JSON body.
            FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand = new FreezeAliPayFundAuthCommand();
            // copyProperties matches properties by name and compatible type, so request fields
            // without a same-named command property are dropped.
            BeanUtils.copyProperties(freezAlipayfundautheRequest, freezeAliPayFundAuthCommand);
            // The merchant user id is set after the copy, so the value derived from the token
            // header replaces anything copied from the request.
            freezeAliPayFundAuthCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
            // The check runs on the copied command before the application call, so a rejected code
            // throws before any freeze is attempted.
            checkAuthCode(freezeAliPayFundAuthCommand.getAuthCode());
            // The freeze returns the id of the order it produced, and the query on the next line
            // needs that id, so the two calls must stay in this order.
            Long orderId = aliPayFundAuthApplication.aliPayFundAuthFreeze(freezeAliPayFundAuthCommand);
            FreezeInfoDTO freezeInfoDTO = alipayfundauthsQuery.freezeInfo(orderId);
            FreezeInfoResponse freezeInfoResponse=new FreezeInfoResponse();
            // Freeze info reaches the client only through same-named properties of
            // FreezeInfoResponse.
            BeanUtils.copyProperties(freezeInfoDTO,freezeInfoResponse);
            return ResponseUtils.success(freezeInfoResponse);
        }
        /**
         *  门店预授权
         */
        @RequestMapping(value = "/store-freeze", produces = "application/json")
        @ResponseBody
        @Token
        @Permissions("015201")
        public Response alipayfundauthFreezeStore(FreezAlipayfundautheRequest freezAlipayfundautheRequest, HttpServletRequest request) {
            // Store variant of the network freeze flow, with the same steps and order and only
            // permission 015201 differing.
            FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand = new FreezeAliPayFundAuthCommand();
            BeanUtils.copyProperties(freezAlipayfundautheRequest, freezeAliPayFundAuthCommand);
            freezeAliPayFundAuthCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
            checkAuthCode(freezeAliPayFundAuthCommand.getAuthCode());
            Long orderId = aliPayFundAuthApplication.aliPayFundAuthFreeze(freezeAliPayFundAuthCommand);
            FreezeInfoDTO freezeInfoDTO = alipayfundauthsQuery.freezeInfo(orderId);
            FreezeInfoResponse freezeInfoResponse=new FreezeInfoResponse();
            BeanUtils.copyProperties(freezeInfoDTO,freezeInfoResponse);
            return ResponseUtils.success(freezeInfoResponse);
        }
    /**
     * 店员预授权
     */
        @RequestMapping(value = "/clerk-freeze", produces = "application/json")
        @ResponseBody
        @Token
        @Permissions("015301")
        public Response alipayfundauthFreezeClerk(FreezAlipayfundautheRequest freezAlipayfundautheRequest, HttpServletRequest request) {
            // Clerk variant of the same freeze flow, guarded by permission 015301.
            FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand = new FreezeAliPayFundAuthCommand();
            BeanUtils.copyProperties(freezAlipayfundautheRequest, freezeAliPayFundAuthCommand);
            freezeAliPayFundAuthCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
            checkAuthCode(freezeAliPayFundAuthCommand.getAuthCode());
            Long orderId = aliPayFundAuthApplication.aliPayFundAuthFreeze(freezeAliPayFundAuthCommand);
            FreezeInfoDTO freezeInfoDTO = alipayfundauthsQuery.freezeInfo(orderId);
            FreezeInfoResponse freezeInfoResponse=new FreezeInfoResponse();
            BeanUtils.copyProperties(freezeInfoDTO,freezeInfoResponse);
            return ResponseUtils.success(freezeInfoResponse);
        }
    /**
     * 网络完成预授权
     */
        @RequestMapping(value = "/pay", produces = "application/json")
        @ResponseBody
        @Token
        @Permissions("015102")
        public Response aliPayFundAuthPayCommand(@RequestBody AliPayFundAuthPayRequest aliPayFundAuthPayRequest, HttpServletRequest request) {
            // Completion reads a JSON body and takes the merchant user id from the token header,
            // set after the copy for the same reason as in the freeze handlers.
            AliPayFundAuthPayCommand aliPayFundAuthPayCommand=new AliPayFundAuthPayCommand();
            BeanUtils.copyProperties(aliPayFundAuthPayRequest,aliPayFundAuthPayCommand);
            aliPayFundAuthPayCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
            // The service's result is not used, so the response carries no data and reports
            // success whenever this call returns without throwing.
            aliPayFundAuthApplication.aliPayFundAuthPayCommand(aliPayFundAuthPayCommand);
            return ResponseUtils.success();
        }
    /**
     * 门店完成预授权
     */
        @RequestMapping(value = "/store-pay", produces = "application/json")
        @ResponseBody
        @Token
        @Permissions("015202")
        public Response aliPayFundAuthPayCommandStore(@RequestBody AliPayFundAuthPayRequest aliPayFundAuthPayRequest, HttpServletRequest request) {
            // Store completion, identical to the network one apart from permission 015202.
            AliPayFundAuthPayCommand aliPayFundAuthPayCommand=new AliPayFundAuthPayCommand();
            BeanUtils.copyProperties(aliPayFundAuthPayRequest,aliPayFundAuthPayCommand);
            aliPayFundAuthPayCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
            aliPayFundAuthApplication.aliPayFundAuthPayCommand(aliPayFundAuthPayCommand);
            return ResponseUtils.success();
        }
    /**
     * 店员完成预授权
     */
        @RequestMapping(value = "/clerk-pay", produces = "application/json")
        @ResponseBody
        @Token
        @Permissions("015302")
        public Response aliPayFundAuthPayCommandClerk(@RequestBody AliPayFundAuthPayRequest aliPayFundAuthPayRequest, HttpServletRequest request) {
            // Clerk completion, identical apart from permission 015302.
            AliPayFundAuthPayCommand aliPayFundAuthPayCommand=new AliPayFundAuthPayCommand();
            BeanUtils.copyProperties(aliPayFundAuthPayRequest,aliPayFundAuthPayCommand);
            aliPayFundAuthPayCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
            aliPayFundAuthApplication.aliPayFundAuthPayCommand(aliPayFundAuthPayCommand);
            return ResponseUtils.success();
        }
    /**
     * Rejects a null or empty code with one message, and any code whose first two characters are
     * 10 through 15 with a message that pre-authorisation supports only Alipay payment. For
     * example, "134567" has prefix "13" and is rejected, while "284567" has prefix "28" and
     * passes.
     */
    private void checkAuthCode(String authCode) {
        if (authCode == null || "".equals(authCode)) {
            throw new ArgumentFormatWrongException("用户授权码不能为空");
        }
        // The length guard avoids a substring exception: a one-character code such as "1" is
        // compared whole and can never equal a two-character prefix, so it passes.
        String code = authCode.length() < 2 ? authCode : authCode.substring(0, 2);
        if ("10".equals(code) || "11".equals(code) || "12".equals(code) || "13".equals(code) || "14".equals(code) || "15".equals(code)) {
            throw new ArgumentFormatWrongException("预授权只支持支付宝付款");
        }
    }


}
