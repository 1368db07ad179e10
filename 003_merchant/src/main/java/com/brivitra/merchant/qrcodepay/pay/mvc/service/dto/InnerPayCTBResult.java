/*
 * Holds the result of an inner payment step: whether to redirect and to which URL, a payEntry
 * value and a WeChat micropay result, with Lombok generating the accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPayResult;
import lombok.Data;

@Data
public class InnerPayCTBResult {
	/**
	 * 是否需要重定向
	 */
	private boolean needRedirect;
	/**
	 * 重定向url
	 */
	private String redirectUrl;
	/**
	 * 向客户端输出的支付参数
	 */
	private Integer payEntry;
	//微信支付实体
	WxMicroPayResult wxResult;
}
