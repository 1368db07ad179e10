/*
 * Converts between OrderUnionPay entities and InOrderUnionPay rows through an injected mapper.
 * Lookups by primary key or by pay order id pass the row through wrap, and save and update copy
 * the entity's getters onto a new row before calling the mapper. Beside the two ids, only the
 * order number, the total amount and the two timestamps are carried across.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.OrderUnionPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.OrderUnionPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InOrderUnionPayMapper;
import com.brivitra.partner.platform.model.InOrderUnionPay;
import com.brivitra.partner.platform.model.InOrderUnionPayExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderUnionPayRepository implements Repository<OrderUnionPay, OrderUnionPayId> {

    @Autowired
    private InOrderUnionPayMapper inOrderUnionPayMapper;

    @Override
    public OrderUnionPay fromId(OrderUnionPayId orderUnionPayId) {
        // A missing key yields a null row, and wrap returns null for it.
        InOrderUnionPay inOrderUnionPay = inOrderUnionPayMapper.selectByPrimaryKey(orderUnionPayId.getId());
        return wrap(inOrderUnionPay);
    }

    @Override
    public void update(OrderUnionPay orderUnionPay) {
        // createTime is not copied here, so the selective update leaves the stored create time
        // alone. updateTime comes from the entity unchanged, so the caller must have set it first.
        InOrderUnionPay inOrderUnionPay = new InOrderUnionPay();
        inOrderUnionPay.setId(orderUnionPay.getId().getId());
        // Both ids are unwrapped with getId(), so the entity and its order id must be non-null.
        inOrderUnionPay.setOrderId(orderUnionPay.getOrderId().getId());
        inOrderUnionPay.setOrderNumber(orderUnionPay.getOrderNumber());
        inOrderUnionPay.setTotalAmount(orderUnionPay.getTotalAmount());
        inOrderUnionPay.setUpdateTime(orderUnionPay.getUpdateTime());
        inOrderUnionPayMapper.updateByPrimaryKeySelective(inOrderUnionPay);
    }

    @Override
    public void save(OrderUnionPay orderUnionPay) {
        // The row id stays unset so the insert supplies the key; both timestamps come from the
        // entity, so the caller fills them in before save.
        InOrderUnionPay inOrderUnionPay = new InOrderUnionPay();
        inOrderUnionPay.setOrderId(orderUnionPay.getOrderId().getId());
        inOrderUnionPay.setOrderNumber(orderUnionPay.getOrderNumber());
        inOrderUnionPay.setTotalAmount(orderUnionPay.getTotalAmount());
        inOrderUnionPay.setCreateTime(orderUnionPay.getCreateTime());
        inOrderUnionPay.setUpdateTime(orderUnionPay.getUpdateTime());
        inOrderUnionPayMapper.insertSelective(inOrderUnionPay);
    }

    public OrderUnionPay fromOrderId(PayOrderId orderId) {
        InOrderUnionPayExample inOrderUnionPayExample = new InOrderUnionPayExample();
        inOrderUnionPayExample.createCriteria().andOrderIdEqualTo(orderId.getId());
        List<InOrderUnionPay> inOrderUnionPays = inOrderUnionPayMapper.selectByExample(inOrderUnionPayExample);
        // Returns the first row found for the order id, or null when none match; with no ordering
        // on the query, duplicate rows have no fixed winner.
        if (inOrderUnionPays != null && inOrderUnionPays.size() > 0) {
            return wrap(inOrderUnionPays.get(0));
        }
        return null;
    }

    private OrderUnionPay wrap(InOrderUnionPay inOrderUnionPay) {
        // Null in, null out. The row's timestamps are passed create first, then update, in the
        // constructor's order.
        return inOrderUnionPay == null ? null :
                new OrderUnionPay(
                        new OrderUnionPayId(inOrderUnionPay.getId()),
                        new PayOrderId(inOrderUnionPay.getOrderId()),
                        inOrderUnionPay.getOrderNumber(),
                        inOrderUnionPay.getTotalAmount(),
                        inOrderUnionPay.getCreateTime(),
                        inOrderUnionPay.getUpdateTime()
                );
    }
}
