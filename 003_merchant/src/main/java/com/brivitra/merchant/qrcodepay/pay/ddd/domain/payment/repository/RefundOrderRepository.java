/*
 * Persists refund records for pay orders and reads them back, converting between the OrderRefund
 * and Refundment domain objects and the AutoOrderRefund rows reached through
 * AutoOrderRefundMapper. save inserts a new row with create and update times, and update changes
 * an existing row by its primary key. The query methods look rows up by refund order number or by
 * pay order id. Money goes into BigDecimal on the way in, and comes back either through
 * OrderRefund.build or as a Refundment built from double amounts.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refundment;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderRefundMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderRefund;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderRefundExample;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RefundOrderRepository implements Repository<OrderRefund, OrderRefundId> {

    @Autowired
    private AutoOrderRefundMapper autoOrderRefundMapper;

    @Override
    public OrderRefund fromId(OrderRefundId orderRefundId) {
        return null;
    }

    @Override
    public void update(OrderRefund entity) {

        // A fresh row object is built rather than loading the stored one. With a selective update,
        // fields left null here (the create time and any absent split amounts) keep their stored
        // values.
        AutoOrderRefund autoOrderRefund = new AutoOrderRefund();

        // The id must be set, because updateByPrimaryKeySelective uses it to find the row to
        // change.
        autoOrderRefund.setId(entity.getId().getId());
        autoOrderRefund.setOrderId(entity.getPayOrderId().getId());
        autoOrderRefund.setOrderTranscationId(entity.getOrderTranscationId());
        autoOrderRefund.setMerchantId(entity.getMerchantId().getId());
        autoOrderRefund.setMerchantUserId(entity.getMerchantUserId().getId());
        autoOrderRefund.setStoreId(entity.getStoreId().getId());
        autoOrderRefund.setRefundOrderNumber(entity.getRefundOrderNumber());
        // Going through the value's string form keeps the decimal digits as printed, so 12.5 stays
        // 12.5.
        autoOrderRefund.setRefundAmount(new BigDecimal(entity.getRefundAmount().getValue().toString()));
        autoOrderRefund.setRefundTime(entity.getRefundTime());
        // byteValue keeps only the low eight bits, so pay entry codes outside -128..127 wrap; the
        // status code below is narrowed the same way.
        autoOrderRefund.setPayEntry(new Integer(entity.getPayEntry().value).byteValue());
        // The settlement refund fee is written from the refund amount, so both columns carry the
        // same figure.
        autoOrderRefund.setSettlementRefundFee(new BigDecimal(entity.getRefundAmount().getValue().toString()));
        autoOrderRefund.setStatus((byte) entity.getStatus().getCode());
        autoOrderRefund.setUpdateTime(new Date());
        // The three split amounts are optional, and when null they stay unset, so the selective
        // update leaves those columns unchanged.
        if(entity.getRefundDiscountAmount() != null){
            autoOrderRefund.setRefundDiscountAmount(new BigDecimal(entity.getRefundDiscountAmount().getValue().toString()));
        }
        if(entity.getRefundMerchantAmount() != null){
            autoOrderRefund.setRefundMerchantAmount(new BigDecimal(entity.getRefundMerchantAmount().getValue().toString()));
        }
        if(entity.getRefundBuyerAmount() != null){
            autoOrderRefund.setRefundBuyerAmount(new BigDecimal(entity.getRefundBuyerAmount().getValue().toString()));
        }

        autoOrderRefundMapper.updateByPrimaryKeySelective(autoOrderRefund);
    }

    @Override
    public void save(OrderRefund entity) {

        // No id is set here, and insertSelective skips null fields, so the id and any missing
        // split amounts are not written by this insert.
        AutoOrderRefund autoOrderRefund = new AutoOrderRefund();
        autoOrderRefund.setOrderId(entity.getPayOrderId().getId());
        autoOrderRefund.setOrderTranscationId(entity.getOrderTranscationId());
        autoOrderRefund.setMerchantId(entity.getMerchantId().getId());
        autoOrderRefund.setMerchantUserId(entity.getMerchantUserId().getId());
        autoOrderRefund.setStoreId(entity.getStoreId().getId());
        autoOrderRefund.setRefundOrderNumber(entity.getRefundOrderNumber());
        autoOrderRefund.setRefundAmount(new BigDecimal(entity.getRefundAmount().getValue().toString()));
        autoOrderRefund.setRefundTime(entity.getRefundTime());
        autoOrderRefund.setPayEntry(new Integer(entity.getPayEntry().value).byteValue());
        autoOrderRefund.setSettlementRefundFee(new BigDecimal(entity.getRefundAmount().getValue().toString()));
        autoOrderRefund.setStatus((byte)entity.getStatus().getCode());
        // Two separate Date objects are created, so the create and update times can differ by a
        // few milliseconds.
        autoOrderRefund.setCreateTime(new Date());
        autoOrderRefund.setUpdateTime(new Date());
        if(entity.getRefundDiscountAmount() != null){
            autoOrderRefund.setRefundDiscountAmount(new BigDecimal(entity.getRefundDiscountAmount().getValue().toString()));
        }
        if(entity.getRefundMerchantAmount() != null){
            autoOrderRefund.setRefundMerchantAmount(new BigDecimal(entity.getRefundMerchantAmount().getValue().toString()));
        }
        if(entity.getRefundBuyerAmount() != null){
            autoOrderRefund.setRefundBuyerAmount(new BigDecimal(entity.getRefundBuyerAmount().getValue().toString()));
        }
        autoOrderRefundMapper.insertSelective(autoOrderRefund);
    }

    /**
     * Returns a Refundment for the refund order number, or null when no row matches; if several
     * rows share the number, only the first returned is used.
     */
    public Refundment fromRefundOrderNumber(RefundOrderNumber refundOrderNumber){

        AutoOrderRefundExample autoOrderRefundExample = new AutoOrderRefundExample();
        autoOrderRefundExample.createCriteria().andRefundOrderNumberEqualTo(refundOrderNumber.getRefundOrderNumber());
        List<AutoOrderRefund> autoOrderRefundList = autoOrderRefundMapper.selectByExample(autoOrderRefundExample);

        if (autoOrderRefundList == null || autoOrderRefundList.size() == 0){
            return null;
        }

        AutoOrderRefund autoOrderRefund = autoOrderRefundList.get(0);
        // The settlement amount falls back to the refund amount when its column is null, e.g.
        // refund 20.00 with no settlement fee gives 20.0 for both.
        Refundment refundment = new Refundment(
                1,
                new Money(autoOrderRefund.getRefundAmount().doubleValue()),
                new Money(
                        autoOrderRefund.getSettlementRefundFee() != null ?
                                autoOrderRefund.getSettlementRefundFee().doubleValue() :
                                autoOrderRefund.getRefundAmount().doubleValue()
                ),
                autoOrderRefund.getRefundTime());
        // The row id is attached after construction because the constructor takes no id.
        refundment.setId(new RefundOrderId(autoOrderRefund.getId()));

        return refundment;
    }

    /**
     * 根据orderId获取退款的次数
     */
    public Integer countByOrderId(Long orderId){
        // Only SUCCESS refunds are counted, so other statuses for the same order are excluded;
        // toIntExact throws ArithmeticException if the count exceeds int range.
        AutoOrderRefundExample autoOrderRefundExample = new AutoOrderRefundExample();
        autoOrderRefundExample.createCriteria().andOrderIdEqualTo(orderId).andStatusEqualTo((byte)Refundment.Status.SUCCESS.getCode());
        return Math.toIntExact(autoOrderRefundMapper.countByExample(autoOrderRefundExample));
    }

    /**
     * Runs the same query as fromRefundOrderNumber but returns the full OrderRefund via build:
     * null when nothing matches, the first row when several do.
     */
    public OrderRefund selectByRefundOrderNumber(RefundOrderNumber refundOrderNumber){
        AutoOrderRefundExample autoOrderRefundExample = new AutoOrderRefundExample();
        autoOrderRefundExample.createCriteria().andRefundOrderNumberEqualTo(refundOrderNumber.getRefundOrderNumber());
        List<AutoOrderRefund> autoOrderRefundList = autoOrderRefundMapper.selectByExample(autoOrderRefundExample);

        if (autoOrderRefundList == null || autoOrderRefundList.size() == 0){
            return null;
        }

        AutoOrderRefund autoOrderRefund = autoOrderRefundList.get(0);

        OrderRefund orderRefund = new OrderRefund().build(autoOrderRefund);

        return orderRefund;
    }

    /**
     * Returns every refund row of the pay order, whatever its status, unlike countByOrderId; the
     * new list is empty when no rows match.
     */
    public List<OrderRefund> fromOrderId(PayOrderId payOrderId){

        AutoOrderRefundExample autoOrderRefundExample = new AutoOrderRefundExample();
        autoOrderRefundExample.createCriteria().andOrderIdEqualTo(payOrderId.getId());
        List<AutoOrderRefund> autoOrderRefundList = autoOrderRefundMapper.selectByExample(autoOrderRefundExample);

        List<OrderRefund> orderRefunds = new ArrayList<>();

        autoOrderRefundList.forEach(autoOrderRefund -> {

            OrderRefund orderRefund = new OrderRefund().build(autoOrderRefund);
            orderRefunds.add(orderRefund);
        });
        return orderRefunds;
    }
}
