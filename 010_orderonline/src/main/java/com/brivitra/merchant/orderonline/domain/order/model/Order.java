/*
 * Holds one order as an aggregate root: its lines, its running amount, its payment figures and a
 * status code from the nested Status enum. Lines enter through handleCartToOrder, which prices
 * cart items and adds them to orderAmount, and retreatOrderGoods lowers line counts and takes the
 * difference off the total. Staff accept or reject a waiting order. Each payment method sets a
 * status, payAmount and refundAmount, and most also set payType. After payment, callNumber and
 * takeMeal move the order through the pickup states, and refund draws down what is left of
 * payAmount. Every change is made to fields in place, and the class saves nothing itself.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.commons.DateUtils;
import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.orderonline.application.order.OrderAddException;
import com.brivitra.merchant.orderonline.application.order.OrderAppletPayFinishCommand;
import com.brivitra.merchant.orderonline.application.order.OrderCloseCommand;
import com.brivitra.merchant.orderonline.application.order.OrderPayCallBackCommand;
import com.brivitra.merchant.orderonline.application.order.OrderRefundCommand;
import com.brivitra.merchant.orderonline.application.order.exception.OrderNotAcceptException;
import com.brivitra.merchant.orderonline.domain.cart.model.CartItem;
import com.brivitra.merchant.orderonline.domain.goods.model.Goods;
import com.brivitra.merchant.orderonline.domain.table.model.TableId;
import com.brivitra.merchant.orderonline.query.model.order.OrderGoodsDTO;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 订单
 * 聚合根
 */
public class Order extends Entity<OrderId> {

    private static final Logger log = LoggerFactory.getLogger(Order.class);

    //生成订单信息
    public Order(String orderNumber, Integer callNumber, String openid, Long storeId, Long userId, Long tableId, Integer peopleCount, BigDecimal couponAmount, String orderStatus, String orderNote, Date orderTime, String appPayAble) {
        // Creates a new order with no lines yet: orderAmount, payAmount, refundAmount, payType,
        // orderGoodsList and payment stay null until later methods set them.
        this.orderNumber = orderNumber;
        this.callNumber = callNumber;
        this.openid = openid;
        this.storeId = storeId;
        this.userId = userId;
        this.tableId = tableId;
        this.peopleCount = peopleCount;
        this.couponAmount=couponAmount;
        this.orderStatus = orderStatus;
        this.orderNote = orderNote;
        this.orderTime = orderTime;
        this.appPayAble = appPayAble;
    }

    /**
     * 将购物车信息转至订单商品
     * @param cartItemList
     * @return
     */
    public List<OrderGoods> handleCartToOrder(List<CartItem> cartItemList,Integer addTimes){
        // The list is created here because orders built by the creation constructor start without
        // one.
        if(getOrderGoodsList()==null){
            this.orderGoodsList=new ArrayList<>();
        }
        // New amounts are added to what the order already totals, so a later round keeps the
        // earlier sum, and a null total counts as zero. Example: an existing 30.00 plus a cart of
        // 2 × 12.00 gives 54.00.
        BigDecimal totalPrice=getOrderAmount()==null?BigDecimal.ZERO:getOrderAmount();
        log.info("下单前订单总金额："+totalPrice);
        List<OrderGoods> modifyList=new ArrayList<>();
        for(CartItem cartItem:cartItemList){
            Goods goods=cartItem.getGoods();
            //查看下单商品是否处于可销售
            if(!Goods.Status.SALE.getCode().equals(goods.getGoodsStatus())){
                // An item whose goods are not on sale ends the call, with the goods name and its
                // status name as the message.
                throw new OrderAddException(goods.getGoodsName()+ Goods.Status.getStatusByCode(goods.getGoodsStatus()).getName());
            }
            // getId() must already be set, so the order needs an id before items are added. The
            // new line gets no id of its own here, and addTimes records which ordering round it
            // came from.
            OrderGoods orderGoods=new OrderGoods(
                    getId().getId(),
                    goods.getGoodsTypeId(),
                    goods.getGoodsName(),
                    goods.getGoodsPrice(),
                    goods.getGoodsInfo(),
                    cartItem.getGoodsCount(),
                    addTimes
            );
            // The line's price is its unit price times its count.
            BigDecimal price=orderGoods.getGoodsPrice().multiply(new BigDecimal(orderGoods.getGoodsCount()));
            totalPrice=totalPrice.add(price);
            log.info("增加金额："+price+"后订单总金额："+totalPrice);
            getOrderGoodsList().add(orderGoods);
            modifyList.add(orderGoods);
        }
        this.orderAmount=totalPrice;
        log.info("下单完成订单总金额："+getOrderAmount());
        // Returns only the lines created in this call, not the whole list.
        return modifyList;
    }


