/*
 * Checks request signatures for controller methods marked with @Sign; the verdict comes entirely
 * from SignSdkUtils.validateSign, and unmarked handlers pass.
 */
package com.brivitra.merchant.base.web.interceptor;

import com.brivitra.commons.SignSdkUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 自定义注解 用来验证签名
 *
 */
public class SignInterceptor extends HandlerInterceptorAdapter {
	/**
	 * Empty when the property is missing, because of the colon default.
	 */
	@Value("${poly.pay.customer.appid:}")
	public String appId;
	@Value("${poly.pay.customer.secret:}")
	public String appSecret;
	
    @Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (handler instanceof HandlerMethod) {
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            Sign sign = handlerMethod.getMethodAnnotation(Sign.class);
            if(sign!=null){
            	// The whole parameter map, with every value of repeated names, is handed over with
            	// the app id and secret; the boolean result decides whether Spring continues.
            	Map<String,String[]> params = request.getParameterMap();
            	return SignSdkUtils.validateSign(response,params,appId,appSecret);
            }
            }
        return true;
    }
 
   
 
}
