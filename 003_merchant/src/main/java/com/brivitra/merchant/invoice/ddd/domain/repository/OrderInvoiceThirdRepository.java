/*
 * Spring repository that persists OrderInvoiceThird entities through a mapper over
 * InOrderInvoiceThird rows. Writes go through commonConversion, which copies matching properties
 * and turns the id and both status enums into their raw values. Reads build an example criteria,
 * run selectByExample and pass the first row to transform, which rebuilds the entity with its
 * enums. Each finder returns null when no row matches, so callers must check before use.
 */
package com.brivitra.merchant.invoice.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.invoice.ddd.domain.model.OrderInvoiceThird;
import com.brivitra.merchant.invoice.ddd.domain.model.OrderInvoiceThirdId;
import com.brivitra.partner.platform.dao.InOrderInvoiceThirdMapper;
import com.brivitra.partner.platform.model.InOrderInvoiceThird;
import com.brivitra.partner.platform.model.InOrderInvoiceThirdExample;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderInvoiceThirdRepository implements Repository<OrderInvoiceThird, OrderInvoiceThirdId> {

    @Autowired
    private InOrderInvoiceThirdMapper inOrderInvoiceThirdMapper;

    @Override
    public OrderInvoiceThird fromId(OrderInvoiceThirdId orderInvoiceThirdId) {

        return null;
    }

    @Override
    public void update(OrderInvoiceThird orderInvoiceThird) {

        InOrderInvoiceThird inOrderInvoiceThird = this.commonConversion(orderInvoiceThird);
        // Uses the mapper's update keyed by primary key, so the entity needs an id, which
        // commonConversion copies into the row.
        inOrderInvoiceThirdMapper.updateByPrimaryKeySelective(inOrderInvoiceThird);
        orderInvoiceThird.setId(new OrderInvoiceThirdId(inOrderInvoiceThird.getId()));
    }

    @Override
    public void save(OrderInvoiceThird orderInvoiceThird) {

        InOrderInvoiceThird inOrderInvoiceThird  = this.commonConversion(orderInvoiceThird);
        // Inserts through the selective insert; if the entity has no id, commonConversion leaves
        // the row id unset.
        inOrderInvoiceThirdMapper.insertSelective(inOrderInvoiceThird);
    }

    /**
     * 根据外部流水号和APPID获取流水
     */
    public OrderInvoiceThird fromOutSerialNoAndAppId(String outSerialNo, String appId) {

        // Both conditions sit in one createCriteria chain, so a row must match both the out serial
        // number and the appid.
        InOrderInvoiceThirdExample inOrderInvoiceThirdExample = new InOrderInvoiceThirdExample();
        inOrderInvoiceThirdExample.createCriteria().andOutSerialNoEqualTo(outSerialNo)
                .andAppidEqualTo(appId);
        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(inOrderInvoiceThirdExample);
        if(dataList != null && dataList.size() > 0){

            // Only the first returned row is used; if several rows share the key, the others are
            // ignored.
            return this.transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据外部流水号获取流水
     */
    public OrderInvoiceThird fromOutSerialNo(String outSerialNo){

        InOrderInvoiceThirdExample inOrderInvoiceThirdExample = new InOrderInvoiceThirdExample();
        // Filters on the out serial number alone, so rows from different appids can match.
        inOrderInvoiceThirdExample.createCriteria().andOutSerialNoEqualTo(outSerialNo);
        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(inOrderInvoiceThirdExample);
        if(dataList != null && dataList.size() > 0){

            return this.transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据流水号和APPID获取流水
     */
    public OrderInvoiceThird fromSerialNoAndAppId(String serialNo, String appId) {

        InOrderInvoiceThirdExample example = new InOrderInvoiceThirdExample();
        example.createCriteria().andSerialNoEqualTo(serialNo).andAppidEqualTo(appId);
        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(example);
        if(dataList != null && dataList.size() > 0){

            return this.transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据流水号获取流水
     */
    public OrderInvoiceThird fromSerialNo(String serialNo) {

        InOrderInvoiceThirdExample example = new InOrderInvoiceThirdExample();
        example.createCriteria().andSerialNoEqualTo(serialNo);
        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(example);
        if(dataList != null && dataList.size() > 0){

            return this.transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据订单编号查询开票记录
     */
    public OrderInvoiceThird fromOrderNumber(String orderNumber) {

        // A null order number fails fast with a NullPointerException carrying this message before
        // any query runs; the other finders have no such check.
        Objects.requireNonNull(orderNumber, "订单号不能为空");

        InOrderInvoiceThirdExample inOrderInvoiceThirdExample = new InOrderInvoiceThirdExample();
        inOrderInvoiceThirdExample.createCriteria().andOrderNumberEqualTo(orderNumber);
        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(inOrderInvoiceThirdExample);
        if(dataList != null && dataList.size() > 0){

            return this.transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 数据转换
     */
    private OrderInvoiceThird transform(InOrderInvoiceThird inOrderInvoiceThird){

        // Both status bytes go through the enum lookups, so a stored code other than 0 or 1 throws
        // IllegalArgumentException and the finder fails.
        OrderInvoiceThird orderInvoiceThird  = new OrderInvoiceThird(

                new OrderInvoiceThirdId(inOrderInvoiceThird.getId()),
                inOrderInvoiceThird.getOrderNumber(),
                inOrderInvoiceThird.getOutSerialNo(),
                inOrderInvoiceThird.getSerialNo(),
                inOrderInvoiceThird.getAppid(),
                inOrderInvoiceThird.getCallBackUrl(),
                OrderInvoiceThird.Status.getStatus(inOrderInvoiceThird.getStatus()),
                OrderInvoiceThird.PushStatus.getPushStatus(inOrderInvoiceThird.getPushStatus()),
                inOrderInvoiceThird.getCreateTime(),
                inOrderInvoiceThird.getUpdateTime()
        );

        return orderInvoiceThird;
    }

    private InOrderInvoiceThird commonConversion(OrderInvoiceThird orderInvoiceThird){

        InOrderInvoiceThird inOrderInvoiceThird = new InOrderInvoiceThird();
        // copyProperties fills same-named, type-compatible properties such as orderNumber and
        // callBackUrl. id, status and pushStatus differ in type between the two classes, so they
        // are set explicitly below.
        BeanUtils.copyProperties(orderInvoiceThird, inOrderInvoiceThird);
        // Unwraps the identity to its long value only when one is present; otherwise the row id
        // stays unset.
        if(orderInvoiceThird.getId() != null) {

            inOrderInvoiceThird.setId(orderInvoiceThird.getId().getId());
        }
        // Enums are written as their byte codes, so SUCCESS becomes 1; a null status leaves the
        // row field unset.
        if (Objects.nonNull(orderInvoiceThird.getStatus())) {

            inOrderInvoiceThird.setStatus(orderInvoiceThird.getStatus().value);
        }
        if (Objects.nonNull(orderInvoiceThird.getPushStatus())) {

            inOrderInvoiceThird.setPushStatus(orderInvoiceThird.getPushStatus().value);
        }
        return inOrderInvoiceThird;
    }
}
