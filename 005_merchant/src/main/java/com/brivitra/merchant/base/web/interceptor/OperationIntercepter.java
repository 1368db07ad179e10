/*
 * Spring MVC interceptor that writes an agent operation log row before handlers annotated with
 * @Operation, and never blocks the request. The username comes from one of three places: the
 * request's username parameter when no session user exists, the merchant user behind a Redis token
 * when there is a token header and no session user, or the session user itself. Each row takes
 * channel and flag from the annotation, status 0 and the client IP.
 */
package com.brivitra.merchant.base.web.interceptor;

import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.model.AgentClientToken;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.business.mvc.dao.command.AgentOperationLogVO;
import com.brivitra.merchant.business.mvc.service.AgentLogService;
import com.brivitra.merchant.common.RequestUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 爆炸后台代理登录日志记录拦截器
 * 
 */
public class OperationIntercepter extends HandlerInterceptorAdapter {

	private static final Logger log = LoggerFactory.getLogger(OperationIntercepter.class);

	@Autowired
	private AgentLogService agentLogService;

	@Autowired
	private StringRedisTemplate redisTemplate;

	@Autowired
	private AgentMerchantUserMapper agentMerchantUserMapper;


	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
			if (handler instanceof HandlerMethod) {
					HandlerMethod hm = (HandlerMethod) handler;
			Operation operation = hm.getMethodAnnotation(Operation.class);

					// The IP is computed for every HandlerMethod, including ones without
					// @Operation.
					String ip = RequestUtils.getRequestIp(request);
					if (operation != null) {
					String user = request.getParameter("username");
					log.info("user:"+"---"+user);
					MerchantUserCommon users = (MerchantUserCommon) request.getSession().getAttribute(BaseController.SESSION_USER);

					// This branch does not exclude the token branch below: a request that carries
					// both a username parameter and a token header, with no session user, can
					// produce two log rows.
					if (user!=null && users == null) {
						AgentOperationLogVO vo = new AgentOperationLogVO();
						// Long.parseLong throws NumberFormatException if the annotation leaves
						// channel or flag at its empty default, and that exception propagates out
						// of preHandle.
						vo.setChannel(Long.parseLong(operation.channel()));
						vo.setFlag(Long.parseLong(operation.flag()));
						vo.setUsername(user);
						vo.setStatus(Long.parseLong("0"));
						vo.setIp(ip);
						agentLogService.insertUser(vo);
					}
					// A client-app request (token header, no session user) is logged under the
					// token's merchant user.
					String token = request.getHeader("token");
					if (users == null && token != null) {
						// The token's Redis value is JSON for AgentClientToken; a row is written
						// only when both the token and its merchant user are found.
						AgentClientToken clientToken = JSONObject.parseObject(redisTemplate.opsForValue().get(token), AgentClientToken.class);
						if (clientToken != null) {
							AgentMerchantUser agentMerchantUser = agentMerchantUserMapper.selectByPrimaryKey(clientToken.getMerchantUserId());
							if (agentMerchantUser != null) {
							AgentOperationLogVO vo = new AgentOperationLogVO();
							vo.setChannel(Long.parseLong(operation.channel()));
							vo.setFlag(Long.parseLong(operation.flag()));
							vo.setUsername(agentMerchantUser.getUsername());
							vo.setStatus(Long.parseLong("0"));
							vo.setIp(ip);
							agentLogService.insertUser(vo);
							}
						}
					}
				// A logged-in session user is logged under its own username.
				if (users !=null && users!=null){
						AgentOperationLogVO vo=new AgentOperationLogVO();
						vo.setChannel(Long.parseLong(operation.channel()));
						vo.setFlag(Long.parseLong(operation.flag()));
						vo.setUsername(users.getUsername());
						vo.setStatus(Long.parseLong("0"));
						vo.setIp(ip);
						agentLogService.insertUser(vo);
					 }
				}
		}
		return true;
	}
}
