/*
 * Models one pre-authorization freeze record for a payment order. It holds the frozen amount, the
 * thawed total, the Alipay and external authorization and operation numbers, the merchant, the
 * product code and a status. Callers build it through one of four constructors, chosen by how much
 * is already known. After that it changes only through editStatus or editOrderAuthorizationPay,
 * and each of these restamps updateTime. The nested Status enum maps each state to a byte code and
 * a Chinese label, and turns a byte code back into a constant.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.common.AliAuthConstant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.Validate;

/**
 * 支付宝预授权订单
 */

public class OrderAuthorizationPay extends Entity<OrderAuthorizationPayId> {

    //订单编号
    private PayOrderId orderId;

    //冻结金额
    private BigDecimal freezeAmount;

    //冻结时间
    private Date freezeTime;

    //外部授权单号
    private String outAuthOrderNumber;

    //支付宝授权单号
    private String aliAuthOrderNumber;

    //状态
    private Status status;

    //解冻金额
    private BigDecimal thawAmount;

    //解冻时间
    private Date thawTime;

    //支付宝冻结操作号
    private String freezeAliOperationNumber;

    //外部冻结操作号
    private String freezeOutOperationNumber;

    //商户编号
    private MerchantId merchantId;

    //创建时间
    private Date createTime;

    //修改时间
    private Date updateTime;

    //业务产品码
    private String productCode;

    /**
     * 编辑状态
     *
     * @param status
     */
    public void editStatus(Status status) {
        // Stores the status as given without looking at the previous one, so any transition is
        // accepted (COMPLETE back to FREEZE, for example), and so is null.
        this.status = status;
        // Refreshed on every edit so the last-change time follows the status change; createTime is
        // left untouched.
        this.updateTime = new Date();
    }

    /**
     * 新增订单
     *
     * @param payOrderId
     * @param freezeAmount
     * @param status
     * @param outAuthOrderNumber
     * @param freezeOutOperationNumber
     * @param merchantId
     */
    public OrderAuthorizationPay(PayOrderId payOrderId, BigDecimal freezeAmount, Status status, String outAuthOrderNumber, String freezeOutOperationNumber, MerchantId merchantId) {
        // Creation path: only the order, amount, status, external numbers and merchant are known.
        // freezeTime, aliAuthOrderNumber, thawTime and freezeAliOperationNumber stay null, and no
        // id is set.
        this.orderId = payOrderId;
        this.freezeAmount = freezeAmount;
        this.status = status;
        // Starts the thawed total at zero rather than null, so getThawAmount returns 0 for a fresh
        // record.
        this.thawAmount = new BigDecimal(0);
        this.outAuthOrderNumber = outAuthOrderNumber;
        this.freezeOutOperationNumber = freezeOutOperationNumber;
        // Two separate new Date() calls, so createTime and updateTime can differ by a millisecond.
        this.createTime = new Date();
        this.updateTime = new Date();
        this.merchantId = merchantId;
        // Only this constructor fills productCode from the shared constant; the others take it as
        // an argument or leave it null.
        this.productCode = AliAuthConstant.PRODUCT_CODE;
    }


