/*
 * Wraps every method of a class under com.brivitra.merchant whose name ends in Controller. It
 * writes begin and end access entries to the ACCESS logger through AccessLogData, and puts that
 * request's requestNO into the MDC so log lines written during the call carry it.
 */
package com.brivitra.merchant.base.web.accesslog;

import com.brivitra.commons.log.AccessLogData;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 访问日志切面
 *
 */
@Aspect
@Component
public class AccessLog {

    private static final Logger log = LoggerFactory.getLogger("ACCESS");

    @Around("execution(* com.brivitra.merchant..*Controller.*(..))")
    public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
        // Assumes the call runs on a thread that has a bound servlet request.
        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = sra.getRequest();

        AccessLogData accessLogData = new AccessLogData(request);
        MDC.put("requestNO", accessLogData.getRequestNO());
        accessLogData.execBegin(log);

        Object result = null;
        try {
            result = pjp.proceed();
        } catch (Exception e) {
            // On failure the end entry is written with a null result, and then the exception is
            // rethrown.
            accessLogData.execEnd(result, log);
            throw e;
        } finally {
            MDC.clear();
        }
        accessLogData.execEnd(result, log);

        return result;
    }

}
