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
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class AccessLog {
    private static Logger log = LoggerFactory.getLogger("access");

    /**
     * Wraps every method of any class whose name ends in Controller, anywhere under
     * com.brivitra.merchant.
     */
    @Around("execution(* com.brivitra.merchant..*Controller.*(..))")
    public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
    	// Assumes the call runs on a servlet request thread; otherwise there are no request
    	// attributes to cast.
    	RequestAttributes ra = RequestContextHolder.getRequestAttributes();
        ServletRequestAttributes sra = (ServletRequestAttributes) ra;

        HttpServletRequest request = sra.getRequest();

        // getSession() creates a session if the request has none, so every logged call ends with
        // one.
        Object user = request.getSession().getAttribute("session.user");
        AccessLogData accessLogData = new AccessLogData(request, user);
        MDC.put("requestNO", accessLogData.getRequestNO());

        accessLogData.execBegin(log);
        Object result;
        try {
            result = pjp.proceed();
            accessLogData.execEnd(result, log);
        } catch(Exception e){
            accessLogData.execEnd(null, log);
            throw e;
        } finally {
            // Pooled threads are reused, so clearing stops one request's requestNO from leaking
            // into the next log lines.
            MDC.clear();
        }

        return result;
    }
}
