/*
 * Holds a refund transaction: base order fields typed as REFUND plus refund state, refund order
 * number and settlement, buyer, merchant and discount refund amounts. Both constructors set type,
 * order id, channel, entry and amount through null-checking setters; the refund-specific fields
 * are protected and not assigned here, so they read null until a subclass sets them.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.math.BigDecimal;

public abstract class AbstractRefundPayTransaction extends AbstractPayTransaction{

    // 退款状态
    protected String tradeState;
    // 退款订单号
    protected String refundOrderNumber;
    // 结算退款金额
    protected BigDecimal settlementRefundAmount;
    // 买家退款金额
    protected BigDecimal refundBuyerAmount;
    // 商家退款金额
    protected BigDecimal refundMerchantAmount;
    // 退款优惠金额
    protected BigDecimal refundDiscountAmount;

    /**
     * Leaves operatorInfo null, since setOperatorInfo is never called on this path.
     */
    public AbstractRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount) {

        super.setType(Type.REFUND);
        super.setPayOrderId(payOrderId);
        super.setPayChannelId(payChannelId);
        super.setPayEntry(payEntry);
        super.setAmount(amount);
    }

    /**
     * Also records the operator; passing a null operatorInfo throws NullPointerException, so
     * callers without an operator must use the four-argument constructor.
     */
    public AbstractRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                        Money amount, OperatorInfo operatorInfo) {

        super.setType(Type.REFUND);
        super.setPayOrderId(payOrderId);
        super.setPayChannelId(payChannelId);
        super.setPayEntry(payEntry);
        super.setAmount(amount);
        super.setOperatorInfo(operatorInfo);
    }

    /**
     * A String here, whereas the refresh transaction keeps its trade state as a Byte.
     */
    public String getTradeState() {
        return tradeState;
    }

    public String getRefundOrderNumber() {
        return refundOrderNumber;
    }

    public BigDecimal getSettlementRefundAmount() {
        return settlementRefundAmount;
    }

    public BigDecimal getRefundBuyerAmount() {
        return refundBuyerAmount;
    }

    public BigDecimal getRefundMerchantAmount() {
        return refundMerchantAmount;
    }

    public BigDecimal getRefundDiscountAmount() {
        return refundDiscountAmount;
    }

}
