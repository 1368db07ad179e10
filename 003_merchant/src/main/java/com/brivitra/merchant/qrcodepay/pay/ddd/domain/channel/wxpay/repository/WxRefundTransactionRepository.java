/*
 * Records a WeChat refund as three linked rows. It first reads the original pay order, then
 * inserts a channel transaction row, then a refund row pointing at that transaction, then a WeChat
 * refund row pointing at the refund. Each later insert reads the id the previous record carries
 * after its insert, so the three inserts must run in this order. The refund's trade state decides
 * the status of both the transaction row and the refund row.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxRefundTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refundment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderRefundMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderWxRefundMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderRefund;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxRefund;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description: 微信-退款交易-仓储适配器
 */
@Component(value = "wxRefundTransactionRepository")
public class WxRefundTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * Writes the channel transaction record that the refund row references.
     */
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    /**
     * Writes the general refund record whose id the WeChat refund row references.
     */
    @Autowired
    private AutoOrderRefundMapper autoOrderRefundMapper;

    /**
     * Writes the WeChat-specific refund details.
     */
    @Autowired
    private AutoOrderWxRefundMapper autoOrderWxRefundMapper;

    /**
     * Reads the original pay order, which supplies the channel, entry, merchant and store.
     */
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    /**
     * Persists a new refund. The cast throws ClassCastException for any entity that is not a
     * WxRefundTransaction.
     */
    @Override
    public void save(AbstractPayTransaction entity) {
        WxRefundTransaction wxRefundTransaction = (WxRefundTransaction) entity;

        // The pay order is looked up by the refund's pay order id. If no row exists, this result
        // is null and the getters below throw NullPointerException before any insert runs.
        AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(wxRefundTransaction.getPayOrderId().getId());

        // -插入交易通道信息（原路退回微信，退款账户微信）
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setOrderId(wxRefundTransaction.getPayOrderId().getId());  //原支付订单ID
        // The channel id is narrowed with intValue and then widened back to long for the
        // transaction row.
        orderTransaction.setPayChannelId((long) agentOrderPayWithBLOBs.getPayChannelId().intValue());  // TODO 微信还是支付宝动态
        orderTransaction.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());  // TODO 动态
        // The type code is cast to byte, which keeps only its low eight bits, so codes from 0 to
        // 127 are stored unchanged.
        orderTransaction.setType((byte) wxRefundTransaction.getType().getCode());
        // The amount passes through double. BigDecimal.valueOf uses the double's shortest decimal
        // text, so for example 12.34 is stored as 12.34.
        orderTransaction.setAmount(BigDecimal.valueOf(wxRefundTransaction.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // Trade state maps as follows: "SUCCESS" becomes FINISHED, "PROCESSING" becomes EXECUTING,
        // and any other value, null included, becomes FAILED.
        if (wxRefundTransaction.getTradeState() != null && "SUCCESS".equals(wxRefundTransaction.getTradeState())) {
            orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
        } else if (wxRefundTransaction.getTradeState() != null && "PROCESSING".equals(wxRefundTransaction.getTradeState())) {
            orderTransaction.setStatus((byte)PayTransaction.Status.EXECUTING.getCode());
        } else {
            orderTransaction.setStatus((byte)PayTransaction.Status.FAILED.getCode());
        }
        // This insert comes first because the refund row below needs this transaction's id.
        agentOrderTransactionMapper.insertSelective(orderTransaction);

        // -插入退款信息
        AutoOrderRefund autoOrderRefund = new AutoOrderRefund();
        autoOrderRefund.setOrderId(wxRefundTransaction.getPayOrderId().getId());  //原支付订单ID
        // Links the refund to the transaction row inserted just above, using the id it carries
        // after that insert.
        autoOrderRefund.setOrderTranscationId(orderTransaction.getId());
        autoOrderRefund.setMerchantId(agentOrderPayWithBLOBs.getMerchantId());
        autoOrderRefund.setMerchantUserId(wxRefundTransaction.getOperatorInfo().getMerchantUserId());  // TODO 结构化数据
        autoOrderRefund.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        autoOrderRefund.setStoreId(agentOrderPayWithBLOBs.getStoreId());
        autoOrderRefund.setRefundAmount(BigDecimal.valueOf(wxRefundTransaction.getAmount().getValue().doubleValue()));
        autoOrderRefund.setRefundOrderNumber(wxRefundTransaction.getRefundOrderNumber());
        autoOrderRefund.setCreateTime(new Date());
        autoOrderRefund.setUpdateTime(new Date());
        // This mapping mirrors the transaction status above, using the refund's own status codes.
        // The refund time is set for SUCCESS and PROCESSING and left unset for a failed refund.
        if (wxRefundTransaction.getTradeState() != null && wxRefundTransaction.getTradeState().equals("SUCCESS")) {
            autoOrderRefund.setStatus((byte)Refundment.Status.SUCCESS.getCode());
            autoOrderRefund.setRefundTime(new Date());
        } else if (wxRefundTransaction.getTradeState() != null && wxRefundTransaction.getTradeState().equals("PROCESSING")) {
            autoOrderRefund.setStatus((byte)Refundment.Status.PROCESSING.getCode());
            autoOrderRefund.setRefundTime(new Date());
        } else {
            autoOrderRefund.setStatus((byte)Refundment.Status.FAILED.getCode());
        }
        autoOrderRefund.setSettlementRefundFee(wxRefundTransaction.getSettlementRefundAmount());
        autoOrderRefund.setRefundBuyerAmount(wxRefundTransaction.getRefundBuyerAmount());
        autoOrderRefund.setRefundMerchantAmount(wxRefundTransaction.getRefundMerchantAmount());
        autoOrderRefund.setRefundDiscountAmount(wxRefundTransaction.getRefundDiscountAmount());

        // A plain insert, unlike the selective inserts around it, so columns whose properties are
        // null are written as null. The id it leaves on autoOrderRefund links the WeChat refund
        // row.
        autoOrderRefundMapper.insert(autoOrderRefund);

        // -插入微信退款信息
        AutoOrderWxRefund autoOrderWxRefund = new AutoOrderWxRefund();
        autoOrderWxRefund.setOrderRefundId(autoOrderRefund.getId());
        autoOrderWxRefund.setRefundId(wxRefundTransaction.getRefund_id());
        autoOrderWxRefund.setRefundChannel(wxRefundTransaction.getRefund_channel());
        autoOrderWxRefund.setCashRefundFee(wxRefundTransaction.getCash_refund_fee());
        autoOrderWxRefund.setCouponRefundFee(wxRefundTransaction.getCoupon_refund_fee());
        autoOrderWxRefund.setCreateTime(new Date());
        autoOrderWxRefund.setUpdateTime(new Date());
        autoOrderWxRefund.setTransactionId(wxRefundTransaction.getTransaction_id());
        // The WeChat row's settlement total fee takes the same settlement refund amount that was
        // stored on the refund row.
        autoOrderWxRefund.setSettlementTotalFee(wxRefundTransaction.getSettlementRefundAmount());
        autoOrderWxRefund.setFeeType(wxRefundTransaction.getFee_type());
        autoOrderWxRefund.setCashFee(wxRefundTransaction.getCash_fee());
        autoOrderWxRefund.setRefundFee(wxRefundTransaction.getRefund_fee());
        autoOrderWxRefund.setRefundCount(wxRefundTransaction.getRefundCount());
        autoOrderWxRefund.setTotalRefundCount(wxRefundTransaction.getTotalRefundCount());
        autoOrderWxRefund.setMchId(wxRefundTransaction.getMch_id());
        autoOrderWxRefund.setAppid(wxRefundTransaction.getAppid());
        autoOrderWxRefund.setSubAppid(wxRefundTransaction.getSub_appid());
        autoOrderWxRefund.setSubMchId(wxRefundTransaction.getSub_mch_id());
        autoOrderWxRefund.setRefundData(wxRefundTransaction.getRefundData());
        // Coupon refund count is parsed only when non-blank. Non-numeric text throws
        // NumberFormatException after the transaction and refund inserts have already run in this
        // method.
        if (StringUtils.isNotBlank(wxRefundTransaction.getCoupon_refund_count())) {
            autoOrderWxRefund.setCouponRefundCount(Integer.parseInt(wxRefundTransaction.getCoupon_refund_count()));
        }
        autoOrderWxRefundMapper.insertSelective(autoOrderWxRefund);

    }

    @Override
    public void update(AbstractPayTransaction entity) {

    }

}
