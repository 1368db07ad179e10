/*
 * Builds the WeChat JS-SDK config for one page: app id, timestamp in seconds, a random nonce, the
 * page URL and the jsapi ticket go into a ConfigCard. That card is then signed with SHA-1.
 * confirmToMap reads the card's fields by reflection into a sorted map, and config joins them as
 * key=value pairs and hashes the result. cardURL and shelvesUrl are injected with empty defaults
 * and are not read here.
 */
package com.brivitra.merchant.activity.mvc.service.impl;

import com.beust.jcommander.ParameterException;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.activity.mvc.service.ConfigCardServer;
import com.brivitra.merchant.activity.mvc.service.common.SHAUtil;
import com.brivitra.merchant.activity.mvc.service.dto.ConfigCard;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Description: 调取JS—SDK接口拼装参数接口实现类
 */
@Service
public class ConfigCardServerImpl implements ConfigCardServer {

	/**
	 * 日志
	 */
	private static final Logger log = LoggerFactory.getLogger(ConfigCardServerImpl.class);

	@Value("${wx.cardURL:}")
	private String cardURL;

	@Value("${wx.card.shelvesUrl:}")
	private String shelvesUrl;

	/**
	 * Description: 调用JS—SDK接口拼装参数接口方法
	 */
	@Override
	public ConfigCard config(String appid, String jsapiTicket,String url) throws Exception {

		ConfigCard configCard = new ConfigCard();
		//1、设定当前用户的appid
		configCard.setAppid(appid);
		//2、设定当前时间戳
		configCard.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000l));
		//3、设定随机串
		configCard.setNoncestr(RandomDigital.randomNumber(29));
		//4、设定当前URL
		configCard.setUrl(url);
		//5、设定当前ticket
		configCard.setJsapi_ticket(jsapiTicket);
		//6、转换为MAP值
		Map<String, String> confirm = confirmToMap(configCard);
		//7、拼接参数--字典序
		StringBuilder signatureString = new StringBuilder();
		// The TreeMap yields keys in ascending order. For fields named jsapi_ticket, noncestr,
		// timestamp and url, the string reads "jsapi_ticket=T&noncestr=N&timestamp=S&url=U".
		for (Map.Entry<String, String> map : confirm.entrySet()) {
			signatureString.append(map.getKey());
			signatureString.append("=");
			signatureString.append(map.getValue());
			signatureString.append("&");
		}
		// Drops the trailing "&"; the guard covers an empty map.
		if (signatureString.length() > 0) {
			signatureString.deleteCharAt(signatureString.length() - 1);
		}
		//8、生成签名
		String sign = SHAUtil.SHAOne(signatureString.toString());
		log.info("签名："+sign);
		//9、设定签名
		configCard.setSignature(sign);

		if (configCard == null) {
			throw new ParameterException("参数异常");
		}
		return configCard;
	}

	/**
	 * 将对象转换为MAP方法，不含signature与appid
	 */
	private static Map<String, String> confirmToMap(ConfigCard configCard) {
		// TreeMap sorts keys by String natural order, which gives the dictionary order the
		// signature needs.
		Map<String, String> map = new TreeMap<String, String>();
		Field[] fields = ConfigCard.class.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			try {
				Object value = field.get(configCard);
				if (value != null) {
					// signature is left out because it is what is being computed, and appid is
					// left out of the signed string too. Null values and types other than String
					// and Integer are skipped as well.
					if (!field.getName().equals("signature")) {
						if (!field.getName().equals("appid")) {
							if (value instanceof String) {
								map.put(field.getName(), (String) value);
							} else if(value instanceof Integer) {
								map.put(field.getName(), String.valueOf(value));
							}
						}
					}
				}
			} catch (IllegalAccessException e) {
				// A field that cannot be read is simply missing from the signed string.
				e.printStackTrace();
			}
		}
		return map;
	}
}
