/*
 * Records a BestPay refund attempt as three linked inserts. The first is a transaction row for the
 * original order. The second is a generic refund row that points to that transaction. The third is
 * a BestPay refund row that points to the refund row. The order is required because each later row
 * stores the id generated by the insert before it. Only save does work: fromId returns null and
 * update has an empty body.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.BestPayRefundCommonMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.BestPayRefundTransaction;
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

@Component("bestPayRefundTransactionRepository")
public class BestPayRefundTransactionRepository extends AbstractPayTransactionRepository {


    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;

    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Autowired
    private AgentOrderRefundMapper agentOrderRefundMapper;

    @Autowired
    private InOrderBestpayRefundMapper inOrderBestpayRefundMapper;

    @Autowired
    BestPayRefundCommonMapper bestPayRefundCommonMapper;


    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {

    }

    @Override
    public void save(AbstractPayTransaction entity) {
        // Passing any other AbstractPayTransaction subtype makes this cast throw
        // ClassCastException.
        BestPayRefundTransaction bestPayRefundTransaction = (BestPayRefundTransaction) entity;
//        保存交易流水
        AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(bestPayRefundTransaction.getPayOrderId().getId());
        AgentOrderTransaction orderTransaction =new AgentOrderTransaction();
        orderTransaction.setOrderId(bestPayRefundTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(Long.valueOf(agentOrderPayWithBLOBs.getPayChannelId().intValue()));
        orderTransaction.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        // The transaction type code is narrowed to a byte for storage.
        orderTransaction.setType((byte) bestPayRefundTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(bestPayRefundTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // Only the exact string "SUCCESS" counts as success. A null state or any other value, e.g.
        // "FAIL" or "PROCESSING", is stored as FAILED.
        if(bestPayRefundTransaction.getTradeState() != null && bestPayRefundTransaction.getTradeState().equals("SUCCESS")){
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        } else {
            orderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
        }

        // The id filled in by this insert is what the refund row links to.
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        //保存退款信息
        AgentOrderRefund agentOrderRefund =new AgentOrderRefund();
        agentOrderRefund.setOrderId(bestPayRefundTransaction.getPayOrderId().getId());
        agentOrderRefund.setOrderTranscationId(orderTransaction.getId());
        agentOrderRefund.setMerchantId(agentOrderPayWithBLOBs.getMerchantId());
        // The operator info must be set on the transaction, or this line throws
        // NullPointerException.
        agentOrderRefund.setMerchantUserId(bestPayRefundTransaction.getOperatorInfo().getMerchantUserId());
        agentOrderRefund.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        agentOrderRefund.setStoreId(agentOrderPayWithBLOBs.getStoreId());
        // The refund amount is the same value recorded as the transaction amount above.
        agentOrderRefund.setRefundAmount(BigDecimal.valueOf(bestPayRefundTransaction.getAmount().getValue().doubleValue()));
        agentOrderRefund.setRefundOrderNumber(bestPayRefundTransaction.getRefundOrderNumber());
        agentOrderRefund.setCreateTime(new Date());
        agentOrderRefund.setUpdateTime(new Date());
        if(bestPayRefundTransaction.getTradeState() != null && bestPayRefundTransaction.getTradeState().equals("SUCCESS")){
            agentOrderRefund.setStatus((byte) Refundment.Status.SUCCESS.getCode());
            // A refund time is recorded only for a successful refund and stays null otherwise.
            agentOrderRefund.setRefundTime(new Date());
        } else {
            agentOrderRefund.setStatus((byte) Refundment.Status.FAILED.getCode());
        }
        // Unlike the other two writes, this is a plain insert, so its null fields are written as
        // NULL instead of being left to column defaults.
        agentOrderRefundMapper.insert(agentOrderRefund);

        //保存交易特定记录
        InOrderBestpayRefund inOrderBestpayRefund = new InOrderBestpayRefund();
        // This links to the refund row just inserted, so it relies on that insert having filled
        // the refund id.
        inOrderBestpayRefund.setOrderRefundId(agentOrderRefund.getId());
        inOrderBestpayRefund.setCreateTime(new Date());
        inOrderBestpayRefund.setUpdateTime(new Date());
        // The refund request number is set to the refund order number, which lets
        // BestPayRefundRepository.fromRefundReqNo find this row by that number.
        inOrderBestpayRefund.setRefundReqNo(bestPayRefundTransaction.getRefundOrderNumber());
        inOrderBestpayRefund.setOldOrderNo(bestPayRefundTransaction.getOldOrderNo());
        inOrderBestpayRefund.setOldOrderReqNo(bestPayRefundTransaction.getOldOrderReqNo());
        inOrderBestpayRefundMapper.insertSelective(inOrderBestpayRefund);
    }
}
