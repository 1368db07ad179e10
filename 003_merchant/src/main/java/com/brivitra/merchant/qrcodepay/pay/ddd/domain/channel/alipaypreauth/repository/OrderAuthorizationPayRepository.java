/*
 * Converts pre-authorization order rows, read and written through the mapper, to and from
 * OrderAuthorizationPay aggregates. The lookups by primary key, order id, outside auth order
 * number and freeze outside operation number all build the aggregate with the same constructor
 * argument order. Order and merchant ids are wrapped only when their columns are non-null. Writes
 * copy matching bean properties with Spring BeanUtils, then set by hand the fields whose domain
 * types differ from the column types. PayOrderListById follows the relation table and loads each
 * linked payment order through PayOrderRepository.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.partner.platform.dao.InOrderAuthorizationPayMapper;
import com.brivitra.partner.platform.dao.InPayOrderAuthAuthorizationRelationMapper;
import com.brivitra.partner.platform.model.InOrderAuthorizationPay;
import com.brivitra.partner.platform.model.InOrderAuthorizationPayExample;
import com.brivitra.partner.platform.model.InPayOrderAuthAuthorizationRelation;
import com.brivitra.partner.platform.model.InPayOrderAuthAuthorizationRelationExample;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商户预授权订单Repository
 */
@Component("orderAuthorizationPayRepository")
public class OrderAuthorizationPayRepository implements Repository<OrderAuthorizationPay, OrderAuthorizationPayId> {

    private static final Logger log = LoggerFactory.getLogger(OrderAuthorizationPayRepository.class);

    /**
     * Mapper for the pre-authorization order table; every read and write of the aggregate itself
     * goes through it.
     */
    @Autowired
    private InOrderAuthorizationPayMapper inOrderAuthorizationPayMapper;
    /**
     * Relation table linking pre-authorization orders to payment orders; only PayOrderListById
     * queries it.
     */
    @Autowired
    private InPayOrderAuthAuthorizationRelationMapper inPayOrderAuthAuthorizationRelationMapper;
    /**
     * Loads each payment order found through the relation table, one call per relation row.
     */
    @Autowired
    private PayOrderRepository payOrderRepository;

    /**
     * 根据主键查询聚合
     * @param orderAuthorizationPayId 订单Id
     */
    @Override
    public OrderAuthorizationPay fromId(OrderAuthorizationPayId orderAuthorizationPayId) {
        // When no row matches the key, the row is null and the method returns null, which is why
        // both id checks below also test the row for null.
        InOrderAuthorizationPay inOrderAuthorizationPay = inOrderAuthorizationPayMapper.selectByPrimaryKey(orderAuthorizationPayId.getId());
        PayOrderId payOrderId = null;
        // A null order id column leaves payOrderId null rather than wrapping a null value.
        if(inOrderAuthorizationPay != null && inOrderAuthorizationPay.getOrderId() != null) {
            payOrderId =  new PayOrderId(inOrderAuthorizationPay.getOrderId());
        }
        MerchantId merchantId = null;
        if(inOrderAuthorizationPay != null && inOrderAuthorizationPay.getMerchantId() != null) {
            merchantId = new MerchantId(inOrderAuthorizationPay.getMerchantId());
        }
        // The status column is converted back to the enum with Status.getStatus. The constructor
        // order must match the order used in the three other lookups of this class.
        return inOrderAuthorizationPay == null ? null :
                new OrderAuthorizationPay(
                        new OrderAuthorizationPayId(inOrderAuthorizationPay.getId().longValue())
                        , payOrderId
                        , inOrderAuthorizationPay.getFreezeAmount()
                        , inOrderAuthorizationPay.getFreezeTime()
                        , inOrderAuthorizationPay.getOutAuthOrderNumber()
                        , inOrderAuthorizationPay.getAliAuthOrderNumber()
                        , OrderAuthorizationPay.Status.getStatus(inOrderAuthorizationPay.getStatus())
                        , inOrderAuthorizationPay.getThawAmount()
                        , inOrderAuthorizationPay.getThawTime()
                        , inOrderAuthorizationPay.getFreezeAliOperationNumber()
                        , inOrderAuthorizationPay.getFreezeOutOperationNumber()
                        , inOrderAuthorizationPay.getCreateTime()
                        , inOrderAuthorizationPay.getUpdateTime()
                        , merchantId
                        , inOrderAuthorizationPay.getProductCode()
                );
    }

