/*
 * Persists the result of an Alipay order refresh into the order-Alipay table, keeping it keyed by
 * pay order id. update takes an AliRefreshTransaction and looks for a stored row with that order
 * id. It inserts a new row when none exists, or else updates the first match. copyAgentOrderAliPay
 * fills the row from the transaction: it turns amount strings into BigDecimal, the payment time
 * string into a Date, and list fields into JSON text.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderAliPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliPayWithBLOBs;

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
 * Registered under this bean name so callers can fetch it by name.
 */
@Component("aliRefreshTransactionRepository")
public class AliRefreshTransactionRepository extends AbstractPayTransactionRepository {

    private static final Logger log = LoggerFactory.getLogger(AliRefreshTransactionRepository.class);

    /**
     * The mapper follows the MyBatis Generator style: Example criteria for queries and selective
     * insert and update calls.
     */
    @Autowired
    private AutoOrderAliPayMapper autoOrderAliPayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void save(AbstractPayTransaction entity) {

    }

    @Override
    public void update(AbstractPayTransaction entity) {
            // The entity must be an AliRefreshTransaction; any other subtype makes this cast throw
            // ClassCastException.
            AliRefreshTransaction aliRefreshTransaction = (AliRefreshTransaction) entity;

            AutoOrderAliPayExample autoOrderAliPayExample = new AutoOrderAliPayExample();

            // Rows are matched only on the pay order id, which is the key that the copy step
            // writes back.
            autoOrderAliPayExample.createCriteria().andOrderIdEqualTo(aliRefreshTransaction.getPayOrderId().getId());

            // The WithBLOBs select also loads the large text columns, so the JSON list fields come
            // back with the rest of the row.
            List<AutoOrderAliPayWithBLOBs> autoOrderAliPayWithBLOBsList = autoOrderAliPayMapper.selectByExampleWithBLOBs(autoOrderAliPayExample);
            // A null or empty result both take the insert path.
            if(autoOrderAliPayWithBLOBsList==null || autoOrderAliPayWithBLOBsList.size()==0){
                AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs = new AutoOrderAliPayWithBLOBs();
                this.copyAgentOrderAliPay(autoOrderAliPayWithBLOBs,aliRefreshTransaction);

                // Create time is set only on insert, so later refreshes keep the original value.
                autoOrderAliPayWithBLOBs.setCreateTime(new Date());
               // A selective insert skips null properties, so fields the transaction left null
               // fall back to the column defaults.
               this.autoOrderAliPayMapper.insertSelective(autoOrderAliPayWithBLOBs);
            }else{
                // When several rows share the order id, only the first returned is updated.
                AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs = autoOrderAliPayWithBLOBsList.get(0);
                this.copyAgentOrderAliPay(autoOrderAliPayWithBLOBs,aliRefreshTransaction);

                // A selective update writes only non-null properties, so a null or blank value
                // from the transaction leaves the stored column as it was.
                this.autoOrderAliPayMapper.updateByPrimaryKeySelective(autoOrderAliPayWithBLOBs);
            }

    }

