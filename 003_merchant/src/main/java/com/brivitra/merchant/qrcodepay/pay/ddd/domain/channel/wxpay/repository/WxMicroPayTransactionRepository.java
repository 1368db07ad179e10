/*
 * Persists a WxMicroPayTransaction into two tables keyed by the pay order's id: an
 * AgentOrderTransaction row limited to the PAY type code, and an AgentOrderWXPay row. update and
 * save run identical steps. Each table is queried by order id, and the first match is overwritten
 * with values copied from the transaction and written back selectively; when nothing matches, a
 * new row is created and inserted. All field mapping lives in the two private copy helpers, so a
 * column change made there reaches both public methods at once.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.dao.AgentOrderWXPayMapper;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderTransactionCriteria;
import com.brivinia.partner.platform.model.AgentOrderWXPay;
import com.brivinia.partner.platform.model.AgentOrderWXPayCriteria;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under an explicit bean name, so any injection by name must use this exact string.
 */
@Component("wxMicroPayTransactionRepository")
public class WxMicroPayTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderWXPayMapper agentOrderWXPayMapper;
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId identity) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {
        // The cast throws ClassCastException for any other AbstractPayTransaction subtype, so only
        // micro-pay transactions may be passed in.
        WxMicroPayTransaction wxMicroPayTransaction = (WxMicroPayTransaction) abstractPayTransaction;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // Matches on order id plus the PAY type code, so rows of other types stored for the same
        // order are neither read nor overwritten here.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(wxMicroPayTransaction.getPayOrderId().getId()).andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        if (agentOrderTransactions != null && agentOrderTransactions.size() != 0) {
            // When several rows match, the first in the mapper's result order is updated and the
            // rest are left as they are.
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, wxMicroPayTransaction);
            // The selective update writes only the non-null fields, keyed by the primary key that
            // the fetched row already carries.
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        } else {
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            // Creation time is set only on the insert path, so an existing row keeps the one it
            // already has.
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, wxMicroPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }
        // The second table is matched by order id alone, with no type filter, so it holds at most
        // one row per order that this code touches.
        AgentOrderWXPayCriteria agentOrderWXPayCriteria = new AgentOrderWXPayCriteria();
        agentOrderWXPayCriteria.createCriteria().andOrderIdEqualTo(wxMicroPayTransaction.getPayOrderId().getId());
        List<AgentOrderWXPay> agentOrderWXPays = agentOrderWXPayMapper.selectByExample(agentOrderWXPayCriteria);
        if (agentOrderWXPays != null && agentOrderWXPays.size() != 0) {
            AgentOrderWXPay agentOrderWXPay = agentOrderWXPays.get(0);
            copyAgentOrderWXPay(agentOrderWXPay, wxMicroPayTransaction);
            agentOrderWXPayMapper.updateByPrimaryKeySelective(agentOrderWXPay);
        } else {
            AgentOrderWXPay agentOrderWXPay = new AgentOrderWXPay();
            agentOrderWXPay.setCreateTime(new Date());
            copyAgentOrderWXPay(agentOrderWXPay, wxMicroPayTransaction);
            agentOrderWXPayMapper.insertSelective(agentOrderWXPay);
        }
    }

    /**
     * Runs exactly the same upsert as update, so calling save for an order that already has rows
     * overwrites them rather than adding duplicates.
     */
    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        WxMicroPayTransaction wxMicroPayTransaction = (WxMicroPayTransaction) abstractPayTransaction;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(wxMicroPayTransaction.getPayOrderId().getId()).andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        if (agentOrderTransactions != null && agentOrderTransactions.size() != 0) {
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, wxMicroPayTransaction);
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        } else {
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, wxMicroPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }
        AgentOrderWXPayCriteria agentOrderWXPayCriteria = new AgentOrderWXPayCriteria();
        agentOrderWXPayCriteria.createCriteria().andOrderIdEqualTo(wxMicroPayTransaction.getPayOrderId().getId());
        List<AgentOrderWXPay> agentOrderWXPays = agentOrderWXPayMapper.selectByExample(agentOrderWXPayCriteria);
        if (agentOrderWXPays != null && agentOrderWXPays.size() != 0) {
            AgentOrderWXPay agentOrderWXPay = agentOrderWXPays.get(0);
            copyAgentOrderWXPay(agentOrderWXPay, wxMicroPayTransaction);
            agentOrderWXPayMapper.updateByPrimaryKeySelective(agentOrderWXPay);
        } else {
            AgentOrderWXPay agentOrderWXPay = new AgentOrderWXPay();
            agentOrderWXPay.setCreateTime(new Date());
            copyAgentOrderWXPay(agentOrderWXPay, wxMicroPayTransaction);
            agentOrderWXPayMapper.insertSelective(agentOrderWXPay);
        }
    }

    /**
     * Links the row to the order, stamps the current time as update time and records the isv id;
     * no other column is set.
     */
    private void copyAgentOrderWXPay(AgentOrderWXPay agentOrderWXPay, WxMicroPayTransaction wxMicroPayTransaction) {
        agentOrderWXPay.setOrderId(wxMicroPayTransaction.getPayOrderId().getId());
        agentOrderWXPay.setUpdateTime(new Date());
        agentOrderWXPay.setWxIsvId(wxMicroPayTransaction.getIsvId());
    }

    /**
     * Sets every mapped column from the transaction with a fresh update time, and sets status to
     * EXECUTING on every write, both on insert and on update.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, WxMicroPayTransaction wxMicroPayTransaction) {
        orderTransaction.setOrderId(wxMicroPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(wxMicroPayTransaction.getPayChannelId().getId());
        // Each cast to byte keeps only the low eight bits, so the codes must lie within -128..127
        // to be stored unchanged.
        orderTransaction.setPayEntry((byte) wxMicroPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) wxMicroPayTransaction.getType().getCode());
        // The amount passes through double. A value of 12.30 becomes BigDecimal.valueOf(12.3),
        // that is 12.3 with scale 1, so trailing zeros are not kept.
        orderTransaction.setAmount(BigDecimal.valueOf(wxMicroPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setStatus((byte) PayTransaction.Status.EXECUTING.getCode());
    }
}
