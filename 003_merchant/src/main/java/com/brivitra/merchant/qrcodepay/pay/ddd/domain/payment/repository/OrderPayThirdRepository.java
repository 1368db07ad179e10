/*
 * Maps the domain OrderPayThird, which pairs a payment order id with the merchant's out-trade
 * number and an optional app id, to and from InOrderPayThird rows through the injected mapper.
 * save copies those three values into a new row and inserts it. The two lookups each filter on one
 * value, take the first matching row and rebuild the domain object with the row id attached. Both
 * lookups return null when nothing matches.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPayThirdId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InOrderPayThirdMapper;
import com.brivitra.partner.platform.model.InOrderPayThird;
import com.brivitra.partner.platform.model.InOrderPayThirdExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 支付订单(OrderPay)和第三方订单（OrderPayThird）的关联
 */
@Component
public class OrderPayThirdRepository implements Repository<OrderPayThird,OrderPayThirdId> {

    @Autowired
    private InOrderPayThirdMapper agentOrderPayThirdMapper;

    @Override
    public OrderPayThird fromId(OrderPayThirdId id) {
        return null;
    }

    @Override
    public void update(OrderPayThird orderPayThird) {

    }

    @Override
    public void save(OrderPayThird orderPayThird) {
        InOrderPayThird inOrderPayThird = new InOrderPayThird();
        inOrderPayThird.setOrderId(orderPayThird.getPayOrderId().getId());
        inOrderPayThird.setOutTradeNo(orderPayThird.getOutTradeNo().getOrderNumber());
        // The app id is optional: a null Appid is stored as a null column, and any other value is
        // unwrapped to its raw string.
        inOrderPayThird.setAppid(orderPayThird.getAppid() == null ? null:orderPayThird.getAppid().getAppid());
        agentOrderPayThirdMapper.insert(inOrderPayThird);
    }

    /**
     * 通过商户自己系统的订单号获取关联的OrderPay（支付订单）
     * @param outTradeNo
     * @return OrderPayThird（如果查询不出来，返回null）
     */
    public OrderPayThird fromOutTradeNo(OutTradeNo outTradeNo) {
        InOrderPayThirdExample inOrderPayThirdExample = new InOrderPayThirdExample();
        // Exact-match filter on the merchant's order number. Those rows are the ones save writes
        // from OutTradeNo.getOrderNumber().
        inOrderPayThirdExample.createCriteria().andOutTradeNoEqualTo(outTradeNo.getOrderNumber());
        List<InOrderPayThird> inOrderPayThirds = agentOrderPayThirdMapper.selectByExample(inOrderPayThirdExample);
        OrderPayThird orderPayThird = null;
        if(inOrderPayThirds != null && inOrderPayThirds.size() != 0) {
            // If several rows share the number, only the first in the mapper's result list is
            // used, and no ordering is set on the example.
            InOrderPayThird agentOrderPayThird = inOrderPayThirds.get(0);
            // The caller's outTradeNo is reused instead of the stored value, which is equal under
            // the filter above. A null stored appid becomes a null Appid, mirroring save.
            orderPayThird  = new OrderPayThird(new PayOrderId(agentOrderPayThird.getOrderId()),
                    outTradeNo,
                    agentOrderPayThird.getAppid() == null ? null:new Appid(agentOrderPayThird.getAppid()));
            // The constructor takes only the three linked values, so the row id is attached
            // afterwards for later use of the entity's identity.
            orderPayThird.setId(new OrderPayThirdId(agentOrderPayThird.getId()));
        }
        return orderPayThird;
    }

    /**
     * 通过系统订单号获取关联的OrderPay（支付订单）
     * @param payOrderId
     * @return OrderPayThird（如果查询不出来，返回null）
     */
    public  OrderPayThird fromOrderId(PayOrderId payOrderId){
        InOrderPayThirdExample inOrderPayThirdExample = new InOrderPayThirdExample();
        // Same lookup pattern as fromOutTradeNo, keyed on the system payment order id instead.
        inOrderPayThirdExample.createCriteria().andOrderIdEqualTo(payOrderId.getId());
        List<InOrderPayThird> inOrderPayThirds = agentOrderPayThirdMapper.selectByExample(inOrderPayThirdExample);
        OrderPayThird orderPayThird = null;
        if(inOrderPayThirds != null && inOrderPayThirds.size() != 0) {
            InOrderPayThird agentOrderPayThird = inOrderPayThirds.get(0);
            // Here the out-trade number is read back from the row, since only the order id is
            // known.
            orderPayThird  = new OrderPayThird(new PayOrderId(agentOrderPayThird.getOrderId()),
                    new OutTradeNo(agentOrderPayThird.getOutTradeNo()),
                    agentOrderPayThird.getAppid() == null ? null:new Appid(agentOrderPayThird.getAppid()));
            orderPayThird.setId(new OrderPayThirdId(agentOrderPayThird.getId()));
        }
        return orderPayThird;
    }


}
