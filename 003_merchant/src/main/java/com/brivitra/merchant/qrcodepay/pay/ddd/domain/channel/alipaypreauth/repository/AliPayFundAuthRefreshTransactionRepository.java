/*
 * Writes the outcome of an Alipay fund-authorization refresh into the Alipay order detail table,
 * keyed by the pay order id. update looks up the rows stored for that order id. If there are none,
 * it fills a new row and inserts it with a creation time; otherwise it overwrites the first match
 * and updates it by primary key. Both paths fill the row through copyAgentOrderAliPay. Of the
 * three repository operations, only update touches the mapper.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.AliPayFundAuthRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.partner.platform.dao.InOrderAliPayMapper;
import com.brivitra.partner.platform.model.InOrderAliPayExample;
import com.brivitra.partner.platform.model.InOrderAliPayWithBLOBs;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The explicit bean name lets this implementation be injected by name alongside other
 * AbstractPayTransactionRepository beans.
 */
@Component("aliPayFundAuthRefreshTransactionRepository")
public class AliPayFundAuthRefreshTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * Reads and writes the Alipay order detail rows for update.
     */
    @Autowired
    private InOrderAliPayMapper inOrderAliPayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {
        // The cast requires an AliPayFundAuthRefreshTransaction; any other subtype throws
        // ClassCastException here.
        AliPayFundAuthRefreshTransaction aliPayFundAuthRefreshTransaction = (AliPayFundAuthRefreshTransaction) abstractPayTransaction;

        // The query filters on order id alone, so it returns every detail row already stored for
        // this pay order.
        InOrderAliPayExample agentOrderAliPayCriteria = new InOrderAliPayExample();
        agentOrderAliPayCriteria.createCriteria()
                .andOrderIdEqualTo(aliPayFundAuthRefreshTransaction.getPayOrderId().getId());
        List<InOrderAliPayWithBLOBs> agentOrderAliPayWithBLOBss = inOrderAliPayMapper
                .selectByExampleWithBLOBs(agentOrderAliPayCriteria);
        // A null or empty result means no row exists yet, so a new one is inserted. createTime is
        // set only on this path, so an existing row keeps its first creation time.
        if (agentOrderAliPayWithBLOBss == null || agentOrderAliPayWithBLOBss.size() == 0) {
            InOrderAliPayWithBLOBs agentOrderAliPayWithBLOBs = new InOrderAliPayWithBLOBs();

            copyAgentOrderAliPay(agentOrderAliPayWithBLOBs, aliPayFundAuthRefreshTransaction);

            agentOrderAliPayWithBLOBs.setCreateTime(new Date());
            // insertSelective writes only the non-null fields, so amounts the transaction lacks
            // stay at the column defaults.
            inOrderAliPayMapper.insertSelective(agentOrderAliPayWithBLOBs);
        } else {
            // If several rows match, only the first in the mapper's result order is overwritten.
            InOrderAliPayWithBLOBs agentOrderAliPayWithBLOBs = agentOrderAliPayWithBLOBss.get(0);

            copyAgentOrderAliPay(agentOrderAliPayWithBLOBs, aliPayFundAuthRefreshTransaction);

            // The fetched row already carries its primary key. The selective update skips null
            // fields, so a trade number or amount the transaction lacks keeps its stored value
            // instead of being cleared.
            inOrderAliPayMapper.updateByPrimaryKeySelective(agentOrderAliPayWithBLOBs);
        }
    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {

    }

    /**
     * Copies transaction fields onto the row for both the insert and the update path. updateTime
     * is refreshed on every call.
     */
    private void copyAgentOrderAliPay(InOrderAliPayWithBLOBs agentOrderAliPayWithBLOBs,
            AliPayFundAuthRefreshTransaction aliPayFundAuthRefreshTransaction) {
        agentOrderAliPayWithBLOBs.setOrderId(aliPayFundAuthRefreshTransaction.getPayOrderId().getId());
        agentOrderAliPayWithBLOBs.setTradeNo(aliPayFundAuthRefreshTransaction.getTradeNo());
        agentOrderAliPayWithBLOBs.setBuyerLogonId(aliPayFundAuthRefreshTransaction.getBuyerLogonId());
        // Each amount is wrapped in a BigDecimal only when present, because constructing a
        // BigDecimal from null throws NullPointerException.
        if (aliPayFundAuthRefreshTransaction.getTotalAmount() != null) {
            agentOrderAliPayWithBLOBs.setTotalAmount(new BigDecimal(aliPayFundAuthRefreshTransaction.getTotalAmount()));
        }
        if (aliPayFundAuthRefreshTransaction.getReceiptAmount() != null) {
            agentOrderAliPayWithBLOBs.setReceiptAmount(new BigDecimal(aliPayFundAuthRefreshTransaction.getReceiptAmount()));
        }
        if (aliPayFundAuthRefreshTransaction.getBuyerPayAmount() != null) {
            agentOrderAliPayWithBLOBs.setBuyerPayAmount(new BigDecimal(aliPayFundAuthRefreshTransaction.getBuyerPayAmount()));
        }
        if (aliPayFundAuthRefreshTransaction.getPointAmount() != null) {
            agentOrderAliPayWithBLOBs.setPointAmount(new BigDecimal(aliPayFundAuthRefreshTransaction.getPointAmount()));
        }
        if (aliPayFundAuthRefreshTransaction.getInvoiceAmount() != null) {
            agentOrderAliPayWithBLOBs.setInvoiceAmount(new BigDecimal(aliPayFundAuthRefreshTransaction.getInvoiceAmount()));
        }
        agentOrderAliPayWithBLOBs.setStoreName(aliPayFundAuthRefreshTransaction.getStoreName());
        agentOrderAliPayWithBLOBs.setBuyerUserId(aliPayFundAuthRefreshTransaction.getBuyerUserId());
        agentOrderAliPayWithBLOBs.setUpdateTime(new Date());
        // The discount goods detail and fund bill list are stored as JSON text produced by
        // fastjson.
        agentOrderAliPayWithBLOBs
                .setDiscountGoodsDetail(JSON.toJSONString(aliPayFundAuthRefreshTransaction.getDiscountGoodsDetail()));
        agentOrderAliPayWithBLOBs.setFundBillList(JSON.toJSONString(aliPayFundAuthRefreshTransaction.getFundBillList()));
    }
}
