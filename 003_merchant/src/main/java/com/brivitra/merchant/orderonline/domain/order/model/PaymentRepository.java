/*
 * Saves order payments to the payment table and looks them up there. save maps a Payment onto a
 * row by same-named properties and inserts it. fromPayOrderNumber finds a row by its payment order
 * number and rebuilds a Payment from it.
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

/**
 * 订单支付仓库
 */
@Component
public class PaymentRepository implements Repository<Payment, PaymentId> {

    @Autowired
    private InOrderOnlinePaymentMapper inOrderOnlinePaymentMapper;

    /**
     * @param paymentId paymentId
     */
    @Override
    public Payment fromId(PaymentId paymentId) {
        return null;
    }

    /**
     * @param payment payment
     */
    @Override
    public void update(Payment payment) {

    }

    /**
     * @param payment payment
     */
    @Override
    public void save(Payment payment) {
        InOrderOnlinePayment orderOnlinePayment = new InOrderOnlinePayment();
        // BeanUtils copies only properties whose name and type match on both sides, so a field
        // held in a wrapper type such as PaymentId is not carried over.
        BeanUtils.copyProperties(payment,orderOnlinePayment);
        inOrderOnlinePaymentMapper.insertSelective(orderOnlinePayment);
    }

    /**
     * 通过支付订单编号获取支付信息
     *
     * @param payOrderNumber payOrderNumber
     */
    public Payment fromPayOrderNumber(PayOrderNumber payOrderNumber){
        InOrderOnlinePaymentExample example = new InOrderOnlinePaymentExample();
        example.createCriteria().andPayOrderNumberEqualTo(payOrderNumber.getOrderNumber());
        List<InOrderOnlinePayment> list = inOrderOnlinePaymentMapper.selectByExample(example);
        // The first matching row wins; no match gives null.
        if (list!=null && list.size()>0){
            InOrderOnlinePayment in = list.get(0);
            // Builds the Payment from the row's order id, payment order number, amount, pay type
            // and pay time, in the constructor's parameter order.
            return new Payment(in.getOrderId(),in.getPayOrderNumber(),in.getPayAmount(),in.getPayType(),in.getPayTime());
        }else{
            return null;
        }
    }
}
