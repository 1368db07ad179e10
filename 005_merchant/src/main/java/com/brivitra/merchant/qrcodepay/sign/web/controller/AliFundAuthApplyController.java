/*
 * Serves Alipay fund-authorization endpoints under /ali-fund-auth: apply, view status, fetch the
 * authorization URL and confirm signing. Each of these requires login plus its own permission code
 * and is keyed by the session user's id. The application service carries the writes and the query
 * service the reads. The /auth callback has no login or permission annotation and answers with a
 * rendered view rather than JSON.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.qrcodepay.pay.web.response.AliAuthMerchantSignInfoResponse;
import com.brivitra.merchant.qrcodepay.sign.ddd.application.AliFundAuthApplyApplication;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.AliFundAuthApplyQuery;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.dto.AliAuthMerchantSignInfoDTO;
import com.brivitra.polypay.GenerateResponse;

import javax.servlet.http.HttpSession;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>
 *  前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/ali-fund-auth")
public class AliFundAuthApplyController extends BaseController {

    /**
     * Handles the writes: the apply request, sign confirmation and the authorization callback.
     */
    @Autowired
    private AliFundAuthApplyApplication aliFundAuthApplyApplication;

    /**
     * Handles the reads: current authorization status and the authorization URL.
     */
    @Autowired
    private AliFundAuthApplyQuery aliFundAuthApplyQuery;

    /**
     * 支付宝资金授权申请接口
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/apply", produces = "application/json")
    @Login
    @Permissions("1406")
    public Response aliFundAuthApply(HttpSession httpSession){
        // The second argument is always null from this endpoint. A failure propagates as an
        // exception rather than an unsuccessful response.
        aliFundAuthApplyApplication.aliFundAuthApply(getUserId(httpSession), null);
        return ResponseUtils.success();
    }

    /**
     * 支付宝界面授权信息
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/info", produces = "application/json")
    @Login
    @Permissions("1407")
    public Response aliFundAuthInfo(HttpSession httpSession){
        // If the query returns null, the next line throws NullPointerException.
        AliAuthMerchantSignInfoDTO aliAuthMerchantSignInfoDTO = aliFundAuthApplyQuery.aliFundAuthInfo(getUserId(httpSession));
        AliAuthMerchantSignInfoResponse aliAuthMerchantSignInfoResponse = new AliAuthMerchantSignInfoResponse();
        aliAuthMerchantSignInfoResponse.setIsCanPay(aliAuthMerchantSignInfoDTO.getIsCanPay());
        // The setter converts the stored status into the response enum's numbering; for example, a
        // stored 3 becomes 2.
        aliAuthMerchantSignInfoResponse.setSignStatus(aliAuthMerchantSignInfoDTO.getSignStatus());
        return ResponseUtils.success(aliAuthMerchantSignInfoResponse);
    }

    /**
     * 支付宝资金授权申请url地址
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/auth-url", produces = "application/json")
    @Login
    @Permissions("1408")
    public Response getAuthUrl(HttpSession httpSession){
        // The URL built by the query service for the session user becomes the response data
        // unchanged.
        return ResponseUtils.success(aliFundAuthApplyQuery.getAuthUrl(getUserId(httpSession)));
    }

    /**
     * 点击同意协议，开始签约调用
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/confirm-sign", produces = "application/json")
    @Login
    @Permissions("1409")
    public Response confirmSign(HttpSession httpSession){
        // Success is returned once the call completes without throwing.
        aliFundAuthApplyApplication.confirmSign(getUserId(httpSession));
        return ResponseUtils.success();
    }

    /**
     * 支付宝资金授权回调
     * @param modelAndView
     * @param merchantNum
     * @param generateResponse
     * @return
     */
    @RequestMapping(value = "/auth")
    public ModelAndView authCallback(ModelAndView modelAndView,
                                     @NotEmpty(message = "授权通知商户号 is null") String merchantNum,
                                     GenerateResponse generateResponse){
        // Any exception from the callback is caught, so the caller always gets a page. On failure
        // that page is error/error with the exception message in place of ali-success.
        try {
            aliFundAuthApplyApplication.authCallback(merchantNum, generateResponse);
            modelAndView.setViewName("ali-success");
        }catch (Exception e){
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", e.getMessage());
            e.printStackTrace();
        }
        return modelAndView;
    }
}
