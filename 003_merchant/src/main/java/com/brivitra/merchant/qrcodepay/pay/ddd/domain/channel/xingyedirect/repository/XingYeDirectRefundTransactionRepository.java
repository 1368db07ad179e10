/*
 * Records a XingYe refund as three linked rows, all inserted by `save`. The first is a transaction
 * row carrying the refund's type, amount and outcome. The second is a refund row that points to
 * that transaction. The third is a channel refund row that points to the refund row. Channel, pay
 * entry, merchant and store values are read from the original pay order, found by primary key from
 * the refund's order id. `update` writes nothing, so each refund attempt adds a new set of rows.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model.XingYeDirectRefundTransaction;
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
public class XingYeDirectRefundTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * Used only to read the original pay order the refund belongs to.
     */
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;

    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Autowired
    private AgentOrderRefundMapper agentOrderRefundMapper;

    @Autowired
    private AgentOrderXingyeRefundMapper agentOrderXingyeRefundMapper;


    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }


    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {
        //暂不更新，直接在save中插入交易单信息和退款单信息

    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        // Throws `ClassCastException` if it is given any other transaction subclass.
        XingYeDirectRefundTransaction xingYeDirectRefundTransaction = (XingYeDirectRefundTransaction)abstractPayTransaction;

        // If there is no pay order with this id, `selectByPrimaryKey` returns null and the next
        // use of it throws `NullPointerException`.
        AgentOrderPayWithBLOBs agentOrderPayWithBLOBs=this.agentOrderPayMapper.selectByPrimaryKey(xingYeDirectRefundTransaction.getPayOrderId().getId());

        AgentOrderTransaction orderTransaction=new AgentOrderTransaction();
        orderTransaction.setOrderId(xingYeDirectRefundTransaction.getPayOrderId().getId());
        // The channel id comes from the original pay order rather than from the refund object. It
        // passes through `intValue()` before it is widened to `long`.
        orderTransaction.setPayChannelId((long) agentOrderPayWithBLOBs.getPayChannelId().intValue());
        orderTransaction.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        orderTransaction.setType((byte)xingYeDirectRefundTransaction.getType().getCode());
        // The same double round-trip as in the pay flow, so 5.00 is stored as 5.0.
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeDirectRefundTransaction.getAmount().getValue().doubleValue()));
        // The end time is set when the row is inserted, and that insert happens once the refund
        // result is already known.
        orderTransaction.setEndTime(new Date());//结束时间
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // The refund outcome uses the same exact "SUCCESS" test as the pay flow; a null or any
        // other state is recorded as FAILED.
        if(xingYeDirectRefundTransaction.getTradeState()!=null&&xingYeDirectRefundTransaction.getTradeState().equals("SUCCESS")){
            orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
        }else{
            orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
        }
        this.agentOrderTransactionMapper.insertSelective(orderTransaction);

        AgentOrderRefund agentOrderRefund=new AgentOrderRefund();
        agentOrderRefund.setOrderId(xingYeDirectRefundTransaction.getPayOrderId().getId());
        // Relies on the insert above having put the generated id on the transaction object, so the
        // transaction insert must come before this line.
        agentOrderRefund.setOrderTranscationId(orderTransaction.getId());
        agentOrderRefund.setMerchantId(agentOrderPayWithBLOBs.getMerchantId());
        agentOrderRefund.setMerchantUserId(agentOrderPayWithBLOBs.getMerchantUserId());
        agentOrderRefund.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        agentOrderRefund.setStoreId(agentOrderPayWithBLOBs.getStoreId());
        agentOrderRefund.setRefundAmount(BigDecimal.valueOf(xingYeDirectRefundTransaction.getAmount().getValue().doubleValue()));
        agentOrderRefund.setRefundOrderNumber(xingYeDirectRefundTransaction.getRefundOrderNumber());
        agentOrderRefund.setCreateTime(new Date());//退款单的创建时间就是发起退款请求的时间，交易单的结束时间是退款结束的时间
        agentOrderRefund.setUpdateTime(new Date());
        // The refund time is set only on success; a failed refund row leaves it empty.
        if(xingYeDirectRefundTransaction.getTradeState()!=null&&xingYeDirectRefundTransaction.getTradeState().equals("SUCCESS")){
            agentOrderRefund.setStatus((byte)Refundment.Status.SUCCESS.getCode());
            agentOrderRefund.setRefundTime(new Date());
        }else{
            agentOrderRefund.setStatus((byte)Refundment.Status.FAILED.getCode());
        }
        // A plain insert, unlike the selective inserts elsewhere, writes every column under the
        // MyBatis Generator convention, including nulls.
        this.agentOrderRefundMapper.insert(agentOrderRefund);

        AgentOrderXingyeRefund agentOrderXingyeRefund=new AgentOrderXingyeRefund();
        // Reads the id produced by the refund insert just above, which makes this the third and
        // last step in the chain.
        agentOrderXingyeRefund.setOrderRefundId(agentOrderRefund.getId());
        // The refund id column takes the transaction's `transactionId` value.
        agentOrderXingyeRefund.setRefundId(xingYeDirectRefundTransaction.getTransactionId());
        agentOrderXingyeRefund.setRefundChannel(xingYeDirectRefundTransaction.getRefundChannel());
        // Fees are set only when the channel supplied them; otherwise the columns are inserted as
        // null.
        if(xingYeDirectRefundTransaction.getRefundFee()!=null){
            agentOrderXingyeRefund.setCashRefundFee(xingYeDirectRefundTransaction.getRefundFee());
        }
        if(xingYeDirectRefundTransaction.getCouponRefundFee()!=null){
            agentOrderXingyeRefund.setCouponRefundFee(xingYeDirectRefundTransaction.getCouponRefundFee());
        }
        agentOrderXingyeRefund.setCreateTime(new Date());
        agentOrderXingyeRefund.setUpdateTime(new Date());
        this.agentOrderXingyeRefundMapper.insert(agentOrderXingyeRefund);
    }

}
