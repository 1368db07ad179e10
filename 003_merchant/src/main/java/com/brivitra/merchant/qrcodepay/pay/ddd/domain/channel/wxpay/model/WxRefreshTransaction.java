/*
 * Refreshes a WeChat Pay order's local view by querying the channel and copying the answer into
 * this transaction's fields and the refund records. execute loads the pay order, merchant and
 * service provider through SpringDomainRegistry, builds a WeixinPayService, then takes one of
 * three paths by pay type: face pay, deposit (ALI_PAY_FUND_AUTH) or the ordinary order query. Each
 * path validates return_code and result_code, logs and throws a BaseException on failure, and
 * converts fen amounts to yuan by dividing by 100. The face-pay and ordinary paths then call
 * resolveQueryRefund, which must run after tradeState is set because it may downgrade PAY_REFUND
 * to PAY_PART_REFUND. The deposit path queries each stored refund itself.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantWxPay;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.common.WxRequestUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.SubMchIdNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWXRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.RefundOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.WxPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxyException;
import com.brivinia.weixin.pay.protocol.DepositOrderqueryReq;
import com.brivinia.weixin.pay.protocol.DepositOrderqueryResp;
import com.brivinia.weixin.pay.protocol.DepositRefundQueryReq;
import com.brivinia.weixin.pay.protocol.DepositRefundQueryResp;
import com.brivinia.weixin.pay.protocol.FacePayQueryReq;
import com.brivinia.weixin.pay.protocol.FacePayQueryResp;
import com.brivinia.weixin.pay.protocol.OrderqueryReq;
import com.brivinia.weixin.pay.protocol.OrderqueryResp;
import com.brivinia.weixin.pay.protocol.RefundData;
import com.brivinia.weixin.pay.protocol.RefundQueryReq;
import com.brivinia.weixin.pay.protocol.RefundQueryResp;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Holds one refresh result: the channel fields copied from the WeChat query response, plus the
 * amounts, pay time and trade state it sets in the inherited fields. All values are filled by
 * execute, so every getter returns null (or 0 for freeChargeCoupon) until execute has run. The
 * repository fields are looked up during execute rather than injected, and the getters expose
 * whichever ones that run reached.
 */
public class WxRefreshTransaction extends AbstractRefreshTransaction {

	/** 日志*/
	private static final Logger log = LoggerFactory.getLogger("pay");
	
	/** 微支付交易号 */
	private String transactionId;
	/** 返回信息 */
	private String returnMsg;
	/** 用户标识 */
	private String openid;
	/** 是否关注公众账号 */
	private String isSubscribe;
	/** 付款银行 */
	private String bankType;
	/** 货币种类 */
	private String feeType;
	/** 用户子标识 */
	private String subOpenid;
	/** 是否关注子公众账号 */
	private String subIsSubscribe;
	/** 代金券或立减优惠金额 */
	private BigDecimal couponFee;
	/** 现金支付金额 */
	private BigDecimal cashFee;
	/** 应结订单金额 */
	private String settlementTotalFee;
	/** 优惠详情 */
	private String promotionDetail;
	/** ISV ID */
	private Long isvId;
	/** 是否赠送 0 不赠送 1赠送 */
	private byte freeChargeCoupon;
	/** 货币类型*/
	private String cashFeeType;
	/** 公众账号ID*/
	private String appid;
	/** 子商户公众账号ID*/
	private String subAppid;
	/** 商户号*/
	private String mchId;
	/** 子商户号*/
	private String subMchId;
	/** 设备号*/
	private String deviceInfo;
	/** 附加数据*/
	private String attach;
	/** 支付完成时间*/
	private String timeEnd;
	/** 商品详情*/
	private String detail;
    /** 代金券数量*/
    private String couponCount;
    /** 交易状态描述*/
    private String tradeStateDesc;
    /** 版本号*/
    private String version;
    /** 代金券信息JSON*/
    private String couponData;
    /** 是否新接口*/
    private Boolean newApi;

	/**
	 * Null until execute fetches it by bean name; execute needs it before anything else, since
	 * every later lookup starts from the loaded PayOrder.
	 */
	PayOrderRepository payOrderRepository;

	MerchantRepository merchantRepository;

	WxPayServiceProviderRepository wxPayServiceProviderRepository;

	/**
	 * Assigned on the deposit path and again in resolveQueryRefund, so it is set after any execute
	 * that gets as far as refund handling.
	 */
	RefundOrderRepository refundOrderRepository;

	/**
	 * Only assigned inside resolveQueryRefund when a refund returned by WeChat matches a stored
	 * OrderRefund; it stays null otherwise.
	 */
	OrderWXRefundRepository orderWXRefundRepository;

	/**
	 * Leaves newApi null; every check in execute reads null as false, so this form never throws
	 * for a non-SUCCESS trade state by itself.
	 */
	public WxRefreshTransaction(PayOrderId payOrderId,
								PayChannelId payChannelId, PayEntry payEntry) {
		super(payOrderId, payChannelId, payEntry);
	}

	/**
	 * A true newApi lets execute throw when the channel reports a non-SUCCESS trade state whose
	 * mapped error code is in getRefreshThrowCodes; false or null only logs it.
	 */
	public WxRefreshTransaction(PayOrderId payOrderId,
								PayChannelId payChannelId, PayEntry payEntry, Boolean newApi) {
		this(payOrderId, payChannelId, payEntry);
		this.newApi = newApi;
	}

