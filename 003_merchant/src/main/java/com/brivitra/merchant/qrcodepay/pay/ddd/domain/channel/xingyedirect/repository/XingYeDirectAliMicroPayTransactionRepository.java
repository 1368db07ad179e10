/*
 * Persists XingYeDirectAliMicroPayTransaction state into two tables through generated mappers: an
 * AgentOrderTransaction row holding channel, entry, type, amount and status, and an
 * AgentOrderXingYePay row that carries only the order id and timestamps. save inserts a fresh row
 * into each table, with the transaction row in EXECUTING status. update looks both rows up by
 * order id, changing the first match of each or inserting when none exists, and leans on the two
 * copy helpers to fill fields and update times. save and update cast their argument, so any other
 * transaction type fails with ClassCastException.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model.XingYeDirectAliMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.dao.AgentOrderXingYePayMapper;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderTransactionCriteria;
import com.brivinia.partner.platform.model.AgentOrderXingYePay;
import com.brivinia.partner.platform.model.AgentOrderXingYePayCriteria;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XingYeDirectAliMicroPayTransactionRepository extends AbstractPayTransactionRepository {

	@Autowired
	private AgentOrderXingYePayMapper agentOrderXingYePayMapper ;
	
	@Autowired
	private AgentOrderTransactionMapper agentOrderTransactionMapper;
	
	@Override
	public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
		
		return null;
	}

	@Override
	public void update(AbstractPayTransaction transaction) {
		XingYeDirectAliMicroPayTransaction xingYeDirectAliMicroPayTransaction = (XingYeDirectAliMicroPayTransaction) transaction;
		AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
		agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(xingYeDirectAliMicroPayTransaction.getPayOrderId().getId())
		.andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
		
		List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
		
		
		
		// The query matches order id and type PAY; when several rows match only the first is
		// changed, and a null or empty list leads to an insert with a new create time, which the
		// copy helper never sets.
		if(agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
			AgentOrderTransaction agentOrderTransaction = new AgentOrderTransaction();
			agentOrderTransaction.setCreateTime(new Date());
			copyAgentOrderTransaction(agentOrderTransaction,xingYeDirectAliMicroPayTransaction);
			agentOrderTransactionMapper.insertSelective(agentOrderTransaction);
		}else {
			// The existing create time is kept; the copy overwrites order, channel, entry, type,
			// amount, update time and status.
			AgentOrderTransaction agentOrderTransaction = agentOrderTransactions.get(0);
			copyAgentOrderTransaction(agentOrderTransaction, xingYeDirectAliMicroPayTransaction);
			agentOrderTransactionMapper.updateByPrimaryKeySelective(agentOrderTransaction);
		}
		
		
		
		
		
		
		
		AgentOrderXingYePayCriteria agentOrderXingYePayCriteria = new AgentOrderXingYePayCriteria();
		agentOrderXingYePayCriteria.createCriteria().andOrderIdEqualTo(xingYeDirectAliMicroPayTransaction.getPayOrderId().getId());
		List<AgentOrderXingYePay> agentOrderXingYePays = agentOrderXingYePayMapper.selectByExample(agentOrderXingYePayCriteria);
		
		AgentOrderXingYePay agentOrderXingYePay =  null;
		// Same upsert by order id for the XingYe pay row; on insert the create time is set after
		// the copy, which is harmless because the copy never touches it.
		if(agentOrderXingYePays != null && agentOrderXingYePays.size() != 0) {
			agentOrderXingYePay = agentOrderXingYePays.get(0);
			copyAgentOrderXingYePay(agentOrderXingYePay, xingYeDirectAliMicroPayTransaction);
			agentOrderXingYePayMapper.updateByPrimaryKeySelective(agentOrderXingYePay);
		}else {
			agentOrderXingYePay = new AgentOrderXingYePay();
			copyAgentOrderXingYePay(agentOrderXingYePay, xingYeDirectAliMicroPayTransaction);
			agentOrderXingYePay.setCreateTime(new Date());
			agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
		}
		
		
	}

	@Override
	public void save(AbstractPayTransaction transaction) {
		XingYeDirectAliMicroPayTransaction xingYeDirectAliMicroPayTransaction = (XingYeDirectAliMicroPayTransaction) transaction;
		AgentOrderTransaction agentOrderTransaction = new AgentOrderTransaction();
		agentOrderTransaction.setCreateTime(new Date());
		
		agentOrderTransaction.setUpdateTime(new Date());
		agentOrderTransaction.setOrderId(xingYeDirectAliMicroPayTransaction.getPayOrderId().getId());
		agentOrderTransaction.setPayChannelId(xingYeDirectAliMicroPayTransaction.getPayChannelId().getId());
		agentOrderTransaction.setPayEntry((byte) xingYeDirectAliMicroPayTransaction.getPayEntry().value);
		// update later looks rows up by type PAY, so it finds this row only when getType returns
		// the PAY code.
		agentOrderTransaction.setType((byte) xingYeDirectAliMicroPayTransaction.getType().getCode());
		// BigDecimal.valueOf(double) uses the double's shortest decimal form, so 0.1 arrives as
		// 0.1, and the column scale decides what is stored.
		agentOrderTransaction.setAmount(BigDecimal.valueOf(xingYeDirectAliMicroPayTransaction.getAmount().getValue().doubleValue()));
		// Every new transaction row starts in EXECUTING status.
		agentOrderTransaction.setStatus((byte) PayTransaction.Status.EXECUTING.getCode());
		
		agentOrderTransactionMapper.insertSelective(agentOrderTransaction);
		
		// The companion row gets only order id and the two timestamps here; no other columns are
		// set by this repository.
		AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
		agentOrderXingYePay.setCreateTime(new Date());
		agentOrderXingYePay.setUpdateTime(new Date());
		agentOrderXingYePay.setOrderId(xingYeDirectAliMicroPayTransaction.getPayOrderId().getId());
		agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
	}

	/**
	 * Rewrites the order id and refreshes the update time, leaving every other column as it was.
	 */
	private void copyAgentOrderXingYePay(AgentOrderXingYePay agentOrderXingYePay,XingYeDirectAliMicroPayTransaction xingYeDirectAliMicroPayTransaction) {
		agentOrderXingYePay.setOrderId(xingYeDirectAliMicroPayTransaction.getPayOrderId().getId());
		agentOrderXingYePay.setUpdateTime(new Date());
	}

	/**
	 * Status is always written as EXECUTING, so each update call resets the row to executing
	 * whatever status it held before.
	 */
	private void copyAgentOrderTransaction(AgentOrderTransaction agentOrderTransaction , XingYeDirectAliMicroPayTransaction xingYeDirectAliMicroPayTransaction) {
		agentOrderTransaction.setOrderId(xingYeDirectAliMicroPayTransaction.getPayOrderId().getId());
		agentOrderTransaction.setPayChannelId(xingYeDirectAliMicroPayTransaction.getPayChannelId().getId());
		agentOrderTransaction.setPayEntry((byte) xingYeDirectAliMicroPayTransaction.getPayEntry().value);
		agentOrderTransaction.setType((byte) xingYeDirectAliMicroPayTransaction.getType().getCode());
		agentOrderTransaction.setAmount(BigDecimal.valueOf(xingYeDirectAliMicroPayTransaction.getAmount().getValue().doubleValue()));
		agentOrderTransaction.setUpdateTime(new Date());
		agentOrderTransaction.setStatus((byte) PayTransaction.Status.EXECUTING.getCode());
	}

	
}
