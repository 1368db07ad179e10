/*
 * Admits calls to controller methods marked with @Token only when the token header names a Redis
 * entry holding client-token JSON. The parsed user is pushed onto the thread's context under
 * current_login_user_key, where ClientApiLogFilter later reads it for logging. Tokens flagged as
 * new-app get a sliding expiry, and other tokens must still exist in Redis. Refusals write a JSON
 * error with code 000006 and return false.
 */
package com.brivitra.merchant.base.web.interceptor;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.common.Constants;
import com.brivinia.partner.platform.model.AgentClientToken;
import com.google.gson.Gson;
import com.sun.jmx.snmp.ThreadContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 自定义注解 Token 的拦截器，校验登录token
 *
 */
public class TokenInterceptor extends HandlerInterceptorAdapter {
 
    @Autowired
    private StringRedisTemplate redisTemplate;
 
    @Autowired
    private RedisService redisService;
 
    @Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (handler instanceof HandlerMethod) {
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            Token tokenAnnotation = handlerMethod.getMethodAnnotation(Token.class);
            if(tokenAnnotation!=null){
            	String token=request.getHeader("token");
            	if(token==null){
            		return returnFalse(response, "未登录");
            	}
            	AgentClientToken user = JSONObject.parseObject(redisTemplate.opsForValue().get(token), AgentClientToken.class);
            	if(user==null){
            		return returnFalse(response, "未登录");
            	}else{
            		// Pushed before the expiry checks, so a request refused as expired below still
            		// leaves the user on the context until ClientApiLogFilter restores the old
            		// context.
            		ThreadContext.push("current_login_user_key", user);
            	}
            	// The token and its marker key are renewed together so neither outlives the other;
            	// each gets 30 of the configured time unit from now.
            	if(redisTemplate.hasKey("MERCHANT_IS_NEW_APP_"+token)){
            		//新版本移动端请求，续期token
            		redisTemplate.expire(token, 30L, Constants.APP_TOKEN_TIME_UNIT);
            		redisTemplate.expire("MERCHANT_IS_NEW_APP_"+token, 30L, Constants.APP_TOKEN_TIME_UNIT);
            	}else{
            		// Not renewed: tokens without the marker keep their original expiry.
            		if(!redisTemplate.hasKey(token)){
            			return returnFalse(response, "登录过期");
            		}
            	}
            }
        }
        return true;
    }
 
    private Boolean returnFalse(HttpServletResponse response,String errMsg) throws Exception {
    	Response resp = new Response();
        resp.setErr_code("000006");
        resp.setErr_msg(errMsg);
        resp.setSuccess(false);
        Gson gson = new Gson();
        response.getWriter().println(gson.toJson(resp));
        return false;
    }
 
}
