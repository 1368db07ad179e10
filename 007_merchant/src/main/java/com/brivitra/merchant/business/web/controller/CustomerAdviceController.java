/*
 * Accepts a suggestion from a logged-in merchant user and stores it through CustomerAdviceService;
 * the user id is taken from the request's token via RedisService.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.CustomerAdviceService;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivinia.partner.platform.model.AgentCustomerAdvice;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/advice")
public class CustomerAdviceController extends BaseController{

    @Autowired
    private CustomerAdviceService customerAdviceService;

    @Autowired
    private RedisService redisService;
    /**
     *  添加客户建议
     */
    @RequestMapping(value = "/add", produces = "application/json")
    @ResponseBody
    @Token
    public Response addCustomerAdvice (AgentCustomerAdvice  customerAdvice, HttpServletRequest request) throws Exception {
        // Overwrites any merchantUserId bound from request parameters with the one resolved from
        // the "token" header.
        customerAdvice.setMerchantUserId(redisService.getMerchantUserID(request.getHeader("token")));
        Response response = new Response(true);
        // If the service throws, the exception propagates and the prepared success response is
        // never returned.
        customerAdviceService.addCustomerAdvice(customerAdvice);
        return response;
    }
}
