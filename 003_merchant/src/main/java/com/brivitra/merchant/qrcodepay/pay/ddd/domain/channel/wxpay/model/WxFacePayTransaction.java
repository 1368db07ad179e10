/*
 * Runs one WeChat Pay face-payment for a stored pay order and records the outcome on this
 * transaction. execute loads the order, merchant and agent from repositories fetched through
 * SpringDomainRegistry. It rejects disabled merchants and merchants without a sub-merchant number,
 * computes the profit split, builds a client from the service provider's settings, and hands a
 * request to facepay. facepay fills the response fields from the payment reply or, for pending and
 * error codes, from a polled query, and may reverse the payment. execute then reads totalFee,
 * settlementTotalFee and cashFee from those fields to derive the money amounts, so facepay must
 * run first.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.agent.Agent;
import com.brivitra.merchant.business.ddd.domain.repository.AgentRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.common.WxRequestUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.SubMchIdNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.WxPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractWxFacePayTransaction;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxyException;
import com.brivinia.weixin.pay.protocol.FacePayQueryReq;
import com.brivinia.weixin.pay.protocol.FacePayQueryResp;
import com.brivinia.weixin.pay.protocol.FacePayReq;
import com.brivinia.weixin.pay.protocol.FacePayResp;
import com.brivinia.weixin.pay.protocol.FacePayReverseReq;
import com.brivinia.weixin.pay.protocol.FacePayReverseResp;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信刷脸支付交易
 */
public class WxFacePayTransaction extends AbstractWxFacePayTransaction {
	
	/**
	 * A single logger named "pay" is shared by all instances.
	 */
	private static final Logger log = LoggerFactory.getLogger("pay");
	/***返回状态码**/
	private String returnCode;
	/***返回信息**/
	private String returnMsg;
	/***应用号**/
	private String appid;
	/***商户号**/
	private String mchId;
	/***子商户号**/
	private String subMchId;
	/***设备号**/
	private String deviceInfo;
	/**随机字符串**/
	private String nonceStr;
	/***签名**/
	private String sign;
	/***业务结果**/
	private String resultCode;
	/***错误代码**/
	private String errCode;
	/***错误代码描述**/
	private String errCodeDes;
	/***用户标识**/
	private String openid;
	/***是否关注公众账号**/
	private String isSubscribe;
	/**用户子标识**/
	private String subOpenid;
	/**用户是否关注子公众账号**/
	private String subIsSubscribe;
	/***交易类型**/
	private String tradeType;
	/***付款银行**/
	private String bankType;
	/***货币种类**/
	private String feeType;
	/***总金额**/
	private String totalFee;
	/**现金支付货币类型**/
	private String cashFeeType;
	/***现金支付金额**/
	private BigDecimal cashFee;
	/***代金券或立减优惠金额**/
	private BigDecimal couponFee;
	/***微信支付订单号**/
	private String transactionId;
	/***商户订单号**/
	private String outTradeNo;
	/***商家数据包**/
	private String attach;
	/***支付完成时间**/
	private String timeEnd;
	/***结算总金额**/
	private String settlementTotalFee;
	/***优惠功能**/
	private String promotionDetail;
	/**
	 * Service-provider id, copied from the WxPayServiceProvider in execute before the payment
	 * request is sent.
	 */
	private long isvId;

