/*
 * Models a dine-in order as an entity that owns its goods lines, its running amounts and a string
 * status code. handleCartToOrder and retreatOrderGoods add and change goods lines, adjust
 * orderAmount by each line's price change, and return the lines they touched so callers can
 * persist them. Accept or reject moves the status from WAITING to ALREADY or REJECT, and a payment
 * method sets it to COMPLETE. From COMPLETE it goes to CALL_NUMBER and then MEAL_ALREADY_TAKEN,
 * and refund works from COMPLETE, PARTIAL_REFUNDED or MEAL_ALREADY_TAKEN. Every payment method
 * sets payAmount and resets refundAmount to zero, which refund relies on.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.commons.DateUtils;
import com.brivitra.dddbase.Entity;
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
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 点餐订单
 */
public class Order extends Entity<OrderId> {

    private static final Logger log = LoggerFactory.getLogger(Order.class);

    /**
     * 订单号
     */
    private String orderNumber;
    /**
     * 取餐号
     */
    private Integer callNumber;
    /**
     * 顾客id
     */
    private String openid;
    /**
     * 门店id
     */
    private Long storeId;
    /**
     * 结账员id
     */
    private Long userId;
    /**
     * 桌位id
     */
    private Long tableId;
    /**
     * 就餐人数
     */
    private Integer peopleCount;
    /**
     * 订单金额
     */
    private BigDecimal orderAmount;
    /**
     * 支付金额
     */
    private BigDecimal payAmount;
    /**
     * 退款金额
     */
    private BigDecimal refundAmount;
    /**
     * 优惠券金额
     */
    private BigDecimal couponAmount;
    /**
     * 支付方式
     */
    private String payType;
    /**
     * 订单状态 1-待接单 2-已接单 3-已完成 4-已退款 5-已免单 6-已逃单 7-已拒单 8-部分退款 9-取请餐 10-已完成
     */
    private String orderStatus;
    /**
     * 备注
     */
    private String orderNote;
    /**
     * 下单时间
     */
    private Date orderTime;
    /**
     * 是否支持小程序支付
     */
    private String appPayAble;
    /**
     * 商品
     */
    private List<OrderGoods> orderGoodsList;
    /**
     * 结账
     */
    private Payment payment;


    /**
     * Creates a new order, leaving orderAmount, payAmount, refundAmount, payType, the goods list
     * and payment null until a cart is added or a payment is recorded.
     */
    public Order(String orderNumber, Integer callNumber, String openid, Long storeId, Long userId, Long tableId, Integer peopleCount, BigDecimal couponAmount, String orderStatus, String orderNote, Date orderTime, String appPayAble) {
        this.orderNumber = orderNumber;
        this.callNumber = callNumber;
        this.openid = openid;
        this.storeId = storeId;
        this.userId = userId;
        this.tableId = tableId;
        this.peopleCount = peopleCount;
        this.couponAmount = couponAmount;
        this.orderStatus = orderStatus;
        this.orderNote = orderNote;
        this.orderTime = orderTime;
        this.appPayAble = appPayAble;
    }