    /**
     * 请求退菜
     * @param list
     */
    public List<OrderGoods> retreatOrderGoods(List<OrderGoodsDTO> list){
        // Each DTO names an existing line by id and gives the count that line should keep, not the
        // count to remove. Null entries are skipped. The returned list holds every line whose
        // count was changed in this call.
        List<OrderGoods> modifyList=new ArrayList<>();
        log.info("退菜前订单总金额："+getOrderAmount());
        for(OrderGoodsDTO orderRemoveGoods:list){
            if(orderRemoveGoods==null){
                continue;
            }
            for(OrderGoods orderGoods:getOrderGoodsList()){
                if(orderGoods.getId().getId().equals(orderRemoveGoods.getId())){
                    Integer retreatCount=orderRemoveGoods.getGoodsCount();
                    // Allowed values run from 0, which empties the line, up to its current count;
                    // null or anything outside that range throws.
                    if(retreatCount==null || retreatCount<0 || retreatCount>orderGoods.getGoodsCount()){
                        throw new OrderAddException(orderGoods.getGoodsName()+"退菜数量不正确");
                    }
                    //修改菜品下单数
                    BigDecimal price=orderGoods.modifyGoodsCount(retreatCount);
                    this.orderAmount=getOrderAmount().add(price);
                    log.info("退"+orderGoods.getGoodsName()+",金额："+price+"后订单总金额："+getOrderAmount());
                    modifyList.add(orderGoods);
                    //下单加菜数大于0，删除与这次加菜具有同样菜品和价格的其他东西
                    if(orderGoods.getAddTimes()>0){
                        // When the matched line came from an added round (addTimes > 0), every
                        // other added-round line with the same name and an equal price is set to 0
                        // and its value is subtracted. The price test uses compareTo, so 5.0
                        // equals 5.00. Lines with addTimes 0 are left alone.
                        for(int i=getOrderGoodsList().size()-1;i>=0;i--){
                            OrderGoods og=getOrderGoodsList().get(i);
                            if(
                                    orderGoods.getGoodsName().equals(og.getGoodsName())
                                            && orderGoods.getGoodsPrice().compareTo(og.getGoodsPrice())==0
                                            && !orderGoods.getId().getId().equals(og.getId().getId())
                                            && og.getAddTimes()>0
                                    ){
                                price= og.modifyGoodsCount(0);
                                this.orderAmount=getOrderAmount().add(price);
                                log.info("删第"+og.getAddTimes()+"次加的"+orderGoods.getGoodsName()+"金额："+price+"后订单总金额："+getOrderAmount());
                                modifyList.add(og);
                            }
                        }
                    }
                    // The search stops at the first line with a matching id, so one DTO changes at
                    // most one line directly.
                    break;
                }
            }

        }
        log.info("退菜完成订单总金额："+getOrderAmount());
        return modifyList;
    }


    /**
     * 接单
     * @param userId
     */
    public void  accept(Long userId){
        // Only a WAITING order can be accepted. The ALREADY check runs first, so a repeat accept
        // gets the "already accepted" message rather than the generic one.
        if(Status.ALREADY.getCode().equals(getOrderStatus())){
            throw new OrderAddException("订单已被别人接单");
        }
        if(!Status.WAITING.getCode().equals(getOrderStatus())){
            throw new OrderAddException("订单状态异常");
        }
        this.orderStatus=Status.ALREADY.getCode();
        // The accepting user replaces the userId given at creation.
        this.userId=userId;
    }

    /**
     * 拒单
     * @param userId
     */
    public void  reject(Long userId){
        if(Status.ALREADY.getCode().equals(getOrderStatus())){
            throw new OrderAddException("订单已被别人接单");
        }
        if(!Status.WAITING.getCode().equals(getOrderStatus())){
            throw new OrderAddException("订单状态异常");
        }
        // The guards are the same as in accept. On success the status becomes REJECT and userId
        // records who rejected it.
        this.orderStatus=Status.REJECT.getCode();
        this.userId=userId;
    }

    /**
     * 换桌
     * @param tableId
     */
    public void changeTable(TableId tableId){
        // Stores only the raw id, with no check on status or on the current table.
        this.tableId=tableId.getId();
    }


    /**
     * 现金支付
     */
    public void cashPay(){
        // There is no status guard: any order becomes COMPLETE, counted as paid in full at its
        // current orderAmount, with refunds reset to zero.
        this.orderStatus=Status.COMPLETE.getCode();
        this.payAmount=getOrderAmount();
        this.refundAmount=BigDecimal.ZERO;
        this.payType= Payment.Type.CASH_PAY.getCode();
    }


