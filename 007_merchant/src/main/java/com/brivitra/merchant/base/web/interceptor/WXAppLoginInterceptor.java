/*
 * Admits calls to controller methods marked with @WXAppLogin only when the token header names a
 * Redis entry that parses as a LoginResult. Each admitted call pushes the entry's expiry forward,
 * so the session lasts while requests keep arriving. Unlike TokenInterceptor, it stores nothing on
 * the thread. Refusals write a JSON error with code 000006 and return false.
 */
package com.brivitra.merchant.base.web.interceptor;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.orderonline.application.customer.LoginResult;
import com.brivitra.merchant.orderonline.common.config.AppConfig;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * @Description：微信小程序验证登录
 */
public class WXAppLoginInterceptor extends HandlerInterceptorAdapter {
	
	private static final Logger log = LoggerFactory.getLogger(WXAppLoginInterceptor.class);
 
    @Autowired
    private StringRedisTemplate redisTemplate;
 
    @Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (handler instanceof HandlerMethod) {
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            WXAppLogin wxAppLogin = handlerMethod.getMethodAnnotation(WXAppLogin.class);
            if(wxAppLogin!=null){
            	String token=request.getHeader("token");
            	if(token==null){
					log.warn("小程序请求未带token");
            		return returnFalse(response, "未登录");
            	}
				// An absent key parses to null and is refused as not logged in.
				LoginResult loginResult = JSONObject.parseObject(redisTemplate.opsForValue().get(token), LoginResult.class);
            	if(loginResult == null){
					log.warn("未获取到小程序token：" + token);
            		return returnFalse(response, "未登录");
            	}
            	// Resets the time to live to WXAPP_SESSION_TIMEOUT seconds from now on every
            	// admitted call.
            	redisTemplate.expire(token, AppConfig.WXAPP_SESSION_TIMEOUT, TimeUnit.SECONDS);
            }
        }
        return true;
    }
 
    /**
     * Returns Boolean.FALSE, which preHandle unboxes; the error code matches TokenInterceptor's.
     */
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
