/*
 * Cancels a WeChat Pay order through WeChat's reverse call on behalf of the order's sub-merchant.
 * execute loads the repositories from the Spring registry, then the order, merchant, sub-merchant
 * number and service-provider credentials. It builds a WeixinPayService and sends the request
 * through tradeReverse. On success it sets tradeState to "SUCCESS"; every other outcome is mapped
 * through ErrorUtil, logged against the order id and thrown as BaseException. The repository
 * fields are filled only by execute.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantWxPay;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.common.WxRequestUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror.WxReverseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.WxPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractReverseTransaction;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxyException;
import com.brivinia.weixin.pay.protocol.ReverseReq;
import com.brivinia.weixin.pay.protocol.ReverseResp;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信交易撤销
 */
public class WxReverseTransaction extends AbstractReverseTransaction {

	/**
	 * Writes to the logger named "pay" rather than one named after this class.
	 */
	private static final Logger log = LoggerFactory.getLogger("pay");
	/**
	 * These are not injected, because the factory creates instances with new. execute assigns them
	 * from the Spring registry, and they stay null until it runs.
	 */
	PayOrderRepository payOrderRepository;
	MerchantRepository merchantRepository;
	WxPayServiceProviderRepository wxPayServiceProviderRepository;

	public WxReverseTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry) {
		super(payOrderId, payChannelId, payEntry);
	}

	@Override
	public void sync(Object result) {

	}

	@Override
	public void execute() {
		// Beans are resolved by name on every execute call and cast to the expected repository
		// types.
		payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
		merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
		wxPayServiceProviderRepository = (WxPayServiceProviderRepository) SpringDomainRegistry.getBean("wxPayServiceProviderRepository");

		// The order supplies both the merchant id used below and the order number sent to WeChat
		// as out_trade_no.
		PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
		Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
		MerchantWxPay merchantWxPay = merchant.getMerchantWxPay();
		// A missing WeChat pay setup or a blank sub-merchant number fails with code 080000 before
		// any network call.
		if(merchantWxPay == null){
			throw new BaseException("080000", "微信支付信息不存在");
		}
		String subMchId = merchantWxPay.getSubMchId();
		if(StringUtils.isBlank(subMchId)){
			log.info("merchant_id：{}子商户号不存在...", merchant.getId());
			throw new BaseException("080000", "子商户号不存在");
		}

		// Credentials are looked up by the order's merchant. Configuration takes the app id,
		// merchant id, key, local cert path and cert password, and the cert file is passed
		// separately to build the client.
		WxPayServiceProvider wxPayServiceProvider = wxPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());
		WeixinPayService weixinPayService;
		try {
			Configuration configuration = new Configuration(wxPayServiceProvider.getAppId(),
					wxPayServiceProvider.getMchId(), wxPayServiceProvider.getAppKey(), wxPayServiceProvider.getLocalPath(), wxPayServiceProvider.getCertPassword());
			weixinPayService = WxRequestUtils.get(configuration, wxPayServiceProvider.getCertFile());
		} catch (UnrecoverableKeyException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
			log.error("微信初始化代理异常异常：", e);
			throw new BaseException("080000", "初始化代理异常，请检查服务商配置");
		}

		ReverseResp response;
		try{
			response = tradeReverse(weixinPayService,payOrder.getPayOrderNumber().getOrderNumber(),subMchId);
		}catch (WeixinApiProxyException e){
			// A proxy exception is mapped under the "REVERSE_OVERTIME" key, logged against the
			// order id and rethrown with the mapped code and message.
			WxReverseErrorMsgDTO errorMsg = (WxReverseErrorMsgDTO) ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REVERSE, "REVERSE_OVERTIME");
			ErrorUtil.pushErrorsLog(getPayOrderId().getId(),errorMsg,PayChannel.WX,ExeType.REVERSE);
			throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
		}

		// 微信无返回结果
		if (response == null) {
			// A null response is mapped the same way under the "REVERSE_NULL" key.
			WxReverseErrorMsgDTO errorMsg = (WxReverseErrorMsgDTO) ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REVERSE, "REVERSE_NULL");
			ErrorUtil.pushErrorsLog(getPayOrderId().getId(),errorMsg,PayChannel.WX,ExeType.REVERSE);
			throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
		}
		// Success needs both return_code and result_code to be "SUCCESS". A successful call with a
		// failed business result falls through. Comparing from the constant avoids a null pointer
		// when either code is absent.
		if ("SUCCESS".equals(response.getReturn_code())
				&& "SUCCESS".equals(response.getResult_code())) {
			this.tradeState = "SUCCESS";
			return;
		}
		// Any other outcome uses WeChat's err_code as the lookup key, so the thrown code and
		// message come from the mapped error table, not WeChat's raw text.
		WxReverseErrorMsgDTO errorMsg = (WxReverseErrorMsgDTO) ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REVERSE, response.getErr_code());
		ErrorUtil.pushErrorsLog(getPayOrderId().getId(),errorMsg,PayChannel.WX,ExeType.REVERSE);
		throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
	}

	/**
	 * Builds a reverse request keyed by the merchant order number and sub-merchant number, with a
	 * fresh random nonce each call. It logs the request and response as JSON and returns the
	 * response, which may be null, for execute to judge.
	 */
	private ReverseResp tradeReverse(WeixinPayService weixinPayService, String payOrderNumber, String subMchId) throws WeixinApiProxyException {
		ReverseReq request = new ReverseReq();
		request.setOut_trade_no(payOrderNumber);
		request.setSub_mch_id(subMchId);
		request.setNonce_str(RandomDigital.randomNumber(32));
		log.info("微信官方交易撤销请求参数：{}", JSON.toJSONString(request));

		ReverseResp response = weixinPayService.reverse(request);
		log.info("微信官方交易撤销返回结果：{}", JSON.toJSONString(response));
		return response;
	}

	/**
	 * This getter and the two below return null until execute has run.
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
}
