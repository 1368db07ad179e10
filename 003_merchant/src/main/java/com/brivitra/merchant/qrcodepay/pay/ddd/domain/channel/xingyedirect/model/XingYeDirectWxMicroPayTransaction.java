/*
 * Starts a JSAPI-style payment for a PayOrder through a gateway client and keeps the returned
 * browser payment parameters on the transaction. execute loads the order, its merchant and the
 * merchant's XingYeDirectSign through SpringDomainRegistry lookups by bean name, rejects a
 * disabled merchant or a missing sign record, then builds a WeiXinNumberPublicPayRequest from the
 * order, the signing credentials and this transaction's IP, callback URL, openid and WebSocketId.
 * jsPay sends the request, checks the nested response status fields and copies appId, timeStamp,
 * nonceStr, the prepay id and paySign into inherited fields. Any BaseException along the way marks
 * the order failed, saves it and is rethrown; on success an OrderException note is saved or
 * updated for the order.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.RandomNum;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractWxMicroPayTransaction;
import com.brivitra.sdkpay.application.WeiXinNumberPublicPayApplication;
import com.brivitra.sdkpay.request.WeiXinNumberPublicPayRequest;
import com.brivitra.sdkpay.response.WeiXinNumberPublicPayResponse;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XingYeDirectWxMicroPayTransaction extends AbstractWxMicroPayTransaction{

	
	private static final Logger log = LoggerFactory.getLogger("pay");
	/**
	 * Signing credentials for the request; they are empty until execute copies them from the sign
	 * record, and they stay set on the instance afterward.
	 */
	private String partner;
	private String key;
	private String mch_id;
	
	
	
	public XingYeDirectWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
			Money amount, CallBackUrl callbackUrl, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess,
			WebSocketId webSocketId) {
		super(payOrderId, payChannelId, payEntry, amount, callbackUrl, spbillCreateIp, weiXinAccess, webSocketId);
	}

	@Override
	public void execute() {
		OrderExceptionRepository orderExceptionRepository =
				(OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");
		PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
		PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
		XingYeDirectSignRepository xingYeDirectSignRepository = (XingYeDirectSignRepository) SpringDomainRegistry.getBean("xingYeDirectSignRepository");
		
		// The sign record is looked up by the order's merchant id, and a null result is rejected
		// below, but only after the disabled check, so a disabled merchant with no sign record
		// reports the disabled error.
		XingYeDirectSign xingYeDirectSign = xingYeDirectSignRepository.fromMerchantId(payOrder.getMerchantId());
	
		MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");


		Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
		// Both guards throw inside this try so that the catch marks the order failed and persists
		// it before the same exception reaches the caller.
		try {
			if(merchant.isDisable()){
				throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
			}else if(xingYeDirectSign == null){
				throw new BaseException("080000", "获取签约信息失败");
			}
		}catch (BaseException e) {
			log.error("出错", e);
			payOrder.failedPaid();
			payOrderRepository.update(payOrder);
			throw e;
		}
		

		key = xingYeDirectSign.getKey();
		mch_id = xingYeDirectSign.getMch_id();
		partner = xingYeDirectSign.getPartner();
		
		
		WeiXinNumberPublicPayRequest weiXinNumberPublicPayRequest = new WeiXinNumberPublicPayRequest();
		weiXinNumberPublicPayRequest.setURL("https://pay.swiftpass.cn/pay/gateway");
		weiXinNumberPublicPayRequest.setService("pay.weixin.jspay");
		weiXinNumberPublicPayRequest.setSign_agentno(partner);
		weiXinNumberPublicPayRequest.setSECURITY_KEY(key);
		weiXinNumberPublicPayRequest.setMch_id(mch_id);
		weiXinNumberPublicPayRequest.setVersion("2.0");
		weiXinNumberPublicPayRequest.setIs_raw("1");
		weiXinNumberPublicPayRequest.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());//订单号
		// Converts the amount to hundredths as a whole number: for 19.99, the double product lands
		// a hair under 1999, and HALF_UP at scale 0 brings it back to 1999 before intValue.
		BigDecimal bigDecimal1 = new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue() * 100);
		BigDecimal bigDecimal2 = bigDecimal1.setScale(0, BigDecimal.ROUND_HALF_UP);
		weiXinNumberPublicPayRequest.setTotal_fee(bigDecimal2.intValue());//支付金额
		weiXinNumberPublicPayRequest.setBody(payOrder.getGood().getBody());//商品描述
		weiXinNumberPublicPayRequest.setMch_create_ip(this.getSpbillCreateIp().getIp());//订单生成的机器 IP
		weiXinNumberPublicPayRequest.setNotify_url(this.getCallbackUrl().getUrl());//异步通知地址
		weiXinNumberPublicPayRequest.setSub_openid(this.getWeiXinAccess().getOpenid());
		
		// A non-empty attach from the payment is passed through unchanged; otherwise a small JSON
		// object is built with the payType entry and, when present, the WebSocketId.
		if(payOrder.getPayment().getAttach() != null && !"".equals(payOrder.getPayment().getAttach())) {
			weiXinNumberPublicPayRequest.setAttach(payOrder.getPayment().getAttach());
		}else {
			Map<String, String> map = new HashMap<>();
			map.put("haipay.com.self.payType", "QR_mian_pay");
			// The id entry is added only when the WebSocketId and its id are non-null and the id
			// is non-empty, so the JSON can hold one key or two.
			if(webSocketId != null && webSocketId.getId() != null && ! "".equals(webSocketId.getId())) {
				map.put("haipay.com.self.id", webSocketId.getId());
			}
			
			weiXinNumberPublicPayRequest.setAttach(JSON.toJSONString(map));//附加数据
		}
		
		weiXinNumberPublicPayRequest.setDevice_info(null);
		weiXinNumberPublicPayRequest.setTime_start(null);//交易起始时间
		weiXinNumberPublicPayRequest.setTime_expire(null);//订单失效时间
		weiXinNumberPublicPayRequest.setGoods_tag(null);//订单优惠标记
		weiXinNumberPublicPayRequest.setLimit_credit_pay("0");
		
		
		// Each request gets a fresh nonce from RandomNum.getOrderStr.
		weiXinNumberPublicPayRequest.setNonce_str(RandomNum.getOrderStr());
		
		WeiXinNumberPublicPayApplication weiXinNumberPublicPayApplication = WeiXinNumberPublicPayApplication.getInstance();
		
		// jsPay throws before any OrderException write, so a rejected request leaves the note
		// untouched and goes straight to the catch that fails the order.
		try {
			jsPay(weiXinNumberPublicPayApplication,weiXinNumberPublicPayRequest);
			
			OrderException orderException =orderExceptionRepository.fromOrderId(payOrder.getId());
			
			// Keeps one note per order: a missing row is created with the text 待输密码, and an
			// existing row is switched to EXCEPTION status with the same text instead of adding a
			// second row.
			if (orderException == null){
				orderException = new OrderException(payOrder.getId(), "待输密码");
				orderExceptionRepository.save(orderException);
			}else {
				orderException.editOrderException(OrderException.Status.EXCEPTION,"待输密码");
				orderExceptionRepository.update(orderException);
			}
			
		} catch (BaseException e) {
			log.error("出错", e);
			payOrder.failedPaid();
			payOrderRepository.update(payOrder);
			throw e;
		}
	}

	@Override
	public void sync(Object transaction) {
		
	}
	
	/**
	 * Sends the request, logs request and response, and either fills the inherited payment fields
	 * or throws BaseException with code 080000 and a message taken from the failing level of the
	 * response.
	 */
	private void jsPay(WeiXinNumberPublicPayApplication weiXinNumberPublicPayApplication,
			WeiXinNumberPublicPayRequest weiXinNumberPublicPayRequest) throws BaseException {
			WeiXinNumberPublicPayResponse weiXinJsPayResponse = weiXinNumberPublicPayApplication.wxPublicPay(weiXinNumberPublicPayRequest);
			log.info("银行直连扫码支付请求："+weiXinNumberPublicPayRequest.toString()+"...");	
			if(weiXinJsPayResponse == null) {
				log.info("weiXinJsPayResponse is null ...");
				throw new BaseException("080000", "系统异常，请稍后再试");
			}else {
			log.info("银行直连扫码支付返回："+weiXinJsPayResponse.toString()+"...");	
				// Checks run outermost first: isSuccess must be "T", then status "0", then
				// result_code "0", then pay_info non-null; each failing level throws with its own
				// message (errorMsg, message, err_msg, or a fixed text).
				if("T".equals(weiXinJsPayResponse.getIsSuccess())){
					if("0".equals(weiXinJsPayResponse.getStatus())) {
						if("0".equals(weiXinJsPayResponse.getResult_code())) {
							if(weiXinJsPayResponse.getPay_info() != null) {
								try{
									// Any parse problem, such as malformed JSON, a non-string
									// value or a missing package key that leaves tempStr null, is
									// caught below and rethrown as a BaseException with a fixed
									// message.
									JSONObject jsonObject = JSON.parseObject(weiXinJsPayResponse.getPay_info());
									
									appid = (String) jsonObject.get("appId");
									timestampString = (String) jsonObject.get("timeStamp");
									nonce_str = (String) jsonObject.get("nonceStr");
									
									String tempStr = (String) jsonObject.get("package");
									String pre="prepay_id=";
									// Strips the prefix from the package value, so "prepay_id=abc"
									// becomes "abc".
									prepay_id = tempStr.replace(pre, "");
									sign = (String) jsonObject.get("paySign");
								}catch (Exception e) {
									log.error("出错", e);
									e.printStackTrace();
									throw new BaseException("080000", "参数异常，请稍后再试");
								}
							}else {
								log.info("系统异常，请稍后再试");
								throw new BaseException("080000", "系统异常，请稍后再试");
							}
						}else {
							log.info(weiXinJsPayResponse.getErr_msg());
							throw new BaseException("080000", weiXinJsPayResponse.getErr_msg());
						}
					}else {
						log.info(weiXinJsPayResponse.getMessage());
						throw new BaseException("080000", weiXinJsPayResponse.getMessage());
					}
				}else {
					log.info(weiXinJsPayResponse.getErrorMsg());
					throw new BaseException("080000", weiXinJsPayResponse.getErrorMsg());
				}
			}
	}

	
	
}