	/**
	 * Runs the whole refresh in one pass and throws BaseException for a missing WeChat pay setup,
	 * a certificate problem, a timed-out or interrupted query, a null response or a non-SUCCESS
	 * return_code/result_code. Each channel failure is first mapped through
	 * ErrorUtil.getActualErrorMsg and recorded with pushErrorsLog against the pay order id, so the
	 * log entry exists even though the exception ends the call.
	 */
	@Override
	public void execute() {
		log.info("微信订单刷新start...");
		// The pay order is the root of the refresh: its merchant id selects the merchant and
		// service provider, its order number is sent to WeChat, and its pay type selects the query
		// path below.
		payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
		PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
		
		merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
		Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
		MerchantWxPay merchantWxPay = merchant.getMerchantWxPay();

		// Without the merchant's WeChat record there is no sub-merchant number, and every WeChat
		// query below is made on behalf of that sub-merchant.
		if(merchantWxPay == null){
			throw new BaseException("080000","微信支付信息不存在");
		}

		// This local subMchId is the merchant's configured value and is what every request sends;
		// the subMchId field is only filled later, from the ordinary query's response.
		String subMchId = merchantWxPay.getSubMchId();
		if (StringUtils.isBlank(subMchId)) {
			log.info("merchant_id：{}子商户号不存在...", merchant.getId());
			throw new SubMchIdNotExistsException();
		}
		
		wxPayServiceProviderRepository = (WxPayServiceProviderRepository) SpringDomainRegistry.getBean("wxPayServiceProviderRepository");
		// The service provider carries the app id, merchant id, key and certificate used to sign
		// requests, plus the isvId and free-coupon flag copied onto this transaction.
		WxPayServiceProvider wxPayServiceProvider = wxPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());
		
		isvId = wxPayServiceProvider.getIsvId();
		// A null provider flag becomes 0; otherwise the Number is narrowed with byteValue.
		freeChargeCoupon = wxPayServiceProvider.getFreeChargeCoupon() != null ? wxPayServiceProvider.getFreeChargeCoupon().byteValue() : 0;

		WeixinPayService weixinPayService = null;
		try {
			log.info("初始化代理start...");
			// Any key-store, TLS or file error while loading the provider's certificate is
			// reported as one configuration exception, so a bad certificate stops the refresh
			// before any query is sent.
			Configuration configuration = new Configuration(wxPayServiceProvider.getAppId(),
					wxPayServiceProvider.getMchId(), wxPayServiceProvider.getAppKey(), 
					wxPayServiceProvider.getLocalPath(), wxPayServiceProvider.getCertPassword());
			weixinPayService = WxRequestUtils.get(configuration,wxPayServiceProvider.getCertFile());
		} catch (UnrecoverableKeyException | KeyManagementException
				| NoSuchAlgorithmException | KeyStoreException | IOException e) {
			log.error("初始化代理异常...", e);
			throw new BaseException("080000","初始化代理异常，请检查服务商配置");
		}

