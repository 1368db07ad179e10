/*
 * Turns an SMS request (phone, type flag, template message, parameters) into JSON with Jackson and
 * appends it to the Redis list ronglian_sfyz_sms.
 */
package com.brivitra.merchant.business.mvc.sal.impl;

import com.brivitra.merchant.business.ddd.domain.service.dto.CodeMsg;
import com.brivitra.merchant.business.mvc.sal.RedisSMSInterface;
import com.brivitra.merchant.business.mvc.sal.dto.MobileMsg;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 面向 msm 模块：redis 操作实现类
 */
@Component
public class RedisSMSInterfaceImpl implements RedisSMSInterface {

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * 放入发送短信队列
     * @param mobilePhone 手机号码
     * @param flag 短信类型  1: alom短信   2: 融联短信
     * @param codeMsg 短信模板id对应
     * @param params 具体参数
     */
    @Override
    public void pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg, String... params) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            MobileMsg mobileMsg = new MobileMsg();
            mobileMsg.setType(flag);
            mobileMsg.setRec_num(mobilePhone);
            // Passing params as null throws here, which the catch below swallows.
            String str[] = new String[params.length];
            for (int i = 0; i < params.length; i++) {
                str[i] = params[i];
            }
            // codeMsg becomes its own JSON string, so the queued payload nests JSON inside JSON.
            mobileMsg.setSms_param(mapper.writeValueAsString(codeMsg));
            mobileMsg.setMessage(str);
            // Appending to the tail keeps readers that pop from the left in push order.
            redisTemplate.opsForList().rightPush("ronglian_sfyz_sms", mapper.writeValueAsString(mobileMsg));
        } catch (Exception e) {
            // Any failure is only printed; nothing is queued and the caller is not told.
            e.printStackTrace();
        }
    }

}
