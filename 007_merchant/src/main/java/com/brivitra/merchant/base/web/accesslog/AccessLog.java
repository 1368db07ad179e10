/*
 * Around advice that writes an access log entry for each controller call. It takes the current
 * servlet request, looks up the caller's AgentClientToken in Redis using the "token" header as
 * key, and wraps both in AccessLogData. It tags the thread's MDC with the request number and logs
 * begin and end on the "ACCESS" logger around the controller invocation.
 */
package com.brivitra.merchant.base.web.accesslog;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.log.AccessLogData;
import com.brivinia.partner.platform.model.AgentClientToken;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 访问日志异常处理日志(AOP)
 **/
@Aspect
@Component
public class AccessLog {

    private final static Logger log = LoggerFactory.getLogger("ACCESS");

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * Wraps every method of any class under com.brivitra.merchant whose name ends in
     * Controller.
     */
    @Around("execution(* com.brivitra.merchant..*Controller.*(..))")
    public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
        // getRequestAttributes returns null when no web request is bound to the thread, so this
        // advice relies on controllers being reached through a servlet request.
        RequestAttributes ra = RequestContextHolder.getRequestAttributes();
        ServletRequestAttributes sra = (ServletRequestAttributes) ra;
        HttpServletRequest request = sra.getRequest();

        String tokenStr = request.getHeader("token");
        AgentClientToken tokenVo=null;
        if (tokenStr!=null){
            // The Redis value is stored as JSON and parsed into AgentClientToken. Without a token
            // header, tokenVo stays null and AccessLogData receives null.
            tokenVo= JSONObject.parseObject(redisTemplate.opsForValue().get(tokenStr),AgentClientToken.class);
        }
        AccessLogData accessLogData = new AccessLogData(request,tokenVo);
        // Every log line written on this thread during the call can carry requestNO through the
        // MDC.
        MDC.put("requestNO",accessLogData.getRequestNO());
        accessLogData.execBegin(log);
        Object result = null;

        try {
            result = pjp.proceed();
        } catch (Exception e) {
            // The exception is rethrown unchanged, so the registered exception handlers still
            // receive it.
            throw e;
        } finally {
            // Because this runs in finally, the end entry is written for failures too, with result
            // still null. MDC.clear then removes all keys, so a pooled thread does not carry this
            // request number into the next request.
            accessLogData.execEnd(result,log);
            MDC.clear();
        }

        return result;
    }


}
