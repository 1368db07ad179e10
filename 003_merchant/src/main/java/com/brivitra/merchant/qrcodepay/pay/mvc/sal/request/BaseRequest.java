/*
 * Common fields for a third-party payment request: caller id, timestamp, signature version,
 * signature random value, signature digest and request id. Lombok generates the accessors, equals,
 * hashCode and toString. The signature version defaults to "1".
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.request;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 第三方支付 基类 请求
 */
@EqualsAndHashCode
@ToString
public class BaseRequest {

	/**
	 * 合作身份者id
	 */
	@Getter @Setter
	private String accessId;

	/**
	 * 时间戳
	 */
	@Getter @Setter
	private String timestamp;

	/**
	 * 签名算法版本，默认 1
	 */
	@Getter @Setter
	private String signatureVer = "1";

	/**
	 * 签名随机数 签入签名算法的随机数
	 */
	@Getter @Setter
	private String signatureRand;

	/**
	 * 签名摘要
	 */
	@Getter @Setter
	private String signatureString;

	/**
	 * 请求id
	 */
	@Getter @Setter
	private String requestId;

	/**
	 * The timestamp is taken once, at construction, in epoch milliseconds; setTimestamp can
	 * replace it afterwards.
	 */
	public BaseRequest() {
		// 默认时间戳为当前毫秒数
		this.timestamp = String.valueOf(System.currentTimeMillis());
	}
	
}
