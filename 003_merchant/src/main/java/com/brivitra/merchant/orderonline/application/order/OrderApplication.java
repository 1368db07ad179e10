/*
 * Runs the ordering and payment flow for a store's tables: it turns carts into orders, adds and
 * returns goods, accepts, rejects or moves orders between tables, and settles them by cash,
 * barcode scanner, payment QR code or WeChat mini-program, with refunds and gateway callbacks.
 * Most methods load an Order, check its status code, call a domain method on it and then persist
 * the order, its goods, payments or refunds. When an order is paid, freed or moved, its table is
 * switched back from in-use and the table's cart returns to NOT_ORDER with its items deleted.
 * Gateway calls go through PayApplication, and the free and refund actions each use up a one-time
 * Redis certification key. The class-level @Transactional gives each public call one transaction.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.application.Application;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.exception.same.OtherException;
import com.brivitra.merchant.orderonline.application.cart.exception.CartNotExistException;
import com.brivitra.merchant.orderonline.application.customer.exception.StoreNotExistException;
import com.brivitra.merchant.orderonline.application.customer.exception.TokenNotFindException;
import com.brivitra.merchant.orderonline.application.order.exception.BusinessStatusClosedException;
import com.brivitra.merchant.orderonline.application.order.exception.CallBackUrlNotFindException;
import com.brivitra.merchant.orderonline.application.order.exception.CreatePayQRCodeException;
import com.brivitra.merchant.orderonline.application.order.exception.OrderExistException;
import com.brivitra.merchant.orderonline.application.order.exception.OrderFinishException;
import com.brivitra.merchant.orderonline.application.order.exception.OrderNotAcceptException;
import com.brivitra.merchant.orderonline.application.order.exception.OrderNotExistException;
import com.brivitra.merchant.orderonline.application.order.exception.OrderNotSupportCallNumberException;
import com.brivitra.merchant.orderonline.application.order.exception.OrderPayException;
import com.brivitra.merchant.orderonline.application.order.exception.OrderRefundException;
import com.brivitra.merchant.orderonline.application.order.exception.PayAmountException;
import com.brivitra.merchant.orderonline.application.order.exception.PayOrderNotExistException;
import com.brivitra.merchant.orderonline.application.order.exception.PaySwitchClosedException;
import com.brivitra.merchant.orderonline.application.order.exception.PayTypeNotSupportException;
import com.brivitra.merchant.orderonline.application.order.exception.RefundAmountException;
import com.brivitra.merchant.orderonline.application.table.exception.TableNotExistException;
import com.brivitra.merchant.orderonline.application.table.exception.TableUsedException;
import com.brivitra.merchant.orderonline.application.user.exception.ManagerCertificationTimeOutException;
import com.brivitra.merchant.orderonline.common.config.AppConfig;
import com.brivitra.merchant.orderonline.domain.cart.model.Cart;
import com.brivitra.merchant.orderonline.domain.cart.model.CartId;
import com.brivitra.merchant.orderonline.domain.cart.model.CartItemRepository;
import com.brivitra.merchant.orderonline.domain.cart.model.CartRepository;
import com.brivitra.merchant.orderonline.domain.customer.model.Customer;
import com.brivitra.merchant.orderonline.domain.customer.model.CustomerRepository;
import com.brivitra.merchant.orderonline.domain.order.model.Order;
import com.brivitra.merchant.orderonline.domain.order.model.OrderGoods;
import com.brivitra.merchant.orderonline.domain.order.model.OrderGoodsRepository;
import com.brivitra.merchant.orderonline.domain.order.model.OrderId;
import com.brivitra.merchant.orderonline.domain.order.model.OrderNumber;
import com.brivitra.merchant.orderonline.domain.order.model.OrderRepository;
import com.brivitra.merchant.orderonline.domain.order.model.Payment;
import com.brivitra.merchant.orderonline.domain.order.model.PaymentRepository;
import com.brivitra.merchant.orderonline.domain.order.model.Refund;
import com.brivitra.merchant.orderonline.domain.order.model.RefundRepository;
import com.brivitra.merchant.orderonline.domain.table.model.Table;
import com.brivitra.merchant.orderonline.domain.table.model.TableId;
import com.brivitra.merchant.orderonline.domain.table.model.TableRepository;
import com.brivitra.merchant.orderonline.domain.table.model.TableType;
import com.brivitra.merchant.orderonline.domain.user.model.StoreConfig;
import com.brivitra.merchant.orderonline.domain.user.model.StoreConfigRepository;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.OpenId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ProcreateCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxAppletPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ProcreateResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.partner.platform.dao.InWXAppletTokenMapper;
import com.brivitra.partner.platform.model.InWXAppletToken;
import com.brivitra.partner.platform.model.InWXAppletTokenExample;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 对外应用接口
 */
@Service
@Transactional
public class OrderApplication implements Application {

    private static final Logger log = LoggerFactory.getLogger(OrderApplication.class);

    @Autowired
    private OrderRepository orderRepository;

    @Autowired
    private OrderGoodsRepository orderGoodsRepository;

    @Autowired
    private CartRepository cartRepository;

    @Autowired
    private CartItemRepository cartItemRepository;

    @Autowired
    private TableRepository tableRepository;

    @Autowired
    private StoreConfigRepository storeConfigRepository;

    /**
     * Holds manager-certification values under keys sent in commands. free and refund read a key
     * and delete it, so each certification allows a single action.
     */
    @Autowired
    private StringRedisTemplate redisTemplateTmp;

    @Autowired
    private PayApplication payApplication;

    @Autowired
    private PaymentRepository paymentRepository;

    @Autowired
    private RefundRepository refundRepository;

    @Autowired
    private PayOrderRepository payOrderRepository;

    @Autowired
    private CustomerRepository customerRepository;

    /**
     * Queried only by getPaySwitch, which reads the merchant's mini-program token row and its pay
     * switch.
     */
    @Autowired
    private InWXAppletTokenMapper inWXAppletTokenMapper;

    @Autowired
    private StoreRepository storesRepository;

    /**
     * Supplies the client.api.domain property that getCallBackUrl uses to build gateway callback
     * URLs.
     */
    @Autowired
    private Environment env;