    /**
     * 更新聚合
     * @param orderAuthorizationPay 预授权订单聚合
     */
    @Override
    public void update(OrderAuthorizationPay orderAuthorizationPay) {
        InOrderAuthorizationPay inOrderAuthorizationPay = new InOrderAuthorizationPay();
        // copyProperties only copies properties whose names and types match. The id, status, order
        // id and merchant id are domain wrappers here but plain values in the row, so they are set
        // explicitly afterwards.
        BeanUtils.copyProperties(orderAuthorizationPay, inOrderAuthorizationPay);
        // getId() is declared with a general id type, so it is cast to read the numeric key that
        // updateByPrimaryKeySelective matches on.
        inOrderAuthorizationPay.setId(((OrderAuthorizationPayId) orderAuthorizationPay.getId()).getId());
        // The aggregate's status must be non-null here, or reading its value throws.
        inOrderAuthorizationPay.setStatus(orderAuthorizationPay.getStatus().value);
        // A null order id or merchant id leaves that row field null. The selective update then
        // skips it, so the stored value is kept rather than cleared.
        if(orderAuthorizationPay.getOrderId() != null ) {
            inOrderAuthorizationPay.setOrderId(orderAuthorizationPay.getOrderId().getId());
        }
        if(orderAuthorizationPay.getMerchantId() != null ){
            inOrderAuthorizationPay.setMerchantId(orderAuthorizationPay.getMerchantId().getId());
        }
        // Only non-null fields of the row are written. Any aggregate property that is null
        // therefore never overwrites the database.
        inOrderAuthorizationPayMapper.updateByPrimaryKeySelective(inOrderAuthorizationPay);
    }

    /**
     * 保存聚合信息
     * @param orderAuthorizationPay 实体聚合
     */
    @Override
    public void save(OrderAuthorizationPay orderAuthorizationPay) {
        InOrderAuthorizationPay inOrderAuthorizationPay = new InOrderAuthorizationPay();
        // Same copy-then-override mapping as update, except that no id is set before the insert.
        BeanUtils.copyProperties(orderAuthorizationPay, inOrderAuthorizationPay);
        inOrderAuthorizationPay.setStatus(orderAuthorizationPay.getStatus().value);
        if(orderAuthorizationPay.getOrderId() != null ) {
            inOrderAuthorizationPay.setOrderId(orderAuthorizationPay.getOrderId().getId());
        }
        if(orderAuthorizationPay.getMerchantId() != null ){
            inOrderAuthorizationPay.setMerchantId(orderAuthorizationPay.getMerchantId().getId());
        }
        // insertSelective leaves null fields out of the insert, so columns without a value here
        // take whatever the database gives them.
        inOrderAuthorizationPayMapper.insertSelective(inOrderAuthorizationPay);
        // The id is read from the inserted row object and given to the passed aggregate, so
        // callers get the new id from the object they saved.
        orderAuthorizationPay.setId(new OrderAuthorizationPayId(inOrderAuthorizationPay.getId()));
    }


