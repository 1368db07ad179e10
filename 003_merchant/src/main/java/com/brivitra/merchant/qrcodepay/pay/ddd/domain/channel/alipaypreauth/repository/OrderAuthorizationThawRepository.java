/*
 * Converts pre-authorization thaw records between the domain entity OrderAuthorizationThaw and the
 * table row InOrderAuthorizationThaw, using the injected mapper. The three readers each turn one
 * row into an entity: they wrap the raw order and pay ids in PayOrderId and
 * OrderAuthorizationPayId and turn the stored state into a Status through Status.getStatus. save
 * and update go the other way: they copy matching bean properties, then set the wrapped ids and
 * the state value by hand. save writes the generated key back onto the entity, and update reads
 * that id unconditionally, so an entity must be saved or loaded before it is updated.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThaw;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThawId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InOrderAuthorizationThawMapper;
import com.brivitra.partner.platform.model.InOrderAuthorizationThaw;
import com.brivitra.partner.platform.model.InOrderAuthorizationThawExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name orderAuthorizationThawRepository, so it can be injected by that
 * name as well as by type.
 */
@Component("orderAuthorizationThawRepository")
public class OrderAuthorizationThawRepository implements Repository<OrderAuthorizationThaw, OrderAuthorizationThawId> {

    @Autowired
    private InOrderAuthorizationThawMapper  inOrderAuthorizationThawMapper;

    @Override
    public OrderAuthorizationThaw fromId(OrderAuthorizationThawId orderAuthorizationThawId) {
        // The argument must not be null, because its raw id is read before any lookup; a missing
        // row gives null instead of an entity.
        InOrderAuthorizationThaw inAuthorizationThaw = inOrderAuthorizationThawMapper.selectByPrimaryKey(orderAuthorizationThawId.getId());
        if (inAuthorizationThaw == null) {
            return null;
        }
        // Each foreign id is wrapped only when its column holds a value, so an absent order or pay
        // link stays null on the entity rather than becoming a wrapper around null.
        PayOrderId payOrderId = null;
        if (inAuthorizationThaw.getOrderId() != null) {
            payOrderId = new PayOrderId(inAuthorizationThaw.getOrderId());
        }
        OrderAuthorizationPayId orderAuthorizationPayId = null;
        if (inAuthorizationThaw.getOrderAuthorizationPayId() != null) {
            orderAuthorizationPayId = new OrderAuthorizationPayId(inAuthorizationThaw.getOrderAuthorizationPayId());
        }


        // Constructor arguments are positional: id, order id, thaw amount, status, thaw time,
        // create time, update time, thawAliOperationNumber, thawOutOperationNumber, then the pay
        // id. The other two readers build the entity in the same order, so a change to the
        // constructor must be mirrored in all three.
        OrderAuthorizationThaw orderAuthorizationThaw = inAuthorizationThaw == null ? null : new OrderAuthorizationThaw(new OrderAuthorizationThawId(inAuthorizationThaw.getId()),
                payOrderId,
                inAuthorizationThaw.getThawAmount(),
                OrderAuthorizationThaw.Status.getStatus(inAuthorizationThaw.getState()),
                inAuthorizationThaw.getThawTime(),
                inAuthorizationThaw.getCreateTime(),
                inAuthorizationThaw.getUpdateTime(),
                inAuthorizationThaw.getThawAliOperationNumber(),
                inAuthorizationThaw.getThawOutOperationNumber(),
                orderAuthorizationPayId);

        return orderAuthorizationThaw;

    }

    @Override
    public void update(OrderAuthorizationThaw orderAuthorizationThaw) {

        InOrderAuthorizationThaw orderAuthorizationThaw1 = new InOrderAuthorizationThaw();
        // Spring's copyProperties copies only same-named properties whose types are assignable.
        // The id, order id, pay id and state have different types on the two classes, so they are
        // set explicitly below.
        BeanUtils.copyProperties(orderAuthorizationThaw, orderAuthorizationThaw1);
        // An entity with no id, for example one never saved, fails here with a
        // NullPointerException.
        orderAuthorizationThaw1.setId(((OrderAuthorizationThawId) orderAuthorizationThaw.getId()).getId());
        if (orderAuthorizationThaw.getOrderId() != null) {
            orderAuthorizationThaw1.setOrderId(orderAuthorizationThaw.getOrderId().getId());
        }
        if (orderAuthorizationThaw.getOrderAuthorizationPayId() !=null) {
            orderAuthorizationThaw1.setOrderAuthorizationPayId(orderAuthorizationThaw.getOrderAuthorizationPayId().getId());
        }
        // The state must be non-null; its raw value is what gets stored.
        orderAuthorizationThaw1.setState(orderAuthorizationThaw.getState().value);

        // The selective update writes only non-null fields, so a null order id or pay id on the
        // entity leaves the stored column as it was instead of clearing it.
        inOrderAuthorizationThawMapper.updateByPrimaryKeySelective(orderAuthorizationThaw1);

    }

