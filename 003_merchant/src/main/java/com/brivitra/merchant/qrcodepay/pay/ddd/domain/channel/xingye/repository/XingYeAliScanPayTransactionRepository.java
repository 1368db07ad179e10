/*
 * Persists XingYe Alipay scan-pay transactions into two tables keyed by pay order id: a generic
 * transaction row and a channel detail row. save writes both rows when the transaction is created.
 * The transaction row starts as INITIAL, and the detail row holds only the order id and
 * timestamps. update later looks each row up by order id and either overwrites it through the two
 * copy helpers or inserts it if it is absent. Both paths write the transaction row before the
 * detail row, each through its own mapper call.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model.XingYeAliScanPayTransaction;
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
public class XingYeAliScanPayTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Autowired
    private AgentOrderXingYePayMapper agentOrderXingYePayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {

        // The cast limits update to XingYeAliScanPayTransaction; any other AbstractPayTransaction
        // subtype fails here with a ClassCastException before anything is written.
        XingYeAliScanPayTransaction xingYeAliScanPayTransaction = (XingYeAliScanPayTransaction) entity;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // Only rows whose type equals the PAY code are matched, so other transaction types stored
        // under the same order id are ignored by this update.
        agentOrderTransactionCriteria.createCriteria()
                .andOrderIdEqualTo(xingYeAliScanPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // If several rows match, only the first one returned is updated. A null or empty result
        // falls through to the insert branch, so update still produces a row when save was never
        // called for this order.
        if(agentOrderTransactions != null && agentOrderTransactions.size() != 0){
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction,xingYeAliScanPayTransaction);
            // A selective update writes only the non-null fields, so entity fields that are null
            // leave the stored column values unchanged.
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }else {
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            // createTime is set only when inserting; the update branch keeps the row's original
            // creation time.
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction,xingYeAliScanPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }

        AgentOrderXingYePayCriteria agentOrderXingYePayCriteria = new AgentOrderXingYePayCriteria();
        // The detail row is matched on order id alone, with no type filter, unlike the transaction
        // row above.
        agentOrderXingYePayCriteria.createCriteria().andOrderIdEqualTo(xingYeAliScanPayTransaction.getPayOrderId().getId());

        List<AgentOrderXingYePay> agentOrderXingYePays = agentOrderXingYePayMapper.selectByExample(agentOrderXingYePayCriteria);
        // The same first-match rule applies here: with duplicates, only the first detail row is
        // updated, and a missing row is inserted.
        if(agentOrderXingYePays != null && agentOrderXingYePays.size() != 0){
            AgentOrderXingYePay agentOrderXingYePay = agentOrderXingYePays.get(0);
            copyAgentOrderXingYePay(agentOrderXingYePay,xingYeAliScanPayTransaction);
            agentOrderXingYePayMapper.updateByPrimaryKeySelective(agentOrderXingYePay);
        }else {
            AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
            agentOrderXingYePay.setCreateTime(new Date());
            copyAgentOrderXingYePay(agentOrderXingYePay,xingYeAliScanPayTransaction);
            agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
        }
    }

    @Override
    public void save(AbstractPayTransaction entity) {

        XingYeAliScanPayTransaction xingYeAliScanPayTransaction = (XingYeAliScanPayTransaction) entity;

        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(xingYeAliScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeAliScanPayTransaction.getPayChannelId().getId());
        // The pay entry value and the type code are narrowed to byte, so they must lie in
        // -128..127 to be stored as they are.
        orderTransaction.setPayEntry((byte)xingYeAliScanPayTransaction.getPayEntry().value);
        // The amount passes through double. For example, 12.30 becomes the BigDecimal 12.3,
        // because BigDecimal.valueOf uses the double's shortest string form.
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeAliScanPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setType((byte)xingYeAliScanPayTransaction.getType().getCode());
        // The status is always INITIAL here, whatever the entity holds; update later sets it to
        // FINISHED or FAILED through copyAgentOrderTransaction.
        orderTransaction.setStatus((byte)PayTransaction.Status.INITIAL.getCode());
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        AgentOrderXingYePay agentOrderXingYePay = new AgentOrderXingYePay();
        agentOrderXingYePay.setCreateTime(new Date());
        agentOrderXingYePay.setUpdateTime(new Date());
        agentOrderXingYePay.setOrderId(xingYeAliScanPayTransaction.getPayOrderId().getId());
        // Only the order id and times are filled in, so the channel detail columns stay empty
        // until update copies the gateway fields in.
        agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);

    }

    /**
     * 复制交易实体的支付信息到AgentOrderTransaction对象
     * @param orderTransaction
     * @param xingYeAliScanPayTransaction
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction,XingYeAliScanPayTransaction xingYeAliScanPayTransaction){
        orderTransaction.setOrderId(xingYeAliScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeAliScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte)xingYeAliScanPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte)xingYeAliScanPayTransaction.getType().getCode());
        // This uses the same double-based amount conversion as save, so an updated row's amount
        // matches a saved one for equal inputs.
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeAliScanPayTransaction.getAmount().getValue().doubleValue()));
        //更新订单完成时间
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // Only the exact, case-sensitive string "SUCCESS" gives FINISHED. A null, "FAIL" or
        // "success" all give FAILED, so every call leaves the row in one of these two states,
        // never INITIAL.
        if(xingYeAliScanPayTransaction.getTradeState() != null && xingYeAliScanPayTransaction.getTradeState().equals("SUCCESS")){
            orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
        }else {
            orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
        }
    }

    /**
     * 复制交易实体的支付信息到AgentOrderXingYePay对象
     * @param agentOrderXingYePay
     * @param xingYeAliScanPayTransaction
     */
    private void copyAgentOrderXingYePay(AgentOrderXingYePay agentOrderXingYePay,XingYeAliScanPayTransaction xingYeAliScanPayTransaction){
        agentOrderXingYePay.setOrderId(xingYeAliScanPayTransaction.getPayOrderId().getId());
        agentOrderXingYePay.setMessage(xingYeAliScanPayTransaction.getMessage());
        agentOrderXingYePay.setDeviceInfo(xingYeAliScanPayTransaction.getDeviceInfo());
        agentOrderXingYePay.setErrMsg(xingYeAliScanPayTransaction.getErrMsg());
        agentOrderXingYePay.setOpenid(xingYeAliScanPayTransaction.getOpenid());
        agentOrderXingYePay.setTradeType(xingYeAliScanPayTransaction.getTradeType());
        agentOrderXingYePay.setIsSubscribe(xingYeAliScanPayTransaction.getIsSubscribe());
        agentOrderXingYePay.setPayInfo(xingYeAliScanPayTransaction.getPayInfo());
        agentOrderXingYePay.setTransactionId(xingYeAliScanPayTransaction.getTransactionId());
        agentOrderXingYePay.setSubIsSubscribe(xingYeAliScanPayTransaction.getSubIsSubscribe());
        agentOrderXingYePay.setSubAppid(xingYeAliScanPayTransaction.getSubAppid());
        agentOrderXingYePay.setOutTransactionId(xingYeAliScanPayTransaction.getOutTransactionId());
        // Fees are copied only when they are present. A null fee leaves whatever value the row
        // object already holds: the loaded value on update, and null on a fresh insert.
        if(xingYeAliScanPayTransaction.getTotalFee() != null) {
            agentOrderXingYePay.setTotalFee(xingYeAliScanPayTransaction.getTotalFee());
        }
        if(xingYeAliScanPayTransaction.getCouponFee() != null) {
            agentOrderXingYePay.setCouponFee(xingYeAliScanPayTransaction.getCouponFee());
        }
        agentOrderXingYePay.setAttach(xingYeAliScanPayTransaction.getAttach());
        agentOrderXingYePay.setBankType(xingYeAliScanPayTransaction.getBankType());
        agentOrderXingYePay.setBankBillno(xingYeAliScanPayTransaction.getBankBillno());
        agentOrderXingYePay.setTimeEnd(xingYeAliScanPayTransaction.getTimeEnd());
        agentOrderXingYePay.setUpdateTime(new Date());
        // The raw trade state is stored here as well as being mapped to a status on the
        // transaction row by copyAgentOrderTransaction.
        agentOrderXingYePay.setTradeState(xingYeAliScanPayTransaction.getTradeState());
    }
}
