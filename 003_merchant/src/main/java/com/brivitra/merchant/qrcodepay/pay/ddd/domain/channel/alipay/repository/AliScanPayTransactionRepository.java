/*
 * Stores an Alipay scan-pay transaction in two tables, both keyed by the pay order id: a general
 * order-transaction row written through AgentOrderTransactionMapper, and an Alipay detail row
 * holding the gateway's response fields, written through AutoOrderAliPayMapper. save inserts both
 * rows first: the transaction row gets status INITIAL, and the Alipay row gets only the order id
 * and timestamps. update later finds each row by order id and either inserts it or overwrites it
 * with the gateway result. Two private copy methods hold the field mapping that the insert and
 * overwrite branches share.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderAliPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliPayWithBLOBs;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderTransactionCriteria;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as the Spring bean named aliScanPayTransactionRepository. save and update cast their
 * argument to AliScanPayTransaction, so passing any other AbstractPayTransaction throws
 * ClassCastException.
 */
@Component("aliScanPayTransactionRepository")
public class AliScanPayTransactionRepository extends AbstractPayTransactionRepository {
    private static final Logger log = LoggerFactory.getLogger(AliScanPayTransactionRepository.class);

    /**
     * Reads and writes the order-transaction table. update filters it by order id and PAY type.
     */
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    /**
     * Reads and writes Alipay detail rows. These include BLOB columns such as the serialized JSON
     * lists.
     */
    @Autowired
    private AutoOrderAliPayMapper autoOrderAliPayMapper;