	/**
	 * Passes every argument to the parent unchanged; the face code and openId given here are later
	 * placed in the payment request.
	 */
	public WxFacePayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, String faceCode, String openId) {
	super(payOrderId, payChannelId, payEntry, amount, faceCode, openId);
	}

	/**
	 * Before each exception it throws itself, this method calls failedPaid and saves the order, so
	 * a rejected payment is never left in its earlier state. The order must exist, the merchant
	 * must be enabled and have a sub-merchant number, and the provider's certificate settings must
	 * load.
	 */
	@Override
	public void execute() {
		/**获取订单**/
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());
		/**获取商户**/
		MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
		Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
		
		/**商户代理商**/
		AgentRepository AgentRepository = (AgentRepository) SpringDomainRegistry.getBean("agentRepository");
		Agent agent = AgentRepository.fromId(merchant.getAgentId());
		
		        // The throw is caught at once only so the order can be marked failed and saved
		        // before the same exception is rethrown.
		        try {
					if (merchant.isDisable()) {
					    throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
					}
				} catch (BaseException e) {
					payOrder.failedPaid();
                    payOrderRepository.update(payOrder);
                    throw e;	
		}

		WeixinPayService wxAgentPayService = null;
		String subMchId = null;

        // A missing wx-pay record, a null sub-merchant number and an empty one are all treated
        // alike. Passing this check guarantees getMerchantWxPay() is non-null for the code below.
        if (merchant.getMerchantWxPay() == null
                || merchant.getMerchantWxPay().getSubMchId() == null
                || merchant.getMerchantWxPay().getSubMchId().isEmpty()) {
					log.info("merchant_id:" + merchant.getId() + "  子商户号不存在...");
					returnMsg = "子商户号不存在";
					payOrder.failedPaid();
					payOrderRepository.update(payOrder);
					throw new SubMchIdNotExistsException();
		}
		
		WxPayServiceProviderRepository wxPayServiceProviderRepository = (WxPayServiceProviderRepository) SpringDomainRegistry.getBean("wxPayServiceProviderRepository");
		/**获取服务商信息**/
		WxPayServiceProvider wxPayServiceProvider = wxPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());

		/**调整分润**/
		Double proraraLimit = merchant.getMerchantWxPay() != null ?
				merchant.getMerchantWxPay().getProraraLimit().doubleValue() : -1;
		
		// Because the check above has already rejected a null wx-pay record, proraraLimit always
		// comes from that record here and the -1 branch is not reached. The split uses the agent's
		// rate, the provider's own rate and that limit.
		prorata = new Prorata().calProrata(agent.getProrata().doubleValue(), wxPayServiceProvider.getThisProrata(), proraraLimit);
		
		// isvId is set before the client is built, so it is already filled even if setup or
		// payment fails later.
		isvId = wxPayServiceProvider.getIsvId();
		subMchId = merchant.getMerchantWxPay().getSubMchId();

		try {
            log.info("初始化代理start...");
			
			// The client is built from the provider's app id, merchant id, key, local certificate
			// path and certificate password. Key-store and I/O failures while loading it end with
			// the order marked failed.
			Configuration configuration = new Configuration(wxPayServiceProvider.getAppId(), wxPayServiceProvider.getMchId(), wxPayServiceProvider.getAppKey(), wxPayServiceProvider.getLocalPath(), wxPayServiceProvider.getCertPassword());
			wxAgentPayService = WxRequestUtils.get(configuration);
						
		} catch (UnrecoverableKeyException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException
				| IOException e) {
			log.error("初始化代理异常...", e);
			payOrder.failedPaid();
			payOrderRepository.update(payOrder);
			e.printStackTrace();
			throw new BaseException("080000", "初始化代理异常，请检查服务商配置");
		}
		
		/**构建请求参数**/
		FacePayReq req = new FacePayReq();
		req.setNonce_str(RandomDigital.randomNumber(32));
		req.setBody("商户-门店-商品");
		req.setSub_mch_id(merchant.getMerchantWxPay().getSubMchId());
		// The order number is sent as out_trade_no, and the query and reverse calls later use it
		// to find this payment. The next line converts yuan to fen, rounding half up (mode 4): for
		// example 0.29 * 100 gives the double 28.999999999999996, which rounds to 29.
		req.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());
		/***由于微信支付金额单位为分，这里需要转换**/
		 req.setTotal_fee(String.valueOf(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue() * 100).setScale(0, 4)));
		
		req.setOpenid(getOpenId());
		req.setFace_code(this.getFaceCode());
		 try                 {
             // If the local host address cannot be resolved, the error is only logged and the
             // request is sent without a client IP.
             req.setSpbill_create_ip(InetAddress.getLocalHost().getHostAddress());
         }                     catch (UnknownHostException e)                 {
        	 log.error("出错", e);
             e.printStackTrace();
         }

		log.info("支付请求:" + req.toString() + "...");
		
		try {

			// facepay wraps every failure in a BaseException, so this single catch covers all
			// payment errors.
			facepay(req, wxAgentPayService);	
		} catch(BaseException e){
			payOrder.failedPaid();
	        payOrderRepository.update(payOrder);
			throw e;
		}
		/**总金额**/
		if(totalFee != null && !totalFee.isEmpty()){
			// totalFee is in fen. For example "1234" divided by 100 sets the amount to 12.34;
			// dividing by 100 always gives an exact BigDecimal result.
			this.setAmount(new Money(new BigDecimal(totalFee).divide(BigDecimal.valueOf(100)).doubleValue()));
			/**结算总金额**/
			if(settlementTotalFee != null && !settlementTotalFee.isEmpty()){
                // When present, the settlement total also becomes the paid-in amount; for example
                // "1000" gives 10.
                settlementTotalAmount = new BigDecimal(this.getSettlementTotalFee()).divide(BigDecimal.valueOf(100));
                this.paidInAmount = this.settlementTotalAmount;
			}

			/**现金支付金额**/
			if(cashFee != null){
				/**实付金额**/
                this.realPayAmount = cashFee;
				/**订单金额**/
                if(this.paidInAmount == null || this.paidInAmount.compareTo(BigDecimal.ZERO) == 0) {
                    // Without a non-zero settlement total, paid-in falls back to the order amount.
                    // The discount below is amount minus cash paid: for example 12.34 - 10.00 =
                    // 2.34.
                    this.paidInAmount = BigDecimal.valueOf(this.getAmount().getValue().doubleValue());
                }
				/**优惠金额**/
                this.discountAmount = BigDecimal.valueOf(this.getAmount().getValue().doubleValue()).subtract(this.realPayAmount);
			}
		}
	}


	@Override
	public void sync(Object reqVo) {
	}
	
	/**人脸支付**/
	private void facepay(FacePayReq req, WeixinPayService weixinPayService) throws BaseException{

			try {

				FacePayResp resp = weixinPayService.facePay(req);
				log.info("人脸支付请求返回结果:" + resp.toString() + "...");
				
			
				// A null return_code means the reply carried no protocol status, so the payment
				// counts as failed.
				if(resp.getReturn_code() == null){
					log.info("【支付失败】支付请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问");

					returnMsg = "【支付失败】支付请求逻辑错误";
					throw new BaseException("080000", "支付失败");
				}
				// return_code reports communication success only; the business outcome is checked
				// in result_code below.
				if(!resp.getReturn_code().equals("SUCCESS")){
					log.info("【支付失败】支付API系统返回失败，请检测Post给API的数据是否规范合法");

					returnMsg = "【支付失败】支付API系统返回失败";
					throw new BaseException("080000", "支付失败");
				}
				// On business success, every reply field is copied so the getters and execute can
				// read them.
				if(resp.getResult_code().equals("SUCCESS")){
					log.info("支付成功...");
					/**设置第一次支付结果**/
					this.returnCode = resp.getReturn_code();
					this.returnMsg = resp.getReturn_msg();
					this.appid = resp.getAppid();
					this.mchId = resp.getMch_id();
					this.subMchId = resp.getSub_mch_id();
					this.deviceInfo = resp.getDevice_info();
					this.nonceStr = resp.getNonce_str();
					this.sign = resp.getSign();
					this.resultCode = resp.getResult_code();
					this.errCode = resp.getErr_code();
					this.errCodeDes = resp.getErr_code_des();
					this.openid = resp.getOpenid();
					this.isSubscribe = resp.getIs_subscribe();
					this.subOpenid = resp.getSub_openid();
					this.subIsSubscribe = resp.getSub_is_subscribe();
					this.tradeType = resp.getTrade_type();
					this.bankType = resp.getBank_type();
					this.feeType = resp.getFee_type();
					// total_fee stays as a fen string; execute converts it to yuan.
					this.totalFee = resp.getTotal_fee().toString();
					this.cashFeeType = resp.getCash_fee_type();
					this.settlementTotalFee = resp.getSettlement_total_fee();
					if(resp.getCash_fee() != null){
						// cash_fee arrives in fen and is stored in yuan: for example 1000 becomes
						// 10.
						this.cashFee = (new BigDecimal(resp.getCash_fee().intValue())).divide(new BigDecimal(100));
					}
					
					this.transactionId = resp.getTransaction_id();
					this.outTradeNo = resp.getOut_trade_no();
					this.attach = resp.getAttach();
					this.timeEnd = resp.getTime_end();
					this.promotionDetail = resp.getPromotion_detail();
					
					
					// tradeState is inherited; "SUCCESS" here marks a payment confirmed directly
					// by the reply.
					this.tradeState = "SUCCESS";
					
				} else {
					
					// For codes other than the three handled below, the payment fails with
					// err_code_des as its message.
					String err_code =  resp.getErr_code();
					String err_code_des = resp.getErr_code_des();
					log.info("业务返回失败");
					log.info("err_code:" + err_code);
					log.info("err_code_des:" + err_code_des);				

					/*
					 用户支付中、系统错误或银行错误时查询订单，
					 查询结果不是支付成功则撤单
					*/
					if(err_code.equals("USERPAYING") || err_code.equals("SYSTEMERROR") || err_code.equals("BANKERROR")){
						// The query uses the trade number and sub-merchant number echoed in the
						// reply, and no transaction id.
						FacePayQueryResp queryResp = doPayQuery(getSearchIndex(),weixinPayService,resp.getOut_trade_no(),null,resp.getSub_mch_id());
						if(queryResp == null){
							log.info("支付失败查询返回结果："+(Object)null);
							returnMsg = "支付异常，查询无订单";
							throw new BaseException("080000", returnMsg);
						}
						else if (!queryResp.getReturn_code().equals("SUCCESS") || !queryResp.getResult_code().equals("SUCCESS") || !queryResp.getTrade_state().equals("SUCCESS")){
							log.info("支付失败查询返回结果："+queryResp.getTrade_state());
							returnMsg = err_code_des;

							// Reversal uses the numbers from the original request, not from the
							// reply.
							doReverse(weixinPayService,req.getOut_trade_no(),null,req.getSub_mch_id());

							// tradeState becomes "REVOKED" only after doReverse returns.
							this.tradeState = "REVOKED";
							throw new BaseException("080000",returnMsg);
						}
						else{
							// A successful query stands in for the failed reply: returnCode
							// becomes "SUCCESS", but returnMsg still comes from the first reply
							// and every other field from the query.
							log.info("支付失败查询返回结果："+ JSON.toJSONString(queryResp.getReturn_msg()));
							this.returnCode = "SUCCESS";
							this.returnMsg = resp.getReturn_msg();
							this.tradeState = queryResp.getTrade_state();
							this.appid = queryResp.getAppid();
							this.mchId = queryResp.getMch_id();
							this.subMchId = queryResp.getSub_mch_id();
							this.deviceInfo = queryResp.getDevice_info();
							this.nonceStr = queryResp.getNonce_str();
							this.sign = queryResp.getSign();
							this.resultCode = queryResp.getResult_code();
							this.errCode = queryResp.getErr_code();
							this.errCodeDes = queryResp.getErr_code_des();
							this.openid = queryResp.getOpenid();
							this.isSubscribe = queryResp.getIs_subscribe();
							this.subOpenid = queryResp.getSub_openid();
							this.subIsSubscribe = queryResp.getSub_is_subscribe();
							this.tradeType = queryResp.getTrade_type();
							this.bankType = queryResp.getBank_type();
							this.feeType = queryResp.getFee_type();
							this.totalFee = queryResp.getTotal_fee().toString();
							this.cashFeeType = queryResp.getCash_fee_type();
							this.settlementTotalFee = queryResp.getSettlement_total_fee();
							if(queryResp.getCash_fee() != null){
								this.cashFee = (new BigDecimal(queryResp.getCash_fee().intValue())).divide(new BigDecimal(100));
							}
							 
							this.transactionId = queryResp.getTransaction_id();
							this.outTradeNo = queryResp.getOut_trade_no();
							this.attach = queryResp.getAttach();
							this.timeEnd = queryResp.getTime_end();
							this.promotionDetail = queryResp.getPromotion_detail();
							
						}				
						
					}
					else{
						throw new BaseException("080000", resp.getErr_code_des());
					}	
				}
				return ;		
			} catch(Exception e){
                // Every exception thrown above, including the BaseExceptions created here, is
                // logged and rethrown as a BaseException with code "080000" and the original
                // message.
                log.error("支付失败", e);
				throw new BaseException("080000", e.getMessage());

			}

	}

	/**
	 * Polls the order status and returns as soon as a query reports result and trade state
	 * SUCCESS. Otherwise it returns the last reply, which may be null or unsuccessful.
	 */
	private FacePayQueryResp doPayQuery(SearchIndex index, WeixinPayService weixinPayService, String outTradeNo, String transactionId, String subMchId) throws WeixinApiProxyException, InterruptedException {
		FacePayQueryResp resp = null;	
		FacePayQueryReq queryReq = new FacePayQueryReq();
		/**微信订单号**/
		queryReq.setTransaction_id(transactionId);
		/***商户订单号**/
		queryReq.setOut_trade_no(outTradeNo);
		/***子商户号**/
		queryReq.setSub_mch_id(subMchId);
		/***随机字符串**/
		queryReq.setNonce_str(RandomDigital.randomNumber(32));
		/***签名类型**/
		queryReq.setSign_type("MD5");	
		int index2 = 0;
		
		// A null, missing or zero index uses the inherited default count. For example an index of
		// 3 allows up to three queries.
		if(index == null || index.getIndex() == null || index.getIndex().longValue() == 0L){
			index2 = payQueryLoopInvokedCount;
		}else {
			index2 = index.getIndex().intValue();
		}

		log.info("查询订单:" + queryReq.toString() + "...");
		// After each unsuccessful attempt the thread sleeps WAITINGTIMEQUERYARRAY[i] milliseconds,
		// so that array needs at least index2 entries.
		for(int i = 0; i < index2; i ++){
			resp = weixinPayService.facePayQuery(queryReq);
			if(resp != null){
				log.info("查询订单返回结果:" + resp.toString() + "...");
				// Both result_code and trade_state must be SUCCESS to stop early.
				if(resp.getResult_code().equals("SUCCESS") && resp.getTrade_state().equals("SUCCESS")){
							
					return resp;
				}
			}
			else{
                log.info("查询订单返回结果:"+(Object)null+"...");
			}

			Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
		}


		// This is reached only after every attempt failed to confirm the payment.
		return resp;
	}

	/**
	 * Sends a reverse request built from the given order number, transaction id and sub-merchant
	 * number, resending the same request while needed, and returns the final reply.
	 */
	private FacePayReverseResp doReverse(WeixinPayService weixinPayService, String outTradNo, String transactionId, String subMchId) throws WeixinApiProxyException, InterruptedException {
		FacePayReverseReq facePayReverseReq = new FacePayReverseReq();

		facePayReverseReq.setSub_mch_id(subMchId);
		facePayReverseReq.setTransaction_id(transactionId);
		facePayReverseReq.setOut_trade_no(outTradNo);
		facePayReverseReq.setNonce_str(RandomDigital.randomNumber(32));

		log.info("撤单请求:" + facePayReverseReq.toString() + "...");

		FacePayReverseResp facePayReverseResp = null;

		facePayReverseResp = weixinPayService.facePayReverse(facePayReverseReq);
		// The request is sent again every 5 seconds while the reply is null or its recall flag is
		// "Y". The method returns only once a reply arrives with recall not "Y".
		while (facePayReverseResp == null || facePayReverseResp.getRecall().equals("Y")) {
			Thread.sleep(5000);
			facePayReverseResp = weixinPayService.facePayReverse(facePayReverseReq);
		}
		log.info("撤单请求返回结果:" + facePayReverseResp.toString() + "...");
		return facePayReverseResp;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public String getAppid() {
		return appid;
	}

	public String getMchId() {
		return mchId;
	}

	public String getSubMchId() {
		return subMchId;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getSign() {
		return sign;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrCodeDes() {
		return errCodeDes;
	}

	public String getOpenid() {
		return openid;
	}

	public String getIsSubscribe() {
		return isSubscribe;
	}

	public String getSubOpenid() {
		return subOpenid;
	}

	public String getSubIsSubscribe() {
		return subIsSubscribe;
	}

	public String getTradeType() {
		return tradeType;
	}

	public String getBankType() {
		return bankType;
	}

	public String getFeeType() {
		return feeType;
	}

	/**
	 * Amount in fen as a decimal string, set from the payment or query reply.
	 */
	public String getTotalFee() {
		return totalFee;
	}

	public String getCashFeeType() {
		return cashFeeType;
	}

	/**
	 * Cash paid in yuan, already divided by 100 from the reply's fen value.
	 */
	public BigDecimal getCashFee() {
		return cashFee;
	}

	public BigDecimal getCouponFee() {
		return couponFee;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getAttach() {
		return attach;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public String getSettlementTotalFee() {
		return settlementTotalFee;
	}

	public String getPromotionDetail() {
		return promotionDetail;
	}

	/**
	 * Provider id taken in execute from the WxPayServiceProvider found for the order's merchant.
	 */
	public long getIsvId() {
		return isvId;
	}
	

}
