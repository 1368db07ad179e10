/*
 * Loads and stores orders, moving data between the domain Order and the order, goods and payment
 * rows. Reads (fromId, fromOrderNumber) fetch one order row and pass it to
 * transform(InOrderOnlineOrder), which makes two more queries by order id, for payment rows and
 * goods rows, and assembles a full Order from all three. Writes (save, update) go through
 * transform(Order) and touch only the order row; this class inserts no goods or payment rows.
 * findMaxCallNumber scans a store's orders in a time window for the highest call number.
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

@Component
public class OrderRepository implements Repository<Order, OrderId>{

    @Autowired
    private InOrderOnlineOrderMapper inOrderOnlineOrderMapper;
    @Autowired
    private InOrderOnlineOrderGoodsMapper inOrderOnlineOrderGoodsMapper;
    @Autowired
    private InOrderOnlinePaymentMapper inOrderOnlinePaymentMapper;

    @Override
    public Order fromId(OrderId orderId) {
        // The OrderId's raw value is used as the primary key; if no row matches, the caller gets
        // null and no further queries run.
        InOrderOnlineOrder in = inOrderOnlineOrderMapper.selectByPrimaryKey(orderId.getId());
        if (in == null) {
            return null;
        }
        // Loading one order here costs three queries in total, because transform also reads its
        // payment and goods rows.
        return this.transform(in);
    }

    @Override
    public void update(Order order) {
        InOrderOnlineOrder in = this.transform(order);
        // Unlike save, this uses the non-selective update, so every column copied from the Order
        // is written, including ones whose value is null.
        inOrderOnlineOrderMapper.updateByPrimaryKey(in);
    }

    @Override
    public void save(Order order) {
        InOrderOnlineOrder in = this.transform(order);
        inOrderOnlineOrderMapper.insertSelective(in);
        // The id is read back from the row after the insert, so the Order only gets its key if the
        // insert put the generated id on the row.
        order.setId(new OrderId(in.getId()));
    }

    /**
     * 通过订单号,拿订单
     * @param orderNumber
     * @return
     */
    public Order fromOrderNumber(OrderNumber orderNumber){

        InOrderOnlineOrderExample example = new InOrderOnlineOrderExample();
        // Order numbers are matched exactly; if several rows share a number, only the first
        // returned is used.
        example.createCriteria().andOrderNumberEqualTo(orderNumber.getOrderNumber());
        List<InOrderOnlineOrder> orderOnlineOrderList = inOrderOnlineOrderMapper.selectByExampleWithBLOBs(example);
        // A null or empty result means no such order, and null is returned, as fromId does.
        if(orderOnlineOrderList == null || orderOnlineOrderList.size() == 0){
            return null;
        }
        return this.transform(orderOnlineOrderList.get(0));
    }

    public Integer findMaxCallNumber(StoreId storeId, Date beginDate, Date endDate){
        InOrderOnlineOrderExample example = new InOrderOnlineOrderExample();
        // Both bounds are inclusive, so orders placed exactly at beginDate or endDate are counted.
        example.createCriteria().andStoreIdEqualTo(storeId.getId())
                .andOrderTimeGreaterThanOrEqualTo(beginDate)
                .andOrderTimeLessThanOrEqualTo(endDate);
        List<InOrderOnlineOrder> list = inOrderOnlineOrderMapper.selectByExampleWithBLOBs(example);
        // With no orders in the window the result is 0, the same value as when every matching
        // order has call number 0.
        if(list != null && list.size() > 0){
            Integer callNumber = 0;
            for (InOrderOnlineOrder in : list) {
                // Keeps the larger value so far; for call numbers 3, 7 and 5 this yields 3, then
                // 7, then still 7.
                callNumber = callNumber < in.getCallNumber() ? in.getCallNumber() : callNumber;
            }
            return callNumber;
        }
        return 0;
    }


    private InOrderOnlineOrder transform(Order order) {
        InOrderOnlineOrder in = new InOrderOnlineOrder();
        // Copies properties that share a name and a compatible type; the id is typed OrderId on
        // the domain side, so it is set by hand below.
        BeanUtils.copyProperties(order,in);
        // id值
        if(order.getId() != null){
            in.setId(order.getId().getId());
        }
        return in;
    }

    private Order transform(InOrderOnlineOrder in) {
        //查询订单支付信息
        InOrderOnlinePaymentExample paymentExample = new InOrderOnlinePaymentExample();
        paymentExample.createCriteria().andOrderIdEqualTo(in.getId());
        // Only the first payment row is used; further payments for the same order are ignored.
        List<InOrderOnlinePayment> orderOnlinePaymentList = inOrderOnlinePaymentMapper.selectByExample(paymentExample);
        // Stays null when the order has no payment row, and is passed that way to the Order.
        Payment payment = null;
        if(orderOnlinePaymentList != null && orderOnlinePaymentList.size() > 0){
            InOrderOnlinePayment orderOnlinePayment = orderOnlinePaymentList.get(0);
            payment = new Payment(orderOnlinePayment.getOrderId(),orderOnlinePayment.getPayOrderNumber(),orderOnlinePayment.getPayAmount(),
                    orderOnlinePayment.getPayType(),orderOnlinePayment.getPayTime());
            payment.setId(new PaymentId(orderOnlinePayment.getId()));
        }

        //订单商品列表
        InOrderOnlineOrderGoodsExample orderGoodsExample = new InOrderOnlineOrderGoodsExample();
        orderGoodsExample.createCriteria().andOrderIdEqualTo(in.getId());
        List<InOrderOnlineOrderGoods> list = inOrderOnlineOrderGoodsMapper.selectByExample(orderGoodsExample);
        List<OrderGoods> orderGoodsList = new ArrayList<>();
        for (InOrderOnlineOrderGoods orderOnlineOrderGoods : list) {
            // Each goods line takes the order row's id as its order id, which equals its own
            // column value because the query filtered on it.
            OrderGoods orderGoods = new OrderGoods(in.getId(),orderOnlineOrderGoods.getGoodsTypeId(),orderOnlineOrderGoods.getGoodsName(),
                    orderOnlineOrderGoods.getGoodsPrice(),orderOnlineOrderGoods.getGoodsInfo(),orderOnlineOrderGoods.getGoodsCount(),
                    orderOnlineOrderGoods.getAddTimes());
            orderGoods.setId(new OrderGoodsId(orderOnlineOrderGoods.getId()));
            orderGoodsList.add(orderGoods);
        }

        // The constructor arguments are positional, so their order must match the Order
        // constructor exactly.
        Order order = new Order(in.getOrderNumber(),in.getCallNumber(), in.getOpenid(), in.getStoreId(),
                in.getUserId(),in.getTableId(),in.getPeopleCount(), in.getOrderAmount(), in.getPayAmount(),in.getRefundAmount(),in.getCouponAmount(),
                in.getPayType(), in.getOrderStatus(), in.getOrderNote(), in.getOrderTime(), in.getAppPayAble(),
                orderGoodsList, payment);
        //id值
        order.setId(new OrderId(in.getId()));
        return order;
    }
}
