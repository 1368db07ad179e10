/*
 * Records one thaw operation against a pre-authorization freeze. It holds the payment order, the
 * amount thawed, the Alipay and external thaw operation numbers, the thaw time, the linked freeze
 * record and a success flag. Five constructors cover creation, building from a trade record, a
 * partial object carrying an id, and full copies with or without an id. editOrderAuthorizationThaw
 * overwrites the mutable fields afterwards, and the nested Status enum maps TRUE and FALSE to byte
 * codes and back.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.Validate;

/**
 * 预授权转支付完成/撤销交易的订单
 */

public class OrderAuthorizationThaw extends Entity<OrderAuthorizationThawId> {

    //订单号
    private PayOrderId orderId;

    //解冻金额
    private BigDecimal thawAmount;

    //状态
    private Status state;

    //解冻时间
    private Date thawTime;

    //创建时间
    private Date createTime;

    //修改时间
    private Date updateTime;

    //支付宝解冻操作号
    private String thawAliOperationNumber;

    //外部解冻操作号(单号)
    private String thawOutOperationNumber;

    //授权单号(预订单)
    private OrderAuthorizationPayId orderAuthorizationPayId;

    /**
     * 创建订单
     *
     * @param orderId
     * @param thawAmount
     * @param thawOutOperationNumber
     * @param orderAuthorizationPayId
     */
    public OrderAuthorizationThaw(PayOrderId orderId, BigDecimal thawAmount, String thawOutOperationNumber, OrderAuthorizationPayId orderAuthorizationPayId) {
        // Creation path: thawTime and thawAliOperationNumber stay null, no id is set, and both
        // timestamps are set to now.
        this.orderId = orderId;
        this.thawAmount = thawAmount;
        // A new thaw starts as FALSE (code 1), so it reads as not succeeded until its state is
        // changed.
        this.state = Status.FALSE;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.thawOutOperationNumber = thawOutOperationNumber;
        this.orderAuthorizationPayId = orderAuthorizationPayId;
    }


