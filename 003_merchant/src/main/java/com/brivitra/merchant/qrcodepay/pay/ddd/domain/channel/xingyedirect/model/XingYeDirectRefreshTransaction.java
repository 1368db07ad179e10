/*
 * Refreshes a pay order's state from the direct XingYe channel gateway and fills this object's
 * fields and its inherited amount, refund and state fields. execute looks up the order and the
 * merchant's sign record through Spring beans, stores the sign credentials in fields, then runs an
 * order query and a refund query. sync fills the same fields from a pushed micro-pay confirmation
 * instead of querying. Both private query methods read mch_id, key, url and PARTNER, so execute
 * sets these before calling either. Gateway amounts come in cents and are divided by 100 into
 * BigDecimal yuan.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.XingYeDirectMicroPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.sdkpay.application.OrderQueryApplication;
import com.brivitra.sdkpay.application.RefundQueryApplication;
import com.brivitra.sdkpay.request.OrderQueryRequest;
import com.brivitra.sdkpay.request.RefundQueryRequest;
import com.brivitra.sdkpay.response.OrderQueryResponse;
import com.brivitra.sdkpay.response.RefundQueryData;
import com.brivitra.sdkpay.response.RefundQueryResponse;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 刷新交易信息
 *
 */
@Data
public class XingYeDirectRefreshTransaction extends AbstractRefreshTransaction {

	/**
	 * One logger shared by name "pay" rather than a per-class logger, so these lines appear in the
	 * common pay log.
	 */
	private static final Logger log = LoggerFactory.getLogger("pay");

