/*
 * Wraps a StringRedisTemplate to queue SMS requests as JSON on a Redis list, where they wait to be
 * sent. It also reads token-keyed JSON session values back into objects with fastjson. All keys
 * and values are plain strings.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.business.mvc.service.dto.ClientMemberValue;
import com.brivitra.merchant.business.mvc.service.dto.CodeMsg;
import com.brivitra.merchant.business.mvc.service.dto.MobileMsg;
import com.brivinia.partner.platform.model.AgentClientToken;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * redis服务
 */
@Service("redisServiceImplMerchant")
public class RedisServiceImpl implements RedisService {
    @Autowired
    private StringRedisTemplate redisTemplate;
    //缓存中存入的需要发送的短信数据,调用短信接口发送短信
    //list(fifo), String key, String value
    @Override
    public void pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg, String... params) {
        MobileMsg mobileMsg = new MobileMsg();
        mobileMsg.setType(flag);
        mobileMsg.setRec_num(mobilePhone);
        // The varargs are copied into a new array, so the message holds its own array; calling
        // with no params gives an empty one.
        String[] smsParams = new String[params.length];
        System.arraycopy(params, 0, smsParams, 0, params.length);
        mobileMsg.setMessage(smsParams);
        // codeMsg is serialized on its own, so sms_param appears inside the queued JSON as a
        // string containing JSON rather than as a nested object.
        mobileMsg.setSms_param(JSON.toJSONString(codeMsg));
        // rightPush appends to the tail, which gives the first-in-first-out order noted above when
        // the list is read from its head.
        redisTemplate.opsForList().rightPush("ronglian_sfyz_sms", JSON.toJSONString(mobileMsg));
    }

    @Override
    public Long getMerchantUserID(String token) {
        // The raw token is the Redis key, with no prefix, unlike the member lookup below.
        AgentClientToken tokenVo = JSONObject.parseObject(redisTemplate.opsForValue().get(token), AgentClientToken.class);
        return tokenVo.getMerchantUserId();
    }

    @Override
    public ClientMemberValue getMemberValue(String token) {
        // The key is "memberValue" followed directly by the token, so token abc is stored under
        // memberValueabc.
        return JSONObject.parseObject(redisTemplate.opsForValue().get("memberValue" + token), ClientMemberValue.class);
    }

}
