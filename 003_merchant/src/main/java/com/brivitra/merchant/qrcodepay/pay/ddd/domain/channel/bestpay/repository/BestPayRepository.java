/*
 * Loads the BestPay channel record kept for a payment order and rebuilds it as an OrderBestPay
 * domain object. fromPayOrderId queries the InOrderBestpay table by order id through the injected
 * mapper and hands the first matching row to wrap, which copies every column into the domain
 * constructor. The id-based lookup, update and save do no data access.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.OrderBestPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.OrderBestPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InOrderBestpayMapper;
import com.brivitra.partner.platform.model.InOrderBestpay;
import com.brivitra.partner.platform.model.InOrderBestpayExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BestPayRepository implements Repository<OrderBestPay, OrderBestPayId> {
    
    @Autowired
    private InOrderBestpayMapper inOrderBestpayMapper;

    @Override
    public OrderBestPay fromId(OrderBestPayId payTransactionId) {
        return null;
    }

    @Override
    public void update(OrderBestPay domain) {
        
    }

    @Override
    public void save(OrderBestPay domain) {
        
    }

    /**
     * Returns null when the mapper gives back null and when no row matches; if several rows share
     * the order id, the first in the mapper's list is used and the rest are ignored.
     */
    public OrderBestPay fromPayOrderId(PayOrderId orderId) {
        InOrderBestpayExample inOrderBestpayExample = new InOrderBestpayExample();
        inOrderBestpayExample.createCriteria().andOrderIdEqualTo(orderId.getId());
        List<InOrderBestpay> orderBestPayList = inOrderBestpayMapper.selectByExample(inOrderBestpayExample);
        return orderBestPayList == null || orderBestPayList.size() == 0 ? null : wrap(orderBestPayList.get(0));
    }

    private OrderBestPay wrap(InOrderBestpay inOrderBestpay) {
        
        // Arguments follow the OrderBestPay constructor's positional order, so adding or
        // reordering a column here must match that constructor exactly; the row id and order id
        // are wrapped in their id types.
        return new OrderBestPay(
                new OrderBestPayId(inOrderBestpay.getId()),
                new PayOrderId(inOrderBestpay.getOrderId()),
                inOrderBestpay.getOrderSeq(),
                inOrderBestpay.getOrderReqTranSeq(),
                inOrderBestpay.getOrderReqTime(),
                inOrderBestpay.getOrderAmt(),
                inOrderBestpay.getDivDetails(),
                inOrderBestpay.getTranDate(),
                inOrderBestpay.getUpTranSeq(),
                inOrderBestpay.getCustomerId(),
                inOrderBestpay.getReturnCode(),
                inOrderBestpay.getReturnMsg(),
                inOrderBestpay.getCreateTime(),
                inOrderBestpay.getUpdateTime(),
                inOrderBestpay.getVersion(),
                inOrderBestpay.getBuyerLogon());
    }
}
