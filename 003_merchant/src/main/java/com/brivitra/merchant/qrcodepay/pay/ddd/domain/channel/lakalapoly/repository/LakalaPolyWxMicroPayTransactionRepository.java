/*
 * Stores a Lakala poly WeChat micro-pay transaction as two rows keyed by the pay order id: the
 * shared pay transaction record of type PAY and a WeChat pay record. save and update take the same
 * path. Each looks up existing rows, updates the first match or inserts a new row, and uses the
 * same two copy helpers. They differ only in the status written to the shared record: save writes
 * INITIAL and update writes EXECUTING. A save that follows an update therefore moves the shared
 * record back to INITIAL.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.LakalaPolyWxMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.partner.platform.dao.InOrderTransactionMapper;
import com.brivitra.partner.platform.dao.InOrderWXPayMapper;
import com.brivitra.partner.platform.model.InOrderTransaction;
import com.brivitra.partner.platform.model.InOrderTransactionExample;
import com.brivitra.partner.platform.model.InOrderWXPay;
import com.brivitra.partner.platform.model.InOrderWXPayExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LakalaPolyWxMicroPayTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * WeChat pay table, matched on order id only.
     */
    @Autowired
    private InOrderWXPayMapper inOrderWXPayMapper;

    /**
     * Shared pay transaction table, matched on order id plus the PAY type.
     */
    @Autowired
    private InOrderTransactionMapper inOrderTransactionMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {
        // The cast throws ClassCastException for any other transaction subclass, before any query
        // runs.
        LakalaPolyWxMicroPayTransaction wxMicroPayTransaction = (LakalaPolyWxMicroPayTransaction) abstractPayTransaction;

        InOrderTransactionExample inOrderTransactionExample = new InOrderTransactionExample();
        // The PAY type filter keeps records of other types for this order out of the match.
        inOrderTransactionExample.createCriteria().andOrderIdEqualTo(wxMicroPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<InOrderTransaction> agentOrderTransactions = inOrderTransactionMapper.selectByExample(inOrderTransactionExample);
        // Null and empty results both lead to an insert.
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            InOrderTransaction orderTransaction = new InOrderTransaction();
            // createTime is set before the copy and only on insert; an existing row keeps the time
            // it already has.
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, wxMicroPayTransaction);
            // update marks the shared record EXECUTING on both branches, where save writes
            // INITIAL.
            orderTransaction.setStatus((byte)PayTransaction.Status.EXECUTING.getCode());
            inOrderTransactionMapper.insertSelective(orderTransaction);
        } else {
            // When several rows match, only the first is updated.
            InOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, wxMicroPayTransaction);
            orderTransaction.setStatus((byte)PayTransaction.Status.EXECUTING.getCode());
            inOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }

        // The WeChat row is then written the same way, after the shared record.
        InOrderWXPayExample inOrderWXPayExample = new InOrderWXPayExample();
        inOrderWXPayExample.createCriteria().andOrderIdEqualTo(wxMicroPayTransaction.getPayOrderId().getId());
        List<InOrderWXPay> agentOrderWXPays = inOrderWXPayMapper.selectByExample(inOrderWXPayExample);
        if (agentOrderWXPays == null || agentOrderWXPays.size() == 0) {
            InOrderWXPay inOrderWXPay = new InOrderWXPay();
            inOrderWXPay.setCreateTime(new Date());
            // The helper sets the order id, updateTime and the ISV id taken from the transaction.
            copyAgentOrderWXPay(inOrderWXPay, wxMicroPayTransaction);
            inOrderWXPayMapper.insertSelective(inOrderWXPay);
        } else {
            InOrderWXPay inOrderWXPay = agentOrderWXPays.get(0);
            copyAgentOrderWXPay(inOrderWXPay, wxMicroPayTransaction);
            inOrderWXPayMapper.updateByPrimaryKeySelective(inOrderWXPay);
        }
    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        // The same cast rule as update applies: only this channel's transaction type is accepted.
        LakalaPolyWxMicroPayTransaction lakalaPolyWxMicroPayTransaction = (LakalaPolyWxMicroPayTransaction) abstractPayTransaction;

        InOrderTransactionExample inOrderTransactionExample = new InOrderTransactionExample();
        inOrderTransactionExample.createCriteria().andOrderIdEqualTo(lakalaPolyWxMicroPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<InOrderTransaction> agentOrderTransactions = inOrderTransactionMapper.selectByExample(inOrderTransactionExample);
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            InOrderTransaction orderTransaction = new InOrderTransaction();
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, lakalaPolyWxMicroPayTransaction);
            // INITIAL is written on insert and on update alike, so re-saving resets a record that
            // update had set to EXECUTING.
            orderTransaction.setStatus(((byte)PayTransaction.Status.INITIAL.getCode()));
            inOrderTransactionMapper.insertSelective(orderTransaction);
        } else {
            InOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, lakalaPolyWxMicroPayTransaction);
            orderTransaction.setStatus(((byte)PayTransaction.Status.INITIAL.getCode()));
            inOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }

        InOrderWXPayExample inOrderWXPayExample = new InOrderWXPayExample();
        inOrderWXPayExample.createCriteria().andOrderIdEqualTo(lakalaPolyWxMicroPayTransaction.getPayOrderId().getId());
        List<InOrderWXPay> agentOrderWXPays = inOrderWXPayMapper.selectByExample(inOrderWXPayExample);
        // No WeChat row for this order yet, so one is created with its createTime.
        if (agentOrderWXPays == null || agentOrderWXPays.size() == 0) {
            InOrderWXPay agentOrderWXPay = new InOrderWXPay();
            agentOrderWXPay.setCreateTime(new Date());
            copyAgentOrderWXPay(agentOrderWXPay, lakalaPolyWxMicroPayTransaction);
            inOrderWXPayMapper.insertSelective(agentOrderWXPay);
        } else {
            // Only the first matching WeChat row is refreshed.
            InOrderWXPay agentOrderWXPay = agentOrderWXPays.get(0);
            copyAgentOrderWXPay(agentOrderWXPay, lakalaPolyWxMicroPayTransaction);
            inOrderWXPayMapper.updateByPrimaryKeySelective(agentOrderWXPay);
        }
    }

    /**
     * Fills the WeChat pay row with the order id, a fresh updateTime and the transaction's ISV id
     * in wxIsvId. save and update both call it.
     */
    private void copyAgentOrderWXPay(InOrderWXPay inOrderWXPay, LakalaPolyWxMicroPayTransaction lakalaPolyWxMicroPayTransaction) {
        inOrderWXPay.setOrderId(lakalaPolyWxMicroPayTransaction.getPayOrderId().getId());
        inOrderWXPay.setUpdateTime(new Date());
        inOrderWXPay.setWxIsvId(lakalaPolyWxMicroPayTransaction.getIsvId());
    }

    /**
     * Fills the shared record's order, channel, entry, type and amount and stamps updateTime.
     * Status and createTime are left to save and update.
     */
    private void copyAgentOrderTransaction(InOrderTransaction orderTransaction, LakalaPolyWxMicroPayTransaction wxMicroPayTransaction) {
        orderTransaction.setOrderId(wxMicroPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(wxMicroPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) wxMicroPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) wxMicroPayTransaction.getType().getCode());
        // Because the amount goes through doubleValue and BigDecimal.valueOf(double), 12.30
        // becomes 12.3. Digits beyond double precision are rounded away.
        orderTransaction.setAmount(BigDecimal.valueOf(wxMicroPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());
    }
}
