/*
 * Links a payment order to a pre-authorization freeze record by their ids. The class's own
 * createTime and updateTime fields are filled only by the four-argument constructor. The other two
 * constructors stamp the inherited timestamp instead and leave those fields null, so getCreateTime
 * and getUpdateTime return null for objects built that way.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.dddbase.domain.shared.Timestamp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.util.Date;

/**
 * 交易授权单的关系
 */

public class PayOrderAuthAuthorizationRelation extends Entity<PayOrderAuthAuthorizationRelationId> {

    //交易订单
    private PayOrderId payOrderId;

    //授权单
    private OrderAuthorizationPayId orderAuthorizationPayId;

    //创建时间
    private Date createTime;

    //最后修改时间
    private Date updateTime;

    public PayOrderAuthAuthorizationRelation(PayOrderAuthAuthorizationRelationId id, PayOrderId payOrderId, OrderAuthorizationPayId orderAuthorizationPayId) {
        // The only constructor that assigns an id.
        this.setId(id);
        this.payOrderId = payOrderId;
        this.orderAuthorizationPayId = orderAuthorizationPayId;
        // Fills the inherited timestamp with two separate new Date() calls, not the createTime and
        // updateTime fields read by the getters.
        this.setTimestamp(new Timestamp(new Date(), new Date()));
    }

    public PayOrderAuthAuthorizationRelation(PayOrderId payOrderId, OrderAuthorizationPayId orderAuthorizationPayId) {
        this.payOrderId = payOrderId;
        this.orderAuthorizationPayId = orderAuthorizationPayId;
        this.setTimestamp(new Timestamp(new Date(), new Date()));
    }


    public PayOrderId getPayOrderId() {
        return payOrderId;
    }

    public OrderAuthorizationPayId getOrderAuthorizationPayId() {
        return orderAuthorizationPayId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }


    /**
     * Fills the class's own time fields from the arguments and sets neither the inherited
     * timestamp nor the id.
     */
    public PayOrderAuthAuthorizationRelation(PayOrderId payOrderId, OrderAuthorizationPayId orderAuthorizationPayId, Date createTime, Date updateTime) {
        this.payOrderId = payOrderId;
        this.orderAuthorizationPayId = orderAuthorizationPayId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
