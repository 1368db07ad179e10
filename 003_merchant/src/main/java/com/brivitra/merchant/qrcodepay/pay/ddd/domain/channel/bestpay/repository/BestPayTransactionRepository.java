/*
 * Persists a BestPay channel transaction into two tables keyed by pay order id: an agent order
 * transaction row (order, channel, entry, type, amount, status) and a BestPay detail row (amount
 * string, request time and sequences, signing version). save and update both handle each table by
 * selecting first and then updating or inserting, and they reuse the id of the first matching row
 * when one exists. save writes a skeleton with status INITIAL and no BestPay request fields.
 * update copies the full transaction and sets status EXECUTING. The detail row's version comes
 * from selectVersion, which goes from the order to its merchant and then to that merchant's
 * BestPay signing record.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.BestPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.partner.platform.dao.InOrderBestpayMapper;
import com.brivitra.partner.platform.dao.InOrderPayMapper;
import com.brivitra.partner.platform.dao.InSignBestMerchantMapper;
import com.brivitra.partner.platform.model.InOrderBestpay;
import com.brivitra.partner.platform.model.InOrderBestpayExample;
import com.brivitra.partner.platform.model.InOrderPayWithBLOBs;
import com.brivitra.partner.platform.model.InSignBestMerchant;
import com.brivitra.partner.platform.model.InSignBestMerchantExample;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderTransactionCriteria;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("bestPayTransactionRepository")
public class BestPayTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;
    @Autowired
    private InOrderBestpayMapper inOrderBestpayMapper;
    @Autowired
    private InSignBestMerchantMapper inSignBestMerchantMapper;
    @Autowired
    private InOrderPayMapper inOrderPayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    /**
     * Unlike save, this looks up the transaction row by order id and the PAY type code, not by the
     * entity's own type. When several rows match, only the first is updated. The entity must be a
     * BestPayTransaction, or the cast throws ClassCastException.
     */
    @Override
    public void update(AbstractPayTransaction entity) {
        BestPayTransaction bestPayTransaction = (BestPayTransaction) entity;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        agentOrderTransactionCriteria.createCriteria()
                .andOrderIdEqualTo(bestPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        if (agentOrderTransactions != null && agentOrderTransactions.size() != 0) {
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            // The copy changes the loaded row in place, so its id and any columns the copy does
            // not touch keep their stored values. The selective update then writes only the
            // non-null properties.
            this.copyAgentOrderTransaction(orderTransaction,bestPayTransaction);
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        } else {
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            // The creation time is set only on the insert path, so an updated row keeps its stored
            // creation time.
            orderTransaction.setCreateTime(new Date());
            this.copyAgentOrderTransaction(orderTransaction,bestPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }

        InOrderBestpayExample inOrderBestpayExample = new InOrderBestpayExample();
        inOrderBestpayExample.createCriteria().andOrderIdEqualTo(bestPayTransaction.getPayOrderId().getId());
        List<InOrderBestpay> agentOrderBestPays = inOrderBestpayMapper.selectByExample(inOrderBestpayExample);
        if (agentOrderBestPays != null && agentOrderBestPays.size() != 0) {
            InOrderBestpay orderBestPay = agentOrderBestPays.get(0);
            this.copyAgentOrderBestPay(orderBestPay,bestPayTransaction);
            inOrderBestpayMapper.updateByPrimaryKeySelective(orderBestPay);
        }else {
            InOrderBestpay orderBestPay = new InOrderBestpay();
            orderBestPay.setCreateTime(new Date());
            this.copyAgentOrderBestPay(orderBestPay,bestPayTransaction);
            // The signing version is resolved only when a detail row is first created; an existing
            // row keeps the version it already has.
            orderBestPay.setVersion(this.selectVersion(bestPayTransaction.getPayOrderId().getId()));
            inOrderBestpayMapper.insertSelective(orderBestPay);
        }
    }

    @Override
    public void save(AbstractPayTransaction entity) {
        // The same cast precondition as update applies here.
        BestPayTransaction bestPayTransaction = (BestPayTransaction) entity;

        //保存AgentOrderTransaction-订单交易保存
        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // This lookup uses the entity's own type code, so transactions of different types for one
        // order map to separate rows.
        agentOrderTransactionCriteria.createCriteria()
                .andOrderIdEqualTo(bestPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte) bestPayTransaction.getType().getCode());

        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);

        // A fresh object is built instead of reusing the loaded row. On the update path only the
        // fields set here are written, and every other stored column stays as it was.
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(bestPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(bestPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) bestPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) bestPayTransaction.getType().getCode());
        // The amount passes through doubleValue, so a value of 12.30 is stored as 12.3, and values
        // beyond double precision can be rounded.
        orderTransaction.setAmount(BigDecimal.valueOf(bestPayTransaction.getAmount().getValue().doubleValue()));
        // save always resets the status to INITIAL, overwriting whatever status an existing row
        // held; update sets EXECUTING instead.
        orderTransaction.setStatus((byte)PayTransaction.Status.INITIAL.getCode());
        if (agentOrderTransactions != null && agentOrderTransactions.size() > 0) {
            orderTransaction.setId(agentOrderTransactions.get(0).getId());
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        } else {
            orderTransaction.setCreateTime(new Date());
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }

        //保存InOrderBestpay-订单交易详情
        InOrderBestpayExample inOrderBestpayExample = new InOrderBestpayExample();
        inOrderBestpayExample.createCriteria().andOrderIdEqualTo(bestPayTransaction.getPayOrderId().getId());
        List<InOrderBestpay> inOrderBestpays = inOrderBestpayMapper.selectByExample(inOrderBestpayExample);

        // Only the order id, version and timestamps are set. On insert the BestPay amount and
        // sequence columns stay null, and on update they are left untouched until update copies
        // them. Unlike update, this re-resolves the version on both paths.
        InOrderBestpay orderBestPay = new InOrderBestpay();
        orderBestPay.setUpdateTime(new Date());
        orderBestPay.setOrderId(bestPayTransaction.getPayOrderId().getId());
        orderBestPay.setVersion(selectVersion(bestPayTransaction.getPayOrderId().getId()));
        if (inOrderBestpays != null && inOrderBestpays.size() > 0) {
            orderBestPay.setId(inOrderBestpays.get(0).getId());
            inOrderBestpayMapper.updateByPrimaryKeySelective(orderBestPay);
        } else {
            orderBestPay.setCreateTime(new Date());
            inOrderBestpayMapper.insertSelective(orderBestPay);
        }
    }

    /**
     * Copies the BestPay request fields onto a detail row, storing the amount as the string form
     * of the money value rather than as a number. The caller must set the creation time and the
     * version.
     */
    private void copyAgentOrderBestPay(InOrderBestpay orderBestPay, BestPayTransaction bestPayTransaction) {
        orderBestPay.setOrderId(bestPayTransaction.getPayOrderId().getId());
        orderBestPay.setUpdateTime(new Date());
        orderBestPay.setOrderAmt(bestPayTransaction.getAmount().getValue().toString());
        orderBestPay.setOrderReqTime(bestPayTransaction.getOrderReqTime());
        orderBestPay.setOrderReqTranSeq(bestPayTransaction.getOrderReqTranSeq());
        orderBestPay.setOrderSeq(bestPayTransaction.getOrderSeq());
        orderBestPay.setUpTranSeq(bestPayTransaction.getUpTranSeq());
    }

    /**
     * Copies the shared transaction fields and marks the row EXECUTING. It never sets the id or
     * the creation time, so the caller decides between updating a loaded row and inserting a new
     * one.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction,BestPayTransaction bestPayTransaction) {
        orderTransaction.setOrderId(bestPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(bestPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) bestPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) bestPayTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(bestPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setStatus((byte) PayTransaction.Status.EXECUTING.getCode());
    }

    /**
     * Resolves the signing version for an order with two queries. It loads the order by primary
     * key, then the BestPay signing records of the order's merchant. The first record's version
     * wins, and "2.0" is returned when the merchant has no record.
     */
    private String selectVersion(Long orderId){

        InOrderPayWithBLOBs inOrderPayWithBLOBs = inOrderPayMapper.selectByPrimaryKey(orderId);
        InSignBestMerchantExample inSignBestMerchantExample = new InSignBestMerchantExample();
        inSignBestMerchantExample.createCriteria().andMerchantIdEqualTo(inOrderPayWithBLOBs.getMerchantId());
        List<InSignBestMerchant> inSignBestMerchants = inSignBestMerchantMapper.selectByExample(inSignBestMerchantExample);
        if (inSignBestMerchants != null && inSignBestMerchants.size()>0){
            return inSignBestMerchants.get(0).getVersion();
        }
        return "2.0";
    }
}
