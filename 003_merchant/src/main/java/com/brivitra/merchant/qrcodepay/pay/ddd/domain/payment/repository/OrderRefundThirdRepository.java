/*
 * Persists and looks up the link between a merchant's own refund number and the system refund
 * order id, stored as AgentOrderRefundThird rows through the injected mapper. save copies both
 * values into a new row and inserts it. fromOutRefundNo filters rows by the merchant refund number
 * and rebuilds the domain object from the first match, or returns null when there is none.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundThirdId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutRefundNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderId;
import com.brivinia.partner.platform.dao.AgentOrderRefundThirdMapper;
import com.brivinia.partner.platform.model.AgentOrderRefundThird;
import com.brivinia.partner.platform.model.AgentOrderRefundThirdCriteria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 用于关联商户自己的退款单号和我们生成系统的退款单号
 */
@Component
public class OrderRefundThirdRepository implements Repository<OrderRefundThird,OrderRefundThirdId> {

    @Autowired
    private AgentOrderRefundThirdMapper agentOrderRefundThirdMapper;

    @Override
    public OrderRefundThird fromId(OrderRefundThirdId id) {
        return null;
    }

    @Override
    public void update(OrderRefundThird orderRefundThird) {

    }

    @Override
    public void save(OrderRefundThird orderRefundThird) {
        AgentOrderRefundThird agentOrderRefundThird = new AgentOrderRefundThird();
        // The merchant refund number goes into the row's out-trade-number field. fromOutRefundNo
        // filters on that same field, so the two must stay in step.
        agentOrderRefundThird.setOutTradeNo(orderRefundThird.getOutRefundNo().getOrderNumber());
        agentOrderRefundThird.setOrderRefundId(orderRefundThird.getRefundOrderId().getId());
        agentOrderRefundThirdMapper.insert(agentOrderRefundThird);
    }

    /**
     * 通过商户自己系统的退款单号获取关联的订单退款表
     * @param outRefundNo
     * @return
     */
    public OrderRefundThird fromOutRefundNo(OutRefundNo outRefundNo) {
        AgentOrderRefundThirdCriteria agentOrderRefundThirdCriteria = new AgentOrderRefundThirdCriteria();
        agentOrderRefundThirdCriteria.createCriteria().andOutTradeNoEqualTo(outRefundNo.getOrderNumber());
        List<AgentOrderRefundThird> agentOrderRefundThirds = agentOrderRefundThirdMapper.selectByExample(agentOrderRefundThirdCriteria);
        OrderRefundThird orderRefundThird = null;
        // A null or empty result skips this block and null is returned to the caller.
        if(agentOrderRefundThirds != null && agentOrderRefundThirds.size() != 0){
            // Only the first matching row is used when duplicates exist.
            AgentOrderRefundThird agentOrderRefundThird = agentOrderRefundThirds.get(0);
            orderRefundThird = new OrderRefundThird(new RefundOrderId(agentOrderRefundThird.getOrderRefundId()),
                    new OutRefundNo(agentOrderRefundThird.getOutTradeNo()));
            // The row id is attached after construction because the constructor takes only the
            // refund order id and refund number.
            orderRefundThird.setId(new OrderRefundThirdId(agentOrderRefundThird.getId()));
        }
        return orderRefundThird;
    }
}
