/*
 * Obtains face-payment auth info for a merchant's device and caches it in Redis, so repeated calls
 * reuse it until shortly before it expires. getMerchantAuthInfo builds a cache key from the
 * merchant id and device id. On a miss, or when the caller sets useCache to 0, it loads the
 * merchant, the merchant's provider id and that provider's credentials. It then calls
 * WeixinPayService inside a JVM-wide lock, caches the result with a shortened TTL and returns it.
 * lock and setIfAbsent wrap Redis set-if-absent, and lock adds an expiry when the key was newly
 * created.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.service;

import com.brivitra.commons.RandomNum;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AdvertisingInfoCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.AuthInfoResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.WxPayMerchantInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.QueryWxPayMerchantDalMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.WxFacePayStatusEnum;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxyException;
import com.brivinia.weixin.pay.protocol.GetWxPayFaceAuthInfoReq;
import com.brivinia.weixin.pay.protocol.GetWxPayFaceAuthInfoResp;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class AuthInfoDomainService {
    private static final Logger log = LoggerFactory.getLogger(AuthInfoDomainService.class);
    /**
     * 锁
     */
    private static final Object LOCK = new Object();
    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    private QueryWxPayMerchantDalMapper queryWxPayMerchantDalMapper;
    @Autowired
    private MerchantRepository merchantRepository;
    /**
     * Base directory for certificate files, empty by default. When it is empty, the certificate
     * path built below starts with the separator itself.
     */
    @Value("${wxPay.localPath:}")
    private String localPath;
    private static final String REDIS_DEVICE_AUTHINFO_SUFFIX = "_device_authinfo";
    private static final String REDIS_SUFFIX = "_";
    /**
     * 提前过期时间
     */
    private static final Integer SKIP_EXPIRE = 5 * 60;

    /**
     * 加锁
     *
     * @param key
     * @param value
     * @param timeout  锁到期时间
     * @param timeUnit
     * @return
     */
    public boolean lock(String key, String value, long timeout, TimeUnit timeUnit) {
        // The expiry is applied only when this call created the key. If the key already exists, it
        // keeps its current TTL and the method returns false.
        if (this.setIfAbsent(key, value)) {
            redisTemplate.expire(key,timeout,timeUnit);
            return true;
        }
        return false;
    }

    /**
     * 设置key的值
     *
     * @param key
     * @param value
     * @return
     */
    public Boolean setIfAbsent(String key, String value) {
        // True only when the key was absent and has now been set. No expiry is set here.
        return redisTemplate.opsForValue().setIfAbsent(key, value);
    }

        /**
         * 获取授权信息
         * @param command
         * @return
         */
    public AuthInfoResult getMerchantAuthInfo(AdvertisingInfoCommand command){
        // Example: merchant 12 and device d1 give the key 12_d1_device_authinfo, so each device of
        // a merchant has its own cached value.
        String key = command.getMerchantId() +REDIS_SUFFIX + command.getDeviceId() +REDIS_DEVICE_AUTHINFO_SUFFIX;
        ValueOperations<String, String> opsForValue = redisTemplate.opsForValue();
        String authInfo = opsForValue.get(key);
        // A blank cached value, or useCache equal to 0, forces a fresh request. Any other useCache
        // value with a non-blank entry goes straight to the cached return below.
        if (StringUtils.isBlank(authInfo) || 0 == command.getUseCache()){
                Merchant merchant = merchantRepository.fromId(new MerchantId(command.getMerchantId()));
                // Spring's Assert.notNull throws IllegalArgumentException with this message. A
                // missing merchant, provider mapping or provider entry therefore stops the method
                // before any remote call.
                Assert.notNull(merchant, "商户信息不存在");
                WxPayMerchantInfo wxPayMerchantInfo = queryWxPayMerchantDalMapper.queryWxIsvIdByMerchantId(command.getMerchantId());
                Assert.notNull(wxPayMerchantInfo, "微信支付商户信息不存在");
                //商户的服务商id
                MerchantWXIsvCommon wxIsvInfo = Dictionary.WXIsv.get(wxPayMerchantInfo.getWxIsvId());
                Assert.notNull(wxIsvInfo, "服务商id不存在");
                // Only the request and the cache write are inside the lock. Threads that miss the
                // cache at the same time queue here and each makes its own request, and the last
                // write sets the cached value.
                synchronized(LOCK) {
                    log.info("&&&调用微信API获取获取商户人脸授权auth_info");
                    GetWxPayFaceAuthInfoReq req = new GetWxPayFaceAuthInfoReq();
                    req.setSub_mch_id(merchant.getMerchantWxPay().getSubMchId());
                    // Current Unix time in whole seconds, sent as a decimal string.
                    req.setNow((int)(new Date().getTime()/1000)+"");//当前时间戳
                    req.setVersion("1");//设置版本号
                    req.setSign_type("MD5");
                    req.setNonce_str(RandomNum.getOrderStr());//生成随机字符串
                    req.setRawdata(command.getRawdata());
                    req.setStore_id(String.valueOf(merchant.getId().getId()));//商户门店id
                    req.setStore_name(merchant.getName());
                    req.setDevice_id(command.getDeviceId());
                    // The certificate path joins localPath and the provider's relative path. For
                    // example, /data and certs/a.p12 give /data/certs/a.p12 on Unix. The
                    // provider's mch id is passed twice.
                    Configuration configuration = new Configuration(wxIsvInfo.getAppId(),wxIsvInfo.getMchId(),wxIsvInfo.getAppKey(),
                            localPath + File.separator +wxIsvInfo.getCertLocalPath(),wxIsvInfo.getMchId());
                    try{
                        log.info("授权auth_info请求:" +req.toString());
                        WeixinPayService weixinPayService = WeixinPayService.getInstance(configuration);
                        GetWxPayFaceAuthInfoResp wxPayFaceAuthInfo = weixinPayService.getWxPayFaceAuthInfo(req);
                        log.info("授权auth_info返回结果:" +wxPayFaceAuthInfo.toString());
                        // Any return_code other than the name of WxFacePayStatusEnum.SUCCESS
                        // raises IllegalStateException carrying return_msg, and nothing is cached.
                        if (!WxFacePayStatusEnum.SUCCESS.name().equals(wxPayFaceAuthInfo.getReturn_code())){
                            throw new IllegalStateException(wxPayFaceAuthInfo.getReturn_msg());
                        }
                        // Example: an expires_in of 7200 gives 6900 seconds. This value is both
                        // the Redis TTL and the expiresIn returned to the caller.
                        Integer expiresIn = wxPayFaceAuthInfo.getExpires_in() - SKIP_EXPIRE;
                        opsForValue.set(key,wxPayFaceAuthInfo.getAuthinfo(),expiresIn,TimeUnit.SECONDS);
                        return AuthInfoResult.builder().authinfo(wxPayFaceAuthInfo.getAuthinfo()).expiresIn(expiresIn).build();
                    } catch (UnrecoverableKeyException e) {
                        throw new IllegalStateException("获取人脸授权auth_info失败", e);
                    } catch (KeyManagementException e) {
                        throw new IllegalStateException("获取人脸授权auth_info失败", e);
                    } catch (NoSuchAlgorithmException e) {
                        throw new IllegalStateException("获取人脸授权auth_info失败", e);
                    } catch (KeyStoreException e) {
                        throw new IllegalStateException("获取人脸授权auth_info失败", e);
                    } catch (IOException e) {
                        throw new IllegalStateException("获取人脸授权auth_info失败", e);
                    } catch (WeixinApiProxyException e) {
                        throw new IllegalStateException("获取人脸授权auth_info失败", e);
                    }
                }
        }
        // Reached on a cache hit. A failure of the request above raises IllegalStateException
        // instead. The remaining TTL comes from Redis.
        return AuthInfoResult.builder().authinfo(authInfo).expiresIn(redisTemplate.getExpire(key).intValue()).build();
    }
}
