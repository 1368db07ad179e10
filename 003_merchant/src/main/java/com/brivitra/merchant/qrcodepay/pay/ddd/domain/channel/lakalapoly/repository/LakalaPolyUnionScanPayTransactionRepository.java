/*
 * Stores a Lakala poly union scan-pay transaction as three rows keyed by the pay order id: the
 * shared pay transaction record, a union-pay record and an LBF poly-pay record. save writes them
 * in that order. Each step looks up existing rows, updates the first match or inserts a new row,
 * so saving the same order again reuses its rows instead of adding new ones.
 * copyAgentOrderTransaction fills in the shared record. The two payment-method rows hold only the
 * order id and their timestamps.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.LakalaPolyUnionScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.partner.platform.dao.InOrderLBFPolyPayMapper;
import com.brivitra.partner.platform.dao.InOrderTransactionMapper;
import com.brivitra.partner.platform.dao.InOrderUnionPayMapper;
import com.brivitra.partner.platform.model.InOrderLBFPolyPay;
import com.brivitra.partner.platform.model.InOrderLBFPolyPayExample;
import com.brivitra.partner.platform.model.InOrderTransaction;
import com.brivitra.partner.platform.model.InOrderTransactionExample;
import com.brivitra.partner.platform.model.InOrderUnionPay;
import com.brivitra.partner.platform.model.InOrderUnionPayExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 拉卡拉聚合银联 扫码支付 交易存储
 */
@Component
public class LakalaPolyUnionScanPayTransactionRepository extends AbstractPayTransactionRepository{

    /**
     * Shared pay transaction table, matched here on order id plus the PAY type.
     */
    @Autowired
    private InOrderTransactionMapper inOrderTransactionMapper;

    /**
     * LBF poly-pay table, matched on order id only.
     */
    @Autowired
    private InOrderLBFPolyPayMapper inOrderLBFPolyPayMapper;
    
    /**
     * Union-pay table, matched on order id only.
     */
    @Autowired
    private InOrderUnionPayMapper inOrderUnionPayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {

    }


    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        // The cast assumes the caller passes this channel's transaction type. Any other
        // AbstractPayTransaction subclass throws ClassCastException here, before anything is read
        // or written.
        LakalaPolyUnionScanPayTransaction lakalaPolyUnionScanPayTransaction = (LakalaPolyUnionScanPayTransaction) abstractPayTransaction;

        //系统领域中的公共交易记录
        InOrderTransactionExample agentOrderTransactionCriteria = new InOrderTransactionExample();
        // Only rows of type PAY for this order count, so a record of another type for the same
        // order is neither reused nor overwritten.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(lakalaPolyUnionScanPayTransaction.getPayOrderId().getId())
        		.andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<InOrderTransaction> agentOrderTransactions = inOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // A null result and an empty result are both treated as no existing record.
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            InOrderTransaction orderTransaction = new InOrderTransaction();
            copyAgentOrderTransaction(orderTransaction, lakalaPolyUnionScanPayTransaction);
            // Status is set to INITIAL on both branches, so saving again puts an existing shared
            // record back to INITIAL whatever it held before.
            orderTransaction.setStatus(((byte)PayTransaction.Status.INITIAL.getCode()));
            // createTime is set only on insert; an updated row keeps its stored value.
            orderTransaction.setCreateTime(new Date());
            inOrderTransactionMapper.insertSelective(orderTransaction);
        } else {
            // If several rows match, only the first one returned is refreshed and the rest are
            // left unchanged.
            InOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, lakalaPolyUnionScanPayTransaction);
            orderTransaction.setStatus(((byte)PayTransaction.Status.INITIAL.getCode()));
            inOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }   
        
        //支付方式交易记录
        //更新、插入银联交易数据
        InOrderUnionPayExample inOrderUnionPayExample = new InOrderUnionPayExample();
        inOrderUnionPayExample.createCriteria().andOrderIdEqualTo(lakalaPolyUnionScanPayTransaction.getPayOrderId().getId());
        List<InOrderUnionPay> inOrderUnionPays = inOrderUnionPayMapper.selectByExample(inOrderUnionPayExample);
        if(inOrderUnionPays != null && inOrderUnionPays.size() > 0){
        	InOrderUnionPay inOrderUnionPay = inOrderUnionPays.get(0);
        	// The order id already equals the value it was matched on, so this update in effect
        	// only refreshes updateTime.
        	inOrderUnionPay.setOrderId(lakalaPolyUnionScanPayTransaction.getPayOrderId().getId());
        	inOrderUnionPay.setUpdateTime(new Date());
        	inOrderUnionPayMapper.updateByPrimaryKeySelective(inOrderUnionPay);
        }else{
        	// A new union-pay row carries only the order id and the two timestamps.
        	InOrderUnionPay inOrderUnionPay = new InOrderUnionPay();
        	inOrderUnionPay.setOrderId(lakalaPolyUnionScanPayTransaction.getPayOrderId().getId());
        	inOrderUnionPay.setCreateTime(new Date());
        	inOrderUnionPay.setUpdateTime(new Date());
        	inOrderUnionPayMapper.insertSelective(inOrderUnionPay);
        }
        
        //更新、插入统一聚合支付的交易数据
        InOrderLBFPolyPayExample inOrderLBFPolyPayExample = new InOrderLBFPolyPayExample();
        inOrderLBFPolyPayExample.createCriteria().andOrderIdEqualTo(lakalaPolyUnionScanPayTransaction.getPayOrderId().getId());
        List<InOrderLBFPolyPay> inOrderLBFPolyPays = inOrderLBFPolyPayMapper.selectByExample(inOrderLBFPolyPayExample);
        if(inOrderLBFPolyPays != null && inOrderLBFPolyPays.size() != 0){
        	InOrderLBFPolyPay inOrderLBFPolyPay = inOrderLBFPolyPays.get(0);
        	// As with the union-pay row, the order id is unchanged, so only updateTime really
        	// moves.
        	inOrderLBFPolyPay.setOrderId(lakalaPolyUnionScanPayTransaction.getPayOrderId().getId());
        	inOrderLBFPolyPay.setUpdateTime(new Date());
        	inOrderLBFPolyPayMapper.updateByPrimaryKeySelective(inOrderLBFPolyPay);
        }else{
        	InOrderLBFPolyPay inOrderLBFPolyPay = new InOrderLBFPolyPay();
        	inOrderLBFPolyPay.setOrderId(lakalaPolyUnionScanPayTransaction.getPayOrderId().getId());
        	inOrderLBFPolyPay.setCreateTime(new Date());
        	inOrderLBFPolyPay.setUpdateTime(new Date());
        	inOrderLBFPolyPayMapper.insertSelective(inOrderLBFPolyPay);
        }
    }

    /**
     * Copies order, channel, entry, amount and type onto the shared record and stamps updateTime.
     * The caller sets status and createTime.
     */
    private void copyAgentOrderTransaction(InOrderTransaction orderTransaction, LakalaPolyUnionScanPayTransaction lakalaPolyUnionScanPayTransaction) {
        orderTransaction.setOrderId(lakalaPolyUnionScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(lakalaPolyUnionScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) lakalaPolyUnionScanPayTransaction.getPayEntry().value);
        // The amount passes through a double, and BigDecimal.valueOf(double) goes via
        // Double.toString. A value of 12.30 is stored as 12.3, and a value with more digits than a
        // double holds is rounded first.
        orderTransaction.setAmount(BigDecimal.valueOf(lakalaPolyUnionScanPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setType((byte) lakalaPolyUnionScanPayTransaction.getType().getCode());
        orderTransaction.setUpdateTime(new Date());
    }
}
