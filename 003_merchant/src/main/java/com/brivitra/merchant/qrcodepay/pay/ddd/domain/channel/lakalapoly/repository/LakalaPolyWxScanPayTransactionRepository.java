/*
 * Stores a Lakala poly WeChat scan-pay transaction as three rows keyed by the pay order id: the
 * shared pay transaction record of type PAY, a WeChat pay record and an LBF poly-pay record. save
 * writes them in that order. Each step updates the first matching row or inserts a new one, so
 * saving the same order again reuses its rows. copyAgentOrderTransaction supplies all of the
 * shared record's fields, including its INITIAL status. The two payment-method rows hold only the
 * order id and timestamps.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.LakalaPolyWxScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.partner.platform.dao.InOrderLBFPolyPayMapper;
import com.brivitra.partner.platform.dao.InOrderTransactionMapper;
import com.brivitra.partner.platform.dao.InOrderWXPayMapper;
import com.brivitra.partner.platform.model.InOrderLBFPolyPay;
import com.brivitra.partner.platform.model.InOrderLBFPolyPayExample;
import com.brivitra.partner.platform.model.InOrderTransaction;
import com.brivitra.partner.platform.model.InOrderTransactionExample;
import com.brivitra.partner.platform.model.InOrderWXPay;
import com.brivitra.partner.platform.model.InOrderWXPayExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 拉卡拉聚合微信 扫码支付 交易存储
 */
@Component
public class LakalaPolyWxScanPayTransactionRepository extends AbstractPayTransactionRepository{

    /**
     * Shared pay transaction table, matched on order id plus the PAY type.
     */
    @Autowired
    private InOrderTransactionMapper inOrderTransactionMapper;

    /**
     * WeChat pay table, matched on order id only.
     */
    @Autowired
    private InOrderWXPayMapper inOrderWXPayMapper;

    /**
     * LBF poly-pay table, matched on order id only.
     */
    @Autowired
    private InOrderLBFPolyPayMapper inOrderLBFPolyPayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {

    }


    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        // The cast means only LakalaPolyWxScanPayTransaction is accepted; any other subclass
        // throws ClassCastException here.
        LakalaPolyWxScanPayTransaction lakalaPolyWxScanPayTransaction = (LakalaPolyWxScanPayTransaction) abstractPayTransaction;

        //系统领域中的公共交易记录
        InOrderTransactionExample agentOrderTransactionCriteria = new InOrderTransactionExample();
        // Records of types other than PAY for the same order are not matched and stay untouched.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(lakalaPolyWxScanPayTransaction.getPayOrderId().getId())
        		.andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<InOrderTransaction> agentOrderTransactions = inOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // A null result and an empty result both count as no existing record.
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            InOrderTransaction orderTransaction = new InOrderTransaction();
            // The copy helper sets status to INITIAL itself, so both branches reset the status
            // without a separate line.
            copyAgentOrderTransaction(orderTransaction, lakalaPolyWxScanPayTransaction);
            // createTime is stamped only on insert; the update branch keeps the stored value.
            orderTransaction.setCreateTime(new Date());
            inOrderTransactionMapper.insertSelective(orderTransaction);
        } else {
            // With several matches, only the first returned row is updated.
            InOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, lakalaPolyWxScanPayTransaction);
            inOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }   
        
        //支付方式交易记录
        //更新、插入微信交易数据
        InOrderWXPayExample inOrderWXPayExample = new InOrderWXPayExample();
        inOrderWXPayExample.createCriteria().andOrderIdEqualTo(lakalaPolyWxScanPayTransaction.getPayOrderId().getId());
        List<InOrderWXPay> agentOrderWXPays = inOrderWXPayMapper.selectByExample(inOrderWXPayExample);
        if (agentOrderWXPays == null || agentOrderWXPays.size() == 0) {
            InOrderWXPay agentOrderWXPay = new InOrderWXPay();
            agentOrderWXPay.setCreateTime(new Date());
            // The helper sets only updateTime and the order id, so this row holds no scan-specific
            // data.
            copyAgentOrderWXPay(agentOrderWXPay, lakalaPolyWxScanPayTransaction);
            inOrderWXPayMapper.insertSelective(agentOrderWXPay);
        } else {
            InOrderWXPay agentOrderWXPay = agentOrderWXPays.get(0);
            copyAgentOrderWXPay(agentOrderWXPay, lakalaPolyWxScanPayTransaction);
            inOrderWXPayMapper.updateByPrimaryKeySelective(agentOrderWXPay);
        }
        //更新、插入统一聚合支付的交易数据
        InOrderLBFPolyPayExample inOrderLBFPolyPayExample = new InOrderLBFPolyPayExample();
        inOrderLBFPolyPayExample.createCriteria().andOrderIdEqualTo(lakalaPolyWxScanPayTransaction.getPayOrderId().getId());
        List<InOrderLBFPolyPay> inOrderLBFPolyPays = inOrderLBFPolyPayMapper.selectByExample(inOrderLBFPolyPayExample);
        // With no row found, one is inserted with the order id and both timestamps. Otherwise the
        // first match has only its updateTime refreshed, since its order id already matches.
        if(inOrderLBFPolyPays == null || inOrderLBFPolyPays.size() == 0){
        	InOrderLBFPolyPay inOrderLBFPolyPay = new InOrderLBFPolyPay();
        	inOrderLBFPolyPay.setOrderId(lakalaPolyWxScanPayTransaction.getPayOrderId().getId());
        	inOrderLBFPolyPay.setCreateTime(new Date());
        	inOrderLBFPolyPay.setUpdateTime(new Date());
        	inOrderLBFPolyPayMapper.insertSelective(inOrderLBFPolyPay);
        }else{
        	InOrderLBFPolyPay inOrderLBFPolyPay = inOrderLBFPolyPays.get(0);
        	inOrderLBFPolyPay.setOrderId(lakalaPolyWxScanPayTransaction.getPayOrderId().getId());
        	inOrderLBFPolyPay.setUpdateTime(new Date());
        	inOrderLBFPolyPayMapper.updateByPrimaryKeySelective(inOrderLBFPolyPay);
        }
    }

    /**
     * Stamps updateTime and sets the order id on the WeChat pay row; createTime is set by the
     * insert branch in save.
     */
    private void copyAgentOrderWXPay(InOrderWXPay inOrderWXPay, LakalaPolyWxScanPayTransaction lakalaPolyWxScanPayTransaction) {
        inOrderWXPay.setUpdateTime(new Date());
        inOrderWXPay.setOrderId(lakalaPolyWxScanPayTransaction.getPayOrderId().getId());
    }

    private void copyAgentOrderTransaction(InOrderTransaction orderTransaction, LakalaPolyWxScanPayTransaction lakalaPolyWxScanPayTransaction) {
        orderTransaction.setOrderId(lakalaPolyWxScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(lakalaPolyWxScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) lakalaPolyWxScanPayTransaction.getPayEntry().value);
        // The amount is converted through a double, so BigDecimal.valueOf turns 12.30 into 12.3
        // and rounds values finer than double precision.
        orderTransaction.setAmount(BigDecimal.valueOf(lakalaPolyWxScanPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setType((byte) lakalaPolyWxScanPayTransaction.getType().getCode());
        orderTransaction.setUpdateTime(new Date());
        // Status is set here rather than in save, so every write of the shared record from this
        // repository stores INITIAL.
        orderTransaction.setStatus((byte)PayTransaction.Status.INITIAL.getCode());
    }
}
