/*
 * Maps the code strings returned by the aggregate payment channel to a message template and a
 * PayExceptionCodeType category, so callers can turn a raw code into text and a handling class.
 * Codes are grouped by operation by their leading digit: 1 order, 2 query, 3 refund, 4 refund
 * query, 5 reverse, 6 close. Lookup is a linear scan over the constants by exact string match.
 * Several messages hold a literal ${error_message} placeholder that nothing in this enum replaces.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception.PayExceptionCodeType;

import java.util.Objects;

/**
 * 聚合支付的返回状态码
 */
public enum  CjRespCode {
	// 成功
	SUCCESS("0000","处理/受理成功",null),
	// 错误
	ERROR_CODE_80000("80000","统一失败错误码",PayExceptionCodeType.UNKNOWN),
	// 下单
	ERROR_CODE_1000("1000","【支付失败】支付通道未返回支付结果，请尝试刷新订单同步支付结果",PayExceptionCodeType.NEED_QUERY),
	/**
	 * Within each operation group the last digit follows one pattern: 0 means no result, 1
	 * network, 2 query again, 3 order again, 5 user, 6 merchant, 7 system and 8 unknown. A group
	 * leaves out the digits it does not use, and only the order group has 4 (PAID). Not every 0
	 * code maps the same way: 4000 and 6000 map to UNKNOWN, while 1000, 2000, 3000 and 5000 map to
	 * NEED_QUERY.
	 */
	ERROR_CODE_1001("1001","【支付失败】请检查网络是否正常",PayExceptionCodeType.NON_BUSINESS),
	ERROR_CODE_1002("1002","【支付结果未知】用户需要输入密码或者未知状态，需要发起查询请求",PayExceptionCodeType.NEED_QUERY),
	ERROR_CODE_1003("1003","【支付失败】需要重新发起下单操作，请用相同参数重新调用",PayExceptionCodeType.NEED_ORDER_AGAIN),
	ERROR_CODE_1004("1004","【支付失败】订单已支付，请检查订单号是否重复",PayExceptionCodeType.PAID),
	ERROR_CODE_1005("1005","【支付失败】用户付款出现错误：${error_message}，请提示用户并重新收款",PayExceptionCodeType.USER),
	ERROR_CODE_1006("1006","【支付失败】商户账号出现异常：${error_message}",PayExceptionCodeType.MERCHANT),
	/**
	 * The 7 and 8 codes in each group share the same message text and differ only in category
	 * (SYSTEM versus UNKNOWN). A caller that must tell them apart has to read
	 * payExceptionCodeType, not message.
	 */
	ERROR_CODE_1007("1007","【支付失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.SYSTEM),
	ERROR_CODE_1008("1008","【支付失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.UNKNOWN),
	//查询
	ERROR_CODE_2000("2000","【查询失败】同步订单失败，支付通道未返回查询结果，请稍后刷新订单同步支付结果",PayExceptionCodeType.NEED_QUERY),
	ERROR_CODE_2001("2001","【查询失败】同步订单失败，请检查网络是否正常",PayExceptionCodeType.NON_BUSINESS),
	ERROR_CODE_2002("2002","【查询失败】需要重新发起查询请求",PayExceptionCodeType.NEED_QUERY),
	ERROR_CODE_2007("2007","【查询失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.SYSTEM),
	ERROR_CODE_2008("2008","【查询失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.UNKNOWN),
	// 退款
	ERROR_CODE_3000("3000","【退款失败】支付通道未返回退款成功或退款超时，请同步订单查询",PayExceptionCodeType.NEED_QUERY),
	ERROR_CODE_3001("3001","【退款失败】请检查网络是否正常",PayExceptionCodeType.NON_BUSINESS),
	ERROR_CODE_3003("3003","【退款失败】需要重新发起下单操作，请使用相同参数再次调用API",PayExceptionCodeType.NEED_ORDER_AGAIN),
	ERROR_CODE_3005("3005","【退款失败】用户退款出现错误：${error_message}",PayExceptionCodeType.USER),
	ERROR_CODE_3006("3006","【退款失败】商户账号出现异常：${error_message}",PayExceptionCodeType.MERCHANT),
	ERROR_CODE_3007("3007","【退款失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.SYSTEM),
	ERROR_CODE_3008("3008","【退款失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.UNKNOWN),
	// 退款查询
	ERROR_CODE_4000("4000","【退款查询失败】同步退款订单状态失败，支付通道未返回结果",PayExceptionCodeType.UNKNOWN),
	ERROR_CODE_4001("4001","【退款查询失败】请检查网络是否正常",PayExceptionCodeType.NON_BUSINESS),
	ERROR_CODE_4002("4002","【退款查询失败】需要重新发起退款查询",PayExceptionCodeType.NEED_QUERY),
	ERROR_CODE_4007("4007","【退款查询失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.SYSTEM),
	ERROR_CODE_4008("4008","【退款查询失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.UNKNOWN),
	// 撤单
	ERROR_CODE_5000("5000","【撤单失败】支付通道未返回撤单结果，请尝试刷新订单同步支付结果",PayExceptionCodeType.NEED_QUERY),
	ERROR_CODE_5001("5001","【撤单失败】请检查网络是否正常",PayExceptionCodeType.NON_BUSINESS),
	ERROR_CODE_5002("5002","【撤单失败】需要重新发起订单查询，如果订单已撤销，撤单操作已成功",PayExceptionCodeType.NEED_QUERY),
	ERROR_CODE_5005("5005","【撤单失败】用户撤单出现错误：${error_message}",PayExceptionCodeType.USER),
	ERROR_CODE_5006("5006","【撤单失败】商户账号出现异常：${error_message}",PayExceptionCodeType.MERCHANT),
	ERROR_CODE_5007("5007","【撤单失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.SYSTEM),
	ERROR_CODE_5008("5008","【撤单失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.UNKNOWN),
	// 关单
	ERROR_CODE_6000("6000","【关单失败】支付通道未返回关单结果",PayExceptionCodeType.UNKNOWN),
	ERROR_CODE_6001("6001","【关单失败】请检查网络是否正常",PayExceptionCodeType.NON_BUSINESS),
	ERROR_CODE_6003("6003","【关单失败】需要重新发起关单操作，请重新调用该API",PayExceptionCodeType.NEED_ORDER_AGAIN),
	ERROR_CODE_6007("6007","【关单失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.SYSTEM),
	ERROR_CODE_6008("6008","【关单失败】系统异常，请联系系统管理员，支付通道返回错误信息：${error_message}",PayExceptionCodeType.UNKNOWN);
	// code 错误码
	final public String code;
	// message 错误信息
	final public String message;
	//对错误进行分类
	final public PayExceptionCodeType payExceptionCodeType;

	/**
	 * SUCCESS passes a null category, so any caller reading payExceptionCodeType must handle null
	 * for a successful response.
	 */
	CjRespCode(String code, String message, PayExceptionCodeType payExceptionCodeType) {
		this.code = code;
		this.message = message;
		this.payExceptionCodeType = payExceptionCodeType;
	}

	/**
	 * Returns the first constant whose code equals the argument exactly. For example "1004" gives
	 * ERROR_CODE_1004, while "9999" or "1004 " gives null. No constant has a null code, so a null
	 * argument returns null and does not throw, because Objects.equals handles null.
	 */
	public static CjRespCode getCjRespCodeByCode(String code){
		for(CjRespCode cjRespCode:values()){
			if(Objects.equals(cjRespCode.code,code)){
				return cjRespCode;
			}
		}
		return null;
	}
}
