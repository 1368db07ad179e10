/*
 * Persists an Alipay micro-pay transaction into two tables: a generic order-transaction row for
 * the order's PAY entry and an Alipay-specific row for the same order. Both update and save run
 * the same upsert for each table. They query by order id, insert a new row when nothing matches,
 * and otherwise overwrite the first match. Two private copy helpers fill the row fields and stamp
 * the update time on both paths. Lookup by id returns null, so this repository only writes.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivinia.partner.platform.dao.AgentOrderAliPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderAliPayCriteria;
import com.brivinia.partner.platform.model.AgentOrderAliPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderTransactionCriteria;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean under the name aliMicroPayTransactionRepository, so callers can
 * inject it by that qualifier.
 */
@Component("aliMicroPayTransactionRepository")
public class AliMicroPayTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Autowired
    private AgentOrderAliPayMapper agentOrderAliPayMapper;


    /**
     * Returns null for every id, so no transaction can be loaded through this repository.
     */
    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {
        // The cast throws ClassCastException if any other AbstractPayTransaction subtype is passed
        // in.
        AliMicroPayTransaction aliMicroPayTransaction = (AliMicroPayTransaction) entity;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // Filtering on both order id and the PAY type code means rows of other transaction types
        // for the same order are neither matched nor overwritten.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(aliMicroPayTransaction.getPayOrderId().getId())
        .andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);

        // A null or empty result leads to an insert. The create time is set only here, so an
        // existing row keeps its original creation time.
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            AgentOrderTransaction agentOrderTransaction = new AgentOrderTransaction();
            //从aliMicroPayTransaction到agentOrderTransaction的复制
            copyAgentOrderTransaction(agentOrderTransaction, aliMicroPayTransaction);
            agentOrderTransaction.setCreateTime(new Date());
            agentOrderTransactionMapper.insertSelective(agentOrderTransaction);
        } else {
            // Only the first matching row is refreshed; if the query returns several, the rest are
            // left unchanged.
            AgentOrderTransaction agentOrderTransaction = agentOrderTransactions.get(0);
            //从aliMicroPayTransaction到agentOrderTransaction的复制
            copyAgentOrderTransaction(agentOrderTransaction, aliMicroPayTransaction);
            agentOrderTransactionMapper.updateByPrimaryKeySelective(agentOrderTransaction);
        }

        AgentOrderAliPayCriteria agentOrderAliPayCriteria = new AgentOrderAliPayCriteria();
        // Unlike the transaction query, this one matches on order id alone, so each order is
        // expected to have at most one Alipay row.
        agentOrderAliPayCriteria.createCriteria().andOrderIdEqualTo(aliMicroPayTransaction.getPayOrderId().getId());
        List<AgentOrderAliPayWithBLOBs> agentOrderAliPayWithBLOBss = agentOrderAliPayMapper.selectByExampleWithBLOBs(agentOrderAliPayCriteria);
        AgentOrderAliPayWithBLOBs agentOrderAliPay = null;
        if (agentOrderAliPayWithBLOBss == null || agentOrderAliPayWithBLOBss.size() == 0) {
            agentOrderAliPay = new AgentOrderAliPayWithBLOBs();
            //从aliMicroPayTransaction到agentOrderAliPay的复制
            copyAgentOrderAliPayWithBLOBs(agentOrderAliPay, aliMicroPayTransaction);
            agentOrderAliPay.setCreateTime(new Date());
            agentOrderAliPayMapper.insertSelective(agentOrderAliPay);

        } else {
            // As above, only the first match is copied onto and written back.
            agentOrderAliPay = agentOrderAliPayWithBLOBss.get(0);
            //从aliMicroPayTransaction到agentOrderAliPay的复制
            copyAgentOrderAliPayWithBLOBs(agentOrderAliPay, aliMicroPayTransaction);
            agentOrderAliPayMapper.updateByPrimaryKeySelective(agentOrderAliPay);
        }

    }

    @Override
    public void save(AbstractPayTransaction entity) {
        // Runs the same two upserts as update. Here the create time is set before the copy rather
        // than after, which gives the same row because the copy helper never touches the create
        // time.
        AliMicroPayTransaction aliMicroPayTransaction = (AliMicroPayTransaction) entity;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(aliMicroPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);

        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            AgentOrderTransaction agentOrderTransaction = new AgentOrderTransaction();
            agentOrderTransaction.setCreateTime(new Date());
            //从aliMicroPayTransaction到agentOrderTransaction的复制
            copyAgentOrderTransaction(agentOrderTransaction, aliMicroPayTransaction);

            agentOrderTransactionMapper.insertSelective(agentOrderTransaction);
        } else {
            AgentOrderTransaction agentOrderTransaction = agentOrderTransactions.get(0);
            //从aliMicroPayTransaction到agentOrderTransaction的复制
            copyAgentOrderTransaction(agentOrderTransaction, aliMicroPayTransaction);

            agentOrderTransactionMapper.updateByPrimaryKeySelective(agentOrderTransaction);
        }


        AgentOrderAliPayCriteria agentOrderAliPayCriteria = new AgentOrderAliPayCriteria();
        agentOrderAliPayCriteria.createCriteria().andOrderIdEqualTo(aliMicroPayTransaction.getPayOrderId().getId());
        List<AgentOrderAliPayWithBLOBs> agentOrderAliPayWithBLOBss = agentOrderAliPayMapper.selectByExampleWithBLOBs(agentOrderAliPayCriteria);
        AgentOrderAliPayWithBLOBs agentOrderAliPay = null;
        if (agentOrderAliPayWithBLOBss == null || agentOrderAliPayWithBLOBss.size() == 0) {
            agentOrderAliPay = new AgentOrderAliPayWithBLOBs();
            //从aliMicroPayTransaction到agentOrderAliPay的复制
            copyAgentOrderAliPayWithBLOBs(agentOrderAliPay, aliMicroPayTransaction);
            agentOrderAliPay.setCreateTime(new Date());

            agentOrderAliPayMapper.insertSelective(agentOrderAliPay);

        } else {
            agentOrderAliPay = agentOrderAliPayWithBLOBss.get(0);
            //从aliMicroPayTransaction到agentOrderAliPay的复制
            copyAgentOrderAliPayWithBLOBs(agentOrderAliPay, aliMicroPayTransaction);

            agentOrderAliPayMapper.updateByPrimaryKeySelective(agentOrderAliPay);
        }

    }

    /**
     * Sets only the order id, update time and ISV id. With the selective insert and update,
     * columns left null on the object are not written, so other stored columns keep their values.
     */
    private void copyAgentOrderAliPayWithBLOBs(AgentOrderAliPayWithBLOBs agentOrderAliPay, AliMicroPayTransaction aliMicroPayTransaction) {
        agentOrderAliPay.setOrderId(aliMicroPayTransaction.getPayOrderId().getId());
        agentOrderAliPay.setUpdateTime(new Date());
        agentOrderAliPay.setAliIsvId(aliMicroPayTransaction.getIsvId());
    }

    /**
     * Every call sets the type to PAY and the status to EXECUTING. An update therefore resets a
     * stored status back to EXECUTING.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction agentOrderTransaction, AliMicroPayTransaction aliMicroPayTransaction) {
        agentOrderTransaction.setUpdateTime(new Date());
        agentOrderTransaction.setOrderId(aliMicroPayTransaction.getPayOrderId().getId());
        agentOrderTransaction.setPayChannelId(aliMicroPayTransaction.getPayChannelId().getId());
        // The byte cast keeps only the low 8 bits of the entry value, so a value of 300 would be
        // stored as 44.
        agentOrderTransaction.setPayEntry((byte)aliMicroPayTransaction.getPayEntry().value);
        agentOrderTransaction.setType((byte)PayTransaction.Type.PAY.getCode());
        // The amount passes through double and then BigDecimal.valueOf, which uses the shortest
        // decimal string for that double; 12.30 is stored as 12.3.
        agentOrderTransaction.setAmount(BigDecimal.valueOf(aliMicroPayTransaction.getAmount().getValue().doubleValue()));
        agentOrderTransaction.setStatus((byte)PayTransaction.Status.EXECUTING.getCode());
    }
}
