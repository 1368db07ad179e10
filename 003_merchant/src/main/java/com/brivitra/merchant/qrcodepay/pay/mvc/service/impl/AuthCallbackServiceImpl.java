/*
 * Builds the data a QR-code payment page needs after a payer's authorization callback, with one
 * entry point each for Alipay, WeChat and Bestpay. Each entry point loads the merchant user named
 * in the callback and fills a fresh result. The Alipay and WeChat entries also fetch the
 * merchant's public payment config and exchange the callback code for a token. All three then call
 * getQrcodePayInfo, which adds the page title, amount and channel. The title comes from
 * getQrcodePageTitle, which reads either the store record or the merchant record. No state is kept
 * between calls beyond the injected collaborators.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.commons.redis.WeixinToken;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PublicConfigApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PublicConfigCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PublicConfigResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.WXPayPublicInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.AuthCallbackService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.PayQrcodeAuthCallbackInfo;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PayQrcodeDataAndTokenResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthCallbackServiceImpl implements AuthCallbackService {

    private static final Logger log = LoggerFactory.getLogger(AuthCallbackServiceImpl.class);

    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;
    @Autowired
    private AgentMerchantMapper agentMerchantMapper;
    @Autowired
    private AgentStoreUserMapper agentStoreUserMapper;
    @Autowired
    private AgentStoreMapper agentStoreMapper;
    @Autowired
    private UserService userService;
    @Autowired
    private AlipayInterface alipayInterface;
    @Autowired
    private WXPayPublicInterface wxPayPublicInterface;
    @Autowired
    private PublicConfigApplication publicConfigApplication;

    /**
     * Fails with MerchantUserNotExistsException before any config or token call if the user id
     * resolves to no user. The token exchange runs only when auth_code is non-null. With a null
     * code, the result carries no Alipay token response but still gets the ids, title, amount and
     * channel.
     */
    @Override
    public PayQrcodeDataAndTokenResult getAliTokenAndQrcodePayInfo(String auth_code, PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo) throws Exception {
        PayQrcodeDataAndTokenResult result = new PayQrcodeDataAndTokenResult();

        //用户信息
        MerchantUserCommon userInfo = userService.getMyInfo(payQrcodeAuthCallbackInfo.getUserId());

        if (userInfo == null) {
            throw new MerchantUserNotExistsException();
        }
        Long merchantId = userInfo.getMerchantId();
        result.setMerchantId(merchantId);
        result.setStoreId(userInfo.getStoreId());
        result.setMerchantUserId(userInfo.getId());

        // The app id, keys and sign type used for the token request all come from this merchant's
        // Alipay config, looked up by the merchant id just read.
        PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.ALIPAY));

        AgentAliIsvCommon agentAliIsvCommon = new AgentAliIsvCommon();
        agentAliIsvCommon.setAppid(publicConfigResult.getAppId());
        agentAliIsvCommon.setAliKey(publicConfigResult.getAliKey());
        agentAliIsvCommon.setPublicKey(publicConfigResult.getPublicKey());
        agentAliIsvCommon.setSignType(publicConfigResult.getSignType());

        //调用service 获取token
        if (auth_code != null) {
            AlipaySystemOauthTokenResponse alipaySystemOauthTokenResponse = alipayInterface.aliPayGetToken(agentAliIsvCommon, auth_code);
            // A missing response, or one whose user id is null or empty, counts as bad
            // authorization and stops the flow before the page data is built.
            if (null == alipaySystemOauthTokenResponse || null == alipaySystemOauthTokenResponse.getUserId() || "".equals(alipaySystemOauthTokenResponse.getUserId())) {
                throw new ArgumentFormatWrongException("授权信息错误");
            }
            result.setAlipaySystemOauthTokenResponse(alipaySystemOauthTokenResponse);
        }

        //封装二维码支付所需信息
        getQrcodePayInfo(result, userInfo, payQrcodeAuthCallbackInfo);

        return result;
    }

    /**
     * Follows the same shape as the Alipay path, but also copies the store name and uses the
     * WeChat config's app id and secret. There is no null check on code; it goes straight to
     * getToken.
     */
    @Override
    public PayQrcodeDataAndTokenResult getWXTokenAndQrcodePayInfo(String code, PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo) throws Exception {
        PayQrcodeDataAndTokenResult result = new PayQrcodeDataAndTokenResult();

        MerchantUserCommon userInfo = userService.getMyInfo(payQrcodeAuthCallbackInfo.getUserId());

        if (userInfo == null) {
            throw new MerchantUserNotExistsException();
        }
        Long merchantId = userInfo.getMerchantId();
        result.setMerchantId(merchantId);
        result.setStoreId(userInfo.getStoreId());
        result.setStoreName(userInfo.getStoreName());
        result.setMerchantUserId(userInfo.getId());

        PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.WXPAY));

        MerchantWXIsvCommon wxIsv = new MerchantWXIsvCommon();
        wxIsv.setAppId(publicConfigResult.getAppId());
        wxIsv.setAppSecret(publicConfigResult.getSecret());
        log.info("APPID" + wxIsv.getAppId());
        WeixinToken weixinToken = wxPayPublicInterface.getToken(code, wxIsv);

        // Any non-null errmsg or errcode counts as a failed exchange. This is checked before the
        // token itself, so a reply carrying an error is reported as an exchange failure even if it
        // also holds an access token.
        if (weixinToken == null || weixinToken.getErrmsg() != null || weixinToken.getErrcode() != null) {
            throw new ArgumentFormatWrongException("code换取Token异常");
        }
        // A reply with no error fields but a null or empty access token is rejected separately, as
        // bad authorization.
        if (weixinToken.getAccess_token() == null || "".equals(weixinToken.getAccess_token())) {
            throw new ArgumentFormatWrongException("授权信息错误");
        }
        result.setWeixinToken(weixinToken);

        //封装二维码支付所需信息
        getQrcodePayInfo(result, userInfo, payQrcodeAuthCallbackInfo);
        return result;
    }

    /**
     * Needs no token exchange and no payment config, so only the user lookup and the title lookup
     * can fail here. Store id, store name and merchant user id stay unset. The merchant id is set
     * after getQrcodePayInfo, which reads it from userInfo rather than from the result.
     */
    @Override
    public PayQrcodeDataAndTokenResult getBestpayAndQrcodePayInfo(PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo) throws Exception {

        PayQrcodeDataAndTokenResult result = new PayQrcodeDataAndTokenResult();
        MerchantUserCommon userInfo = userService.getMyInfo(payQrcodeAuthCallbackInfo.getUserId());

        if (userInfo == null) {
            throw new MerchantUserNotExistsException();
        }

        //封装二维码所需信息
        getQrcodePayInfo(result, userInfo, payQrcodeAuthCallbackInfo);
        result.setMerchantId(userInfo.getMerchantId());
        return result;
    }

    /**
     * Shared final step of all three entry points. Amount and channel are copied straight from the
     * callback info without checks.
     */
    private void getQrcodePayInfo(PayQrcodeDataAndTokenResult result, MerchantUserCommon userInfo, PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo) throws BaseException {
        //封装标识title
        String title = getQrcodePageTitle(userInfo);
        result.setTitle(title);

        result.setAmount(payQrcodeAuthCallbackInfo.getTotalFee());
        result.setChannel(payQrcodeAuthCallbackInfo.getChannel());

    }


    /**
     * Picks the title by cashier id. A non-null store user id that is not equal to the integer 0
     * uses the name of the store looked up by the user's store id. Otherwise the merchant's name,
     * looked up by merchant id, is used. For example, store user id 5 with store id 12 gives store
     * 12's name, while a null store user id gives the merchant's name.
     */
    public String getQrcodePageTitle(MerchantUserCommon userInfo) throws BaseException {
        String title;
        //如果收银员id存在,查询门店title
        if (userInfo.getStoreUserId() != null && !userInfo.getStoreUserId().equals(0)) {
            AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(userInfo.getStoreId());
            title = agentStore.getStoreName();
            log.info("门店名显示二维码支付页title：" + title);
        } else {
            AgentMerchant agentMerchant = agentMerchantMapper.selectByPrimaryKey(userInfo.getMerchantId());
            title = agentMerchant.getName();
            log.info("商户名显示二维码支付页title：" + title);
        }
        return title;
    }

}
