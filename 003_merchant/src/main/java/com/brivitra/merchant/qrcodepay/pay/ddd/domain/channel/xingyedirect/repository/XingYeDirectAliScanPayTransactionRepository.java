/*
 * Records Alipay scan-pay transactions for an order in two tables, both matched by order id: a
 * general order-transaction row and a XingYe channel row. `save` inserts both rows at the start of
 * a payment. The transaction row gets status INITIAL, and the channel row gets only the order id
 * and timestamps. `update` later looks each row up again, copies the domain object's current
 * values into it, and writes it back. If a row is missing, it inserts one instead. The transaction
 * status is then derived from the channel trade state, and the channel row takes the response
 * fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model.XingYeDirectAliScanPayTransaction;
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
public class XingYeDirectAliScanPayTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * Mapper for the general transaction table that both `save` and `update` write to.
     */
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    /**
     * Mapper for the XingYe pay table, which holds one row per order and is looked up by order id
     * only.
     */
    @Autowired
    private AgentOrderXingYePayMapper agentOrderXingYePayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {
        XingYeDirectAliScanPayTransaction xingYeDirectAliScanPayTransaction = (XingYeDirectAliScanPayTransaction)abstractPayTransaction;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria=new AgentOrderTransactionCriteria();
        // The PAY-type filter keeps rows of other transaction types for the same order, such as
        // refunds, out of the match.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(xingYeDirectAliScanPayTransaction.getPayOrderId().getId()).andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions=this.agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);

        AgentOrderTransaction orderTransaction;
        //更新交易单
        if(agentOrderTransactions!=null&&agentOrderTransactions.size()!=0){
            // When several rows match, only the first one the mapper returns is changed, and the
            // query sets no ordering.
            orderTransaction=agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction,xingYeDirectAliScanPayTransaction);
            // In the MyBatis Generator convention, the selective update writes only non-null
            // fields, so values the copy leaves null keep what is stored.
            this.agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }else{
            //虽然没有找到交易单，但已经有订单信息了，所以插入一个交易单
            orderTransaction=new AgentOrderTransaction();
            // The create time is set only on this insert branch; the copy sets the update and end
            // times on both branches.
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction,xingYeDirectAliScanPayTransaction);
            this.agentOrderTransactionMapper.insertSelective(orderTransaction);
        }

        //更新兴业订单信息
        AgentOrderXingYePayCriteria agentOrderXingYePayCriteria=new AgentOrderXingYePayCriteria();
        // The channel row is matched by order id alone, with no type filter, because each order
        // has one such row.
        agentOrderXingYePayCriteria.createCriteria().andOrderIdEqualTo(xingYeDirectAliScanPayTransaction.getPayOrderId().getId());
        List<AgentOrderXingYePay> agentOrderXingYePays=this.agentOrderXingYePayMapper.selectByExample(agentOrderXingYePayCriteria);

        // The channel row is handled the same way as the transaction row above: update the first
        // match, or insert a new row if none exists.
        AgentOrderXingYePay agentOrderXingYePay;
        if(agentOrderXingYePays!=null&&agentOrderXingYePays.size()!=0){
            agentOrderXingYePay=agentOrderXingYePays.get(0);
            copyAgentOrderXingYePay(agentOrderXingYePay, xingYeDirectAliScanPayTransaction);
            this.agentOrderXingYePayMapper.updateByPrimaryKeySelective(agentOrderXingYePay);
        }else{
            //虽然没有找到兴业支付订单，但已经有支付订单信息了，所以插入一个兴业支付订单
            agentOrderXingYePay=new AgentOrderXingYePay();
            // As with the transaction row, the create time is set only when a new channel row is
            // inserted.
            agentOrderXingYePay.setCreateTime(new Date());
            copyAgentOrderXingYePay(agentOrderXingYePay,xingYeDirectAliScanPayTransaction);
            this.agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
        }
    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        // The cast throws `ClassCastException` if the argument is any other transaction subclass.
        XingYeDirectAliScanPayTransaction xingYeDirectAliScanPayTransaction = (XingYeDirectAliScanPayTransaction)abstractPayTransaction;

        AgentOrderTransaction orderTransaction=new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(xingYeDirectAliScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeDirectAliScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte)xingYeDirectAliScanPayTransaction.getPayEntry().value);
        // `BigDecimal.valueOf(double)` goes through `Double.toString`, so an amount of 12.30 is
        // stored as 12.3 with scale 1.
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeDirectAliScanPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setType((byte)xingYeDirectAliScanPayTransaction.getType().getCode());
        // New transaction rows always start as INITIAL, and `update` later replaces this with
        // FINISHED or FAILED.
        orderTransaction.setStatus((byte)PayTransaction.Status.INITIAL.getCode());
        this.agentOrderTransactionMapper.insertSelective(orderTransaction);

        // The channel row starts with only the order id and timestamps; `update` fills the channel
        // response fields into it later.
        AgentOrderXingYePay agentOrderXingYePay=new AgentOrderXingYePay();
        agentOrderXingYePay.setCreateTime(new Date());
        agentOrderXingYePay.setUpdateTime(new Date());
        agentOrderXingYePay.setOrderId(xingYeDirectAliScanPayTransaction.getPayOrderId().getId());
        this.agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);

    }

    /**
     * Every call overwrites the order, channel, entry, type and amount, and stamps the end time
     * with the moment of the call, not the time the channel reports.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, XingYeDirectAliScanPayTransaction xingYeDirectAliScanPayTransaction){

        orderTransaction.setOrderId(xingYeDirectAliScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(xingYeDirectAliScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte)xingYeDirectAliScanPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte)xingYeDirectAliScanPayTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(xingYeDirectAliScanPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());//结束时间
        orderTransaction.setUpdateTime(new Date());

        // Only the exact, case-sensitive string "SUCCESS" gives FINISHED; a null trade state or
        // any other value gives FAILED.
        if(xingYeDirectAliScanPayTransaction.getTradeState()!=null&&xingYeDirectAliScanPayTransaction.getTradeState().equals("SUCCESS")){
            orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
        }else{
            orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
        }
    }

    /**
     * Copies the channel response into the row. The total fee and coupon fee are guarded against
     * null, so a row that already holds fees keeps them when the response has none.
     */
    private void copyAgentOrderXingYePay(AgentOrderXingYePay agentOrderXingYePay, XingYeDirectAliScanPayTransaction xingYeDirectAliScanPayTransaction){

        agentOrderXingYePay.setOrderId(xingYeDirectAliScanPayTransaction.getPayOrderId().getId());
        agentOrderXingYePay.setMessage(xingYeDirectAliScanPayTransaction.getMessage());
        agentOrderXingYePay.setDeviceInfo(xingYeDirectAliScanPayTransaction.getDeviceInfo());
        agentOrderXingYePay.setErrMsg(xingYeDirectAliScanPayTransaction.getErrMsg());
        agentOrderXingYePay.setOpenid(xingYeDirectAliScanPayTransaction.getOpenid());
        agentOrderXingYePay.setTradeType(xingYeDirectAliScanPayTransaction.getTradeType());
        agentOrderXingYePay.setIsSubscribe(xingYeDirectAliScanPayTransaction.getIsSubscribe());
        agentOrderXingYePay.setPayInfo(xingYeDirectAliScanPayTransaction.getPayInfo());
        agentOrderXingYePay.setTransactionId(xingYeDirectAliScanPayTransaction.getTransactionId());
        agentOrderXingYePay.setSubIsSubscribe(xingYeDirectAliScanPayTransaction.getSubIsSubscribe());
        agentOrderXingYePay.setSubAppid(xingYeDirectAliScanPayTransaction.getSubAppid());
        agentOrderXingYePay.setOutTransactionId(xingYeDirectAliScanPayTransaction.getOutTransactionId());
        if(xingYeDirectAliScanPayTransaction.getTotalFee()!=null){
            agentOrderXingYePay.setTotalFee(xingYeDirectAliScanPayTransaction.getTotalFee());
        }
        if(xingYeDirectAliScanPayTransaction.getCouponFee()!=null){
            agentOrderXingYePay.setCouponFee(xingYeDirectAliScanPayTransaction.getCouponFee());
        }
        agentOrderXingYePay.setAttach(xingYeDirectAliScanPayTransaction.getAttach());
        agentOrderXingYePay.setBankType(xingYeDirectAliScanPayTransaction.getBankType());
        agentOrderXingYePay.setBankBillno(xingYeDirectAliScanPayTransaction.getBankBillno());
        agentOrderXingYePay.setTimeEnd(xingYeDirectAliScanPayTransaction.getTimeEnd());
        agentOrderXingYePay.setUpdateTime(new Date());

        // The remaining fields carry the trade state, the buyer details and the amount breakdown,
        // and they are copied whether or not they are null.
        agentOrderXingYePay.setTradeState(xingYeDirectAliScanPayTransaction.getTradeState());
        agentOrderXingYePay.setBuyerPayAmount(xingYeDirectAliScanPayTransaction.getBuyerPayAmount());
        agentOrderXingYePay.setInvoiceAmount(xingYeDirectAliScanPayTransaction.getInvoiceAmount());
        agentOrderXingYePay.setPointAmount(xingYeDirectAliScanPayTransaction.getPointAmount());
        agentOrderXingYePay.setReceiptAmount(xingYeDirectAliScanPayTransaction.getReceiptAmount());
        agentOrderXingYePay.setUuid(xingYeDirectAliScanPayTransaction.getUuid());
        agentOrderXingYePay.setBuyerLogonId(xingYeDirectAliScanPayTransaction.getBuyerLogonId());
        agentOrderXingYePay.setBuyerUserId(xingYeDirectAliScanPayTransaction.getBuyerUserId());
        agentOrderXingYePay.setFundBillList(xingYeDirectAliScanPayTransaction.getFundBillList());
    }

}
