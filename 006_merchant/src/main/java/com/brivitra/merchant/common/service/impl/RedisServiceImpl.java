/*
 * Implements the Redis-backed services with a shared StringRedisTemplate and fastjson. SMS
 * requests become JSON entries appended to a single Redis list, and token lookups read a JSON
 * string value and parse it into a typed object. The merchant user id lookup uses the raw token as
 * the key, while the member lookup prefixes the token with "memberValue".
 */
package com.brivitra.merchant.common.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.common.service.RedisService;
import com.brivitra.merchant.common.service.command.CodeMsg;
import com.brivitra.merchant.common.service.dto.ClientMemberValue;
import com.brivitra.merchant.common.service.dto.MobileMsg;
import com.brivinia.partner.platform.model.AgentClientToken;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

// 003's business.mvc.service.impl.RedisServiceImpl holds the name "redisServiceImplMerchant".
@Service(value = "redisServiceImplMerchantCommon")
public class RedisServiceImpl implements RedisService {

	/**
	 * Every SMS request is appended to this one Redis list, whatever the phone number or flag.
	 */
	public static final String REDIS_RONGLIAN_SFYZ_SMS = "ronglian_sfyz_sms";

	@Autowired
	private StringRedisTemplate redisTemplate;

	@Override
	public void pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg, String... params) {
		MobileMsg mobileMsg = new MobileMsg();
		mobileMsg.setType(flag);
		mobileMsg.setRec_num(mobilePhone);
		// The varargs are copied into a new array of the same length; with no extra arguments the
		// message array is empty, not null.
		String[] messageArray = new String[params.length];
		System.arraycopy(params, 0, messageArray, 0, params.length);
		mobileMsg.setMessage(messageArray);
		// The code message object is stored as its own JSON string inside the outer JSON, so it is
		// serialized twice.
		mobileMsg.setSms_param(JSON.toJSONString(codeMsg));
		// rightPush appends to the tail of the list, so entries keep the order in which they were
		// pushed.
		redisTemplate.opsForList().rightPush(REDIS_RONGLIAN_SFYZ_SMS, JSON.toJSONString(mobileMsg));
	}

	@Override
	public Long getMerchantUserID(String token) {
		// The token itself is the Redis key. fastjson returns null for a missing key, so a missing
		// token yields null.
		AgentClientToken tokenVo = JSONObject.parseObject(redisTemplate.opsForValue().get(token),
				AgentClientToken.class);
		return tokenVo == null ? null : tokenVo.getMerchantUserId();
	}


	@Override
	public ClientMemberValue getMemberValue(String token) {
		// The key is the literal prefix joined directly to the token, e.g. token "abc" reads key
		// "memberValueabc"; an absent key gives null, as in the lookup above.
		return JSONObject.parseObject(redisTemplate.opsForValue().get("memberValue"+ token), ClientMemberValue.class);
	}

}
