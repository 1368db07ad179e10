/*
 * Persists Lakala refunds across the order-transaction, refund and Lakala refund-callback tables.
 * save runs when a refund is requested. It reads the pay order row, inserts a REFUND-typed
 * transaction with INITIAL status, then inserts a refund row linked to that transaction and filled
 * from the pay order. update handles the callback. It writes the transaction and refund statuses
 * from isSuccess, saves the PayOrder as REFUNDED on success, and records the raw callback form.
 * update inserts no transaction or refund rows, so the callback's OrderRefund must carry the ids
 * of rows that already exist.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model.LakalaRefundCallBackTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model.LakalaRefundTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivinia.partner.platform.dao.AgentOrderLacaraRefundMapper;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderRefundMapper;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderLacaraRefund;
import com.brivinia.partner.platform.model.AgentOrderPay;
import com.brivinia.partner.platform.model.AgentOrderRefund;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LakalaRefundTransactionRepository extends AbstractPayTransactionRepository {
    @Autowired
    private AgentOrderLacaraRefundMapper agentOrderLacaraRefundMapper;
    @Autowired
    private AgentOrderRefundMapper agentOrderRefundMapper;
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;
    @Autowired
    private PayOrderRepository payOrderRepository;


    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {
        LakalaRefundCallBackTransaction lakalaRefundCallBackTransaction = (LakalaRefundCallBackTransaction) entity;

        // Left empty apart from status and id, so the selective update by primary key changes only
        // the status column.
        AgentOrderRefund agentOrderRefund = new AgentOrderRefund();

        //退款流水状态
        int orderTransactionStatus = 2;
        // The raw value stays 2 unless the callback reports success, when it becomes 3. These
        // numbers are written directly, not taken from a PayTransaction.Status code.
        if (lakalaRefundCallBackTransaction.isSuccess()) {
            orderTransactionStatus = 3;

        }

        // Addresses the REFUND transaction row through the id stored on the OrderRefund, and
        // updates only its status.
        AgentOrderTransaction agentOrderTransaction = new AgentOrderTransaction();
        agentOrderTransaction.setStatus((byte) orderTransactionStatus);
        agentOrderTransaction.setId(lakalaRefundCallBackTransaction.getOrderRefund().getOrderTranscationId());
        agentOrderTransactionMapper.updateByPrimaryKeySelective(agentOrderTransaction);

        if (lakalaRefundCallBackTransaction.isSuccess()) {
            // On success the order (whose refund PayOrder.lakalaRefundCallBack has booked for its full
            // paid-in amount) is saved as REFUNDED.
            lakalaRefundCallBackTransaction.getPayOrder()
                    .updateRefund(lakalaRefundCallBackTransaction.getPayOrder().getRefundment());
            lakalaRefundCallBackTransaction.getPayOrder()
                    .updateStatus(PayOrder.Status.REFUNDED);
            // Runs after both in-memory changes, so the saved order carries the new refund amount
            // and the REFUNDED status together.
            payOrderRepository.update(lakalaRefundCallBackTransaction.getPayOrder());
            agentOrderRefund.setStatus((byte) OrderRefund.Status.SUCCESS.getCode());
        } else {
            // On failure the PayOrder is neither changed nor saved; only the refund row is marked
            // FAILED.
            agentOrderRefund.setStatus((byte) OrderRefund.Status.FAILED.getCode());
        }

        // OrderRefund's id is cast to OrderRefundId to get the numeric key. The same key
        // identifies the refund row here and links the callback record below.
        agentOrderRefund.setId(((OrderRefundId) lakalaRefundCallBackTransaction.getOrderRefund().getId()).getId());
        agentOrderRefundMapper.updateByPrimaryKeySelective(agentOrderRefund);


        //退款回调信息插入数据库
        AgentOrderLacaraRefund agentOrderLacaraRefund = new AgentOrderLacaraRefund();
        // copyProperties copies only properties whose names and types match between the form and
        // the entity. Anything else stays null and is skipped by the selective insert.
        BeanUtils.copyProperties(lakalaRefundCallBackTransaction.getLacaraRefundCallbackForm(),
                agentOrderLacaraRefund);
        // This is set after the copy, so it overrides any same-named property taken from the form.
        agentOrderLacaraRefund.setRefundId(((OrderRefundId) lakalaRefundCallBackTransaction.getOrderRefund().getId()).getId());
        // Each callback inserts a new row; no existing record is looked up first.
        agentOrderLacaraRefundMapper.insertSelective(agentOrderLacaraRefund);
    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        LakalaRefundTransaction lakalaRefundTransaction = (LakalaRefundTransaction) abstractPayTransaction;

        AgentOrderPay agentOrderPay = agentOrderPayMapper.selectByPrimaryKey(lakalaRefundTransaction.getPayOrderId().getId());

        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(lakalaRefundTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(lakalaRefundTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) lakalaRefundTransaction.getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.REFUND.getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(lakalaRefundTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        // This insert must come before the refund row is built. That row reads
        // orderTransaction.getId(), which is only filled if the insert writes back the generated
        // key.
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        AgentOrderRefund agentOrderRefund = new AgentOrderRefund();
        agentOrderRefund.setOrderId(lakalaRefundTransaction.getPayOrderId().getId());
        agentOrderRefund.setOrderTranscationId(orderTransaction.getId());
        agentOrderRefund.setMerchantId(agentOrderPay.getMerchantId());
        agentOrderRefund.setMerchantUserId(agentOrderPay.getMerchantUserId());
        agentOrderRefund.setStoreId(agentOrderPay.getStoreId());
        agentOrderRefund.setPayEntry(agentOrderPay.getPayEntry());
        // The refund amount comes from the pay order row's stored refund amount, not from this
        // transaction's amount.
        agentOrderRefund.setRefundAmount(agentOrderPay.getRefundAmount());
        // Written as the raw value 2, not as an OrderRefund.Status code. update later overwrites
        // it with SUCCESS or FAILED.
        agentOrderRefund.setStatus((byte) 2);
        agentOrderRefund.setRefundOrderNumber(lakalaRefundTransaction.getRefundOrderNumber());
        agentOrderRefund.setUpdateTime(new Date());
        agentOrderRefund.setCreateTime(new Date());

        agentOrderRefundMapper.insertSelective(agentOrderRefund);
    }
}
