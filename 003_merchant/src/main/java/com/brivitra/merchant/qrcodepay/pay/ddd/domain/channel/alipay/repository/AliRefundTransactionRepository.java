/*
 * Persists an Alipay refund as three linked rows. `save` first reads the original pay order to
 * copy its channel, entry, merchant and store. It then inserts a generic order-transaction row, a
 * refund row that points at that transaction, and an Alipay-specific detail row that points at the
 * refund. The `fromId` and `update` operations read or change nothing. The channel's `tradeState`
 * decides the status written to both the transaction and the refund rows.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliRefundTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refundment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderAliRefundMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderRefundMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliRefundWithBLOBs;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderRefund;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under an explicit bean name, so callers can choose this repository by name among the
 * other transaction repositories.
 */
@Component("aliRefundTransactionRepository")
public class AliRefundTransactionRepository extends AbstractPayTransactionRepository {

	private static final Logger log = LoggerFactory.getLogger(AliRefundTransactionRepository.class);
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;
    @Autowired
    private AutoOrderRefundMapper autoOrderRefundMapper;

    @Autowired
    private AutoOrderAliRefundMapper autoOrderAliRefundMapper;
	
	@Override
	public AbstractPayTransaction fromId(PayTransactionId id) {
		return null;
	}

	@Override
	public void update(AbstractPayTransaction abstractPayTransaction) {
		return;
	}

