/*
 * Stores refunds by copying a Refund's same-named properties onto a new refund row, inserting it
 * with the selective insert and setting the generated key back on the Refund as its id.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InOrderOnlineRefundMapper;
import com.brivitra.partner.platform.model.InOrderOnlineRefund;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RefundRepository implements Repository<Refund, RefundId> {
    @Autowired
    private InOrderOnlineRefundMapper inOrderOnlineRefundMapper;

    @Override
    public Refund fromId(RefundId refundId) {
        return null;
    }

    @Override
    public void update(Refund refund) {

    }

    @Override
    public void save(Refund refund) {
        InOrderOnlineRefund orderOnlineRefund = new InOrderOnlineRefund();
        BeanUtils.copyProperties(refund,orderOnlineRefund);
        inOrderOnlineRefundMapper.insertSelective(orderOnlineRefund);
        // RefundId takes a primitive long, so if the insert leaves the row's id null, unboxing
        // throws NullPointerException here.
        refund.setId(new RefundId(orderOnlineRefund.getId()));
    }
}