    /**
     * 根据交易记录创建订单
     *
     * @param orderId
     * @param thawAmount
     * @param state
     * @param thawTime
     * @param thawAliOperationNumber
     * @param thawOutOperationNumber
     */
    public OrderAuthorizationThaw(PayOrderId orderId, BigDecimal thawAmount, Status state, Date thawTime, String thawAliOperationNumber, String thawOutOperationNumber) {
        // Leaves orderAuthorizationPayId null, so a thaw built this way carries no link to its
        // freeze record; both timestamps are set to now.
        this.orderId = orderId;
        this.thawAmount = thawAmount;
        this.state = state;
        this.thawTime = thawTime;
        this.thawAliOperationNumber = thawAliOperationNumber;
        this.thawOutOperationNumber = thawOutOperationNumber;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * 编辑
     *
     * @param orderId
     * @param thawAmount
     * @param state
     * @param thawTime
     * @param thawAliOperationNumber
     * @param thawOutOperationNumber
     */
    public void editOrderAuthorizationThaw(PayOrderId orderId, BigDecimal thawAmount, Status state, Date thawTime, String thawAliOperationNumber, String thawOutOperationNumber) {
        // Overwrites every thaw field except orderAuthorizationPayId and createTime, storing nulls
        // as given, and restamps updateTime.
        this.orderId = orderId;
        this.thawAmount = thawAmount;
        this.state = state;
        this.thawTime = thawTime;
        this.thawAliOperationNumber = thawAliOperationNumber;
        this.thawOutOperationNumber = thawOutOperationNumber;
        this.updateTime = new Date();
    }


    /**
     * 带ID的修改构造方法
     *
     * @param id
     * @param state
     * @param thawTime
     * @param thawAliOperationNumber
     * @param thawOutOperationNumber
     */
    public OrderAuthorizationThaw(OrderAuthorizationThawId id, Status state, Date thawTime, String thawAliOperationNumber, String thawOutOperationNumber) {
        // Builds a partial object with only the id, state, thaw time, operation numbers and a
        // fresh updateTime set. orderId, thawAmount, createTime and orderAuthorizationPayId stay
        // null.
        this.setId(id);
        this.state = state;
        this.thawTime = thawTime;
        this.thawAliOperationNumber = thawAliOperationNumber;
        this.thawOutOperationNumber = thawOutOperationNumber;
        this.updateTime = new Date();
    }

    /**
     * 完整参数构造方法
     *
     * @param id
     * @param orderId
     * @param thawAmount
     * @param state
     * @param thawTime
     * @param createTime
     * @param updateTime
     * @param thawAliOperationNumber
     * @param thawOutOperationNumber
     * @param orderAuthorizationPayId
     */
    public OrderAuthorizationThaw(OrderAuthorizationThawId id, PayOrderId orderId, BigDecimal thawAmount, Status state, Date thawTime, Date createTime, Date updateTime, String thawAliOperationNumber, String thawOutOperationNumber, OrderAuthorizationPayId orderAuthorizationPayId) {
        // Copies every value as given, timestamps included, and assigns the id.
        this.setId(id);
        this.orderId = orderId;
        this.thawAmount = thawAmount;
        this.state = state;
        this.thawTime = thawTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.thawAliOperationNumber = thawAliOperationNumber;
        this.thawOutOperationNumber = thawOutOperationNumber;
        this.orderAuthorizationPayId = orderAuthorizationPayId;
    }

    public PayOrderId getOrderId() {
        return orderId;
    }

    public BigDecimal getThawAmount() {
        return thawAmount;
    }

    public Status getState() {
        return state;
    }

    public Date getThawTime() {
        return thawTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getThawAliOperationNumber() {
        return thawAliOperationNumber;
    }

    public String getThawOutOperationNumber() {
        return thawOutOperationNumber;
    }

    public OrderAuthorizationPayId getOrderAuthorizationPayId() {
        return orderAuthorizationPayId;
    }

    /**
     * 不带ID的完整构造方法
     *
     * @param orderId
     * @param thawAmount
     * @param state
     * @param thawTime
     * @param createTime
     * @param updateTime
     * @param thawAliOperationNumber
     * @param thawOutOperationNumber
     * @param orderAuthorizationPayId
     */
    public OrderAuthorizationThaw(PayOrderId orderId, BigDecimal thawAmount, Status state, Date thawTime, Date createTime, Date updateTime, String thawAliOperationNumber, String thawOutOperationNumber, OrderAuthorizationPayId orderAuthorizationPayId) {
        // Same as the full constructor without the id; the timestamps come from the arguments and
        // are not restamped.
        this.orderId = orderId;
        this.thawAmount = thawAmount;
        this.state = state;
        this.thawTime = thawTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.thawAliOperationNumber = thawAliOperationNumber;
        this.thawOutOperationNumber = thawOutOperationNumber;
        this.orderAuthorizationPayId = orderAuthorizationPayId;
    }


    /**
     * 枚举状态
     */
    public enum Status {

        /**
         * TRUE is code 0 and FALSE is code 1, the reverse of the usual boolean-to-number mapping;
         * getStatus((byte) 0) returns TRUE.
         */
        TRUE("成功", (byte) 0),
        FALSE("失败", (byte) 1),
        ;
        /**
         * Chinese label, separate from the inherited name() that returns TRUE or FALSE.
         */
        public final String name;

        public final Byte value;

        Status(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        public static Status getStatus(Byte receiveStatus) {
            // A null code throws NullPointerException from Validate.notNull.
            Validate.notNull(receiveStatus);
            for (Status returnStatus : values()) {
                if (Objects.equals(returnStatus.value, receiveStatus)) {
                    return returnStatus;
                }
            }
            // Any code other than 0 or 1, for example byte 2, returns null.
            return null;
        }
    }
}
