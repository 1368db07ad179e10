/*
 * Declares three argument-free void jobs, two of which check Alipay card-swipe and refund orders.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

public interface SampleService {

	void updateProRata();

	/**
	 * 检查支付宝刷卡是否异常
	 */
	void aliRefreshErrRepair();

	/**
	 * 检查退款异常订单
	 */
	void refundProcessingCheck();
}
