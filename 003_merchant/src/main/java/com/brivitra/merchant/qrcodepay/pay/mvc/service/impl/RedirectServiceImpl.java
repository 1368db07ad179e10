/*
 * Builds the redirect for an H5 QR-code payment page opened inside a payment app's browser.
 * getPayQrcodeRedirect rejects expired links and loads the agent merchant user, with its optional
 * store user. It detects the browser from the user agent and asks PublicConfigApplication for that
 * channel's config. The result is one of three things: a NOT_AUTH DTO with a page title from
 * getQrcodePageTitle, an AUTH DTO whose OAuth URL is joined from configured fragments and a
 * callback built by callbackUrl, or an aggregated URL taken from the config. The ali and wx
 * branches URL-encode the callback; bestpay uses it raw as the redirect itself.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.query.MemberQuery;
import com.brivitra.member.business.common.component.MbrUrlComponent;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.qrcode.mvc.service.dto.H5PayRedirectDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PublicConfigApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PublicConfigCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PublicConfigResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.H5PayModel;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.RedirectService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.BrowserType;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.PayQrcodeRedirectInfo;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.BrowserException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.PayQrcodeTimeOutException;
import com.brivitra.partner.platform.dao.InStoreMapper;
import com.brivitra.partner.platform.dao.InStoreUserMapper;
import com.brivitra.partner.platform.model.InStoreUser;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 二维码支付的重定向服务实现
 */
@Service
public class RedirectServiceImpl implements RedirectService {

    private static final Logger log = LoggerFactory.getLogger(RedirectServiceImpl.class);

    @Autowired
    private MemberQuery memberQuery;

    @Autowired
    private MbrUrlComponent mbrUrlComponent;

    /**
     * The empty default after ':' makes a missing property an empty string, so the callback then
     * begins directly with "userId=".
     */
    @Value("${pay.qrcode.auth.callback.ali:}")
    private String payQrcodeAuthCallbackAli;

    @Value("${pay.qrcode.auth.callback.wx:}")
    private String payQrcodeAuthCallbackWX;

    @Value("${pay.qrcode.auth.callback.bestpay:}")
    private String payQrcodeAuthCallbackBestPay;

    /**
     * Only the exact value "info" picks the info-scope fragment in the ali_pay_browser and
     * wx_pay_browser branches; any other value, including the empty default, picks the base
     * fragment.
     */
    @Value("${pay.oauth.scope:}")
    private String oauthScope;

    /**
     * sqUrlT is the prefix put before the appId. sqUrlW or wxPayOauth2Info is the suffix appended
     * after the encoded redirect_uri, chosen by oauthScope.
     */
    @Value("#{configProperties['wxPay.sqURL.T']}")
    private String sqUrlT;

    @Value("#{configProperties['wxPay.sqURL.W']}")
    private String sqUrlW;

    @Value("#{configProperties['wxPay.oauth2.getInfo']}")
    private String wxPayOauth2Info;

    /**
     * The Alipay URL is joined as frontUrl + appId + (middleUrl or middleBaseUrl) + encoded
     * callback, so each fragment must carry its own separators.
     */
    @Value("#{configProperties['alipay.frontUrl']}")
    private String alipayCommitFrontUrl;
    @Value("#{configProperties['alipay.middleUrl']}")
    private String alipayCommitMiddleUrl;
    @Value("#{configProperties['alipay.middleBaseUrl']}")
    private String alipayCommitMiddleBaseUrl;
    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;
    @Autowired
    private PublicConfigApplication publicConfigApplication;
    @Autowired
    private InStoreUserMapper inStoreUserMapper;
    @Autowired
    private InStoreMapper inStoreMapper;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;

    /** The URL to redirect to; null when the channel is not authorised (NOT_AUTH carries no URL). */
    @Override
    public String getPayQrcodeSendAuthUrl(PayQrcodeRedirectInfo payQrcodeRedirectInfo, String id) throws BaseException {
        return getPayQrcodeRedirect(payQrcodeRedirectInfo, id).getUrl();
    }

