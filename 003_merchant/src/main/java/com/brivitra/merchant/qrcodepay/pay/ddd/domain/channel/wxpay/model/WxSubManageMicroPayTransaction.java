/*
 * Builds and sends a WeChat Pay unified-order request for a payment order whose merchant has a
 * WeChat sub-merchant number. execute loads the order, merchant and agent from Spring-registered
 * repositories, rejects disabled merchants, computes the revenue share and fills a WeixinPay
 * request. startPay then signs the fields and posts them as XML. On a fully successful reply it
 * stores the prepay id and a second signature for the client-side payment call in inherited
 * fields. subMchId, attach and isvId are set only during execute, so their getters return null
 * before it runs.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.WeixinReturnPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.WeixinPay;
import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomNum;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.agent.Agent;
import com.brivitra.merchant.business.ddd.domain.repository.AgentRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.SubMchIdNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository.WxPaySubMchManageRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.WxPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractWxMicroPayTransaction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.web.client.RestTemplate;

/**
 * 微信刷卡交易
 */
public class WxSubManageMicroPayTransaction extends AbstractWxMicroPayTransaction {
	
	/**
	 * Logs go to the logger named "pay" rather than to a class-named logger.
	 */
	private static final Logger log = LoggerFactory.getLogger("pay");
	
	/**
	 * Sent as sub_mch_id and read back through getSubMchId; stays null until execute reaches the
	 * sub-merchant branch.
	 */
	private String subMchId = null;
	
	/**
	 * Holds the micro-merchant id when a sub-merchant management record exists; otherwise startPay
	 * fills it with a JSON map. Once non-null it is never replaced, so the JSON form is used only
	 * when no record was found.
	 */
	private String attach = null;
	
	/**
	 * Copied from the service provider in execute, for callers to read after the transaction runs.
	 */
	private Long isvId;

