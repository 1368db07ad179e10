/*
 * Persists the link between a pay order and an authorization pay id as
 * InPayOrderAuthAuthorizationRelation rows, using the injected mapper. save inserts a row holding
 * the two raw ids and writes the generated key back onto the entity. infoByOrderId reads a link
 * back by pay order id, wrapping each stored id in its domain type.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.PayOrderAuthAuthorizationRelation;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.PayOrderAuthAuthorizationRelationId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InPayOrderAuthAuthorizationRelationMapper;
import com.brivitra.partner.platform.model.InPayOrderAuthAuthorizationRelation;
import com.brivitra.partner.platform.model.InPayOrderAuthAuthorizationRelationExample;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class PayOrderAuthAuthorizationRelationRepository implements Repository<PayOrderAuthAuthorizationRelation, PayOrderAuthAuthorizationRelationId> {

    @Autowired
    private InPayOrderAuthAuthorizationRelationMapper inPayOrderAuthAuthorizationRelationMapper;

    @Override
    public PayOrderAuthAuthorizationRelation fromId(PayOrderAuthAuthorizationRelationId payOrderAuthAuthorizationRelationId) {
        return null;
    }

    @Override
    public void update(PayOrderAuthAuthorizationRelation payOrderAuthAuthorizationRelation) {

    }

    @Override
    public void save(PayOrderAuthAuthorizationRelation payOrderAuthAuthorizationRelation) {
        InPayOrderAuthAuthorizationRelation inPayOrderAuthAuthorizationRelation = new InPayOrderAuthAuthorizationRelation();
        // Both ids on the entity must be non-null, since each one's raw value is read
        // unconditionally.
        inPayOrderAuthAuthorizationRelation.setPayOrderId(payOrderAuthAuthorizationRelation.getPayOrderId().getId());
        inPayOrderAuthAuthorizationRelation.setOrderAuthorizationPayId(payOrderAuthAuthorizationRelation.getOrderAuthorizationPayId().getId());
        inPayOrderAuthAuthorizationRelationMapper.insertSelective(inPayOrderAuthAuthorizationRelation);
        // Relies on the mapper filling the generated key into the row after the insert; otherwise
        // the entity would receive an id wrapping null.
        payOrderAuthAuthorizationRelation.setId(new PayOrderAuthAuthorizationRelationId(inPayOrderAuthAuthorizationRelation.getId()));
    }

    /**
     * Returns the first link for the pay order, or null when none exists; the argument must be
     * non-null. No ordering is set, so if one pay order has several links, the database chooses
     * which one is returned.
     */
    public PayOrderAuthAuthorizationRelation infoByOrderId(PayOrderId orderId) {
        InPayOrderAuthAuthorizationRelationExample inPayOrderAuthAuthorizationRelationExample = new InPayOrderAuthAuthorizationRelationExample();
        inPayOrderAuthAuthorizationRelationExample.createCriteria().andPayOrderIdEqualTo(orderId.getId());
        List<InPayOrderAuthAuthorizationRelation> inPayOrderAuthAuthorizationRelations = inPayOrderAuthAuthorizationRelationMapper.selectByExample(inPayOrderAuthAuthorizationRelationExample);
        if (inPayOrderAuthAuthorizationRelations != null && inPayOrderAuthAuthorizationRelations.size() > 0) {
            InPayOrderAuthAuthorizationRelation inPayOrderAuthAuthorizationRelation = inPayOrderAuthAuthorizationRelations.get(0);
            // All three ids are wrapped without null checks, so a null column becomes a wrapper
            // holding null rather than a null field.
            return new PayOrderAuthAuthorizationRelation(new PayOrderAuthAuthorizationRelationId(inPayOrderAuthAuthorizationRelation.getId()),
                    new PayOrderId(inPayOrderAuthAuthorizationRelation.getPayOrderId()),
                    new OrderAuthorizationPayId(inPayOrderAuthAuthorizationRelation.getOrderAuthorizationPayId()));
        } else {
            return null;
        }
    }
}
