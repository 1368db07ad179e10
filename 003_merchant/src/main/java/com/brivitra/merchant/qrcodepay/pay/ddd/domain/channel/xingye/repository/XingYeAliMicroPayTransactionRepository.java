/*
 * Persists XingYe Alipay micro-pay transactions as two rows keyed by order id: a generic
 * AgentOrderTransaction and a XingYe-specific AgentOrderXingYePay. save() inserts both rows.
 * update() upserts each one, updating the first matching row or inserting a new one. The two copy
 * helpers hold the field mapping that update() shares. Both save() and update() write the status
 * as EXECUTING.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model.XingYeAliMicroPayTransaction;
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

@Component("xingYeAliMicroPayTransactionRepository")
public class XingYeAliMicroPayTransactionRepository extends AbstractPayTransactionRepository{
	
	/**
	 * Mapper for the generic order transaction table.
	 */
	@Autowired
	private AgentOrderXingYePayMapper agentOrderXingYePayMapper;
	/**
	 * Mapper for the XingYe-specific table.
	 */
	@Autowired
	private AgentOrderTransactionMapper agentOrderTransactionMapper;

	@Override
	public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
		return null;
	}

	/**
	 * Accepts only XingYeAliMicroPayTransaction; any other subtype fails at the cast.
	 */
	@Override
	public void update(AbstractPayTransaction abstractPayTransaction) {
		
		XingYeAliMicroPayTransaction xingYeAliMicroPayTransaction=(XingYeAliMicroPayTransaction)abstractPayTransaction;
		
		AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
		// Looks up the transaction row by order id and the PAY type only, so a row of another type
		// for the same order is not touched.
		agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(xingYeAliMicroPayTransaction.getPayOrderId().getId()).andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
		List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
		// With no match, a new row is inserted with a create time; copyAgentOrderTransaction
		// supplies every other field.
		if(agentOrderTransactions==null || agentOrderTransactions.size()==0){
			// 订单交易信息
			AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
			orderTransaction.setCreateTime(new Date());
			copyAgentOrderTransaction(orderTransaction,xingYeAliMicroPayTransaction);
			agentOrderTransactionMapper.insertSelective(orderTransaction);
		}else{
			// If several rows match, only the first returned is updated.
			AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
			copyAgentOrderTransaction(orderTransaction,xingYeAliMicroPayTransaction);
			agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
		}
		
		
		// The XingYe row is matched by order id alone, and it follows the same first-match update
		// or insert pattern.
		AgentOrderXingYePayCriteria agentOrderXingYePayCriteria = new AgentOrderXingYePayCriteria();
		agentOrderXingYePayCriteria.createCriteria().andOrderIdEqualTo(xingYeAliMicroPayTransaction.getPayOrderId().getId());
		List<AgentOrderXingYePay> agentOrderXingYePays = agentOrderXingYePayMapper.selectByExample(agentOrderXingYePayCriteria);
		AgentOrderXingYePay agentOrderXingYePay = null;
		if(agentOrderXingYePays!=null && agentOrderXingYePays.size()!=0){
			agentOrderXingYePay = agentOrderXingYePays.get(0);
			copyAgentOrderXingYePay(agentOrderXingYePay,xingYeAliMicroPayTransaction);
			agentOrderXingYePayMapper.updateByPrimaryKeySelective(agentOrderXingYePay);
		}else {
			agentOrderXingYePay = new AgentOrderXingYePay();
			copyAgentOrderXingYePay(agentOrderXingYePay,xingYeAliMicroPayTransaction);
			agentOrderXingYePay.setCreateTime(new Date());
			agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
		}
	}

	/**
	 * Always inserts, without checking for existing rows, so calling it twice for one order writes
	 * duplicate rows.
	 */
	@Override
	public void save(AbstractPayTransaction abstractPayTransaction) {
		
		XingYeAliMicroPayTransaction xingYeAliMicroPayTransaction=(XingYeAliMicroPayTransaction)abstractPayTransaction;
		// 订单交易信息
		AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
		orderTransaction.setCreateTime(new Date());
		orderTransaction.setUpdateTime(new Date());
		orderTransaction.setOrderId(xingYeAliMicroPayTransaction.getPayOrderId().getId());
		orderTransaction.setPayChannelId(xingYeAliMicroPayTransaction.getPayChannelId().getId());
		// The pay entry's value and the type code are narrowed to byte to fit the column type.
		orderTransaction.setPayEntry((byte)xingYeAliMicroPayTransaction.getPayEntry().value);
		orderTransaction.setType((byte)xingYeAliMicroPayTransaction.getType().getCode());
		// Converts through double, so the stored amount is BigDecimal.valueOf of the double value,
		// not the original decimal.
		orderTransaction.setAmount(BigDecimal.valueOf(xingYeAliMicroPayTransaction.getAmount().getValue().doubleValue()));
		orderTransaction.setStatus((byte)PayTransaction.Status.EXECUTING.getCode());
		agentOrderTransactionMapper.insertSelective(orderTransaction);
		
		// Only order id and timestamps are set on the XingYe row here; no channel response data is
		// stored.
		AgentOrderXingYePay agentOrderXingYePay=new AgentOrderXingYePay();
		agentOrderXingYePay.setCreateTime(new Date());
		agentOrderXingYePay.setUpdateTime(new Date());
		agentOrderXingYePay.setOrderId(xingYeAliMicroPayTransaction.getPayOrderId().getId());
		agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
	}

	/**
	 * Sets only the order id and update time, so an update leaves the row's other columns as they
	 * were.
	 */
	private void copyAgentOrderXingYePay(AgentOrderXingYePay agentOrderXingYePay, XingYeAliMicroPayTransaction xingYeAliMicroPayTransaction) {
		agentOrderXingYePay.setOrderId(xingYeAliMicroPayTransaction.getPayOrderId().getId());
		agentOrderXingYePay.setUpdateTime(new Date());
		
	}

	/**
	 * Mirrors the fields save() sets, except the create time, which update() sets only for new
	 * rows.
	 */
	private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, XingYeAliMicroPayTransaction xingYeAliMicroPayTransaction) {
		orderTransaction.setOrderId(xingYeAliMicroPayTransaction.getPayOrderId().getId());
		orderTransaction.setPayChannelId(xingYeAliMicroPayTransaction.getPayChannelId().getId());
		orderTransaction.setPayEntry((byte)xingYeAliMicroPayTransaction.getPayEntry().value);
		orderTransaction.setType((byte)xingYeAliMicroPayTransaction.getType().getCode());
		orderTransaction.setAmount(BigDecimal.valueOf(xingYeAliMicroPayTransaction.getAmount().getValue().doubleValue()));
		orderTransaction.setUpdateTime(new Date());
		// Every update resets the status to EXECUTING, whatever status the row held before.
		orderTransaction.setStatus((byte)PayTransaction.Status.EXECUTING.getCode());
	}

}
