/*
 * Persists Lakala POS payments as two rows keyed by the pay order id: a generic order-transaction
 * row typed PAY, and a Lakala detail row. save runs first and inserts both rows, with the
 * transaction INITIAL and the detail row holding only the order id and timestamps. update later
 * finds each row by order id and copies the callback fields through the two private helpers. It
 * sets the transaction to FINISHED or FAILED from the trade state, and it inserts a row instead if
 * none is found. Both public methods cast the entity to PosPayTransaction, so any other subtype
 * fails with ClassCastException.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model.PosPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivinia.partner.platform.dao.AgentOrderLaCaraPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderLaCaraPay;
import com.brivinia.partner.platform.model.AgentOrderLaCaraPayCriteria;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderTransactionCriteria;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LakalaPayTransactionRepository extends AbstractPayTransactionRepository {
    @Autowired
    private AgentOrderLaCaraPayMapper agentOrderLaCaraPayMapper;
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {
        PosPayTransaction lakalaPayTransaction = (PosPayTransaction) entity;
        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // Filtering on the PAY type keeps any refund-typed transaction rows for the same order
        // from matching.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(lakalaPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // When no row exists yet, update falls back to an insert. Only here is the create time
        // set; the helper sets the update and end times.
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, lakalaPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        } else {
            // If several rows match, only the first one returned is updated.
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, lakalaPayTransaction);
            // A selective update writes only the non-null fields, so columns the helper leaves
            // unset, such as createTime, keep their stored values.
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);

        }

        // The detail row is matched by order id alone, with no type filter.
        AgentOrderLaCaraPayCriteria agentOrderLaCaraPayCriteria = new AgentOrderLaCaraPayCriteria();
        agentOrderLaCaraPayCriteria.createCriteria().andOrderIdEqualTo(lakalaPayTransaction.getPayOrderId().getId());
        List<AgentOrderLaCaraPay> agentOrderLaCaraPays = agentOrderLaCaraPayMapper.selectByExample(agentOrderLaCaraPayCriteria);
        // The same insert-or-update rule as for the transaction row applies, so the detail row
        // exists after update even if save never ran.
        if (agentOrderLaCaraPays == null || agentOrderLaCaraPays.size() == 0) {
            AgentOrderLaCaraPay agentOrderLaCaraPay = new AgentOrderLaCaraPay();
            agentOrderLaCaraPay.setCreateTime(new Date());
            copyAgentOrderLaCaraPay(agentOrderLaCaraPay, lakalaPayTransaction);
            agentOrderLaCaraPayMapper.insertSelective(agentOrderLaCaraPay);
        } else {
            AgentOrderLaCaraPay agentOrderLaCaraPay = agentOrderLaCaraPays.get(0);
            copyAgentOrderLaCaraPay(agentOrderLaCaraPay, lakalaPayTransaction);
            agentOrderLaCaraPayMapper.updateByPrimaryKeySelective(agentOrderLaCaraPay);

        }
    }

    @Override
    public void save(AbstractPayTransaction entity) {
        PosPayTransaction lakalaPayTransaction = (PosPayTransaction) entity;

        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(lakalaPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(lakalaPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) lakalaPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        // The amount passes through a double, so precision beyond a double is lost.
        // BigDecimal.valueOf uses the double's shortest decimal form, so 12.30 is stored as 12.3.
        orderTransaction.setAmount(BigDecimal.valueOf(lakalaPayTransaction.getAmount().getValue().doubleValue()));
        // New payments start INITIAL; only update moves them to FINISHED or FAILED.
        orderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        // At this point only the order id and timestamps are known. The Lakala fields stay null
        // until update copies them from the callback.
        AgentOrderLaCaraPay agentOrderLaCaraPay = new AgentOrderLaCaraPay();
        agentOrderLaCaraPay.setCreateTime(new Date());
        agentOrderLaCaraPay.setUpdateTime(new Date());
        agentOrderLaCaraPay.setOrderId(lakalaPayTransaction.getPayOrderId().getId());
        agentOrderLaCaraPayMapper.insertSelective(agentOrderLaCaraPay);

    }

    /**
     * Maps every Lakala callback field onto the detail row and refreshes updateTime. createTime is
     * left alone so an existing row keeps its own.
     */
    private void copyAgentOrderLaCaraPay(AgentOrderLaCaraPay agentOrderLaCaraPay, PosPayTransaction lakalaPayTransaction) {
        agentOrderLaCaraPay.setOrderId(lakalaPayTransaction.getPayOrderId().getId());
        agentOrderLaCaraPay.setRefernumber(lakalaPayTransaction.getRefernumber());
        agentOrderLaCaraPay.setAppid(lakalaPayTransaction.getAppid());
        agentOrderLaCaraPay.setReason(lakalaPayTransaction.getReason());
        agentOrderLaCaraPay.setMerid(lakalaPayTransaction.getMerid());
        agentOrderLaCaraPay.setTermid(lakalaPayTransaction.getTermid());
        agentOrderLaCaraPay.setBatchno(lakalaPayTransaction.getBatchno());
        agentOrderLaCaraPay.setAuthcode(lakalaPayTransaction.getAuthcode());
        agentOrderLaCaraPay.setUpdateTime(new Date());
        agentOrderLaCaraPay.setPayTp(lakalaPayTransaction.getPay_tp());
        agentOrderLaCaraPay.setCardOrg(lakalaPayTransaction.getCard_org());
        agentOrderLaCaraPay.setBatchbillno(lakalaPayTransaction.getBatchbillno());
        agentOrderLaCaraPay.setSystraceno(lakalaPayTransaction.getSystraceno());
        agentOrderLaCaraPay.setOrderidScan(lakalaPayTransaction.getOrderid_scan());
    }

    /**
     * Shared by both branches of update. Along with the order fields, it stamps endTime and
     * updateTime with the current time and decides the final status.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, PosPayTransaction lakalaPayTransaction) {
        orderTransaction.setOrderId(lakalaPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(lakalaPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) lakalaPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(lakalaPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // Only the exact, case-sensitive string "SUCCESS" counts as finished. A null state, "FAIL"
        // or "success" all mark the transaction FAILED.
        if (lakalaPayTransaction.getTradeState() != null && lakalaPayTransaction.getTradeState().equals("SUCCESS")) {
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        } else {
            orderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
        }
    }
}