    /**
     * Returns null for every id, so no entity can be loaded through this repository.
     */
    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    /**
     * Upserts both rows for the transaction's order. The first row is handled fully before the
     * second, and the two writes are separate mapper calls.
     */
    @Override
    public void update(AbstractPayTransaction entity) {
        AliScanPayTransaction aliScanPayTransaction = (AliScanPayTransaction) entity;
        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // Matches on order id plus type PAY, so rows of other types for the same order are neither
        // read nor changed.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(aliScanPayTransaction.getPayOrderId().getId()).andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());

        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // A null or empty result means save never ran for this order, so a new row is inserted
        // with its own create time.
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, aliScanPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        } else {
            // If several PAY rows match, only the first one returned is updated.
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, aliScanPayTransaction);
            // The selective update writes only non-null properties, so any field the copy left
            // null keeps its stored value.
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }

        // Same upsert for the Alipay detail row. Here the match is on order id alone, with no type
        // filter.
        AutoOrderAliPayExample autoOrderAliPayExample = new AutoOrderAliPayExample();
        autoOrderAliPayExample.createCriteria().andOrderIdEqualTo(aliScanPayTransaction.getPayOrderId().getId());
        // Loads the BLOB columns as well, so the fetched row is complete before it is changed and
        // written back.
        List<AutoOrderAliPayWithBLOBs> autoOrderAliPayWithBLOBsList = autoOrderAliPayMapper.selectByExampleWithBLOBs(autoOrderAliPayExample);
        if (autoOrderAliPayWithBLOBsList == null || autoOrderAliPayWithBLOBsList.size() == 0) {
            AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs = new AutoOrderAliPayWithBLOBs();
            autoOrderAliPayWithBLOBs.setCreateTime(new Date());
            copyAgentOrderAliPay(autoOrderAliPayWithBLOBs, aliScanPayTransaction);
            autoOrderAliPayMapper.insertSelective(autoOrderAliPayWithBLOBs);
        } else {
            AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs = autoOrderAliPayWithBLOBsList.get(0);
            copyAgentOrderAliPay(autoOrderAliPayWithBLOBs, aliScanPayTransaction);
            autoOrderAliPayMapper.updateByPrimaryKeySelective(autoOrderAliPayWithBLOBs);
        }
    }

    /**
     * Inserts a fresh pair of rows without checking for existing ones. Calling save twice for one
     * order creates duplicates, and update would then only touch the first of each.
     */
    @Override
    public void save(AbstractPayTransaction entity) {
        AliScanPayTransaction aliScanPayTransaction = (AliScanPayTransaction) entity;
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setOrderId(aliScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(aliScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) aliScanPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) aliScanPayTransaction.getType().getCode());
        // The amount passes through double. BigDecimal.valueOf uses Double.toString, so a value of
        // 12.30 is stored as 12.3 with scale 1.
        orderTransaction.setAmount(BigDecimal.valueOf(aliScanPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // Starts as INITIAL. Only update moves it to FINISHED or FAILED.
        orderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        // The detail row carries only the order id and timestamps until update fills in the
        // gateway fields.
        AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs = new AutoOrderAliPayWithBLOBs();
        autoOrderAliPayWithBLOBs.setOrderId(aliScanPayTransaction.getPayOrderId().getId());
        autoOrderAliPayWithBLOBs.setCreateTime(new Date());
        autoOrderAliPayWithBLOBs.setUpdateTime(new Date());
        autoOrderAliPayMapper.insertSelective(autoOrderAliPayWithBLOBs);
    }

    /**
     * Called on both the insert and the update path. It stamps end time and update time with the
     * current moment on every call, so each update moves the end time forward.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, AliScanPayTransaction aliScanPayTransaction) {
        orderTransaction.setOrderId(aliScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(aliScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) aliScanPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte) aliScanPayTransaction.getType().getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(aliScanPayTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // Only the exact, case-sensitive string SUCCESS yields FINISHED. A null trade state, or
        // any other value, yields FAILED.
        if (aliScanPayTransaction.getTradeState() != null && aliScanPayTransaction.getTradeState().equals("SUCCESS")) {
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        } else {
            orderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
        }
    }

    /**
     * Maps gateway strings onto the detail row. Numeric strings become BigDecimal, lists become
     * JSON text, and gmtPayment becomes a Date.
     */
    private void copyAgentOrderAliPay(AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs, AliScanPayTransaction aliScanPayTransaction) {
        autoOrderAliPayWithBLOBs.setOrderId(aliScanPayTransaction.getPayOrderId().getId());
        autoOrderAliPayWithBLOBs.setTradeNo(aliScanPayTransaction.getTradeNo());
        autoOrderAliPayWithBLOBs.setBuyerLogonId(aliScanPayTransaction.getBuyerLogonId());
        // With a single argument, isNoneBlank is true only for a string that is non-null,
        // non-empty and not all whitespace. A blank amount leaves the field null, so an existing
        // value survives the selective update. new BigDecimal("12.30") keeps scale 2. A
        // non-numeric string throws NumberFormatException, which propagates out of update.
        if (StringUtils.isNoneBlank(aliScanPayTransaction.getTotalAmount())) {
            autoOrderAliPayWithBLOBs.setTotalAmount(new BigDecimal(aliScanPayTransaction.getTotalAmount()));
        }
        if (StringUtils.isNoneBlank(aliScanPayTransaction.getReceiptAmount())) {
            autoOrderAliPayWithBLOBs.setReceiptAmount(new BigDecimal(aliScanPayTransaction.getReceiptAmount()));
        }

        if (StringUtils.isNoneBlank(aliScanPayTransaction.getBuyerPayAmount())) {
            autoOrderAliPayWithBLOBs.setBuyerPayAmount(new BigDecimal(aliScanPayTransaction.getBuyerPayAmount()));
        }

        if (StringUtils.isNoneBlank(aliScanPayTransaction.getPointAmount())) {
            autoOrderAliPayWithBLOBs.setPointAmount(new BigDecimal(aliScanPayTransaction.getPointAmount()));
        }

        if (StringUtils.isNoneBlank(aliScanPayTransaction.getInvoiceAmount())) {
            autoOrderAliPayWithBLOBs.setInvoiceAmount(new BigDecimal(aliScanPayTransaction.getInvoiceAmount()));
        }

        if (StringUtils.isNoneBlank(aliScanPayTransaction.getCardBalance())) {
            autoOrderAliPayWithBLOBs.setCardBalance(new BigDecimal(aliScanPayTransaction.getCardBalance()));
        }

        autoOrderAliPayWithBLOBs.setStoreName(aliScanPayTransaction.getStoreName());
        autoOrderAliPayWithBLOBs.setBuyerUserId(aliScanPayTransaction.getBuyerUserId());
        autoOrderAliPayWithBLOBs.setUpdateTime(new Date());
        // fastjson serializes each list to a JSON string for its text column. A null list leaves
        // the column unset rather than writing the text null.
        if (aliScanPayTransaction.getDiscountGoodsDetail() != null) {
            autoOrderAliPayWithBLOBs.setDiscountGoodsDetail(JSON.toJSONString(aliScanPayTransaction.getDiscountGoodsDetail()));
        }
        if (aliScanPayTransaction.getFundBillList() != null) {
            autoOrderAliPayWithBLOBs.setFundBillList(JSON.toJSONString(aliScanPayTransaction.getFundBillList()));
        }

        // The transaction's isv id is stored in the AliIsvId column. The plain string fields below
        // are copied as they are, nulls included, and the selective update then skips the nulls.
        autoOrderAliPayWithBLOBs.setAliIsvId(aliScanPayTransaction.getIsvId());
        autoOrderAliPayWithBLOBs.setTradeStatus(aliScanPayTransaction.getTradeStatus());
        autoOrderAliPayWithBLOBs.setTransCurrency(aliScanPayTransaction.getTransCurrency());
        autoOrderAliPayWithBLOBs.setSettleCurrency(aliScanPayTransaction.getSettleCurrency());
        autoOrderAliPayWithBLOBs.setPayCurrency(aliScanPayTransaction.getPayCurrency());

        if (StringUtils.isNoneBlank(aliScanPayTransaction.getSettleAmount())) {
            autoOrderAliPayWithBLOBs.setSettleAmount(new BigDecimal(aliScanPayTransaction.getSettleAmount()));
        }
        if (StringUtils.isNoneBlank(aliScanPayTransaction.getPayAmount())) {
            autoOrderAliPayWithBLOBs.setPayAmount(new BigDecimal(aliScanPayTransaction.getPayAmount()));
        }
        if (StringUtils.isNoneBlank(aliScanPayTransaction.getSettleTransRate())) {
            autoOrderAliPayWithBLOBs.setSettleTransRate(new BigDecimal(aliScanPayTransaction.getSettleTransRate()));
        }
        if (StringUtils.isNoneBlank(aliScanPayTransaction.getTransPayRate())) {
            autoOrderAliPayWithBLOBs.setTransPayRate(new BigDecimal(aliScanPayTransaction.getTransPayRate()));
        }
        if (StringUtils.isNoneBlank(aliScanPayTransaction.getChargeAmount())) {
            autoOrderAliPayWithBLOBs.setChargeAmount(new BigDecimal(aliScanPayTransaction.getChargeAmount()));
        }
        if (StringUtils.isNoneBlank(aliScanPayTransaction.getMdiscountAmount())) {
            autoOrderAliPayWithBLOBs.setMdiscountAmount(new BigDecimal(aliScanPayTransaction.getMdiscountAmount()));
        }
        // The getter AliDiscountAmount feeds the column DiscountAmount. The names differ on
        // purpose, so keep this pairing when renaming either side.
        if (StringUtils.isNoneBlank(aliScanPayTransaction.getAliDiscountAmount())) {
            autoOrderAliPayWithBLOBs.setDiscountAmount(new BigDecimal(aliScanPayTransaction.getAliDiscountAmount()));
        }

        // Expects the yyyy-MM-dd HH:mm:ss pattern. A string in any other shape fails to parse; the
        // failure is only logged, and gmtPayment stays unset while the rest of the update
        // continues.
        if (StringUtils.isNoneBlank(aliScanPayTransaction.getGmtPayment())) {
            try {
                autoOrderAliPayWithBLOBs.setGmtPayment(DateUtils.parseDate(aliScanPayTransaction.getGmtPayment(), "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                log.warn("时间解析异常", e);
            }
        }
        // SendPayDate is copied directly, without the parsing that gmtPayment gets.
        autoOrderAliPayWithBLOBs.setSendPayDate(aliScanPayTransaction.getSendPayDate());
        autoOrderAliPayWithBLOBs.setStoreId(aliScanPayTransaction.getStoreId());
        autoOrderAliPayWithBLOBs.setTerminalId(aliScanPayTransaction.getTerminalId());
        // Serialized the same way as the two lists above and skipped when null.
        if (aliScanPayTransaction.getVoucherDetailList() != null) {
            autoOrderAliPayWithBLOBs.setVoucherDetailList(JSON.toJSONString(aliScanPayTransaction.getVoucherDetailList()));
        }
        // The remaining fields are copied as plain values. A null overwrites nothing under the
        // selective update.
        autoOrderAliPayWithBLOBs.setChargeFlags(aliScanPayTransaction.getChargeFlags());
        autoOrderAliPayWithBLOBs.setBusinessParams(aliScanPayTransaction.getBusinessParams());
        autoOrderAliPayWithBLOBs.setSettlementId(aliScanPayTransaction.getSettlementId());
        autoOrderAliPayWithBLOBs.setAuthTradePayMode(aliScanPayTransaction.getAuthTradePayMode());
        autoOrderAliPayWithBLOBs.setBuyerUserType(aliScanPayTransaction.getBuyerUserType());
    }
}