    /**
     * 新建未支付订单
     * @param command
     * @return
     */
    public OrderAddResult addOrder(OrderAddCommand command) {
        // Builds an unpaid order from a cart. It resolves the status, checks the table, checks the
        // cart, draws the next daily call number, saves the order and its goods, and then empties
        // the cart. payCallBack also calls this for mini-program takeaway payments.
        log.info("新建未支付命令：{}", JSONObject.toJSONString(command));

        // getPaySwitch throws if the store or its token row is missing, so an order cannot be
        // created for an unknown store.
        StoreId storeId = new StoreId(command.getStoreId());

        //查询商家支付开关状态
        String paySwitch = getPaySwitch(storeId);

        //非已接单状态时根据自动接单配置设置订单状态
        String orderStatus = command.getOrderStatus();
        // Any requested status other than ALREADY is replaced from store config. AUTO auto-accept
        // gives ALREADY, and no config or any other setting gives WAITING. For example, a WAITING
        // request at an auto-accept store is stored as ALREADY.
        if(!Order.Status.ALREADY.equals(Order.Status.getStatusByCode(command.getOrderStatus()))) {
            //查询是否自动接单
            StoreConfig storeConfig = storeConfigRepository.fromStoreId(storeId);
            if(storeConfig != null && StoreConfig.AutoAcceptStatus.AUTO.equals(storeConfig.getAutoAcceptAble()))
                orderStatus = Order.Status.ALREADY.getCode();
            else
                orderStatus = Order.Status.WAITING.getCode();
        }

        //桌位验证
        Table table = null;
        // The table is optional. With no table id, every table check and status change is skipped.
        if(command.getTableId() != null) {
            table = tableRepository.fromId(new TableId(command.getTableId()));
            // A soft-deleted table is treated the same as a missing one.
            if (table == null || Table.Status.DELETE.equals(table.getTableStatus())) {
                throw new TableNotExistException();
            }
            // Test and MANY_CART tables skip the occupancy check and are never switched to in-use.
            // Several orders can therefore share them at once.
            if(TableType.TEST_TABLE.equals(table.getTableType())){
                log.info("测试桌位新建未支付不验证桌位状态：{}", JSONObject.toJSONString(table));
            }
            else if(TableType.MANY_CART.equals(table.getTableType())){
                log.info("外带桌位新建未支付不验证桌位状态：{}", JSONObject.toJSONString(table));
            }
            else{
                // A regular table must be free. It is switched to in-use here only if the order is
                // already accepted. A WAITING order claims its table later, in accept.
                if (Table.Status.USING.equals(table.getTableStatus())) {
                    throw new TableUsedException();
                }
                if(Order.Status.ALREADY.getCode().equals(orderStatus)){
                    table.switchStatus();
                    tableRepository.update(table);
                }
            }
        }

        //获取未下单购物车
        Cart cart = cartRepository.fromId(new CartId(command.getCartId()));
        // The cart check depends on the same table types. On regular tables, or with no table, a
        // missing cart or one already ORDERED means an order was already placed from it.
        if(table != null && TableType.TEST_TABLE.equals(table.getTableType())){
            log.info("测试桌位新建未支付不验证购物车状态");
        }else if(table != null && TableType.MANY_CART.equals(table.getTableType())){
            log.info("外带桌位新建未支付不验证购物车状态");
        }else{
            if (cart == null || Cart.Status.ORDERED.getCode().equals(cart.getCartStatus())) {
                throw new OrderExistException();
            }
        }

        //验证购物车商品
        cart.validateCartItem();

        // Logged after validateCartItem, so the logged cart is one that passed validation.
        log.info("创建未支付订单时购物车信息：{}", JSONObject.toJSONString(cart));

        // Unpaid orders start with no coupon deduction.
        BigDecimal couponAmount = BigDecimal.ZERO; //优惠券金额
        // Zero marks the first ordering round. orderAddGoods numbers later rounds as the current
        // maximum plus one.
        Integer addTimes= 0; //未支付订单都算下单第一次

        Date orderTime = new Date();
        // The call number is the store's highest call number between the start and end of today,
        // plus one. For example, if today's maximum is 17, this order gets 18, which
        // createOrderPayQRCode prints as 0018.
        Integer maxCallNumber = orderRepository.findMaxCallNumber(new StoreId(command.getStoreId()),DateUtils.getStartTime(orderTime),DateUtils.getEndTime(orderTime));

        //新建订单
        Order order = new Order(new OrderNumber().createOrderNumber().getOrderNumber(), maxCallNumber + 1, command.getOpenid(), command.getStoreId(), command.getUserId(),
                command.getTableId(), command.getPeopleCount(), couponAmount, orderStatus,
                command.getOrderNote(), orderTime, paySwitch);
        // The order is saved before its goods are derived. After handleCartToOrder, the order is
        // updated again to persist whatever that call changed on it.
        orderRepository.save(order);

        //将购物车信息转换成订单信息
        List<OrderGoods> orderGoodsList = order.handleCartToOrder(cart.getCartItemList(), addTimes);
        orderRepository.update(order);
        // Each goods line returned for this round is inserted as its own row.
        for (OrderGoods orderGoods : orderGoodsList) {
            orderGoodsRepository.save(orderGoods);
        }
        //清空购物车
        cart.clearCart();
        // Marking the cart ORDERED makes a second addOrder from the same cart on a regular table
        // fail. Deleting the stored items and updating the cart leaves it empty for the next
        // round.
        cart.updateStatus(Cart.Status.ORDERED);
        cartItemRepository.deleteByCartId(cart.getId());
        cartRepository.update(cart);

        // The result carries round 0 and the final status, which may have been switched to ALREADY
        // by auto-accept.
        return new OrderAddResult(order.getStoreId(),order.getId().getId(),command.getCartId(),addTimes,order.getOrderStatus());
    }