    /**
     * Resolves the redirect for one QR scan. Lookup failures surface as
     * MerchantUserNotExistsException, PayQrcodeTimeOutException or BrowserException rather than a
     * null DTO.
     */
    public H5PayRedirectDTO getPayQrcodeRedirect(PayQrcodeRedirectInfo payQrcodeRedirectInfo, String id) throws BaseException {
        log.info("+++++id++++++{}",id);
        // A null endTime means the link never expires. The check runs before any database lookup.
        Long endTime = payQrcodeRedirectInfo.getEndTime();
        long now = System.currentTimeMillis();
        if (endTime != null && now > endTime) {
            //二维码链接超时
            throw new PayQrcodeTimeOutException();
        }
        Long userId = payQrcodeRedirectInfo.getUserId();
        AgentMerchantUser agentMerchantUser = agentMerchantUserMapper.selectByPrimaryKey(userId);
        if (agentMerchantUser == null) {
            throw new MerchantUserNotExistsException();
        }
        String authUrl = null;
        InStoreUser inStoreUser = null;
        Long merchantId = agentMerchantUser.getMerchantId();
        String openid = agentMerchantUser.getOpenid();
        Long storeUserId = agentMerchantUser.getStoreUserId();
        // With no store user id, inStoreUser stays null and the config lookup below uses store id
        // 0.
        if (storeUserId != null) {
            inStoreUser = inStoreUserMapper.selectByPrimaryKey(storeUserId);
        }
        String ua = payQrcodeRedirectInfo.getUserAgent();
        log.info("ua：{}", ua);
        BrowserType browserType = BrowserType.ofUA(ua);
        StoreId storeId = new StoreId(inStoreUser == null ? 0L : inStoreUser.getStoreId());
        // totalFee arrives as a string. Null becomes an amount of 0, and a non-numeric string
        // makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal amount = new BigDecimal(payQrcodeRedirectInfo.getTotalFee() == null ? "0" : payQrcodeRedirectInfo.getTotalFee());
        log.info("ffffffffffffffffffff{}",browserType.getName());
        // The switch matches on the browser's name string, and any name other than the three cases
        // throws BrowserException.
        switch (browserType.getName()) {
            case "ali_pay_browser":
                log.info("浏览器: 支付宝APP");
                PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.ALIPAY, storeId,amount,openid, PayType.MICRO_PAY));
                // When the channel is not authorised, the method returns early. The DTO carries
                // the page title, the channel code narrowed to a byte, and the view name
                // "main-pay-qrcode".
                if(H5PayModel.NOT_AUTH.equals(publicConfigResult.getH5PayModel())){
                    String title = getQrcodePageTitle(agentMerchantUser);
                    return new H5PayRedirectDTO(H5PayModel.NOT_AUTH, title,Byte.valueOf((byte) PayEntry.ALIPAY.value),"main-pay-qrcode");
                }
                // A null config URL means no aggregated URL exists, so the OAuth URL is built from
                // the returned appId. A non-null URL is used as is, even an empty one.
                if(publicConfigResult.getUrl() == null){
                    String callbackUrl = callbackUrl(payQrcodeAuthCallbackAli, userId, payQrcodeRedirectInfo,id);
                    String scope = "info";
                    if (scope.equals(oauthScope)) {
                        authUrl = alipayCommitFrontUrl + publicConfigResult.getAppId() + alipayCommitMiddleUrl + callbackUrl;
                    } else {
                        authUrl = alipayCommitFrontUrl + publicConfigResult.getAppId() + alipayCommitMiddleBaseUrl + callbackUrl;
                    }
                    log.info("支付宝授权URL: " + authUrl);
                }else if (publicConfigResult.getUrl()!=null){
                    log.info("聚合授权url:{}",publicConfigResult.getUrl());
                    authUrl = publicConfigResult.getUrl();
                }
                break;
            case "wx_pay_browser":
                log.info("浏览器: 微信APP");
                publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.WXPAY, storeId,amount,openid, PayType.MICRO_PAY));
                // Both values are read before the NOT_AUTH test, so the member lookup runs on
                // every WeChat scan.
                boolean memberDomainIsBlank = StringUtils.isBlank(mbrUrlComponent.getH5Domian());
                Boolean canUserH5CtoB = memberQuery.isCanUserH5ctob(merchantId);
                // Unlike the Alipay branch, NOT_AUTH returns early only when the member H5 domain
                // is blank or the merchant cannot use H5 C-to-B. Otherwise it falls through and
                // still builds an authorization URL.
                if(H5PayModel.NOT_AUTH.equals(publicConfigResult.getH5PayModel())){
                    if(memberDomainIsBlank || !canUserH5CtoB){
                        String title = getQrcodePageTitle(agentMerchantUser);
                        return new H5PayRedirectDTO(H5PayModel.NOT_AUTH, title,Byte.valueOf((byte) PayEntry.WXPAY.value),"main-pay-qrcode");
                    }
                }
                // Here a blank URL, not only a null one, triggers building the OAuth URL.
                if(StringUtils.isBlank(publicConfigResult.getUrl())){
                    String callbackUrl =callbackUrl(payQrcodeAuthCallbackWX, userId, payQrcodeRedirectInfo,id);
                    String scope = "info";
                    if (scope.equals(oauthScope)) {
                        // Example with scope "info": sqUrlT + appId + "&redirect_uri=" + encoded
                        // callback + wxPayOauth2Info.
                        authUrl = sqUrlT + publicConfigResult.getAppId() + "&redirect_uri=" + callbackUrl + wxPayOauth2Info;
                    } else {
                        authUrl = sqUrlT + publicConfigResult.getAppId() + "&redirect_uri=" + callbackUrl + sqUrlW;
                    }
                    log.info("微信授权URL: {}", authUrl);
                }else {
                    authUrl = publicConfigResult.getUrl();
                    log.info("聚合授权url:"+authUrl);
                }
                break;
            case "bestpay_browser":
                log.info("浏览器：翼支付APP");
                // No channel config is looked up for bestpay. The unencoded callback itself is the
                // redirect target.
                authUrl = callbackUrl(payQrcodeAuthCallbackBestPay, userId, payQrcodeRedirectInfo, id, false);
                log.info("翼支付URL: {}", authUrl);
                break;
            default:
                throw new BrowserException();
        }
        return new H5PayRedirectDTO(H5PayModel.AUTH, authUrl);
    }

    /**
     * Example: host H, userId 5, totalFee "1.00", channel c, id 9 gives H +
     * "userId=5&totalFee=1.00&channel=c&id=9". The id pair is added only for a non-null, non-empty
     * id. A null totalFee is concatenated as the text "null". No '?' or '&' is inserted after the
     * host.
     */
    private String callbackUrl(String authCallbackHost, Long userId, PayQrcodeRedirectInfo payQrcodeRedirectInfo, String id, boolean encoded) {
        String callbackUrl = authCallbackHost + "userId=" + userId + "&totalFee=" + payQrcodeRedirectInfo.getTotalFee() + "&channel=" + payQrcodeRedirectInfo.getChannel();
        if (id != null && !"".equals(id)) {
            callbackUrl += "&id=" + id;
        }
        if (encoded) {
            String encodeCallbackUrl = null;
            try {
                // Encoding with UTF-8 is needed because the ali and wx branches put this whole
                // callback inside another URL's query.
                encodeCallbackUrl = URLEncoder.encode(callbackUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return encodeCallbackUrl;
        }
        return callbackUrl;
    }

    /**
     * Defaults to encoded, for the branches that embed the callback as a parameter.
     */
    private String callbackUrl(String authCallbackHost, Long userId, PayQrcodeRedirectInfo payQrcodeRedirectInfo, String id) {
        return callbackUrl(authCallbackHost, userId, payQrcodeRedirectInfo, id, true);
    }

    /**
     * The title starts as the fixed default. When storeUserId is null or 0, the merchant's name
     * replaces it. Otherwise the store user is looked up and then its store's name is used. A
     * missing merchant, store user or store leaves the default in place.
     */
    public String getQrcodePageTitle(AgentMerchantUser agentMerchantUser) throws BaseException {
        String title = "商户";
        if (agentMerchantUser.getStoreUserId()== null || agentMerchantUser.getStoreUserId().equals(0L)) {//agentmerchantUser没有门店用户id时返回商户名称
            Merchant merchant = merchantRepository.fromId(new MerchantId(agentMerchantUser.getMerchantId()));
            if (merchant != null) {
                title = merchant.getName();
            }
            log.info("商户名显示二维码支付页title：" + title);
        } else {//否则返回门店名称
            StoreUser storeUser = storeUserRepository.fromId(new StoreUserId(agentMerchantUser.getStoreUserId()));
            if(storeUser!=null){
                Store store = storeRepository.fromId(storeUser.getStoreId());
                if (store != null) {
                    title = store.getStoreName();
                }
            }
            log.info("门店名显示二维码支付页title：" + title);
        }
        return title;
    }
}
