/*
 * Older controller base that reads the token from the request header, delegates the user lookup to
 * RedisService, and applies the same first-error validation check.
 */
package com.brivitra.merchant.base.web.controller.old;

import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;

public class BaseController {
	
	/**
	 * 定义用户session名称
	 */
    public static final String SESSION_USER = "session.user";

    @Autowired
    private RedisService redisService;

    /**
     * 通过请求头中的token获取用户id
     * @param request http请求
     * @return Long 用户id
     */
    protected Long getUserId(HttpServletRequest request){
    	// A request without a token header passes null on to RedisService.getMerchantUserID.
    	String token = request.getHeader("token");
    	return redisService.getMerchantUserID(token);
    }
    
    /**
     * 对校验错误的抛出异常
     * @param bindingResult 校验结果
     * @throws Exception ParameterException
     */
    protected void releaseError(BindingResult bindingResult) throws Exception{
    	if(bindingResult.hasErrors()){
        	// Only the first validation error's message is reported, so a request with several
        	// invalid fields surfaces them one at a time.
        	throw new ParameterException(bindingResult.getAllErrors().get(0).getDefaultMessage());
    	}
    }
}