    @Override
    public void save(OrderAuthorizationThaw orderAuthorizationThaw) {
        InOrderAuthorizationThaw inOrderAuthorizationThaw = new InOrderAuthorizationThaw();
        BeanUtils.copyProperties(orderAuthorizationThaw, inOrderAuthorizationThaw);
        if (orderAuthorizationThaw.getOrderId() != null) {
            inOrderAuthorizationThaw.setOrderId(orderAuthorizationThaw.getOrderId().getId());
        }
        if (orderAuthorizationThaw.getOrderAuthorizationPayId() !=null) {
            inOrderAuthorizationThaw.setOrderAuthorizationPayId(orderAuthorizationThaw.getOrderAuthorizationPayId().getId());
        }
        inOrderAuthorizationThaw.setState(orderAuthorizationThaw.getState().value);
        // The selective insert omits null fields, so the table supplies those columns. The next
        // line relies on the mapper filling the generated key into the row object; without it the
        // entity would get an id wrapping null.
        inOrderAuthorizationThawMapper.insertSelective(inOrderAuthorizationThaw);
        orderAuthorizationThaw.setId(new OrderAuthorizationThawId(inOrderAuthorizationThaw.getId()));

    }

    /**
     * Finds a thaw by its thawOutOperationNumber and returns the first matching row as an entity,
     * or null when nothing matches. The query sets no ordering, so if several rows share the
     * number, the database decides which one comes first.
     */
    public OrderAuthorizationThaw infoByThawOutOperationNum(String thawOutOperationNum){
        InOrderAuthorizationThawExample example = new InOrderAuthorizationThawExample();
        example.createCriteria().andThawOutOperationNumberEqualTo(thawOutOperationNum);
        List<InOrderAuthorizationThaw> orderAuthorizationThaws = inOrderAuthorizationThawMapper.selectByExample(example);
        if(orderAuthorizationThaws!=null && orderAuthorizationThaws.size()>0){
            InOrderAuthorizationThaw inAuthorizationThaw = orderAuthorizationThaws.get(0);

            PayOrderId payOrderId = null;
            if (inAuthorizationThaw.getOrderId() != null) {
                payOrderId = new PayOrderId(inAuthorizationThaw.getOrderId());
            }
            OrderAuthorizationPayId orderAuthorizationPayId = null;
            if (inAuthorizationThaw.getOrderAuthorizationPayId() != null) {
                orderAuthorizationPayId = new OrderAuthorizationPayId(inAuthorizationThaw.getOrderAuthorizationPayId());
            }

            OrderAuthorizationThaw orderAuthorizationThaw = new OrderAuthorizationThaw(new OrderAuthorizationThawId(inAuthorizationThaw.getId()),
                    payOrderId,
                    inAuthorizationThaw.getThawAmount(),
                    OrderAuthorizationThaw.Status.getStatus(inAuthorizationThaw.getState()),
                    inAuthorizationThaw.getThawTime(),
                    inAuthorizationThaw.getCreateTime(),
                    inAuthorizationThaw.getUpdateTime(),
                    inAuthorizationThaw.getThawAliOperationNumber(),
                    inAuthorizationThaw.getThawOutOperationNumber(),
                    orderAuthorizationPayId);
            return orderAuthorizationThaw;
        }else {
            return null;
        }
    }

    /**
     * Finds the thaw tied to a pay id, with the same first-row and null rules as the lookup above;
     * the argument must be non-null. The returned entity carries the argument itself as its pay
     * id, which equals the row's value because of the query condition.
     */
    public OrderAuthorizationThaw infoByOrderAuthorizationPayId(OrderAuthorizationPayId orderAuthorizationPayId){
        InOrderAuthorizationThawExample example = new InOrderAuthorizationThawExample();
        example.createCriteria().andOrderAuthorizationPayIdEqualTo(orderAuthorizationPayId.getId());
        List<InOrderAuthorizationThaw> orderAuthorizationThaws = inOrderAuthorizationThawMapper.selectByExample(example);
        if(orderAuthorizationThaws!=null && orderAuthorizationThaws.size()>0){
            InOrderAuthorizationThaw inAuthorizationThaw = orderAuthorizationThaws.get(0);

            PayOrderId payOrderId = null;
            if (inAuthorizationThaw.getOrderId() != null) {
                payOrderId = new PayOrderId(inAuthorizationThaw.getOrderId());
            }


            OrderAuthorizationThaw orderAuthorizationThaw = new OrderAuthorizationThaw(new OrderAuthorizationThawId(inAuthorizationThaw.getId()),
                    payOrderId,
                    inAuthorizationThaw.getThawAmount(),
                    OrderAuthorizationThaw.Status.getStatus(inAuthorizationThaw.getState()),
                    inAuthorizationThaw.getThawTime(),
                    inAuthorizationThaw.getCreateTime(),
                    inAuthorizationThaw.getUpdateTime(),
                    inAuthorizationThaw.getThawAliOperationNumber(),
                    inAuthorizationThaw.getThawOutOperationNumber(),
                    orderAuthorizationPayId);
            return orderAuthorizationThaw;
        }else {
            return null;
        }
    }

}
