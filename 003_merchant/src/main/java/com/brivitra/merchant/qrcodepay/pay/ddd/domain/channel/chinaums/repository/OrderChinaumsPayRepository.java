/*
 * Spring component that converts between the OrderChinaumsPay domain entity and InOrderChinaumsPay
 * rows through the injected mapper. save and update both pass the entity through wrap, which
 * copies matching bean properties and unwraps the two identity objects into raw ids.
 * fromPayOrderId queries by pay order id and rebuilds the entity from the first matching row, and
 * fromId returns null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model.OrderChinaumsPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model.OrderChinaumsPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InOrderChinaumsPayMapper;
import com.brivitra.partner.platform.model.InOrderChinaumsPay;
import com.brivitra.partner.platform.model.InOrderChinaumsPayExample;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderChinaumsPayRepository implements Repository<OrderChinaumsPay, OrderChinaumsPayId> {

    private static final Logger log = LoggerFactory.getLogger(OrderChinaumsPayRepository.class);

    @Autowired
    private InOrderChinaumsPayMapper inOrderChinaumsPayMapper;

    @Override
    public OrderChinaumsPay fromId(OrderChinaumsPayId orderChinaumsPayId) {
        return null;
    }

    /**
     * Updates by primary key, so it depends on wrap having copied the entity's id into the row,
     * which wrap does only when getId() is non-null.
     */
    @Override
    public void update(OrderChinaumsPay orderChinaumsPay) {
        InOrderChinaumsPay inOrderChinaumsPay = wrap(orderChinaumsPay);
        inOrderChinaumsPayMapper.updateByPrimaryKeySelective(inOrderChinaumsPay);
    }

    /**
     * Inserts through the same wrap conversion as update, so both paths write the same fields; an
     * entity that has no id yet leaves the row id unset.
     */
    @Override
    public void save(OrderChinaumsPay orderChinaumsPay) {
        InOrderChinaumsPay inOrderChinaumsPay = wrap(orderChinaumsPay);
        inOrderChinaumsPayMapper.insertSelective(inOrderChinaumsPay);
    }

    /**
     * Filters on orderId equal to the unwrapped id, so a null payOrderId throws
     * NullPointerException before the query runs. A null or empty result yields null, and when
     * several rows match, the first is used.
     */
    public OrderChinaumsPay fromPayOrderId(PayOrderId payOrderId) {
        InOrderChinaumsPayExample inOrderChinaumsPayExample = new InOrderChinaumsPayExample();
        inOrderChinaumsPayExample.createCriteria()
                .andOrderIdEqualTo(payOrderId.getId());
        List<InOrderChinaumsPay> inOrderChinaumsPays = inOrderChinaumsPayMapper.selectByExample(inOrderChinaumsPayExample);
        if (inOrderChinaumsPays != null && inOrderChinaumsPays.size() > 0) {
            InOrderChinaumsPay inOrderChinaumsPay = inOrderChinaumsPays.get(0);
            // Arguments are positional and follow the OrderChinaumsPay constructor's order, so a
            // new column must be inserted at the same place in both. Only id and orderId are
            // wrapped in identity types; every other column passes through unchanged.
            return new OrderChinaumsPay(
                    new OrderChinaumsPayId(inOrderChinaumsPay.getId()),
                    new PayOrderId(inOrderChinaumsPay.getOrderId()),
                    inOrderChinaumsPay.getAppName(),
                    inOrderChinaumsPay.getTransId(),
                    inOrderChinaumsPay.getPayCodeNo(),
                    inOrderChinaumsPay.getPayVoucherCode(),
                    inOrderChinaumsPay.getCardType(),
                    inOrderChinaumsPay.getMerchantName(),
                    inOrderChinaumsPay.getMerchantNo(),
                    inOrderChinaumsPay.getTerminalNo(),
                    inOrderChinaumsPay.getOperNo(),
                    inOrderChinaumsPay.getAmt(),
                    inOrderChinaumsPay.getBatchNo(),
                    inOrderChinaumsPay.getTraceNo(),
                    inOrderChinaumsPay.getRefNo(),
                    inOrderChinaumsPay.getAuthNo(),
                    inOrderChinaumsPay.getExpDate(),
                    inOrderChinaumsPay.getCardNo(),
                    inOrderChinaumsPay.getCardIssuerCode(),
                    inOrderChinaumsPay.getCardAcquirerCode(),
                    inOrderChinaumsPay.getCardIssuerId(),
                    inOrderChinaumsPay.getCardAcquirerId(),
                    inOrderChinaumsPay.getCardInputType(),
                    inOrderChinaumsPay.getTransChnName(),
                    inOrderChinaumsPay.getTransEngName(),
                    inOrderChinaumsPay.getDate(),
                    inOrderChinaumsPay.getTime(),
                    inOrderChinaumsPay.getMemInfo(),
                    inOrderChinaumsPay.getIsReprint(),
                    inOrderChinaumsPay.getVendor(),
                    inOrderChinaumsPay.getCardOrg(),
                    inOrderChinaumsPay.getServiceNo(),
                    inOrderChinaumsPay.getModel(),
                    inOrderChinaumsPay.getVersion(),
                    inOrderChinaumsPay.getQrcode(),
                    inOrderChinaumsPay.getCreateTime(),
                    inOrderChinaumsPay.getUpdateTime()
            );
        }
        return null;
    }

    /**
     * 实体渲染数据表
     */
    private InOrderChinaumsPay wrap(OrderChinaumsPay orderChinaumsPay) {
        InOrderChinaumsPay inOrderChinaumsPay = new InOrderChinaumsPay();
        // Spring's copyProperties copies each readable source property to a writable target
        // property with the same name and an assignable type; id and orderId are identity objects
        // on the entity, so they are unwrapped by hand below.
        BeanUtils.copyProperties(orderChinaumsPay, inOrderChinaumsPay);
        // Skipped for an entity without an id; an OrderChinaumsPayId wrapping 42, for example,
        // sets the row id to 42.
        if (orderChinaumsPay.getId() != null) {
            inOrderChinaumsPay.setId(orderChinaumsPay.getId().getId());
        }
        // Same unwrapping for the pay order link; a null orderId leaves the row with no order id
        // set here.
        if (orderChinaumsPay.getOrderId() != null) {
            inOrderChinaumsPay.setOrderId(orderChinaumsPay.getOrderId().getId());
        }
        return inOrderChinaumsPay;
    }

}
