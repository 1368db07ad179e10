/*
 * Persists WeChat face-pay transactions into two tables, both keyed by pay order id. The agent
 * order transaction table holds channel, entry, type, amount and status. The agent order WeChat
 * pay table holds the channel's result details. save creates the starting rows: a transaction row
 * with INITIAL status and a WeChat pay row holding only the order id and timestamps. update later
 * upserts both tables. It sets the transaction status from the trade state and fills the WeChat
 * pay row from the result fields. Because update inserts when no rows exist, it also works without
 * an earlier save.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxFacePayTransaction;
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

@Component("wxFacePayTransactionRepository")
public class WxFacePayTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderWXPayMapper agentOrderWXPayMapper;

    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {
        // The entity must be a WxFacePayTransaction, otherwise a ClassCastException is thrown
        // before any write.
        WxFacePayTransaction wxFacePayTransaction = (WxFacePayTransaction)entity;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // The lookup matches only rows of type PAY for this order. A row of another type for the
        // same order is not picked up, and the insert branch runs instead.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(wxFacePayTransaction.getPayOrderId().getId()).andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        if (agentOrderTransactions != null && agentOrderTransactions.size()!= 0){
            // Only the first matching row is updated, by its primary key. The selective update
            // skips null properties, so columns the copy leaves null keep their stored values.
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction,wxFacePayTransaction);
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }else{
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            // Create time is set only when the row is new. copyAgentOrderTransaction never sets
            // it, so updates keep the original creation time.
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction,wxFacePayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }

        // The WeChat pay row is upserted after the transaction row, using the same first-row,
        // insert-if-missing rule, keyed only by order id.
        AgentOrderWXPayCriteria agentOrderWXPayCriteria = new AgentOrderWXPayCriteria();
        agentOrderWXPayCriteria.createCriteria().andOrderIdEqualTo(wxFacePayTransaction.getPayOrderId().getId());
        List<AgentOrderWXPay> agentOrderWXPays = agentOrderWXPayMapper.selectByExample(agentOrderWXPayCriteria);
        if (agentOrderWXPays != null && agentOrderWXPays.size()!= 0){
            AgentOrderWXPay agentOrderWXPay = agentOrderWXPays.get(0);
            copyAgentOrderWXPay(agentOrderWXPay,wxFacePayTransaction);
            agentOrderWXPayMapper.updateByPrimaryKeySelective(agentOrderWXPay);
        }else{
            AgentOrderWXPay agentOrderWXPay = new AgentOrderWXPay();
            agentOrderWXPay.setCreateTime(new Date());
            copyAgentOrderWXPay(agentOrderWXPay,wxFacePayTransaction);
            agentOrderWXPayMapper.insertSelective(agentOrderWXPay);
        }

    }

    @Override
    public void save(AbstractPayTransaction entity) {
        WxFacePayTransaction wxFacePayTransaction = (WxFacePayTransaction)entity;

        // save always starts the transaction at INITIAL status, whatever trade state the entity
        // holds. The final status is written only by update.
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(wxFacePayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(wxFacePayTransaction.getPayChannelId().getId());
        // The (byte) casts keep only the low 8 bits. Codes must stay within -128..127 to be stored
        // unchanged; for example, a code of 200 would be stored as -56.
        orderTransaction.setPayEntry((byte) wxFacePayTransaction.getPayEntry().value);
        // The amount passes through double. BigDecimal.valueOf uses the double's shortest string
        // form, so 12.5 is stored as 12.5. Digits beyond double precision in the original value
        // are lost.
        orderTransaction.setAmount(BigDecimal.valueOf(wxFacePayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setType((byte) wxFacePayTransaction.getType().getCode());
        orderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        // Only the order id and timestamps are stored here. The payment result columns stay empty
        // until update copies them in.
        AgentOrderWXPay agentOrderWXPay = new AgentOrderWXPay();
        agentOrderWXPay.setCreateTime(new Date());
        agentOrderWXPay.setUpdateTime(new Date());
        agentOrderWXPay.setOrderId(wxFacePayTransaction.getPayOrderId().getId());
        agentOrderWXPayMapper.insertSelective(agentOrderWXPay);
    }

    /**
     * Unlike the refresh repository's copy, this one also writes the cash fee type. Null cash and
     * coupon fees are skipped, so earlier stored amounts survive an update.
     */
    private void copyAgentOrderWXPay(AgentOrderWXPay agentOrderWXPay, WxFacePayTransaction wxFacePayTransaction){
        agentOrderWXPay.setOrderId(wxFacePayTransaction.getPayOrderId().getId());
        agentOrderWXPay.setTransactionId(wxFacePayTransaction.getTransactionId());
        agentOrderWXPay.setReturnMsg(wxFacePayTransaction.getReturnMsg());
        agentOrderWXPay.setOpenid(wxFacePayTransaction.getOpenid());
        agentOrderWXPay.setIsSubscribe(wxFacePayTransaction.getIsSubscribe());
        agentOrderWXPay.setSubOpenid(wxFacePayTransaction.getSubOpenid());
        agentOrderWXPay.setSubIsSubscribe(wxFacePayTransaction.getSubIsSubscribe());
        agentOrderWXPay.setBankType(wxFacePayTransaction.getBankType());
        agentOrderWXPay.setFeeType(wxFacePayTransaction.getFeeType());
        agentOrderWXPay.setCashFeeType(wxFacePayTransaction.getCashFeeType());
        if (wxFacePayTransaction.getCashFee() != null) {
            agentOrderWXPay.setCashFee(wxFacePayTransaction.getCashFee());
        }
        if (wxFacePayTransaction.getCouponFee() != null){
            agentOrderWXPay.setCouponFee(wxFacePayTransaction.getCouponFee());
        }
        agentOrderWXPay.setUpdateTime(new Date());
        agentOrderWXPay.setWxIsvId(wxFacePayTransaction.getIsvId());
        agentOrderWXPay.setPromotionDetail(wxFacePayTransaction.getPromotionDetail());
    }

    /**
     * Order id, channel, entry, type and amount are rewritten on every update, and the end time is
     * restamped with the current time each call. A repeated update therefore moves the end time
     * forward.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, WxFacePayTransaction wxFacePayTransaction){
            orderTransaction.setOrderId(wxFacePayTransaction.getPayOrderId().getId());
            orderTransaction.setPayChannelId(wxFacePayTransaction.getPayChannelId().getId());
            orderTransaction.setPayEntry((byte) wxFacePayTransaction.getPayEntry().value);
            orderTransaction.setType((byte) wxFacePayTransaction.getType().getCode());
            orderTransaction.setAmount(BigDecimal.valueOf(wxFacePayTransaction.getAmount().getValue().doubleValue()));
            orderTransaction.setEndTime(new Date());
            orderTransaction.setUpdateTime(new Date());
            // The comparison is exact and case-sensitive. A trade state of "SUCCESS" gives
            // FINISHED, while null, "success" or any other value gives FAILED, so a pending
            // payment passed through update is also recorded as FAILED.
            if (wxFacePayTransaction.getTradeState() != null && wxFacePayTransaction.getTradeState().equals("SUCCESS")) {
                orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
            }else {
                orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
            }
    }
}
