/*
 * Stores per-order exception records through InOrderExceptionMapper and reads payment-related
 * error logs through AutoErrorsLogMapper. copyInOrderException turns a row into an OrderException,
 * returning null for a null row. copyOrderException does the reverse for save and update, which
 * then add the create time or the primary key and use selective SQL. fromOrderId returns the first
 * exception row for a payment order, and getErrorLogFromOrderId returns the matching error log
 * with the highest id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.errors.mvc.dao.mapper.AutoErrorsLogMapper;
import com.brivitra.merchant.errors.mvc.dao.model.AutoErrorsLog;
import com.brivitra.merchant.errors.mvc.dao.model.AutoErrorsLogExample;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderExceptionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InOrderExceptionMapper;
import com.brivitra.partner.platform.model.InOrderException;
import com.brivitra.partner.platform.model.InOrderExceptionExample;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class OrderExceptionRepository implements Repository<OrderException, OrderExceptionId> {

    @Autowired
    private InOrderExceptionMapper inOrderExceptionMapper;
    @Autowired
    private AutoErrorsLogMapper autoErrorsLogMapper;

    @Override
    public OrderException fromId(OrderExceptionId orderExceptionId) {
        // A missing row comes back as null, and copyInOrderException passes that null through.
        InOrderException inOrderException = inOrderExceptionMapper.selectByPrimaryKey(orderExceptionId.getId());
        return copyInOrderException(inOrderException);
    }

    @Override
    public void update(OrderException orderException) {
        // The copied row has no id, so it is set here to aim the selective update. createTime
        // stays null, so the stored create time is kept.
        InOrderException inOrderException =  copyOrderException(orderException);
        inOrderException.setId(orderException.getId().getId());
        inOrderExceptionMapper.updateByPrimaryKeySelective(inOrderException);
    }

    @Override
    public void save(OrderException orderException) {
        InOrderException inOrderException = copyOrderException(orderException);
        // The create time is written only on insert, taken from the domain object.
        inOrderException.setCreateTime(orderException.getCreateTime());
        inOrderExceptionMapper.insertSelective(inOrderException);
    }

    /**
     * 根据订单ID获取订单异常
     * */
    public OrderException fromOrderId(PayOrderId payOrderId){
        InOrderExceptionExample inOrderExceptionExample = new InOrderExceptionExample();
        inOrderExceptionExample.createCriteria().andOrderIdEqualTo(payOrderId.getId());
        // There is no ordering. With several exception rows for one order, whichever the mapper
        // returns first is used.
        List<InOrderException> inOrderExceptions = inOrderExceptionMapper.selectByExample(inOrderExceptionExample);
        if (inOrderExceptions.size() > 0){
            InOrderException inOrderException = inOrderExceptions.get(0);
            return copyInOrderException(inOrderException);
        }else {
            return null;
        }
    }


    /**
     * 根据订单ID获取最新一条支付相关错误日志
     * */
    public AutoErrorsLog getErrorLogFromOrderId(PayOrderId payOrderId) {
        AutoErrorsLogExample autoErrorsLogExample = new AutoErrorsLogExample();
        // Keeps only logs whose exe info is one of three ExeType values (SCAN_PAY,
        // MICRO_PREPARE_PAY, REFRESH) and whose order id matches.
        autoErrorsLogExample.createCriteria().andExeInfoIn(
                Lists.newArrayList(ExeType.SCAN_PAY.value,
                                   ExeType.MICRO_PREPARE_PAY.value,
                                   ExeType.REFRESH.value
                )
        ).andOrderIdEqualTo(payOrderId.getId());
        // Descending id order puts the row with the highest id at index 0, and that row is what
        // gets returned.
        autoErrorsLogExample.setOrderByClause("id DESC");
        List<AutoErrorsLog> autoErrorsLogs = autoErrorsLogMapper.selectByExample(autoErrorsLogExample);
        // A null or empty result list both give null.
        return CollectionUtils.isEmpty(autoErrorsLogs) ? null : autoErrorsLogs.get(0);
    }

    private OrderException copyInOrderException(InOrderException inOrderException){
        if (inOrderException == null) {
            return null;
        }else {
            // The stored status code is mapped back through OrderException.Status.getStatus. The
            // argument order is id, order id, status, exception text, create time, update time.
            return new OrderException(
                    new OrderExceptionId(inOrderException.getId()),
                    new PayOrderId(inOrderException.getOrderId()),
                    OrderException.Status.getStatus(inOrderException.getStatus()),
                    inOrderException.getException(),
                    inOrderException.getCreateTime(),
                    inOrderException.getUpdateTime()
                    );
        }
    }

    private InOrderException copyOrderException(OrderException orderException) {
        InOrderException inOrderException = new InOrderException();
        inOrderException.setException(orderException.getException());
        // The order id and status are optional. When null they stay unset, so a selective update
        // keeps the stored values.
        if (orderException.getOrderId()!=null){
            inOrderException.setOrderId(orderException.getOrderId().getId());
        }
        if (orderException.getStatus() != null) {
            inOrderException.setStatus(orderException.getStatus().getCode());
        }
        // The update time comes from the caller, not the clock, so a null value leaves the column
        // unchanged on update.
        inOrderException.setUpdateTime(orderException.getUpdateTime());
        return inOrderException;
    }
}
