/*
 * Stores and loads OrderAuthorizationThawThird records, each linking a thaw id to an out trade
 * number and an appid, through the injected mapper. Every reader builds the entity the same way:
 * it constructs it from the out trade number, the wrapped thaw id and the appid, then sets the
 * create/update Timestamp and the entity id through setters. save inserts only those three values
 * and does not copy the generated key back, so a caller that needs the new id must reload the
 * record by out trade number or by thaw id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.dddbase.domain.shared.Timestamp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThawId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThawThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThawThirdId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.partner.platform.dao.InOrderAuthorizationThawThirdMapper;
import com.brivitra.partner.platform.model.InOrderAuthorizationThawThird;
import com.brivitra.partner.platform.model.InOrderAuthorizationThawThirdExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderAuthorizationThawThirdRepository implements Repository<OrderAuthorizationThawThird, OrderAuthorizationThawThirdId> {

    @Autowired
    private InOrderAuthorizationThawThirdMapper inOrderAuthorizationThawThirdMapper;

    @Override
    public OrderAuthorizationThawThird fromId(OrderAuthorizationThawThirdId orderAuthorizationThawThirdId) {
        InOrderAuthorizationThawThird inOrderAuthorizationThawThird = inOrderAuthorizationThawThirdMapper.selectByPrimaryKey(orderAuthorizationThawThirdId.getId());
        if (inOrderAuthorizationThawThird == null) {
            return null;
        }
        // The thaw id is wrapped unconditionally, so a row without one still gives an
        // OrderAuthorizationThawId holding null.
        OrderAuthorizationThawThird orderAuthorizationThawThird = new OrderAuthorizationThawThird(inOrderAuthorizationThawThird.getOutTradeNo(),
                new OrderAuthorizationThawId(inOrderAuthorizationThawThird.getOrderAuthorizationThawId()),
                inOrderAuthorizationThawThird.getAppid());
        orderAuthorizationThawThird.setTimestamp(new Timestamp(inOrderAuthorizationThawThird.getCreateTime(),inOrderAuthorizationThawThird.getUpdateTime()));
        // The id is taken from the argument, not the row; the two are equal because the row was
        // selected by that key.
        orderAuthorizationThawThird.setId(orderAuthorizationThawThirdId);
        return orderAuthorizationThawThird;
    }

    @Override
    public void update(OrderAuthorizationThawThird orderAuthorizationThawThird) {

    }

    @Override
    public void save(OrderAuthorizationThawThird orderAuthorizationThawThird) {
        InOrderAuthorizationThawThird inOrderAuthorizationThawThird = new InOrderAuthorizationThawThird();
        inOrderAuthorizationThawThird.setOutTradeNo(orderAuthorizationThawThird.getOutTradeNo());
        // The entity's thaw id must be non-null, because its raw id is read unconditionally.
        inOrderAuthorizationThawThird.setOrderAuthorizationThawId(orderAuthorizationThawThird.getOrderAuthorizationThawId().getId());
        inOrderAuthorizationThawThird.setAppid(orderAuthorizationThawThird.getAppid());
        // Create and update times are not copied from the entity, so the row gets whatever the
        // table supplies for omitted columns.
        inOrderAuthorizationThawThirdMapper.insertSelective(inOrderAuthorizationThawThird);
    }

    /**
     * Matches on the OutTradeNo's order number and returns the first matching row, or null when
     * none exists. No ordering is set, so duplicate out trade numbers give a row the database
     * chooses.
     */
    public OrderAuthorizationThawThird infoByOutTradeNo(OutTradeNo outTradeNo){
        InOrderAuthorizationThawThirdExample inOrderAuthorizationThawThirdExample = new InOrderAuthorizationThawThirdExample();
        inOrderAuthorizationThawThirdExample.createCriteria().andOutTradeNoEqualTo(outTradeNo.getOrderNumber());
        List<InOrderAuthorizationThawThird> inOrderAuthorizationThawThirds = inOrderAuthorizationThawThirdMapper.selectByExample(inOrderAuthorizationThawThirdExample);
        if (inOrderAuthorizationThawThirds != null && inOrderAuthorizationThawThirds.size() >0) {
            InOrderAuthorizationThawThird inOrderAuthorizationThawThird = inOrderAuthorizationThawThirds.get(0);
            OrderAuthorizationThawThird orderAuthorizationThawThird = new OrderAuthorizationThawThird(inOrderAuthorizationThawThird.getOutTradeNo(),
                    new OrderAuthorizationThawId(inOrderAuthorizationThawThird.getOrderAuthorizationThawId()),
                    inOrderAuthorizationThawThird.getAppid());
            orderAuthorizationThawThird.setTimestamp(new Timestamp(inOrderAuthorizationThawThird.getCreateTime(),inOrderAuthorizationThawThird.getUpdateTime()));
            orderAuthorizationThawThird.setId(new OrderAuthorizationThawThirdId(inOrderAuthorizationThawThird.getId()));
            return orderAuthorizationThawThird;
        }
        return null;
    }

    /**
     * Same lookup as above, keyed on the raw thaw id instead; the argument must be non-null.
     */
    public OrderAuthorizationThawThird infoByOrderAuthorizationThawId(OrderAuthorizationThawId orderAuthorizationThawId){
        InOrderAuthorizationThawThirdExample inOrderAuthorizationThawThirdExample = new InOrderAuthorizationThawThirdExample();
        inOrderAuthorizationThawThirdExample.createCriteria().andOrderAuthorizationThawIdEqualTo(orderAuthorizationThawId.getId());
        List<InOrderAuthorizationThawThird> inOrderAuthorizationThawThirds = inOrderAuthorizationThawThirdMapper.selectByExample(inOrderAuthorizationThawThirdExample);
        if (inOrderAuthorizationThawThirds != null && inOrderAuthorizationThawThirds.size() >0) {
            InOrderAuthorizationThawThird inOrderAuthorizationThawThird = inOrderAuthorizationThawThirds.get(0);
            OrderAuthorizationThawThird orderAuthorizationThawThird = new OrderAuthorizationThawThird(inOrderAuthorizationThawThird.getOutTradeNo(),
                    new OrderAuthorizationThawId(inOrderAuthorizationThawThird.getOrderAuthorizationThawId()),
                    inOrderAuthorizationThawThird.getAppid());
            orderAuthorizationThawThird.setTimestamp(new Timestamp(inOrderAuthorizationThawThird.getCreateTime(),inOrderAuthorizationThawThird.getUpdateTime()));
            orderAuthorizationThawThird.setId(new OrderAuthorizationThawThirdId(inOrderAuthorizationThawThird.getId()));
            return orderAuthorizationThawThird;
        }
        return null;
    }
}
