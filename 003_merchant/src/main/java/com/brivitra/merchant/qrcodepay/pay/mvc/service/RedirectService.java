package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.PayQrcodeRedirectInfo;

/**
 * Returns the authorization redirect for a pay qrcode; an id is passed separately.
 */
public interface RedirectService {
	
	/**
	 * 微付通二维码授权跳转页面
	 * @param authUrlInfo
	 * @throws BaseException 
	 */
	String getPayQrcodeSendAuthUrl(PayQrcodeRedirectInfo authUrlInfo, String id) throws BaseException;
	
}