    /**
     * 加菜下单
     * @param command 加菜下单命令
     */
    public OrderAddResult orderAddGoods(OrderAddGoodsCommand command) {

        // Adds another round of goods from a cart to an open order. The round number is the
        // highest round stored for the order plus one, so the first add-on after creation is round
        // 1.
        log.info("加菜下单命令：{}",JSONObject.toJSONString(command));

        //获取订单信息
        Order order = orderRepository.fromId(new OrderId(command.getOrderId()));
        // Only WAITING or ALREADY orders take more goods. Any other status raises
        // OrderFinishException.
        if(!Order.Status.WAITING.getCode().equals(order.getOrderStatus()) && !Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            throw new OrderFinishException();
        }

        //获取未下单购物车
        Cart cart = cartRepository.fromId(new CartId(command.getCartId()));
        // Only the cart's existence is checked here; its ORDERED status is not tested before
        // conversion.
        if(cart == null) {
            throw new CartNotExistException();
        }

        //验证购物车商品
        cart.validateCartItem();

        //获取订单下单次数
        Integer addTimes = orderGoodsRepository.getMaxAddTimes(order.getId()) + 1;

        //将购物车信息转换成订单信息
        List<OrderGoods> orderGoodsList = order.handleCartToOrder(cart.getCartItemList(), addTimes);
        // The order is updated before the new goods rows are inserted, matching the order of steps
        // in addOrder.
        orderRepository.update(order);
        for (OrderGoods orderGoods : orderGoodsList) {
            orderGoodsRepository.save(orderGoods);
        }

        //清除购物车
        cart.clearCart();
        // The cart is emptied and marked ORDERED in the same way as after the first round.
        cart.updateStatus(Cart.Status.ORDERED);
        cartItemRepository.deleteByCartId(cart.getId());
        cartRepository.update(cart);

        // Returns the round number used, so callers can tell this round from earlier ones.
        return new OrderAddResult(order.getStoreId(),order.getId().getId(),command.getCartId(),addTimes,order.getOrderStatus());

    }

    /**
     * 订单接单
     * @param command 接单命令
     */
    public OrderAcceptResult accept(OrderAcceptCommand command) {
        // Accepts an order for the acting user and then claims its table. The order update runs
        // before the table checks, so a table exception rolls back the acceptance with the
        // transaction.
        log.info("接单命令：{}", JSONObject.toJSONString(command));
        //获取订单
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        // An unknown id fails before Order.accept, which applies the order's own status rules.
        if(order == null){
            throw new OrderNotExistException();
        }
        //接单
        order.accept(command.getUserId());
        orderRepository.update(order);

        // Orders without a table skip table handling entirely.
        if(order.getTableId() != null) {
            //获取桌位
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            if (table == null || Table.Status.DELETE.equals(table.getTableStatus())) {
                throw new TableNotExistException();
            }
            // Only test tables skip the check here. Every other type, takeaway included, must be
            // free and is then switched to in-use.
            if(TableType.TEST_TABLE.equals(table.getTableType())){
                log.info("特殊桌位下单不验证桌位状态");
            }else{
                if (Table.Status.USING.equals(table.getTableStatus())) {
                    throw new TableUsedException();
                }
                table.switchStatus();
                tableRepository.update(table);
            }
        }

        // The second result field is always null from this path.
        return new OrderAcceptResult(order.getId().getId(), null);

    }

    /**
     * 订单拒单
     * @param command 拒单命令
     */
    public void reject(OrderRejectCommand command) {
        // Rejects an order and reopens its table's cart for ordering. The table's status is left
        // unchanged and the cart's items are not deleted here.
        log.info("拒单命令：{}", JSONObject.toJSONString(command));
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        if(order == null) {
            throw new OrderNotExistException();
        }
        //执行拒单
        order.reject(command.getUserId());
        // Only orders tied to a table touch the cart. A missing table aborts the whole rejection.
        if(order.getTableId() != null) {
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            if(table == null) {
                throw new TableNotExistException();
            }

            //修改购物车未下单
            Cart cart = cartRepository.fromId(table.getCartId());
            // NOT_ORDER lets customers at the table start a new order from the same cart.
            cart.updateStatus(Cart.Status.NOT_ORDER);
            cartRepository.update(cart);
        }
        // The order is persisted last, after the cart update succeeds.
        orderRepository.update(order);
    }

    /**
     * 订单退菜
     * @param command 退菜命令
     */
    public OrderRetreatResult orderRetreatGoods(OrderRemoveGoodsCommand command) {
        // Removes quantities of goods from an open order. Order.retreatOrderGoods returns the
        // changed lines, and each line is then saved or deleted based on its new count.
        log.info("退菜命令：{}", JSONObject.toJSONString(command));
        //获取订单信息
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        // Goods can be returned only while the order is WAITING or ALREADY.
        if(!Order.Status.WAITING.getCode().equals(order.getOrderStatus()) && !Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            throw new OrderFinishException();
        }

        //执行退菜
        List<OrderGoods> orderGoodsList = order.retreatOrderGoods(command.getOrderGoodsList());
        // The order update persists totals or other fields changed by retreatOrderGoods.
        orderRepository.update(order);
        for(OrderGoods orderGoods : orderGoodsList) {
            // A line reduced to zero is deleted. For example, returning 2 of 2 deletes the row,
            // while returning 1 of 3 updates it to 1.
            if(orderGoods.getGoodsCount() == 0) {
                orderGoodsRepository.deleteById(orderGoods);
            } else {
                orderGoodsRepository.update(orderGoods);
            }
        }

        // The table id is returned so the caller can refresh that table's view.
        return new OrderRetreatResult(order.getId().getId(), order.getTableId());

    }

    /**
     * 订单换台
     * @param command 换台命令
     */
    public OrderChangeTableResult orderChangeTable(OrderChangeTableCommand command) {
        // Moves an open order to another table. It claims the new table if the order is accepted,
        // frees the old table, resets the old cart, and then repoints the order.
        log.info("换桌命令：{}", JSONObject.toJSONString(command));
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        // Only WAITING or ALREADY orders can change tables.
        if(!Order.Status.WAITING.getCode().equals(order.getOrderStatus()) && !Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            throw new OrderFinishException();
        }

        //验证桌位
        Table newTable = tableRepository.fromId(new TableId(command.getTableId()));
        // Unlike addOrder, this checks only for existence and in-use status; deleted status and
        // table type are not checked.
        if(newTable == null) {
            throw new TableNotExistException();
        }
        // A table already in use cannot receive the order.
        if(Table.Status.USING.equals(newTable.getTableStatus())) {
            throw new TableUsedException();
        }

        // Only an accepted order occupies the new table now. A WAITING order's table is claimed
        // when accept runs.
        if(Order.Status.ALREADY.getCode().equals(order.getOrderStatus())){
            newTable.switchStatus();
            tableRepository.update(newTable);
        }


        // Both stay null when the order had no table or the old table is missing. The caller gets
        // those nulls in the result.
        Long oldCartId = null;
        Long oldTableId = null;
        if(order.getTableId() != null) {
            //根据id查询桌位
            Table oldTable = tableRepository.fromId(new TableId(order.getTableId()));
            if(oldTable != null) {

                // A table without a cart yields a null old cart id instead of failing.
                oldCartId = oldTable.getCartId() == null ? null : oldTable.getCartId().getId();
                oldTableId = oldTable.getId().getId();
                //修改桌位状态
                if(Table.Status.USING.equals(oldTable.getTableStatus())) {
                    oldTable.switchStatus();
                    tableRepository.update(oldTable);
                }

                //根据购物车id修改购物车状态
                if(oldTable.getCartId() != null) {
                    // The old table's cart returns to NOT_ORDER so the old table can start fresh.
                    Cart cart = cartRepository.fromId(oldTable.getCartId());
                    cart.updateStatus(Cart.Status.NOT_ORDER);
                    cartRepository.update(cart);
                    // Stored items are deleted only when the loaded cart still lists some.
                    if(cart.getCartItemList() != null && cart.getCartItemList().size() > 0) {
                        //删除购物车中的购物信息
                        cartItemRepository.deleteByCartId(oldTable.getCartId());
                    }
                    log.info("重置购物车完成：{}", oldCartId);
                }
            }else{
                // A missing old table is only logged, and the move still completes.
                log.warn("换桌时旧桌位未找到");
            }
        }


        //修改订单桌位
        order.changeTable(new TableId(command.getTableId()));
        // The new table id is written to the order only after both tables have been handled.
        orderRepository.update(order);

        // Returns the old and new table and cart ids with the new table's name and people count,
        // so the caller can update both tables.
        return new OrderChangeTableResult(oldTableId, newTable.getId().getId(),newTable.getTableName(), oldCartId, newTable.getCartId().getId(),newTable.getPeopleCount());

    }

