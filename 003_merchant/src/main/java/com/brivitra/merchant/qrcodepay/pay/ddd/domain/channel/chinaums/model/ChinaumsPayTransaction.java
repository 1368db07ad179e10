/*
 * Executes a card POS payment for one pay order on this channel, first validating it and then
 * recording it. execute loads the order, the merchant's signing record, the merchant and the
 * device matching the terminal number, and it rejects the payment if any check fails. It then
 * makes sure a channel order row exists and writes the order's transaction row as FINISHED.
 * Repositories are fetched by bean name from SpringDomainRegistry during execute, because
 * ChinaumsPayTransactionFactory creates instances with new rather than injecting them.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository.ChinaumsDeviceRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository.OrderChinaumsPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository.SignChinaumsMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPosPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;

import org.jdom.IllegalDataException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChinaumsPayTransaction extends AbstractPosPayTransaction {
    private static final Logger log = LoggerFactory.getLogger(ChinaumsPayTransaction.class);

	/**
	 * None of these repository fields is injected. Each stays null until execute assigns it, so
	 * nothing can use them before execute runs.
	 */
	private OrderTransactionRepository orderTransactionRepository;

	
	private PayOrderRepository payOrderRepository;

	private SignChinaumsMerchantRepository signChinaumsMerchantRepository;

	private MerchantRepository merchantRepository;

	private ChinaumsDeviceRepository chinaumsDeviceRepository;

	private OrderChinaumsPayRepository orderChinaumsPayRepository;

	public ChinaumsPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money,
			Terminal terminal) {
		super(payOrderId, payChannelId, payEntry, money, terminal);
	}

	@Override
    public void execute() {

		payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");

		PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

		signChinaumsMerchantRepository = (SignChinaumsMerchantRepository) SpringDomainRegistry.getBean("signChinaumsMerchantRepository");

		// A missing signing record aborts before the try block, so the order is not marked failed
		// in this case.
		SignChinaumsMerchant signChinaumsMerchant = signChinaumsMerchantRepository.fromMerchantId(payOrder.getMerchantId());
		if(signChinaumsMerchant == null) {
			throw new BaseException("080000", "签约信息有误");
		}
		
		merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
		
		Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());

		log.info("设备码:" + terminal.getNumber());
		chinaumsDeviceRepository = (ChinaumsDeviceRepository) SpringDomainRegistry.getBean("chinaumsDeviceRepository");

		ChinaumsDevice chinaumsDevice = chinaumsDeviceRepository.fromDeviceCode(terminal.getNumber());
		try {
			if(merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }
			if (chinaumsDevice == null){
                log.info("设备码不存在...ERROR");
				throw new IllegalDataException("设备号有误");
			}
            if (!chinaumsDevice.getMerchantId().getId().equals(payOrder.getMerchantId().getId())) {
                log.info("设备码和商户不匹配...ERROR");
                throw new IllegalDataException("设备码和商户不匹配");
            }
		}catch (BaseException e) {
			payOrder.failedPaid();
			payOrderRepository.update(payOrder);
			throw e;
		}
		

			orderTransactionRepository = (OrderTransactionRepository) SpringDomainRegistry.getBean("orderTransactionRepository");
			// Finds any existing transaction row for the order, so the write below updates that
			// row instead of adding a second one.
			AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(getPayOrderId());
			
			orderChinaumsPayRepository = (OrderChinaumsPayRepository) SpringDomainRegistry.getBean("orderChinaumsPayRepository");
			
			OrderChinaumsPay orderChinaumsPay = this.orderChinaumsPayRepository.fromPayOrderId(getPayOrderId());
			// The channel order row is created only once per order, using the payment amount; an
			// existing row is left unchanged.
			if(orderChinaumsPay == null) {
				orderChinaumsPay = new OrderChinaumsPay(getPayOrderId(), BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()));
				orderChinaumsPayRepository.save(orderChinaumsPay);
			}
			// A fresh object carries the values. When a row exists, only its id is reused, and the
			// creation time is set only for a new row.
			AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
			if (agentOrderTransaction != null) {
				orderTransaction.setId(agentOrderTransaction.getId());
			} else {
				orderTransaction.setCreateTime(new Date());
			}
			orderTransaction.setOrderId(getPayOrderId().getId());
			orderTransaction.setPayChannelId(getPayChannelId().getId());
			orderTransaction.setPayEntry((byte) getPayEntry().value);
			orderTransaction.setType((byte) getType().getCode());
			// This channel records the transaction as FINISHED at once, with the end time set to
			// now.
			orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
			// The amount comes from the order's payment, not from the money passed to the
			// constructor. It goes through a double, so 12.30 is stored as 12.3.
			orderTransaction.setAmount(BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()));

			orderTransaction.setEndTime(new Date());
			orderTransaction.setUpdateTime(new Date());
			if (agentOrderTransaction != null) {
				orderTransactionRepository.update(orderTransaction);
			} else {
				orderTransactionRepository.save(orderTransaction);
			}
		
		
    }

	@Override
	public void sync(Object obj) {}

}