    /**
     * 新增订单
     *
     * @param orderId
     * @param freezeAmount
     * @param freezeTime
     * @param outAuthOrderNumber
     * @param aliAuthOrderNumber
     * @param status
     * @param thawAmount
     * @param thawTime
     * @param freezeAliOperationNumber
     * @param freezeOutOperationNumber
     */
    public OrderAuthorizationPay(PayOrderId orderId, BigDecimal freezeAmount, Date freezeTime, String outAuthOrderNumber, String aliAuthOrderNumber, Status status, BigDecimal thawAmount, Date thawTime, String freezeAliOperationNumber, String freezeOutOperationNumber) {
        // Takes the Alipay numbers and thaw values directly. merchantId and productCode stay null
        // and no id is set, while both timestamps are set to now.
        this.orderId = orderId;
        this.freezeAmount = freezeAmount;
        this.freezeTime = freezeTime;
        this.outAuthOrderNumber = outAuthOrderNumber;
        this.aliAuthOrderNumber = aliAuthOrderNumber;
        this.status = status;
        // Copied as given, so a null here makes getThawAmount return null, unlike the zero default
        // of the six-argument constructor.
        this.thawAmount = thawAmount;
        this.thawTime = thawTime;
        this.freezeAliOperationNumber = freezeAliOperationNumber;
        this.freezeOutOperationNumber = freezeOutOperationNumber;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * 编辑
     *
     * @param freezeAmount
     * @param freezeTime
     * @param outAuthOrderNumber
     * @param aliAuthOrderNumber
     * @param status
     * @param freezeAliOperationNumber
     * @param freezeOutOperationNumber
     */
    public void editOrderAuthorizationPay(BigDecimal freezeAmount, Date freezeTime, String outAuthOrderNumber, String aliAuthOrderNumber, Status status, String freezeAliOperationNumber, String freezeOutOperationNumber) {
        // Overwrites the freeze side of the record and the status in one call, leaving orderId,
        // merchantId, productCode, thawAmount, thawTime and createTime as they were. Every
        // argument is stored even when null, so callers must pass the current value for any field
        // they mean to keep.
        this.freezeAmount = freezeAmount;
        this.freezeTime = freezeTime;
        this.outAuthOrderNumber = outAuthOrderNumber;
        this.aliAuthOrderNumber = aliAuthOrderNumber;
        this.status = status;
        this.freezeAliOperationNumber = freezeAliOperationNumber;
        this.freezeOutOperationNumber = freezeOutOperationNumber;
        this.updateTime = new Date();
    }

    /**
     * 完整参数构造方法
     *
     * @param id
     * @param payOrderId
     * @param freezeAmount
     * @param freezeTime
     * @param outAuthOrderNumber
     * @param aliAuthOrderNumber
     * @param status
     * @param thawAmount
     * @param thawTime
     * @param freezeAliOperationNumber
     * @param freezeOutOperationNumber
     * @param createTime
     * @param updateTime
     * @param merchantId
     * @param productCode
     */
    public OrderAuthorizationPay(OrderAuthorizationPayId id, PayOrderId payOrderId, BigDecimal freezeAmount, Date freezeTime, String outAuthOrderNumber, String aliAuthOrderNumber, Status status, BigDecimal thawAmount, Date thawTime, String freezeAliOperationNumber, String freezeOutOperationNumber, Date createTime, Date updateTime, MerchantId merchantId, String productCode) {

        // The only constructor that assigns the entity id. Every other field, both timestamps
        // included, is copied unchanged, so nothing is restamped here.
        this.setId(id);
        this.orderId = payOrderId;
        this.freezeAmount = freezeAmount;
        this.freezeTime = freezeTime;
        this.outAuthOrderNumber = outAuthOrderNumber;
        this.aliAuthOrderNumber = aliAuthOrderNumber;
        this.status = status;
        this.thawAmount = thawAmount;
        this.thawTime = thawTime;
        this.freezeAliOperationNumber = freezeAliOperationNumber;
        this.freezeOutOperationNumber = freezeOutOperationNumber;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.merchantId = merchantId;
        this.productCode = productCode;
    }

    public PayOrderId getOrderId() {
        return orderId;
    }

    public BigDecimal getFreezeAmount() {
        return freezeAmount;
    }

    public Date getFreezeTime() {
        return freezeTime;
    }

    public String getOutAuthOrderNumber() {
        return outAuthOrderNumber;
    }

    public String getAliAuthOrderNumber() {
        return aliAuthOrderNumber;
    }

    public Status getStatus() {
        return status;
    }

    public BigDecimal getThawAmount() {
        return thawAmount;
    }

    public Date getThawTime() {
        return thawTime;
    }

    public String getFreezeAliOperationNumber() {
        return freezeAliOperationNumber;
    }

    public String getFreezeOutOperationNumber() {
        return freezeOutOperationNumber;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * 不带ID的完整构造方法
     *
     * @param orderId
     * @param freezeAmount
     * @param freezeTime
     * @param outAuthOrderNumber
     * @param aliAuthOrderNumber
     * @param status
     * @param thawAmount
     * @param thawTime
     * @param freezeAliOperationNumber
     * @param freezeOutOperationNumber
     * @param merchantId
     * @param createTime
     * @param updateTime
     * @param productCode
     */
    public OrderAuthorizationPay(PayOrderId orderId, BigDecimal freezeAmount, Date freezeTime, String outAuthOrderNumber, String aliAuthOrderNumber, Status status, BigDecimal thawAmount, Date thawTime, String freezeAliOperationNumber, String freezeOutOperationNumber, MerchantId merchantId, Date createTime, Date updateTime, String productCode) {
        // Same as the full constructor minus the id: all fields, timestamps and productCode
        // included, are copied as given, and the id is left unset.
        this.orderId = orderId;
        this.freezeAmount = freezeAmount;
        this.freezeTime = freezeTime;
        this.outAuthOrderNumber = outAuthOrderNumber;
        this.aliAuthOrderNumber = aliAuthOrderNumber;
        this.status = status;
        this.thawAmount = thawAmount;
        this.thawTime = thawTime;
        this.freezeAliOperationNumber = freezeAliOperationNumber;
        this.freezeOutOperationNumber = freezeOutOperationNumber;
        this.merchantId = merchantId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.productCode = productCode;
    }

    /**
     * 枚举状态
     */
    public enum Status {

        /**
         * getStatus returns the first constant whose code matches, so the codes must stay
         * distinct; byte 3, for example, yields FREEZE_FAILED.
         */
        CREATE_ORDER("创建授权单", (byte) 0),
        FREEZE("冻结", (byte) 1),
        THAW("解冻", (byte) 2),
        FREEZE_FAILED("冻结失败", (byte) 3),
        COMPLETE("已完成", (byte) 4),
        ;

        /**
         * Holds the Chinese label and is separate from the inherited name() method, which still
         * returns the constant identifier such as FREEZE.
         */
        public final String name;

        /**
         * Stored boxed. getStatus compares it with Objects.equals, which matches by value, so two
         * distinct Byte objects with the same code still match.
         */
        public final Byte value;

        Status(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        public static Status getStatus(Byte receiveStatus) {
            // A null code throws NullPointerException from Validate.notNull instead of returning
            // null.
            Validate.notNull(receiveStatus);
            for (Status returnStatus : values()) {
                if (Objects.equals(returnStatus.value, receiveStatus)) {
                    return returnStatus;
                }
            }
            // An unknown code such as byte 7 falls through the scan and returns null, so callers
            // must handle a null status.
            return null;
        }
    }
}