    /**
     * 现金支付
     * @param command 现金支付命令对象
     */
    public OrderCashPayResult cashPay(OrderCashPayCommand command){
        // Settles an accepted order in cash. It records a payment for the full order amount with
        // no gateway pay-order number, then frees the table and empties its cart.
        log.info("现金支付命令：" + JSONObject.toJSONString(command));

        OrderCashPayResult result = new OrderCashPayResult();

        // Only ALREADY orders can be paid, which means a WAITING order must be accepted first.
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        //如果订单不是已接单状态，则报错
        if(!Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            throw new OrderNotAcceptException();
        }
        //将订单改成付款的状态
        order.cashPay();
        //创建支付信息
        Payment payment = new Payment(order.getId().getId(), null, order.getOrderAmount(), Payment.Type.CASH_PAY.getCode(), new Date());
        // The order and the payment are written in the same transaction.
        orderRepository.update(order);
        paymentRepository.save(payment);

        // Table cleanup runs only for orders placed at a table.
        if(order.getTableId() != null) {
            //修改桌位状态
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            // The table is switched only if it is in use, so a table that is already free is not
            // toggled to in-use.
            if(Table.Status.USING.equals(table.getTableStatus())) {
                table.switchStatus();
                tableRepository.update(table);
            }

            // The cart is reset only when the table has one. Its stored items are deleted in
            // either case, without checking the loaded list.
            if(table.getCartId() != null) {
                //修改购物车的状态为未下单
                Cart cart = cartRepository.fromId(table.getCartId());
                cart.updateStatus(Cart.Status.NOT_ORDER);
                cartItemRepository.deleteByCartId(table.getCartId());
                cartRepository.update(cart);
            }
        }

        // The result id comes from the command, which equals the loaded order's id.
        result.setId(command.getId());
        result.setStoreId(order.getStoreId());

        return result;
    }

    /**
     * 逃单免单
     * @param command 逃单免单命令
     */
    public void free(OrderCloseCommand command) {
        // Closes an accepted order as skipped or waived after a manager certification. It then
        // frees the table and empties its cart, as cashPay does.
        log.info("逃单免单命令：" + JSONObject.toJSONString(command));

        // A missing or empty Redis value means the certification expired. The key is deleted on
        // use, so a second call with the same key fails.
        String json = redisTemplateTmp.opsForValue().get(command.getKey());
        if(StringUtils.isEmpty(json)) {
            throw new ManagerCertificationTimeOutException();
        }else{
            //删除redis的老板认证密码
            redisTemplateTmp.delete(command.getKey());
        }

        // The key is spent before the order is checked. If the order is not ALREADY, the request
        // fails but still needs a new certification.
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        //如果订单不是已接单状态，则报错
        if(!Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            throw new OrderNotAcceptException();
        }

        //执行逃单免单
        order.free(command);
        // Order.free receives the whole command and applies the close.
        orderRepository.update(order);

        if(order.getTableId() != null) {
            //修改桌位状态
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            // A missing table is tolerated here and skips the cleanup, whereas cashPay reads the
            // table without a null check.
            if(table != null) {
                if(Table.Status.USING.equals(table.getTableStatus())) {
                    table.switchStatus();
                    tableRepository.update(table);
                }
                if(table.getCartId() != null) {
                    //修改购物车的状态为未下单
                    Cart cart = cartRepository.fromId(table.getCartId());
                    cart.updateStatus(Cart.Status.NOT_ORDER);
                    cartItemRepository.deleteByCartId(table.getCartId());
                    cartRepository.update(cart);
                }
            }
        }
    }

