/*
 * Records a XingYe refund as three new rows, each linked to the previous one by the id the last
 * insert left on its object. First comes a generic transaction row for the order, then a refund
 * row pointing at that transaction, then a channel refund row pointing at the refund. Channel, pay
 * entry, merchant, merchant user and store come from the stored pay order, not from the refund
 * entity. save is the only method that writes anything, and every call inserts new rows instead of
 * looking up existing ones.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model.XingYeRefundTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refundment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderRefundMapper;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.dao.AgentOrderXingyeRefundMapper;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentOrderRefund;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderXingyeRefund;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XingYeRefundTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;

    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Autowired
    private AgentOrderRefundMapper agentOrderRefundMapper;

    @Autowired
    private AgentOrderXingyeRefundMapper agentOrderXingyeRefundMapper;


    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {
    }

    @Override
    public void save(AbstractPayTransaction entity) {

        XingYeRefundTransaction xingYeRefundTransaction = (XingYeRefundTransaction) entity;

        // The pay order row must exist. Its fields are dereferenced below without a null check, so
        // an unknown order id ends in a NullPointerException before any insert runs.
        AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(xingYeRefundTransaction.getPayOrderId().getId());

        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setOrderId(xingYeRefundTransaction.getPayOrderId().getId());
        // The channel id is cast to long and the pay entry is copied unchanged, so the refund
        // transaction carries the original payment's channel and entry.
        orderTransaction.setPayChannelId((long)agentOrderPayWithBLOBs.getPayChannelId());
        orderTransaction.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        orderTransaction.setType((byte)xingYeRefundTransaction.getType().getCode());
        // The amount goes through double, so for example 5.00 is stored as 5.0; the refund row
        // below uses the same conversion, so the two amounts agree.
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeRefundTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // Only the exact string "SUCCESS" gives FINISHED; a null or any other state gives FAILED.
        if(xingYeRefundTransaction.getTradeState() != null && xingYeRefundTransaction.getTradeState().equals("SUCCESS")){
            orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
        }else {
            orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
        }

        // This insert must come before the refund row is built, because the refund reads its link
        // to the transaction back from orderTransaction afterwards.
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        AgentOrderRefund agentOrderRefund = new AgentOrderRefund();
        agentOrderRefund.setOrderId(xingYeRefundTransaction.getPayOrderId().getId());
        // The refund is linked to the transaction by the id present on orderTransaction after the
        // insert above.
        agentOrderRefund.setOrderTranscationId(orderTransaction.getId());
        agentOrderRefund.setMerchantId(agentOrderPayWithBLOBs.getMerchantId());
        agentOrderRefund.setMerchantUserId(agentOrderPayWithBLOBs.getMerchantUserId());
        agentOrderRefund.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        agentOrderRefund.setStoreId(agentOrderPayWithBLOBs.getStoreId());
        agentOrderRefund.setRefundAmount(BigDecimal.valueOf(xingYeRefundTransaction.getAmount().getValue().doubleValue()));
        agentOrderRefund.setRefundOrderNumber(xingYeRefundTransaction.getRefundOrderNumber());
        agentOrderRefund.setCreateTime(new Date());
        agentOrderRefund.setUpdateTime(new Date());
        // This applies the same "SUCCESS" rule, mapped to refund statuses. refundTime is filled in
        // only on success, so a failed refund has no refund time.
        if(xingYeRefundTransaction.getTradeState() != null && xingYeRefundTransaction.getTradeState().equals("SUCCESS")){
            agentOrderRefund.setStatus((byte)Refundment.Status.SUCCESS.getCode());
            agentOrderRefund.setRefundTime(new Date());
        }else {
            agentOrderRefund.setStatus((byte)Refundment.Status.FAILED.getCode());
        }
        // This is a full insert rather than the selective insert used for the transaction row.
        agentOrderRefundMapper.insert(agentOrderRefund);

        AgentOrderXingyeRefund agentOrderXingyeRefund = new AgentOrderXingyeRefund();
        // The channel refund row links back through the id left on agentOrderRefund by the
        // preceding insert, so these two inserts cannot be swapped.
        agentOrderXingyeRefund.setOrderRefundId(agentOrderRefund.getId());
        // The entity's transaction id is stored as the channel refund id.
        agentOrderXingyeRefund.setRefundId(xingYeRefundTransaction.getTransactionId());
        agentOrderXingyeRefund.setRefundChannel(xingYeRefundTransaction.getRefundChannel());
        // Each fee is set only when it is non-null; otherwise the new row keeps that fee unset.
        if(xingYeRefundTransaction.getRefundFee() != null) {
            agentOrderXingyeRefund.setCashRefundFee(xingYeRefundTransaction.getRefundFee());
        }
        if(xingYeRefundTransaction.getCouponRefundFee() != null) {
            agentOrderXingyeRefund.setCouponRefundFee(xingYeRefundTransaction.getCouponRefundFee());
        }
        agentOrderXingyeRefund.setCreateTime(new Date());
        agentOrderXingyeRefund.setUpdateTime(new Date());
        agentOrderXingyeRefundMapper.insert(agentOrderXingyeRefund);

    }
}
