/*
 * Persists WeChat scan-pay transactions as a generic order-transaction row plus a XingYe channel
 * row, both keyed by the pay order id. save inserts the pair with status INITIAL and an otherwise
 * empty channel row. update finds each row by order id, inserting it when absent and otherwise
 * rewriting the first match. It sets the transaction to FINISHED or FAILED from the entity's trade
 * state, stamps an end time and copies the gateway response fields onto the channel row. Entities
 * of any other subtype fail the casts with a ClassCastException.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model.XingYeWxScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.dao.AgentOrderXingYePayMapper;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderTransactionCriteria;
import com.brivinia.partner.platform.model.AgentOrderXingYePay;
import com.brivinia.partner.platform.model.AgentOrderXingYePayCriteria;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 微信扫码支付交易记录表 persistence
 *
 */
@Component
public class XingYeWxScanPayTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Autowired
    private AgentOrderXingYePayMapper agentOrderXingYePayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    /**
     * 更新微信消费
     *
     * @param entity 微信消费实体
     */
    @Override
    public void update(AbstractPayTransaction entity) {

        // Precondition: the entity must be the scan-pay subtype, or this cast throws before any
        // database access.
        XingYeWxScanPayTransaction xingYeWXScanPayTransaction = (XingYeWxScanPayTransaction) entity;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // Filters on order id and the PAY type code. A row for the same order with any other type
        // is ignored, so update inserts a separate PAY row.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(xingYeWXScanPayTransaction.getPayOrderId().getId()).andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());

        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // A null or empty result takes the insert path. Create time is set only here, because the
        // copy helper leaves it alone on existing rows.
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0){
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction,xingYeWXScanPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }else {
            // If more than one PAY row matches, only the first in the returned list is rewritten.
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction,xingYeWXScanPayTransaction);
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }

        // The channel row is looked up by order id alone, with no type condition.
        AgentOrderXingYePayCriteria agentOrderXingYePayCriteria = new AgentOrderXingYePayCriteria();
        agentOrderXingYePayCriteria.createCriteria().andOrderIdEqualTo(xingYeWXScanPayTransaction.getPayOrderId().getId());
        List<AgentOrderXingYePay> agentOrderXingYePays = agentOrderXingYePayMapper.selectByExample(agentOrderXingYePayCriteria);
        if (agentOrderXingYePays == null || agentOrderXingYePays.size() == 0){
            AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
            agentOrderXingYePay.setCreateTime(new Date());
            copyAgentOrderXingYePay(agentOrderXingYePay,xingYeWXScanPayTransaction);
            // Inserting here also stores the full set of response fields and the trade state
            // copied by the helper.
            agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
        }else {
            AgentOrderXingYePay agentOrderXingYePay = agentOrderXingYePays.get(0);
            copyAgentOrderXingYePay(agentOrderXingYePay,xingYeWXScanPayTransaction);
            // With several channel rows for one order, only the first returned is rewritten.
            agentOrderXingYePayMapper.updateByPrimaryKeySelective(agentOrderXingYePay);
        }

    }

    /**
     * 保存微信消费
     *
     * @param entity 微信消费实体 XingYeWxScanPayTransaction
     */
    @Override
    public void save(AbstractPayTransaction entity) {
        // Same cast precondition as update. There is no existence check, so repeated calls for one
        // order insert repeated pairs.
        XingYeWxScanPayTransaction xingYeWXScanPayTransaction = (XingYeWxScanPayTransaction)entity;

        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(xingYeWXScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeWXScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) xingYeWXScanPayTransaction.getPayEntry().value);
        // The amount passes through a double. BigDecimal.valueOf then uses the double's shortest
        // string form, so 12.50 becomes 12.5.
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeWXScanPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setType((byte)xingYeWXScanPayTransaction.getType().getCode());
        // New transactions always start INITIAL. Only update moves them to FINISHED or FAILED.
        orderTransaction.setStatus((byte)PayTransaction.Status.INITIAL.getCode());
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        // The channel row starts with just the order id and timestamps, so update can later find
        // it by order id and fill in the response fields.
        AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
        agentOrderXingYePay.setCreateTime(new Date());
        agentOrderXingYePay.setUpdateTime(new Date());
        agentOrderXingYePay.setOrderId(xingYeWXScanPayTransaction.getPayOrderId().getId());
        agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
    }

    /**
     * 复制新的支付流水信息，并修改其状态
     *
     * @param orderTransaction 原支付流水信息
     * @param xingYeWXScanPayTransaction 新的支付流水信息
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, XingYeWxScanPayTransaction xingYeWXScanPayTransaction) {
        // Rewrites every core field from the entity on each call, with the same conversions as
        // save, but never the create time.
        orderTransaction.setOrderId(xingYeWXScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeWXScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) xingYeWXScanPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte)xingYeWXScanPayTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeWXScanPayTransaction.getAmount().getValue().doubleValue()));
        // The end time is stamped on every update call, whether the result is success or failure
        // and whether the row is new or existing.
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());

        // Only the exact, case-sensitive string SUCCESS gives FINISHED. A null trade state, or any
        // other value such as lowercase success, gives FAILED.
        if (xingYeWXScanPayTransaction.getTradeState() != null && xingYeWXScanPayTransaction.getTradeState().equals("SUCCESS")){
            orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
        }else {
            orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
        }
    }

    /**
     * 复制新的支付流水信息，并修改其状态
     *
     * @param agentOrderXingYePay 原支付流水信息
     * @param xingYeWXScanPayTransaction 新的支付流水信息
     */
    private void copyAgentOrderXingYePay(AgentOrderXingYePay agentOrderXingYePay, XingYeWxScanPayTransaction xingYeWXScanPayTransaction) {
        // Response fields are assigned straight from the entity, including nulls. How a null lands
        // in the database depends on the selective insert or update that the caller uses.
        agentOrderXingYePay.setOrderId(xingYeWXScanPayTransaction.getPayOrderId().getId());
        agentOrderXingYePay.setAppid(xingYeWXScanPayTransaction.getAppid());
        agentOrderXingYePay.setMessage(xingYeWXScanPayTransaction.getMessage());
        agentOrderXingYePay.setDeviceInfo(xingYeWXScanPayTransaction.getDeviceInfo());
        agentOrderXingYePay.setErrMsg(xingYeWXScanPayTransaction.getErrMsg());
        agentOrderXingYePay.setOpenid(xingYeWXScanPayTransaction.getOpenid());
        agentOrderXingYePay.setTradeType(xingYeWXScanPayTransaction.getTradeType());
        agentOrderXingYePay.setIsSubscribe(xingYeWXScanPayTransaction.getIsSubscribe());
        agentOrderXingYePay.setPayInfo(xingYeWXScanPayTransaction.getPayInfo());
        agentOrderXingYePay.setTransactionId(xingYeWXScanPayTransaction.getTransactionId());
        agentOrderXingYePay.setSubIsSubscribe(xingYeWXScanPayTransaction.getSubIsSubscribe());
        agentOrderXingYePay.setSubAppid(xingYeWXScanPayTransaction.getSubAppid());
        agentOrderXingYePay.setOutTransactionId(xingYeWXScanPayTransaction.getOutTransactionId());
        // The two fee fields are assigned only when the entity has a value, so an absent fee
        // leaves whatever the record object already holds.
        if (xingYeWXScanPayTransaction.getTotalFee() != null){
            agentOrderXingYePay.setTotalFee(xingYeWXScanPayTransaction.getTotalFee());
        }
        if (xingYeWXScanPayTransaction.getCouponFee() != null){
            agentOrderXingYePay.setCouponFee(xingYeWXScanPayTransaction.getCouponFee());
        }
        agentOrderXingYePay.setAttach(xingYeWXScanPayTransaction.getAttach());
        agentOrderXingYePay.setBankType(xingYeWXScanPayTransaction.getBankType());
        agentOrderXingYePay.setBankBillno(xingYeWXScanPayTransaction.getBankBillno());
        agentOrderXingYePay.setTimeEnd(xingYeWXScanPayTransaction.getTimeEnd());
        agentOrderXingYePay.setUpdateTime(new Date());
        // The raw trade state is stored as is, next to the FINISHED or FAILED status that the
        // other helper derived from it.
        agentOrderXingYePay.setTradeState(xingYeWXScanPayTransaction.getTradeState());
    }
}
