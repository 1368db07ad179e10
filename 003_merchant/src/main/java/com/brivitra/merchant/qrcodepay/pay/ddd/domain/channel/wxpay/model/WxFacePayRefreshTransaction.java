/*
 * Refreshes a WeChat face-pay order by querying its state from WeChat and copying the result onto
 * this transaction. execute loads the order and merchant through repositories taken from
 * SpringDomainRegistry. For pay channel ids 1 and 3 it then requires the merchant's sub-merchant
 * number and builds a WeixinPayService from the merchant's service provider settings. doPayQuery
 * sends the query, after which execute checks the return and result codes, stores the response
 * fields, turns amounts given in hundredths into decimal units and maps the trade state through
 * Dictionary. Callers read the outcome through the getters and the inherited fields once execute
 * returns.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.exception.OtherException;
import com.brivitra.merchant.qrcodepay.pay.common.WxRequestUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception.PayQueryException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.SubMchIdNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.WxPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxyException;
import com.brivinia.weixin.pay.protocol.FacePayQueryReq;
import com.brivinia.weixin.pay.protocol.FacePayQueryResp;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WxFacePayRefreshTransaction extends AbstractRefreshTransaction{

	private static final Logger log = LoggerFactory.getLogger("pay");
	private String transactionId;
	private String returnMsg;
	private String openid;
	private String isSubscribe;
	private String bankType;
	private String feeType;
	private String subOpenid;
	private String subIsSubscribe;
	private BigDecimal couponFee;
	private BigDecimal cashFee;
	private String settlementTotalFee;
	private String promotionDetail;
	/**
	 * Set from the service provider during execute; stays null if execute throws before the
	 * provider lookup.
	 */
	private Long isvId;
	/**
	 * Set during execute; 0 when the provider has no free-charge coupon value.
	 */
	private byte freeChargeCoupon;

	public WxFacePayRefreshTransaction(PayOrderId orderId, PayChannelId payChannelId, PayEntry payEntry) {
		super(orderId, payChannelId, payEntry);
	}

	/**
	 * 功能描述:微信刷脸支付刷新
	 */
	@Override
	public void execute() {
		log.info("微信人脸支付订单刷新start...");
		// Repositories are fetched from the Spring registry at call time, and the order must be
		// found first because its merchant id drives the merchant lookup.
		PayOrderRepository payOrderRepository =(PayOrderRepository)SpringDomainRegistry.getBean("payOrderRepository");
		PayOrder order = payOrderRepository.fromId(getPayOrderId());
		MerchantRepository merchantRepository =(MerchantRepository)SpringDomainRegistry.getBean("merchantRepository");
		Merchant merchant = merchantRepository.fromId(order.getMerchantId());
		WeixinPayService wxPay = null;
		String subMchId = null;
		// Only pay channel ids 1 and 3 build a WeChat client and read a sub-merchant number; for
		// any other id, wxPay and subMchId keep their null values.
		if(order.getPayment().getPayChannelId().getId()==1L || order.getPayment().getPayChannelId().getId()==3L){
			// A missing WeChat pay record, a null sub-merchant number or an empty one each stop
			// the refresh with SubMchIdNotExistsException.
			if(merchant.getMerchantWxPay()==null || merchant.getMerchantWxPay().getSubMchId()==null|| merchant.getMerchantWxPay().getSubMchId().isEmpty()){
				log.info("merchant_id:"+merchant.getId()+"  子商户号不存在...");
				throw new SubMchIdNotExistsException();
			}else{
				// The provider is looked up by the order's merchant id and supplies both the ISV
				// id kept on this object and the credentials for the WeChat client.
				WxPayServiceProviderRepository ppr = (WxPayServiceProviderRepository)SpringDomainRegistry.getBean("wxPayServiceProviderRepository");
				WxPayServiceProvider wxPayServiceProvider = ppr.fromMerchantId(order.getMerchantId());
				isvId = wxPayServiceProvider.getIsvId();
				freeChargeCoupon=wxPayServiceProvider.getFreeChargeCoupon()!=null?wxPayServiceProvider.getFreeChargeCoupon().byteValue():0;
					// Key, certificate and IO failures are logged and stop the refresh.
					try {
						log.info("初始化代理start...");
						Configuration configuration = new Configuration(wxPayServiceProvider.getAppId(), wxPayServiceProvider.getMchId(),
								wxPayServiceProvider.getAppKey(), wxPayServiceProvider.getLocalPath(), wxPayServiceProvider.getCertPassword());
						wxPay = WxRequestUtils.get(configuration);
					} catch (UnrecoverableKeyException | KeyManagementException | NoSuchAlgorithmException
							| KeyStoreException | IOException e) {
						log.error("初始化代理异常...", e);
						e.printStackTrace();
						throw new BaseException("080000","初始化代理异常，请检查服务商配置");
					}
					subMchId = merchant.getMerchantWxPay()!=null ? merchant.getMerchantWxPay().getSubMchId() : null;
			}
		}
		FacePayQueryResp payQueryResp = null;
		// Proxy and interruption errors are only logged here; they leave payQueryResp null, which
		// the check below turns into PayQueryException.
		try {
			payQueryResp = doPayQuery(wxPay,order.getPayOrderNumber().getOrderNumber(),subMchId);
		} catch (WeixinApiProxyException e) {
			log.error("出错",e);
			e.printStackTrace();
		} catch (InterruptedException e) {
			log.error("出错",e);
			e.printStackTrace();
		}
		if(payQueryResp==null){
			throw new PayQueryException();
		}else{
			// A return code of SUCCESS means the call went through, and the result code then says
			// whether the query succeeded; either failure raises OtherException carrying WeChat's
			// own message.
			if(payQueryResp.getReturn_code()!=null && payQueryResp.getReturn_code().equals("SUCCESS")){
				if(!payQueryResp.getResult_code().equals("SUCCESS")){
					log.info("刷新失败...");
					throw new OtherException(payQueryResp.getErr_code_des());
				}
				// These fields are copied before the trade state is checked, so they are filled in
				// even for an order that has not been paid.
				transactionId = payQueryResp.getTransaction_id();
				returnMsg = payQueryResp.getReturn_msg();
				openid = payQueryResp.getOpenid();
				isSubscribe = payQueryResp.getIs_subscribe();
				bankType = payQueryResp.getBank_type();
				feeType = payQueryResp.getFee_type();
				subOpenid = payQueryResp.getSub_openid();
				subIsSubscribe = payQueryResp.getSub_is_subscribe();
				if(payQueryResp.getCash_fee()!=null){
					// cash_fee counts hundredths, so 850 becomes 8.5; division by 100 always
					// terminates, so divide without a scale cannot throw here.
					this.cashFee = new BigDecimal(payQueryResp.getCash_fee().intValue()).divide(new BigDecimal(100));
				}
				settlementTotalFee = payQueryResp.getSettlement_total_fee();
				promotionDetail = payQueryResp.getPromotion_detail();
				// The pay time is parsed only for a successful trade; a malformed time_end is
				// logged and leaves payTime as it was.
				if(payQueryResp.getTrade_state()!=null && payQueryResp.getTrade_state().equals("SUCCESS")){
					String time_end = payQueryResp.getTime_end();
					if(time_end!=null && !time_end.isEmpty()){
						// The pattern reads a 14-digit timestamp, from year down to second, with
						// no separators.
						SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
						try {
							payTime = sf.parse(time_end);
						} catch (ParseException e) {
							log.error("出错",e);
							e.printStackTrace();
						}
					}
				}
				// The total passes through BigDecimal before it becomes a Double in Money, so a
				// total_fee of 1000 gives 10.0.
				if(payQueryResp.getTotal_fee()!=null){
					this.setAmount(new Money(Double.valueOf((new BigDecimal(payQueryResp.getTotal_fee().intValue())).divide(BigDecimal.valueOf(100)).doubleValue())));
					if(settlementTotalFee != null && !settlementTotalFee.isEmpty()) {
						// settlement_total_fee arrives as a string; "950" gives 9.5 for both the
						// settlement amount and the paid-in amount.
						this.settlementTotalAmount = new BigDecimal(getSettlementTotalFee()).divide(BigDecimal.valueOf(100));
						this.paidInAmount = settlementTotalAmount;//应付=====应结算
					}
					if(payQueryResp.getCash_fee()!=null){
						this.realPayAmount = new BigDecimal(payQueryResp.getCash_fee().intValue()).divide(BigDecimal.valueOf(100));
						// With no settlement total, or a zero one, the paid-in amount falls back
						// to the full total, e.g. 10.0.
						if(this.paidInAmount==null || this.paidInAmount.compareTo(BigDecimal.ZERO)==0){
							this.paidInAmount = BigDecimal.valueOf(getAmount().getValue().doubleValue());
						}
							// The discount is the total minus the cash paid, computed in decimal: a
							// total of 10.00 and cash of 8.50 give 1.50.
							this.discountAmount = BigDecimal.valueOf(getAmount().getValue().doubleValue()).subtract(realPayAmount);
					}
				}
				// The trade state is mapped even when it is not SUCCESS, so orders in other states
				// still update tradeState.
				this.tradeState = Dictionary.getWXPayStatus(payQueryResp.getTrade_state());
			}else{
				log.info("刷新失败...");
				throw new OtherException(payQueryResp.getReturn_msg());
			}
		}
	}
	

	/**
	 * 功能描述:刷新完成的同步方法
	 * @see com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction#sync(java.lang.Object)
	 */
	@Override
	public void sync(Object obj) {
		
	}
	

	/**
	 * Builds and sends one face-pay query keyed by out_trade_no, plus transaction_id if an earlier
	 * refresh on this object stored one.
	 */
	private FacePayQueryResp doPayQuery(WeixinPayService wxPay,String orderNumber,String subMchId) throws WeixinApiProxyException, InterruptedException {
		FacePayQueryResp response = null;
		FacePayQueryReq queryReq = new FacePayQueryReq();
		queryReq.setTransaction_id(transactionId);
		queryReq.setOut_trade_no(orderNumber);
		queryReq.setSub_mch_id(subMchId);
		// Each call gets a fresh 32-length nonce from RandomDigital, and the request is marked for
		// MD5 signing.
		queryReq.setNonce_str(RandomDigital.randomNumber(32));
		queryReq.setSign_type("MD5");
		log.info("查询订单:"+queryReq.toString()+"...");
		response= wxPay.facePayQuery(queryReq);
		// The response is returned whatever its codes, null included; all checking happens in
		// execute.
		if(response!=null){
			log.info("查询订单返回结果:"+response.toString()+"...");
			if("SUCCESS".equals(response.getResult_code()) && "SUCCESS".equals(response.getTrade_state())){
				return response;
			}
		}else{
			log.info("查询订单返回结果:"+null+"...");
		}
		return response;
	}
	
	
	/**
	 * Null until execute stores it; a later refresh on the same object sends it back as the
	 * query's transaction_id.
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

	/**
	 * In decimal units; null when WeChat left out cash_fee.
	 */
	public BigDecimal getCashFee() {
		return cashFee;
	}

	/**
	 * Still in hundredths, as WeChat sent it; the converted value is settlementTotalAmount.
	 */
	public String getSettlementTotalFee() {
		return settlementTotalFee;
	}

	public String getPromotionDetail() {
		return promotionDetail;
	}

	public Long getIsvId() {
		return isvId;
	}

	public byte getFreeChargeCoupon() {
		return freeChargeCoupon;
	}

}
