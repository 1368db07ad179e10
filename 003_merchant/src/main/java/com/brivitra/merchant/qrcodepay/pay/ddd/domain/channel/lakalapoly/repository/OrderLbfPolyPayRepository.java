/*
 * Maps OrderLbfPolyPay domain objects to and from InOrderLBFPolyPay rows through an injected
 * mapper, so callers never handle the row type. Lookups go by primary key, by pay order id or by
 * order number, and each passes the row through wrap, which turns a missing row into null. save
 * and update both build a fresh row from the entity's getters and hand it to the mapper; update
 * also copies the entity's own id so the mapper can target that row.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.OrderLbfPolyPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.OrderLbfPolyPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InOrderLBFPolyPayMapper;
import com.brivitra.partner.platform.model.InOrderLBFPolyPay;
import com.brivitra.partner.platform.model.InOrderLBFPolyPayExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderLbfPolyPayRepository implements Repository<OrderLbfPolyPay, OrderLbfPolyPayId> {

    /**
     * Spring injects this mapper; it is the repository's only field, and every method reads or
     * writes through it.
     */
    @Autowired
    private InOrderLBFPolyPayMapper inOrderLBFPolyPayMapper;

    @Override
    public OrderLbfPolyPay fromId(OrderLbfPolyPayId orderLbfPolyPayId) {
        // A key with no row gives a null row here, and wrap passes that on as a null entity.
        InOrderLBFPolyPay inOrderLBFPolyPay = inOrderLBFPolyPayMapper.selectByPrimaryKey(orderLbfPolyPayId.getId());
        return wrap(inOrderLBFPolyPay);
    }

    @Override
    public void update(OrderLbfPolyPay orderLbfPolyPay) {
        // The row is built from scratch and createTime is left unset, so the selective update is
        // not meant to touch the stored create time; updateTime is taken from the entity as is and
        // nothing here refreshes it.
        InOrderLBFPolyPay inOrderLBFPolyPay = new InOrderLBFPolyPay();
        // Both the entity id and the order id are unwrapped with getId(), so neither may be null
        // or this throws a NullPointerException.
        inOrderLBFPolyPay.setId(orderLbfPolyPay.getId().getId());
        inOrderLBFPolyPay.setOrderId(orderLbfPolyPay.getOrderId().getId());
        inOrderLBFPolyPay.setOrderNum(orderLbfPolyPay.getOrderNum());
        inOrderLBFPolyPay.setMerOrderNo(orderLbfPolyPay.getMerOrderNo());
        inOrderLBFPolyPay.setPayChlDesc(orderLbfPolyPay.getPayChlDesc());
        inOrderLBFPolyPay.setMrkInfo(orderLbfPolyPay.getMrkInfo());
        inOrderLBFPolyPay.setUpdateTime(orderLbfPolyPay.getUpdateTime());
        inOrderLBFPolyPayMapper.updateByPrimaryKeySelective(inOrderLBFPolyPay);
    }

    @Override
    public void save(OrderLbfPolyPay orderLbfPolyPay) {
        // No id is set on the new row, so the key is left to the insert; the entity passed in is
        // not given that key back by this method.
        InOrderLBFPolyPay inOrderLBFPolyPay = new InOrderLBFPolyPay();
        inOrderLBFPolyPay.setOrderId(orderLbfPolyPay.getOrderId().getId());
        inOrderLBFPolyPay.setOrderNum(orderLbfPolyPay.getOrderNum());
        inOrderLBFPolyPay.setMerOrderNo(orderLbfPolyPay.getMerOrderNo());
        inOrderLBFPolyPay.setPayChlDesc(orderLbfPolyPay.getPayChlDesc());
        inOrderLBFPolyPay.setMrkInfo(orderLbfPolyPay.getMrkInfo());
        inOrderLBFPolyPay.setUpdateTime(orderLbfPolyPay.getUpdateTime());
        inOrderLBFPolyPay.setCreateTime(orderLbfPolyPay.getCreateTime());
        inOrderLBFPolyPayMapper.insertSelective(inOrderLBFPolyPay);
    }

    public OrderLbfPolyPay fromOrderId(PayOrderId orderId) {
        InOrderLBFPolyPayExample inOrderLBFPolyPayExample = new InOrderLBFPolyPayExample();
        // Matches on the pay order id alone, and no ordering is set on the query.
        inOrderLBFPolyPayExample.createCriteria().andOrderIdEqualTo(orderId.getId());
        List<InOrderLBFPolyPay> inOrderLBFPolyPays = inOrderLBFPolyPayMapper.selectByExample(inOrderLBFPolyPayExample);
        // When several rows share the order id, only the first one listed is returned, with no
        // fixed winner; a null or empty list gives null. For example, an order id with no record
        // yields null, not an empty entity.
        if (inOrderLBFPolyPays != null && inOrderLBFPolyPays.size() > 0) {
            return wrap(inOrderLBFPolyPays.get(0));
        }
        return null;
    }

    public OrderLbfPolyPay fromOrderNum(String orderNum) {
        InOrderLBFPolyPayExample inOrderLBFPolyPayExample = new InOrderLBFPolyPayExample();
        // Same lookup as fromOrderId, but matching the order number string instead of the pay
        // order id.
        inOrderLBFPolyPayExample.createCriteria().andOrderNumEqualTo(orderNum);
        List<InOrderLBFPolyPay> inOrderLBFPolyPays = inOrderLBFPolyPayMapper.selectByExample(inOrderLBFPolyPayExample);
        if (inOrderLBFPolyPays != null && inOrderLBFPolyPays.size() > 0) {
            return wrap(inOrderLBFPolyPays.get(0));
        }
        return null;
    }

    private OrderLbfPolyPay wrap(InOrderLBFPolyPay inOrderLBFPolyPay) {
        // Null in gives null out, which is what lets fromId report a missing key. The constructor
        // takes createTime before updateTime, the reverse of the order the setters use in update
        // and save.
        return inOrderLBFPolyPay == null ? null :
                new OrderLbfPolyPay(
                        new OrderLbfPolyPayId(inOrderLBFPolyPay.getId()),
                        new PayOrderId(inOrderLBFPolyPay.getOrderId()),
                        inOrderLBFPolyPay.getOrderNum(),
                        inOrderLBFPolyPay.getMerOrderNo(),
                        inOrderLBFPolyPay.getPayChlDesc(),
                        inOrderLBFPolyPay.getMrkInfo(),
                        inOrderLBFPolyPay.getCreateTime(),
                        inOrderLBFPolyPay.getUpdateTime()
                );
    }
}
