/*
 * Persists Lakala direct pay transactions into two tables keyed by pay order id: a generic
 * AgentOrderTransaction row of type PAY and a channel-specific AgentOrderLaCaraPay row. save
 * writes a fresh pair, the generic row in INITIAL status and the Lakala row holding only order id
 * and timestamps. update later finds each row by order id and overwrites the first match, or
 * inserts one if none exists, filling in the channel response fields and setting the status from
 * the trade state. Both public methods cast their argument to LakalaDirectPayTransaction, so
 * another subtype causes a ClassCastException.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model.LakalaDirectPayTransaction;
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
public class LakalaDirectPayTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * Writes the channel detail rows, matched by order id alone.
     */
    @Autowired
    private AgentOrderLaCaraPayMapper agentOrderLaCaraPayMapper;
    /**
     * Writes the generic transaction rows, matched by order id and PAY type.
     */
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    /**
     * Upserts both rows in a fixed order, generic row first and then the Lakala row, each with its
     * own lookup. A failure on the second step leaves the first one already written.
     */
    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {
        LakalaDirectPayTransaction lakalaDirectPayTransaction = (LakalaDirectPayTransaction) abstractPayTransaction;
        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // Restricting to PAY type keeps rows of any other type for the same order out of the
        // update.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(lakalaDirectPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // Guards against both a null and an empty result. When several rows match, only the first
        // is overwritten.
        if (agentOrderTransactions != null && agentOrderTransactions.size() != 0) {
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, lakalaDirectPayTransaction);
            // The row came from the select, so it still holds the primary key that this update
            // targets.
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        } else {
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            // The copy helper sets only updateTime, so a newly inserted row needs its createTime
            // set here.
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, lakalaDirectPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }
        AgentOrderLaCaraPayCriteria agentOrderLaCaraPayCriteria = new AgentOrderLaCaraPayCriteria();
        agentOrderLaCaraPayCriteria.createCriteria().andOrderIdEqualTo(lakalaDirectPayTransaction.getPayOrderId().getId());
        List<AgentOrderLaCaraPay> agentOrderLaCaraPays = agentOrderLaCaraPayMapper.selectByExample(agentOrderLaCaraPayCriteria);
        // The same update-or-insert pattern as above, applied to the Lakala detail table.
        if (agentOrderLaCaraPays != null && agentOrderLaCaraPays.size() != 0) {
            AgentOrderLaCaraPay agentOrderLaCaraPay = agentOrderLaCaraPays.get(0);
            copyAgentOrderLaCaraPay(agentOrderLaCaraPay, lakalaDirectPayTransaction);
            agentOrderLaCaraPayMapper.updateByPrimaryKeySelective(agentOrderLaCaraPay);
        } else {
            AgentOrderLaCaraPay agentOrderLaCaraPay = new AgentOrderLaCaraPay();
            agentOrderLaCaraPay.setCreateTime(new Date());
            copyAgentOrderLaCaraPay(agentOrderLaCaraPay, lakalaDirectPayTransaction);
            agentOrderLaCaraPayMapper.insertSelective(agentOrderLaCaraPay);
        }
    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        LakalaDirectPayTransaction lakalaDirectPayTransaction = (LakalaDirectPayTransaction) abstractPayTransaction;
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(lakalaDirectPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(lakalaDirectPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) lakalaDirectPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        // The amount passes through double before BigDecimal, and new BigDecimal(double) keeps the
        // exact binary value. For example, 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625.
        orderTransaction.setAmount(new BigDecimal(lakalaDirectPayTransaction.getAmount().getValue().doubleValue()));
        // Starts in INITIAL status, and no end time is set; copyAgentOrderTransaction sets both
        // status and end time when update runs.
        orderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        agentOrderTransactionMapper.insertSelective(orderTransaction);
        AgentOrderLaCaraPay agentOrderLaCaraPay = new AgentOrderLaCaraPay();
        agentOrderLaCaraPay.setCreateTime(new Date());
        agentOrderLaCaraPay.setUpdateTime(new Date());
        agentOrderLaCaraPay.setOrderId(lakalaDirectPayTransaction.getPayOrderId().getId());
        agentOrderLaCaraPayMapper.insertSelective(agentOrderLaCaraPay);
    }

    /**
     * Copies the channel response fields onto the row and refreshes updateTime. It never touches
     * createTime, so an existing row keeps its original creation time.
     */
    private void copyAgentOrderLaCaraPay(AgentOrderLaCaraPay agentOrderLaCaraPay, LakalaDirectPayTransaction lakalaDirectPayTransaction) {
        agentOrderLaCaraPay.setOrderId(lakalaDirectPayTransaction.getPayOrderId().getId());
        agentOrderLaCaraPay.setRefernumber(lakalaDirectPayTransaction.getRefernumber());
        agentOrderLaCaraPay.setAppid(lakalaDirectPayTransaction.getAppid());
        agentOrderLaCaraPay.setReason(lakalaDirectPayTransaction.getReason());
        agentOrderLaCaraPay.setMerid(lakalaDirectPayTransaction.getMerid());
        agentOrderLaCaraPay.setTermid(lakalaDirectPayTransaction.getTermid());
        agentOrderLaCaraPay.setBatchno(lakalaDirectPayTransaction.getBatchno());
        agentOrderLaCaraPay.setAuthcode(lakalaDirectPayTransaction.getAuthcode());
        agentOrderLaCaraPay.setUpdateTime(new Date());
        agentOrderLaCaraPay.setPayTp(lakalaDirectPayTransaction.getPay_tp());
        agentOrderLaCaraPay.setCardOrg(lakalaDirectPayTransaction.getCard_org());
        agentOrderLaCaraPay.setBatchbillno(lakalaDirectPayTransaction.getBatchbillno());
        agentOrderLaCaraPay.setSystraceno(lakalaDirectPayTransaction.getSystraceno());
        agentOrderLaCaraPay.setOrderidScan(lakalaDirectPayTransaction.getOrderid_scan());
    }

    /**
     * Rewrites the identifying fields and amount on every update, and stamps both end time and
     * update time with the current time each call.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, LakalaDirectPayTransaction lakalaDirectPayTransaction) {
        orderTransaction.setOrderId(lakalaDirectPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(lakalaDirectPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) lakalaDirectPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        orderTransaction.setAmount(new BigDecimal(lakalaDirectPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // The comparison is exact and case-sensitive. "SUCCESS" gives FINISHED, while "success",
        // any other state, or null all give FAILED, so a pending transaction updated through here
        // is recorded as failed.
        if (lakalaDirectPayTransaction.getTradeState() != null && lakalaDirectPayTransaction.getTradeState().equals("SUCCESS")) {
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        } else {
            orderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
        }
    }
}
