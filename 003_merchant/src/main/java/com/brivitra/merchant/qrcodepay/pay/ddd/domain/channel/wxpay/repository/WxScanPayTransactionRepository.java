/*
 * Persists scan-pay transactions into two tables keyed by pay order id: an agent order transaction
 * row of type PAY, and a channel detail row holding the fields returned for the payment. save runs
 * first and inserts both rows, with status INITIAL and only the order id and timestamps on the
 * detail row. update later looks each row up by order id and either inserts it or overwrites it
 * with the transaction's current fields, deriving FINISHED or FAILED from the trade state. Both
 * methods share the two injected mappers and cast the entity to WxScanPayTransaction.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderWxPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPayWithBLOBs;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderTransactionCriteria;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("wxScanPayTransactionRepository")
public class WxScanPayTransactionRepository extends AbstractPayTransactionRepository {


    /**
     * Mapper for the channel detail rows; both write paths look them up by order id only.
     */
    @Autowired
    private AutoOrderWxPayMapper autoOrderWxPayMapper;
    /**
     * Mapper for the agent order transaction rows, which hold status, amount and pay entry per
     * order.
     */
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {

        // Any other subtype of AbstractPayTransaction makes this cast throw ClassCastException.
        WxScanPayTransaction wxScanPayTransaction = (WxScanPayTransaction) entity;

        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // The lookup matches this order's rows of type PAY only, so rows of other types for the
        // same order are never picked up here; codes are narrowed to byte to fit the column.
        agentOrderTransactionCriteria.createCriteria()
                .andOrderIdEqualTo(wxScanPayTransaction.getPayOrderId().getId())
                .andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions = agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
        // If no row is found, for example when save was never called for this order, one is
        // inserted with a creation time; otherwise the found row is overwritten.
        if (agentOrderTransactions == null || agentOrderTransactions.size() == 0) {
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            orderTransaction.setCreateTime(new Date());
            copyAgentOrderTransaction(orderTransaction, wxScanPayTransaction);
            agentOrderTransactionMapper.insertSelective(orderTransaction);
        } else {
            // Only the first match is written; any further rows for the same order and type stay
            // as they were.
            AgentOrderTransaction orderTransaction = agentOrderTransactions.get(0);
            copyAgentOrderTransaction(orderTransaction, wxScanPayTransaction);
            agentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
        }

        // The detail row is upserted the same way, matched by order id alone.
        AutoOrderWxPayExample autoOrderWxPayExample = new AutoOrderWxPayExample();
        autoOrderWxPayExample.createCriteria()
                .andOrderIdEqualTo(wxScanPayTransaction.getPayOrderId().getId());
        List<AutoOrderWxPayWithBLOBs> autoOrderWxPayWithList = autoOrderWxPayMapper.selectByExampleWithBLOBs(autoOrderWxPayExample);
        if(autoOrderWxPayWithList == null || autoOrderWxPayWithList.size() == 0) {
            AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOB = new AutoOrderWxPayWithBLOBs();
            autoOrderWxPayWithBLOB.setCreateTime(new Date());
            copyAgentOrderWXPay(autoOrderWxPayWithBLOB,wxScanPayTransaction);
            autoOrderWxPayMapper.insertSelective(autoOrderWxPayWithBLOB);
        } else {
            AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOB = autoOrderWxPayWithList.get(0);
            copyAgentOrderWXPay(autoOrderWxPayWithBLOB,wxScanPayTransaction);
            autoOrderWxPayMapper.updateByPrimaryKeySelective(autoOrderWxPayWithBLOB);
        }
    }

    @Override
    public void save(AbstractPayTransaction entity) {
        // Same cast as in update.
        WxScanPayTransaction wxScanPayTransaction = (WxScanPayTransaction)entity;
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setOrderId(wxScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(wxScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte)wxScanPayTransaction.getPayEntry().value);
        // A null amount leaves the column unset on insert instead of throwing.
        if(wxScanPayTransaction.getAmount() != null){
            // The amount goes through double, so BigDecimal.valueOf uses the double's shortest
            // decimal form, e.g. 12.34 stays 12.34.
            orderTransaction.setAmount(java.math.BigDecimal.valueOf(wxScanPayTransaction.getAmount().getValue().doubleValue()));
        }
        orderTransaction.setType((byte)wxScanPayTransaction.getType().getCode());
        // New rows always start INITIAL whatever status the entity carries; update later moves
        // them to FINISHED or FAILED.
        orderTransaction.setStatus((byte)PayTransaction.Status.INITIAL.getCode());
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        // The detail row starts with just the order id so that update can later find it by order
        // id and fill in the response fields.
        AutoOrderWxPayWithBLOBs autoOrderWxPay = new AutoOrderWxPayWithBLOBs();
        autoOrderWxPay.setCreateTime(new Date());
        autoOrderWxPay.setUpdateTime(new Date());
        autoOrderWxPay.setOrderId(wxScanPayTransaction.getPayOrderId().getId());
        autoOrderWxPayMapper.insertSelective(autoOrderWxPay);
    }

    /*
        关于微信支付，所有字段都要保存
     */
    private void copyAgentOrderWXPay(AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOB, WxScanPayTransaction wxScanPayTransaction) {
        // Copies every response field of the transaction onto the detail row; the amount, fee,
        // settlement and coupon-count setters are the only ones guarded and are skipped when the
        // source value is null or blank.
        autoOrderWxPayWithBLOB.setOrderId(wxScanPayTransaction.getPayOrderId().getId());
        autoOrderWxPayWithBLOB.setTransactionId(wxScanPayTransaction.getTransactionId());
        autoOrderWxPayWithBLOB.setReturnMsg(wxScanPayTransaction.getReturnMsg());
        autoOrderWxPayWithBLOB.setOpenid(wxScanPayTransaction.getOpenid());
        autoOrderWxPayWithBLOB.setIsSubscribe(wxScanPayTransaction.getIsSubscribe());
        autoOrderWxPayWithBLOB.setSubOpenid(wxScanPayTransaction.getSubOpenid());
        autoOrderWxPayWithBLOB.setSubIsSubscribe(wxScanPayTransaction.getSubIsSubscribe());
        autoOrderWxPayWithBLOB.setBankType(wxScanPayTransaction.getBankType());
        autoOrderWxPayWithBLOB.setFeeType(wxScanPayTransaction.getFeeType());
        autoOrderWxPayWithBLOB.setCashFeeType(wxScanPayTransaction.getCashFeeType());
        if(wxScanPayTransaction.getTotalAmount() != null){
            // Converted through double in the same way as the transaction amount.
            autoOrderWxPayWithBLOB.setTotalAmount(BigDecimal.valueOf(wxScanPayTransaction.getTotalAmount().getValue().doubleValue()));
        }
        if(wxScanPayTransaction.getCashFee() != null){
            autoOrderWxPayWithBLOB.setCashFee(wxScanPayTransaction.getCashFee());
        }
        if(wxScanPayTransaction.getCouponFee() != null){
            autoOrderWxPayWithBLOB.setCouponFee(wxScanPayTransaction.getCouponFee());
        }
        // The update time is refreshed on every copy, whether the row is being inserted or
        // updated.
        autoOrderWxPayWithBLOB.setUpdateTime(new Date());
        autoOrderWxPayWithBLOB.setWxIsvId(wxScanPayTransaction.getIsvId());
        autoOrderWxPayWithBLOB.setPromotionDetail(wxScanPayTransaction.getPromotionDetail());
        autoOrderWxPayWithBLOB.setAppid(wxScanPayTransaction.getAppid());
        autoOrderWxPayWithBLOB.setSubAppid(wxScanPayTransaction.getSubAppid());
        autoOrderWxPayWithBLOB.setMchId(wxScanPayTransaction.getMchId());
        autoOrderWxPayWithBLOB.setSubMchId(wxScanPayTransaction.getSubMchId());
        autoOrderWxPayWithBLOB.setDeviceInfo(wxScanPayTransaction.getDeviceInfo());
        autoOrderWxPayWithBLOB.setTransactionId(wxScanPayTransaction.getTransactionId());
        autoOrderWxPayWithBLOB.setAttach(wxScanPayTransaction.getAttach());
        autoOrderWxPayWithBLOB.setTimeEnd(wxScanPayTransaction.getTimeEnd());
        // The blank check is made on the raw settlement fee string, while the value stored comes
        // from getSettlementTotalAmount.
        if (StringUtils.isNotBlank(wxScanPayTransaction.getSettlementTotalFee())) {
            autoOrderWxPayWithBLOB.setSettlementTotalFee(wxScanPayTransaction.getSettlementTotalAmount());
        }
        autoOrderWxPayWithBLOB.setDetail(wxScanPayTransaction.getDetail());
        // Blank or null counts are skipped; a count like "3" is stored as 3, while a non-integer
        // string such as "2.0" makes parseInt throw NumberFormatException.
        if (StringUtils.isNotBlank(wxScanPayTransaction.getCouponCount())) {
            autoOrderWxPayWithBLOB.setCouponCount(Integer.parseInt(wxScanPayTransaction.getCouponCount()));
        }
        autoOrderWxPayWithBLOB.setTradeStateDesc(wxScanPayTransaction.getTradeStateDesc());
        autoOrderWxPayWithBLOB.setVersion(wxScanPayTransaction.getVersion());
        autoOrderWxPayWithBLOB.setCouponData(wxScanPayTransaction.getCouponData());
    }

    /**
     * Unlike save, there is no null check on the amount here, so the transaction must carry a
     * non-null amount when update is called.
     */
    private void copyAgentOrderTransaction(AgentOrderTransaction orderTransaction, WxScanPayTransaction wxScanPayTransaction) {
        orderTransaction.setOrderId(wxScanPayTransaction.getPayOrderId().getId());
        orderTransaction.setPayChannelId(wxScanPayTransaction.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte)wxScanPayTransaction.getPayEntry().value);
        orderTransaction.setType((byte)wxScanPayTransaction.getType().getCode());
        orderTransaction.setAmount(java.math.BigDecimal.valueOf(wxScanPayTransaction.getAmount().getValue().doubleValue()));
        // The end time is stamped with the current time on every update, not taken from the
        // transaction.
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());

        // Only the exact string "SUCCESS" gives FINISHED; null, any other state, or a different
        // letter case gives FAILED.
        if (wxScanPayTransaction.getTradeState() != null && "SUCCESS".equals(wxScanPayTransaction.getTradeState())) {
            orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
        } else {
            orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
        }
    }
}