    /**
     * Appends one OrderGoods per cart item, tagged with addTimes, adds price times count to the
     * running total, and returns only the lines created in this call. A null total counts as zero,
     * so an order at 20 that receives 2 × 8 and 1 × 5 ends at 41. The order must already have an
     * id, because each line stores it.
     */
    public List<OrderGoods> handleCartToOrder(List<CartItem> cartItemList, Integer addTimes){
        if(this.getOrderGoodsList() == null){
            this.orderGoodsList = new ArrayList<OrderGoods>();
        }
        BigDecimal totalPrice = this.getOrderAmount() == null ?
                BigDecimal.ZERO :
                this.getOrderAmount();

        log.info("下单前订单总金额：" + totalPrice);

        List<OrderGoods> modifyList = new ArrayList<OrderGoods>();

        for(CartItem cartItem : cartItemList){

            Goods goods = cartItem.getGoods();

            // Any item not in SALE status stops the call with its name and status name.
            // orderAmount is assigned only after the loop completes.
            if(!Goods.Status.SALE.getCode().equals(goods.getGoodsStatus())){
                throw new OrderAddException(goods.getGoodsName() + Goods.Status.getStatusByCode(goods.getGoodsStatus()).getName());
            }

            OrderGoods orderGoods = new OrderGoods(
                    this.getId().getId(),
                    goods.getGoodsTypeId(),
                    goods.getGoodsName(),
                    goods.getGoodsPrice(),
                    goods.getGoodsInfo(),
                    cartItem.getGoodsCount(),
                    addTimes
            );

            BigDecimal price = orderGoods.getGoodsPrice().multiply(
                    new BigDecimal(orderGoods.getGoodsCount().intValue())
            );

            totalPrice = totalPrice.add(price);
            log.info("增加金额：" + price + "后订单总金额：" + totalPrice);

            this.getOrderGoodsList().add(orderGoods);

            modifyList.add(orderGoods);
        }

        this.orderAmount = totalPrice;
        log.info("下单完成订单总金额：" + this.getOrderAmount());

        return modifyList;
    }

    /**
     * For each non-null DTO, finds the line with the same id, sets its count through
     * modifyGoodsCount and adds the returned amount to orderAmount. Only the first matching line
     * is changed, and a DTO with no matching id changes nothing. Returns every line touched,
     * including the cascaded ones. orderAmount must be non-null here.
     */
    public List<OrderGoods> retreatOrderGoods(List<OrderGoodsDTO> list){

        List<OrderGoods> modifyList = new ArrayList<OrderGoods>();
        log.info("退菜前订单总金额：" + this.getOrderAmount());

        for(OrderGoodsDTO orderRemoveGoods : list){
            if(orderRemoveGoods == null){
                continue;
            }
            for(OrderGoods orderGoods : this.getOrderGoodsList()){
                if(orderGoods.getId().getId() == orderRemoveGoods.getId().longValue()){
                    BigDecimal price = orderGoods.modifyGoodsCount(orderRemoveGoods.getGoodsCount());
                    this.orderAmount = this.getOrderAmount().add(price);
                    log.info("退" + orderGoods.getGoodsName() + ",金额：" + price + "后订单总金额：" + this.getOrderAmount());
                    modifyList.add(orderGoods);
                    // When the matched line came from a later add (addTimes above zero), every
                    // other later-added line with the same name and a numerically equal price is
                    // set to count zero, scanning from the end of the list. Price uses compareTo,
                    // so 8.0 matches 8.00.
                    if(orderGoods.getAddTimes().intValue() > 0) {
                        for (int i = this.getOrderGoodsList().size() - 1; i >= 0; i--) {
                            OrderGoods og = this.getOrderGoodsList().get(i);
                            if (orderGoods.getGoodsName().equals(og.getGoodsName()) &&
                                    orderGoods.getGoodsPrice().compareTo(og.getGoodsPrice()) == 0 &&
                                    orderGoods.getId().getId() != og.getId().getId() &&
                                    og.getAddTimes().intValue() > 0) {
                                price = og.modifyGoodsCount(0);
                                this.orderAmount = this.getOrderAmount().add(price);
                                log.info("删第" + og.getAddTimes() + "次加的" + orderGoods.getGoodsName() + "金额：" + price + "后订单总金额：" + this.getOrderAmount());
                                modifyList.add(og);
                            }
                        }
                    }
                    break;
                }
            }
        }
        log.info("退菜完成订单总金额：" + this.getOrderAmount());
        return modifyList;
    }

    /**
     * ALREADY is checked first so that an order already taken by another user gets its own
     * message, and any other non-WAITING status raises the generic one. The accepting user is
     * stored in userId.
     */
    public void accept(Long userId){
        if(Status.ALREADY.getCode().equals(this.getOrderStatus())){
            throw new OrderAddException("订单已被别人接单");
        }else if(!Status.WAITING.getCode().equals(this.getOrderStatus())){
           throw new OrderAddException("订单状态异常");
        }
        this.orderStatus = Status.ALREADY.getCode();
        this.userId = userId;
    }

