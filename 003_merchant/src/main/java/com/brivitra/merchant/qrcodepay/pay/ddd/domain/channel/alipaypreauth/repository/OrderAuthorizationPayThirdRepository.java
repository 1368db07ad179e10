/*
 * Stores and reads OrderAuthorizationPayThird records, which tie an outside trade number and an
 * app id to a pre-authorization order id. Reads by primary key, by outside trade number or by
 * pre-authorization order id all rebuild the entity the same way. Each passes trade number,
 * pre-authorization id and app id to the constructor, then sets a Timestamp from the create and
 * update times, then sets the id. Saving writes only the trade number, the pre-authorization id
 * and the app id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.dddbase.domain.shared.Timestamp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayThirdId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.partner.platform.dao.InOrderAuthorizationPayThirdMapper;
import com.brivitra.partner.platform.model.InOrderAuthorizationPayThird;
import com.brivitra.partner.platform.model.InOrderAuthorizationPayThirdExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderAuthorizationPayThirdRepository implements Repository<OrderAuthorizationPayThird, OrderAuthorizationPayThirdId> {


    /**
     * Mapper for the third-party pre-authorization link table, used by every method that reads or
     * inserts.
     */
    @Autowired
    private InOrderAuthorizationPayThirdMapper inOrderAuthorizationPayThirdMapper;

    @Override
    public OrderAuthorizationPayThird fromId(OrderAuthorizationPayThirdId orderAuthorizationPayThirdId) {
        // A missing row gives null, which the method passes on to the caller.
        InOrderAuthorizationPayThird in = inOrderAuthorizationPayThirdMapper.selectByPrimaryKey(orderAuthorizationPayThirdId.getId());
        if (in == null) {
            return null;
        }
        // Constructor arguments are trade number, pre-authorization order id and app id, in that
        // order, as in the other two lookups.
        OrderAuthorizationPayThird orderAuthorizationPayThird = new OrderAuthorizationPayThird(in.getOutTradeNo(), new OrderAuthorizationPayId(in.getOrderAuthorizationPayId()), in.getAppid());
        orderAuthorizationPayThird.setTimestamp(new Timestamp(in.getCreateTime(), in.getUpdateTime()));
        // The id comes from the argument rather than from the row; both are equal because the row
        // was selected by that key.
        orderAuthorizationPayThird.setId(orderAuthorizationPayThirdId);
        return orderAuthorizationPayThird;
    }

    @Override
    public void update(OrderAuthorizationPayThird orderAuthorizationPayThird) {

    }

    @Override
    public void save(OrderAuthorizationPayThird orderAuthorizationPayThird) {
        // Only the trade number, pre-authorization id and app id are set. insertSelective leaves
        // out the id and timestamps, which stay null here.
        InOrderAuthorizationPayThird inOrderAuthorizationPayThird = new InOrderAuthorizationPayThird();
        inOrderAuthorizationPayThird.setOutTradeNo(orderAuthorizationPayThird.getOutTradeNo());
        inOrderAuthorizationPayThird.setOrderAuthorizationPayId(orderAuthorizationPayThird.getOrderAuthorizationPayId().getId());
        inOrderAuthorizationPayThird.setAppid(orderAuthorizationPayThird.getAppid());
        // The generated id is not copied back, so the entity passed in keeps whatever id it
        // already held.
        inOrderAuthorizationPayThirdMapper.insertSelective(inOrderAuthorizationPayThird);
    }

    public OrderAuthorizationPayThird infoByOutTradeNo(OutTradeNo outTradeNo) {
        InOrderAuthorizationPayThirdExample example = new InOrderAuthorizationPayThirdExample();
        // Matches on the order number string held by the OutTradeNo value, so outTradeNo itself
        // must be non-null.
        example.createCriteria().andOutTradeNoEqualTo(outTradeNo.getOrderNumber());
        List<InOrderAuthorizationPayThird> inOrderAuthorizationPayThirds = inOrderAuthorizationPayThirdMapper.selectByExample(example);
        // When several rows share the trade number, the first returned one is used; an empty
        // result gives null.
        if (inOrderAuthorizationPayThirds != null && inOrderAuthorizationPayThirds.size() > 0) {
            InOrderAuthorizationPayThird in = inOrderAuthorizationPayThirds.get(0);
            OrderAuthorizationPayThird orderAuthorizationPayThird = new OrderAuthorizationPayThird(in.getOutTradeNo(), new OrderAuthorizationPayId(in.getOrderAuthorizationPayId()), in.getAppid());
            orderAuthorizationPayThird.setTimestamp(new Timestamp(in.getCreateTime(), in.getUpdateTime()));
            // Unlike fromId, the id is taken from the row, because the row was found by trade
            // number and not by key.
            orderAuthorizationPayThird.setId(new OrderAuthorizationPayThirdId(in.getId()));
            return orderAuthorizationPayThird;
        }
        return null;
    }

    /**
     * Finds the link row for a pre-authorization order, taking the first match when there are
     * several, or null when none.
     */
    public OrderAuthorizationPayThird infoByOrderAuthorizationPayId(OrderAuthorizationPayId orderAuthorizationPayId){
        InOrderAuthorizationPayThirdExample example = new InOrderAuthorizationPayThirdExample();
        example.createCriteria().andOrderAuthorizationPayIdEqualTo(orderAuthorizationPayId.getId());
        List<InOrderAuthorizationPayThird> inOrderAuthorizationPayThirds = inOrderAuthorizationPayThirdMapper.selectByExample(example);
        if (inOrderAuthorizationPayThirds != null && inOrderAuthorizationPayThirds.size() > 0) {
            InOrderAuthorizationPayThird in = inOrderAuthorizationPayThirds.get(0);
            OrderAuthorizationPayThird orderAuthorizationPayThird = new OrderAuthorizationPayThird(in.getOutTradeNo(), new OrderAuthorizationPayId(in.getOrderAuthorizationPayId()), in.getAppid());
            orderAuthorizationPayThird.setTimestamp(new Timestamp(in.getCreateTime(), in.getUpdateTime()));
            orderAuthorizationPayThird.setId(new OrderAuthorizationPayThirdId(in.getId()));
            return orderAuthorizationPayThird;
        }
        return null;
    }
}
