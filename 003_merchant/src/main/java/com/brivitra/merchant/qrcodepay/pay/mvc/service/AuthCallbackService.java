package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.PayQrcodeAuthCallbackInfo;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PayQrcodeDataAndTokenResult;

/**
 * Returns qrcode payment data together with a token after an authorization callback. The Alipay
 * and WeChat variants take the authorization code separately, while the Bestpay variant takes
 * only the callback info.
 */
public interface AuthCallbackService {
	
	/**
	 * 微付通--根据支付宝params请求支付宝服务端查询用户openid，根据openid和appid查询到token，最后再返回二维码信息和token
	 * @param authCallbackInfo 授权回调信息
	 * @throws Exception
	 */
	PayQrcodeDataAndTokenResult getAliTokenAndQrcodePayInfo(String auth_code, PayQrcodeAuthCallbackInfo authCallbackInfo) throws Exception;
	
	/**
	 * 微付通--根据授权code获取微信openid和access_token，再查询二维码的商户数据并返回
	 * @param authCallbackInfo 授权回调信息
	 * @throws Exception
	 */
	PayQrcodeDataAndTokenResult getWXTokenAndQrcodePayInfo(String code, PayQrcodeAuthCallbackInfo authCallbackInfo) throws Exception;

	/**
	 * 翼支付--根据code多次查询支付宝openid，再用此openid查询微信token
	 * @param authCallbackInfo 授权回调信息
	 * @throws Exception
	 */
	PayQrcodeDataAndTokenResult getBestpayAndQrcodePayInfo(PayQrcodeAuthCallbackInfo authCallbackInfo) throws Exception;
}
