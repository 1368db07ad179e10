/*
 * Holds one aggregate payment order record tied to a pay order by PayOrderId, with order numbers,
 * a channel description and marketing info. Only the first constructor assigns the entity id; the
 * others leave it unset. Constructors either keep the given timestamps or set both to now. The
 * edit methods overwrite text fields and refresh updateTime, never createTime or orderId.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.util.Date;

/**
* 拉卡拉聚合支付订单信息实体
*/
public class OrderLbfPolyPay extends Entity<OrderLbfPolyPayId> {

    private PayOrderId orderId;//订单主键id

    private String orderNum;//支付订单号

    private String merOrderNo;//商户订单号

    private String payChlDesc;//支付渠道描述

    private String mrkInfo;//营销信息

    private Date createTime;

    private Date updateTime;

    public OrderLbfPolyPay(OrderLbfPolyPayId orderLbfPolyPayId, PayOrderId orderId, String orderNum, String merOrderNo, String payChlDesc, String mrkInfo, Date createTime, Date updateTime) {
        // The id goes through setId from Entity rather than a field here.
        this.setId(orderLbfPolyPayId);
        this.orderId = orderId;
        this.orderNum = orderNum;
        this.merOrderNo = merOrderNo;
        this.payChlDesc = payChlDesc;
        this.mrkInfo = mrkInfo;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public OrderLbfPolyPay(PayOrderId orderId, String orderNum, String merOrderNo, String payChlDesc, String mrkInfo) {
        this.orderId = orderId;
        this.orderNum = orderNum;
        this.merOrderNo = merOrderNo;
        this.payChlDesc = payChlDesc;
        this.mrkInfo = mrkInfo;
        // Each new Date() call is separate, so createTime and updateTime can differ by a
        // millisecond.
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * orderNum is not set here and stays null until the four-argument edit sets it.
     */
    public OrderLbfPolyPay(PayOrderId orderId, String merOrderNo, String payChlDesc, String mrkInfo) {
        this.orderId = orderId;
        this.merOrderNo = merOrderNo;
        this.payChlDesc = payChlDesc;
        this.mrkInfo = mrkInfo;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Every argument is stored as given, so passing null clears that field.
     */
    public void editOrderLbfPolyPay(String orderNum, String merOrderNo, String payChlDesc, String mrkInfo){
        this.orderNum = orderNum;
        this.merOrderNo = merOrderNo;
        this.payChlDesc = payChlDesc;
        this.mrkInfo = mrkInfo;
        this.updateTime = new Date();
    }

    /**
     * Leaves orderNum unchanged, unlike the four-argument edit.
     */
    public void editOrderLbfPolyPay(String merOrderNo, String payChlDesc, String mrkInfo){
        this.merOrderNo = merOrderNo;
        this.payChlDesc = payChlDesc;
        this.mrkInfo = mrkInfo;
        this.updateTime = new Date();
    }

    public PayOrderId getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getMerOrderNo() {
        return merOrderNo;
    }

    public String getPayChlDesc() {
        return payChlDesc;
    }

    public String getMrkInfo() {
        return mrkInfo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Keeps the supplied timestamps but sets no entity id.
     */
    public OrderLbfPolyPay(PayOrderId orderId, String orderNum, String merOrderNo, String payChlDesc, String mrkInfo, Date createTime, Date updateTime) {
        this.orderId = orderId;
        this.orderNum = orderNum;
        this.merOrderNo = merOrderNo;
        this.payChlDesc = payChlDesc;
        this.mrkInfo = mrkInfo;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

}
