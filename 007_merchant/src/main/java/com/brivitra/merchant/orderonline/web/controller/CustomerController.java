/*
 * Handles customer login for the order-online mini program at /orderonline/wxapp/customer/login.
 * The endpoint carries no @Token. It passes the binding result to the inherited releaseError,
 * packs the table id, code and scene from the form into a LoginCommand, and returns whatever
 * CustomerApplication.login yields as the data of a successful Response.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.orderonline.application.customer.CustomerApplication;
import com.brivitra.merchant.orderonline.application.customer.LoginCommand;
import com.brivitra.merchant.orderonline.web.request.CustomerLoginForm;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 小程序点餐客户Controller
 */
@Controller
@RequestMapping("/orderonline/wxapp/customer")
public class CustomerController extends BaseController {

    @Autowired
    private CustomerApplication customerApplication;

    /**
     * 扫桌台小程序码登录
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    public Response login(@Validated @RequestBody CustomerLoginForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        // Created before login runs; if login throws, the exception propagates and this response
        // is never returned.
        Response response = new Response(true);
        LoginCommand command = new LoginCommand(form.getTableId(), form.getCode(), form.getScene());
        response.setData(customerApplication.login(command));
        return response;
    }
}
