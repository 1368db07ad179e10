/*
 * Maps Alipay payment records between the OrderAliPay domain model and the mapper's row type
 * AutoOrderAliPayWithBLOBs. fromId (by primary key) and infoByOrder (by payment order id) build an
 * OrderAliPay through its positional constructor and return null when no row matches. save and
 * update both fill a fresh row through copyAgentOrderAliPay and pass it to the selective insert or
 * update, so fields left null are not written. save sets the create time before copying, update
 * sets the primary key after copying, and every copy sets the update time.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.alibaba.fastjson.JSON;
import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.IsvId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderAliPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliPayWithBLOBs;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("orderAliPayRepository")
public class OrderAliPayRepository implements Repository<OrderAliPay, OrderAliPayId> {

    /**
     * Generated MyBatis mapper for the Alipay payment table, the only data access this repository
     * uses.
     */
    @Autowired
    private AutoOrderAliPayMapper autoOrderAliPayMapper;

    @Override
    public OrderAliPay fromId(OrderAliPayId orderAliPayId) {
        // Looks up by the raw id inside the OrderAliPayId; a missing row gives null rather than an
        // exception.
        AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs = autoOrderAliPayMapper.selectByPrimaryKey(orderAliPayId.getId());
        // Constructor arguments are positional and must follow OrderAliPay's constructor order.
        // The goods detail and fund bill list are passed as the stored JSON text. cardBalance,
        // mdiscountAmount and discountAmount are read here but never written by this repository.
        return autoOrderAliPayWithBLOBs == null ? null : new OrderAliPay(new OrderAliPayId(autoOrderAliPayWithBLOBs.getId()),
                new PayOrderId(autoOrderAliPayWithBLOBs.getOrderId()),
                autoOrderAliPayWithBLOBs.getTradeNo(), autoOrderAliPayWithBLOBs.getBuyerLogonId(),
                autoOrderAliPayWithBLOBs.getTotalAmount(), autoOrderAliPayWithBLOBs.getReceiptAmount(),
                autoOrderAliPayWithBLOBs.getBuyerPayAmount(), autoOrderAliPayWithBLOBs.getPointAmount(),
                autoOrderAliPayWithBLOBs.getInvoiceAmount(), autoOrderAliPayWithBLOBs.getCardBalance(),
                autoOrderAliPayWithBLOBs.getStoreName(),
                autoOrderAliPayWithBLOBs.getBuyerUserId(), autoOrderAliPayWithBLOBs.getDiscountGoodsDetail(),
                autoOrderAliPayWithBLOBs.getFundBillList(), autoOrderAliPayWithBLOBs.getCreateTime(), autoOrderAliPayWithBLOBs.getUpdateTime(),
                new IsvId(autoOrderAliPayWithBLOBs.getAliIsvId()), autoOrderAliPayWithBLOBs.getMdiscountAmount(), autoOrderAliPayWithBLOBs.getDiscountAmount());
    }

    @Override
    public void update(OrderAliPay orderAliPay) {

        // Starting from an empty row means every field the copy leaves null, such as a null total
        // amount, is skipped by the selective update and keeps its stored value.
        AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs = new AutoOrderAliPayWithBLOBs();
        copyAgentOrderAliPay(autoOrderAliPayWithBLOBs, orderAliPay);
        // The id is set after the copy because copyAgentOrderAliPay never touches it, and
        // updateByPrimaryKeySelective needs it to choose the row.
        autoOrderAliPayWithBLOBs.setId(orderAliPay.getId().getId());
        autoOrderAliPayMapper.updateByPrimaryKeySelective(autoOrderAliPayWithBLOBs);

    }

    @Override
    public void save(OrderAliPay orderAliPay) {
        AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs = new AutoOrderAliPayWithBLOBs();
        // Create time comes from the local clock, not the domain object. update never sets it, so
        // a later update leaves the original value.
        autoOrderAliPayWithBLOBs.setCreateTime(new Date());
        copyAgentOrderAliPay(autoOrderAliPayWithBLOBs, orderAliPay);

        // No id is set on the row, and nothing here copies a generated key back into the
        // OrderAliPay.
        autoOrderAliPayMapper.insertSelective(autoOrderAliPayWithBLOBs);
    }

    public OrderAliPay infoByOrder(PayOrderId orderId) {

        AutoOrderAliPayExample autoOrderAliPayExample = new AutoOrderAliPayExample();
        // Filters on order id only, with no ordering. If several rows share the order, whichever
        // the mapper returns first is used.
        autoOrderAliPayExample.createCriteria().andOrderIdEqualTo(orderId.getId());

        // The WithBLOBs query loads BLOB-type columns as well, which the plain selectByExample
        // leaves out.
        List<AutoOrderAliPayWithBLOBs> autoOrderAliPayWithBLOBsList = autoOrderAliPayMapper.selectByExampleWithBLOBs(autoOrderAliPayExample);
        if (autoOrderAliPayWithBLOBsList != null && autoOrderAliPayWithBLOBsList.size() > 0) {
            AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs = autoOrderAliPayWithBLOBsList.get(0);
            return new OrderAliPay(new OrderAliPayId(autoOrderAliPayWithBLOBs.getId()),
                    new PayOrderId(autoOrderAliPayWithBLOBs.getOrderId()),
                    autoOrderAliPayWithBLOBs.getTradeNo(), autoOrderAliPayWithBLOBs.getBuyerLogonId(),
                    autoOrderAliPayWithBLOBs.getTotalAmount(), autoOrderAliPayWithBLOBs.getReceiptAmount(),
                    autoOrderAliPayWithBLOBs.getBuyerPayAmount(), autoOrderAliPayWithBLOBs.getPointAmount(),
                    autoOrderAliPayWithBLOBs.getInvoiceAmount(), autoOrderAliPayWithBLOBs.getCardBalance(),
                    autoOrderAliPayWithBLOBs.getStoreName(),
                    autoOrderAliPayWithBLOBs.getBuyerUserId(), autoOrderAliPayWithBLOBs.getDiscountGoodsDetail(),
                    autoOrderAliPayWithBLOBs.getFundBillList(), autoOrderAliPayWithBLOBs.getCreateTime(), autoOrderAliPayWithBLOBs.getUpdateTime(),
                    new IsvId(autoOrderAliPayWithBLOBs.getAliIsvId()), autoOrderAliPayWithBLOBs.getMdiscountAmount(), autoOrderAliPayWithBLOBs.getDiscountAmount());
        } else {
            return null;
        }

    }

    private void copyAgentOrderAliPay(AutoOrderAliPayWithBLOBs autoOrderAliPayWithBLOBs, OrderAliPay orderAliPay){
        // getOrderId() and, further down, getAliIsvId() are dereferenced without a null check, so
        // both must be set on the domain object.
        autoOrderAliPayWithBLOBs.setOrderId(orderAliPay.getOrderId().getId());
        autoOrderAliPayWithBLOBs.setTradeNo(orderAliPay.getTradeNo());
        autoOrderAliPayWithBLOBs.setBuyerLogonId(orderAliPay.getBuyerLogonId());
        // Amounts are copied only when non-null. Together with selective SQL, a null amount on
        // update keeps the stored value instead of clearing it.
        if (orderAliPay.getTotalAmount() != null) {
            autoOrderAliPayWithBLOBs.setTotalAmount(orderAliPay.getTotalAmount());
        }
        if (orderAliPay.getReceiptAmount() != null) {
            autoOrderAliPayWithBLOBs.setReceiptAmount(orderAliPay.getReceiptAmount());
        }
        if (orderAliPay.getBuyerPayAmount() != null) {
            autoOrderAliPayWithBLOBs.setBuyerPayAmount(orderAliPay.getBuyerPayAmount());
        }
        if (orderAliPay.getPointAmount() != null) {
            autoOrderAliPayWithBLOBs.setPointAmount(orderAliPay.getPointAmount());
        }
        if (orderAliPay.getInvoiceAmount() != null) {
            autoOrderAliPayWithBLOBs.setInvoiceAmount(orderAliPay.getInvoiceAmount());
        }
        autoOrderAliPayWithBLOBs.setStoreName(orderAliPay.getStoreName());
        autoOrderAliPayWithBLOBs.setBuyerUserId(orderAliPay.getBuyerUserId());
        // The update time is refreshed from the local clock on every save and update.
        autoOrderAliPayWithBLOBs.setUpdateTime(new Date());
        // The goods detail is serialised with fastjson without a null guard, unlike the fund bill
        // list below.
        autoOrderAliPayWithBLOBs.setDiscountGoodsDetail(JSON.toJSONString(orderAliPay.getDiscountGoodsDetail()));
        // The fund bill list is serialised only when present, so an update without one leaves the
        // stored list unchanged.
        if(orderAliPay.getFundBillList() != null) {
        	autoOrderAliPayWithBLOBs.setFundBillList(JSON.toJSONString(orderAliPay.getFundBillList()));
        }
        autoOrderAliPayWithBLOBs.setAliIsvId(orderAliPay.getAliIsvId().getId());
    }
}
