/*
 * Declares eight CjPay channel operations, each taking one request object marked @Valid and
 * @RequestBody and returning a Result that wraps a typed response. CjPayInterfaceImpl implements
 * each method by posting the request as JSON to its own /v2/open-transaction path and parsing the
 * reply into the matching Result type.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.CloseRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.MicropayRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.PreRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.RefreshRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.RefundRefreshRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.RefundRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.ReverseRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.UnifiedOrderRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.CloseResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.MicropayResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.PreResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.RefreshResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.RefundRefreshResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.RefundResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.ReverseResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.UnifiedOrderResponse;
import com.brivitra.microservice.common.Result;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * 所有请求返回一个聚合2.0的结果
 * 每个方法可能不相同
 */
public interface CjPayInterface {

	/**
	 * Each method pairs one request type with one response type. The implementation takes the
	 * endpoint from a path constant, here /v2/open-transaction/micropay, not from the method name,
	 * so renaming a method does not change where it posts.
	 */
	Result<MicropayResponse>  micropay(@Valid @RequestBody MicropayRequest micropayRequest);

	Result<UnifiedOrderResponse> unifiedOrder(@Valid @RequestBody UnifiedOrderRequest unifiedOrderRequest);

	Result<PreResponse> preTransaction(@Valid @RequestBody PreRequest preRequest);

	Result<RefreshResponse> refresh(@Valid @RequestBody RefreshRequest refreshRequest);

	/**
	 * refund and refundRefresh go to separate endpoints, /v2/open-transaction/refund and
	 * /v2/open-transaction/refund-refresh, and return distinct response types.
	 */
	Result<RefundResponse> refund(@Valid @RequestBody RefundRequest refundRequest);

	Result<RefundRefreshResponse> refundRefresh(@Valid @RequestBody RefundRefreshRequest refundRefreshRequest);

	/**
	 * reverse and close likewise map to their own paths, /v2/open-transaction/reverse and
	 * /v2/open-transaction/close.
	 */
	Result<ReverseResponse> reverse(@Valid @RequestBody ReverseRequest reverseRequest);

	Result<CloseResponse> close(@Valid @RequestBody CloseRequest closeRequest);
}