    /**
     * 扫码支付
     */
    public void scanerPay(Payment payment){
        // Unlike cashPay, the paid amount and pay type come from the given Payment, and that
        // Payment is not stored in the payment field.
        this.orderStatus=Status.COMPLETE.getCode();
        this.payAmount=payment.getPayAmount();
        this.refundAmount=BigDecimal.ZERO;
        this.payType=payment.getPayType();

    }


    /**
     * 免单
     * @param command
     */
    public void free(OrderCloseCommand command){
        // The new status is whatever the command supplies. Both amounts become zero, so refund
        // finds nothing left to return.
        this.orderStatus=command.getOrderStatus();
        this.payAmount=BigDecimal.ZERO;
        this.refundAmount=BigDecimal.ZERO;
    }

    /**
     * 退款
     * @param command
     */
    public void refund(OrderRefundCommand command){
        // Refunds are allowed only in COMPLETE, PARTIAL_REFUNDED or MEAL_ALREADY_TAKEN.
        if (!Status.COMPLETE.getCode().equals(getOrderStatus())
                && !Status.PARTIAL_REFUNDED.getCode().equals(getOrderStatus())
                && !Status.MEAL_ALREADY_TAKEN.getCode().equals(getOrderStatus())
                ) {
            throw new OrderAddException("订单状态" + Status.getStatusByCode(getOrderStatus()).getName() + "，无法操作");
        }
        BigDecimal refundAmount = command.getRefundAmount();
        // The refundable remainder is payAmount minus the refunds so far. Example: paid 50.00,
        // refunded 20.00, remainder 30.00. A request of 30.00 gives REFUNDED, 10.00 gives
        // PARTIAL_REFUNDED with refundAmount 30.00, and 40.00 throws.
        if (getPayAmount().subtract(getRefundAmount()).compareTo(refundAmount) < 0) {
            throw new OrderAddException("退款金额不能大于" + getPayAmount().subtract(getRefundAmount()));
        } else if (getPayAmount().subtract(getRefundAmount()).compareTo(refundAmount) == 0) {
            this.orderStatus= Status.REFUNDED.getCode();
        }else {
            this.orderStatus=Status.PARTIAL_REFUNDED.getCode();
        }
        // refundAmount adds up across calls, which is why the remainder check subtracts it.
        this.refundAmount = getRefundAmount().add(refundAmount);
    }

    /**
     * 小程序支付完成
     *  @param command
     * @param payOrder
     */
    public void appletPayFinish(OrderAppletPayFinishCommand command, PayOrder payOrder) throws ParseException {
        // The full orderAmount counts as paid. The stored Payment links this order's id to the pay
        // order's number and the command's timestamp.
        this.payType =  Payment.Type.WEIXIN_PAY.getCode() ;
        this.orderStatus= Status.COMPLETE.getCode();
        this.payAmount = getOrderAmount();
        this.refundAmount = BigDecimal.ZERO;
        payment =new Payment(getId().getId(),payOrder.getPayOrderNumber().getOrderNumber(),getOrderAmount(),
                Payment.Type.WEIXIN_PAY.getCode(),command.getTimestamp());
    }




    //修改订单状态
    public void updateOrderStatus(OrderPayCallBackCommand command) {
        // The callback's numeric type is matched against the PayEntry values. A type that matches
        // none leaves payType as the empty string instead of failing.
        String payType="";
        if (PayEntry.WXPAY.value  == Integer.valueOf(command.getType())){
            payType  =  Payment.Type.WEIXIN_PAY.getCode();
        }else if (PayEntry.ALIPAY.value  ==Integer.valueOf(command.getType())){
            payType =  Payment.Type.ALI_PAY.getCode();
        }else if(PayEntry.CARDPAY.value==Integer.valueOf(command.getType())){
            payType=Payment.Type.CARD_PAY.getCode();
        }
        // Status and amounts are set the same way as in appletPayFinish.
        this.orderStatus= Status.COMPLETE.getCode();
        this.payAmount = getOrderAmount();
        this.refundAmount = BigDecimal.ZERO;
        this.payType = payType;
        // pay_time must be in the form yyyy-MM-dd HH:mm:ss. An IllegalArgumentException from the
        // parse or from the Payment constructor becomes the date error, and any other exception
        // becomes a generic one.
        try {
            this.payment = new Payment(getId().getId(), command.getTrade_id(), getOrderAmount(),
                    payType, DateUtils.parseDate(command.getPay_time(), "yyyy-MM-dd HH:mm:ss"));
        } catch (IllegalArgumentException e) {
            throw new OrderAddException("支付日期不对");
        } catch (Exception e) {
            throw new OrderAddException("获取错误");
        }

    }

