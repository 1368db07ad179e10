/*
 * Maps WeChat refund domain objects to and from the generated refund table rows and persists them
 * through an injected MyBatis mapper. save inserts a new row keyed by its order refund, update
 * rewrites an existing row located by its primary key, and fromOrderRefundId rebuilds a domain
 * object from the row linked to a given order refund. The domain id set on a loaded object is what
 * update later uses to find the row, so a refund should be loaded, or given an id, before it is
 * updated.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXRefundId;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderWxRefundMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxRefund;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxRefundExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 微信退款repository
 */
@Component
public class OrderWXRefundRepository implements Repository<OrderWXRefund, OrderWXRefundId> {

    /**
     * Spring injects this mapper, and every read and write in this repository goes through it.
     */
    @Autowired
    private AutoOrderWxRefundMapper autoOrderWxRefundMapper;

    @Override
    public OrderWXRefund fromId(OrderWXRefundId orderWXRefundId) {
        return null;
    }

    @Override
    public void update(OrderWXRefund orderWXRefund) {
        // Builds a fresh row object rather than loading one, so only the fields copied here can
        // change. updateByPrimaryKeySelective writes only the non-null properties, so a null
        // domain field leaves its column unchanged. The id and order refund id wrappers must be
        // non-null, or the getId() calls throw a NullPointerException.
        AutoOrderWxRefund autoOrderWxRefund=new AutoOrderWxRefund();
        autoOrderWxRefund.setId(orderWXRefund.getId().getId());
        autoOrderWxRefund.setOrderRefundId(orderWXRefund.getOrderRefundId().getId());
        autoOrderWxRefund.setRefundId(orderWXRefund.getRefundId());
        autoOrderWxRefund.setRefundChannel(orderWXRefund.getRefundChannel());
        autoOrderWxRefund.setRefundFeeType(orderWXRefund.getRefundFeeType());
        autoOrderWxRefund.setCashRefundFee(orderWXRefund.getCashRefundFee());
        autoOrderWxRefund.setCashRefundFeeType(orderWXRefund.getCashRefundFeeType());
        autoOrderWxRefund.setCouponRefundFee(orderWXRefund.getCouponRefundFee());
        autoOrderWxRefund.setUpdateTime(orderWXRefund.getUpdateTime());
        autoOrderWxRefund.setTransactionId(orderWXRefund.getTransactionId());
        autoOrderWxRefund.setSettlementTotalFee(orderWXRefund.getSettlementTotalFee());
        autoOrderWxRefund.setFeeType(orderWXRefund.getFeeType());
        autoOrderWxRefund.setCashFee(orderWXRefund.getCashFee());
        autoOrderWxRefund.setRefundFee(orderWXRefund.getRefundFee());
        autoOrderWxRefund.setRefundCount(orderWXRefund.getRefundCount());
        autoOrderWxRefund.setTotalRefundCount(orderWXRefund.getTotalRefundCount());
        autoOrderWxRefund.setMchId(orderWXRefund.getMchId());
        autoOrderWxRefund.setAppid(orderWXRefund.getAppid());
        autoOrderWxRefund.setSubAppid(orderWXRefund.getSubAppid());
        autoOrderWxRefund.setSubMchId(orderWXRefund.getSubMchId());
        autoOrderWxRefund.setRefundData(orderWXRefund.getRefundData());
        this.autoOrderWxRefundMapper.updateByPrimaryKeySelective(autoOrderWxRefund);
    }

    @Override
    public void save(OrderWXRefund orderWXRefund) {
        // No primary key is copied, so the key is left to the insert itself. insertSelective skips
        // null properties, so those columns keep their table defaults. Only the channel, fee and
        // timestamp fields and the order refund link are written; the rest are filled later
        // through update.
        AutoOrderWxRefund autoOrderWxRefund=new AutoOrderWxRefund();
        autoOrderWxRefund.setOrderRefundId(orderWXRefund.getOrderRefundId().getId());
        autoOrderWxRefund.setRefundId(orderWXRefund.getRefundId());
        autoOrderWxRefund.setRefundChannel(orderWXRefund.getRefundChannel());
        autoOrderWxRefund.setRefundFeeType(orderWXRefund.getRefundFeeType());
        autoOrderWxRefund.setCashRefundFee(orderWXRefund.getCashRefundFee());
        autoOrderWxRefund.setCashRefundFeeType(orderWXRefund.getCashRefundFeeType());
        autoOrderWxRefund.setCouponRefundFee(orderWXRefund.getCouponRefundFee());
        autoOrderWxRefund.setCreateTime(orderWXRefund.getCreateTime());
        autoOrderWxRefund.setUpdateTime(orderWXRefund.getUpdateTime());
        this.autoOrderWxRefundMapper.insertSelective(autoOrderWxRefund);
    }

    public OrderWXRefund fromOrderRefundId(OrderRefundId orderRefundId) {
        // The criteria match on the order refund id alone and set no ordering.
        AutoOrderWxRefundExample autoOrderWxRefundExample=new AutoOrderWxRefundExample();
        autoOrderWxRefundExample.createCriteria().andOrderRefundIdEqualTo(orderRefundId.getId());
        // The WithBLOBs variant also loads large-object columns, which the plain selectByExample
        // of generated mappers leaves out.
        final List<AutoOrderWxRefund> autoOrderWxRefundList = autoOrderWxRefundMapper.selectByExampleWithBLOBs(autoOrderWxRefundExample);
        // A null or empty result falls through to return null, so callers must handle a missing
        // refund.
        if(autoOrderWxRefundList!=null&&autoOrderWxRefundList.size()!=0){
            // If several rows share the order refund id, the first one returned is used. With no
            // ordering set, which row comes first is left to the database.
            final AutoOrderWxRefund autoOrderWxRefund = autoOrderWxRefundList.get(0);
            // Arguments are passed by position, so their order must match the constructor's
            // parameter list exactly. The stored order refund id is unboxed with longValue(),
            // which throws if that column is null.
            final OrderWXRefund orderWXRefund = new OrderWXRefund(new OrderRefundId(autoOrderWxRefund.getOrderRefundId().longValue()),
                    autoOrderWxRefund.getRefundId(),
                    autoOrderWxRefund.getRefundChannel(),
                    autoOrderWxRefund.getRefundFeeType(),
                    autoOrderWxRefund.getCashRefundFee(),
                    autoOrderWxRefund.getCashRefundFeeType(),
                    autoOrderWxRefund.getCouponRefundFee(),
                    autoOrderWxRefund.getCreateTime(),
                    autoOrderWxRefund.getUpdateTime(),
                    autoOrderWxRefund.getTransactionId(),
                    autoOrderWxRefund.getSettlementTotalFee(),
                    autoOrderWxRefund.getFeeType(),
                    autoOrderWxRefund.getCashFee(),
                    autoOrderWxRefund.getRefundFee(),
                    autoOrderWxRefund.getRefundCount(),
                    autoOrderWxRefund.getTotalRefundCount(),
                    autoOrderWxRefund.getMchId(),
                    autoOrderWxRefund.getSubAppid(),
                    autoOrderWxRefund.getAppid(),
                    autoOrderWxRefund.getSubMchId(),
                    autoOrderWxRefund.getRefundData(),
                    autoOrderWxRefund.getCouponRefundCount());
            // The constructor takes no refund id, so it is set afterwards. Without it, a later
            // update would have no primary key to match.
            orderWXRefund.setId(new OrderWXRefundId(autoOrderWxRefund.getId()));
            return orderWXRefund;
        }
        return null;
    }
}
