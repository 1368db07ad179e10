/*
 * Returns the current version record from MerchantVersionRecodeService to any logged-in caller at
 * /version/all-user-version.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.MerchantVersionRecodeService;
import com.brivinia.partner.platform.model.AgentVersionRecode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 商户版本记录查询
 */
@Controller
@RequestMapping("/version")
public class MerchantVersionController extends BaseController {

    @Autowired
    private MerchantVersionRecodeService merchantVersionRecodeService;

    @RequestMapping(value = "/all-user-version", produces = "application/json")
    @ResponseBody
    @Login
    public Response subAgentLineSelf() throws Exception {
        // The response starts unsuccessful and is set to success only after getNowVersion returns.
        // An exception from the service propagates instead, and a null record is still returned as
        // success with null data.
        Response response=new Response(false);
        AgentVersionRecode result = merchantVersionRecodeService.getNowVersion();
        response.setData(result);
        response.setSuccess(true);
        return response;
    }
}
