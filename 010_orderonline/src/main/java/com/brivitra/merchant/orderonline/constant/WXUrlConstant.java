/*
 * Holds WeChat API endpoints for exchanging a login code, getting an access token and generating
 * mini-program codes. Both code URLs end in access_token=, so a token value must be appended to
 * them.
 */
package com.brivitra.merchant.orderonline.constant;

public class WXUrlConstant {

	//微信小程序登录地址
	public static final String LOGIN_URL = "https://api.weixin.qq.com/sns/jscode2session";

	//获取小程序码
	public static final String GET_WXACODE_URL = "https://api.weixin.qq.com/wxa/getwxacode?access_token=";

	//获取不限数量的小程序码
	public static final String GET_WXACODE_UNLIMIT_URL = "https://api.weixin.qq.com/wxa/getwxacodeunlimit?access_token=";

	//获取access_token
	public static final String GET_ACCESS_TOKEN = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential";
}
