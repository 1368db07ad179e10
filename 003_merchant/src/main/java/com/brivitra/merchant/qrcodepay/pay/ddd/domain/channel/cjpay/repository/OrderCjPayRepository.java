/*
 * Maps OrderCjPay domain objects to AutoOrderCjPay rows through the generated mapper, copying
 * same-named properties with BeanUtils. save inserts a row, stamps both times and writes the
 * generated key back into the domain id. update writes the non-null fields by primary key.
 * findByOrderId loads the single row for a pay order. fromId always returns null, so lookups must
 * go through findByOrderId.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.mapper.AutoOrderCjPayMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoOrderCjPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoOrderCjPayExample;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model.OrderCjPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model.OrderCjPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderCjPayRepository implements Repository<OrderCjPay,OrderCjPayId> {

    @Autowired
    private AutoOrderCjPayMapper autoOrderCjPayMapper;

    @Override
    public OrderCjPay fromId(OrderCjPayId orderCjPayId) {
        return null;
    }

    @Override
    public void update(OrderCjPay orderCjPay) {
        AutoOrderCjPay autoOrderCjPay = new AutoOrderCjPay();
        BeanUtils.copyProperties(orderCjPay,autoOrderCjPay);
        // BeanUtils only copies properties whose types are assignable, so the wrapped OrderCjPayId
        // is not copied onto the row's plain id. The key must be set by hand here.
        autoOrderCjPay.setId(orderCjPay.getId().getId());
        autoOrderCjPay.setUpdateTime(new Date());
        // The selective update writes only non-null fields, so the createTime left null here keeps
        // its stored value.
        autoOrderCjPayMapper.updateByPrimaryKeySelective(autoOrderCjPay);

    }

    @Override
    public void save(OrderCjPay orderCjPay) {
        AutoOrderCjPay autoOrderCjPay = new AutoOrderCjPay();
        BeanUtils.copyProperties(orderCjPay,autoOrderCjPay);
        autoOrderCjPay.setCreateTime(new Date());
        autoOrderCjPay.setUpdateTime(new Date());
        autoOrderCjPayMapper.insertSelective(autoOrderCjPay);

        // The mapper's insert must have filled in the generated key. Wrapping it here gives the
        // caller an id that a later update needs.
        orderCjPay.setId(new OrderCjPayId(autoOrderCjPay.getId()));

    }

    /**
     *根据支付记录id获取畅捷支付记录
     * @param payOrderId 支付记录id
     * @return OrderCjPay
     */
    public OrderCjPay findByOrderId(PayOrderId payOrderId){
        AutoOrderCjPayExample autoOrderCjPayExample = new AutoOrderCjPayExample();
        autoOrderCjPayExample.createCriteria().andOrderIdEqualTo(payOrderId.getId());
        List<AutoOrderCjPay> autoOrderCjPayList = autoOrderCjPayMapper.selectByExample(autoOrderCjPayExample);
        // No row gives null. More than one row throws BaseException with code 080000 and the row
        // count. Exactly one row is copied, and its key is set explicitly because BeanUtils skips
        // the type-mismatched id.
        if(autoOrderCjPayList.size() == 0){
            return null;
        }
        if(autoOrderCjPayList.size() > 1){
            throw new BaseException("080000","通道信息查询出现异常，result："+autoOrderCjPayList.size());
        }
        AutoOrderCjPay autoOrderCjPay = autoOrderCjPayList.get(0);
        OrderCjPay orderCjPay = new OrderCjPay();
        BeanUtils.copyProperties(autoOrderCjPay,orderCjPay);
        orderCjPay.setId(new OrderCjPayId(autoOrderCjPay.getId()));
        return orderCjPay;
    }

}
