package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.LakalaPolyAliMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.partner.platform.dao.InOrderTransactionMapper;
import com.brivitra.partner.platform.dao.InOrderAliPayMapper;
import com.brivitra.partner.platform.model.InOrderTransaction;
import com.brivitra.partner.platform.model.InOrderTransactionExample;
import com.brivitra.partner.platform.model.InOrderAliPayWithBLOBs;
import com.brivitra.partner.platform.model.InOrderAliPayExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LakalaPolyAliMicroPayTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private InOrderAliPayMapper inOrderAliPayMapper;

    @Autowired
    private InOrderTransactionMapper inOrderTransactionMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    /**
     * Runs the same upserts as save, but moves the common record to EXECUTING instead of INITIAL.
     */
    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {
        // Only this subtype is accepted. Any other AbstractPayTransaction fails here with a
        // ClassCastException.
        LakalaPolyAliMicroPayTransaction aliMicroPayTransaction = (LakalaPolyAliMicroPayTransaction) abstractPayTransaction;

        InOrderTransactionExample inOrderTransactionExample = new InOrderTransactionExample();
        // The PAY type filter keeps other transaction types of the same order from being
        // overwritten.
        inOrderTransactionExample.createCriteria().andOrderIdEqualTo(aliMicroPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<InOrderTransaction> agentOrderTransactions = inOrderTransactionMapper.selectByExample(inOrderTransactionExample);
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            InOrderTransaction orderTransaction = new InOrderTransaction();
            // The create time is set only on insert, before the shared fields are copied.
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, aliMicroPayTransaction);
            // EXECUTING is written in both branches and replaces whatever status the stored row
            // had.
            orderTransaction.setStatus((byte)PayTransaction.Status.EXECUTING.getCode());
            inOrderTransactionMapper.insertSelective(orderTransaction);
        } else {
            InOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, aliMicroPayTransaction);
            orderTransaction.setStatus((byte)PayTransaction.Status.EXECUTING.getCode());
            // A selective update writes only non-null fields, so columns not set by the copy keep
            // their stored values.
            inOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }

        // When several Alipay rows exist for the order, only the first returned is updated and the
        // rest stay unchanged.
        InOrderAliPayExample inOrderAliPayExample = new InOrderAliPayExample();
        inOrderAliPayExample.createCriteria().andOrderIdEqualTo(aliMicroPayTransaction.getPayOrderId().getId());
        List<InOrderAliPayWithBLOBs> agentOrderAliPays = inOrderAliPayMapper.selectByExampleWithBLOBs(inOrderAliPayExample);
        if (agentOrderAliPays == null || agentOrderAliPays.size() == 0) {
            InOrderAliPayWithBLOBs inOrderAliPay = new InOrderAliPayWithBLOBs();
            inOrderAliPay.setCreateTime(new Date());
            copyAgentOrderAliPay(inOrderAliPay, aliMicroPayTransaction);
            inOrderAliPayMapper.insertSelective(inOrderAliPay);
        } else {
            InOrderAliPayWithBLOBs inOrderAliPay = agentOrderAliPays.get(0);
            copyAgentOrderAliPay(inOrderAliPay, aliMicroPayTransaction);
            inOrderAliPayMapper.updateByPrimaryKeySelective(inOrderAliPay);
        }
    }

    /**
     * Writes the common record at INITIAL status, then the Alipay row. Running it again upserts
     * instead of adding rows, but it resets the status to INITIAL even after update has set
     * EXECUTING.
     */
    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        // Only this subtype is accepted. Any other AbstractPayTransaction fails here with a
        // ClassCastException.
        LakalaPolyAliMicroPayTransaction lakalaPolyAliMicroPayTransaction = (LakalaPolyAliMicroPayTransaction) abstractPayTransaction;

        InOrderTransactionExample inOrderTransactionExample = new InOrderTransactionExample();
        inOrderTransactionExample.createCriteria().andOrderIdEqualTo(lakalaPolyAliMicroPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<InOrderTransaction> agentOrderTransactions = inOrderTransactionMapper.selectByExample(inOrderTransactionExample);
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            InOrderTransaction orderTransaction = new InOrderTransaction();
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, lakalaPolyAliMicroPayTransaction);
            orderTransaction.setStatus(((byte)PayTransaction.Status.INITIAL.getCode()));
            inOrderTransactionMapper.insertSelective(orderTransaction);
        } else {
            InOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, lakalaPolyAliMicroPayTransaction);
            orderTransaction.setStatus(((byte)PayTransaction.Status.INITIAL.getCode()));
            inOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }

        InOrderAliPayExample inOrderAliPayExample = new InOrderAliPayExample();
        inOrderAliPayExample.createCriteria().andOrderIdEqualTo(lakalaPolyAliMicroPayTransaction.getPayOrderId().getId());
        List<InOrderAliPayWithBLOBs> agentOrderAliPays = inOrderAliPayMapper.selectByExampleWithBLOBs(inOrderAliPayExample);
        if (agentOrderAliPays == null || agentOrderAliPays.size() == 0) {
            InOrderAliPayWithBLOBs agentOrderAliPay = new InOrderAliPayWithBLOBs();
            agentOrderAliPay.setCreateTime(new Date());
            copyAgentOrderAliPay(agentOrderAliPay, lakalaPolyAliMicroPayTransaction);
            inOrderAliPayMapper.insertSelective(agentOrderAliPay);
        } else {
            InOrderAliPayWithBLOBs agentOrderAliPay = agentOrderAliPays.get(0);
            copyAgentOrderAliPay(agentOrderAliPay, lakalaPolyAliMicroPayTransaction);
            inOrderAliPayMapper.updateByPrimaryKeySelective(agentOrderAliPay);
        }
    }

    /**
     * Unlike the scan-pay repository, this also stores the ISV id on the Alipay row, on both
     * insert and update.
     */
    private void copyAgentOrderAliPay(InOrderAliPayWithBLOBs inOrderAliPay, LakalaPolyAliMicroPayTransaction lakalaPolyAliMicroPayTransaction) {
        inOrderAliPay.setOrderId(lakalaPolyAliMicroPayTransaction.getPayOrderId().getId());
        inOrderAliPay.setUpdateTime(new Date());
        inOrderAliPay.setAliIsvId(lakalaPolyAliMicroPayTransaction.getIsvId());
    }

    /**
     * Pay entry and type codes are cast to byte, so they must lie in -128..127. For example, a
     * code of 200 would be stored as -56.
     */
    private void copyAgentOrderTransaction(InOrderTransaction orderTransaction, LakalaPolyAliMicroPayTransaction aliMicroPayTransaction) {
        orderTransaction.setOrderId(aliMicroPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(aliMicroPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) aliMicroPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) aliMicroPayTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(aliMicroPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());
    }
}
