package com.brivitra.merchant.business.mvc.service;

import com.brivinia.partner.platform.model.AgentCustomerAdvice;

/**
 *  客户建议
 */
public interface CustomerAdviceService {

    /**
     * 客户建议：保存
     * @param agentCustomerAdvice {@link AgentCustomerAdvice}
     * @throws Exception 自定义异常
     */
    void addCustomerAdvice(AgentCustomerAdvice agentCustomerAdvice)throws Exception;
}
