/*
 * Starts a WeChat in-app payment through the XingYe channel for an existing pay order and stores
 * the payment parameters that the channel returns. execute() loads the order, the merchant's
 * channel signing record and the merchant from Spring-registered repositories. It rejects the
 * request if no signing record exists or the merchant is disabled, then fills a
 * PolyWeiXinJsPayRequest. jsPay() sends that request, checks the response in several stages and
 * copies the pay_info JSON into superclass fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractWxMicroPayTransaction;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivitra.polypay.xingye.request.PolyWeiXinJsPayRequest;
import com.brivitra.polypay.xingye.response.WeiXinJsPayResponse;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XingYeWxMicroPayTransaction extends AbstractWxMicroPayTransaction{
	
	private static final Logger log = LoggerFactory.getLogger("pay");

	public XingYeWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount,
			CallBackUrl callbackUrl, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess,WebSocketId webSocketId) {
		super(payOrderId, payChannelId, payEntry, amount, callbackUrl, spbillCreateIp, weiXinAccess, webSocketId);
	}

	/**
	 * Filled from the signing record on each execute() call; the secret is passed to the
	 * PolyModelClient for the call.
	 */
	private String customerAppId;
	private String customerKey;
	private String mch_id;
	

	@Override
	public void execute() {
		// Each repository is fetched by bean name, so those names must match the registered Spring
		// components.
		PayOrderRepository payOrderRepository= (PayOrderRepository)SpringDomainRegistry.getBean("payOrderRepository");
		PayOrder payOrder=payOrderRepository.fromId(getPayOrderId());
		
    	XingYeSignRepository xingYeSignRepository=(XingYeSignRepository)SpringDomainRegistry.getBean("xingYeSignRepository");
		XingYeSign xingYeSign=xingYeSignRepository.fromMerchantId(payOrder.getMerchantId(),getPayChannelId());
		// The signing record is checked before the merchant, so an unsigned merchant gets this
		// error even if it is also disabled.
		if(xingYeSign==null) {
			throw new BaseException("080000", "获取签约信息失败");
		}
    	MerchantRepository merchantRepository = (MerchantRepository)SpringDomainRegistry.getBean("merchantRepository");
    	Merchant merchant=merchantRepository.fromId(payOrder.getMerchantId());
		boolean disable=merchant.isDisable();//true--已禁用
		if(disable) {
			throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
		}
		// These values come from the merchant's signing record for this pay channel, not from the
		// transaction's constructor arguments.
		customerAppId=xingYeSign.getCustomerAppId();
		customerKey=xingYeSign.getCustomerSecret();
		mch_id=xingYeSign.getMch_id();
		
		PolyWeiXinJsPayRequest polyWeiXinJsPayRequest = new PolyWeiXinJsPayRequest();
		polyWeiXinJsPayRequest.setAppId(customerAppId);
		polyWeiXinJsPayRequest.setMch_id(mch_id);
		polyWeiXinJsPayRequest.setIs_raw("1");
		polyWeiXinJsPayRequest.setMch_order_number(payOrder.getPayOrderNumber().getOrderNumber());
		polyWeiXinJsPayRequest.setDevice_info(null);
		polyWeiXinJsPayRequest.setBody(payOrder.getGood().getBody());
		polyWeiXinJsPayRequest.setSub_openid(getWeiXinAccess().getOpenid());
		// A caller-supplied attach string is sent unchanged; otherwise a small JSON map is built
		// instead.
		if(payOrder.getPayment().getAttach()!=null) {
			polyWeiXinJsPayRequest.setAttach(payOrder.getPayment().getAttach());
		}else {
			Map<String, String> map = new HashMap<>();

			map.put("haipay.com.self.payType", "QR_mian_pay");
			// The id key is added only for a non-null, non-empty id, so an absent or blank id
			// yields a map with just the payType entry.
			if (webSocketId != null && webSocketId.getId() != null && !"".equals(webSocketId.getId())){
				map.put("haipay.com.self.id", webSocketId.getId());
			}
			polyWeiXinJsPayRequest.setAttach(JSON.toJSONString(map));
		}
		// 总金额
		polyWeiXinJsPayRequest.setTotal_fee(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue() * 100).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
		// The total fee set above is the order amount times 100, rounded half up to an integer;
		// for example, 10.25 gives 1025.
		polyWeiXinJsPayRequest.setNotify_url(getCallbackUrl().getUrl());
		polyWeiXinJsPayRequest.setCallback_url(null);
		polyWeiXinJsPayRequest.setTime_start(null);
		polyWeiXinJsPayRequest.setTime_expire(null);
		polyWeiXinJsPayRequest.setGoods_tag(null);
		polyWeiXinJsPayRequest.setLimit_credit_pay("0");
		
		// A new client is created per payment, keyed with the merchant's customer secret from the
		// signing record.
		PolyClient polyClient=new PolyModelClient(customerKey);
		jsPay(polyClient,polyWeiXinJsPayRequest);
	}

	@Override
	public void sync(Object queryObject) {
		
	}

	/**
	 * 微信js支付请求
	 * @param polyClient
	 * @param polyWeiXinJsPayRequest
	 */
	private void jsPay(PolyClient polyClient, PolyWeiXinJsPayRequest polyWeiXinJsPayRequest) throws BaseException{
		// Sends the request and accepts the result only if it passes, in order: a non-null
		// response, isSuccess "T", status "0", result_code "0" and a non-null pay_info. Each
		// failure throws BaseException "080000", using the channel's own message where there is
		// one.
		log.info("银行扫码支付请求：" + polyWeiXinJsPayRequest.toString() + "...");
		
		// 支付返回
		WeiXinJsPayResponse weiXinJsPayResponse = (WeiXinJsPayResponse) polyClient.execute(polyWeiXinJsPayRequest);
		// A null response is treated as a system error, with no channel message to pass on.
		if(weiXinJsPayResponse==null) {//返回为空
			log.info("weiXinJsPayResponse is null ...");
			throw new BaseException("080000", "系统异常，请稍后再试");
		}
		
		log.info("银行扫码支付返回：" + weiXinJsPayResponse.toString() + "...");
		// 判断是否有支付错误信息
		if(!"T".equals(weiXinJsPayResponse.getIsSuccess())) {//接口调用失败
			log.info(weiXinJsPayResponse.getErrorMsg());
			throw new BaseException("080000", weiXinJsPayResponse.getErrorMsg());
		}
		// 判断是否有支付错误信息
		if(!"0".equals(weiXinJsPayResponse.getStatus())) {//0--申请成功
			log.info(weiXinJsPayResponse.getMessage());
			throw new BaseException("080000", weiXinJsPayResponse.getMessage());
		}
		
		if(!"0".equals(weiXinJsPayResponse.getResult_code())) {//0--交易成功
			log.info(weiXinJsPayResponse.getErr_msg());
			throw new BaseException("080000", weiXinJsPayResponse.getErr_msg());
		}

		if(weiXinJsPayResponse.getPay_info()==null) {
			log.info("系统异常，请稍后再试");
			throw new BaseException("080000", "系统异常，请稍后再试");
		}
		try {
			// Fills the superclass's appid, timestampString, nonce_str, prepay_id and sign from
			// pay_info. Any parse or cast failure is turned into a parameter error.
			JSONObject weiXinJspayJson=JSON.parseObject(weiXinJsPayResponse.getPay_info()); 
			appid=(String) weiXinJspayJson.get("appId");
			timestampString=(String) weiXinJspayJson.get("timeStamp");
			nonce_str=(String) weiXinJspayJson.get("nonceStr");
			prepay_id=(String) weiXinJspayJson.get("package");
			// Strips the prefix, so "prepay_id=wx123" becomes "wx123"; a missing "package" key
			// fails here and lands in the catch.
			prepay_id=prepay_id.replace("prepay_id=", "");
			sign=(String) weiXinJspayJson.get("paySign");
		} catch (Exception e) {
			log.error("出错", e);
			e.printStackTrace();
			throw new BaseException("080000", "参数异常，请稍后再试");
		}
	}
}