    /**
     * Looks up the pre-authorization order for a payment order id and returns null when none
     * matches.
     */
    public OrderAuthorizationPay infoByOrderId(PayOrderId orderId) {
        InOrderAuthorizationPayExample inOrderAuthorizationPayExample = new InOrderAuthorizationPayExample();
        inOrderAuthorizationPayExample.createCriteria().andOrderIdEqualTo(orderId.getId());
        List<InOrderAuthorizationPay> inOrderAuthorizationPays = inOrderAuthorizationPayMapper.selectByExample(inOrderAuthorizationPayExample);
        // When several rows share the order id, the first returned one is used. No ordering is set
        // on the example, so which row comes first is up to the database.
        if(inOrderAuthorizationPays != null && inOrderAuthorizationPays.size() > 0 ){
            InOrderAuthorizationPay inOrderAuthorizationPay = inOrderAuthorizationPays.get(0);
            MerchantId merchantId = null;
            if(inOrderAuthorizationPay.getMerchantId() != null) {
                merchantId = new MerchantId(inOrderAuthorizationPay.getMerchantId());
            }
            // The order id is wrapped without a null check because the equality filter on order id
            // cannot match a row whose order id is null.
            return new OrderAuthorizationPay(
                    new OrderAuthorizationPayId(inOrderAuthorizationPay.getId().longValue())
                    ,new PayOrderId(inOrderAuthorizationPay.getOrderId().longValue())
                    , inOrderAuthorizationPay.getFreezeAmount()
                    , inOrderAuthorizationPay.getFreezeTime()
                    , inOrderAuthorizationPay.getOutAuthOrderNumber()
                    , inOrderAuthorizationPay.getAliAuthOrderNumber()
                    , OrderAuthorizationPay.Status.getStatus(inOrderAuthorizationPay.getStatus())
                    , inOrderAuthorizationPay.getThawAmount()
                    , inOrderAuthorizationPay.getThawTime()
                    , inOrderAuthorizationPay.getFreezeAliOperationNumber()
                    , inOrderAuthorizationPay.getFreezeOutOperationNumber()
                    , inOrderAuthorizationPay.getCreateTime()
                    , inOrderAuthorizationPay.getUpdateTime()
                    , merchantId
                    , inOrderAuthorizationPay.getProductCode()
            );
        }
        return null;
    }

    /**
     * Looks up by the outside auth order number, taking the first match or returning null. The
     * order id may be null here, so it is checked before wrapping.
     */
    public OrderAuthorizationPay infoByOutAuthOrderNumber(String outAuthOrderNumber) {
        InOrderAuthorizationPayExample inOrderAuthorizationPayExample = new InOrderAuthorizationPayExample();
        inOrderAuthorizationPayExample.createCriteria().andOutAuthOrderNumberEqualTo(outAuthOrderNumber);
        List<InOrderAuthorizationPay> inOrderAuthorizationPays = inOrderAuthorizationPayMapper.selectByExample(inOrderAuthorizationPayExample);
        if(inOrderAuthorizationPays != null && inOrderAuthorizationPays.size() > 0 ){
            InOrderAuthorizationPay inOrderAuthorizationPay = inOrderAuthorizationPays.get(0);
            PayOrderId payOrderId = null;
            if(inOrderAuthorizationPay.getOrderId() != null) {
                payOrderId =  new PayOrderId(inOrderAuthorizationPay.getOrderId());
            }
            MerchantId merchantId = null;
            if(inOrderAuthorizationPay.getMerchantId() != null) {
                merchantId = new MerchantId(inOrderAuthorizationPay.getMerchantId());
            }
            return new OrderAuthorizationPay(
                    new OrderAuthorizationPayId(inOrderAuthorizationPay.getId().longValue())
                    ,payOrderId
                    , inOrderAuthorizationPay.getFreezeAmount()
                    , inOrderAuthorizationPay.getFreezeTime()
                    , inOrderAuthorizationPay.getOutAuthOrderNumber()
                    , inOrderAuthorizationPay.getAliAuthOrderNumber()
                    , OrderAuthorizationPay.Status.getStatus(inOrderAuthorizationPay.getStatus())
                    , inOrderAuthorizationPay.getThawAmount()
                    , inOrderAuthorizationPay.getThawTime()
                    , inOrderAuthorizationPay.getFreezeAliOperationNumber()
                    , inOrderAuthorizationPay.getFreezeOutOperationNumber()
                    , inOrderAuthorizationPay.getCreateTime()
                    , inOrderAuthorizationPay.getUpdateTime()
                    , merchantId
                    , inOrderAuthorizationPay.getProductCode()
            );
        }
        return null;
    }


