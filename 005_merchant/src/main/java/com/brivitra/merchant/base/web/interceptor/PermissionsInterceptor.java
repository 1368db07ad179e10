/*
 * Spring MVC interceptor that guards methods annotated with @Permissions. It reads the user's
 * component list from the session; for a request with a token header and no session list, it reads
 * the list instead from Redis under "COMPONENLIST-" plus the token, stored as a JSON array. The
 * request proceeds if any component's code appears among the annotation's codes. Otherwise, or
 * when the list is null or empty, resWriter writes a JSON denial and returns false so the handler
 * is skipped.
 */
package com.brivitra.merchant.base.web.interceptor;

import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.google.gson.Gson;

import net.sf.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 拦截无权访问的Controller请求
 *
 */
public class PermissionsInterceptor extends HandlerInterceptorAdapter {

    private static final Logger log = LoggerFactory.getLogger(PermissionsInterceptor.class);

    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if (handler instanceof HandlerMethod) {
            HandlerMethod hm = (HandlerMethod) handler;
            //权限控制的注解
            Permissions permissions = hm.getMethodAnnotation(Permissions.class);
            //需要权限控制
            if (permissions != null) {
                //获取session的权限
                List<MerchantComponentCommon> components = (List<MerchantComponentCommon>) request.getSession().getAttribute(BaseController.SESSION_USER_COMPONENTS);
                // The client app (token header) keeps its permission list in Redis, not in the session.
                String token = request.getHeader("token");
                if (components == null && token != null) {
                    // Uses a raw RedisTemplate, so the stored value's form depends on that
                    // template's serializer; JSONArray.toCollection then turns the array into
                    // MerchantComponentCommon objects.
                    JSONArray jsonarray = JSONArray.fromObject(redisTemplate.opsForValue().get("COMPONENLIST-" + token));
                    components = (List<MerchantComponentCommon>) JSONArray.toCollection(jsonarray, MerchantComponentCommon.class);
                }
                // An empty list is treated like a missing one, so a user with no components is
                // denied every annotated method.
                if (components == null || components.size() == 0) {
                    return resWriter(response);
                } else {
                    //判断是否存在相应的权限
                    List<String> codes = Arrays.asList(permissions.value());
                    // Example: @Permissions({"A","B"}) with components coded C then B returns true
                    // on B; components coded C and D fall through to the denial.
                    for (MerchantComponentCommon next : components) {
                        // The first component whose code is one of the annotation's codes grants access.
                        if (codes.contains(next.getCode())) {
                            //存在权限
                            return true;
                        }
                    }
                    // A client-app (token) request has no session user to name in the log.
                    MerchantUserCommon common = (MerchantUserCommon) request.getSession().getAttribute(BaseController.SESSION_USER);
                    if (common != null) log.warn("用户ID:" + common.getId() + "不具备" + hm.getBeanType().getSimpleName() + "." + hm.getMethod().getName() + "功能的访问权限");
                    return resWriter(response);
                }


            } else {
                // Handlers without the annotation, and handlers that are not controller methods,
                // pass without any check.
                return true;
            }
        } else {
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
        // The denial sets no HTTP status, so clients must read success and err_code from the UTF-8
        // JSON body; the code value written here is "000002 " with a trailing space.
        response.setCharacterEncoding(StandardCharsets.UTF_8.displayName());
        response.setContentType("application/json");
        Response resp = new Response(false);
        resp.setErr_code("000002 ");
        resp.setErr_msg("无权限使用该功能");
        Gson gson = new Gson();
        response.getWriter().println(gson.toJson(resp));
        return false;
    }

}
