/*
 * Records an Alipay fund-authorization refund as three linked rows. save loads the original pay
 * order to get the channel, entry, merchant and store. It then inserts an order transaction row, a
 * refund row pointing at that transaction's id, and an Alipay refund detail row pointing at the
 * refund's id. The order is fixed because each row needs the generated id of the row before it,
 * which the mapper must fill in on insert. A trade state of "SUCCESS" marks both the transaction
 * and the refund as successful; any other or missing state marks them failed.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.AliPayFundAuthRefundTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refundment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivinia.partner.platform.dao.AgentOrderAliRefundMapper;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderRefundMapper;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderAliRefund;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentOrderRefund;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The explicit bean name lets this implementation be injected by name alongside the other
 * transaction repositories.
 */
@Component("aliPayFundAuthRefundTransactionRepository")
public class AliPayFundAuthRefundTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * Source of the original pay order, whose channel, entry, merchant and store are copied onto
     * the new rows.
     */
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;

    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Autowired
    private AgentOrderRefundMapper agentOrderRefundMapper;

    @Autowired
    private AgentOrderAliRefundMapper agentOrderAliRefundMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {

    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {
        // The cast requires an AliPayFundAuthRefundTransaction; any other subtype throws
        // ClassCastException.
        AliPayFundAuthRefundTransaction aliPayFundAuthRefundTransaction = (AliPayFundAuthRefundTransaction) abstractPayTransaction;
        // The pay order is looked up by the same id that becomes orderId on both new rows.
        AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper
        		.selectByPrimaryKey(aliPayFundAuthRefundTransaction.getPayOrderId().getId());

        
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setOrderId(aliPayFundAuthRefundTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId((long) agentOrderPayWithBLOBs.getPayChannelId().intValue());
        orderTransaction.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        // The type and status codes go into byte columns, so they are narrowed by cast.
        orderTransaction.setType((byte) aliPayFundAuthRefundTransaction.getType().getCode());
        // BigDecimal.valueOf(double) goes through the double's shortest decimal string, so 0.1 is
        // stored as 0.1 rather than its long binary expansion.
        orderTransaction.setAmount(BigDecimal.valueOf(aliPayFundAuthRefundTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // Only the exact string "SUCCESS" counts as success; null, other casing or any other state
        // gives FAILED. The null check comes first so equals is never called on null.
        if (aliPayFundAuthRefundTransaction.getTradeState() != null
                && aliPayFundAuthRefundTransaction.getTradeState().equals("SUCCESS")) {
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        } else {
            orderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
        }
        // The refund row below reads orderTransaction.getId(), so this insert must write the
        // generated key back onto the object.
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        AgentOrderRefund agentOrderRefund = new AgentOrderRefund();
        agentOrderRefund.setOrderId(aliPayFundAuthRefundTransaction.getPayOrderId().getId());
        agentOrderRefund.setOrderTranscationId(orderTransaction.getId());
        agentOrderRefund.setMerchantId(agentOrderPayWithBLOBs.getMerchantId());
        // getOperatorInfo must be non-null here, or save fails after the transaction row is
        // already inserted.
        agentOrderRefund.setMerchantUserId(aliPayFundAuthRefundTransaction.getOperatorInfo().getMerchantUserId());
        agentOrderRefund.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        agentOrderRefund.setStoreId(agentOrderPayWithBLOBs.getStoreId());
        agentOrderRefund.setRefundAmount(BigDecimal.valueOf(aliPayFundAuthRefundTransaction.getAmount().getValue().doubleValue()));
        agentOrderRefund.setRefundOrderNumber(aliPayFundAuthRefundTransaction.getOutOrderRefundNum());
        agentOrderRefund.setCreateTime(new Date());
        agentOrderRefund.setUpdateTime(new Date());
        // The same success rule as the transaction status. refundTime is set only on success, so a
        // failed refund keeps no refund time.
        if (aliPayFundAuthRefundTransaction.getTradeState() != null
                && aliPayFundAuthRefundTransaction.getTradeState().equals("SUCCESS")) {
            agentOrderRefund.setStatus((byte) Refundment.Status.SUCCESS.getCode());
            agentOrderRefund.setRefundTime(new Date());
        } else {
            agentOrderRefund.setStatus((byte) Refundment.Status.FAILED.getCode());
        }
        // The real refund amount is stored here as settlementRefundFee and again on the detail row
        // as sendBackFee.
        agentOrderRefund.setSettlementRefundFee(aliPayFundAuthRefundTransaction.getRealRefundAmount());
        // A plain insert writes every column, nulls included, unlike the selective inserts around
        // it. The refund id it produces links the detail row.
        agentOrderRefundMapper.insert(agentOrderRefund);

        AgentOrderAliRefund agentOrderAliRefund = new AgentOrderAliRefund();
        agentOrderAliRefund.setOrderRefundId(agentOrderRefund.getId());
        // tradeNo on the detail row takes the transaction's out-order pay number.
        agentOrderAliRefund.setTradeNo(aliPayFundAuthRefundTransaction.getOutOrderPayNum());
        agentOrderAliRefund.setBuyerLogonId(aliPayFundAuthRefundTransaction.getPayerLogonId());
        // A fundChange byte of 0 maps to "N" and any other value to "Y"; for example, 1 gives "Y".
        agentOrderAliRefund
                .setFundChange(aliPayFundAuthRefundTransaction.getFundChange().byteValue() == ((byte) 0) ? "N" : "Y");
        agentOrderAliRefund.setStoreName(aliPayFundAuthRefundTransaction.getStoreName());
        agentOrderAliRefund.setBuyerUserId(aliPayFundAuthRefundTransaction.getPayerUserId());
        agentOrderAliRefund.setSendBackFee(aliPayFundAuthRefundTransaction.getRealRefundAmount());
        agentOrderAliRefund.setCreateTime(new Date());
        agentOrderAliRefund.setUpdateTime(new Date());
        agentOrderAliRefund.setRefundDetailItemList(agentOrderAliRefund.getBuyerLogonId());
        // The last insert completes the chain of transaction, refund and Alipay detail rows.
        agentOrderAliRefundMapper.insertSelective(agentOrderAliRefund);

    }
}
