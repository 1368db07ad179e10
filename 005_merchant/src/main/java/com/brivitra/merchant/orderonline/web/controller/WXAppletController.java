/*
 * Serves a logged-in merchant's mini-program data. The merchant always comes from the session. Two
 * endpoints read and write the authorizer secret on the same token record, keyed by merchant and
 * product, that the authorization callback maintains. A third reports deployment progress as 1, 2
 * or 3, first filing a product application when the merchant has no audit record for that product.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.AgentProductAuditService;
import com.brivitra.merchant.business.mvc.service.ProductService;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentWXAppletDeploy;
import com.brivinia.partner.platform.model.AgentWXAppletToken;
import com.brivinia.partner.platform.service.applet.AgentWXAppletDeployService;
import com.brivinia.partner.platform.service.applet.AgentWXAppletTokenService;
import com.brivinia.partner.platform.service.constant.AppletConstant;
import com.brivinia.partner.platform.service.constant.AppletDeployConstant;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 小程序信息维护
 *
 */
@Controller
@RequestMapping("/wx-applet")
public class WXAppletController extends BaseController {

    @Autowired
    private AgentWXAppletTokenService agentWXAppletTokenService;
    @Autowired
    private AgentProductAuditService agentProductAuditService;
    @Autowired
    private AgentWXAppletDeployService agentWXAppletDeployService;
    @Autowired
    private ProductService productService;


    /**
     * 查询秘钥
     * @param session session
     * @param appletProductId appletProductId
     * @return response
     */
    @Login
    @ResponseBody
    @RequestMapping(value = "/orderonline/query-appsecrect", method = RequestMethod.POST)
    public Response queryAppSecret(HttpSession session, Long appletProductId) {
        Response response = new Response();
        Long merchantId = getUser(session).getMerchantId();
        // A null or non-positive appletProductId falls back to ORDERONLINE_PRO_ID.
        AgentWXAppletToken appletToken = agentWXAppletTokenService.find(merchantId, appletProductId != null && appletProductId>0 ? appletProductId : AppletConstant.ORDERONLINE_PRO_ID );
        // With no token record the method returns without setting success, carrying only the error
        // message.
        if (null == appletToken) {
            response.setErr_msg("未授权小程序");
            return response;
        }
        response.setSuccess(true);
        // This can be null when the record was created by the authorization callback, which stores
        // no secret.
        response.setData(appletToken.getAuthorizerSecret());
        return response;
    }

    /**
     * 设置秘钥
     * @param request request
     * @param session session
     * @param token token
     * @return response
     */
    @Login
    @ResponseBody
    @RequestMapping(value = "/orderonline/set-appsecrect", method = RequestMethod.POST)
    public Response setpApsecrect(HttpServletRequest request, HttpSession session,
                                  @RequestBody AgentWXAppletToken token) {
        Response response = new Response();
        Long merchantId = getUser(session).getMerchantId();

        // Null, empty and whitespace-only secrets are rejected before any lookup or write.
        if (token == null || StringUtils.isBlank(token.getAuthorizerSecret())) {
            response.setErr_msg("AuthorizerSecret is empty");
            return response;
        }

        // 查询是否有授权
        Long productId = token.getProductId() != null && token.getProductId() > 0 ? token.getProductId() : AppletConstant.ORDERONLINE_PRO_ID;
        // The lookup key uses the body's productId, or ORDERONLINE_PRO_ID when it is null or not
        // positive.
        AgentWXAppletToken appletToken = agentWXAppletTokenService.find(merchantId, productId);

        // Only the secret is copied from the body; any id or merchantId in the body is ignored, so
        // writes always target the session merchant.
        AgentWXAppletToken newToken = new AgentWXAppletToken();
        newToken.setAuthorizerSecret(token.getAuthorizerSecret());

        if (null == appletToken) {
            // 未有授权信息则新增
            newToken.setMerchantId(merchantId);
            newToken.setProductId(productId);
            newToken.setStatus(1);
            newToken.setCreateTime(new Date());
            agentWXAppletTokenService.insertSelective(newToken);
        } else {
            // This update sets no updateTime, unlike the update in the authorization callback.
            newToken.setId(appletToken.getId());
            agentWXAppletTokenService.updateByIdSelective(newToken);
        }

        response.setSuccess(true);
        return response;
    }

    /**
     * 查询部署的进度
     * @param session session
     * @param productId productId
     * @return response
     */
    @ResponseBody
    @Login
    @RequestMapping(value = "/query-progress/{productId}",  produces = "application/json")
    public Response queryOrderonlineAuditProgress(HttpSession session, @PathVariable Long productId) {
        // The response is successful from the start, and every path below only sets data. The
        // mapping names no HTTP method, so any method reaches this handler.
        Response response = new Response(true);
        MerchantUserCommon common = getUser(session);
        Long merchantId = common.getMerchantId();
        // 查询申请表
        AgentProductAudit agentProductAudit = agentProductAuditService.find(merchantId, productId);


        //如果小程序审核记录为空的话，则新增一条记录到审核记录表中。
        if (agentProductAudit == null) {
            // The result of productApply is not inspected, and the deployment lookup runs whether
            // or not an application was just filed.
            productService.productApply(getUserId(session),productId);
        }

        // 查询部署日记表
        AgentWXAppletDeploy deploy = agentWXAppletDeployService.find(merchantId, productId);

        // Progress codes: 3 means a deploy record with DEPLOY_SUCCESS status, 2 means a deploy
        // record with any other status, and 1 means no deploy record.
        if (null != deploy) {
            // Calling equals on the constant means a null status counts as in progress (2) without
            // throwing.
            if (AppletDeployConstant.Status.DEPLOY_SUCCESS.equals(deploy.getStatus())) {
                //小程序发布成功
                response.setData(3);
                return response;
            }
            //小程序部署中
            response.setData(2);
            return response;
        }
        //还没发起过部署
        response.setData(1);
        return response;
    }


}
