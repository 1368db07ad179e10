/*
 * Lakala refund transaction whose execute checks that a refund may go ahead. It loads the order,
 * the merchant's Lakala credentials for this channel and the merchant itself. A disabled merchant
 * is rejected with code 080000 before any field is set or HTTP call is made. Otherwise the
 * credentials are copied into fields and the terminal is looked up over HTTP. A missing terminal,
 * or any failure while asking for it, ends in TerminalNotExistsException. sync is empty, and the
 * getters return null until execute has stored the credentials.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.exception.TerminalNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.repository.LakalaMerchantSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractLakalaRefundTransaction;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 拉卡拉退款交易
 */
public class LakalaRefundTransaction extends AbstractLakalaRefundTransaction {

	private static final Logger log = LoggerFactory.getLogger("pay");

	/**
	 * Terminal lookup endpoint; the POST body carries the Lakala merchant number and the terminal
	 * number.
	 */
	private String terminalUrl = "http://203.0.113.10:8888/api/terminal/get/terminal";

	/**
	 * This field and the next two are set only after the disabled-merchant check passes.
	 */
	private String customerAppId;

	private String customerKey;

	private String mch_id;

	/**
	 * All arguments go to the base class; no lookup happens until execute.
	 */
	public LakalaRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount,
			Terminal terminal, String refundOrderNumber) {
		super(payOrderId, payChannelId, payEntry, amount, terminal, refundOrderNumber);
	}

	@Override
	public void execute() {
		// Collaborators come from the registry since the factory creates this object with new.
		PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry
				.getBean("payOrderRepository");
		PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
		LakalaMerchantSignRepository lakalaMerchantSignRepository = (LakalaMerchantSignRepository) SpringDomainRegistry
				.getBean("lakalaMerchantSignRepository");
		// Matched by the order's merchant id and this transaction's pay channel.
		LakalaMerchantSign lakalaMerchantSign = lakalaMerchantSignRepository
				.fromMerchantId(payOrder.getMerchantId(), getPayChannelId());
		MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry
				.getBean("merchantRepository");
		Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
		// The code 080000 here is the same code TerminalNotExistsException uses, so callers cannot
		// tell the two failures apart by code alone.
		if (merchant.isDisable()) {
			throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
		}
		this.customerAppId = lakalaMerchantSign.getCustomerAppId();
		this.customerKey = lakalaMerchantSign.getCustomerSecret();
		this.mch_id = lakalaMerchantSign.getMchId();
		// Stays null unless the whole lookup succeeds, which makes it the found flag.
		Object terObj = null;
		try {
			// Example: mchId M1 and terminal number T9 give mchId=M1&number=T9; the values are
			// concatenated without encoding.
			String param = "mchId=" + lakalaMerchantSign.getMchId() + "&number=" + super.getTerminal().getNumber();
			log.info("获取设备请求参数：" + param);
			String content = HttpService.sendPost(terminalUrl, param);
			log.info("获取设备返回：" + content);
			// A null body, a missing data or a missing terminalDto leave terObj null; a data value
			// that is not a map throws ClassCastException, caught below.
			Map<String, Object> param_content = JSON.parseObject(content, Map.class);
			if (param_content != null) {
				Map<String, Object> datas = (Map<String, Object>) param_content.get("data");
				if (datas != null) {
					terObj = datas.get("terminalDto");
				}
			}
		} catch (Exception e) {
			// Only the log records the failure; the exception is swallowed and reported as a
			// missing terminal below.
			log.error("获取设备异常", e);
		}
		// Only the presence of terminalDto matters; its contents are never read.
		if (terObj == null) {
			throw new TerminalNotExistsException();
		}

	}

	/**
	 * Does nothing, so a sync call leaves this refund's state unchanged.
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
