/*
 * Maps OrderCjRefund domain objects to AutoOrderCjRefund rows through the generated mapper,
 * copying same-named properties with BeanUtils. save inserts with create and update times and
 * writes the generated key back into the domain id. update writes non-null fields by primary key.
 * findByRefundOrderId loads the row for a refund order. fromId always returns null, so reads go
 * through that finder.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.mapper.AutoOrderCjRefundMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoOrderCjRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoOrderCjRefundExample;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model.OrderCjRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model.OrderCjRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;

import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderCjRefundRepository implements Repository<OrderCjRefund,OrderCjRefundId> {

    @Autowired
    private AutoOrderCjRefundMapper autoOrderCjRefundMapper;

    @Override
    public OrderCjRefund fromId(OrderCjRefundId orderCjRefundId) {
        return null;
    }

    @Override
    public void update(OrderCjRefund orderCjRefund) {
        AutoOrderCjRefund autoOrderCjRefund = new AutoOrderCjRefund();
        BeanUtils.copyProperties(orderCjRefund,autoOrderCjRefund);
        // The domain id is an OrderCjRefundId, which BeanUtils will not copy onto the row's plain
        // id, so it is unwrapped and set explicitly. The selective update then leaves the null
        // createTime untouched.
        autoOrderCjRefund.setId(orderCjRefund.getId().getId());
        autoOrderCjRefund.setUpdateTime(new Date());
        autoOrderCjRefundMapper.updateByPrimaryKeySelective(autoOrderCjRefund);
    }

    @Override
    public void save(OrderCjRefund orderCjRefund) {
        AutoOrderCjRefund autoOrderCjRefund = new AutoOrderCjRefund();
        BeanUtils.copyProperties(orderCjRefund,autoOrderCjRefund);
        autoOrderCjRefund.setCreateTime(new Date());
        autoOrderCjRefund.setUpdateTime(new Date());
        autoOrderCjRefundMapper.insertSelective(autoOrderCjRefund);
        // The key filled in by the insert is wrapped into the domain object, so a following update
        // can address the same row.
        orderCjRefund.setId(new OrderCjRefundId(autoOrderCjRefund.getId()));
    }

    /**
     * 根据畅捷退款记录id获取畅捷退款渠道记录
     * @param orderRefundId 退款记录id
     * @return orderCjRefund
     */
    public OrderCjRefund findByRefundOrderId(OrderRefundId orderRefundId){
        AutoOrderCjRefundExample autoOrderCjRefundExample = new AutoOrderCjRefundExample();
        autoOrderCjRefundExample.createCriteria().andOrderRefundIdEqualTo(orderRefundId.getId());
        List<AutoOrderCjRefund> autoOrderCjRefundList = autoOrderCjRefundMapper.selectByExample(autoOrderCjRefundExample);
        // Two or more rows for one refund order throw BaseException 080000 with the count.
        if(autoOrderCjRefundList.size() > 1){
            throw new BaseException("080000","通道信息查询出现异常，result："+autoOrderCjRefundList.size());
        }
        // Unlike the pay lookup, an empty result returns a new OrderCjRefund with no id and no
        // copied fields, not null. Callers must test the id to tell whether a row exists.
        OrderCjRefund orderCjRefund = new OrderCjRefund();
        if(null != autoOrderCjRefundList && autoOrderCjRefundList.size() > 0){
            AutoOrderCjRefund autoOrderCjRefund = autoOrderCjRefundList.get(0);
            BeanUtils.copyProperties(autoOrderCjRefund,orderCjRefund);
            orderCjRefund.setId(new OrderCjRefundId(autoOrderCjRefund.getId()));
        }
        return orderCjRefund;
    }
}
