/*
 * Loads and stores online-ordering orders through mappers for three tables: order rows, order
 * goods and payments. Reads go through transform(InOrderOnlineOrder), which runs two more queries
 * keyed by the order id to attach the first payment row and every goods row, so each loaded Order
 * costs three queries. Writes go the other way through transform(Order) and touch only the order
 * table; goods and payment rows are not written here. save gives the Order its id from the
 * inserted row, so it must run before anything that needs that id.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.partner.platform.dao.InOrderOnlineOrderGoodsMapper;
import com.brivitra.partner.platform.dao.InOrderOnlineOrderMapper;
import com.brivitra.partner.platform.dao.InOrderOnlinePaymentMapper;
import com.brivitra.partner.platform.model.InOrderOnlineOrder;
import com.brivitra.partner.platform.model.InOrderOnlineOrderExample;
import com.brivitra.partner.platform.model.InOrderOnlineOrderGoods;
import com.brivitra.partner.platform.model.InOrderOnlineOrderGoodsExample;
import com.brivitra.partner.platform.model.InOrderOnlinePayment;
import com.brivitra.partner.platform.model.InOrderOnlinePaymentExample;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 点餐订单仓库
 */
@Component
public class OrderRepository implements Repository<Order, OrderId> {
    @Autowired
    private InOrderOnlineOrderMapper inOrderOnlineOrderMapper;
    @Autowired
    private InOrderOnlineOrderGoodsMapper inOrderOnlineOrderGoodsMapper;
    @Autowired
    private InOrderOnlinePaymentMapper inOrderOnlinePaymentMapper;

    /**
     * @param orderId orderId
     */
    @Override
    public Order fromId(OrderId orderId) {
        // Returns null when no row has this key; otherwise the full aggregate with its goods and
        // payment is built.
        InOrderOnlineOrder in = inOrderOnlineOrderMapper.selectByPrimaryKey(orderId.getId());
        if (in == null) {
            return null;
        }
        return transform(in);
    }

    /**
     * @param order order
     */
    @Override
    public void update(Order order) {
        InOrderOnlineOrder in = transform(order);
        inOrderOnlineOrderMapper.updateByPrimaryKey(in);
    }

    /**
     * @param order order
     */
    @Override
    public void save(Order order) {
        InOrderOnlineOrder in = transform(order);
        inOrderOnlineOrderMapper.insertSelective(in);
        // Reads the key that the insert wrote back onto in and makes it the Order's id.
        order.setId(new OrderId(in.getId()));
    }

    /**
     * 通过订单号查找订单数据
     *
     * @param orderNumber orderNumber
     */
    public Order fromOrderNumber(OrderNumber orderNumber){
        InOrderOnlineOrderExample example = new InOrderOnlineOrderExample();
        example.createCriteria().andOrderNumberEqualTo(orderNumber.getOrderNumber());
        // Only the first matching row is used; a null or empty result gives null.
        List<InOrderOnlineOrder> orderOnlineOrderList = inOrderOnlineOrderMapper.selectByExampleWithBLOBs(example);
        if (orderOnlineOrderList!=null && orderOnlineOrderList.size()!=0){
            return transform(orderOnlineOrderList.get(0));
        }else{
            return null;
        }
    }

    /**
     * 获取门店指定时间段内最大叫号
     *
     * @param storeId   storeId
     * @param beginDate beginDate
     * @param endDate   endDate
     */
    public Integer findMaxCallNumber(StoreId storeId,Date beginDate,Date endDate){
        InOrderOnlineOrderExample example = new InOrderOnlineOrderExample();
        // Both bounds are inclusive, so an order placed exactly at beginDate or at endDate counts.
        example.createCriteria().andStoreIdEqualTo(storeId.getId())
            .andOrderTimeGreaterThanOrEqualTo(beginDate).andOrderTimeLessThanOrEqualTo(endDate);
        List<InOrderOnlineOrder> list = inOrderOnlineOrderMapper.selectByExampleWithBLOBs(example);
        // A window with no orders gives 0, the same result as a window whose highest call number
        // is 0.
        if (list == null || list.size() <= 0) {
            return 0;
        } else {
            Integer callNumber = 0;
            // Keeps a running maximum that starts at 0: call numbers 3, 7, 5 move it to 3, then 7,
            // then leave it at 7, so 7 is returned.
            for (InOrderOnlineOrder in : list) {
                callNumber = callNumber < in.getCallNumber() ? in.getCallNumber() : callNumber;
            }
            return callNumber;
        }
    }

