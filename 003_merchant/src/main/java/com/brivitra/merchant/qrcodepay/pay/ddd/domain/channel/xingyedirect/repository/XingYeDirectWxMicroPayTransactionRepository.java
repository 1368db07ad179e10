/*
 * Persists micro-pay transactions for this channel into two tables, both keyed by pay order id: a
 * generic order-transaction row and a channel-specific pay row. save inserts a fresh pair of rows
 * with the transaction in INITIAL status. update upserts the pair: it looks up the PAY-type
 * transaction row and the channel row for the order, then updates the first match or inserts a new
 * row. The two private copy helpers hold the field mapping for the update path, and they always
 * mark the transaction EXECUTING. The only state is the two injected mappers, so calls share
 * nothing beyond the database.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model.XingYeDirectWxMicroPayTransaction;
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
public class XingYeDirectWxMicroPayTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * The mapper for the generic order-transaction table, which both save and update write.
     */
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;
    /**
     * The mapper for the channel-specific pay table, which is written after the transaction row in
     * both save and update.
     */
    @Autowired
    private AgentOrderXingYePayMapper agentOrderXingYePayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {
        // The cast assumes this repository only receives micro-pay transactions. Any other subtype
        // throws ClassCastException before anything is written.
        XingYeDirectWxMicroPayTransaction xingYeDirectWxMicroPayTransaction = (XingYeDirectWxMicroPayTransaction) abstractPayTransaction;
        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // The lookup matches both order id and PAY type, so rows of other types for the same order
        // are never picked up or overwritten here.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(xingYeDirectWxMicroPayTransaction.getPayOrderId().getId()).andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // A null or empty result means no row exists yet, and the else branch inserts one instead.
        if (agentOrderTransactions != null && agentOrderTransactions.size() != 0) {
            // When several rows match, only the first in the mapper's returned order is updated.
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, xingYeDirectWxMicroPayTransaction);
            // The selective update writes only non-null fields. The stored create time is
            // therefore kept, because the copy helper never sets it.
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        } else {
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            // Create time is set only on this insert path, because copyAgentOrderTransaction
            // stamps just the update time.
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, xingYeDirectWxMicroPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }

        // The channel row is upserted the same way, matching by order id alone. It runs after, and
        // independently of, the transaction-row step above.
        AgentOrderXingYePayCriteria agentOrderXingYePayCriteria = new AgentOrderXingYePayCriteria();
        agentOrderXingYePayCriteria.createCriteria().andOrderIdEqualTo(xingYeDirectWxMicroPayTransaction.getPayOrderId().getId());
        List<AgentOrderXingYePay> agentOrderXingYePays = agentOrderXingYePayMapper.selectByExample(agentOrderXingYePayCriteria);
        if (agentOrderXingYePays != null && agentOrderXingYePays.size() != 0) {
            // The loaded row is modified in place, so any column the helper leaves alone keeps its
            // stored value.
            AgentOrderXingYePay agentOrderXingYePay = agentOrderXingYePays.get(0);
            copyAgentOrderXingYePay(agentOrderXingYePay, xingYeDirectWxMicroPayTransaction);
            agentOrderXingYePayMapper.updateByPrimaryKeySelective(agentOrderXingYePay);
        } else {
            AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
            // As with the transaction row, only a newly inserted channel row gets a create time.
            agentOrderXingYePay.setCreateTime(new Date());
            copyAgentOrderXingYePay(agentOrderXingYePay, xingYeDirectWxMicroPayTransaction);
            agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
        }

    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        // Unlike update, save does no lookup. Each call inserts a new transaction row and a new
        // channel row, even for an order that already has them.
        XingYeDirectWxMicroPayTransaction xingYeDirectWxMicroPayTransaction = (XingYeDirectWxMicroPayTransaction) abstractPayTransaction;
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(xingYeDirectWxMicroPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeDirectWxMicroPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) xingYeDirectWxMicroPayTransaction.getPayEntry().value);
        // The amount passes through double before BigDecimal.valueOf, which builds the value from
        // the double's shortest string form. For example, 12.30 becomes 12.3 and 100 becomes
        // 100.0.
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeDirectWxMicroPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setType((byte)  xingYeDirectWxMicroPayTransaction.getType().getCode());
        // New rows start as INITIAL, whereas any later update through copyAgentOrderTransaction
        // sets EXECUTING.
        orderTransaction.setStatus((byte)  PayTransaction.Status.INITIAL.getCode());
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        // At creation, the channel row carries only the order id and timestamps. No channel
        // response data exists yet.
        AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
        agentOrderXingYePay.setCreateTime(new Date());
        agentOrderXingYePay.setUpdateTime(new Date());
        agentOrderXingYePay.setOrderId(xingYeDirectWxMicroPayTransaction.getPayOrderId().getId());
        agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);

    }

    /**
     * Copies only the order id and a fresh update time. No response fields from the channel are
     * stored for micro-pay.
     */
    private void copyAgentOrderXingYePay(AgentOrderXingYePay agentOrderXingYePay, XingYeDirectWxMicroPayTransaction xingYeDirectWxMicroPayTransaction) {
        agentOrderXingYePay.setOrderId(xingYeDirectWxMicroPayTransaction.getPayOrderId().getId());
        agentOrderXingYePay.setUpdateTime(new Date());
    }

    /**
     * Overwrites every business field from the domain object and forces status to EXECUTING,
     * whatever status the row held before.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, XingYeDirectWxMicroPayTransaction xingYeDirectWxMicroPayTransaction) {
        orderTransaction.setOrderId(xingYeDirectWxMicroPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeDirectWxMicroPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) xingYeDirectWxMicroPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) xingYeDirectWxMicroPayTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeDirectWxMicroPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());
        // The status is fixed here and does not depend on any field of the transaction.
        orderTransaction.setStatus((byte) PayTransaction.Status.EXECUTING.getCode());
    }
}
