/*
 * Accepts an advice submission from a merchant user. The bound CustomerAdviceCommon is validated
 * first. The caller's merchant user id is then looked up from the request's token header through
 * RedisService, and both the id and the advice are handed to AppAdviceService.addCustomerAdvice.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.AppAdviceService;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.business.mvc.service.command.CustomerAdviceCommon;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/advice/app")
public class AppAdviceController {

    @Autowired
    private RedisService redisService;

    @Autowired
    private AppAdviceService appAdviceService;

    /**
     * 商家用户提交意见
     * @param request
     * @return
     */
    @RequestMapping(value = "/customer-advice", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    public Response addCustomerAdvice(HttpServletRequest request, @Valid CustomerAdviceCommon customerAdviceCommon, BindingResult result)throws Exception{
        // Starts as a failure and is switched to success only after the service call returns; any
        // exception thrown on the way propagates, and this object is never returned.
        Response response = new Response(false);
        // Only the first validation error's default message is reported, so with two failing
        // fields the second message is dropped.
        if (result.hasErrors()){
               throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
            appAdviceService.addCustomerAdvice(redisService.getMerchantUserID(
                request.getHeader("token")),customerAdviceCommon);
        response.setSuccess(true);
        return response;
    }
}
