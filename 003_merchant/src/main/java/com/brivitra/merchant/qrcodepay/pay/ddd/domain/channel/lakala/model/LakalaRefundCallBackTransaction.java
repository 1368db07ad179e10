/*
 * Refund transaction built from a Lakala refund callback, whose execute only verifies the
 * terminal. It loads the order, fetches the merchant's Lakala credentials for this channel, stores
 * them in fields, then asks a terminal service over HTTP for the device. If the reply holds no
 * data.terminalDto, or the call or parsing fails, it throws TerminalNotExistsException. sync does
 * nothing, and the credential getters return null until execute has run.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.HttpService;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.exception.TerminalNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.repository.LakalaMerchantSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractLakalaRefundTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.LacaraRefundCallbackForm;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LakalaRefundCallBackTransaction extends AbstractLakalaRefundTransaction{
	
	private static final Logger log = LoggerFactory.getLogger("pay");

	/**
	 * Terminal lookup endpoint; the POST body sent to it carries mchId and number.
	 */
	private String terminalUrl = "http://203.0.113.10:8888/api/terminal/get/terminal";
	
	/**
	 * This field and the next two are filled from LakalaMerchantSign during execute and stay null
	 * before that.
	 */
	private String customerAppId;

    private String customerKey;

    private String mch_id;
	
	public LakalaRefundCallBackTransaction(PayOrder payOrder, Terminal terminal,OrderRefund orderRefund,
			LacaraRefundCallbackForm lacaraRefundCallbackForm,int orderTransactionStatus, boolean success) {
		super(payOrder, terminal, orderRefund,lacaraRefundCallbackForm,orderTransactionStatus, success);
	}
	
	@Override
    public void execute() {
        // Beans come from the registry because the factory creates this object with new, so
        // nothing is injected.
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
        LakalaMerchantSignRepository lakalaMerchantSignRepository = (LakalaMerchantSignRepository) SpringDomainRegistry.getBean("lakalaMerchantSignRepository");
        // The sign is matched by the order's merchant and this transaction's channel; a null
        // result would make the next line throw NullPointerException rather than
        // TerminalNotExistsException.
        LakalaMerchantSign lakalaMerchantSign = lakalaMerchantSignRepository.fromMerchantId(payOrder.getMerchantId(), getPayChannelId());
        this.customerAppId = lakalaMerchantSign.getCustomerAppId();
        this.customerKey = lakalaMerchantSign.getCustomerSecret();
        this.mch_id = lakalaMerchantSign.getMchId();
        // Stays null unless every step of the lookup succeeds, so it serves as the found flag.
        Object terObj = null;
		try {
			// Example: mchId M1 and terminal number T9 give the body mchId=M1&number=T9; the
			// values are joined here without encoding.
			String param = "mchId=" + lakalaMerchantSign.getMchId()+"&number="+ super.getTerminal().getNumber();
			log.info("获取设备请求参数："+param);
			String content = HttpService.sendPost(terminalUrl, param);
			log.info("获取设备返回："+content);
			// The reply is read as {data:{terminalDto:...}}; a null body, a missing data or a
			// missing terminalDto all leave terObj null, and a data value that is not a map throws
			// ClassCastException, caught below.
			Map<String, Object> param_content = JSON.parseObject(content, Map.class);
			if(param_content != null) {
				Map<String, Object> datas = (Map<String, Object>) param_content.get("data");
				if(datas != null) {
					terObj = datas.get("terminalDto");
				}
			}
		} catch (Exception e) {
			// Network errors, bad JSON and cast failures are logged and swallowed, so they end in
			// the same missing-terminal exception.
			log.error("出错",e);
			e.printStackTrace();
		}
		// Only presence is checked; the contents of terminalDto are not used.
		if(terObj == null){
            throw new TerminalNotExistsException();
        }
    }
	
    /**
     * Does nothing, so a sync call leaves this transaction's state unchanged.
     */
    @Override
    public void sync(Object obj) {
    }

	public String getTerminalUrl() {
		return terminalUrl;
	}

	public String getCustomerAppId() {
		return customerAppId;
	}

	public String getCustomerKey() {
		return customerKey;
	}

	public String getMch_id() {
		return mch_id;
	}


}
