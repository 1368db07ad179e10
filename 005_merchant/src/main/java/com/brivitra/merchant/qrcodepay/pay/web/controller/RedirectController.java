/*
 * Builds redirects that start WeChat OAuth2 web authorization for QR-code payment pages.
 * payQrcodeRedirect hands the form and a browser type to RedirectService and sends the client to
 * the URL it returns. Three auth endpoints expand an authorize-URL template on weixinApiHost. The
 * isv endpoint takes its appId from PublicConfigApplication, while the third-party and merchant
 * endpoints use the authorizer appid from WxPublicUserInfoQuery, and the third-party form also
 * adds component_appid. A test callback echoes request details as plain text, and a static main
 * prints an expanded template.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PublicConfigApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PublicConfigCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PublicConfigResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.WxPublicUserInfoQuery;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.dto.WxPublicUserInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.RedirectService;
import com.brivitra.merchant.qrcodepay.pay.web.request.PayQrcodeRedirectForm;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.DefaultUriTemplateHandler;
import org.springframework.web.util.UriUtils;

/**
 *
 * 处理商家提供的二维码超链接
 *
 **/

@Controller
@RequestMapping("/redirect")
public class RedirectController {

    private static final Logger log = LoggerFactory.getLogger(RedirectController.class);

    @Autowired
    private RedirectService redirectService;

    @Autowired
    private PublicConfigApplication publicConfigApplication;

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private WxPublicUserInfoQuery wxPublicUserInfoQuery;

    @Value("${merchant.web.domain:}")
    private String merchantDomain;

    /**
     * This value defaults to an empty string when the property is absent. It fills
     * {COMPONENT_APPID} in the third-party template.
     */
    @Value("${wx.public.appId:}")
    private String thirdPartyComponentAppid;

    /**
     * This host has no default. It is prefixed to each template path, so it must supply everything
     * in front of "/connect/oauth2/authorize".
     */
    @Value("${weixin.api.host}")
    private String weixinApiHost;


    /**
     * 微信网页授权URL模板
     */
    private static String wxAuthUrlTemplate = "/connect/oauth2/authorize?appid={APPID}" +
            "&redirect_uri={REDIRECT_URI}" +
            "&response_type=code&scope={SCOPE}" +
            "&state={STATE}#wechat_redirect";

    /**
     * 第三方平台代公众号发起网页授权URL模板
     */
    private static String wxThirdPartyAuthUrlTemplate = "/connect/oauth2/authorize?appid={APPID}" +
            "&redirect_uri={REDIRECT_URI}" +
            "&response_type=code&scope={SCOPE}" +
            "&state={STATE}" +
            "&component_appid={COMPONENT_APPID}" +
            "#wechat_redirect";

    /**
     * 用户获取openid的重定向
     */
    @RequestMapping(value = "/pay-qrcode-redirect")
    public ModelAndView payQrcodeRedirect(HttpServletResponse response, HttpServletRequest request,
                                          PayQrcodeRedirectForm payQrcodeRedirectForm) {
        try {
            // When fromVip is "1", the real User-Agent is discarded and the service receives the
            // fixed browser type "MicroMessenger" whatever client sent the request.
            String fromVip = request.getParameter("fromVip");
            String browserType = request.getHeader("User-Agent");
            if("1".equals(fromVip)) {
                browserType = "MicroMessenger";
            }
            // 1、获取微信授权URL
            String authUrl = redirectService.getPayQrcodeSendAuthUrl(payQrcodeRedirectForm.toPayQrcodeRedirectInfo(browserType),
                    payQrcodeRedirectForm.getId());
            // If the service returns null, no redirect is sent and the method falls through to
            // return null.
            if(authUrl != null) {
                response.sendRedirect(authUrl);
            }
        } catch (Exception e) {
            // Any exception, whether from building the URL or from sendRedirect, is turned into
            // the "error/error" view with the exception message under "message".
            ModelAndView modelAndView = new ModelAndView();
            modelAndView.setViewName("error/error");
            String message = e.getMessage();
            modelAndView.addObject("message", message);
            return modelAndView;
        }
        // The response was already redirected or deliberately left alone, so no view is returned.
        return null;
    }