    /**
     * 扫码枪扫码支付
     * @param command
     */
    public OrderScanerPayResult scanerPay(OrderScanerPayCommand command) {
        // Charges an accepted order with the customer's payment code read by a scanner. The result
        // is recorded only when the gateway reports PAID, and the table and cart are then
        // released.
        log.info("扫码枪扫码支付命令：{}", JSONObject.toJSONString(command));

        // The result is filled only after the try block succeeds.
        OrderScanerPayResult result = new OrderScanerPayResult();

        Order order = orderRepository.fromId(new OrderId(command.getId()));
        //如果订单不是已接单状态，则报错
        if(!Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            // Only ALREADY orders can be charged.
            throw new OrderNotAcceptException();
        }

        // The command's pay type code selects the gateway. WEIXIN_PAY maps to WXPAY, ALI_PAY maps
        // to ALIPAY, and any other code is rejected before any gateway call.
        PayEntry payEntry;
        if(Payment.Type.WEIXIN_PAY.getCode().equals(command.getPayType())) {
            payEntry = PayEntry.WXPAY;
        } else if(Payment.Type.ALI_PAY.getCode().equals(command.getPayType())) {
            payEntry = PayEntry.ALIPAY;
        } else {
            throw new PayTypeNotSupportException();
        }
        // Every exception raised inside the try is caught, including the amount and unpaid checks
        // below. BaseException subtypes become OtherException with their message, and any other
        // exception becomes OrderPayException.
        try {

            // An amount of zero or below is refused before calling the gateway.
            if(order.getOrderAmount().doubleValue() <= 0) {
                throw new PayAmountException();
            }

            log.info("扫码枪支付订单id：" + order.getId().getId() + ",订单金额：" + order.getOrderAmount());

            // The order amount is passed as both Money arguments, and the Good carries the order
            // number and note. The channel code maps to a PayTerminal, and the search index is
            // forwarded as given.
            OrderPayResult orderPayResult = payApplication.scanPay(new ScanPayCommand(
                    new MerchantUserId(command.getUserId().longValue()),
                    command.getAuthCode(),
                    new Money(order.getOrderAmount().doubleValue()),
                    new Money(order.getOrderAmount().doubleValue()),
                    new Good(order.getOrderNumber(), order.getOrderNote(), ""),
                    payEntry,
                    PayType.SCAN_PAY,
                    PayTerminal.getPayTerminalByCode(command.getChannel()),
                    "",
                    "",
                    command.getSearchIndex()
            ));

            log.info("扫码枪支付返回：" + JSONObject.toJSONString(orderPayResult));

            // Status codes are compared as values. Anything other than PAID, such as a pending
            // payment, ends in OrderPayException with nothing recorded.
            if(PayOrder.Status.PAID.getCode() == orderPayResult.getStatus()) {
                String payType = "";
                // The stored pay type follows the entry the gateway reports. If it matches neither
                // entry, the type stays an empty string.
                if(PayEntry.WXPAY.value == orderPayResult.getType()) {
                    payType = Payment.Type.WEIXIN_PAY.getCode();
                } else if(PayEntry.ALIPAY.value == orderPayResult.getType()) {
                    payType = Payment.Type.ALI_PAY.getCode();
                }
                // The payment records the gateway's actual paid amount, pay-order number and pay
                // time, not the order amount.
                Payment payment = new Payment(order.getId().getId(), orderPayResult.getOrderNumber(), orderPayResult.getRealPayAmount(),
                        payType, orderPayResult.getPayTime());
                // Order.scanerPay applies the payment to the order before both are persisted.
                order.scanerPay(payment);
                orderRepository.update(order);

                paymentRepository.save(payment);
            } else {
                throw new OrderPayException();
            }

            // This table cleanup is inside the try, so a failure here is also turned into a
            // payment exception and rolls back the recorded payment.
            if(order.getTableId() != null) {
                //修改桌位状态
                Table table = tableRepository.fromId(new TableId(order.getTableId()));
                if(Table.Status.USING.equals(table.getTableStatus())) {
                    table.switchStatus();
                    tableRepository.update(table);
                }
                //将购物车的状态修改为未下单的状态
                Cart cart = cartRepository.fromId(table.getCartId());
                // The cart is reset, its items are deleted only when the loaded list is non-empty,
                // and then the cart is saved.
                cart.updateStatus(Cart.Status.NOT_ORDER);

                if(cart.getCartItemList() != null && cart.getCartItemList().size() > 0) {
                    //删除购物车中的购物信息
                    cartItemRepository.deleteByCartId(table.getCartId());
                }

                cartRepository.update(cart);
            }
        } catch(BaseException e) {
            log.error("支付失败",e);
            throw new OtherException(e.getErrMessage());
        } catch(Exception e) {
            log.error("支付失败",e);
            throw new OrderPayException();
        }

        // Reached only after a PAID result and successful cleanup.
        result.setId(order.getId().getId());
        result.setStoreId(order.getStoreId());

        return result;
    }

