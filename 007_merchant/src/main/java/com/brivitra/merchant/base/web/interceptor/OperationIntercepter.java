/*
 * Writes operation-log rows for controller methods marked with @Operation, before the method runs.
 * Such a request may be logged twice: once for the account found from the token header through
 * Redis and the merchant-user table, and once for the username request parameter. Each row takes
 * channel and flag from the annotation, status 0 and the caller IP, and the request is never
 * blocked.
 */
package com.brivitra.merchant.base.web.interceptor;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.mvc.dao.command.AgentOperationLogVO;
import com.brivitra.merchant.business.mvc.service.AgentLogService;
import com.brivitra.merchant.common.RequestUtils;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.model.AgentClientToken;
import com.brivinia.partner.platform.model.AgentMerchantUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 自定义注解 Operation 的拦截器，记录操作日志
 *
 */
public class OperationIntercepter extends HandlerInterceptorAdapter {
 
    @Autowired
    private StringRedisTemplate redisTemplate;
 
    @Autowired
    private AgentLogService agentLogService;
    
    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;
    
    @Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (handler instanceof HandlerMethod) {
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            Operation operation = handlerMethod.getMethodAnnotation(Operation.class);
            // Computed for every handler method, annotated or not, although it is only used when
            // @Operation is present.
            String requestIp = RequestUtils.getRequestIp(request);
            if(operation!=null){
            String username = request.getParameter("username");
        	String token=request.getHeader("token");
        		if(token!=null){
        			// The Redis value under the raw token is JSON for the client token; an absent
        			// key parses to null, which skips this path.
        			AgentClientToken user = JSONObject.parseObject(redisTemplate.opsForValue().get(token), AgentClientToken.class);
        			if(user!=null){
                	// The username logged comes from this row, not from the request, so a user
                	// missing from the table is not logged on this path.
                	AgentMerchantUser agentMerchantUser = agentMerchantUserMapper.selectByPrimaryKey(user.getMerchantUserId());
                	if(agentMerchantUser!=null){
                	AgentOperationLogVO agentOperationLog=new AgentOperationLogVO();
                	// channel() and flag() must hold decimal integers; any other text throws
                	// NumberFormatException out of preHandle and fails the request.
                	agentOperationLog.setChannel(Long.parseLong(operation.channel()));
                	agentOperationLog.setFlag(Long.parseLong(operation.flag()));
                	agentOperationLog.setUsername(agentMerchantUser.getUsername());
                	agentOperationLog.setStatus(Long.parseLong("0"));
                	agentOperationLog.setIp(requestIp);
                	agentLogService.insertUser(agentOperationLog);
                	}
        		}
        	}
        		// Independent of the token branch: a request with both a valid token and a
        		// username parameter inserts two rows.
        		if(username!=null){
        			AgentOperationLogVO agentOperationLog=new AgentOperationLogVO();
                	agentOperationLog.setChannel(Long.parseLong(operation.channel()));
                	agentOperationLog.setFlag(Long.parseLong(operation.flag()));
                	agentOperationLog.setUsername(username);
                	agentOperationLog.setStatus(Long.parseLong("0"));
                	agentOperationLog.setIp(requestIp);
                	agentLogService.insertUser(agentOperationLog);
        		}
        }
        }
        return true;
    }
 
   
 
}
