/*
 * Stores BestPay scan payments in two tables keyed by payment order id: a general order
 * transaction row and a BestPay channel row. save creates both at the start of a payment, with the
 * transaction INITIAL and the channel row holding little more than the order id and a version.
 * update later finds the PAY-type transaction and the channel row for the same order and either
 * fills the existing rows or inserts new ones, copying fields through the two copy helpers.
 * selectVersion supplies the channel version from the merchant's BestPay signing record whenever a
 * channel row is inserted.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.BestPayScanTransaction;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("bestPayScanTransactionRepository")
public class BestPayScanTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderTransactionMapper  agentOrderTransactionMapper;
    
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
     * Works as an upsert for both tables, so it can be called even if save never ran for this
     * order; each half picks the first matching row when several exist.
     */
    @Override
    public void update(AbstractPayTransaction entity) {
        BestPayScanTransaction bestPayScanTransaction = (BestPayScanTransaction) entity;
        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // The lookup is restricted to rows of type PAY, so refund or reversal rows for the same
        // order are not picked up here.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(bestPayScanTransaction.getPayOrderId().getId()).andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            // A new row gets a create time only on this path; the existing-row path keeps its
            // original create time, and the copy helper refreshes only its update time.
            AgentOrderTransaction  orderTransaction = new AgentOrderTransaction();
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction,bestPayScanTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        }else {
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction,bestPayScanTransaction);
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }
        
        
        InOrderBestpayExample inOrderBestpayExample = new InOrderBestpayExample();
        inOrderBestpayExample.createCriteria().andOrderIdEqualTo(bestPayScanTransaction.getPayOrderId().getId());
        List<InOrderBestpay>  agentOrderBestPays = inOrderBestpayMapper.selectByExample(inOrderBestpayExample);
        if (agentOrderBestPays == null || agentOrderBestPays.size() == 0) {
            InOrderBestpay orderBestPay = new InOrderBestpay();
            copyAgentOrderBestPay(orderBestPay,bestPayScanTransaction);
            orderBestPay.setCreateTime(new Date());
            // Version is set only when inserting; an existing channel row keeps whatever version
            // it already has.
            orderBestPay.setVersion(selectVersion(bestPayScanTransaction.getPayOrderId().getId()));
            inOrderBestpayMapper.insertSelective(orderBestPay);
        }else {
            InOrderBestpay  orderBestPay = agentOrderBestPays.get(0);
            copyAgentOrderBestPay(orderBestPay,bestPayScanTransaction);
            inOrderBestpayMapper.updateByPrimaryKeySelective(orderBestPay);
        }
    }

    /**
     * Writes the opening state of a scan payment; no end time, upstream sequence or result status
     * is recorded yet, and those arrive through update.
     */
    @Override
    public void save(AbstractPayTransaction entity) {
        BestPayScanTransaction bestPayScanTransaction = (BestPayScanTransaction) entity;
        AgentOrderTransaction  orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(bestPayScanTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(bestPayScanTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte)bestPayScanTransaction.getPayEntry().value);
        orderTransaction.setType((byte)bestPayScanTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(bestPayScanTransaction.getAmount().getValue().doubleValue()));
        // Every new transaction starts as INITIAL regardless of the entity's own transaction
        // status.
        orderTransaction.setStatus((byte)PayTransaction.Status.INITIAL.getCode());
        agentOrderTransactionMapper.insertSelective(orderTransaction);
        
        
        // The channel row is created holding only the order id, timestamps and version; amount and
        // sequence fields are filled later by copyAgentOrderBestPay during update.
        InOrderBestpay  orderBestPay = new InOrderBestpay();
        orderBestPay.setCreateTime(new Date());
        orderBestPay.setUpdateTime(new Date());
        orderBestPay.setOrderId(bestPayScanTransaction.getPayOrderId().getId());;
        orderBestPay.setVersion(selectVersion(bestPayScanTransaction.getPayOrderId().getId()));
        inOrderBestpayMapper.insertSelective(orderBestPay);
    }
    
    /**
     * Copies order id, amount and request fields onto a channel row and refreshes its update time;
     * create time and version are left to the caller.
     */
    private void copyAgentOrderBestPay(InOrderBestpay orderBestPay, BestPayScanTransaction bestPayScanTransaction) {
        orderBestPay.setOrderId(bestPayScanTransaction.getPayOrderId().getId());;
        orderBestPay.setUpdateTime(new Date());
        // Stores the amount as the string form of the value itself, not through the double
        // conversion used for the transaction row.
        orderBestPay.setOrderAmt(bestPayScanTransaction.getAmount().getValue().toString());
        orderBestPay.setOrderReqTime(bestPayScanTransaction.getOrderReqTime());
        orderBestPay.setOrderReqTranSeq(bestPayScanTransaction.getOrderReqTranSeq());
        orderBestPay.setOrderSeq(bestPayScanTransaction.getOrderSeq());
        // The upstream sequence and transaction date are written only when a non-blank sequence is
        // present, so a blank or null value leaves any earlier sequence and date in place; the
        // date is the current day formatted as eight digits, year then month then day.
        if (StringUtils.isNotBlank(bestPayScanTransaction.getUpTranSeq())) {
            orderBestPay.setUpTranSeq(bestPayScanTransaction.getUpTranSeq());
            orderBestPay.setTranDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        }
    }
    
    /**
     * Copies order, channel, entry, type and amount onto a transaction row and stamps both update
     * time and end time with now, even while the payment is still in progress.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, BestPayScanTransaction bestPayScanTransaction) {
        orderTransaction.setOrderId(bestPayScanTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(bestPayScanTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte)bestPayScanTransaction.getPayEntry().value);
        orderTransaction.setType((byte)bestPayScanTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(bestPayScanTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setEndTime(new Date());
        
        // Maps the scan status code: A to EXECUTING, B to FINISHED, C to FAILED. A null or
        // unrecognised code leaves the status untouched, so an existing row keeps its previous
        // status and a new row gets no status here.
        if (bestPayScanTransaction.getTransStatus() != null) {
            if (bestPayScanTransaction.getTransStatus().equals(BestPayScanStatus.PAY_ING.code)) {
                orderTransaction.setStatus((byte)PayTransaction.Status.EXECUTING.getCode());
            }else if(bestPayScanTransaction.getTransStatus().equals(BestPayScanStatus.PAY_SUCCESS.code)) {
                orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
            }else if(bestPayScanTransaction.getTransStatus().equals(BestPayScanStatus.PAY_FAILED.code)) {
                orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
            }
        }
        
    }
    
    /**
     * Finds the pay order by id, then the BestPay signing rows for its merchant, and returns the
     * first row's version.
     */
    private String selectVersion(Long orderId) {
        InOrderPayWithBLOBs inOrderPayWithBLOBs = inOrderPayMapper.selectByPrimaryKey(orderId);
        InSignBestMerchantExample inSignBestMerchantExample = new InSignBestMerchantExample();
        inSignBestMerchantExample.createCriteria().andMerchantIdEqualTo(inOrderPayWithBLOBs.getMerchantId());
        List<InSignBestMerchant> inSignBestMerchants = inSignBestMerchantMapper.selectByExample(inSignBestMerchantExample);
        if (inSignBestMerchants != null && inSignBestMerchants.size() > 0) {
            return inSignBestMerchants.get(0).getVersion();
        }
        // Fallback when the merchant has no signing row or the mapper returns null.
        return "2.0";
    }
    
    /**
     * Status codes compared against the entity's transStatus string; only the code field is read
     * by this class.
     */
    public static enum BestPayScanStatus{
        
        PAY_ING("支付中","A"),
        PAY_SUCCESS("支付成功","B"),
        PAY_FAILED("支付失败","C");
        
        private String name;
        private String code;
        
        
        
        private BestPayScanStatus(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }
}
