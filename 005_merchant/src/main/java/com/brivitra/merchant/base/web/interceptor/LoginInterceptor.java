/*
 * Spring MVC interceptor that runs before a handler and checks methods marked with @Login for a
 * user in the session under BaseController.SESSION_USER. Without a user, it writes a JSON "未登录"
 * reply with code 000006 and returns false, so the handler is skipped. Handlers that are not
 * HandlerMethods, or that lack the annotation, always pass.
 */
package com.brivitra.merchant.base.web.interceptor;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.google.gson.Gson;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class LoginInterceptor extends HandlerInterceptorAdapter {





    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if (handler instanceof HandlerMethod){
            HandlerMethod hm = (HandlerMethod) handler;
            Login login = hm.getMethodAnnotation(Login.class);
            //登录情况
            if (login!=null) {
                MerchantUserCommon user = (MerchantUserCommon) request.getSession().getAttribute(BaseController.SESSION_USER);
                if (user==null){

                    String url=request.getRequestURI();
                    // For these two paths a redirect to the login route is also sent, after which
                    // the code still falls through and writes the JSON reply below.
                    if("/api/activity/get-wall".equals(url) || "/api/activity/get-games".equals(url)){
                        response.sendRedirect("/#/login");
                    }
                    Response resp=new Response();
                    resp.setErr_code("000006");
                    resp.setErr_msg("未登录");
                    resp.setSuccess(false);
                    Gson gson=new Gson();
                    response.getWriter().println(gson.toJson(resp));
                    return false;
                }
            }
        }
        return true;
    }
}