    /**
     * Matches the freeze outside operation number column, not the auth order number. It takes the
     * first match or returns null when there is none.
     */
    public OrderAuthorizationPay infoByOutOperationNum(String outOperationNum) {
        InOrderAuthorizationPayExample inOrderAuthorizationPayExample = new InOrderAuthorizationPayExample();
        inOrderAuthorizationPayExample.createCriteria().andFreezeOutOperationNumberEqualTo(outOperationNum);
        List<InOrderAuthorizationPay> inOrderAuthorizationPays = inOrderAuthorizationPayMapper.selectByExample(inOrderAuthorizationPayExample);
        if(inOrderAuthorizationPays != null && inOrderAuthorizationPays.size() > 0 ){
            InOrderAuthorizationPay inOrderAuthorizationPay = inOrderAuthorizationPays.get(0);
            PayOrderId payOrderId = null;
            if(inOrderAuthorizationPay.getOrderId() != null) {
                payOrderId =  new PayOrderId(inOrderAuthorizationPay.getOrderId());
            }
            MerchantId merchantId = null;
            if(inOrderAuthorizationPay.getMerchantId() != null) {
                merchantId = new MerchantId(inOrderAuthorizationPay.getMerchantId());
            }

            return new OrderAuthorizationPay(
                    new OrderAuthorizationPayId(inOrderAuthorizationPay.getId().longValue())
                    ,payOrderId
                    , inOrderAuthorizationPay.getFreezeAmount()
                    , inOrderAuthorizationPay.getFreezeTime()
                    , inOrderAuthorizationPay.getOutAuthOrderNumber()
                    , inOrderAuthorizationPay.getAliAuthOrderNumber()
                    , OrderAuthorizationPay.Status.getStatus(inOrderAuthorizationPay.getStatus())
                    , inOrderAuthorizationPay.getThawAmount()
                    , inOrderAuthorizationPay.getThawTime()
                    , inOrderAuthorizationPay.getFreezeAliOperationNumber()
                    , inOrderAuthorizationPay.getFreezeOutOperationNumber()
                    , inOrderAuthorizationPay.getCreateTime()
                    , inOrderAuthorizationPay.getUpdateTime()
                    , merchantId
                    , inOrderAuthorizationPay.getProductCode()
            );
        }
        return null;
    }


    /**
     * 根据预授权订单Id查询关联的支付订单
     * @param orderAuthorizationPayId 预授权订单Id
     */
    public List<PayOrder> PayOrderListById(OrderAuthorizationPayId orderAuthorizationPayId) {
        // Selects every relation row whose pre-authorization order id equals the given id.
        InPayOrderAuthAuthorizationRelationExample inPayOrderAuthAuthorizationRelationExample = new InPayOrderAuthAuthorizationRelationExample();
        inPayOrderAuthAuthorizationRelationExample.createCriteria().andOrderAuthorizationPayIdEqualTo(orderAuthorizationPayId.getId());
        List<InPayOrderAuthAuthorizationRelation> list = inPayOrderAuthAuthorizationRelationMapper.selectByExample(inPayOrderAuthAuthorizationRelationExample);
        // No relation rows yields null, not an empty list, so callers must check for null.
        if(list == null || list.size() == 0){return null;}
        List<PayOrder> payOrders = new ArrayList<>();
        // Issues one PayOrderRepository.fromId lookup per relation row and keeps the order of the
        // relation list. For example, three relation rows give three lookups and a list of three
        // entries.
        list.forEach(in->payOrders.add(payOrderRepository.fromId(new PayOrderId(in.getPayOrderId().longValue()))));
        return payOrders;
    }
}