    /**
     * 根据id生成支付二维码
     * @param command
     * @return
     */
    public CreatePaymentQRCodeResult createOrderPayQRCode(CreatePaymentQRCodeCommand command){
        // Builds a payment receipt for an order. It copies order details, looks up store and table
        // names, requests a pay URL from the gateway, renders the URL as a QR PNG, and returns the
        // image as a Base64 string.
        CreatePaymentQRCodeResult result = new CreatePaymentQRCodeResult();

        // A missing order fails before any other work is done.
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        if(order == null){
            throw new OrderNotExistException();
        }
        result.setId(order.getId().getId());
        // Copies same-named readable properties of the order onto the result. The call number set
        // next overwrites whatever was copied for that property.
        BeanUtils.copyProperties(order, result);
        // Zero-pads the call number to four digits. For example, 7 becomes "0007" and 123 becomes
        // "0123".
        result.setCallNumber(String.format("%04d",order.getCallNumber()));

        //查询商户
        Store store = storesRepository.fromId(new StoreId(order.getStoreId()));
        // The store and table names are optional on the receipt and left unset when not found.
        if(store != null){
            result.setStoreName(store.getStoreName());
        }

        //查询桌位
        if(order.getTableId() != null){
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            if(table != null){
                result.setTableName(table.getTableName());
            }
        }

        // A zero or negative amount fails after the lookups but before any gateway call or file
        // write.
        if(order.getOrderAmount().doubleValue() <= 0){
            throw new PayAmountException();
        }

        String format = "png";
        // A random UUID name keeps concurrent requests from writing to the same file.
        String fileName = UUID.randomUUID().toString()+"."+format;

        //获取文件保存路径
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        // The image is written under the web application's real root path. This needs a servlet
        // request bound to the current thread, which RequestContextHolder supplies.
        String filePath = request.getSession().getServletContext().getRealPath("/");
        File file = new File(filePath + fileName);

        try {
            // The order number becomes the out-trade number, which lets payCallBack find this
            // order through out_trade_no.
            OutTradeNo outTradeNo = new OutTradeNo(order.getOrderNumber());
            // The precreate command carries the store's merchant id, the acting user, the channel
            // terminal, the full order amount, a zero second amount, an empty Good, the file name
            // and a callback URL without parameters.
            ProcreateCommand procreateCommand = new ProcreateCommand(store.getMerchantId(), new MerchantUserId(command.getUserId()), PayTerminal.getPayTerminalByCode(command.getChannel()), null, new Money(order.getOrderAmount().doubleValue()), new Money(0.00), new Good(), fileName, new CallBackUrl(getCallBackUrl(null)), "");
            log.info("生成支付码命令：" + JSONObject.toJSONString(procreateCommand));
            ProcreateResult procreateResult = payApplication.precreate(outTradeNo, procreateCommand);

            log.info("生成支付码结果：" + JSONObject.toJSONString(procreateResult));
            // The gateway's expiry time and pay URL are returned alongside the image.
            result.setExpireTime(procreateResult.getExpireTime());
            result.setPayUrl(procreateResult.getUrl());

            // The QR code encodes only the pay URL.
            String content = procreateResult.getUrl();
            Map<EncodeHintType, Object> hints = new HashMap<>();
            //设置参数，字符编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置二维码四个等级的纠错
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            // Margin 0 removes the blank border around the code, and M error correction is the
            // second of four levels.
            hints.put(EncodeHintType.MARGIN,0);

            // Renders a square matrix whose side is AppConfig.QRCODE_WIDTH pixels.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, AppConfig.QRCODE_WIDTH, AppConfig.QRCODE_WIDTH,hints);
            MatrixToImageWriter.writeToPath(bitMatrix, format, file.toPath());

            // Reads the PNG back in 100-byte chunks into memory so it can be returned as Base64.
            InputStream is = new FileInputStream(file);
            try{
                ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
                byte[] buff = new byte[100];
                int rc = 0;
                // The loop stops when read returns -1 at the end of the file.
                while ((rc = is.read(buff, 0, 100)) > 0) {
                    swapStream.write(buff, 0, rc);
                }

                // Logged before the image string is attached, so the log does not contain the
                // Base64 data.
                log.info("收款小票结果：" + JSONObject.toJSONString(result));

                // The encoded bytes are ASCII, so the default charset yields the same string.
                result.setFileStr(new String(Base64.encodeBase64(swapStream.toByteArray())));

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // The stream is closed on every path. A failure while reading or closing is only
                // printed, so the result can come back without fileStr.
                if(is != null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
            log.error("生成支付码失败",e);
            // A failure to encode the matrix is reported as a QR creation error.
            throw new CreatePayQRCodeException();
        } catch (IOException e) {
            e.printStackTrace();
            log.error("保存支付码失败",e);
            // A failure writing the PNG is reported the same way, with a different log message.
            throw new CreatePayQRCodeException();
        } catch (BaseException e){
            e.printStackTrace();
            log.error("生成支付码失败",e);
            // Gateway errors of BaseException type keep their message, prefixed for the caller.
            throw new OtherException("生成支付码失败，"+e.getErrMessage());
        }catch (Exception e){
            e.printStackTrace();
            log.error("系统错误",e);
            throw new CreatePayQRCodeException();
        }finally {
            //删除文件
            if(file.exists()){
                // The temporary PNG is removed whether creation succeeded or failed, since the
                // image has already been read into the result.
                file.delete();
            }
        }

        return  result;
    }

    /**
     * 退款
     * @param command 退款命令对象
     */
    public void refund(OrderRefundCommand command) {
        // The Redis value under the command key acts as the manager certification. The same value
        // is later passed as the password argument of the gateway refund.
        String password = redisTemplateTmp.opsForValue().get(command.getKey());
        // A missing or empty value means the certification expired.
        if(StringUtils.isEmpty(password)){
            throw new ManagerCertificationTimeOutException();
        }

        //删除redis的老板认证密码
        redisTemplateTmp.delete(command.getKey());

        //如果未找到或者退款金额等于0，则报错
        if(command.getRefundAmount() == null || command.getRefundAmount().doubleValue() <= 0) {
            // The key is already deleted at this point, so a rejected amount such as null, 0 or -5
            // needs a new certification.
            throw new RefundAmountException();
        }

        // Order.refund applies the order's own refund checks before any money moves.
        Order order = orderRepository.fromId(new OrderId(command.getId()));

        //判断是否能进行退款
        order.refund(command);
        // Logs the order id, the requested amount and the order's pay type before the refund is
        // recorded.
        log.info("正在退款的订单id:" + order.getId().getId() + ",退款金额：" + command.getRefundAmount() + ",支付方式：" + order.getPayType());

        Refund refund;
        // Cash refunds are recorded locally with no refund number. All other pay types go through
        // the gateway pay order found by the stored payment's pay-order number.
        if(Payment.Type.CASH_PAY.getCode().equals(order.getPayment().getPayType())) {
            refund = new Refund(order.getId().getId(), null, command.getRefundAmount(),
                    order.getPayment().getPayType(), new Date());
        } else {
            try {
                // The pay-order number recorded at payment time links the order to the gateway
                // order.
                PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(order.getPayment().getPayOrderNumber()));
                if(payOrder == null) {
                    throw new PayOrderNotExistException();
                }
                // The gateway returns a refund number, which is stored on the Refund record.
                String refundNumber = payApplication.refund(new RefundCommand(new MerchantUserId(command.getUserId()),
                        payOrder.getId(), new Money(command.getRefundAmount().doubleValue()), password, null));

                log.info("退款结果：" + JSONObject.toJSONString(refundNumber));
                refund = new Refund(order.getId().getId(), refundNumber, command.getRefundAmount(),
                        order.getPayment().getPayType(), new Date());
            } catch(BaseException e){
                log.error("退款失败", e);
                // Gateway errors keep their message; other failures become OrderRefundException.
                throw new OtherException("退款失败，"+e.getErrMessage());
            }catch(Exception e) {
                log.error("退款失败", e);
                throw new OrderRefundException();
            }
        }
        // The order and the refund are persisted only after the gateway refund returns without
        // error.
        orderRepository.update(order);
        refundRepository.save(refund);
    }

    /**
     * 小程序支付
     * @param command 小程序支付对象
     */
    public OrderAppletPayResult appletPay(OrderAppletPayCommand command) {
        // Starts a WeChat mini-program payment. A takeaway cart is priced from the cart itself
        // with no order yet, while other tables pay an existing accepted order. It returns the
        // prepay fields the client needs to call the payment.
        log.info("小程序支付命令：{}", JSONObject.toJSONString(command));
        StoreId storeId = new StoreId(command.getStoreId());
        //查询商家支付开关
        String paySwitch = getPaySwitch(storeId);
        // getPaySwitch returns "0" when the switch is off or unset, so either case blocks payment.
        if("0".equals(paySwitch)){
            throw new PaySwitchClosedException();
        }

        // For takeaway carts the out-trade number stays empty. payCallBack treats an empty
        // out_trade_no as a signal to create the order from the cart.
        String outTradeNo = "";
        String params = "";
        BigDecimal payAmount;
        //外带桌位从购物车获取订单金额
        if(TableType.MANY_CART.equals(TableType.getByCode(command.getTableType()))){
            //查询商家是否休息中
            StoreConfig storeConfig = storeConfigRepository.fromStoreId(storeId);
            // Takeaway payment needs store config with business status OPENED; missing config
            // counts as closed.
            if(storeConfig == null || !StoreConfig.BusinessStatus.OPENED.equals(storeConfig.getBusinessStatus())){
                throw new BusinessStatusClosedException();
            }

            Cart cart = cartRepository.fromId(new CartId(command.getCartId()));
            if(cart == null){
                throw new CartNotExistException();
            }
            //验证购物车
            cart.validateCartItem();
            // The amount is the cart's total after validation, because no order exists yet.
            payAmount = cart.getTotalPrice();
            // These query parameters come back on the callback URL and feed payCallBack's order
            // creation. For example: openid=o1&storeId=5&tableId=9&cartId=12.
            params = "openid=" + command.getOpenid() + "&storeId=" + command.getStoreId() + "&tableId=" + command.getTableId() + "&cartId=" + cart.getId().getId();
        }else{
            // For other tables the order must already exist and be accepted.
            Order order = orderRepository.fromId(new OrderId(command.getOrderId()));

            //如果订单不是已接单状态，则报错
            if(!Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
                throw new OrderNotAcceptException();
            }
            payAmount = order.getOrderAmount();
            // The order number becomes the out-trade number, so the callback finds this existing
            // order.
            outTradeNo = order.getOrderNumber();
        }

        // A null, zero or negative amount is refused before the gateway call.
        if(payAmount == null || payAmount.doubleValue() <= 0){
            throw new PayAmountException();
        }
        OrderAppletPayResult result = new OrderAppletPayResult();

        try {
            // Builds the gateway command from the amount, the payer's openid, the client IP, the
            // out-trade number and the callback URL with its parameters.
            WxAppletPayCommand w = new  WxAppletPayCommand(
                new Money(payAmount.doubleValue()),
                new OpenId(command.getOpenid()),
                new SpbillCreateIp(command.getSpbillCreateIp()),
                new OutTradeNo(outTradeNo),
                new CallBackUrl(getCallBackUrl(params)));
            log.info("小程序支付统一下单命令:{}", JSONObject.toJSONString(w));

            WxMicroPayResult payResult = payApplication.wxAppletPay(new StoreId(command.getStoreId()),w);
            log.info("小程序支付统一下单结果:{}", JSONObject.toJSONString(payResult));
            // Copies same-named fields from the gateway result, then sets fields whose names
            // differ, such as prepay_id and nonce_str.
            BeanUtils.copyProperties(payResult, result);
            result.setId(command.getOrderId());
            //设置微信签名需要的参数
            result.setPrepayId(payResult.getPrepay_id());
            result.setNonceStr(payResult.getNonce_str());
            //设置订单id和支付订单id
            result.setOrderId(command.getOrderId());
            // The pay-order id lets appletPayFinish poll this payment later.
            result.setPayOrderId(payResult.getOrderId());

        } catch (Exception e) {
            log.error("支付失败",e);
            // Every failure here, including a missing callback domain, reaches the caller as one
            // generic error.
            throw new OtherException("支付失败");
        }

        log.info("小程序支付统一下单结果返回：{}", JSONObject.toJSONString(result));

        return result;
    }

    /**
     * 小程序支付结果
     * @param command
     */
    public Long appletPayFinish(OrderAppletPayFinishCommand command) throws ParseException {
        // Returns the order id to show after a mini-program payment. For takeaway, where the order
        // is created by the callback, it polls for the payment.
        log.info("小程序支付完成更新订单状态命令：" + JSONObject.toJSONString(command));


        // This is the fallback result; for takeaway payments it may be empty because no order
        // existed at pay time.
        Long orderId = command.getOrderId();

        // Only takeaway payments poll, since their order id is unknown until payCallBack creates
        // the order.
        if(TableType.MANY_CART.equals(TableType.getByCode(command.getTableType()))){

            //查询支付订单，支付结果最多等待9秒
            for(int i=0;i<3;i++){
                // Up to three attempts run, with a 3-second sleep after each one that does not
                // find the payment, so the wait is about 9 seconds at most. Exceptions, including
                // a missing pay order, are logged and the next attempt runs.
                try{
                    PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(command.getPayOrderId()));
                    if(payOrder == null){
                        throw new PayOrderNotExistException();
                    }

                    // A PAID pay order is linked back to the new order through the Payment saved
                    // by payCallBack under the same pay-order number.
                    if(PayOrder.Status.PAID.equals(payOrder.getStatus())){
                        Payment payment = paymentRepository.fromPayOrderNumber(payOrder.getPayOrderNumber());
                        if(payment != null){
                            return payment.getOrderId();
                        }
                    }
                    // The sleep runs after each attempt without a payment, including a paid pay
                    // order whose Payment is not saved yet.
                    Thread.sleep(3000);
                }catch(Exception e){
                    log.error(e.getMessage(),e);
                }
            }
        }

        // Reached after all attempts fail or for non-takeaway tables.
        return orderId;
    }

