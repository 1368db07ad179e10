/*
 * Runs both ends of a merchant's WeChat mini-program authorization. orderonlineToAuth builds a URL
 * on one of two provider hosts and returns it as data. The URL carries the product id, the
 * merchant id, the URL-encoded configured callback URL and the applet product id.
 * orderonlineAuthCallback takes the authorizer appid and refresh token and either updates or
 * inserts the token record keyed by merchant and product. It then redirects the browser to the
 * front-end applet page with that pair's audit record as URL-encoded JSON. The fields hold only
 * configuration and injected services, so the handlers share no mutable state.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.brivitra.commons.JacksonUtils;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.AgentProductAuditService;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentWXAppletToken;
import com.brivinia.partner.platform.service.applet.AgentWXAppletTokenService;
import com.brivinia.partner.platform.service.constant.AppletConstant;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.WebUtils;

/**
 * 微信小程序授权
 *
 */
@Controller
@RequestMapping("/wx-applet")
public class WXAppletAuthController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(WXAppletAuthController.class);

    /**
     * Defaults to an empty string when the property is absent, so the callbackUrl parameter is
     * then empty.
     */
    @Value("${wx.orderonline.auth.callback.url:}")
    private String authCallBackUrl;

    @Autowired
    private AgentProductAuditService agentProductAuditService;

    @Autowired
    private AgentWXAppletTokenService agentWXAppletTokenService;

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private Environment env;

    /**
     * 特定服务商的 product id
     */
    private static final Integer SR_PRODUCT_ID = 10035;

    private static final String CJ_APPLET_HOST = "http://applet.provider-a.example";

    private static final String SR_APPLET_HOST = "http://applet.provider-b.example";

    /**
     * 授权跳转的路径
     */
    private static final String APPLET_AUTH_PATH = "/applet-auth/orderonline?productId=%1$d&merchantId=%2$d&callbackUrl=%3$s&appletProductId=%4$s";

    /**
     * 点击授权微信小程序按钮
     *
     * @return 授权跳转地址
     */
    @Login
    @ResponseBody
    @RequestMapping(value = "/orderonline/to-auth", method = RequestMethod.POST)
    public Response orderonlineToAuth(HttpServletRequest request, Long appletProductId) {

        Response resp = new Response();
        MerchantUserCommon merchantUserCommon = (MerchantUserCommon) WebUtils.getSessionAttribute(request, "session.user");
        Long merchantId = merchantUserCommon.getMerchantId();
        // Comes from the environment with a default of "0"; a non-numeric value throws
        // NumberFormatException before any URL is built.
        Integer productId = Integer.valueOf(env.getProperty("CUSTOMER_PRODUCT_ID", "0"));

        //跳转路径
        String appletAuthUrl = "";
        // Integer.equals compares values, so only 10035 selects the provider-b host; every other
        // value, including the default 0, selects provider-a.
        if (SR_PRODUCT_ID.equals(productId)) {
            appletAuthUrl = SR_APPLET_HOST + APPLET_AUTH_PATH;
        } else {
            appletAuthUrl = CJ_APPLET_HOST + APPLET_AUTH_PATH;
        }

        String callbackurl = null;
        try {
            // The value is encoded so its ':', '/' and '?' don't break the outer query string.
            // UTF-8 is a charset every JVM must support, so the catch branch does not run in
            // practice.
            callbackurl = URLEncoder.encode(authCallBackUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String redirectUrl = String.format(appletAuthUrl, productId, merchantId, callbackurl, appletProductId);
        log.info(redirectUrl);
        resp.setSuccess(true);
        // The URL goes back as response data, not as a redirect, so the client performs the
        // navigation.
        resp.setData(redirectUrl);
        return resp;
    }

    /**
     * 授权回调
     *
     * @param authorizer_appid         授权方appid
     * @param authorizer_refresh_token 刷新token
     * @return redirect
     */
    @RequestMapping("/orderonline/auth-callback")
    public String orderonlineAuthCallback(HttpServletRequest request, @RequestParam Long merchantId, @RequestParam String authorizer_appid,
                                          @RequestParam String authorizer_refresh_token, @RequestParam(required = false) Long appletProductId) {

        log.info("小程序服务回调返回信息:merchantId={}orderonline/auth-callback?,authorizer_appid={}", merchantId, authorizer_appid);

        Long PRODUCT_ID;
        // A null, zero or negative appletProductId falls back to ORDERONLINE_PRO_ID, so a missing
        // parameter maps to the default product.
        if (appletProductId != null && appletProductId > 0L) {
            PRODUCT_ID = appletProductId;
        } else {
            PRODUCT_ID = AppletConstant.ORDERONLINE_PRO_ID;
        }
        // 查询小程序授权表
        AgentWXAppletToken token = agentWXAppletTokenService.find(merchantId, PRODUCT_ID);

        AgentWXAppletToken newToken = new AgentWXAppletToken();
        newToken.setAuthorizerRefreshToken(authorizer_refresh_token);
        newToken.setAuthorizerAppid(authorizer_appid);

        // Whether a record exists for this merchant and product decides between update and insert,
        // so each pair keeps a single token row here.
        if (token != null) {
            // 更新授权信息
            newToken.setId(token.getId());
            // An update carries only the id, the new appid, the refresh token and updateTime;
            // merchant, product and status stay untouched.
            newToken.setUpdateTime(new Date());
            agentWXAppletTokenService.updateByIdSelective(newToken);

        } else {
            // 新增授权信息
            newToken.setMerchantId(merchantId);
            newToken.setProductId(PRODUCT_ID);
            // New records start with status 1, the same value the secret-setting endpoint uses
            // when it inserts.
            newToken.setStatus(1);
            newToken.setCreateTime(new Date());
            agentWXAppletTokenService.insertSelective(newToken);
        }

        // 查询小程序审核信息
        AgentProductAudit agentProductAudit = agentProductAuditService.find(merchantId, PRODUCT_ID);

        String params = "";
        try {
            // The audit record is serialized to JSON and URL-encoded so it survives as a single
            // query value.
            params = URLEncoder.encode(JacksonUtils.toJson(objectMapper, agentProductAudit), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The "redirect:" prefix makes Spring MVC send an HTTP redirect. The search parameter
        // comes after '#', so it stays in the fragment for the front-end router and is not sent to
        // the server.
        return "redirect:/#/main/product/applet?search=" + params;
    }

}
