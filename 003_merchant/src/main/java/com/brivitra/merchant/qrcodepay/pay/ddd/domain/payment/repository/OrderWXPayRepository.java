/*
 * Stores WeChat Pay result details for a pay order in AutoOrderWxPay rows and reads them back as
 * OrderWXPay entities. Both write paths fill a fresh record through copyAgentOrderWXPay, which
 * also stamps the update time. save adds a create time before inserting, and update sets the
 * primary key afterwards so the selective update targets the existing row. Reads go by primary key
 * or by pay order id, and wrap turns a row, coupon data included, back into an entity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.IsvId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderWxPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPayWithBLOBs;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("orderWXPayRepository")
public class OrderWXPayRepository implements Repository<OrderWXPay, OrderWXPayId> {

    @Autowired
    private AutoOrderWxPayMapper autoOrderWxPayMapper;

    @Override
    public OrderWXPay fromId(OrderWXPayId id) {
        AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOBs = autoOrderWxPayMapper.selectByPrimaryKey(id.getId());
        // A missing key gives null instead of an exception.
        return autoOrderWxPayWithBLOBs == null ? null : wrap(autoOrderWxPayWithBLOBs);
    }

    @Override
    public void update(OrderWXPay entity) {
        AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOBs = new AutoOrderWxPayWithBLOBs();
        copyAgentOrderWXPay(autoOrderWxPayWithBLOBs, entity);
        // The key comes from the entity, so update needs an entity that already carries an id;
        // save neither sets the id nor reads it back.
        autoOrderWxPayWithBLOBs.setId(entity.getId().getId());
        autoOrderWxPayMapper.updateByPrimaryKeySelective(autoOrderWxPayWithBLOBs);
    }

    @Override
    public void save(OrderWXPay entity) {
        AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOBs = new AutoOrderWxPayWithBLOBs();
        // Create time is set only on insert, so updates never change it; the copy step then adds
        // the update time.
        autoOrderWxPayWithBLOBs.setCreateTime(new Date());
        copyAgentOrderWXPay(autoOrderWxPayWithBLOBs, entity);
        autoOrderWxPayMapper.insertSelective(autoOrderWxPayWithBLOBs);
    }

    /**
     * 通过支付订单id 获取 OrderWXPay 详情单
     */
    public OrderWXPay fromOrder(PayOrderId orderId) {
        AutoOrderWxPayExample autoOrderWxPayExample = new AutoOrderWxPayExample();
        autoOrderWxPayExample.createCriteria().andOrderIdEqualTo(orderId.getId());
        // The WithBLOBs query variant is used so the large-object columns, such as coupon data,
        // reach wrap. Only the first matching record is used, and no match gives null.
        List<AutoOrderWxPayWithBLOBs> autoOrderWxPayWithBLOBsList = autoOrderWxPayMapper.selectByExampleWithBLOBs(autoOrderWxPayExample);
        return autoOrderWxPayWithBLOBsList != null && autoOrderWxPayWithBLOBsList.size() != 0 ? wrap(autoOrderWxPayWithBLOBsList.get(0)): null;
    }


    /**
     * Builds the entity with its id taken from the row, wrapping the order and ISV ids in their
     * value types; the other fields, timestamps included, pass through unchanged.
     */
    private OrderWXPay wrap(AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOBs) {
        return new OrderWXPay(new OrderWXPayId(autoOrderWxPayWithBLOBs.getId()),
                new PayOrderId(autoOrderWxPayWithBLOBs.getOrderId()),
                autoOrderWxPayWithBLOBs.getTransactionId(),
                autoOrderWxPayWithBLOBs.getReturnMsg(),
                autoOrderWxPayWithBLOBs.getOpenid(),
                autoOrderWxPayWithBLOBs.getIsSubscribe(),
                autoOrderWxPayWithBLOBs.getSubOpenid(),
                autoOrderWxPayWithBLOBs.getSubIsSubscribe(),
                autoOrderWxPayWithBLOBs.getBankType(),
                autoOrderWxPayWithBLOBs.getFeeType(),
                autoOrderWxPayWithBLOBs.getCashFeeType(),
                autoOrderWxPayWithBLOBs.getCashFee(),
                autoOrderWxPayWithBLOBs.getCouponFee(),
                new IsvId(autoOrderWxPayWithBLOBs.getWxIsvId()),
                autoOrderWxPayWithBLOBs.getCreateTime(),
                autoOrderWxPayWithBLOBs.getUpdateTime(),
                autoOrderWxPayWithBLOBs.getCouponCount(),
                autoOrderWxPayWithBLOBs.getCouponData()
        );
    }

    private void copyAgentOrderWXPay(AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOBs, OrderWXPay orderWXPay) {
        autoOrderWxPayWithBLOBs.setOrderId(orderWXPay.getOrderId().getId());
        autoOrderWxPayWithBLOBs.setTransactionId(orderWXPay.getTransactionId());
        autoOrderWxPayWithBLOBs.setReturnMsg(orderWXPay.getReturnMsg());
        autoOrderWxPayWithBLOBs.setOpenid(orderWXPay.getOpenid());
        autoOrderWxPayWithBLOBs.setIsSubscribe(orderWXPay.getIsSubscribe());
        autoOrderWxPayWithBLOBs.setSubOpenid(orderWXPay.getSubOpenid());
        autoOrderWxPayWithBLOBs.setSubIsSubscribe(orderWXPay.getSubIsSubscribe());
        autoOrderWxPayWithBLOBs.setBankType(orderWXPay.getBankType());
        autoOrderWxPayWithBLOBs.setFeeType(orderWXPay.getFeeType());
        autoOrderWxPayWithBLOBs.setCashFeeType(orderWXPay.getCashFeeType());
        // Cash and coupon fees are copied only when present, so in a selective update a null fee
        // on the entity leaves the stored fee in place.
        if (orderWXPay.getCashFee() != null) {
            autoOrderWxPayWithBLOBs.setCashFee(orderWXPay.getCashFee());
        }
        if (orderWXPay.getCouponFee() != null) {
            autoOrderWxPayWithBLOBs.setCouponFee(orderWXPay.getCouponFee());
        }
        autoOrderWxPayWithBLOBs.setUpdateTime(new Date());
        // The ISV id is unwrapped without a null check, so every entity that is saved or updated
        // must carry an IsvId.
        autoOrderWxPayWithBLOBs.setWxIsvId(orderWXPay.getWxIsvId().getId());
    }
}
