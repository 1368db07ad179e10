/*
 * Declares the app-side customer advice contract: a single POST endpoint under
 * /business-app-advice-service that takes an AddCustomerAdviceRequest and returns nothing.
 * AppAdviceServiceClient extends it to make the same call remotely.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.service.request.AddCustomerAdviceRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/business-app-advice-service")
public interface AppAdviceService {

    /**
     * 客户在app端提交建议
     * @param request
     * @throws Exception
     */
    @RequestMapping(value = "/add-customer-advice",method = RequestMethod.POST)
    void addCustomerAdvice(AddCustomerAdviceRequest request) throws Exception;
}
