/*
 * Persists scan-pay transactions for this channel into a generic order-transaction row and a
 * channel-specific pay row, both keyed by pay order id. save inserts both rows, with the
 * transaction in INITIAL status and the channel row holding only the order id and timestamps.
 * update upserts both rows from the channel's result. It finds the PAY-type transaction row and
 * the channel row by order id, then updates the first match or inserts a new row. The transaction
 * status is derived from the trade state, and the channel row receives every response field the
 * domain object carries. The two private helpers hold all field mapping for update; the only state
 * is the two injected mappers.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model.XingYeDirectWxScanPayTransaction;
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

@Component
public class XingYeDirectWxScanPayTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * The mapper for the generic order-transaction table, written first in both save and update.
     */
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;
    /**
     * The mapper for the channel-specific pay table, which stores the channel's response fields.
     */
    @Autowired
    private AgentOrderXingYePayMapper agentOrderXingYePayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {
        // The cast assumes a scan-pay transaction. Any other subtype throws ClassCastException
        // before any write.
        XingYeDirectWxScanPayTransaction xingYeDirectWxScanPayTransaction = (XingYeDirectWxScanPayTransaction) abstractPayTransaction;
        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // The lookup is restricted to PAY-type rows for the order, so rows of other types for the
        // same order are left alone.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(xingYeDirectWxScanPayTransaction.getPayOrderId().getId()).andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // A null or empty result sends control to the insert branch.
        if (agentOrderTransactions != null && agentOrderTransactions.size() != 0) {
            // When several rows match, only the first in the mapper's returned order is updated.
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, xingYeDirectWxScanPayTransaction);
            // The selective update writes only non-null fields, so the stored create time
            // survives.
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        } else {
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            // Create time is set only when inserting, because the helper stamps just the update
            // time and end time.
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, xingYeDirectWxScanPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }

        AgentOrderXingYePayCriteria agentOrderXingYePayCriteria = new AgentOrderXingYePayCriteria();
        // The channel row is matched by order id alone, without any type filter.
        agentOrderXingYePayCriteria.createCriteria().andOrderIdEqualTo(xingYeDirectWxScanPayTransaction.getPayOrderId().getId());
        List<AgentOrderXingYePay> agentOrderXingYePays = agentOrderXingYePayMapper.selectByExample(agentOrderXingYePayCriteria);
        if (agentOrderXingYePays != null && agentOrderXingYePays.size() != 0) {
            AgentOrderXingYePay agentOrderXingYePay = agentOrderXingYePays.get(0);
            copyAgentOrderXingYePay(agentOrderXingYePay, xingYeDirectWxScanPayTransaction);
            // Fields the helper sets to null are skipped by the selective update and keep their
            // stored values.
            agentOrderXingYePayMapper.updateByPrimaryKeySelective(agentOrderXingYePay);
        } else {
            AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
            // Only a newly inserted channel row gets a create time.
            agentOrderXingYePay.setCreateTime(new Date());
            copyAgentOrderXingYePay(agentOrderXingYePay, xingYeDirectWxScanPayTransaction);
            agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
        }

    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        // save performs no lookup, so each call adds a new pair of rows for the order.
        XingYeDirectWxScanPayTransaction xingYeDirectWxScanPayTransaction = (XingYeDirectWxScanPayTransaction) abstractPayTransaction;
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(xingYeDirectWxScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeDirectWxScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) xingYeDirectWxScanPayTransaction.getPayEntry().value);
        // The amount goes through double before BigDecimal.valueOf, so a value of 8.50 is stored
        // as 8.5.
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeDirectWxScanPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setType((byte)  xingYeDirectWxScanPayTransaction.getType().getCode());
        // New transactions start INITIAL. Only update later moves them to FINISHED or FAILED.
        orderTransaction.setStatus((byte)  PayTransaction.Status.INITIAL.getCode());
        orderTransaction.setPayChannelId(9L);
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        // The channel row starts with just the order id and timestamps. Its response columns are
        // filled by update.
        AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
        agentOrderXingYePay.setCreateTime(new Date());
        agentOrderXingYePay.setUpdateTime(new Date());
        agentOrderXingYePay.setOrderId(xingYeDirectWxScanPayTransaction.getPayOrderId().getId());
        agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);

    }

    /**
     * Maps the domain transaction onto the generic row and derives its final status from the trade
     * state.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, XingYeDirectWxScanPayTransaction xingYeDirectWxScanPayTransaction) {
        orderTransaction.setOrderId(xingYeDirectWxScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeDirectWxScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) xingYeDirectWxScanPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte)  xingYeDirectWxScanPayTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeDirectWxScanPayTransaction.getAmount().getValue().doubleValue()));
        // End time is stamped on every update, whether the outcome is finished or failed.
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // Only the exact, case-sensitive string "SUCCESS" yields FINISHED. A null trade state,
        // "success" or any other value yields FAILED.
        if (xingYeDirectWxScanPayTransaction.getTradeState() != null && xingYeDirectWxScanPayTransaction.getTradeState().equals("SUCCESS")) {
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        } else {
            orderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
        }
    }

    /**
     * Copies the channel response fields verbatim, nulls included, onto the channel row.
     */
    private void copyAgentOrderXingYePay(AgentOrderXingYePay agentOrderXingYePay, XingYeDirectWxScanPayTransaction xingYeDirectWxScanPayTransaction) {
        agentOrderXingYePay.setOrderId(xingYeDirectWxScanPayTransaction.getPayOrderId().getId());
        // A null copied here is skipped by the selective update, so the stored value stays in
        // place, but it is written as null on the insert path.
        agentOrderXingYePay.setAppid(xingYeDirectWxScanPayTransaction.getAppid());
        agentOrderXingYePay.setMessage(xingYeDirectWxScanPayTransaction.getMessage());
        agentOrderXingYePay.setDeviceInfo(xingYeDirectWxScanPayTransaction.getDeviceInfo());
        agentOrderXingYePay.setErrMsg(xingYeDirectWxScanPayTransaction.getErrMsg());
        agentOrderXingYePay.setOpenid(xingYeDirectWxScanPayTransaction.getOpenid());
        agentOrderXingYePay.setTradeType(xingYeDirectWxScanPayTransaction.getTradeType());
        agentOrderXingYePay.setIsSubscribe(xingYeDirectWxScanPayTransaction.getIsSubscribe());
        agentOrderXingYePay.setPayInfo(xingYeDirectWxScanPayTransaction.getPayInfo());
        agentOrderXingYePay.setTransactionId(xingYeDirectWxScanPayTransaction.getTransactionId());
        agentOrderXingYePay.setSubIsSubscribe(xingYeDirectWxScanPayTransaction.getSubIsSubscribe());
        agentOrderXingYePay.setSubAppid(xingYeDirectWxScanPayTransaction.getSubAppid());
        agentOrderXingYePay.setOutTransactionId(xingYeDirectWxScanPayTransaction.getOutTransactionId());
        // The fee setters are called only when a value is present, so a fee already on a loaded
        // row is kept when the response has none.
        if (xingYeDirectWxScanPayTransaction.getTotalFee() != null) {
            agentOrderXingYePay.setTotalFee(xingYeDirectWxScanPayTransaction.getTotalFee());
        }
        if (xingYeDirectWxScanPayTransaction.getCouponFee() != null) {
            agentOrderXingYePay.setCouponFee(xingYeDirectWxScanPayTransaction.getCouponFee());
        }
        agentOrderXingYePay.setAttach(xingYeDirectWxScanPayTransaction.getAttach());
        agentOrderXingYePay.setBankType(xingYeDirectWxScanPayTransaction.getBankType());
        agentOrderXingYePay.setBankBillno(xingYeDirectWxScanPayTransaction.getBankBillno());
        agentOrderXingYePay.setTimeEnd(xingYeDirectWxScanPayTransaction.getTimeEnd());
        agentOrderXingYePay.setUpdateTime(new Date());
        // The trade state is stored alongside the response fields. It is the same value that
        // decides FINISHED or FAILED in copyAgentOrderTransaction.
        agentOrderXingYePay.setTradeState(xingYeDirectWxScanPayTransaction.getTradeState());
        agentOrderXingYePay.setUuid(xingYeDirectWxScanPayTransaction.getUuid());
    }
}
