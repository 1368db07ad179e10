/*
 * Exposes two JSON endpoints for merchant onboarding. One submits a merchant application and
 * returns the entering URL and external merchant number. The other looks up an existing merchant's
 * registration record. Both handlers follow the same order: hand binding errors to the inherited
 * helper, run the inherited request check, and look up open-application user info for the appid
 * and org id. Each then calls the application or query service and copies its result into a
 * response whose code is "0".
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.application.MerchantRegisterApplication;
import com.brivitra.merchant.business.ddd.application.command.MerchantApplyCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.MerchantQueryCondition;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantQueryDTO;
import com.brivitra.merchant.business.ddd.domain.service.dto.MerchantApplyResult;
import com.brivitra.merchant.business.ddd.query.MerchantRegisterQuery;
import com.brivitra.merchant.business.web.request.MerchantApplyRequest;
import com.brivitra.merchant.business.web.request.MerchantQueryRequest;
import com.brivitra.merchant.business.web.response.MerchantApplyReponse;
import com.brivitra.merchant.business.web.response.MerchantQueryReponse;
import com.brivitra.merchant.openapp.ddd.query.ApplicationQuery;
import com.brivitra.merchant.openapp.ddd.query.conditon.OpenApplicationUserInfoCondition;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MerchantRegisterController extends BaseController {

    @Autowired
    private MerchantRegisterQuery merchantRegisterQuery;

    @Autowired
    private MerchantRegisterApplication merchantRegisterApplication;

    /**
     * Used by both endpoints only for the appid and org id lookup, and its return value is never
     * read in this class.
     */
    @Autowired
    private ApplicationQuery applicationQuery;

    @RequestMapping(value="/merchant-apply",produces="application/json" )
    @ResponseBody
    public Response merchantApply(HttpServletRequest httpServletRequest,
                                     @Valid MerchantApplyRequest merchantApplyRequest,
                                     BindingResult result) {

        // Bean-validation errors from the bound request go to the inherited helper first, before
        // the header check and before any service is touched.
        releaseError(result);

        checkRequest(httpServletRequest);

        // The looked-up user info is not kept, so only what the call itself does matters here. It
        // receives the appid, the org id and a null third argument.
        applicationQuery
                .fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(merchantApplyRequest.getAppid(),merchantApplyRequest.getOrg_id(),null));

        // Arguments are positional, so their order must match the MerchantApplyCommand constructor
        // exactly, or fields such as phone, contact name and email would be swapped silently.
        MerchantApplyCommand merchantApplyCommand = new MerchantApplyCommand(merchantApplyRequest.getAppid(),
                merchantApplyRequest.getOut_merchant_no(),merchantApplyRequest.getOrg_id(),merchantApplyRequest.getMerchant_name(),
                merchantApplyRequest.getMobile_phone(),merchantApplyRequest.getContact_name(),merchantApplyRequest.getEmail(),
                merchantApplyRequest.getAddress(),merchantApplyRequest.getReturn_url());

        MerchantApplyResult merchantApplyResult = merchantRegisterApplication.merchantApply(merchantApplyCommand);

        MerchantApplyReponse merchantApplyReponse = new MerchantApplyReponse();
        // "0" is the success code, set explicitly because the response object is built fresh.
        merchantApplyReponse.setCode("0");
        merchantApplyReponse.setEntering_url(merchantApplyResult.getEnteringUrl());
        merchantApplyReponse.setOut_merchant_no(merchantApplyResult.getOutMerchantNo());

        return merchantApplyReponse;
    }

    @RequestMapping(value="/merchant-query",produces="application/json" )
    @ResponseBody
    public Response merchantQuery(HttpServletRequest httpServletRequest,
                                  @Valid MerchantQueryRequest merchantQueryRequest,
                                  BindingResult result) {

        releaseError(result);

        checkRequest(httpServletRequest);

        applicationQuery
                .fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(merchantQueryRequest.getAppid(),merchantQueryRequest.getOrg_id(),null));

        // The condition carries the external merchant number, the org id and the internal merchant
        // number together.
        MerchantQueryCondition merchantQueryCondition = new MerchantQueryCondition(merchantQueryRequest.getOut_merchant_no(),
                merchantQueryRequest.getOrg_id(),merchantQueryRequest.getMerchant_no());

        MerchantQueryDTO merchantQueryDTO =  merchantRegisterQuery.merchantQuery(merchantQueryCondition);

        // No matching record is turned into a ParameterException saying the external or internal
        // merchant number is wrong, rather than a response with empty fields.
        if (merchantQueryDTO == null) {
            throw new ParameterException("外部商户号或者商户号有误");
        }

        MerchantQueryReponse merchantQueryReponse = new MerchantQueryReponse();
        merchantQueryReponse.setEntering_url(merchantQueryDTO.getEnteringUrl());
        merchantQueryReponse.setMerchant_no(merchantQueryDTO.getMerchantNo());
        merchantQueryReponse.setOut_merchant_no(merchantQueryDTO.getOutMerchantNo());
        // A numeric status such as 2 becomes "2", and a missing status stays null instead of
        // becoming the text "null".
        merchantQueryReponse.setStatus(merchantQueryDTO.getStatus() != null?String.valueOf(merchantQueryDTO.getStatus()):null);
        merchantQueryReponse.setCode("0");

        return merchantQueryReponse;
    }

}