    /**
     * 叫号
     * @param command
     */
    public void callNumber(CallNumberCommand command){
        // Marks an order as called. Calling is allowed only for orders at takeaway tables.
        log.info("叫号命令{}", JSONObject.toJSONString(command));

        //获取订单
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        // A missing order fails before its table is looked up.
        if(order == null){
            throw new OrderNotExistException();
        }

        // The order's table must exist and be of type MANY_CART, otherwise
        // OrderNotSupportCallNumberException is thrown.
        Table table = tableRepository.fromId(new TableId(order.getTableId()));
        if(table == null){
            throw new TableNotExistException();
        }
        if(!TableType.MANY_CART.equals(table.getTableType())){
            throw new OrderNotSupportCallNumberException();
        }

        // Order.callNumber records the call, and the update persists it.
        order.callNumber();
        orderRepository.update(order);

    }

    /**
     * 取餐
     * @param command
     */
    public void takeMeal(CallNumberCommand command){
        // Marks the meal as taken. Unlike callNumber, no table type is required; Order.takeMeal
        // applies its own rules.
        log.info("取餐命令{}", JSONObject.toJSONString(command));

        //获取订单
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        // Only a missing order is checked here.
        if(order == null){
            throw new OrderNotExistException();
        }

        // The domain method changes the order, and the repository update persists it.
        order.takeMeal();
        orderRepository.update(order);
    }