    /**
     * Has the same precondition as accept: only WAITING orders can be rejected, and the rejecting
     * user is stored.
     */
    public void reject(Long userId){
        if(Status.ALREADY.getCode().equals(this.getOrderStatus())){
            throw new OrderAddException("订单已被别人接单");
        }else if(!Status.WAITING.getCode().equals(this.getOrderStatus())){
            throw new OrderAddException("订单状态异常");
        }
        this.orderStatus = Status.REJECT.getCode();
        this.userId = userId;
    }

    public void changeTable(TableId tableId){
        this.tableId = tableId.getId();
    }

    /**
     * Settles the full orderAmount in cash whatever the current status. refundAmount is reset to
     * zero so that later refunds start from a zero baseline.
     */
    public void cashPay(){
        this.orderStatus = Status.COMPLETE.getCode();
        this.payAmount = this.getOrderAmount();
        this.refundAmount = BigDecimal.ZERO;
        this.payType = Payment.Type.CASH_PAY.getCode();
    }

    /**
     * Takes the amount and type from the given payment but does not keep the payment object on the
     * order.
     */
    public void scanerPay(Payment payment){
        this.orderStatus = Status.COMPLETE.getCode();
        this.payAmount = payment.getPayAmount();
        this.refundAmount = BigDecimal.ZERO;
        this.payType = payment.getPayType();
    }

    /**
     * The status code is copied from the command without checking, and both amounts are set to
     * zero.
     */
    public void free(OrderCloseCommand command){
        this.orderStatus = command.getOrderStatus();
        this.payAmount = BigDecimal.ZERO;
        this.refundAmount = BigDecimal.ZERO;
    }

    /**
     * The refundable remainder is payAmount minus refundAmount. With payAmount 50 and refundAmount
     * 20, a request of 35 is rejected with a message naming 30. A request of 30 sets REFUNDED and
     * a total of 50, and a request of 10 sets PARTIAL_REFUNDED and a total of 30. Orders in
     * CALL_NUMBER cannot be refunded.
     */
    public void refund(OrderRefundCommand command){
        if(!(Status.COMPLETE.getCode().equals(this.getOrderStatus())
                || Status.PARTIAL_REFUNDED.getCode().equals(this.getOrderStatus())
                || Status.MEAL_ALREADY_TAKEN.getCode().equals(this.getOrderStatus()))){
            throw new OrderAddException("订单状态" + Order.Status.getStatusByCode(this.getOrderStatus()).getName() + "，无法操作");
        }
        BigDecimal refundAmount = command.getRefundAmount();
        if(this.getPayAmount().subtract(this.getRefundAmount()).compareTo(refundAmount) < 0){
            throw new OrderAddException("退款金额不能大于" + this.getPayAmount().subtract(this.getRefundAmount()));
        }
        if(this.getPayAmount().subtract(this.getRefundAmount()).compareTo(refundAmount) == 0){
            this.orderStatus = Status.REFUNDED.getCode();
        }else {
            this.orderStatus = Status.PARTIAL_REFUNDED.getCode();
        }
        this.refundAmount = this.getRefundAmount().add(refundAmount);
    }

    /**
     * Records a WeChat payment for the full orderAmount, with a Payment carrying the pay order's
     * number and the command's timestamp.
     */
    public void appletPayFinish(OrderAppletPayFinishCommand command, PayOrder payOrder) throws ParseException {
        this.payType = Payment.Type.WEIXIN_PAY.getCode();
        this.orderStatus = Status.COMPLETE.getCode();
        this.payAmount = this.getOrderAmount();
        this.refundAmount = BigDecimal.ZERO;

        this.payment = new Payment(this.getId().getId(),
                payOrder.getPayOrderNumber().getOrderNumber(),
                this.getOrderAmount(),
                Payment.Type.WEIXIN_PAY.getCode(),
                command.getTimestamp()
        );
    }

