/*
 * Maps refund entities to and from InOrderRefund rows through the injected InOrderRefundMapper.
 * Writes go through wrap, which turns identifier objects and Money values into plain columns and
 * stamps the update time. save adds the create time and copies the generated key back onto the
 * entity, while update sets the key first so the row is matched by primary key. Reads query by pay
 * order id or by refund order number and rebuild entities, reading a missing split amount back as
 * zero money.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InOrderRefundMapper;
import com.brivitra.partner.platform.model.InOrderRefund;
import com.brivitra.partner.platform.model.InOrderRefundExample;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderRefundRepository implements Repository<OrderRefund, OrderRefundId> {

    @Autowired
    private InOrderRefundMapper inOrderRefundMapper;


    @Override
    public OrderRefund fromId(OrderRefundId id) {
        return null;
    }

    @Override
    public void update(OrderRefund entity) {
        InOrderRefund inOrderRefund = wrap(entity);
        // wrap never sets the key, so it is copied from the entity here to target the row; an
        // entity without an id makes this line throw.
        inOrderRefund.setId(entity.getId().getId());
        // In the usual MyBatis Generator selective update, null fields are skipped, so references
        // and amounts that wrap left unset keep their stored values.
        inOrderRefundMapper.updateByPrimaryKeySelective(inOrderRefund);
    }

    @Override
    public void save(OrderRefund orderRefund) {
        InOrderRefund inOrderRefund = new InOrderRefund();
        inOrderRefund = wrap(orderRefund);
        // Only inserts get a create time, and wrap has already stamped the update time, so a new
        // row starts with both.
        inOrderRefund.setCreateTime(new Date());
        inOrderRefundMapper.insertSelective(inOrderRefund);
        // The key is read back from the record, so the insert must fill the generated id into it
        // before the entity can later be passed to update.
        orderRefund.setId(new OrderRefundId(inOrderRefund.getId()));
    }

    /**
     * Returns every refund row whose order id equals the pay order's id, each converted by
     * transform; with no match the result is an empty list rather than null.
     */
    public List<OrderRefund> orderRefundList(PayOrderId orderPayId) {
        InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
        inOrderRefundExample.createCriteria()
                .andOrderIdEqualTo(orderPayId.getId());
        List<InOrderRefund> list = inOrderRefundMapper.selectByExample(inOrderRefundExample);
        List<OrderRefund> orderRefundList = new ArrayList<>();
        if (list.size() != 0) {
            list.forEach((item) -> {
                OrderRefund orderRefund = transform(item);
                orderRefundList.add(orderRefund);
            });
        }
        return orderRefundList;
    }

    /**
     * Builds a fresh row from the entity, unwrapping each identifier object only when it is
     * present, so absent references stay null in the row.
     */
    private InOrderRefund wrap(OrderRefund orderRefund){
        InOrderRefund inOrderRefund = new InOrderRefund();
        if (orderRefund.getPayOrderId() != null) {
            inOrderRefund.setOrderId(orderRefund.getPayOrderId().getId());
        }
        inOrderRefund.setOrderTranscationId(orderRefund.getOrderTranscationId());
        if (orderRefund.getMerchantId() != null) {
            inOrderRefund.setMerchantId(orderRefund.getMerchantId().getId());
        }
        if (orderRefund.getMerchantUserId() != null) {
            inOrderRefund.setMerchantUserId(orderRefund.getMerchantUserId().getId());
        }
        if (orderRefund.getStoreId() != null) {
            inOrderRefund.setStoreId(orderRefund.getStoreId().getId());
        }
        inOrderRefund.setRefundOrderNumber(orderRefund.getRefundOrderNumber());
        if (orderRefund.getRefundAmount() != null) {
            // Going through the string form keeps the decimal as printed: a refund of 0.1 becomes
            // BigDecimal 0.1, not the long binary expansion that new BigDecimal(0.1) gives.
            inOrderRefund.setRefundAmount(new BigDecimal(String.valueOf(orderRefund.getRefundAmount().getValue())));
        }
        if (orderRefund.getSettlementRefundFee() != null) {
            inOrderRefund.setSettlementRefundFee(new BigDecimal(String.valueOf(orderRefund.getSettlementRefundFee().getValue())));
        }
        inOrderRefund.setRefundTime(orderRefund.getRefundTime());
        if (orderRefund.getPayEntry() != null) {
            // Pay entry and status codes are narrowed to byte, so only codes from -128 to 127
            // round-trip unchanged; a code of 200 would be stored as -56.
            inOrderRefund.setPayEntry((byte)orderRefund.getPayEntry().value);
        }
        if (orderRefund.getStatus() != null) {
            inOrderRefund.setStatus((byte)orderRefund.getStatus().getCode());
        }
        if (null != orderRefund.getRefundMerchantAmount()) {
            // BigDecimal.valueOf(double) also goes through Double.toString, so these split amounts
            // keep their printed form as the refund amount does: 3.75 is stored as 3.75.
            inOrderRefund.setRefundMerchantAmount(BigDecimal.valueOf(orderRefund.getRefundMerchantAmount().getValue().doubleValue()));
        }
        if (null != orderRefund.getRefundBuyerAmount()) {
            inOrderRefund.setRefundBuyerAmount(BigDecimal.valueOf(orderRefund.getRefundBuyerAmount().getValue().doubleValue()));
        }
        if (null != orderRefund.getRefundDiscountAmount()) {
            inOrderRefund.setRefundDiscountAmount(BigDecimal.valueOf(orderRefund.getRefundDiscountAmount().getValue().doubleValue()));
        }
        // Stamped on every wrap, so both save and update refresh the modification time.
        inOrderRefund.setUpdateTime(new Date());
        return inOrderRefund;
    }


    /**
     * 退款单号获取 退款单
     */
    public OrderRefund fromRefundOrderNumber(String refundOrderNumber){
        // If several rows share the number, only the first returned is used; null is returned when
        // none match.
        InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
        inOrderRefundExample.createCriteria()
                .andRefundOrderNumberEqualTo(refundOrderNumber);
        List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
        if(inOrderRefunds != null && inOrderRefunds.size() > 0){
            InOrderRefund inOrderRefund = inOrderRefunds.get(0);
            // This constructor takes no id, so the id is set afterwards. Settlement fee and the
            // merchant, buyer and discount amounts fall back to 0 when their column is null.
            // Refund amount, pay entry and status are read directly, so those columns need stored
            // values.
            OrderRefund orderRefund = new OrderRefund(
                    new PayOrderId(inOrderRefund.getOrderId()),
                    inOrderRefund.getOrderTranscationId(),
                    new MerchantId(inOrderRefund.getMerchantId()),
                    new MerchantUserId(inOrderRefund.getMerchantUserId()),
                    new StoreId(inOrderRefund.getStoreId()),
                    inOrderRefund.getRefundOrderNumber(),
                    new Money(inOrderRefund.getRefundAmount().doubleValue()),
                    new Money(inOrderRefund.getSettlementRefundFee() == null ? 0d : inOrderRefund.getSettlementRefundFee().doubleValue()),
                    new Money(inOrderRefund.getRefundMerchantAmount() == null ? 0d : inOrderRefund.getRefundMerchantAmount().doubleValue()),
                    new Money(inOrderRefund.getRefundBuyerAmount() == null ? 0d : inOrderRefund.getRefundBuyerAmount().doubleValue()),
                    new Money(inOrderRefund.getRefundDiscountAmount() == null ? 0d : inOrderRefund.getRefundDiscountAmount().doubleValue()),
                    inOrderRefund.getRefundTime(),
                    PayEntry.getPayEntry(inOrderRefund.getPayEntry().intValue()),
                    OrderRefund.Status.getStatusByCode(inOrderRefund.getStatus())
            );

            orderRefund.setId(new OrderRefundId(inOrderRefund.getId()));
            return orderRefund;
        }
        return null;

    }




    /**
     * 转化为 OrderRefund
     */
    private OrderRefund transform(InOrderRefund inOrderRefund){
        // A null row yields null. Here every money column, including the refund amount, defaults
        // to 0, and the id goes into the constructor; pay entry must still be non-null because
        // intValue() is called on it.
        if (inOrderRefund != null) {
            OrderRefund orderRefund = new OrderRefund(
                    new OrderRefundId(inOrderRefund.getId()),
                    new PayOrderId(inOrderRefund.getOrderId()),
                    inOrderRefund.getOrderTranscationId(),
                    new MerchantId(inOrderRefund.getMerchantId()),
                    new MerchantUserId(inOrderRefund.getMerchantUserId()),
                    new StoreId(inOrderRefund.getStoreId()),
                    inOrderRefund.getRefundOrderNumber(),
                    new Money(inOrderRefund.getRefundAmount() == null ? new Double(0d) : inOrderRefund.getRefundAmount().doubleValue()),
                    new Money(inOrderRefund.getSettlementRefundFee() == null ? new Double(0d) : inOrderRefund.getSettlementRefundFee().doubleValue()),
                    new Money(inOrderRefund.getRefundMerchantAmount() == null ? 0d : inOrderRefund.getRefundMerchantAmount().doubleValue()),
                    new Money(inOrderRefund.getRefundBuyerAmount() == null ? 0d : inOrderRefund.getRefundBuyerAmount().doubleValue()),
                    new Money(inOrderRefund.getRefundDiscountAmount() == null ? 0d : inOrderRefund.getRefundDiscountAmount().doubleValue()),
                    inOrderRefund.getRefundTime(),
                    PayEntry.getPayEntry(inOrderRefund.getPayEntry().intValue()),
                    OrderRefund.Status.getStatusByCode(inOrderRefund.getStatus())
            );
            return orderRefund;
        }
        return null;
    }
}
