/*
 * Long-valued identity of the aggregate payment order entity, held by LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 拉卡拉聚合支付订单信息Id
 *
 */
public class OrderLbfPolyPayId extends LongIdentity {

    public OrderLbfPolyPayId(long id) {
        super(id);
    }

}
