/*
 * Records an operation-log entry for each request made by a signed-in client user. doFilter gives
 * the thread's context an empty login-user slot, runs the base filter, and then puts the old
 * context back. storageBefore reads the user that TokenInterceptor placed in that slot and
 * attaches it to the LogInfo. The storage object turns each LogInfo into an OperationLogCommond
 * and hands it to the operation-log application, which it finds by bean name on first use.
 */
package com.brivitra.merchant.base.web.filter;

import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.logsystem.AbstractLogFilter;
import com.brivitra.logsystem.LogContext;
import com.brivitra.logsystem.LogInfo;
import com.brivitra.logsystem.LogInfoStorage;
import com.brivitra.merchant.business.ddd.application.OperationLogApplication;
import com.brivitra.merchant.business.ddd.application.command.OperationLogCommond;
import com.brivinia.partner.platform.model.AgentClientToken;
import com.sun.jmx.snmp.ThreadContext;

import java.io.IOException;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class ClientApiLogFilter extends AbstractLogFilter{
	
	/**
	 * Passed unchanged as the channel argument of every command built here.
	 */
	private static final int channel = 3;

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// The login user that TokenInterceptor pushes lasts until this request is logged; then the
		// thread's context is put back, so it does not grow and a later request sees no old user.
		ThreadContext oldContext = ThreadContext.push("current_login_user_key", null);
		try {
			super.doFilter(request, response, chain);
		} finally {
			ThreadContext.restore(oldContext);
		}
	}

	@Override
	protected boolean storageBefore(HttpServletRequest request, LogInfo logInfo) {
		// Stays null unless something, such as TokenInterceptor, pushed a user after doFilter's
		// empty push.
		AgentClientToken user = (AgentClientToken) ThreadContext.get("current_login_user_key");
		if(user == null){
			return false;
		}else{
			logInfo.setOther(user);
		}
		// The user is attached before this test, so a /pay request still carries it even though
		// the method answers false for it.
		String requestUri = request.getRequestURI();
		if(StringUtils.startsWith(requestUri, "/pay")){
			//收银台操作
			return false;
		}
		return true;
	}

	@Override
	protected LogInfoStorage initLogInfoStorage(LogContext logContext) {
		return new LogInfoStorageImpl();
	}
	
	private class LogInfoStorageImpl implements LogInfoStorage{
		
		private OperationLogApplication operationLogApplication;
		
		@Override
		public void storage(LogInfo logInfo) {
			init();
			
			AgentClientToken user = (AgentClientToken) logInfo.getOther();
			Exception exception = logInfo.getException();
			// Any status other than exactly 200 maps to 1: 200 gives 0, while 302 or 500 give 1.
			int status = 200 == logInfo.getStatus() ? 0 : 1;
			// A missing user or exception gives empty strings for token, user id and message
			// rather than a NullPointerException.
			OperationLogCommond operationLogCommond = new OperationLogCommond(null, user != null ? user.getToken() : "",
					user != null ? user.getMerchantUserId()+"" : "", logInfo.getRequest_time(), logInfo.getRequestIp(), channel, 
					status, null, logInfo.getRequest_desc(), logInfo.getRequestUri(), 
					logInfo.getProcessingTimeMillis(), exception != null ? exception.getMessage() : "", logInfo.getRequestParams());
			operationLogApplication.addOperatioLog(operationLogCommond);
		}

		@Override
		public void storage(List<LogInfo> logInfos) {
			if(logInfos != null && !logInfos.isEmpty()){
				for(LogInfo s : logInfos){
					storage(s);
				}
			}
		}
		
		/**
		 * Looks the application up by bean name once per storage instance; initLogInfoStorage
		 * builds a new instance on each call, so each instance does its own first lookup.
		 */
		private void init(){
			if(operationLogApplication == null){
				operationLogApplication = (OperationLogApplication) SpringDomainRegistry.getBean("operationLogApplication");
			}
		}
	}

}
