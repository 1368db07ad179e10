/*
 * Stores and finds payment rows for orders. save copies the Payment's same-named properties onto a
 * new payment row and inserts it with the selective insert. fromPayOrderNumber looks up rows by
 * payment order number and rebuilds a Payment from the first match, or returns null when there is
 * none.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.partner.platform.dao.InOrderOnlinePaymentMapper;
import com.brivitra.partner.platform.model.InOrderOnlinePayment;
import com.brivitra.partner.platform.model.InOrderOnlinePaymentExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PaymentRepository implements Repository<Payment, PaymentId> {

    @Autowired
    private InOrderOnlinePaymentMapper inOrderOnlinePaymentMapper;

    @Override
    public Payment fromId(PaymentId paymentId) {
        return null;
    }

    @Override
    public void update(Payment payment) {

    }

    @Override
    public void save(Payment payment) {
        InOrderOnlinePayment orderOnlinePayment = new InOrderOnlinePayment();
        // Only properties whose names and types match on both sides are copied onto the row.
        BeanUtils.copyProperties(payment,orderOnlinePayment);
        inOrderOnlinePaymentMapper.insertSelective(orderOnlinePayment);
    }

    public Payment fromPayOrderNumber(PayOrderNumber payOrderNumber) {
        InOrderOnlinePaymentExample example = new InOrderOnlinePaymentExample();
        // The match uses the value held by PayOrderNumber, compared for exact equality.
        example.createCriteria().andPayOrderNumberEqualTo(payOrderNumber.getOrderNumber());
        List<InOrderOnlinePayment> list = inOrderOnlinePaymentMapper.selectByExample(example);
        // If several rows share the number, the first returned is used; a null or empty result
        // gives null.
        if(list != null && list.size() > 0){
            InOrderOnlinePayment in = list.get(0);
            Payment payment = new Payment(in.getOrderId(), in.getPayOrderNumber(),in.getPayAmount(),
                    in.getPayType(),in.getPayTime());
            return payment;
        }
        return null;
    }
}