    /**
     * Copies the Order's same-named properties onto a new row object. The id is an OrderId
     * wrapper, so it is unwrapped by hand, and it stays unset for a new order so the database can
     * assign it.
     */
    private InOrderOnlineOrder transform(Order order){
        InOrderOnlineOrder in = new InOrderOnlineOrder();
        BeanUtils.copyProperties(order,in);
        if (order.getId()!=null){
            in.setId(order.getId().getId());
        }
        return in;
    }

    private Order transform(InOrderOnlineOrder in){
        //获取支付
        InOrderOnlinePaymentExample paymentExample = new InOrderOnlinePaymentExample();
        paymentExample.createCriteria().andOrderIdEqualTo(in.getId());
        List<InOrderOnlinePayment> orderOnlinePaymentList = inOrderOnlinePaymentMapper.selectByExample(paymentExample);
        Payment payment = null;
        // Only the first payment row is used; when there is none, the Order is built with a null
        // payment.
        if (orderOnlinePaymentList != null && orderOnlinePaymentList.size() > 0) {
            InOrderOnlinePayment orderOnlinePayment = orderOnlinePaymentList.get(0);
            payment = new Payment(orderOnlinePayment.getOrderId(),orderOnlinePayment.getPayOrderNumber(),orderOnlinePayment.getPayAmount(),orderOnlinePayment.getPayType(),orderOnlinePayment.getPayTime());
            // The Payment constructor takes no id, so the stored key is set afterwards.
            payment.setId(new PaymentId(orderOnlinePayment.getId()));
        }

        //获取订单商品
        InOrderOnlineOrderGoodsExample orderGoodsExample = new InOrderOnlineOrderGoodsExample();
        orderGoodsExample.createCriteria().andOrderIdEqualTo(in.getId());
        List<InOrderOnlineOrderGoods> list = inOrderOnlineOrderGoodsMapper.selectByExample(orderGoodsExample);
        List<OrderGoods> orderGoodsList = new ArrayList<>();
        for(InOrderOnlineOrderGoods orderOnlineOrderGoods : list){
            // Each goods line is tied to this order through in.getId() and keeps its own stored
            // key as its OrderGoodsId.
            OrderGoods orderGoods = new OrderGoods(in.getId(),orderOnlineOrderGoods.getGoodsTypeId(),orderOnlineOrderGoods.getGoodsName(),orderOnlineOrderGoods.getGoodsPrice(),orderOnlineOrderGoods.getGoodsInfo(),orderOnlineOrderGoods.getGoodsCount(),orderOnlineOrderGoods.getAddTimes());
            orderGoods.setId(new OrderGoodsId(orderOnlineOrderGoods.getId()));
            orderGoodsList.add(orderGoods);
        }

        //获取订单
        Order order = new Order(in.getOrderNumber(), in.getCallNumber(), in.getOpenid(), in.getStoreId(), in.getUserId(), in.getTableId(), in.getPeopleCount(), in.getOrderAmount(), in.getPayAmount(), in.getRefundAmount(), in.getCouponAmount(), in.getPayType(), in.getOrderStatus(), in.getOrderNote(), in.getOrderTime(),in.getAppPayAble(),orderGoodsList,payment);
        order.setId(new OrderId(in.getId()));
        return order;
    }

}
