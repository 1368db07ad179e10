/*
 * Builds and signs a payment unified-order request, posts it as XML to the pay API host, and turns
 * a successful reply into a separately signed set of client payment parameters (timestamp, nonce,
 * prepay id, sign). It also exchanges an OAuth authorization code for an access token over the
 * JSON template. Both signatures come from createSign, which hashes a sorted parameter map plus
 * the app key from the isv object. The XML body and the signed map are filled under the same
 * conditions, so the signature covers exactly the fields that are sent. getNonceStr supplies a
 * fresh nonce for the client-side signature only.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.WeixinToken;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.WXPayPublicInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.PayReturnSign;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.WeixinPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.WeixinReturnPay;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class WXPayPublicInterfaceImpl implements WXPayPublicInterface{
	private static final Logger log = LoggerFactory.getLogger(WXPayPublicInterfaceImpl.class);
	
	/**
	 * One shared SecureRandom for the whole class; its bytes only feed getNonceStr.
	 */
	private static final SecureRandom NONCE_RANDOM = new SecureRandom();
	
	/**
	 * The empty default means notify_url is left out of both the XML and the signed map when the
	 * property is unset.
	 */
	@Value("${wxPay.returnUrl:}")
	private String returnURL;

	@Value("${weixin.api.host}")
	private String weixinApiHost;

	@Value("${wxPay.api.host}")
	private String wxPayApiHost;
	
	/**
	 * Both RestTemplate fields have the same type; when several RestTemplate beans exist, Spring
	 * falls back to the field name to pick one. Here the JSON one is used for the token call and
	 * the XML one for the order post.
	 */
	@Autowired 
	private RestTemplate jsonRestTemplate;
	@Autowired 
	private RestTemplate xmlRestTemplate;
	@Autowired
	private RedisTemplate redisTemplate;
	
	/**
	 * 微信预支付
	 * @param weixinPay
	 * @param isv
	 * @return
	 * @throws Exception 
	 */
	@Override
	public PayReturnSign startPay(WeixinPay weixinPay,MerchantWXIsvCommon isv)throws Exception{
		
		// attach 附加数据
		Map<String,String> map = new HashMap<String,String>();
		// The attach JSON always holds the pay type and adds the id only when it is non-empty, so
		// a blank id gives a one-entry object.
		map.put("haipay.com.self.payType", weixinPay.getPayType());
		if (weixinPay.getId() != null && !"".equals(weixinPay.getId())) {
			map.put("haipay.com.self.id", weixinPay.getId());
		}
		// Fee type is fixed to CNY and is always both signed and sent.
		String attach = JSON.toJSONString(map);
		String feeType = "CNY";
		try {
			String URL = wxPayApiHost + "/pay/unifiedorder";   
			
			// 微信支付需要的参数顺序必须是字典序,所以这里需要使用Map
			TreeMap<String,String> treeMap = new TreeMap<String,String>();
        	// TreeMap keeps keys in natural String order, which createSign relies on to produce
        	// the lexicographic "k=v&" string the signature is computed over.
        	if(isv.getAppId() != null && !isv.getAppId().equals("")){
        		treeMap.put("appid", isv.getAppId());
        	}
        	// attach is included only when the pay type is non-empty, even though the JSON was
        	// already built.
        	if(weixinPay.getPayType() != null && !"".equals(weixinPay.getPayType())){
				treeMap.put("attach", attach);
			}
			if(weixinPay.getBody() != null && !weixinPay.getBody().equals("")){
				treeMap.put("body", weixinPay.getBody());
			}
			if(isv.getMchId() != null && !isv.getMchId().equals("")){
				treeMap.put("mch_id", isv.getMchId());
				// sub_mch_id is put even when empty; createSign drops null and empty values, so
				// this matches the XML, which omits the element in that case.
				treeMap.put("sub_mch_id", weixinPay.getSubMchId());
			}
			if(weixinPay.getNonceStr() != null && !weixinPay.getNonceStr().equals("")){
				treeMap.put("nonce_str", weixinPay.getNonceStr());
			}
			if(returnURL != null && !returnURL.equals("")){
				treeMap.put("notify_url", returnURL);
			}
			if(weixinPay.getOutTradeNo() != null && !weixinPay.getOutTradeNo().equals("")){
				treeMap.put("out_trade_no", weixinPay.getOutTradeNo());
			}
			if(weixinPay.getSpbillCreateIp() != null && !weixinPay.getSpbillCreateIp().equals("")){
				treeMap.put("spbill_create_ip", weixinPay.getSpbillCreateIp());
			}
			if(weixinPay.getTotalFee() != null && !weixinPay.getTotalFee().equals("")){
				treeMap.put("total_fee", weixinPay.getTotalFee());
			}
			if(weixinPay.getTradeType() != null && !weixinPay.getTradeType().equals("")){
				treeMap.put("trade_type", weixinPay.getTradeType());
			}
			if(weixinPay.getOpenid() != null && !weixinPay.getOpenid().equals("")){
				treeMap.put("openid", weixinPay.getOpenid());
			}
			if(weixinPay.getGoodsTag() != null && !weixinPay.getGoodsTag().equals("")){
				treeMap.put("goods_tag", weixinPay.getGoodsTag());
			}
			treeMap.put("fee_type", feeType); 
			
			 // The XML is built in a second pass whose conditions mirror the map above; changing a
			 // condition on one side only would make the sent fields differ from the signed ones.
			 // Element order here does not affect the signature, which is taken from the sorted
			 // map.
			 StringBuilder xmlData = new StringBuilder();
			 xmlData.append("<xml>");
			 if(isv.getAppId() != null && !isv.getAppId().equals("")){
	        		xmlData.append("<appid>").append(isv.getAppId()).append("</appid>");
	        	}
	        	if(weixinPay.getPayType() != null && !"".equals(weixinPay.getPayType())){
					xmlData.append("<attach>").append(attach).append("</attach>");
				}
				if(weixinPay.getBody() != null && !weixinPay.getBody().equals("")){
					// Only body is wrapped in CDATA; the other values are appended as they are.
					xmlData.append("<body><![CDATA[").append(weixinPay.getBody()).append("]]></body>");
				}
				if(isv.getMchId() != null && !isv.getMchId().equals("")){
					xmlData.append("<mch_id>").append(isv.getMchId()).append("</mch_id>");
					if(weixinPay.getSubMchId() != null && !weixinPay.getSubMchId().equals("")){
						xmlData.append("<sub_mch_id>").append(weixinPay.getSubMchId()).append("</sub_mch_id>");
					}
				}
				if(weixinPay.getNonceStr() != null && !weixinPay.getNonceStr().equals("")){
					xmlData.append("<nonce_str>").append(weixinPay.getNonceStr()).append("</nonce_str>");
				}
				if(returnURL != null && !returnURL.equals("")){
					xmlData.append("<notify_url>").append(returnURL).append("</notify_url>");
				}
				if(weixinPay.getOutTradeNo() != null && !weixinPay.getOutTradeNo().equals("")){
					xmlData.append("<out_trade_no>").append(weixinPay.getOutTradeNo()).append("</out_trade_no>");
				}
				if(weixinPay.getSpbillCreateIp() != null && !weixinPay.getSpbillCreateIp().equals("")){
					xmlData.append("<spbill_create_ip>").append(weixinPay.getSpbillCreateIp()).append("</spbill_create_ip>");
				}
				if(weixinPay.getTotalFee() != null && !weixinPay.getTotalFee().equals("")){
					xmlData.append("<total_fee>").append(weixinPay.getTotalFee()).append("</total_fee>");
				}
				if(weixinPay.getTradeType() != null && !weixinPay.getTradeType().equals("")){
					xmlData.append("<trade_type>").append(weixinPay.getTradeType()).append("</trade_type>");
				}
				if(weixinPay.getOpenid() != null && !weixinPay.getOpenid().equals("")){
					xmlData.append("<openid>").append(weixinPay.getOpenid()).append("</openid>");
				}
				if(weixinPay.getGoodsTag() != null && !weixinPay.getGoodsTag().equals("")){
					xmlData.append("<goods_tag>").append(weixinPay.getGoodsTag()).append("</goods_tag>");
				}
			 xmlData.append("<fee_type>").append(feeType).append("</fee_type>");
			 // The sign element is appended last and covers every field placed in treeMap.
			 xmlData.append("<sign><![CDATA[").append(createSign(treeMap,isv)).append("]]></sign>")
			 		.append("</xml>");
	         // 调用微信接口
	         WeixinReturnPay payReturn = xmlRestTemplate.postForObject(URL,  xmlData.toString(), WeixinReturnPay.class);   
	         // Both log lines run only after the post returns; a failed call throws before
	         // anything is logged.
	         log.info("扫码支付请求:"+xmlData.toString()+"...");
	         log.info("扫码支付请求返回结果:"+payReturn.toString()+"...");
	         // Success needs return_code and then result_code to be SUCCESS; otherwise the reply
	         // is logged with suffix ---1 (return_code) or ---2 (result_code) and the method
	         // returns null, so callers must handle a null result.
	         if(payReturn.getReturn_code().equals("SUCCESS")){
	       		 if(payReturn.getResult_code().equals("SUCCESS")) {
	       			 PayReturnSign payOrder = new PayReturnSign();
	       			 // Seconds since the epoch as a string, e.g. 1700000000123 ms becomes
	       			 // "1700000000".
	       			 payOrder.setTimestamp( (System.currentTimeMillis() / 1000) + ""); //请把此参数加入终端签名参数并参加签名
	       			 payOrder.setAppid(payReturn.getAppid());
	       			 // A new nonce is generated here instead of reusing the request's nonce_str.
	       			 payOrder.setNonce_str(getNonceStr());
	       			 payOrder.setPrepay_id(payReturn.getPrepay_id()); 
	       			 
	       			// 微信支付需要的参数顺序必须是字典序,所以这里需要使用Map
	       			TreeMap<String,String> signParams = new TreeMap<String,String>();
	       			signParams.put("appId", isv.getAppId());
	       			signParams.put("nonceStr", payOrder.getNonce_str());
	       			// The package value is the literal prefix plus the returned id, e.g. prepay id
	       			// abc gives "prepay_id=abc".
	       			signParams.put("package", "prepay_id="+payOrder.getPrepay_id());
	       			signParams.put("signType", "MD5");
	       			signParams.put("timeStamp", payOrder.getTimestamp());
	       			payOrder.setSign(createSign(signParams,isv));
	       			 return payOrder;
	       		 }else{
	       			 log.info("结果验证错误:"+payReturn.toString()+"---2");
	       		 }
	       	}else{
	       		 log.info("结果验证错误:"+payReturn.toString()+"---1");
	       	}
	       return null;
		} catch (Exception e) {
			// The stack trace is printed and the same exception is rethrown unchanged to the
			// caller.
			e.printStackTrace();
			throw e;
		}
	}

	
	/**
	 * @Description: 获取token
	 * @param code
	 * @param isv
	 * @return  
	 */
	@Override
	public WeixinToken getToken(String code,MerchantWXIsvCommon isv){
		// The {APPID}, {SECRET} and {CODE} placeholders are filled from the vars map by
		// RestTemplate URI-template expansion, which encodes each value.
		String URL = weixinApiHost + "/sns/oauth2/access_token?appid={APPID}&secret={SECRET}&code={CODE}&grant_type=authorization_code";
		
		HashMap<String,String> vars = new HashMap<String, String>();
		vars.put("APPID", isv.getAppId());
		vars.put("SECRET", isv.getAppSecret());
		vars.put("CODE", code);
		// Only the app id is logged, not the secret or the code.
		log.info("获取TOKEN参数:"+"APPID:"+isv.getAppId());
		WeixinToken token = jsonRestTemplate.getForObject(URL, WeixinToken.class, vars);
		log.info("token:"+(token == null ? "null" : "received"));
		// A null response or a blank access_token is turned into a BaseException whose code and
		// message are looked up for the WX channel and MICRO_PREPARE_PAY type.
		if(token != null && !StringUtils.isBlank(token.getAccess_token())){
			return token;
		}else{
			BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX,ExeType.MICRO_PREPARE_PAY,"AUTH_TOKEN_NULL");
			throw new BaseException(error.getCode(),error.getMessage());
		}
	}
	
	/**
	 *  生成签名  
	 * @param parameters
	 * @param isv
	 * @return
	 */
	private String createSign(SortedMap<String, String> parameters, MerchantWXIsvCommon isv) {
		// Entries are visited in the map's sorted key order; null or empty values and the keys
		// sign and key are skipped, then key=appKey is appended and the MD5 is returned as
		// uppercase hex. Example: {appid=a, fee_type=CNY, sub_mch_id=""} hashes
		// "appid=a&fee_type=CNY&key=K".
		StringBuilder sb = new StringBuilder();
		Set es = parameters.entrySet();
		for (Object e : es) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) e;
			String k = (String) entry.getKey();
			Object v = entry.getValue();
			if (null != v && !"".equals(v) && !"sign".equals(k)  && !"key".equals(k)) {
				sb.append(k).append("=").append(v).append("&");
			}
		}
		sb.append("key=").append(isv.getAppKey());
		return DigestUtils.md5Hex(sb.toString()).toUpperCase();
	}
	
	
	/**
	 * 产生随机字符串
	 * @return
	 */
	private String getNonceStr() {
		// 16 random bytes hashed with MD2 give a 32-character lowercase hex nonce.
		byte[] bytes = new byte[16];
		NONCE_RANDOM.nextBytes(bytes);
		return DigestUtils.md2Hex(bytes);
	}
}