		// FACE_PAY uses the face-pay query, ALI_PAY_FUND_AUTH uses the deposit order query, and
		// every other pay type falls to the ordinary order query in the final else.
		if (payOrder.getPayment().getPayType() == PayType.FACE_PAY) {
			FacePayQueryResp facePayQueryResp = null;
			try {
				// An exception from the proxy or an interrupted wait is reported under the
				// QUERY_OVERTIME error key.
				facePayQueryResp = doFacePayQuery( weixinPayService, payOrder.getPayOrderNumber().getOrderNumber(),subMchId);
			} catch (WeixinApiProxyException | InterruptedException e) {
				log.error("出错", e);
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_OVERTIME");
				ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			}
			// A null response means nothing came back from the service; it is reported under the
			// QUERY_NULL key rather than as a channel error code.
			if (facePayQueryResp == null) {
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_NULL");
				ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			}
			// return_code covers the communication layer and result_code the business result; both
			// failures are mapped through the response's err_code.
			if (facePayQueryResp.getReturn_code() == null || !"SUCCESS".equals(facePayQueryResp.getReturn_code())) {
				log.info("刷新失败...");
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,facePayQueryResp.getErr_code());
				ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			} else if (!"SUCCESS".equals(facePayQueryResp.getResult_code())) {
				log.info("刷新失败...");
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,facePayQueryResp.getErr_code());
				ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			}
			//接口返回
			transactionId = facePayQueryResp.getTransaction_id();
			returnMsg = facePayQueryResp.getReturn_msg();
			openid = facePayQueryResp.getOpenid();
			//是否关注公众账号
			isSubscribe = facePayQueryResp.getIs_subscribe();
			bankType = facePayQueryResp.getBank_type();
			feeType = facePayQueryResp.getFee_type();
			//用户子标识
			subOpenid = facePayQueryResp.getSub_openid();
			//是否关注子公众账号
			subIsSubscribe = facePayQueryResp.getSub_is_subscribe();
			// cash_fee arrives in fen, so 850 becomes 8.5; division by 100 always terminates, so
			// divide without a scale cannot throw here.
			if (facePayQueryResp.getCash_fee() != null) {
				cashFee = 
						new BigDecimal(facePayQueryResp.getCash_fee().intValue()).divide(new BigDecimal(100));
			}
			promotionDetail = facePayQueryResp.getPromotion_detail();
			// Unparseable promotion text is only logged, so a malformed promotion_detail never
			// fails the refresh; the discount fields then keep whatever values they had.
			if(StringUtils.isNotBlank(promotionDetail)){
				try {
					JSONObject wxPromotionDetail = JSON.parseObject(promotionDetail);
					processWxPromotionDetail(wxPromotionDetail);
				} catch (JSONException ex) {
					log.info("微信优惠活动promotion_detail字段解析异常.promotionDetail={}", promotionDetail);
				}
			}
			// Pay time is only taken when the trade itself succeeded; a time string that fails to
			// parse is logged and payTime keeps its previous value.
			if (facePayQueryResp.getTrade_state() != null && "SUCCESS".equals(facePayQueryResp.getTrade_state())) {
				String timeEnd = facePayQueryResp.getTime_end();
				if (timeEnd != null && !timeEnd.isEmpty()) {
					// WeChat sends time_end as fourteen digits, for example 20240101123000 for
					// 12:30:00 on that day.
					SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						payTime = sf.parse(timeEnd);
					} catch (ParseException e) {
						log.error("出错", e);
						e.printStackTrace();
					}
				}
			}
			// Amounts are only derived when total_fee is present; the total goes through double
			// into Money, so 1050 fen becomes 10.5.
			if (facePayQueryResp.getTotal_fee() != null) {
				//设置总金额
				setAmount(new Money( Double.valueOf(new BigDecimal(facePayQueryResp.getTotal_fee().intValue())
						  .divide(BigDecimal.valueOf(100)).doubleValue())));
				//设置应结算总金额
				if (settlementTotalFee != null && !settlementTotalFee.isEmpty()) {
					settlementTotalAmount =  new BigDecimal(this.getSettlementTotalFee()).divide(BigDecimal.valueOf(100));
					paidInAmount = settlementTotalAmount;
				}
				//设置实付金额
				if (facePayQueryResp.getCash_fee() != null) {
				// Real pay is the cash the buyer paid; the discount is the total minus that cash,
				// so a total of 10.00 with cash_fee 850 gives a discount of 1.50.
				realPayAmount =	new BigDecimal(facePayQueryResp.getCash_fee().intValue()).divide(BigDecimal.valueOf(100));
				// When no settlement amount was set, the paid-in amount falls back to the full
				// order total.
				if(paidInAmount == null || paidInAmount.compareTo(BigDecimal.ZERO) == 0){
					paidInAmount = BigDecimal.valueOf(this.getAmount().getValue().doubleValue());
				}
				//设置优惠金额
				discountAmount  = BigDecimal.valueOf(this.getAmount().getValue().doubleValue()).subtract(realPayAmount);
			  }
				
			}
			//交易状态转换
			tradeState = Dictionary.getWXPayStatus(facePayQueryResp.getTrade_state());
			// With newApi on, a trade state other than SUCCESS is mapped to an error code through
			// WxPayConstant and thrown only if that code is listed in getRefreshThrowCodes;
			// otherwise the refresh carries on.
			if(newApi != null && newApi && !"SUCCESS".equals(facePayQueryResp.getTrade_state())) {
				BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH, WxPayConstant.getCodeByTradeStatus(facePayQueryResp.getTrade_state()));
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				if (getRefreshThrowCodes().contains(errorMsg.getCode())) {
					throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
				}
			}
			// Records the non-SUCCESS trade state in the error log whether or not newApi is set,
			// so states such as NOTPAY still leave an entry while the refresh continues.
			if(!"SUCCESS".equals(facePayQueryResp.getTrade_state())) {
				BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH, WxPayConstant.getCodeByTradeStatus(facePayQueryResp.getTrade_state()));
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
			}
			//查询退款详情
			resolveQueryRefund(payOrder, weixinPayService, subMchId);
		} else if (payOrder.getPayment().getPayType() ==PayType.ALI_PAY_FUND_AUTH) {
			DepositOrderqueryResp depositOrderqueryResp = null;
			try {
				depositOrderqueryResp = doDepositPayQuery( weixinPayService, payOrder.getPayOrderNumber().getOrderNumber(), subMchId);
			} catch (WeixinApiProxyException e) {
				log.error("出错", e);
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_OVERTIME");
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			}catch (InterruptedException e) {
				log.error("出错", e);
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_OVERTIME");
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			}
			if (depositOrderqueryResp == null) {
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_NULL");
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			}
			if (depositOrderqueryResp.getReturn_code() == null || !"SUCCESS".equals(depositOrderqueryResp.getReturn_code())) {
				log.info("刷新失败...");
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,depositOrderqueryResp.getErr_code());
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			} else if (!"SUCCESS".equals(depositOrderqueryResp.getResult_code())) {
				log.info("刷新失败...");
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,depositOrderqueryResp.getErr_code());
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			}
			//接口返回
			transactionId = depositOrderqueryResp.getTransaction_id();
			returnMsg = depositOrderqueryResp.getReturn_msg();
			openid = depositOrderqueryResp.getOpenid();
			//是否关注公众账号
			isSubscribe = depositOrderqueryResp.getIs_subscribe();
			bankType = depositOrderqueryResp.getBank_type();
			feeType = depositOrderqueryResp.getFee_type();
			//用户子标识
			subOpenid = depositOrderqueryResp.getSub_openid();
			//是否关注子公众账号
			subIsSubscribe = depositOrderqueryResp.getSub_is_subscribe();
			if (depositOrderqueryResp.getCash_fee() != null) {
				cashFee = 
						new BigDecimal(depositOrderqueryResp.getCash_fee().intValue()).divide(new BigDecimal(100));
			}
			settlementTotalFee = String.valueOf(depositOrderqueryResp.getSettlement_total_fee());
			promotionDetail = depositOrderqueryResp.getPromotion_detail();
			if(StringUtils.isNotBlank(promotionDetail)){
				try {
					JSONObject wxPromotionDetail = JSON.parseObject(promotionDetail);
					processWxPromotionDetail(wxPromotionDetail);
				} catch (JSONException ex) {
					log.info("微信优惠活动promotion_detail字段解析异常.promotionDetail={}", promotionDetail);
				}
			}
			
			// The deposit path does not use the order-level refund query; it asks WeChat about
			// each refund stored for this order, by that refund's own number.
			refundOrderRepository = (RefundOrderRepository) SpringDomainRegistry.getBean("refundOrderRepository");
	    	List<OrderRefund> orderRefunds = refundOrderRepository.fromOrderId(payOrder.getId());
			// refundCount is the number of stored refunds, including ones whose query fails, while
			// refundAmount below only sums refunds whose query returned SUCCESS on both codes.
			if(!CollectionUtils.isEmpty(orderRefunds)) {
				this.refundCount = orderRefunds.size();
				for (OrderRefund orderRefund : orderRefunds) {
					// depositRefundQuery catches every exception and returns null, so one failing
					// refund query skips that refund without stopping the loop.
					DepositRefundQueryResp depositRefundQueryResp = depositRefundQuery(weixinPayService,orderRefund.getRefundOrderNumber(),subMchId);
					// refund_fee is added in yuan, so refunds of 3000 and 2000 fen give
					// refundAmount 50.00.
					if (depositRefundQueryResp != null && depositRefundQueryResp.getReturn_code() != null && depositRefundQueryResp.getResult_code() != null 
							&& "SUCCESS".equals(depositRefundQueryResp.getReturn_code())
							&& "SUCCESS".equals(depositRefundQueryResp.getResult_code())) {
						if(refundAmount == null) {
							refundAmount = new BigDecimal(depositRefundQueryResp.getRefund_fee().intValue()).divide(BigDecimal.valueOf(100));
						}else {
							refundAmount = refundAmount.add(new BigDecimal(depositRefundQueryResp.getRefund_fee().intValue()).divide(BigDecimal.valueOf(100)));
						}
						// The settlement refund fee, when present, is preferred over refund_fee
						// and is written as both the merchant and the buyer refund amount.
						if(null != depositRefundQueryResp.getSettlement_refund_fee()) {
					    	orderRefund.setRefundMerchantAmount(new Money(Double.valueOf(new BigDecimal(depositRefundQueryResp.getSettlement_refund_fee().intValue())
					    			.divide(new BigDecimal(100)).doubleValue())));
					    	orderRefund.setRefundBuyerAmount(new Money(Double.valueOf(new BigDecimal(depositRefundQueryResp.getSettlement_refund_fee().intValue())
					    			.divide(new BigDecimal(100)).doubleValue())));
					     }else if(null != depositRefundQueryResp.getRefund_fee()) {
					    	 orderRefund.setRefundMerchantAmount(new Money(Double.valueOf(new BigDecimal(depositRefundQueryResp.getRefund_fee().intValue())
					    			      .divide(new BigDecimal(100)).doubleValue())));
					    	 orderRefund.setRefundBuyerAmount(new Money(Double.valueOf(new BigDecimal(depositRefundQueryResp.getRefund_fee().intValue())
					    			 .divide(new BigDecimal(100)).doubleValue())));
					     }
						// Any status other than SUCCESS or PROCESSING, including closed or
						// abnormal ones, marks the refund as failed; the refund is then saved with
						// its new amounts and status.
						switch (depositRefundQueryResp.getRefund_status()) {
						case "SUCCESS":
									orderRefund.successRefund();
							break;
						case "PROCESSING":
									orderRefund.processRefund();
							break;
						default:
									orderRefund.failedRefund();
							break;
						}
						refundOrderRepository.update(orderRefund);
					}
				}
			}
			
			// Same pay time rule as the face-pay path: only a SUCCESS trade state with a non-empty
			// time_end sets payTime.
			if (depositOrderqueryResp.getTrade_state() != null && "SUCCESS".equals(depositOrderqueryResp.getTrade_state())) {
				String timeEnd = depositOrderqueryResp.getTime_end();
				if (timeEnd != null && !timeEnd.isEmpty()) {
					SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						payTime = sf.parse(timeEnd);
					} catch (ParseException e) {
						log.error("出错", e);
						e.printStackTrace();
					}
				}
			}
			// For a deposit the consumed fee is the order's actual amount, so total, settlement,
			// paid-in and real-pay amounts all equal consume_fee in yuan and the discount is zero.
			if (depositOrderqueryResp.getConsume_fee() != null) {
				//设置总金额
				setAmount(new Money( Double.valueOf(new BigDecimal(depositOrderqueryResp.getConsume_fee().intValue())
									  .divide(BigDecimal.valueOf(100))
									  .doubleValue())));
				//设置应结算金额
				settlementTotalAmount =  new BigDecimal(depositOrderqueryResp.getConsume_fee().intValue()).divide(BigDecimal.valueOf(100));
				//设置实收金额
				paidInAmount = new BigDecimal(depositOrderqueryResp.getConsume_fee().intValue())
							   .divide(BigDecimal.valueOf(100));
				//设置实付金额
				realPayAmount = new BigDecimal(depositOrderqueryResp.getConsume_fee().intValue())
						.divide(BigDecimal.valueOf(100));;
				//设置实付金额
				realPayAmount =	new BigDecimal(depositOrderqueryResp.getConsume_fee().intValue())
                              	.divide(BigDecimal.valueOf(100));
				// 设置优惠金额
				discountAmount  = BigDecimal.valueOf(0);
			}
			//交易状态转换
			tradeState = Dictionary.getWXPayStatus(depositOrderqueryResp.getTrade_state());
			// Only a successful deposit can be turned into a refund state; the order amount is
			// compared to the summed refunds with compareTo, which ignores scale so 100.0 and
			// 100.00 match.
			if(tradeState.equals(Dictionary.PAY_SUCCESS)) {
				if(refundAmount != null && refundAmount.compareTo(BigDecimal.ZERO) != 0) {
					// An order of 100.00 with 30.00 refunded becomes PAY_PART_REFUND; with 100.00
					// refunded it becomes PAY_REFUND; with no refunds or a zero sum it stays
					// PAY_SUCCESS.
					if(BigDecimal.valueOf(this.getAmount().getValue().doubleValue()).compareTo(refundAmount) != 0) {
						tradeState = Dictionary.PAY_PART_REFUND;
					}else {
						tradeState = Dictionary.PAY_REFUND;
					}
				}
			}
		} else {
			// The ordinary order query returns fees as strings, so the conversions below use new
			// BigDecimal on the text instead of intValue.
			OrderqueryResp orderqueryResp = null;
			try {
				orderqueryResp = doPayQuery( weixinPayService, payOrder.getPayOrderNumber().getOrderNumber(),subMchId);
			} catch (WeixinApiProxyException | InterruptedException e) {
				log.error("出错", e);
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_OVERTIME");
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			}
			if (orderqueryResp == null) {
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_NULL");
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			}
			// Unlike the other paths, a null return_code is covered by equals returning false, so
			// it is treated the same as FAIL.
			if (!"SUCCESS".equals(orderqueryResp.getReturn_code())) {
				log.info("刷新失败...");
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,orderqueryResp.getErr_code());
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			} else if (!"SUCCESS".equals(orderqueryResp.getResult_code())) {
				log.info("刷新失败...");
				BaseErrorMsgDTO errorMsg =ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,orderqueryResp.getErr_code());
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
			}
			// The trade-state checks come before the response fields are copied, so a thrown
			// newApi error leaves those fields unset.
			if(newApi != null && newApi && !"SUCCESS".equals(orderqueryResp.getTrade_state())) {
				BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH, WxPayConstant.getCodeByTradeStatus(orderqueryResp.getTrade_state()));
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
				if (getRefreshThrowCodes().contains(errorMsg.getCode())) {
					throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
				}
			}
			if(!"SUCCESS".equals(orderqueryResp.getTrade_state())) {
				BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH, WxPayConstant.getCodeByTradeStatus(orderqueryResp.getTrade_state()));
				ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.WX, ExeType.REFRESH);
			}
			//接口返回
			transactionId = orderqueryResp.getTransaction_id();
			returnMsg = orderqueryResp.getReturn_msg();
			openid = orderqueryResp.getOpenid();
			//是否关注公众账号
			isSubscribe = orderqueryResp.getIs_subscribe();
			bankType = orderqueryResp.getBank_type();
			feeType = orderqueryResp.getFee_type();
			//用户子标识
			subOpenid = orderqueryResp.getSub_openid();
			//是否关注子公众账号
			subIsSubscribe = orderqueryResp.getSub_is_subscribe();
			// An empty cash_fee string is skipped so that new BigDecimal never sees an empty text.
			if (orderqueryResp.getCash_fee() != null && !orderqueryResp.getCash_fee().isEmpty()) {
				cashFee = new BigDecimal(orderqueryResp.getCash_fee()).divide(new BigDecimal(100));
			}
			//代金券或立减优惠金额
			if (orderqueryResp.getCoupon_fee() != null && !orderqueryResp.getCoupon_fee().isEmpty() && StringUtils.isBlank(orderqueryResp.getPromotion_detail())) {
				// coupon_fee is the total of the promotions in promotion_detail. When that text is
				// present, processWxPromotionDetail below adds their amounts up into couponFee
				// instead, so the total is not counted twice.
				couponFee = new BigDecimal(orderqueryResp.getCoupon_fee()).divide(new BigDecimal(100));
			}
			// The raw settlement text is kept for getSettlementTotalFee, and a non-blank value
			// such as 900 also sets settlementTotalAmount to 9.
			settlementTotalFee = orderqueryResp.getSettlement_total_fee();
			if (StringUtils.isNotBlank(settlementTotalFee)) {
				settlementTotalAmount = new BigDecimal(settlementTotalFee).divide(BigDecimal.valueOf(100));
			}
			// 优惠详情
			promotionDetail = orderqueryResp.getPromotion_detail();

			// When promotion_detail is present, couponFee is built only from the promotion
			// amounts, since the coupon_fee branch above was skipped for this case.
			if(StringUtils.isNotBlank(promotionDetail)){
				try {
					JSONObject wxPromotionDetail = JSON.parseObject(promotionDetail);
					processWxPromotionDetail(wxPromotionDetail);
				} catch (JSONException ex) {
					log.info("微信优惠活动promotion_detail字段解析异常.promotionDetail={}", promotionDetail);
				}
			}
			
			// payTime needs both a SUCCESS trade state and a non-blank time_end in the
			// yyyyMMddHHmmss form.
			if ("SUCCESS".equals(orderqueryResp.getTrade_state())) {
				String timeEnd = orderqueryResp.getTime_end();
				if(StringUtils.isNotBlank(timeEnd)) {
					SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						payTime = sf.parse(timeEnd);
					} catch (ParseException e) {
						log.error("出错", e);
						e.printStackTrace();
					}
				}
			}
			//交易状态转换
			tradeState = Dictionary.getWXPayStatus(orderqueryResp.getTrade_state());
			// These channel identifiers and descriptive fields are only copied on the ordinary
			// path; on the face-pay and deposit paths they stay null.
			cashFeeType = orderqueryResp.getCash_fee_type();
			appid = orderqueryResp.getAppid();
			subAppid = orderqueryResp.getSub_appid();
			mchId = orderqueryResp.getMch_id();
			// Stores the sub-merchant number reported in the response, which may differ in meaning
			// from the local subMchId that was sent.
			this.subMchId = orderqueryResp.getSub_mch_id();
			deviceInfo = orderqueryResp.getDevice_info();
			attach = orderqueryResp.getAttach();
			timeEnd = orderqueryResp.getTime_end();
			detail = orderqueryResp.getDetail();
			couponCount = orderqueryResp.getCoupon_count();
			tradeStateDesc = orderqueryResp.getTrade_state_desc();
			version = orderqueryResp.getVersion();
			// Coupon data is kept as its JSON text so it can be stored as a single string.
			if(orderqueryResp.getCouponData() != null) {
				couponData = JSON.toJSONString(orderqueryResp.getCouponData());
			}
			
			// With total_fee 1000 and no settlement amount, paid-in is 10.00 via movePointLeft;
			// with settlement_total_fee 900 it is 9.00.
			if (orderqueryResp.getTotal_fee() != null && !orderqueryResp.getTotal_fee().isEmpty()) {
				//设置总金额
				setAmount(new Money( Double.valueOf(new BigDecimal(orderqueryResp.getTotal_fee())
						.divide(BigDecimal.valueOf(100)).doubleValue())));
				//设置实收金额
				if (settlementTotalAmount == null || settlementTotalAmount.compareTo(BigDecimal.ZERO) == 0) {
				   //应结订单金额=订单总金额-非充值代金券金额
					paidInAmount = new BigDecimal(orderqueryResp.getTotal_fee()).movePointLeft(2);
				}else {
					paidInAmount = settlementTotalAmount;
				}
				//设置实付金额
				if(cashFee != null) {
					// Real pay and discount are only overwritten when their source values exist,
					// so a missing cash_fee or coupon leaves them unchanged.
					realPayAmount = cashFee;
				}
				//设置优惠金额(优惠金额)
				if(couponFee != null) {
				   discountAmount = couponFee;
				}
			}
			//查询退款详情
			resolveQueryRefund(payOrder, weixinPayService, subMchId);
		}

	}

	// 处理微信优惠详情字段
	private void processWxPromotionDetail(JSONObject wxPromotionDetail) {
		// Expects an object whose promotion_detail key holds an array; a missing array or a null
		// first element leaves every discount total untouched.
		if (wxPromotionDetail == null) {
			return;
		}
		if (wxPromotionDetail.getJSONArray("promotion_detail") == null) {
			return;
		}
		if (wxPromotionDetail.getJSONArray("promotion_detail").getJSONObject(0) == null) {
			return;
		}
		JSONArray promotionDetails = wxPromotionDetail.getJSONArray("promotion_detail");
		// Each entry's fen values are added in yuan to running totals that start from whatever the
		// inherited fields already hold, so two entries with amount 100 and 50 add 1.50 to
		// couponFee.
		for (int i = 0; i< promotionDetails.size(); i++) {
			JSONObject promotionDetail = promotionDetails.getJSONObject(i);
			if (promotionDetail.getString("merchant_contribute") != null ) {
				mchDiscount = mchDiscount == null ? new BigDecimal(promotionDetail.getString("merchant_contribute")).divide(BigDecimal.valueOf(100)) : mchDiscount.add(new BigDecimal(promotionDetail.getString("merchant_contribute")).divide(BigDecimal.valueOf(100)));
			}
			// WeChat's share and other parties' shares both go into otherDiscount, while the
			// merchant's share goes into mchDiscount.
			if (promotionDetail.getString("wxpay_contribute") != null) {
				otherDiscount = otherDiscount == null ? new BigDecimal(promotionDetail.getString("wxpay_contribute")).divide(BigDecimal.valueOf(100)) : otherDiscount.add(new BigDecimal(promotionDetail.getString("wxpay_contribute")).divide(BigDecimal.valueOf(100)));
			}
			if (promotionDetail.getString("other_contribute") != null) {
				otherDiscount = otherDiscount == null ? new BigDecimal(promotionDetail.getString("other_contribute")).divide(BigDecimal.valueOf(100)) : otherDiscount.add(new BigDecimal(promotionDetail.getString("other_contribute")).divide(BigDecimal.valueOf(100)));
			}
			// amount is the entry's whole promotion value, and its sum becomes couponFee, which
			// the ordinary path later uses as discountAmount.
			if (promotionDetail.getString("amount") != null) {
				couponFee = couponFee == null ? new BigDecimal(promotionDetail.getString("amount")).divide(BigDecimal.valueOf(100)) : couponFee.add(new BigDecimal(promotionDetail.getString("amount")).divide(BigDecimal.valueOf(100)));
			}
		}
	}

	/**
	 * Has an empty body; the refresh result is only reachable through the getters.
	 */
	@Override
	public void sync(Object obj) {
	}

	/**
	 * Queries one order by the merchant's order number for the given sub-merchant; proxy errors
	 * and interruptions are passed to the caller, which maps them to QUERY_OVERTIME.
	 */
	private OrderqueryResp doPayQuery(
            WeixinPayService weixinPayService, String orderNumber, String subMchId) throws WeixinApiProxyException, InterruptedException {
		OrderqueryReq orderqueryReq = new OrderqueryReq();
		orderqueryReq.setOut_trade_no(orderNumber);
		orderqueryReq.setSub_mch_id(subMchId);
		// A fresh 32-digit nonce is generated for each request.
		orderqueryReq.setNonce_str(RandomDigital.randomNumber(32));
		orderqueryReq.setVersion("1.0");
		log.info("微信官方查询订单请求参数：{}", JSON.toJSONString(orderqueryReq));
		OrderqueryResp orderqueryResp = weixinPayService.orderquery(orderqueryReq);
		log.info("微信官方查询订单返回结果：{}", JSON.toJSONString(orderqueryResp));
		return orderqueryResp;
	}
	
	/**
	 * Returns the response as received, or null if the service gives none; the caller still checks
	 * return_code, result_code and trade_state itself.
	 */
	private DepositOrderqueryResp doDepositPayQuery(WeixinPayService weixinPayService,
			String orderNumber,String subMchId) throws WeixinApiProxyException, InterruptedException {
		DepositOrderqueryResp depositOrderqueryResp = null;
		DepositOrderqueryReq depositOrderqueryReq = new DepositOrderqueryReq();
		depositOrderqueryReq.setOut_trade_no(orderNumber);
		depositOrderqueryReq.setSub_mch_id(subMchId);
		depositOrderqueryReq.setNonce_str(RandomDigital.randomNumber(32));
		// The deposit query is signed with HMAC-SHA256, while the face-pay query below uses MD5.
		depositOrderqueryReq.setSign_type("HMAC-SHA256");
		log.info("查询订单:{}...",depositOrderqueryReq.toString());
		depositOrderqueryResp = weixinPayService.depositOrderquery(depositOrderqueryReq);
		if (depositOrderqueryResp != null) {
			log.info("查询订单返回结果:{}...",depositOrderqueryResp.toString());
			if(!"FAIL".equals(depositOrderqueryResp.getReturn_code())){
				if ("SUCCESS".equals(depositOrderqueryResp.getResult_code()) && "SUCCESS".equals(depositOrderqueryResp.getTrade_state())) {
					return depositOrderqueryResp;
				}
			}
		}else {
			log.info("查询订单返回结果:...");
		}
		return depositOrderqueryResp;
	}
	
	/**
	 * Asks WeChat for all refunds of one order, passing the stored refund count to the service.
	 * Every exception is caught and logged, so the result is null on any failure and refund
	 * handling is then skipped.
	 */
	private RefundQueryResp refundQuery(Integer refundCount,WeixinPayService weixinPayService, String orderNumber,String subMchId) {
		RefundQueryResp refundQueryResp = null;
		try {
			RefundQueryReq refundQueryReq = new RefundQueryReq();
			refundQueryReq.setNonce_str(RandomDigital.randomNumber(32));
			refundQueryReq.setSub_mch_id(subMchId);
			refundQueryReq.setOut_trade_no(orderNumber);
			log.info("微信官方退单查询请求参数：{}", JSON.toJSONString(refundQueryReq));
			// The response is logged as JSON, so a null result is logged as the text null.
			refundQueryResp = weixinPayService.refundquery(refundQueryReq,refundCount);
			log.info("微信官方退单查询返回结果:" + JSON.toJSONString(refundQueryResp));
		} catch (Exception e) {
			log.error("出错", e);
		}
		return refundQueryResp;
	}
	
	/**
	 * Queries one deposit refund by its refund number; any exception is caught and the method
	 * returns null, which the caller treats as a refund to skip.
	 */
	private DepositRefundQueryResp depositRefundQuery(WeixinPayService weixinPayService, String refundOrderNumber,String subMchId) {
		DepositRefundQueryResp depositRefundQueryResp = null;
		try {
			DepositRefundQueryReq depositRefundQueryReq = new DepositRefundQueryReq();
			depositRefundQueryReq.setNonce_str(RandomDigital.randomNumber(32));
			depositRefundQueryReq.setSub_mch_id(subMchId);
			depositRefundQueryReq.setOut_refund_no(refundOrderNumber);
			log.info("退单查询请求:"+depositRefundQueryReq.toString() + "...");
			depositRefundQueryResp = weixinPayService.depositRefundQuery(depositRefundQueryReq);
			log.info("退单查询请求返回结果:"+depositRefundQueryResp.toString() + "...");
		} catch (Exception e) {
			log.error("出错", e);
			e.printStackTrace();
		}
		return depositRefundQueryResp;
	}
	
	/**
	 * Queries a face-pay order by order number and the current transactionId; as with the deposit
	 * query, the response is returned whatever its codes and the caller validates it.
	 */
	private FacePayQueryResp doFacePayQuery(
            WeixinPayService weixinPayService, String orderNumber, String subMchId) throws WeixinApiProxyException, InterruptedException {
		FacePayQueryResp facePayQueryResp = null;
		FacePayQueryReq queryReq = new FacePayQueryReq();
		// Sends the transactionId field as it stands before this refresh copies the response's
		// value into it.
		queryReq.setTransaction_id(transactionId);
		queryReq.setOut_trade_no(orderNumber);
		queryReq.setSub_mch_id(subMchId);
		queryReq.setNonce_str(RandomDigital.randomNumber(32));
		queryReq.setSign_type("MD5");
		log.info("查询订单:"+queryReq.toString() + "...");
		facePayQueryResp = weixinPayService.facePayQuery(queryReq);
		if (facePayQueryResp != null) {
			log.info("查询订单返回结果:"+facePayQueryResp.toString() + "...");
			if ("SUCCESS".equals(facePayQueryResp.getResult_code()) && "SUCCESS".equals(facePayQueryResp.getTrade_state())) {
				return facePayQueryResp;
			}
		}else {
			log.info("查询订单返回结果:"+null + "...");
		}
		return facePayQueryResp;
	}

	/**
	 * Matches the refunds WeChat reports for the order to the stored OrderRefund and OrderWXRefund
	 * records, updates their status and amounts, and totals refundAmount. It must run after
	 * tradeState is set, because it compares tradeState to PAY_REFUND at the end.
	 */
	private void resolveQueryRefund(PayOrder payOrder, WeixinPayService weixinPayService, String subMchId) {
		refundOrderRepository = (RefundOrderRepository) SpringDomainRegistry.getBean("refundOrderRepository");
		// The stored refund count is passed on with the refund query request.
		Integer refundCount = refundOrderRepository.countByOrderId(payOrder.getId().getId());

		RefundQueryResp refundqueryResp = refundQuery(refundCount, weixinPayService, payOrder.getPayOrderNumber().getOrderNumber(),subMchId);
		// A blank refund_count is treated like a failed query, so no refund records are touched
		// and refundAmount keeps its previous value.
		if (refundqueryResp != null && refundqueryResp.getReturn_code() != null && refundqueryResp.getResult_code() != null 
				&& "SUCCESS".equals(refundqueryResp.getReturn_code())
				&& "SUCCESS".equals(refundqueryResp.getResult_code()) && StringUtils.isNotBlank(refundqueryResp.getRefund_count())) {
			// refundCount is replaced by the count WeChat reports, not the stored count sent in
			// the request.
			this.refundCount = Integer.parseInt(refundqueryResp.getRefund_count());
			// refundAmount sums every returned refund, whatever its status and whether or not a
			// stored refund matches it.
			for (RefundData data : refundqueryResp.getRefundData()) {
				if(refundAmount == null) {
					refundAmount = new BigDecimal(data.getRefund_fee()).divide(BigDecimal.valueOf(100));
				}else {
					refundAmount = refundAmount.add(new BigDecimal(data.getRefund_fee()).divide(BigDecimal.valueOf(100)));
				}
				//退单实体
				OrderRefund orderRefund = refundOrderRepository.selectByRefundOrderNumber(new RefundOrderNumber(data.getOut_refund_no()));
				// Refunds with no stored record by out_refund_no still count toward refundAmount
				// but update nothing.
				if(orderRefund != null) {
					switch (data.getRefund_status()) {
						case "SUCCESS":
							orderRefund.successRefund();
							break;
						case "PROCESSING":
							orderRefund.processRefund();
							break;
						default:
							orderRefund.failedRefund();
							break;
					}
					// The merchant refund amount prefers settlement_refund_fee and falls back to
					// refund_fee; both are fen strings, so 900 becomes 9.00.
					if (StringUtils.isNotBlank(data.getSettlement_refund_fee())) {
						orderRefund.setRefundMerchantAmount(new Money(Double.valueOf(new BigDecimal(data.getSettlement_refund_fee()).movePointLeft(2).doubleValue())));
					}else if(StringUtils.isNotBlank(data.getRefund_fee())) {
						orderRefund.setRefundMerchantAmount(new Money(Double.valueOf(new BigDecimal(data.getRefund_fee()).movePointLeft(2).doubleValue())));
					}
					// The buyer gets the refund minus the coupon part, so refund_fee 1000 with
					// coupon_refund_fee 200 gives the buyer 8.00 and the discount 2.00.
					if(StringUtils.isNotBlank(data.getRefund_fee())) {
						if(StringUtils.isNotBlank(data.getCoupon_refund_fee())) {
							orderRefund.setRefundBuyerAmount(new Money(Double.valueOf(new BigDecimal(data.getRefund_fee())
									.subtract(new BigDecimal(data.getCoupon_refund_fee())).movePointLeft(2).doubleValue())));
						}else {
							orderRefund.setRefundBuyerAmount(new Money(Double.valueOf(new BigDecimal(data.getRefund_fee()).movePointLeft(2).doubleValue())));
						}
					}
					// The refund's discount amount is only set when a coupon was refunded;
					// otherwise it keeps its stored value.
					if(StringUtils.isNotBlank(data.getCoupon_refund_fee())) {
						orderRefund.setRefundDiscountAmount(new Money(Double.valueOf(new BigDecimal(data.getCoupon_refund_fee()).movePointLeft(2).doubleValue())));
					}
					refundOrderRepository.update(orderRefund);
					
					// The WeChat-specific refund record is found by the stored refund's id and
					// updated with the channel's refund id, channel and coupon details.
					orderWXRefundRepository = (OrderWXRefundRepository) SpringDomainRegistry.getBean("orderWXRefundRepository");
					OrderWXRefund orderWXRefund = orderWXRefundRepository.fromOrderRefundId(orderRefund.getId());
					orderWXRefund.setRefundId(data.getRefund_id());
					orderWXRefund.setRefundChannel(data.getRefund_channel());
					if(StringUtils.isNotBlank(data.getCoupon_refund_fee())) {
						orderWXRefund.setCouponRefundFee(new BigDecimal(data.getCoupon_refund_fee()).divide(new BigDecimal(100)));
					}
					// These order-level values come from the whole response, so every matched
					// refund record receives the same transaction id, fees and counts.
					orderWXRefund.setTransactionId(refundqueryResp.getTransaction_id());
					if(StringUtils.isNotBlank(refundqueryResp.getSettlement_total_fee())) {
						orderWXRefund.setSettlementTotalFee(new BigDecimal(refundqueryResp.getSettlement_total_fee()).divide(new BigDecimal(100)));
					}
					orderWXRefund.setFeeType(refundqueryResp.getFee_type());
					if(StringUtils.isNotBlank(refundqueryResp.getCash_fee())) {
						orderWXRefund.setCashFee(new BigDecimal(refundqueryResp.getCash_fee()).divide(new BigDecimal(100)));
					}
					if(StringUtils.isNotBlank(refundqueryResp.getRefund_fee())) {
						orderWXRefund.setRefundFee(new BigDecimal(refundqueryResp.getRefund_fee()).divide(new BigDecimal(100)));
					}
					if(StringUtils.isNotBlank(refundqueryResp.getRefund_count())) {
						orderWXRefund.setRefundCount(Integer.parseInt(refundqueryResp.getRefund_count()));
					}
					if(StringUtils.isNotBlank(refundqueryResp.getTotal_refund_count())) {
						orderWXRefund.setTotalRefundCount(Integer.parseInt(refundqueryResp.getTotal_refund_count()));
					}
					orderWXRefund.setMchId(refundqueryResp.getMch_id());
					orderWXRefund.setSubAppid(refundqueryResp.getSub_appid());
					orderWXRefund.setAppid(refundqueryResp.getAppid());
					orderWXRefund.setSubMchId(refundqueryResp.getSub_mch_id());
					if(data.getCouponRefundData() != null) {
						orderWXRefund.setRefundData(JSON.toJSONString(data.getCouponRefundData()));
					}
					if(StringUtils.isNotBlank(data.getCoupon_refund_count())) {
						orderWXRefund.setCouponRefundCount(Integer.parseInt(data.getCoupon_refund_count()));
					}
					orderWXRefundRepository.update(orderWXRefund);
				}
			}
		}
		//如果结果为退款，比较拉取的退款金额与订单的金额大小，如果不相等，设置为部分退款
		if(tradeState.equals(Dictionary.PAY_REFUND)) {
			// A refund state is only changed to PAY_PART_REFUND when a non-zero refund total
			// differs from the order amount; a zero or missing total leaves PAY_REFUND as it is.
			if(refundAmount != null && refundAmount.compareTo(BigDecimal.ZERO) != 0) {
				if(BigDecimal.valueOf(this.getAmount().getValue().doubleValue()).compareTo(refundAmount) != 0) {
					tradeState = Dictionary.PAY_PART_REFUND;
				}
			}
		}
	}
	/**
	 * Null until execute copies the transaction id from a channel response.
	 */
	public String getTransactionId() {
		return transactionId;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public String getOpenid() {
		return openid;
	}

	public String getIsSubscribe() {
		return isSubscribe;
	}

	public String getBankType() {
		return bankType;
	}

	public String getFeeType() {
		return feeType;
	}

	public String getSubOpenid() {
		return subOpenid;
	}

	public String getSubIsSubscribe() {
		return subIsSubscribe;
	}

	public BigDecimal getCouponFee() {
		return couponFee;
	}

	public BigDecimal getCashFee() {
		return cashFee;
	}

	public String getSettlementTotalFee() {
		return settlementTotalFee;
	}

	public String getPromotionDetail() {
		return promotionDetail;
	}

	/**
	 * Copied from the service provider during execute, before any channel query is sent.
	 */
	public Long getIsvId() {
		return isvId;
	}

	/**
	 * 0 when the provider's flag is null, otherwise the provider's value narrowed to a byte.
	 */
	public byte getFreeChargeCoupon() {
		return freeChargeCoupon;
	}

	public String getCashFeeType() {
		return cashFeeType;
	}

	public String getAppid() {
		return appid;
	}

	public String getSubAppid() {
		return subAppid;
	}

	public String getMchId() {
		return mchId;
	}

	/**
	 * Only set on the ordinary query path, from the response; the face-pay and deposit paths leave
	 * it null.
	 */
	public String getSubMchId() {
		return subMchId;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public String getAttach() {
		return attach;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public String getDetail() {
		return detail;
	}

	public String getCouponCount() {
		return couponCount;
	}

	public String getTradeStateDesc() {
		return tradeStateDesc;
	}

	public String getVersion() {
		return version;
	}

	public String getCouponData() {
		return couponData;
	}

	/**
	 * Null when the three-argument constructor was used; execute reads null as false.
	 */
	public Boolean getNewApi() {
		return newApi;
	}

	/**
	 * Null until execute has fetched the repository from SpringDomainRegistry.
	 */
	public PayOrderRepository getPayOrderRepository() {
		return payOrderRepository;
	}

	public MerchantRepository getMerchantRepository() {
		return merchantRepository;
	}

	public WxPayServiceProviderRepository getWxPayServiceProviderRepository() {
		return wxPayServiceProviderRepository;
	}

	public RefundOrderRepository getRefundOrderRepository() {
		return refundOrderRepository;
	}

	public OrderWXRefundRepository getOrderWXRefundRepository() {
		return orderWXRefundRepository;
	}
}
