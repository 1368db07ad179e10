/*
 * Persists callback records tied to pay orders through InOrderReturnBackMapper and rebuilds
 * OrderReturnBack entities from them. save writes the order id, the return URL and, when given,
 * the redirect URL. update changes only the order id and status of an existing row. Lookups go by
 * primary key or by pay order id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderReturnBack;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderReturnBackId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RedirectBackUrl;
import com.brivitra.partner.platform.dao.InOrderReturnBackMapper;
import com.brivitra.partner.platform.model.InOrderReturnBack;
import com.brivitra.partner.platform.model.InOrderReturnBackExample;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderReturnBackRepository implements Repository<OrderReturnBack, OrderReturnBackId> {

    private static final Logger log = LoggerFactory.getLogger(OrderReturnBackRepository.class);

    @Autowired
    private InOrderReturnBackMapper inOrderReturnBackMapper;

    @Override
    public OrderReturnBack fromId(OrderReturnBackId id) {
        // Expects the row to exist, since a null result makes the next line throw. The entity is
        // built without a redirect URL, unlike in fromPayOrderId.
        InOrderReturnBack inOrderReturnBack = inOrderReturnBackMapper.selectByPrimaryKey(id.getId());
        OrderReturnBack orderReturnBack = new OrderReturnBack(new PayOrderId(inOrderReturnBack.getOrderId()),
                new CallBackUrl(inOrderReturnBack.getReturnUrl()),
                inOrderReturnBack.getStatus());
        orderReturnBack.setId(new OrderReturnBackId(inOrderReturnBack.getId()));
        return orderReturnBack;
    }

    @Override
    public void update(OrderReturnBack entity) {
        // Only id, order id and status are set, so a selective update leaves the stored URLs as
        // they were.
        InOrderReturnBack inOrderReturnBack = new InOrderReturnBack();
        inOrderReturnBack.setId(entity.getId().getId());
        inOrderReturnBack.setOrderId(entity.getPayOrderId().getId());
        inOrderReturnBack.setStatus(entity.getStatus());
        inOrderReturnBackMapper.updateByPrimaryKeySelective(inOrderReturnBack);
    }

    @Override
    public void save(OrderReturnBack entity) {
        InOrderReturnBack inOrderReturnBack = new InOrderReturnBack();
        inOrderReturnBack.setOrderId(entity.getPayOrderId().getId());
        inOrderReturnBack.setReturnUrl(entity.getCallbackUrl().getUrl());
        if (entity.getRedirectBackUrl() != null) {
            inOrderReturnBack.setRedirectUrl(entity.getRedirectBackUrl().getUrl());
        }
        // The generated id is not copied back onto the entity, so a caller that needs it must
        // reload the record, for example through fromPayOrderId.
        inOrderReturnBackMapper.insertSelective(inOrderReturnBack);
    }

    public OrderReturnBack fromPayOrderId(PayOrderId id) {
        InOrderReturnBackExample inOrderReturnBackExample = new InOrderReturnBackExample();
        inOrderReturnBackExample.createCriteria().andOrderIdEqualTo(id.getId());
        List<InOrderReturnBack> inOrderReturnBacks = inOrderReturnBackMapper.
                selectByExample(inOrderReturnBackExample);
        OrderReturnBack orderReturnBack = null;
        // Takes the first row when the order has several and returns null when it has none; the
        // caller's id object is reused rather than one built from the row's order id.
        if (inOrderReturnBacks != null && inOrderReturnBacks.size() != 0) {
            InOrderReturnBack inOrderReturnBack = inOrderReturnBacks.get(0);
            orderReturnBack = new OrderReturnBack(id,
                    new CallBackUrl(inOrderReturnBack.getReturnUrl()),
                    new RedirectBackUrl(inOrderReturnBack.getRedirectUrl()),
                    inOrderReturnBack.getStatus());
            orderReturnBack.setId(new OrderReturnBackId(inOrderReturnBack.getId()));
        }
        return orderReturnBack;
    }
}
