/*
 * Spring MVC mapped interface that serves merchant information, a manager record and an agent
 * role. All three operations are POST endpoints under the /business-access-token-query prefix.
 */
package com.brivitra.merchant.openapp.ddd.query;

import com.brivitra.merchant.openapp.ddd.query.condition.OpenIdUserCondition;
import com.brivitra.merchant.openapp.ddd.query.dto.MerchantInformationDTO;
import com.brivitra.merchant.openapp.ddd.query.request.GetManangerInfoReq;
import com.brivinia.partner.platform.model.AgentManager;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/business-access-token-query")
public interface AccessTokenQuery {
    @RequestMapping(value = "/find-merchantinfo", method = RequestMethod.POST)
    MerchantInformationDTO findMerchantInformation(OpenIdUserCondition condition);


    @RequestMapping(value = "/get-managerinfo", method = RequestMethod.POST)
    AgentManager getManagerInfo(GetManangerInfoReq req);

    /**
     * Takes the same GetManangerInfoReq as getManagerInfo, but returns the role as a plain string
     * rather than an AgentManager.
     */
    @RequestMapping(value = "/get-agentrole", method = RequestMethod.POST)
    String getAgentRole(GetManangerInfoReq req);

}
