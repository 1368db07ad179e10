/*
 * Blocks calls to controller methods marked with @Permissions unless the caller's cached component
 * list holds a code equal to the annotation value. The list is read from Redis under COMPONENLIST-
 * plus the token header, converted from JSON into MerchantComponentCommon objects, and scanned in
 * order. On refusal, resWriter writes a JSON error body and preHandle returns false, which makes
 * Spring stop handling the request.
 */
package com.brivitra.merchant.base.web.interceptor;

import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.response.Response;
import com.google.gson.Gson;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 自定义注解 用来控制权限
 *
 */
public class PermissionsInterceptor extends HandlerInterceptorAdapter {

    private static final Logger log = LoggerFactory.getLogger(PermissionsInterceptor.class);
 
    @Autowired
    private RedisTemplate redisTemplate;
 
    @Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (handler instanceof HandlerMethod) {
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            Permissions permissions = handlerMethod.getMethodAnnotation(Permissions.class);
            if(permissions!=null){
            	String token = request.getHeader("token");
                System.out.println(redisTemplate.opsForValue().get("COMPONENLIST-"+token));
                log.debug("测试缓存数据:"+redisTemplate.opsForValue().get("COMPONENLIST-"+token));
                JSONArray jsonarray = JSONArray.fromObject(redisTemplate.opsForValue().get("COMPONENLIST-"+token));
                List<MerchantComponentCommon> list = (List<MerchantComponentCommon>) JSONArray.toCollection(jsonarray,MerchantComponentCommon.class);
                // An empty list means no permission at all, so the request is refused without
                // scanning.
                if(list==null||list.size()==0){
                	return resWriter(response);
                }
                log.info("preHandle---components.size="+list.size());
                boolean flag =false;
                String value = permissions.value();
                // Codes are compared exactly and case-sensitively, and the first match ends the
                // scan. For example, the value order:view passes only if some component code is
                // exactly order:view.
                for (MerchantComponentCommon common : list) {
					if(common.getCode().equals(value)){
						flag=true;
						break;
					}
				}
                if(flag){
                	return true;
                }else{
                	// The session user is only used for the warning; its absence does not change
                	// the refusal.
                	MerchantUserCommon merchantUserCommon = (MerchantUserCommon)request.getSession().getAttribute("session.user");
                	if(merchantUserCommon!=null){
                		log.warn("用户ID:"+merchantUserCommon.getId()+"不具备"+handlerMethod.getBeanType().getSimpleName()+"."+handlerMethod.getMethod().getName()+"功能的访问权限");
                	}
                	return resWriter(response);
                }
            }
        }
        return true;
    }
 
   
    /**
     * Always returns false so callers can return its result directly; the body reports success
     * false with error code 000002 and the no-permission message.
     */
    private boolean resWriter(HttpServletResponse response) throws Exception {
    	Response resp = new Response(false);
        resp.setErr_code("000002 ");
        resp.setErr_msg("无权限使用该功能");
        Gson gson = new Gson();
        response.getWriter().println(gson.toJson(resp));
        return false;
	}
}