    /**
     * isv的微信认证重定向地址
     * @param merchantId 所属商家ID
     * @param scope 授权作用域
     * @param redirectUrl 重定向的地址
     */
    @RequestMapping(value = "/isv-wx-auth")
    public ModelAndView isvWxAuthRedirect(@RequestParam Long merchantId,
                                                    @RequestParam(defaultValue = "snsapi_base") String scope,
                                                    @RequestParam String redirectUrl){
        // isv公众号授权
        PublicConfigCommand command = new PublicConfigCommand(new MerchantId(merchantId), PayEntry.WXPAY);
        // The appId comes from the merchant's WXPAY public-account configuration.
        PublicConfigResult result = publicConfigApplication.publicConfig(command);

        // The template is expanded with this marker in place of the redirect URL, and the marker
        // is then swapped for UriUtils.encode output. That way the whole URL is percent-encoded by
        // one rule (":" to %3A, "/" to %2F, "?" to %3F, "=" to %3D) instead of by the template
        // handler's own encoding.
        String urlReplace = "REDIRECT_URL_REPLACE";

        DefaultUriTemplateHandler defaultUriTemplateHandler = new DefaultUriTemplateHandler();
        // The positional values fill {APPID}, {REDIRECT_URI}, {SCOPE} and {STATE} in that order,
        // and the state is always empty.
        String authUrl = defaultUriTemplateHandler.expand(weixinApiHost + wxAuthUrlTemplate,
                new Object[]{result.getAppId(), urlReplace, scope, ""}).toString();

        try {
            // If encoding throws, only a stack trace is printed and the literal marker stays in
            // the redirect URL.
            authUrl = StringUtils.replace(authUrl, urlReplace, UriUtils.encode(redirectUrl, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The "redirect:" view prefix makes Spring MVC answer with an HTTP redirect to authUrl.
        return new ModelAndView("redirect:"+ authUrl);
    }



    /**
     * 我们的第三方平台微信认证地址
     * @param merchantId 所属商家ID
     * @param scope 授权作用域
     * @param redirectUrl 重定向的地址
     */
    @RequestMapping(value = "/thirdparty-wx-auth")
    public ModelAndView thirdPartyWxAuthRedirect(@RequestParam Long merchantId,
                                  @RequestParam(defaultValue = "snsapi_base") String scope,
                                  @RequestParam String redirectUrl) {
        // A null result means the merchant's public account has no authorization record, and the
        // request fails with BaseException instead of redirecting.
        WxPublicUserInfoDTO wxPublicUserInfoDTO = wxPublicUserInfoQuery.queryByMerchantId(merchantId);

        if (wxPublicUserInfoDTO == null) {
            throw new BaseException("", "商户公众号未授权给微信第三方平台");
        }

        String urlReplace = "REDIRECT_URL_REPLACE";

        DefaultUriTemplateHandler defaultUriTemplateHandler = new DefaultUriTemplateHandler();
        // A fifth value fills {COMPONENT_APPID}. It is an empty string when the property is unset.
        String authUrl = defaultUriTemplateHandler.expand(weixinApiHost + wxThirdPartyAuthUrlTemplate,
                new Object[]{wxPublicUserInfoDTO.getAuthorizerAppid(), urlReplace, scope, "", thirdPartyComponentAppid}).toString();

        try {
            authUrl = StringUtils.replace(authUrl, urlReplace, UriUtils.encode(redirectUrl, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new ModelAndView("redirect:"+ authUrl);
    }



    /**
     * 商户公众号微信认证地址
     * @param merchantId 所属商家ID
     * @param scope 授权作用域
     * @param redirectUrl 重定向的地址
     */
    @RequestMapping(value = "/merchant-wx-auth")
    public ModelAndView merchantWxAuthRedirect(@RequestParam Long merchantId,
                                                 @RequestParam(defaultValue = "snsapi_base") String scope,
                                                 @RequestParam String redirectUrl) {
        // This endpoint uses the same authorization lookup and null check as the third-party
        // endpoint.
        WxPublicUserInfoDTO wxPublicUserInfoDTO = wxPublicUserInfoQuery.queryByMerchantId(merchantId);

        if (wxPublicUserInfoDTO == null) {
            throw new BaseException("", "商户公众号未授权给微信第三方平台");
        }

        DefaultUriTemplateHandler defaultUriTemplateHandler = new DefaultUriTemplateHandler();
        // Here redirectUrl goes straight into the template with no marker step, so it is encoded
        // by the template handler's rules rather than UriUtils.encode. It can therefore come out
        // different from the other two auth endpoints.
        URI uri = defaultUriTemplateHandler.expand(weixinApiHost + wxAuthUrlTemplate,
                new Object[]{wxPublicUserInfoDTO.getAuthorizerAppid(), redirectUrl, scope, ""});

        return new ModelAndView("redirect:"+ uri.toString());
    }

    /**
     * 微信认证后跳转地址,为了测试方便
     */
    @RequestMapping(value = "/test/wx-auth/callback")
    public void callbackWxIsvAuthRedirect(HttpServletRequest request, HttpServletResponse response){
        // The client identity, address, host and port are written as plain text lines, then a
        // separator, then the full request URL and query string. An IOException from getWriter is
        // only printed.
        try {
            PrintWriter pw = response.getWriter();
            pw.println(request.getRemoteUser());
            pw.println(request.getRemoteAddr());
            pw.println(request.getRemoteHost());
            pw.println(request.getRemotePort());
            pw.println("--------");
            pw.println(request.getRequestURL());
            pw.println(request.getQueryString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This entry point runs apart from any request. It expands the template without weixinApiHost
     * and prints the resulting relative URI.
     */
    public static void main(String[] args) {
        DefaultUriTemplateHandler defaultUriTemplateHandler = new DefaultUriTemplateHandler();
        URI uri = defaultUriTemplateHandler.expand(wxAuthUrlTemplate,
                new Object[]{"xxxxxxaaappid", "http://www.baidu.com?www=2323&fww=2", "snsapi_base", "state123456"});
        System.out.println(uri);

    }
}
