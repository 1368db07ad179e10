/*
 * Application service for merchant open-platform apps. The create, edit, resetAppSecret and audit
 * methods first check that the merchant user exists and, except in create, that the user's
 * merchant owns the app. They then change a MerchantApplication and store it through its
 * repository. saasMerchant registers a merchant with a remote open API: it reuses or creates the
 * merchant's SaaS app, sends its credentials in a signed POST query, checks the signature on the
 * reply and stores the returned merchant number on the local InMerchant row. Public instance
 * methods run inside a Spring transaction, so writes made before a thrown exception roll back when
 * the call goes through the Spring proxy.
 */
package com.brivitra.merchant.openapp.ddd.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.HttpUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.OpenApplicationException;
import com.brivitra.merchant.common.contact.PlatformTypeEnum;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;
import com.brivitra.merchant.openapp.ddd.application.command.ApplicationCreateCommand;
import com.brivitra.merchant.openapp.ddd.application.command.ApplicationEditCommand;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplication;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplicationId;
import com.brivitra.merchant.openapp.ddd.domain.repository.MerchantApplicationRepository;
import com.brivitra.microservice.common.SignatureUtils;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InMerchant;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class Application {

    private static final Logger log = LoggerFactory.getLogger(Application.class);

    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;
    @Autowired
    private InMerchantMapper inMerchantMapper;
    @Autowired
    private Environment env;

    /**
     * Base address of the remote open API; saasMerchant appends /merchant/create to it.
     */
    @Value("${unipay.open.api:''}")
    private String UNIPAY_OPEN_API;

    /**
     * Registers a new app for the merchant that owns the given merchant user. The appid comes from
     * createAppID and the secret from randomNumberAll(32). The seven-argument constructor sets
     * status NOTAUDITED and creation time now. An isShow code other than 0 or 1 makes
     * IsShow.getIsShow throw IllegalArgumentException before anything is saved.
     */
    public void create(ApplicationCreateCommand applicationCreateCommand) {

        //验证商户id
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(applicationCreateCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        //新增appid
        String appId = createAppID(merchantUser.getMerchantId().getId());
        //新增随机 appsecret
        String appSecret = RandomDigital.randomNumberAll(32);

        MerchantApplication merchantApplication = new MerchantApplication(new MerchantId(merchantUser.getMerchantId().getId()), appId, appSecret, applicationCreateCommand.getApplicationName(),
                applicationCreateCommand.getApplicationPicture(), MerchantApplication.IsShow.getIsShow(applicationCreateCommand.getIsShow().byteValue()), applicationCreateCommand.getFirstUrl());
        merchantApplicationRepository.save(merchantApplication);
    }

    /**
     * Unlike resetAppSecret and audit, this finds the app by its appid string, not its numeric id.
     * checkOwner must pass before edit replaces the fields and stamps updateTime.
     */
    public void edit(ApplicationEditCommand applicationEditCommand) {
        //验证商户id
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(applicationEditCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        //修改应用
        MerchantApplication merchantApplication = merchantApplicationRepository.appId(applicationEditCommand.getAppid());
        checkOwner(merchantUser, merchantApplication);
        merchantApplication.edit(applicationEditCommand.getApplicationName(), applicationEditCommand.getApplicationPicture(), MerchantApplication.IsShow.getIsShow(applicationEditCommand.getIsShow()), applicationEditCommand.getFirstUrl());

        merchantApplicationRepository.update(merchantApplication);
    }

    /**
     * The new secret is a randomNumberAll(32) value that overwrites the old one in place after the
     * ownership check.
     */
    public void resetAppSecret(Long merchantUserId, Long id) {
        //验证商户id
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        MerchantApplication merchantApplication = merchantApplicationRepository.fromId(new MerchantApplicationId(id));
        checkOwner(merchantUser, merchantApplication);
        String appSecret = RandomDigital.randomNumberAll(32);
        merchantApplication.appSecret(appSecret);

        merchantApplicationRepository.update(merchantApplication);
    }

    /**
     * Moves the app to UNDERREVIEW whatever its current status, including SUCCESS or FAIL.
     */
    public void audit(Long merchantUserId, Long id){
        //验证商户id
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        MerchantApplication merchantApplication = merchantApplicationRepository.fromId(new MerchantApplicationId(id));
        checkOwner(merchantUser, merchantApplication);
        merchantApplication.audit();
        merchantApplicationRepository.update(merchantApplication);
    }


    /**
     * Ownership is a comparison of merchant ids. A mismatch raises the same
     * MerchantNotExistsException as a missing user, so callers see both cases alike.
     */
    private void checkOwner(MerchantUser merchantUser, MerchantApplication merchantApplication) {
        if (!Objects.equals(merchantApplication.getMerchantId().getId(), merchantUser.getMerchantId().getId())) {
            throw new MerchantNotExistsException();
        }
    }

    /**
     * Ids take the form "hf" + the merchant's number from getMerchantRandomNum + a four-digit
     * random suffix. A fresh suffix is drawn until no stored app has that appid.
     */
    private String createAppID(Long merchantId) {
        String appID = null;
        //校验appid是否重复
        String merchantNum = RandomDigital.getMerchantRandomNum(merchantId);
        MerchantApplication merchantApplication;
        do {
            appID = "hf" + merchantNum + RandomDigital.randomNumber(4);
            merchantApplication = merchantApplicationRepository.appId(appID);
        } while (merchantApplication != null);
        return appID;
    }

    /**
     * saas注册商户
     */
    public String saasMerchant(long merchantId){
        InMerchant merchant = inMerchantMapper.selectByPrimaryKey(merchantId);
        if(merchant == null){
            throw new OpenApplicationException("300","商户有误");
        }
        // A merchant that already has an mchno was registered before, and returning it here keeps
        // repeat calls from creating a second remote merchant.
        if(StringUtils.isNotBlank(merchant.getMchno())){
            return merchant.getMchno();
        }
        // 查询或新建SaaS应用
        String appId = createAppID(merchantId);
        String appSecret = RandomDigital.randomNumberAll(32);
        MerchantApplication merchantApplicationExists = merchantApplicationRepository.saasByMerchantId(merchantId);
        if(merchantApplicationExists == null){
            // The default SaaS app is saved already in SUCCESS status and hidden, so it bypasses
            // the review flow that create starts.
            MerchantApplication merchantApplication = new MerchantApplication(new MerchantId(merchantId), appId,
                    appSecret, "初始化应用(默认)", "", new Date(),
                    new Date(), MerchantApplication.Status.SUCCESS,MerchantApplication.IsShow.DONOTSHOW,"", MerchantApplication.Type.SAAS);
            merchantApplicationRepository.save(merchantApplication);
        }else{
            appId = merchantApplicationExists.getAppid();
            appSecret = merchantApplicationExists.getAppsecret();
        }
        // 请求参数
        String appid = env.getProperty("saas.appid");
        String appsecret = env.getProperty("saas.appsecret");
        String domain = env.getProperty("open.api.domain");
        Map<String, Object> params = new HashMap<>(12);
        params.put("appid", appid);
        params.put("cjAppid",appId);
        params.put("cjAppsecret",appSecret);
        params.put("cjMchno", merchantId);
        params.put("domain", domain);
        params.put("nonce_str", RandomDigital.randomNumber(32));
        params.put("platformType", PlatformTypeEnum.HZ.getType());
        params.put("version", "V1.0");
        // 日志中隐藏应用密钥
        Map<String, Object> logParams = new HashMap<>(params);
        logParams.put("cjAppsecret", "******");
        log.info("参与签名参数：{}", logParams);
        // The signature covers the eight parameters above; sign is put in only afterwards, so it
        // is not part of its own input.
        String sign = SignatureUtils.sign(params, appsecret);
        log.info("签名：{}", sign);
        params.put("sign", sign);
        // Joins the params as key=value pairs separated by &, in HashMap iteration order, e.g.
        // appid=...&version=V1.0. The POST body is null, so all data travels in the query string.
        StringBuilder paramsStr = new StringBuilder();
        params.forEach((key,value) -> {
            if(paramsStr.length()==0){
                paramsStr.append(key).append("=").append(value);
            }else{
                paramsStr.append("&").append(key).append("=").append(value);
            }
        });

        // 同步请求
        logParams.put("sign", sign);
        log.info("请求参数：{}", logParams);
        log.info("请求地址：{}", UNIPAY_OPEN_API);
        String response = HttpUtils.post(UNIPAY_OPEN_API + "/merchant/create?" + paramsStr, null);
        log.info("请求返回：{}", response);

        // 业务
        if(StringUtils.isBlank(response)){
            throw new OpenApplicationException("301","请求返回为空");
        }
        JSONObject json = JSON.parseObject(response);
        // 返回参数
        String code = json.getString("code");
        String errMsg = json.getString("err_msg");
        String openAppid = json.getString("open_appid");
        String mchno = json.getString("mchno");
        String openSign = json.getString("open_sign");
        // 验签
        Map<String, Object> responseParams = new HashMap<>(6);
        responseParams.put("code", code);
        responseParams.put("err_msg", errMsg);
        responseParams.put("open_appid", openAppid);
        responseParams.put("mchno", mchno);
        if(!SignatureUtils.verifySign(responseParams,appsecret,openSign)){
            throw new OpenApplicationException("302","验签错误");
        }
        // 调用返回正常
        if(!"0".equals(code)){
            throw new OpenApplicationException("303","同步商户SaaS应用错误");
        }
        // 修改本地商户
        InMerchant updateInMerchant = new InMerchant();
        updateInMerchant.setId(merchant.getId());
        updateInMerchant.setMchno(mchno);
        inMerchantMapper.updateByPrimaryKeySelective(updateInMerchant);
        return mchno;
    }

    /**
     * Standalone check that prints whether a sample response map verifies against a given secret
     * and signature through SignatureUtils.verifySign.
     */
    public static void main(String[] args) {
        Map<String, Object> responseParams = new HashMap<>(6);
        responseParams.put("code", 0);
        responseParams.put("open_appid", "YOUR_OPEN_APPID");
        responseParams.put("mchno", "5df0b58b7d0d950001042925");

        System.out.println(SignatureUtils.verifySign(responseParams,"YOUR_APP_SECRET","62EC60C2599BEE5D8BB04DEB5DDFD310"));


    }

}
