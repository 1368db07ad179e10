package com.brivitra.merchant.business.mvc.service;

import com.brivinia.partner.platform.model.AgentCustomerAdvice;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 客户建议Service
 */
@RequestMapping("/business-customer-advice-service")
public interface CustomerAdviceService {


    /**
     * 添加客户建议
     * @throws Exception
     */
    @RequestMapping(value = "/add-customer-advice",method = RequestMethod.POST)
    public void addCustomerAdvice(AgentCustomerAdvice customerAdvice) throws Exception;
}