	@Override
	public void save(AbstractPayTransaction abstractPayTransaction) {
		AliRefundTransaction aliRefundTransaction = (AliRefundTransaction) abstractPayTransaction;
		AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = this.agentOrderPayMapper.selectByPrimaryKey(aliRefundTransaction.getPayOrderId().getId());
		AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
		orderTransaction.setOrderId(aliRefundTransaction.getPayOrderId().getId());
		// The channel id is narrowed to int before widening to long.
		orderTransaction.setPayChannelId((long) agentOrderPayWithBLOBs.getPayChannelId().intValue());
		orderTransaction.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
		orderTransaction.setType((byte)aliRefundTransaction.getType().getCode());
		// The amount goes through double, so `BigDecimal.valueOf` stores the double's shortest
		// decimal form (0.1 becomes 0.1, not the binary expansion).
		orderTransaction.setAmount(BigDecimal.valueOf(aliRefundTransaction.getAmount().getValue().doubleValue()));
		orderTransaction.setEndTime(new Date());
		orderTransaction.setCreateTime(new Date());
		orderTransaction.setUpdateTime(new Date());
		// Only the exact string `SUCCESS` marks the transaction `FINISHED`; a null, lowercase or
		// any other state records it as `FAILED`.
		if (aliRefundTransaction.getTradeState() != null && aliRefundTransaction.getTradeState().equals("SUCCESS")){
			orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
		} else {
			orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
		}
		this.agentOrderTransactionMapper.insertSelective(orderTransaction);
		
		AutoOrderRefund autoOrderRefund = new AutoOrderRefund();
		autoOrderRefund.setOrderId(aliRefundTransaction.getPayOrderId().getId());
		// Links the refund to the transaction through the id read back from the object after its
		// insert, so the transaction insert must run first.
		autoOrderRefund.setOrderTranscationId(orderTransaction.getId());
		autoOrderRefund.setMerchantId(agentOrderPayWithBLOBs.getMerchantId());
		autoOrderRefund.setMerchantUserId(aliRefundTransaction.getOperatorInfo().getMerchantUserId());
		autoOrderRefund.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
		autoOrderRefund.setStoreId(agentOrderPayWithBLOBs.getStoreId());
		autoOrderRefund.setRefundAmount(BigDecimal.valueOf(aliRefundTransaction.getAmount().getValue().doubleValue()));
		autoOrderRefund.setRefundOrderNumber(aliRefundTransaction.getRefundOrderNumber());
		autoOrderRefund.setCreateTime(new Date());
		autoOrderRefund.setUpdateTime(new Date());
		if (aliRefundTransaction.getTradeState() != null && "SUCCESS".equals(aliRefundTransaction.getTradeState())){
			autoOrderRefund.setStatus((byte)Refundment.Status.SUCCESS.getCode());
			// A refund time is set only for successful refunds; failed ones leave it unset.
			autoOrderRefund.setRefundTime(new Date());
		} else {
			autoOrderRefund.setStatus((byte)Refundment.Status.FAILED.getCode());
		}
		autoOrderRefund.setRefundBuyerAmount(aliRefundTransaction.getRefundBuyerAmount());
		autoOrderRefund.setRefundMerchantAmount(aliRefundTransaction.getRefundMerchantAmount());
		autoOrderRefund.setRefundDiscountAmount(aliRefundTransaction.getRefundDiscountAmount());
		this.autoOrderRefundMapper.insertSelective(autoOrderRefund);
		
		AutoOrderAliRefundWithBLOBs autoOrderAliRefundWithBLOBs = new AutoOrderAliRefundWithBLOBs();
		autoOrderAliRefundWithBLOBs.setOrderRefundId(autoOrderRefund.getId());
		autoOrderAliRefundWithBLOBs.setTradeNo(aliRefundTransaction.getTradeNo());
		autoOrderAliRefundWithBLOBs.setBuyerLogonId(aliRefundTransaction.getBuyerLogonId());
		autoOrderAliRefundWithBLOBs.setFundChange(aliRefundTransaction.getFundChange());
		autoOrderAliRefundWithBLOBs.setStoreName(aliRefundTransaction.getStoreName());
		autoOrderAliRefundWithBLOBs.setBuyerUserId(aliRefundTransaction.getBuyerUserId());
		if (aliRefundTransaction.getSendBackFee() != null) {
			// `new BigDecimal(String)` throws `NumberFormatException` for any non-numeric text.
			// The guard above only skips null.
			autoOrderAliRefundWithBLOBs.setSendBackFee(new BigDecimal(aliRefundTransaction.getSendBackFee()));
		}
		autoOrderAliRefundWithBLOBs.setCreateTime(new Date());
		autoOrderAliRefundWithBLOBs.setUpdateTime(new Date());
		if (aliRefundTransaction.getRefundDetailItemList() != null){
			// The detail items are stored as one JSON text column, serialised with fastjson.
			autoOrderAliRefundWithBLOBs.setRefundDetailItemList(JSON.toJSONString(aliRefundTransaction.getRefundDetailItemList()));
		}
		// Blank amounts are skipped rather than parsed, so the column stays null. For example, an
		// empty `refundFee` leaves both fee and currency unset.
		if (StringUtils.isNotBlank(aliRefundTransaction.getRefundFee())){
			autoOrderAliRefundWithBLOBs.setRefundFee(new BigDecimal(aliRefundTransaction.getRefundFee()));
		}
		if (StringUtils.isNotBlank(aliRefundTransaction.getRefundFee())){
			autoOrderAliRefundWithBLOBs.setRefundCurrency(aliRefundTransaction.getRefundCurrency());
		}
		autoOrderAliRefundWithBLOBs.setGmtRefundPay(aliRefundTransaction.getGmtRefundPay());
		autoOrderAliRefundWithBLOBs.setRefundPresetPaytoolList(aliRefundTransaction.getRefundPresetPaytoolList());
		autoOrderAliRefundWithBLOBs.setRefundSettlementId(aliRefundTransaction.getRefundSettlementId());
		if (StringUtils.isNotBlank(aliRefundTransaction.getRefundChargeAmount())){
			autoOrderAliRefundWithBLOBs.setRefundChargeAmount(new BigDecimal(aliRefundTransaction.getRefundChargeAmount()));
		}
		if (StringUtils.isNotBlank(aliRefundTransaction.getPresentRefundBuyerAmount())){
			autoOrderAliRefundWithBLOBs.setPresentRefundBuyerAmount(new BigDecimal(aliRefundTransaction.getPresentRefundBuyerAmount()));
		}
		if (StringUtils.isNotBlank(aliRefundTransaction.getPresentRefundDiscountAmount())){
			autoOrderAliRefundWithBLOBs.setPresentRefundDiscountAmount(new BigDecimal(aliRefundTransaction.getPresentRefundDiscountAmount()));
		}
		if (StringUtils.isNotBlank(aliRefundTransaction.getPresentRefundMdiscountAmount())){
			autoOrderAliRefundWithBLOBs.setPresentRefundMdiscountAmount(new BigDecimal(aliRefundTransaction.getPresentRefundMdiscountAmount()));
		}
		// Reads the refund id set on `autoOrderRefund` after the previous insert, so this must be
		// the last of the three inserts.
		this.autoOrderAliRefundMapper.insertSelective(autoOrderAliRefundWithBLOBs);
	}

}