    /**
     * Maps the numeric callback type to a pay type. A type that matches none of the three entries
     * leaves payType empty, and a non-numeric type throws NumberFormatException before any field
     * changes.
     */
    public void updateOrderStatus(OrderPayCallBackCommand command) {
        String payType = "";
        //微信支付
        if (PayEntry.WXPAY.value == Integer.valueOf(command.getType())) {
            payType = Payment.Type.WEIXIN_PAY.getCode();
        }
        //支付宝支付
        else if (PayEntry.ALIPAY.value == Integer.valueOf(command.getType())) {
            payType = Payment.Type.ALI_PAY.getCode();
        }
        //卡支付
        else if (PayEntry.CARDPAY.value == Integer.valueOf(command.getType())) {
            payType = Payment.Type.CARD_PAY.getCode();
        }
        this.orderStatus = Status.COMPLETE.getCode();
        this.payAmount = this.getOrderAmount();
        this.refundAmount = BigDecimal.ZERO;
        this.payType = payType;
        // Status and amounts are already set before the Payment is built, so a parse failure still
        // leaves the order in memory marked COMPLETE. The pay time must match yyyy-MM-dd HH:mm:ss,
        // and any other exception is wrapped with a generic message.
        try {
            this.payment = new Payment(this.getId().getId(), command.getTrade_id(), this.getOrderAmount(), payType,
                    DateUtils.parseDate(command.getPay_time(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            throw new OrderAddException("支付日期不对");
        } catch (Exception e) {
            throw new OrderAddException("获取错误");
        }
    }

    /**
     * Only a COMPLETE order can be called; any other status raises OrderNotAcceptException.
     */
    public void callNumber(){
        if(!Status.COMPLETE.getCode().equals(this.getOrderStatus())) {
            throw new OrderNotAcceptException();
        }
        this.orderStatus = Status.CALL_NUMBER.getCode();
    }

    /**
     * Only an order in CALL_NUMBER can be taken, and this step is the only way to reach
     * MEAL_ALREADY_TAKEN.
     */
    public void takeMeal(){
        if(!Status.CALL_NUMBER.getCode().equals(this.getOrderStatus())) {
            throw new OrderStatusErrorException();
        }
        this.orderStatus = Status.MEAL_ALREADY_TAKEN.getCode();
    }

    /**
     * The codes are the strings stored in orderStatus. COMPLETE and MEAL_ALREADY_TAKEN share the
     * display name 已完成, so tell statuses apart by code, not by name.
     */
    public enum Status {
        WAITING("待接单", "1"),
        ALREADY("已接单", "2"),
        COMPLETE("已完成", "3"),
        REFUNDED("已退款", "4"),
        FREE("已免单", "5"),
        FLED("已逃单", "6"),
        REJECT("已拒单", "7"),
        PARTIAL_REFUNDED("部分退款", "8"),
        CALL_NUMBER("取请餐","9"),
        MEAL_ALREADY_TAKEN("已完成", "10");

        private String name;
        private String code;

        Status(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Scans the values in order and returns null for an unknown or null code, so a caller that
         * calls getName on the result needs a known code.
         */
        public static Status getStatusByCode(String code){
            for(Status status : Status.values()){
                if(status.code.equals(code)){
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

    /**
     * Sets every field directly, including the goods list and the payment as passed in, without
     * any checks.
     */
    public Order(String orderNumber, Integer callNumber, String openid, Long storeId, Long userId, Long tableId, Integer peopleCount, BigDecimal orderAmount, BigDecimal payAmount, BigDecimal refundAmount, BigDecimal couponAmount, String payType, String orderStatus, String orderNote, Date orderTime, String appPayAble, List<OrderGoods> orderGoodsList, Payment payment) {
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
        this.orderGoodsList = orderGoodsList;
        this.payment = payment;
    }
}
