/*
 * Persists a BestPay reversal as three linked rows. save casts the entity to
 * BestPayReverseTransaction and reads the original pay order for channel, entry, merchant and
 * store data. It then inserts an order transaction, a refund row that points at that transaction,
 * and a BestPay refund row that points at the refund. The trade state string decides both the
 * transaction status and the refund status. Lookup by id and update do no storage work.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.BestPayReverseTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refundment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.partner.platform.dao.InOrderBestpayRefundMapper;
import com.brivitra.partner.platform.model.InOrderBestpayRefund;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderRefundMapper;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentOrderRefund;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("bestPayReverseTransactionRepository")
public class BestPayReverseTransactionRepository extends AbstractPayTransactionRepository{

    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;
    
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;
    
    @Autowired
    private AgentOrderRefundMapper agentOrderRefundMapper;
    
    @Autowired
    private InOrderBestpayRefundMapper inOrderBestpayRefundMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {
    }

    /**
     * Expects a BestPayReverseTransaction; any other AbstractPayTransaction subtype fails the cast
     * with a ClassCastException. The three inserts run in this order because each later row stores
     * the id read from the row inserted before it.
     */
    @Override
    public void save(AbstractPayTransaction entity) {
        BestPayReverseTransaction bestPayReverseTransaction = (BestPayReverseTransaction)entity;
        
        // The original pay order supplies the channel id, pay entry, merchant, merchant user and
        // store copied into the new rows, so it must exist for the reversal's order id.
        AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(bestPayReverseTransaction.getPayOrderId().getId());
        
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setOrderId(bestPayReverseTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(agentOrderPayWithBLOBs.getPayChannelId().longValue());
        orderTransaction.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        orderTransaction.setType((byte)bestPayReverseTransaction.getType().getCode());
        // The amount passes through double before becoming a BigDecimal, so a value such as 12.30
        // is stored as 12.3; the refund amount below uses the same conversion.
        orderTransaction.setAmount(BigDecimal.valueOf(bestPayReverseTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // Only the exact string SUCCESS counts as success; null, any other value or a different
        // letter case yields FAILED.
        if (bestPayReverseTransaction.getTradeState() != null && bestPayReverseTransaction.getTradeState().equals("SUCCESS")) {
            orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
        }
        else {
            orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
        }
        agentOrderTransactionMapper.insertSelective(orderTransaction);
        
        AgentOrderRefund agentOrderRefund = new AgentOrderRefund();
        agentOrderRefund.setOrderId(bestPayReverseTransaction.getPayOrderId().getId());
        // Links the refund to the transaction row just inserted by reading its id after
        // insertSelective, so this must follow that insert.
        agentOrderRefund.setOrderTranscationId(orderTransaction.getId());
        agentOrderRefund.setMerchantId(agentOrderPayWithBLOBs.getMerchantId());
        agentOrderRefund.setMerchantUserId(agentOrderPayWithBLOBs.getMerchantUserId());
        agentOrderRefund.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        agentOrderRefund.setStoreId(agentOrderPayWithBLOBs.getStoreId());
        agentOrderRefund.setRefundAmount(BigDecimal.valueOf(bestPayReverseTransaction.getAmount().getValue().doubleValue()));
        agentOrderRefund.setRefundOrderNumber(bestPayReverseTransaction.getRefundOrderNumber());
        agentOrderRefund.setCreateTime(new Date());
        agentOrderRefund.setUpdateTime(new Date());
        // Refund time is stamped only on success; a failed refund row is left without one.
        if (bestPayReverseTransaction.getTradeState() != null && bestPayReverseTransaction.getTradeState().equals("SUCCESS")) {
            agentOrderRefund.setStatus((byte)Refundment.Status.SUCCESS.getCode());
            agentOrderRefund.setRefundTime(new Date());
        }
        else {
            agentOrderRefund.setStatus((byte)Refundment.Status.FAILED.getCode());
        }
        agentOrderRefundMapper.insert(agentOrderRefund);
        
        InOrderBestpayRefund inOrderBestpayRefund = new InOrderBestpayRefund();
        // The BestPay refund row stores the refund id read after the insert above, plus the refund
        // request number and the original order and request numbers carried by the reversal.
        inOrderBestpayRefund.setOrderRefundId(agentOrderRefund.getId());
        inOrderBestpayRefund.setCreateTime(new Date());
        inOrderBestpayRefund.setUpdateTime(new Date());
        inOrderBestpayRefund.setRefundReqNo(bestPayReverseTransaction.getRefundOrderNumber());
        inOrderBestpayRefund.setOldOrderNo(bestPayReverseTransaction.getOldOrderNo());
        inOrderBestpayRefund.setOldOrderReqNo(bestPayReverseTransaction.getOldOrderReqNo());
        inOrderBestpayRefundMapper.insertSelective(inOrderBestpayRefund);
    }

}