    /**
     * 叫号
     */
    public void callNumber(){
        // Only a COMPLETE order can be called; otherwise OrderNotAcceptException is thrown. Pickup
        // then runs from CALL_NUMBER to MEAL_ALREADY_TAKEN.
        if(!Status.COMPLETE.getCode().equals(getOrderStatus())){
            throw new OrderNotAcceptException();
        }
        this.orderStatus=Status.CALL_NUMBER.getCode();
    }


    /**
     * 取餐
     */
    public void takeMeal(){
        // Requires CALL_NUMBER, so callNumber must run first.
        if(!Status.CALL_NUMBER.getCode().equals(getOrderStatus())){
            throw new OrderStatusErrorException();
        }
        this.orderStatus=Status.MEAL_ALREADY_TAKEN.getCode();
    }

    /**
     * Orders store the string code, not the enum. The names are display text, and COMPLETE and
     * MEAL_ALREADY_TAKEN share a name but have different codes.
     */
    public enum Status{
        WAITING("待接单","1"),
        ALREADY("已接单","2"),
        COMPLETE("已完成","3"),
        REFUNDED("已退款","4"),
        FREE("已免单","5"),
        FLED("已逃单","6"),
        REJECT("已拒单","7"),
        PARTIAL_REFUNDED("部分退款","8"),
        CALL_NUMBER("取请餐","9"),
        MEAL_ALREADY_TAKEN("已完成","10")
        ;


        Status(String name, String code) {
            this.name = name;
            this.code = code;
        }

        private String name;
        private String code;
        /**
         * Scans the values by code and returns null for an unknown or null code, so callers that
         * call getName() on the result need a known code.
         */
        public static Status getStatusByCode(String code){
            for (Status status:values()) {
                if(status.getCode().equals(code)){
                    return status;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }
        public String getCode() {
            return code;
        }
    }

    //构造函数
    public Order(String orderNumber,
                  Integer callNumber,
                  String openid,
                  Long storeId,
                  Long userId,
                  Long tableId,
                  Integer peopleCount,
                  BigDecimal orderAmount,
                  BigDecimal payAmount,
                  BigDecimal refundAmount,
                  BigDecimal couponAmount,
                  String payType,
                  String orderStatus,
                  String orderNote,
                  Date orderTime,
                  String appPayAble,
                  List<OrderGoods> orderGoodsList,
                  Payment payment
    ) {
        // Sets every field, unlike the creation constructor, including the amounts, status, lines
        // and payment.
        this.orderNumber = orderNumber;
        this.callNumber = callNumber;
        this.openid = openid;
        this.storeId = storeId;
        this.userId = userId;
        this.tableId = tableId;
        this.peopleCount = peopleCount;
        this.orderAmount = orderAmount;
        this.payAmount = payAmount;
        this.refundAmount = refundAmount;
        this.couponAmount = couponAmount;
        this.payType = payType;
        this.orderStatus = orderStatus;
        this.orderNote = orderNote;
        this.orderTime = orderTime;
        this.appPayAble = appPayAble;
        this.orderGoodsList=orderGoodsList;
        this.payment=payment;
    }

    private String orderNumber;

    private Integer callNumber;

    private String openid;

    private Long storeId;

    private Long userId;

    private Long tableId;

    private Integer peopleCount;

    /**
     * The sum of each line's price times its count, kept current by handleCartToOrder and
     * retreatOrderGoods. couponAmount is not subtracted from it.
     */
    private BigDecimal orderAmount;

    /**
     * The amount actually paid; refund limits are measured against it.
     */
    private BigDecimal payAmount;

    /**
     * The total refunded so far. Each payment method resets it to zero.
     */
    private BigDecimal refundAmount;

    private BigDecimal couponAmount;

    private String payType;

    /**
     * Holds a Status code string from "1" to "10", not the enum itself.
     */
    private String orderStatus;

    private String orderNote;

    private Date orderTime;

    private String appPayAble;

    /**
     * May be null on a new order until handleCartToOrder creates it.
     */
    private List<OrderGoods> orderGoodsList;

    /**
     * Set only by appletPayFinish and updateOrderStatus; the other payment methods leave it as it
     * was.
     */
    private Payment payment;

    public String getOrderNumber() {
        return orderNumber;
    }

    public Integer getCallNumber() {
        return callNumber;
    }

    public String getOpenid() {
        return openid;
    }

    public Long getStoreId() {
        return storeId;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getTableId() {
        return tableId;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public BigDecimal getCouponAmount() {
        return couponAmount;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    public String getAppPayAble() {
        return appPayAble;
    }

    public List<OrderGoods> getOrderGoodsList() {
        return orderGoodsList;
    }

    public Payment getPayment() {
        return payment;
    }
}
