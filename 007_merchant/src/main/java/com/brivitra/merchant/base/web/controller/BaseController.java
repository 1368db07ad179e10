/*
 * Supports controllers by resolving a merchant user id from a JSON token record kept in Redis and
 * by turning bean-validation failures into a ParameterException.
 */
package com.brivitra.merchant.base.web.controller;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;
import com.brivitra.partner.platform.model.InClientToken;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;

/**
 *   提供controller动作的支撑
 */
public class BaseController {

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * 根据令牌从redis中获取用户id
     * @param token 令牌
     * @return Long 用户id
     */
    protected Long getMerchantUserID(String token){
        // The token itself is the Redis key; fastjson maps the stored string onto InClientToken,
        // whose user id is read at once, so the key must hold a value.
        InClientToken tokenVo=JSONObject.parseObject((String)redisTemplate.opsForValue().get(token),InClientToken.class);
        return tokenVo.getMerchantUserId();
    }
    /**
     * 释放校验错误信息
     * @param bindingResult 绑定结果
     * @throws Exception ParameterException
     */
    protected void releaseError(BindingResult bindingResult) throws Exception{
    	if(bindingResult.hasErrors()){
        	// Only the first error's default message is thrown; with no errors the call returns
        	// quietly.
        	throw new ParameterException(((ObjectError) bindingResult.getAllErrors().get(0)).getDefaultMessage());
    	}
    }

}