	/**
	 * 实例化方法
	 */
	public XingYeDirectRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry) {
		// Only the ids are set here; every other field stays null until execute or sync runs.
		super(payOrderId, payChannelId, payEntry);
	}

	/*******************************************************************
	 * 外部属性信息
	 ******************************************************************/
	private String key;
	/**
	 * Gateway credentials, copied from the sign record in execute and read by doPayQuery and
	 * doPayRefundQuery to build each request.
	 */
	private String mch_id;
	private String url;
	private String PARTNER;
	private String appid;

	/**
	 * Fields below mirror the gateway response and are overwritten on each execute or sync call;
	 * totalFee and couponFee are assigned only when the response carries them, so a null value
	 * keeps whatever an earlier call stored.
	 */
	private String message;
	private String deviceInfo;
	private String errMsg;
	private String openid;
	private String tradeType;// 交易类型
	private String isSubscribe;
	private String payInfo;// 支付专用标记
	private String transactionId; // 第三方交易流水号
	private String subIsSubscribe;
	private String subAppid;
	private String outTransactionId;// 子商户交易流水号	
	private BigDecimal totalFee;
	private BigDecimal couponFee;
	private String feeType;
	private String attach;
	private String bankType;
	private String bankBillno;
	private String timeEnd;

	/**
	 * 交易查询过程
	 */
	@Override
	public void execute() {

		log.info("微信订单刷新start...");
		// Repositories are fetched from the Spring registry by bean name on each call, since this
		// object is built with new and is not injected.
		PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
		// 获取订单信息
		PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());

		// 查询签约信息
		XingYeDirectSignRepository xingYeDirectSignRepository = (XingYeDirectSignRepository) SpringDomainRegistry
				.getBean("xingYeDirectSignRepository");
		// The sign record is keyed by the order's merchant; a missing record aborts with 080000
		// before any remote call is made.
		XingYeDirectSign xingYeDirectSign = xingYeDirectSignRepository.fromMerchantId(payOrder.getMerchantId());

		if (xingYeDirectSign == null) {
			throw new BaseException("080000", "获取签约信息失败");
		}
		this.setMch_id(xingYeDirectSign.getMch_id());
		this.setKey(xingYeDirectSign.getKey());
		// The gateway address is fixed here; only the key, mch_id and partner vary by merchant.
		this.setUrl("https://pay.swiftpass.cn/pay/gateway");
		this.setPARTNER(xingYeDirectSign.getPartner());

		// doPayQuery throws on any failed response layer, so after this call the response can be
		// read without further status checks.
		OrderQueryResponse orderQueryResponse = doPayQuery(payOrder.getPayOrderNumber().getOrderNumber());

		this.message = orderQueryResponse.getMessage();
		this.deviceInfo = orderQueryResponse.getDevice_info();
		this.errMsg = orderQueryResponse.getErr_msg();
		this.openid = orderQueryResponse.getOpenid();
		this.tradeType = orderQueryResponse.getTrade_type();
		this.isSubscribe = orderQueryResponse.getIs_subscribe();
		this.transactionId = orderQueryResponse.getTransaction_id();

		this.subIsSubscribe = orderQueryResponse.getSub_is_subscribe();
		this.subAppid = orderQueryResponse.getSub_appid();
		this.outTransactionId = orderQueryResponse.getOut_transaction_id();

		// 金额单位换算, 分转元
		if (orderQueryResponse.getTotal_fee() != null)
			this.totalFee = new BigDecimal(orderQueryResponse.getTotal_fee().intValue())
					.divide(new BigDecimal(100));
		if (orderQueryResponse.getCoupon_fee() != null)
			this.couponFee = new BigDecimal(orderQueryResponse.getCoupon_fee().intValue())
					.divide(new BigDecimal(100));

		this.feeType = orderQueryResponse.getFee_type();
		this.bankType = orderQueryResponse.getBank_type();
		this.bankBillno = orderQueryResponse.getBank_billno();
		this.timeEnd = orderQueryResponse.getTime_end();

		// payTime is parsed only for a SUCCESS trade state; a timestamp that does not match
		// yyyyMMddHHmmss prints a stack trace and leaves payTime as it was.
		if (orderQueryResponse.getTrade_state() != null && orderQueryResponse.getTrade_state().equals("SUCCESS")) {

			// 解析支付完成时间
			String timeEnd = orderQueryResponse.getTime_end();
			if (timeEnd != null && !timeEnd.isEmpty()) {
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
				try {
					this.payTime = sf.parse(timeEnd);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		// Amount fields are derived only when a total is known, e.g. total_fee 1050 cents gives
		// totalFee 10.5 and Money(10.5).
		if (totalFee != null) {
			this.setAmount(new Money(totalFee.doubleValue()));
			if (couponFee != null) {
				this.discountAmount = couponFee;
				// Paid-in is total minus coupon, computed exactly in BigDecimal, e.g. total 10.00, coupon 2.00
				// gives 8. realPayAmount always mirrors paidInAmount.
				this.paidInAmount = totalFee.subtract(discountAmount);
				this.realPayAmount = paidInAmount;
			} else {
				this.paidInAmount = BigDecimal.valueOf(this.getAmount().getValue().doubleValue());
				this.realPayAmount = paidInAmount;
			}
		}

		// Refunds are queried for every order, whatever its trade state, because the final state
		// below depends on the refunded total.
		RefundQueryResponse xingyeRefundQueryResponse = doPayRefundQuery(payOrder.getPayOrderNumber().getOrderNumber());
		List<RefundQueryData> refundQueryDataList = xingyeRefundQueryResponse.getRefundQueryDataList();
		
		// Counters are reset first so that calling execute again recounts the refunds rather than
		// adding to the earlier totals.
		this.refundCount = 0;
		this.refundAmount = new BigDecimal(0);
		for (int i = 0; refundQueryDataList != null && i < refundQueryDataList.size(); i++) {
			RefundQueryData refundQueryData = refundQueryDataList.get(i);
			// Only refunds in SUCCESS state count; e.g. successful refunds of 300 and 200 cents
			// give refundCount 2 and refundAmount 5.00, while pending ones are skipped.
			if ("SUCCESS".equals(refundQueryData.getRefund_status())) {
				this.refundCount++;
				this.refundAmount = this.refundAmount
						.add(BigDecimal.valueOf(refundQueryData.getRefund_fee()).divide(BigDecimal.valueOf(100)));
			}
		}

		// A nonzero refund that differs from the order amount marks a partial refund, e.g. amount
		// 10.00 with 5.00 refunded; a refund equal to the amount, or none, falls through to the
		// mapped gateway trade state.
		if (this.refundAmount.doubleValue() != 0L
				&& (this.getAmount().getValue().doubleValue() != this.refundAmount.doubleValue())) {
			this.tradeState = Dictionary.PAY_PART_REFUND;
		} else {
			this.tradeState = Dictionary.getXingYePayStatus(orderQueryResponse.getTrade_state());
		}
	}

	/**
	 * 直连回调
	 */
	@Override
	public void sync(Object obj) {
		log.info("直连回调...");

		// The argument must be a XingYeDirectMicroPayConfirm; any other type fails the cast with
		// ClassCastException.
		XingYeDirectMicroPayConfirm xingYeDirectMicroPayConfirm = (XingYeDirectMicroPayConfirm) obj;

		// pay_result 0 means paid; any other value marks the order failed, and payTime is parsed
		// only on the paid path.
		if (xingYeDirectMicroPayConfirm.getPay_result().intValue() == 0) { // 支付成功
			this.tradeState = (byte) PayOrder.Status.PAID.getCode();
			// 解析支付完成时间
			String timeEnd = xingYeDirectMicroPayConfirm.getTime_end();
			if (timeEnd != null && !timeEnd.isEmpty()) {
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
				try {
					this.payTime = sf.parse(timeEnd);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else {
			this.tradeState = (byte) PayOrder.Status.FAILED.getCode();
		}

		// Same field copy as in execute, taken from the confirmation instead of a query response.
		this.message = xingYeDirectMicroPayConfirm.getMessage();
		this.deviceInfo = xingYeDirectMicroPayConfirm.getDevice_info();
		this.errMsg = xingYeDirectMicroPayConfirm.getErr_msg();
		this.openid = xingYeDirectMicroPayConfirm.getOpenid();
		this.tradeType = xingYeDirectMicroPayConfirm.getTrade_type();
		this.isSubscribe = xingYeDirectMicroPayConfirm.getIs_subscribe();
		this.transactionId = xingYeDirectMicroPayConfirm.getTransaction_id();

		this.subIsSubscribe = xingYeDirectMicroPayConfirm.getSub_is_subscribe();
		this.subAppid = xingYeDirectMicroPayConfirm.getSub_appid();
		this.outTransactionId = xingYeDirectMicroPayConfirm.getOut_transaction_id();

		// 金额单位换算, 分转元
		if (xingYeDirectMicroPayConfirm.getTotal_fee() != null)
			this.totalFee = new BigDecimal(xingYeDirectMicroPayConfirm.getTotal_fee().intValue())
					.divide(new BigDecimal(100));
		if (xingYeDirectMicroPayConfirm.getCoupon_fee() != null)
			this.couponFee = new BigDecimal(xingYeDirectMicroPayConfirm.getCoupon_fee().intValue())
					.divide(new BigDecimal(100));

		this.feeType = xingYeDirectMicroPayConfirm.getFee_type();
		this.bankType = xingYeDirectMicroPayConfirm.getBank_type();
		this.bankBillno = xingYeDirectMicroPayConfirm.getBank_billno();
		this.timeEnd = xingYeDirectMicroPayConfirm.getTime_end();

		// Amounts follow the same derivation as execute; no refund query runs here, so the refund
		// count, refund amount and partial-refund state are left untouched.
		if (totalFee != null) {
			this.setAmount(new Money(totalFee.doubleValue()));
			if (couponFee != null) {
				this.discountAmount = couponFee;
				this.paidInAmount = totalFee.subtract(discountAmount);
				this.realPayAmount = paidInAmount;
			} else {
				this.paidInAmount = BigDecimal.valueOf(this.getAmount().getValue().doubleValue());
				this.realPayAmount = paidInAmount;
			}
		}

	}

	/**
	 * 接口查询订单
	 * 
	 * @param orderNumber
	 * @throws BaseException
	 */
	private OrderQueryResponse doPayQuery(String orderNumber) throws BaseException {

		// 构建交易查询数据
		OrderQueryApplication orderQueryApplication = OrderQueryApplication.getInstance();
		// The request carries the sign credentials set by execute, the merchant order number and
		// the key used for signing.
		OrderQueryRequest orderQueryRequest = new OrderQueryRequest();

		orderQueryRequest.setSign_agentno(PARTNER);
		orderQueryRequest.setMch_id(mch_id);
		orderQueryRequest.setVersion("2.0");
		// Service name and version select the order-query operation on the gateway.
		orderQueryRequest.setService("unified.trade.query");
		orderQueryRequest.setOut_trade_no(orderNumber);
		orderQueryRequest.setSECURITY_KEY(key);
		orderQueryRequest.setURL(url);

		log.info("查询订单:" + orderQueryRequest.toString() + "...");
		OrderQueryResponse orderQueryResponse = orderQueryApplication.query(orderQueryRequest);

		// A null response is reported with a generic retry message rather than a gateway message.
		if (orderQueryResponse == null) {
			log.info("orderQueryResponse is null ...");
			throw new BaseException("080000", "系统异常，请稍后再试");
		}

		// Three layers are checked in order: isSuccess "T" for the call itself, status "0" for the
		// protocol reply, then result_code "0" for the business result; each failure throws 080000
		// with that layer's own message.
		if (!"T".equals(orderQueryResponse.getIsSuccess())) {
			log.info(orderQueryResponse.getErrorMsg());
			throw new BaseException("080000", orderQueryResponse.getErrorMsg());
		}

		if (!"0".equals(orderQueryResponse.getStatus())) {
			log.info(orderQueryResponse.getMessage());
			throw new BaseException("080000", orderQueryResponse.getMessage());
		}

		if (!"0".equals(orderQueryResponse.getResult_code())) {
			log.info(orderQueryResponse.getErr_msg());
			throw new BaseException("080000", orderQueryResponse.getErr_msg());
		}
		
		return orderQueryResponse;
	}

	private RefundQueryResponse doPayRefundQuery(String orderNumber) throws BaseException {
		// Built from the same fields and version as the order query, differing only in the service
		// name.
		RefundQueryRequest xingyeRefundQueryRequest = new RefundQueryRequest();
		RefundQueryApplication xingyeRefundQueryApplication = RefundQueryApplication.getInstance();

		xingyeRefundQueryRequest.setURL(url);
		xingyeRefundQueryRequest.setSECURITY_KEY(key);
		xingyeRefundQueryRequest.setService("unified.trade.refundquery");
		xingyeRefundQueryRequest.setMch_id(mch_id);
		xingyeRefundQueryRequest.setVersion("2.0");
		xingyeRefundQueryRequest.setSign_agentno(PARTNER);
		xingyeRefundQueryRequest.setOut_trade_no(orderNumber);

		log.info("订单退款查询:" + xingyeRefundQueryRequest.toString() + "...");
		RefundQueryResponse xingyeRefundQueryResponse = xingyeRefundQueryApplication.refundSearch(xingyeRefundQueryRequest);
		if (xingyeRefundQueryResponse == null) {
			log.info("refundQueryResponse is null ...");
			throw new BaseException("080000", "系统异常，请稍后再试");
		}
		if (!"T".equals(xingyeRefundQueryResponse.getIsSuccess())) {
			log.info(xingyeRefundQueryResponse.getErrorMsg());
			throw new BaseException("080000", xingyeRefundQueryResponse.getErrorMsg());
		}

		// Checks stop at status "0"; each refund entry's state is judged later, in execute.
		if (!"0".equals(xingyeRefundQueryResponse.getStatus())) {
			log.info(xingyeRefundQueryResponse.getMessage());
			throw new BaseException("080000", xingyeRefundQueryResponse.getMessage());
		}
		
		return xingyeRefundQueryResponse;
	}

}