	public WxSubManageMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
			PayEntry payEntry, Money amount, CallBackUrl callbackUrl,
			SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess,WebSocketId webSocketId) {
		super(payOrderId, payChannelId, payEntry, amount, callbackUrl, spbillCreateIp, weiXinAccess,webSocketId);
	}

	@Override
	public void execute() {

		// Each repository is looked up by bean name at call time. The order must exist, because
		// its merchant id drives every later lookup.
		PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
		
		PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
		
		MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
		
		Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
		
		AgentRepository agentRepository = (AgentRepository) SpringDomainRegistry.getBean("agentRepository");

		Agent agent = agentRepository.fromId(merchant.getAgentId());
		
		// The disabled check runs before any provider or sub-merchant lookup, so a disabled
		// merchant fails with code 080000 and no request is built.
		if (merchant.isDisable()) {
			throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
		}
		
		WxPayServiceProvider wxPayServiceProvider = null;
		
		//判断商户是否开通微信支付
		if (merchant.getMerchantWxPay() != null && merchant.getMerchantWxPay().getSubMchId() != null && !merchant.getMerchantWxPay().getSubMchId().isEmpty()) {

			// Only a non-empty sub-merchant number on the merchant's WeChat settings reaches this
			// branch. The value sent as sub_mch_id is this fixed string, not the number that was
			// checked.
			subMchId = "YOUR_SUB_MCH_ID";
			
			WxPaySubMchManageRepository wxPaySubMchManageRepository = (WxPaySubMchManageRepository) SpringDomainRegistry.getBean("wxPaySubMchManageRepository");

			// A missing management record is allowed. attach then stays null and is filled later
			// in startPay.
			WxPaySubMchManage wxPaySubMchManage = wxPaySubMchManageRepository.fromMerchantId(payOrder.getMerchantId());
			
			if (wxPaySubMchManage != null) {
				attach = wxPaySubMchManage.getMicroMchId();
			}

			WxPayServiceProviderRepository wxPayServiceProviderRepository = (WxPayServiceProviderRepository) SpringDomainRegistry.getBean("wxPayServiceProviderRepository");
			
			wxPayServiceProvider = wxPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());

			// merchantWxPay is already known to be non-null here, so the limit always comes from
			// getProraraLimit.
			Double proraraLimit = merchant.getMerchantWxPay() != null ? merchant.getMerchantWxPay().getProraraLimit().doubleValue(): -1;

			// The share is calculated from the agent's rate, the provider's own rate and the
			// merchant limit. It is stored in the inherited prorata field before any network call,
			// so it is set even if the request later fails.
			prorata = new Prorata().calProrata(agent.getProrata().doubleValue(), wxPayServiceProvider.getThisProrata(), proraraLimit); //分润
			
			isvId = wxPayServiceProvider.getIsvId();
			
			WeixinPay weixinPay = new WeixinPay();
		
			weixinPay.setSubMchId(subMchId);
			
			weixinPay.setBody(payOrder.getGood().getBody());
			
			weixinPay.setNonceStr(RandomNum.getOrderStr());
			
			weixinPay.setSpbillCreateIp(spbillCreateIp.getIp());
			
			// The order's own number becomes out_trade_no, which ties the gateway's reply and
			// callback back to this order.
			weixinPay.setOutTradeNo(payOrder.getPayOrderNumber().getOrderNumber());
	    
			// 金额单位为分，取整
			weixinPay.setTotalFee(String.valueOf(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()*100).setScale(0, RoundingMode.HALF_UP)));
	    
			weixinPay.setOpenid(weiXinAccess.getOpenid());
			
			// Because the pay type is always non-empty here, attach is always included in the
			// request by startPay.
			weixinPay.setPayType("QR_mian_pay");
			
	        //开始支付
	        try {
	        	// Any failure while sending is logged and rethrown unchecked. execute therefore
	        	// never returns normally after a failed request, but it does return normally after
	        	// a gateway reply that was not SUCCESS.
	        	startPay(weixinPay,wxPayServiceProvider);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		} else {
			log.info("merchant_id:" + merchant.getId() + "  子商户号不存在...");
			
			// This is reached when the merchant has no WeChat settings or only an empty
			// sub-merchant number.
			throw new SubMchIdNotExistsException();
		}
		
	}
	
	@Override
	public void sync(Object obj) {
		
	}
	
	/** 开始支付 */
    private void startPay(WeixinPay weixinPay,WxPayServiceProvider wxPayServiceProvider) throws Exception {
        // The inherited fields attach, callbackUrl and webSocketId are read here, so execute must
        // have set them first.
        log.info("准备发送支付请求...");
        
        RestTemplate xmlRestTemplate = (RestTemplate) SpringDomainRegistry.getBean("xmlRestTemplate");
        
        // This map is serialised into attach only when execute found no management record. The
        // websocket id is added only when it is non-empty.
        Map<String,String> map = new HashMap<String,String>();
        map.put("haipay.com.self.payType", weixinPay.getPayType());
        
        if(this.webSocketId!=null&&this.webSocketId.getId()!=null&&!"".equals(this.webSocketId.getId())){
        	map.put("haipay.com.self.id", webSocketId.getId());
        }
       
        
        if (attach == null) {
        	attach = JSON.toJSONString(map);
		}
        
        String feeType = "CNY";
        
        try {
            //扫码支付请求URL
            String url = ((Environment) SpringDomainRegistry.getBean("environment")).getProperty("wxPay.api.host") + "/pay/unifiedorder";
            // A TreeMap keeps the keys in ascending order, which createSign needs for a stable
            // signature string. Every field added here must also be written to the XML below under
            // the same condition, or the signature will not match the body.
            TreeMap<String, String> parameters = new TreeMap<>();
            if (wxPayServiceProvider.getAppId() != null && !wxPayServiceProvider.getAppId().equals("")) {
                parameters.put("appid", wxPayServiceProvider.getAppId());
            }
            if (weixinPay.getPayType() != null && !"".equals(weixinPay.getPayType())) {
            	 parameters.put("attach", attach);
            }
            if (weixinPay.getBody() != null && !weixinPay.getBody().equals("")) {
                parameters.put("body", weixinPay.getBody());
            }
            if (wxPayServiceProvider.getMchId() != null && !wxPayServiceProvider.getMchId().equals("")) {
            	 //服务商商户号
                parameters.put("mch_id", wxPayServiceProvider.getMchId());
                //子商户
                parameters.put("sub_mch_id", weixinPay.getSubMchId());
            }
            if (weixinPay.getNonceStr() != null && !weixinPay.getNonceStr().equals("")) {
                parameters.put("nonce_str", weixinPay.getNonceStr());
            }
            if (callbackUrl != null && callbackUrl.getUrl() != null && !callbackUrl.getUrl().equals("")) {
                parameters.put("notify_url", callbackUrl.getUrl());
            }
            if (weixinPay.getOutTradeNo() != null && !weixinPay.getOutTradeNo().equals("")) {
                parameters.put("out_trade_no", weixinPay.getOutTradeNo());
            }
            if (weixinPay.getSpbillCreateIp() != null && !weixinPay.getSpbillCreateIp().equals("")) {
                parameters.put("spbill_create_ip", weixinPay.getSpbillCreateIp());
            }
            if (weixinPay.getTotalFee() != null && !weixinPay.getTotalFee().equals("")) {
                parameters.put("total_fee", weixinPay.getTotalFee());
            }
            if (weixinPay.getTradeType() != null && !weixinPay.getTradeType().equals("")) {
                parameters.put("trade_type", weixinPay.getTradeType());
            }
            if (weixinPay.getOpenid() != null && !weixinPay.getOpenid().equals("")) {
                parameters.put("openid", weixinPay.getOpenid());
            }
            if (weixinPay.getGoodsTag() != null && !weixinPay.getGoodsTag().equals("")) {
                parameters.put("goods_tag", weixinPay.getGoodsTag());
            }
            // The currency is fixed and always present in both the signed map and the XML.
            parameters.put("fee_type", feeType);

            // The XML repeats the signed map's fields in the same order and under the same
            // conditions. Values are escaped here, while the signature is computed over the raw
            // values.
            StringBuilder paramters = new StringBuilder();
            paramters.append("<xml>");
            if (wxPayServiceProvider.getAppId() != null && !wxPayServiceProvider.getAppId().equals("")) {
            	paramters.append("<appid>").append(xmlText(wxPayServiceProvider.getAppId())).append("</appid>");
            }
            if (weixinPay.getPayType() != null && !"".equals(weixinPay.getPayType())) {
            	 paramters.append("<attach>").append(xmlText(attach)).append("</attach>");
            }
            if (weixinPay.getBody() != null && !weixinPay.getBody().equals("")) {
            	// The body goes inside CDATA. Any "]]>" in it is split across two CDATA sections
            	// so the text cannot end the section early.
            	paramters.append("<body><![CDATA[").append(weixinPay.getBody().replace("]]>", "]]]]><![CDATA[>")).append("]]></body>");
            }
            if (wxPayServiceProvider.getMchId() != null && !wxPayServiceProvider.getMchId().equals("")) {
            	//服务商商户号
                paramters.append("<mch_id>").append(xmlText(wxPayServiceProvider.getMchId())).append("</mch_id>");
                //子商户号
                 paramters.append("<sub_mch_id>").append(xmlText(weixinPay.getSubMchId())).append("</sub_mch_id>");
            }
            if (weixinPay.getNonceStr() != null && !weixinPay.getNonceStr().equals("")) {
            	paramters.append("<nonce_str>").append(xmlText(weixinPay.getNonceStr())).append("</nonce_str>");
            }
            if (callbackUrl != null && callbackUrl.getUrl() != null && !callbackUrl.getUrl().equals("")) {
            	paramters.append("<notify_url>").append(xmlText(callbackUrl.getUrl())).append("</notify_url>");
            }
            if (weixinPay.getOutTradeNo() != null && !weixinPay.getOutTradeNo().equals("")) {
            	paramters.append("<out_trade_no>").append(xmlText(weixinPay.getOutTradeNo())).append("</out_trade_no>");
            }
            if (weixinPay.getSpbillCreateIp() != null && !weixinPay.getSpbillCreateIp().equals("")) {
                paramters.append("<spbill_create_ip>").append(xmlText(weixinPay.getSpbillCreateIp())).append("</spbill_create_ip>");
            }
            if (weixinPay.getTotalFee() != null && !weixinPay.getTotalFee().equals("")) {
            	paramters.append("<total_fee>").append(xmlText(weixinPay.getTotalFee())).append("</total_fee>");
            }
            if (weixinPay.getTradeType() != null && !weixinPay.getTradeType().equals("")) {
                paramters.append("<trade_type>").append(xmlText(weixinPay.getTradeType())).append("</trade_type>");
            }
            if (weixinPay.getOpenid() != null && !weixinPay.getOpenid().equals("")) {
                paramters.append("<openid>").append(xmlText(weixinPay.getOpenid())).append("</openid>");
            }
            if (weixinPay.getGoodsTag() != null && !weixinPay.getGoodsTag().equals("")) {
                paramters.append("<goods_tag>").append(xmlText(weixinPay.getGoodsTag())).append("</goods_tag>");
            }
            paramters.append("<fee_type>").append(feeType).append("</fee_type>");
            // The signature is uppercase hex, so wrapping it in CDATA needs no escaping.
            paramters.append("<sign><![CDATA[").append(createSign(parameters, wxPayServiceProvider)).append("]]></sign>").append("</xml>");

            log.info("扫码支付请求:" + paramters.toString() + "...");

            //调用微信统一下单接口
            WeixinReturnPay weixinReturnPay = xmlRestTemplate.postForObject(url, paramters.toString(), WeixinReturnPay.class);

            log.info("扫码支付请求返回结果:" + weixinReturnPay.toString() + "...");
            
            // Both the communication code and the business code must be SUCCESS. Any other result
            // is only logged, and the inherited prepay fields keep their earlier values.
            if(weixinReturnPay.getReturn_code().equals("SUCCESS")){
            	if(weixinReturnPay.getResult_code().equals("SUCCESS")){
		            appid = weixinReturnPay.getAppid();
		            nonce_str = getNonceStr();
		            prepay_id = weixinReturnPay.getPrepay_id();
		        	// The timestamp is in whole seconds, as the signed timeStamp field requires.
		        	timestampString = System.currentTimeMillis() / 1000 + "";
		        	// These five keys all start with a lowercase letter, so the TreeMap orders
		        	// them appId, nonceStr, package, signType, timeStamp. This is the signature
		        	// handed to the client together with prepay_id.
		        	TreeMap<String, String> map1 = new TreeMap<>();
		        	map1.put("appId", wxPayServiceProvider.getAppId());
		        	map1.put("nonceStr", nonce_str);
		        	map1.put("package", "prepay_id="+prepay_id);
		        	map1.put("signType", "MD5");
		        	map1.put("timeStamp", timestampString);
		        	sign = createSign(map1,wxPayServiceProvider);
            	}else{
            		log.info("结果验证错误:" + weixinReturnPay.toString() + "---2");
            	}
            }else{
            	log.info("结果验证错误:" + weixinReturnPay.toString() + "---1");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
	
	/**
	 * MD5签名
	 */
	private String createSign(SortedMap<String, String> parameters,WxPayServiceProvider wxPayServiceProvider) {
		// Joins sorted entries as k=v&, skipping null or empty values and any "sign" or "key"
		// entry, then adds the provider key and takes the uppercase MD5. For example, {appid=a,
		// body=b} with key K hashes "appid=a&body=b&key=K".
		StringBuilder sb = new StringBuilder();
		Set es = parameters.entrySet();
		Iterator it = es.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String k = (String) entry.getKey();
			Object v = entry.getValue();
			if (null != v && !"".equals(v)
					&& !"sign".equals(k) && !"key".equals(k)) {
				sb.append(k).append("=").append(v).append("&");
			}
		}
		sb.append("key=").append(wxPayServiceProvider.getAppKey());
		
		return DigestUtils.md5Hex(sb.toString()).toUpperCase();
	}
	
	/**
	 * Escapes the five XML special characters. For example, "a&b" becomes "a&amp;b". A null input
	 * is returned as null.
	 */
	private static String xmlText(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Produces the client-side nonce as an MD2 hex digest of a random number from 0 to 99999.
	 */
	private String getNonceStr() {
		Random random = new Random();
		return DigestUtils.md2Hex(String.valueOf(random.nextInt(100000)));
	}

	public String getSubMchId() {
		return subMchId;
	}

	public String getAttach() {
		return attach;
	}

	public Long getIsvId() {
		return isvId;
	}
}
