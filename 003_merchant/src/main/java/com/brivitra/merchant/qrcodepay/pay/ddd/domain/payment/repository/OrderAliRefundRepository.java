/*
 * Persists Alipay refund details through the generated refund mapper. fromOrderRefundId finds a
 * row by the refund order id and fills an OrderAliRefund field by field with setters. update and
 * save each fill a fresh row and pass it to the selective update or insert, so null fields are not
 * written. update carries the primary key plus the settlement and present-refund amounts. save
 * carries both timestamps, taken from the domain object rather than the clock.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderAliRefundMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliRefundExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliRefundWithBLOBs;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderAliRefundRepository implements Repository<OrderAliRefund, OrderAliRefundId> {

    @Autowired
    private AutoOrderAliRefundMapper autoOrderAliRefundMapper;

    @Override
    public OrderAliRefund fromId(OrderAliRefundId orderAliRefundId) {
        return null;
    }

    @Override
    public void update(OrderAliRefund orderAliRefund) {
        // An empty starting row lets updateByPrimaryKeySelective skip everything the domain object
        // leaves null, so those columns keep their stored values.
        AutoOrderAliRefundWithBLOBs autoOrderAliRefundWithBLOBs = new AutoOrderAliRefundWithBLOBs();

        // The primary key chooses the row. getId() and getOrderRefundId() are dereferenced
        // directly, so both must be non-null.
        autoOrderAliRefundWithBLOBs.setId(orderAliRefund.getId().getId());
        autoOrderAliRefundWithBLOBs.setOrderRefundId(orderAliRefund.getOrderRefundId().getId());
        autoOrderAliRefundWithBLOBs.setTradeNo(orderAliRefund.getTradeNo());
        autoOrderAliRefundWithBLOBs.setBuyerLogonId(orderAliRefund.getBuyerLogonId());
        autoOrderAliRefundWithBLOBs.setFundChange(orderAliRefund.getFundChange());
        autoOrderAliRefundWithBLOBs.setStoreName(orderAliRefund.getStoreName());
        autoOrderAliRefundWithBLOBs.setBuyerUserId(orderAliRefund.getBuyerUserId());
        autoOrderAliRefundWithBLOBs.setSendBackFee(orderAliRefund.getSendBackFee());
        autoOrderAliRefundWithBLOBs.setRefundDetailItemList(orderAliRefund.getRefundDetailItemList());
        // The update time comes from the domain object, so the caller must set it for it to
        // change. createTime is not copied, so an update never overwrites it.
        autoOrderAliRefundWithBLOBs.setUpdateTime(orderAliRefund.getUpdateTime());

        autoOrderAliRefundWithBLOBs.setSendBackFee(orderAliRefund.getSendBackFee());
        autoOrderAliRefundWithBLOBs.setRefundDetailItemList(orderAliRefund.getRefundDetailItemList());

        // The settlement id, charge amount and the three present-refund amounts are written here
        // but not in save. A row inserted by save gets them only through a later update.
        autoOrderAliRefundWithBLOBs.setRefundSettlementId(orderAliRefund.getRefundSettlementId());
        autoOrderAliRefundWithBLOBs.setRefundChargeAmount(orderAliRefund.getRefundChargeAmount());
        autoOrderAliRefundWithBLOBs.setPresentRefundBuyerAmount(orderAliRefund.getPresentRefundBuyerAmount());
        autoOrderAliRefundWithBLOBs.setPresentRefundDiscountAmount(orderAliRefund.getPresentRefundDiscountAmount());
        autoOrderAliRefundWithBLOBs.setPresentRefundMdiscountAmount(orderAliRefund.getPresentRefundMdiscountAmount());

        autoOrderAliRefundMapper.updateByPrimaryKeySelective(autoOrderAliRefundWithBLOBs);
    }

    @Override
    public void save(OrderAliRefund orderAliRefund) {
        AutoOrderAliRefundWithBLOBs autoOrderAliRefundWithBLOBs = new AutoOrderAliRefundWithBLOBs();

        // No id is set; the primary key is left to the insert.
        autoOrderAliRefundWithBLOBs.setOrderRefundId(orderAliRefund.getOrderRefundId().getId());
        autoOrderAliRefundWithBLOBs.setTradeNo(orderAliRefund.getTradeNo());
        autoOrderAliRefundWithBLOBs.setBuyerLogonId(orderAliRefund.getBuyerLogonId());
        autoOrderAliRefundWithBLOBs.setFundChange(orderAliRefund.getFundChange());
        autoOrderAliRefundWithBLOBs.setStoreName(orderAliRefund.getStoreName());
        autoOrderAliRefundWithBLOBs.setBuyerUserId(orderAliRefund.getBuyerUserId());
        autoOrderAliRefundWithBLOBs.setSendBackFee(orderAliRefund.getSendBackFee());
        autoOrderAliRefundWithBLOBs.setRefundDetailItemList(orderAliRefund.getRefundDetailItemList());
        // Both timestamps come from the caller. A null createTime is simply omitted from the
        // selective insert.
        autoOrderAliRefundWithBLOBs.setCreateTime(orderAliRefund.getCreateTime());
        autoOrderAliRefundWithBLOBs.setUpdateTime(orderAliRefund.getUpdateTime());

        autoOrderAliRefundMapper.insertSelective(autoOrderAliRefundWithBLOBs);
    }

    public OrderAliRefund fromOrderRefundId(OrderRefundId orderRefundId) {
        AutoOrderAliRefundExample autoOrderAliRefundExample = new AutoOrderAliRefundExample();
        // Filters on the refund order id only, with no ordering. If there are several matches, the
        // first row returned wins.
        autoOrderAliRefundExample.createCriteria().andOrderRefundIdEqualTo(orderRefundId.getId());
        // The WithBLOBs variant loads BLOB-type columns, which the plain example query leaves out.
        List<AutoOrderAliRefundWithBLOBs> autoOrderAliRefundWithBLOBsList = autoOrderAliRefundMapper.selectByExampleWithBLOBs(autoOrderAliRefundExample);
        // A null list and an empty list both map to null.
        if (autoOrderAliRefundWithBLOBsList == null || autoOrderAliRefundWithBLOBsList.size() == 0) {
            return null;
        } else {
            AutoOrderAliRefundWithBLOBs autoOrderAliRefundWithBLOBs = autoOrderAliRefundWithBLOBsList.get(0);
            // Built with setters rather than a constructor, so any field not set below keeps the
            // domain object's default value.
            OrderAliRefund orderAliRefund = new OrderAliRefund();
            orderAliRefund.setId(new OrderAliRefundId(autoOrderAliRefundWithBLOBs.getId()));
            orderAliRefund.setOrderRefundId(new OrderRefundId(autoOrderAliRefundWithBLOBs.getOrderRefundId()));
            orderAliRefund.setTradeNo(autoOrderAliRefundWithBLOBs.getTradeNo());
            orderAliRefund.setBuyerLogonId(autoOrderAliRefundWithBLOBs.getBuyerLogonId());
            orderAliRefund.setFundChange(autoOrderAliRefundWithBLOBs.getFundChange());
            orderAliRefund.setStoreName(autoOrderAliRefundWithBLOBs.getStoreName());
            orderAliRefund.setBuyerUserId(autoOrderAliRefundWithBLOBs.getBuyerUserId());
            orderAliRefund.setSendBackFee(autoOrderAliRefundWithBLOBs.getSendBackFee());
            orderAliRefund.setRefundDetailItemList(autoOrderAliRefundWithBLOBs.getRefundDetailItemList());

            // refundFee, refundCurrency, gmtRefundPay, payAmount and the preset paytool list are
            // read into the model here, but neither save nor update in this repository writes
            // them.
            orderAliRefund.setRefundFee(autoOrderAliRefundWithBLOBs.getRefundFee());
            orderAliRefund.setRefundCurrency(autoOrderAliRefundWithBLOBs.getRefundCurrency());
            orderAliRefund.setGmtRefundPay(autoOrderAliRefundWithBLOBs.getGmtRefundPay());
            orderAliRefund.setPayAmount(autoOrderAliRefundWithBLOBs.getPayAmount());
            orderAliRefund.setRefundSettlementId(autoOrderAliRefundWithBLOBs.getRefundSettlementId());
            orderAliRefund.setRefundChargeAmount(autoOrderAliRefundWithBLOBs.getRefundChargeAmount());
            orderAliRefund.setPresentRefundBuyerAmount(autoOrderAliRefundWithBLOBs.getPresentRefundBuyerAmount());
            orderAliRefund.setPresentRefundDiscountAmount(autoOrderAliRefundWithBLOBs.getPresentRefundDiscountAmount());
            orderAliRefund.setPresentRefundMdiscountAmount(autoOrderAliRefundWithBLOBs.getPresentRefundMdiscountAmount());
            orderAliRefund.setRefundPresetPaytoolList(autoOrderAliRefundWithBLOBs.getRefundPresetPaytoolList());

            return orderAliRefund;
        }
    }

}
