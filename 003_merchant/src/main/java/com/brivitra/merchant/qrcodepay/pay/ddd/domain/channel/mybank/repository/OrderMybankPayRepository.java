/*
 * Maps MyBank payment records between the OrderMybankPay domain object and the InOrderMyBankPay
 * table row through the injected MyBatis mapper. Reads go through wrapInfo and writes through
 * wrap, which copies every business field except id and creation time; update and save each add
 * the one of those two they need before calling the mapper. Lookups can be by record id or by the
 * owning pay order, and both give null when no row exists.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.OrderMybankPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.OrderMybankPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InOrderMyBankPayMapper;
import com.brivitra.partner.platform.model.InOrderMyBankPay;
import com.brivitra.partner.platform.model.InOrderMyBankPayExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("orderMybankPayRepository")
public class OrderMybankPayRepository implements Repository<OrderMybankPay, OrderMybankPayId> {

    /**
     * Injected by Spring; every read and write in this class goes through it.
     */
    @Autowired
    private InOrderMyBankPayMapper inOrderMyBankPayMapper;
    @Override
    public OrderMybankPay fromId(OrderMybankPayId orderMybankPayId) {
        // selectByPrimaryKey gives null when no row has this key, and wrapInfo passes that on as a
        // null result.
        InOrderMyBankPay inOrderMyBankPay = inOrderMyBankPayMapper.selectByPrimaryKey(orderMybankPayId.getId());
        return wrapInfo(inOrderMyBankPay);
    }

    @Override
    public void update(OrderMybankPay orderMybankPay) {
        InOrderMyBankPay inOrderMyBankPay = new InOrderMyBankPay();
        inOrderMyBankPay = wrap(orderMybankPay);
        // wrap leaves the id unset, so it is copied in here; without it the primary-key update
        // would match no row. Create time is never set, so with a selective update the stored
        // create time is kept.
        inOrderMyBankPay.setId(orderMybankPay.getId().getId());
        inOrderMyBankPayMapper.updateByPrimaryKeySelective(inOrderMyBankPay);
    }

    @Override
    public void save(OrderMybankPay orderMybankPay) {
        InOrderMyBankPay inOrderMyBankPay = new InOrderMyBankPay();
        inOrderMyBankPay = wrap(orderMybankPay);

        // Only save sets create time, and the id stays unset for the insert.
        inOrderMyBankPay.setCreateTime(orderMybankPay.getCreateTime());
        inOrderMyBankPayMapper.insertSelective(inOrderMyBankPay);
        // The id read back from the row after insertSelective becomes the domain object's id, so
        // the caller sees it on the same instance it passed in.
        orderMybankPay.setId(new OrderMybankPayId(inOrderMyBankPay.getId()));
    }

    public OrderMybankPay fromPayOrder(PayOrderId payOrderId) {
        InOrderMyBankPayExample inOrderMyBankPayCriteria = new InOrderMyBankPayExample();
        // Matches on pay order id only and sets no ordering, so if several rows share one order,
        // whichever the query returns first is used; a null or empty list gives null.
        inOrderMyBankPayCriteria.createCriteria().andOrderIdEqualTo(payOrderId.getId());
        List<InOrderMyBankPay> inOrderMyBankPay = inOrderMyBankPayMapper.selectByExample(inOrderMyBankPayCriteria);
        if(inOrderMyBankPay!=null && inOrderMyBankPay.size()>0) {
            return wrapInfo(inOrderMyBankPay.get(0));
        }else{
            return null;
        }
    }

    //数据转换
    private InOrderMyBankPay wrap(OrderMybankPay orderMybankPay) {
        InOrderMyBankPay inOrderMyBankPay = new InOrderMyBankPay();
        inOrderMyBankPay.setOrderId(orderMybankPay.getOrderId().getId());
        inOrderMyBankPay.setOrderNumber(orderMybankPay.getOrderNumber());
        inOrderMyBankPay.setBankType(orderMybankPay.getBankType());
        inOrderMyBankPay.setCouponFee(orderMybankPay.getCouponFee());
        inOrderMyBankPay.setCredit(orderMybankPay.getCredit());
        inOrderMyBankPay.setDeviceCreateIp(orderMybankPay.getDeviceCreateIp());
        inOrderMyBankPay.setMrkInfo(orderMybankPay.getMrkInfo());
        inOrderMyBankPay.setMybankOrderNo(orderMybankPay.getMybankOrderNo());
        inOrderMyBankPay.setPayChlDesc(orderMybankPay.getPayChlDesc());
        // Update time comes straight from the domain object, so callers set it before calling
        // update or save.
        inOrderMyBankPay.setUpdateTime(orderMybankPay.getUpdateTime());
        return inOrderMyBankPay;
    }

    private OrderMybankPay wrapInfo(InOrderMyBankPay inOrderMyBankPay) {
        // A null row maps to null; otherwise id and order id are unboxed with longValue, and the
        // remaining fields are passed positionally in the constructor's parameter order.
        OrderMybankPay orderMybankPay =  inOrderMyBankPay == null?null :new OrderMybankPay(
                new OrderMybankPayId(inOrderMyBankPay.getId().longValue()),
                new PayOrderId(inOrderMyBankPay.getOrderId().longValue()),
                inOrderMyBankPay.getOrderNumber(),
                inOrderMyBankPay.getMybankOrderNo(),
                inOrderMyBankPay.getPayChlDesc(),
                inOrderMyBankPay.getMrkInfo(),
                inOrderMyBankPay.getBankType(),
                inOrderMyBankPay.getCouponFee(),
                inOrderMyBankPay.getCredit(),
                inOrderMyBankPay.getCreateTime(),
                inOrderMyBankPay.getUpdateTime(),
                inOrderMyBankPay.getDeviceCreateIp());
        return orderMybankPay;
    }
}
