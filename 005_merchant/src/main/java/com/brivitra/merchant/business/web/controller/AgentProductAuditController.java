/*
 * Returns the audit record of one product for the merchant of the session user. The service is
 * queried with the session merchant ID and the product ID from the path.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.AgentProductAuditService;
import com.brivinia.partner.platform.model.AgentProductAudit;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/product-audit")
public class AgentProductAuditController extends BaseController {

    @Autowired
    private AgentProductAuditService agentProductAuditService;

    @RequestMapping(value = "/query-audit-progress/{productId}", produces = "application/json")
    @ResponseBody
    @Login
    public Response queryOrderonlineAuditProgress(HttpSession session, @PathVariable Long productId) {
        // Success is set up front, so the reply reports success even when find returns null; data
        // is then left out of the JSON by NON_NULL.
        Response response = new Response(true);
        MerchantUserCommon common = getUser(session);
        // The merchant ID comes from the session, not the request, and goes to find together with
        // the product ID.
        AgentProductAudit agentProductAudit = agentProductAuditService.find(common.getMerchantId(), productId);
        response.setData(agentProductAudit);
        return response;
    }

}
