/*
 * Queues an SMS job by packing the phone number, flag, message parameters and a JSON-serialized
 * CodeMsg into a MobileMsg. The message is then serialized to JSON and appended with rightPush to
 * the tail of the Redis list "ronglian_sfyz_sms".
 */
package com.brivitra.merchant.business.ddd.domain.service;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.business.ddd.domain.model.MobileMsg;
import com.brivitra.merchant.business.ddd.domain.service.dto.CodeMsg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class RedisDomainService {
    @Autowired
    private StringRedisTemplate redisTemplate;

    public void pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg, String... params) {
        MobileMsg mobileMsg = new MobileMsg();
        mobileMsg.setType(flag);
        mobileMsg.setRec_num(mobilePhone);
        // Copies the varargs into a separate array for the message; with no params the message
        // carries an empty array.
        String[] str = new String[params.length];
        System.arraycopy(params,0,str,0,params.length);
        mobileMsg.setMessage(str);
        mobileMsg.setSms_param(JSON.toJSONString(codeMsg));
        redisTemplate.opsForList().rightPush("ronglian_sfyz_sms",JSON.toJSONString(mobileMsg));
    }

}
