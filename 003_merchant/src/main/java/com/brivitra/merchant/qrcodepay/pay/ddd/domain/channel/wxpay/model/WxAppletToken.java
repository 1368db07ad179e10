/*
 * Holds a mini-program's app id, app secret and pay switch as an entity keyed by a WeChat Pay
 * service provider id; the constructor is the only place that sets them, and the getters expose
 * them read-only.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProviderId;

/**
 * 小程序配置
 */
public class WxAppletToken extends Entity<WxPayServiceProviderId>{
	
	/***
	 * appId
	 */
	private String appid;

	/**
	 * 秘钥
	 */
	private String appSecret;
	/**
	 * 支付开关
	 */
	private Integer paySwitch;

	public String getAppid() {
		return appid;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public Integer getPaySwitch() {
		return paySwitch;
	}

	/**
	 * No value is checked here, and paySwitch is an Integer, so it may be null.
	 */
	public WxAppletToken(String appid, String appSecret, Integer paySwitch) {
		this.appid = appid;
		this.appSecret = appSecret;
		this.paySwitch = paySwitch;
	}
}