    /**
     * 接收支付回调
     * @param command
     */
    public OrderPayCallBackResult payCallBack(OrderPayCallBackCommand command) {

        // Defaults to failure with no receipts to print. Each early return keeps these values
        // unless it sets new ones.
        OrderPayCallBackResult result = new OrderPayCallBackResult();
        result.setPrintCustomer(false);
        result.setPrintKitchen(false);
        result.setSuccess("fail");

        log.info("回调信息" + JSONObject.toJSONString(command));
        //验证支付回调结果
        if(!"0".equals(command.getCode())) {
            // A callback code other than "0" is logged and answered with failure.
            log.error("回调返回结果错误，" + command.getErr_msg());
            // The order is left unchanged when the callback code reports an error.
            result.setSuccess("fail");
            return result;
        }
        //验证是否支付成功
        if(!"1".equals(command.getTrade_state())) {
            // Only trade_state "1" counts as paid; any other state is answered with failure.
            log.error("未支付成功，" + command.getTrade_state());
            result.setSuccess("fail");
            return result;
        }

        // The order is either created here from the callback's cart or looked up by out_trade_no.
        Order order;
        // 如果订单号为空，则是微信小程序点餐 新建一个订单
        if(StringUtils.isEmpty(command.getOut_trade_no())) {
            //新建订单，未支付订单都算下单第一次
            OrderAddCommand orderAddCommand = new OrderAddCommand(command.getOpenid(), command.getStoreId(),
                    null, command.getCartId(), command.getTableId(), 0, "",
                    Order.Status.ALREADY.getCode());
            //新建并下单
            OrderAddResult orderAddResult = addOrder(orderAddCommand);
            //生成订单之后更新支付信息
            Long orderId = orderAddResult.getOrderId();
            // The new order comes from addOrder with status ALREADY, the callback's openid, store,
            // table and cart, zero people and an empty note. It is reloaded by id.
            order = orderRepository.fromId(new OrderId(orderId));
        } else {
            // Existing orders are matched by the order number that was sent as the out-trade
            // number.
            order = orderRepository.fromOrderNumber(new OrderNumber(command.getOut_trade_no()));
        }

        // Any state other than ALREADY, including a missing order, is answered with success
        // without changes. A repeated callback for an order already paid is acknowledged and not
        // recorded twice.
        if(order == null || Order.Status.COMPLETE.getCode().equals(order.getOrderStatus())
                || !(Order.Status.ALREADY.getCode().equals(order.getOrderStatus())
                )) {
            // Logs the unexpected status, or null when no order was found.
            log.info("订单状态异常" + (order == null ? null : order.getOrderStatus()));
            // Success is returned so the gateway treats the callback as handled.
            result.setSuccess("success");
            if(order != null) {
                result.setId(order.getId().getId());
                result.setStoreId(order.getStoreId());
            }
            return result;
        }

        // Order.updateOrderStatus applies the callback to the order and prepares the Payment that
        // is saved next.
        order.updateOrderStatus(command);
        orderRepository.update(order);
        paymentRepository.save(order.getPayment());

        if(order.getTableId() != null) {
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            // The table is freed only if it is in use. A takeaway table created by addOrder is
            // never switched, so it stays as it was.
            if(Table.Status.USING.equals(table.getTableStatus())) {
                table.switchStatus();
                tableRepository.update(table);
            }
            // Uses the table's cart, or else the customer's cart found by openid and table.
            CartId cartId = table.getCartId();
            if(cartId == null) {
                Customer customer = customerRepository.fromOpenidAndTableId(order.getOpenid(), new TableId(order.getTableId()));
                cartId = customer.getCartId();
            }
            // The cart is reset and its items are deleted only when the loaded list is non-empty.
            Cart cart = cartRepository.fromId(cartId);
            cart.updateStatus(Cart.Status.NOT_ORDER);

            if(cart.getCartItemList() != null && cart.getCartItemList().size() > 0) {
                //删除购物车中的购物信息
                cartItemRepository.deleteByCartId(cartId);
            }

            cartRepository.update(cart);
        }

        log.info("支付成功" + JSONObject.toJSONString(result));

        // Success is set only after the payment and cleanup are persisted.
        result.setSuccess("success");
        result.setId(order.getId().getId());
        result.setStoreId(order.getStoreId());

        // A customer receipt is printed for every callback applied here. A kitchen ticket is
        // printed only when this callback created the order, that is, when out_trade_no was empty.
        result.setPrintCustomer(true);
        if(StringUtils.isEmpty(command.getOut_trade_no())) {
            result.setPrintKitchen(true);
        }

        return result;
    }

    /**
     * 获取支付回调url
     * @return
     */
    private String getCallBackUrl(String params){
        // The base domain comes from the client.api.domain property, and a missing or empty value
        // throws CallBackUrlNotFindException.
        String domain = env.getProperty("client.api.domain");
        if(StringUtils.isEmpty(domain)){throw new CallBackUrlNotFindException();}
        String url = domain + "/orderonline/order/pay-call-back";
        // Parameters are appended as a query string only when present. For example, "cartId=12"
        // gives a URL ending in /orderonline/order/pay-call-back?cartId=12.
        if(StringUtils.isNotEmpty(params)){
            url += "?"+params;
        }
        log.info("支付回调地址：" + url);
        return url;
    }

    /**
     * 获取支付开关
     * @param storeId
     * @return
     */
    private String getPaySwitch(StoreId storeId){
        //查询商家支付开关
        Store store = storesRepository.fromId(storeId);
        // A missing store throws StoreNotExistException before the token lookup.
        if(store == null){
            throw new StoreNotExistException();
        }

        InWXAppletTokenExample tokenExample = new InWXAppletTokenExample();
        // Selects token rows for the store's merchant and AppConfig.ORDER_PRODCT_ID. If several
        // match, the first one is used.
        tokenExample.createCriteria().andMerchantIdEqualTo(store.getMerchantId().getId()).andProductIdEqualTo(AppConfig.ORDER_PRODCT_ID);
        List<InWXAppletToken> inWXAppletTokenList = inWXAppletTokenMapper.selectByExample(tokenExample);

        InWXAppletToken wxAppletToken = inWXAppletTokenList.isEmpty() ? null : inWXAppletTokenList.get(0);
        if(wxAppletToken == null){
            // A merchant without a token row cannot create orders or pay.
            throw new TokenNotFindException();
        }

        // Returns the switch as a string, and a null switch becomes "0". addOrder stores the value
        // on the order, and appletPay refuses "0".
        return wxAppletToken.getPaySwitch() == null ? "0":wxAppletToken.getPaySwitch().toString();
    }


}