    /**
     * Copies the transaction onto the row in place. It only sets properties and never clears them,
     * so values already on a loaded row survive wherever the transaction has nothing to give.
     */
    private void copyAgentOrderAliPay(AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs , AliRefreshTransaction aliRefreshTransaction){
        autoOrderAliPayWithBLOBs.setOrderId(aliRefreshTransaction.getPayOrderId().getId());
        autoOrderAliPayWithBLOBs.setTradeNo(aliRefreshTransaction.getTradeNo());
        autoOrderAliPayWithBLOBs.setBuyerLogonId(aliRefreshTransaction.getBuyerLogonId());
        // Amount strings are parsed only when non-blank. For example, "12.50" becomes BigDecimal
        // 12.50, while null or "" leaves the property alone. A non-numeric string throws
        // NumberFormatException out of update, before any write happens.
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getTotalAmount())){
            autoOrderAliPayWithBLOBs.setTotalAmount(new BigDecimal(aliRefreshTransaction.getTotalAmount()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getReceiptAmount())) {
            autoOrderAliPayWithBLOBs.setReceiptAmount(new BigDecimal(aliRefreshTransaction.getReceiptAmount()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getBuyerPayAmount())) {
            autoOrderAliPayWithBLOBs.setBuyerPayAmount(new BigDecimal(aliRefreshTransaction.getBuyerPayAmount()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getPointAmount())) {
            autoOrderAliPayWithBLOBs.setPointAmount(new BigDecimal(aliRefreshTransaction.getPointAmount()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getInvoiceAmount())) {
            autoOrderAliPayWithBLOBs.setInvoiceAmount(new BigDecimal(aliRefreshTransaction.getInvoiceAmount()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getCardBalance())) {
            autoOrderAliPayWithBLOBs.setCardBalance(new BigDecimal(aliRefreshTransaction.getCardBalance()));
        }
        autoOrderAliPayWithBLOBs.setStoreName(aliRefreshTransaction.getStoreName());
        autoOrderAliPayWithBLOBs.setBuyerUserId(aliRefreshTransaction.getBuyerUserId());
        // Update time is refreshed on every copy, on both the insert and update paths.
        autoOrderAliPayWithBLOBs.setUpdateTime(new Date());
        // List-valued fields are stored as fastjson text, and only when present, so a null list
        // never replaces stored JSON.
        if(aliRefreshTransaction.getDiscountGoodsDetail()!=null){
            autoOrderAliPayWithBLOBs.setDiscountGoodsDetail(JSON.toJSONString(aliRefreshTransaction.getDiscountGoodsDetail()));
        }
        if(aliRefreshTransaction.getFundBillList() != null) {
            autoOrderAliPayWithBLOBs.setFundBillList(JSON.toJSONString(aliRefreshTransaction.getFundBillList()));
        }
        // The transaction's isvId is stored in the aliIsvId column.
        autoOrderAliPayWithBLOBs.setAliIsvId(aliRefreshTransaction.getIsvId());
        autoOrderAliPayWithBLOBs.setTradeStatus(aliRefreshTransaction.getTradeStatus());
        autoOrderAliPayWithBLOBs.setTransCurrency(aliRefreshTransaction.getTransCurrency());
        autoOrderAliPayWithBLOBs.setSettleCurrency(aliRefreshTransaction.getSettleCurrency());
        autoOrderAliPayWithBLOBs.setPayCurrency(aliRefreshTransaction.getPayCurrency());
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getSettleAmount())) {
            autoOrderAliPayWithBLOBs.setSettleAmount(new BigDecimal(aliRefreshTransaction.getSettleAmount()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getPayAmount())) {
            autoOrderAliPayWithBLOBs.setPayAmount(new BigDecimal(aliRefreshTransaction.getPayAmount()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getSettleTransRate())) {
            autoOrderAliPayWithBLOBs.setSettleTransRate(new BigDecimal(aliRefreshTransaction.getSettleTransRate()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getTransPayRate())) {
            autoOrderAliPayWithBLOBs.setTransPayRate(new BigDecimal(aliRefreshTransaction.getTransPayRate()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getChargeAmount())) {
            autoOrderAliPayWithBLOBs.setChargeAmount(new BigDecimal(aliRefreshTransaction.getChargeAmount()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getMdiscountAmount())) {
            autoOrderAliPayWithBLOBs.setMdiscountAmount(new BigDecimal(aliRefreshTransaction.getMdiscountAmount()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getAliDiscountAmount())) {
            // The Alipay discount amount goes to the discountAmount column, separate from
            // mdiscountAmount above.
            autoOrderAliPayWithBLOBs.setDiscountAmount(new BigDecimal(aliRefreshTransaction.getAliDiscountAmount()));
        }
        if(StringUtils.isNoneBlank(aliRefreshTransaction.getGmtPayment())) {
            try {
                // The payment time must match yyyy-MM-dd HH:mm:ss. A string in any other format is
                // logged as a warning and leaves gmtPayment unset, rather than failing the whole
                // save.
                autoOrderAliPayWithBLOBs.setGmtPayment(DateUtils.parseDate(aliRefreshTransaction.getGmtPayment(), "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                log.warn("时间解析异常", e);
            }
        }
        // Unlike gmtPayment, sendPayDate is copied as is with no parsing.
        autoOrderAliPayWithBLOBs.setSendPayDate(aliRefreshTransaction.getSendPayDate());
        autoOrderAliPayWithBLOBs.setStoreId(aliRefreshTransaction.getStoreId());
        autoOrderAliPayWithBLOBs.setTerminalId(aliRefreshTransaction.getTerminalId());
        if(aliRefreshTransaction.getVoucherDetailList()!=null){
            autoOrderAliPayWithBLOBs.setVoucherDetailList(JSON.toJSONString(aliRefreshTransaction.getVoucherDetailList()));
        }

        // The remaining string fields are copied directly; null ones are skipped by the selective
        // mapper calls.
        autoOrderAliPayWithBLOBs.setChargeFlags(aliRefreshTransaction.getChargeFlags());
        autoOrderAliPayWithBLOBs.setBusinessParams(aliRefreshTransaction.getBusinessParams());
        autoOrderAliPayWithBLOBs.setSettlementId(aliRefreshTransaction.getSettlementId());
        autoOrderAliPayWithBLOBs.setAuthTradePayMode(aliRefreshTransaction.getAuthTradePayMode());
        autoOrderAliPayWithBLOBs.setBuyerUserType(aliRefreshTransaction.getBuyerUserType());
    }
}
