/*
 * Around advice that logs every controller method call under the logger ACCESS. It tags the
 * thread's MDC with a request number and logs the request before the call and the result after it.
 * It then clears the MDC.
 */
package com.brivitra.qrcodepay.log;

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
 *
 * 接口访问信息记录
 */
@Aspect
@Component
public class AccessLog {

	private static final Logger log = LoggerFactory.getLogger("ACCESS");

	@Around("execution(* com.brivitra.qrcodepay.web.controller..*.*(..))")
	public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
		ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		HttpServletRequest request = sra.getRequest();

		AccessLogData accessLogData = new AccessLogData(request);
		MDC.put("requestNO", accessLogData.getRequestNO());

		// 记录请求信息日志
		accessLogData.execBegin(log);
		Object result = null;
		try {
			result = pjp.proceed();
		} catch (Exception e) {
			throw e;
		} finally {
			// 记录返回信息日志
			accessLogData.execEnd(result, log);
			MDC.clear();
		}
		return result;
	}

}
