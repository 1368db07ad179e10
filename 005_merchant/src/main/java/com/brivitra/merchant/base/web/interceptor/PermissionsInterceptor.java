package com.brivitra.merchant.base.web.interceptor;

import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 拦截无权访问的Controller请求
 *
 */
public class PermissionsInterceptor extends HandlerInterceptorAdapter {

    private static final Logger log = LoggerFactory.getLogger(PermissionsInterceptor.class);

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if (handler instanceof HandlerMethod) {
            HandlerMethod hm = (HandlerMethod) handler;
            //权限控制的注解
            Permissions permissions = (Permissions) hm.getMethodAnnotation(Permissions.class);
            //需要权限控制
            if (permissions != null) {
                //获取session的权限
                List<MerchantComponentCommon> components = (List<MerchantComponentCommon>) request.getSession().getAttribute(BaseController.SESSION_USER_COMPONENTS);
                // A missing or empty permission list denies every annotated method.
                if (components == null || components.size() == 0) {
                    return resWriter(response);
                } else {
                    //判断是否存在相应的权限
                    String code = permissions.value();
                    for (MerchantComponentCommon next : components) {
                        // The first matching code grants access. Each component code must be
                        // non-null, or equals throws.
                        if (next.getCode().equals(code)) {
                            //存在权限
                            return true;
                        }
                    }
                    // Assumes a session user exists whenever components do; otherwise getId throws
                    // NullPointerException.
                    MerchantUserCommon common = (MerchantUserCommon) request.getSession().getAttribute(BaseController.SESSION_USER);
                    log.warn("用户ID:" + common.getId() + "不具备" + hm.getBeanType().getSimpleName() + "." + hm.getMethod().getName() + "功能的访问权限");
                    return resWriter(response);
                }


            } else {
                // Methods without Permissions need no check.
                return true;
            }
        } else {
            // Anything that is not a HandlerMethod passes through.
            return true;
        }

    }

    /**
     * 异常状态的响应
     *
     * @param response
     * @return
     * @throws Exception
     */
    private boolean resWriter(HttpServletResponse response) throws Exception {
        // The charset has to be set before getWriter, which fixes the encoding on its first call.
        response.setCharacterEncoding(StandardCharsets.UTF_8.displayName());
        response.setContentType("application/json");
        Response resp = new Response(false);
        resp.setErr_code("000002 ");
        resp.setErr_msg("无权限使用该功能");
        Gson gson = new Gson();
        response.getWriter().println(gson.toJson(resp));
        // Returning false stops the chain after the JSON denial has been written.
        return false;
    }

}
