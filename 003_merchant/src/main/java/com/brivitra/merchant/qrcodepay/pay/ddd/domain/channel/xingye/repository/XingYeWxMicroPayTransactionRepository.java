/*
 * Persists WeChat micro-pay transactions as two rows keyed by the pay order id: a generic
 * order-transaction row and a XingYe channel row. save inserts a fresh pair, with the transaction
 * status INITIAL. update looks up each row by order id, inserting it when none exists and
 * otherwise rewriting the first match, and leaves the transaction status EXECUTING. Both methods
 * cast the entity to XingYeWxMicroPayTransaction, so any other subtype fails with a
 * ClassCastException before anything is written.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model.XingYeWxMicroPayTransaction;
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

/**
 * 微信刷卡支付交易记录表 persistence
 *
 */
@Component
public class XingYeWxMicroPayTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * Mapper for the generic order-transaction table, which both save and update write with the
     * same order id.
     */
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    /**
     * Mapper for the XingYe channel table, which holds one row per order alongside the transaction
     * row.
     */
    @Autowired
    private AgentOrderXingYePayMapper agentOrderXingYePayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    /**
     * 更新微信消费
     *
     * @param entity 微信消费实体
     */
    @Override
    public void update(AbstractPayTransaction entity) {

        // Precondition: the caller must pass the micro-pay subtype, otherwise this cast throws
        // before any query runs.
        XingYeWxMicroPayTransaction xingYeWxMicroPayTransaction = (XingYeWxMicroPayTransaction) entity;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // The match needs both the order id and the PAY type code. A row for the same order with
        // another type is not found here, so a new PAY row is inserted beside it.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(xingYeWxMicroPayTransaction.getPayOrderId().getId()).andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // The branch covers both a null and an empty result. Create time is set only on this
        // insert path, because the copy helper never touches it and an existing row keeps its
        // original value.
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0){
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction,xingYeWxMicroPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }else {
            // When several PAY rows share the order id, only the first returned is rewritten and
            // the others stay unchanged.
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction,xingYeWxMicroPayTransaction);
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }


        // The channel row is matched on order id alone, with no type filter.
        AgentOrderXingYePayCriteria agentOrderXingYePayCriteria = new AgentOrderXingYePayCriteria();
        agentOrderXingYePayCriteria.createCriteria().andOrderIdEqualTo(xingYeWxMicroPayTransaction.getPayOrderId().getId());
        List<AgentOrderXingYePay> agentOrderXingYePays = agentOrderXingYePayMapper.selectByExample(agentOrderXingYePayCriteria);
        if (agentOrderXingYePays == null || agentOrderXingYePays.size() == 0){
            AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
            agentOrderXingYePay.setCreateTime(new Date());
            // The new channel row gets only the order id and the two timestamps, since the copy
            // helper fills nothing else.
            copyAgentOrderXingYePay(agentOrderXingYePay,xingYeWxMicroPayTransaction);
            agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
        }else {
            AgentOrderXingYePay agentOrderXingYePay = agentOrderXingYePays.get(0);
            copyAgentOrderXingYePay(agentOrderXingYePay,xingYeWxMicroPayTransaction);
            agentOrderXingYePayMapper.updateByPrimaryKeySelective(agentOrderXingYePay);
        }

    }

    /**
     * 保存微信消费
     *
     * @param entity 微信消费实体
     */
    @Override
    public void save(AbstractPayTransaction entity) {
        // Same cast precondition as in update. save does not check for existing rows, so calling
        // it twice for one order inserts two pairs.
        XingYeWxMicroPayTransaction xingYeWxMicroPayTransaction = (XingYeWxMicroPayTransaction)entity;


        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(xingYeWxMicroPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeWxMicroPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) xingYeWxMicroPayTransaction.getPayEntry().value);
        // The amount passes through a double before becoming a BigDecimal. BigDecimal.valueOf uses
        // the double's shortest string form, so a value of 12.50 is stored as 12.5.
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeWxMicroPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setType((byte)xingYeWxMicroPayTransaction.getType().getCode());
        // save always starts the transaction row as INITIAL. update later moves it to EXECUTING.
        orderTransaction.setStatus((byte)PayTransaction.Status.INITIAL.getCode());
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        // At save time the channel row holds only the order id and timestamps, which gives update
        // a row to find by order id.
        AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
        agentOrderXingYePay.setCreateTime(new Date());
        agentOrderXingYePay.setUpdateTime(new Date());
        agentOrderXingYePay.setOrderId(xingYeWxMicroPayTransaction.getPayOrderId().getId());
        agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
    }

    /**
     * 复制新的支付流水信息
     *
     * @param agentOrderXingYePay 原支付流水信息
     * @param xingYeWxMicroPayTransaction 新的支付流水信息
     */
    private void copyAgentOrderXingYePay(AgentOrderXingYePay agentOrderXingYePay, XingYeWxMicroPayTransaction xingYeWxMicroPayTransaction) {
        // Only the order id and the update time are copied, so the other columns of an existing
        // channel row keep their stored values.
        agentOrderXingYePay.setOrderId(xingYeWxMicroPayTransaction.getPayOrderId().getId());
        agentOrderXingYePay.setUpdateTime(new Date());
    }

    /**
     * 复制新的支付流水信息，并修改其状态
     *
     * @param orderTransaction 原支付流水信息
     * @param xingYeWxMicroPayTransaction 新的支付流水信息
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, XingYeWxMicroPayTransaction xingYeWxMicroPayTransaction) {
        // Overwrites every core field from the entity on each call, using the same conversions as
        // save, but never the create time.
        orderTransaction.setOrderId(xingYeWxMicroPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeWxMicroPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) xingYeWxMicroPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte)xingYeWxMicroPayTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeWxMicroPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());
        // For micro-pay this status is fixed at EXECUTING whatever the entity holds, unlike the
        // scan-pay repository, which derives it from the trade state.
        orderTransaction.setStatus((byte)PayTransaction.Status.EXECUTING.getCode());
    }
}
