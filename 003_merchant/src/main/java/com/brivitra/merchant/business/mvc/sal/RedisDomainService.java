/*
 * Queues one SMS request by building a MobileMsg for the phone number and pushing its JSON onto
 * the Redis list keyed by REDIS_RONGLIAN_SFYZ_SMS.
 */
package com.brivitra.merchant.business.mvc.sal;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.business.ddd.domain.service.dto.CodeMsg;
import com.brivitra.merchant.business.mvc.sal.common.Dictionary;
import com.brivitra.merchant.business.mvc.sal.dto.MobileMsg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class RedisDomainService {

    @Autowired
    private StringRedisTemplate redisTemplate;


    /**
     * 把短信消息以 JSON 形式写入 redis 队列。
     *
     * @param mobilePhone 用户的手机号码
     */
    public void pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg, String... params) {
        MobileMsg mobileMsg = new MobileMsg();
        mobileMsg.setType(flag);
        mobileMsg.setRec_num(mobilePhone);
        // Copies params into a new array so the message doesn't share the caller's array; a null
        // params array fails here.
        String[] messageParams = new String[params.length];
        System.arraycopy(params, 0, messageParams, 0, params.length);
        mobileMsg.setMessage(messageParams);
        // codeMsg is serialized separately, so sms_param becomes an escaped JSON string inside the
        // pushed JSON.
        mobileMsg.setSms_param(JSON.toJSONString(codeMsg));
        // Appends at the list tail; popping from the left yields push order.
        redisTemplate.opsForList().rightPush(Dictionary.REDIS_RONGLIAN_SFYZ_SMS, JSON.toJSONString(mobileMsg));
    }
}
