/*
 * Base entity for every payment transaction, keeping order id, entry, channel, amount, status,
 * type, operator and a map of extra parameters. Subclass constructors fill the core fields through
 * the protected setters, each of which passes its argument to checkNull first, so a null value
 * fails with NullPointerException instead of being stored. The setters are protected, so outside
 * this class hierarchy and package the fields can only be read.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPayTransaction extends Entity<PayTransactionId> implements PayTransaction{

    //支付订单ID
    private PayOrderId payOrderId;
    //支付终端
    private PayEntry payEntry;
    //支付渠道ID
    private PayChannelId payChannelId;
    //交易金额
    private Money amount;
    //交易状态
    private Status status;
    // 交易类型
    private Type type;

    private OperatorInfo operatorInfo;

    /**
     * Created empty for each instance; addOtherParams is the checked way to fill it.
     */
    protected Map<String, Object> otherParams = new HashMap<>();

    protected void setPayOrderId(PayOrderId payOrderId) {
        checkNull(payOrderId);
        this.payOrderId = payOrderId;
    }

    protected void setOperatorInfo(OperatorInfo operatorInfo) {
        checkNull(operatorInfo);
        this.operatorInfo = operatorInfo;
    }

    protected void setPayEntry(PayEntry payEntry) {
        checkNull(payEntry);
        this.payEntry = payEntry;
    }

    protected void setPayChannelId(PayChannelId payChannelId) {
        checkNull(payChannelId);
        this.payChannelId = payChannelId;
    }

    protected void setAmount(Money amount) {
        checkNull(amount);
        this.amount = amount;
    }

    /**
     * Like the other setters it rejects null, so once a status is set it can be replaced but never
     * cleared.
     */
    protected void setStatus(Status status) {
        checkNull(status);
        this.status = status;
    }

    protected void setType(Type type) {
        checkNull(type);
        this.type = type;
    }

    /**
     * Throws a NullPointerException without a message, so the stack trace is the only way to tell
     * which argument was null.
     */
    protected void checkNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Both key and value must be non-null; putting a key that is already present replaces its
     * earlier value, as HashMap does.
     */
    public void addOtherParams(String key, Object value) {
        checkNull(key);
        checkNull(value);
        this.otherParams.put(key, value);
    }

    public PayOrderId getPayOrderId() {
        return payOrderId;
    }

    public PayEntry getPayEntry() {
        return payEntry;
    }

    public PayChannelId getPayChannelId() {
        return payChannelId;
    }

    public Money getAmount() {
        return amount;
    }

    public Status getStatus() {
        return status;
    }

    public Type getType() {
        return type;
    }

    public OperatorInfo getOperatorInfo() {
        return operatorInfo;
    }

    /**
     * Returns the live map rather than a copy, so entries added through it skip the null checks in
     * addOtherParams.
     */
    public Map<String, Object> getOtherParams() {
        return otherParams;
    }

}
