/*
 * Runs the life cycle of a store order. It creates orders from carts, adds and retreats goods,
 * accepts, rejects and moves orders between tables, and settles them by cash, scanner, QR code,
 * applet pay or a payment callback, with refunds, free closes and meal calls as well. Each public
 * method loads aggregates from repositories, changes state through Order, Table or Cart methods,
 * and writes them back, all inside the class-level Spring transaction. Tables and carts are shared
 * between orders: settling an order frees a USING table and resets its cart to NOT_ORDER. Payment
 * work goes through PayApplication, with getPaySwitch and getCallBackUrl supplying store and
 * callback settings.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.application.Application;
import com.brivitra.merchant.exception.same.OtherException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.OpenId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPayResult;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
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
import com.brivitra.partner.platform.dao.InWXAppletTokenMapper;
import com.brivitra.partner.platform.model.InWXAppletToken;
import com.brivitra.partner.platform.model.InWXAppletTokenExample;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ProcreateCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxAppletPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ProcreateResult;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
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
 * 订单应用服务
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
     * Holds manager-certification keys. free and refund each read one key and delete it at once,
     * so a key can be used for a single action only; refund also forwards the stored value to
     * PayApplication.refund.
     */
    @Autowired
    private StringRedisTemplate redisTemplateTmp;

    /**
     * Payment service behind scanner pay, QR precreate, refunds and applet pay; its checked
     * failures arrive as BaseException and are rewrapped by the callers here.
     */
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
     * Queried only by getPaySwitch, by merchant id and AppConfig.ORDER_PRODCT_ID, to read the
     * store's pay switch.
     */
    @Autowired
    private InWXAppletTokenMapper inWXAppletTokenMapper;

    @Autowired
    private StoreRepository storesRepository;

    /**
     * Supplies the client.api.domain property that getCallBackUrl uses to build payment callback
     * URLs.
     */
    @Autowired
    private Environment env;

    /**
     * 新建未支付订单
     * @param command 新建未支付订单参数
     * @return OrderAddResult
     */
    public OrderAddResult addOrder(OrderAddCommand command) {
        // The command is logged before any check runs, so rejected creations still leave their
        // input in the log.
        log.info("新建未支付命令：{}", JSONObject.toJSONString(command));
        //通过StoreId获取payswitch
        StoreId storeId = new StoreId(command.getStoreId());
        // The pay switch is read before any table or cart is touched, so a missing store or token
        // row aborts creation early; the value is then stored on the new order.
        String paySwitch = getPaySwitch(storeId);

        String orderStatus = command.getOrderStatus();
        // A command that already carries ALREADY keeps it, and payCallBack relies on this. Any
        // other status becomes ALREADY when the store config has AutoAcceptStatus.AUTO, or WAITING
        // when it does not or when no config exists. For example, a WAITING command for an AUTO
        // store yields ALREADY, and a regular table is then switched below.
        if (!Order.Status.ALREADY.equals(Order.Status.getStatusByCode(command.getOrderStatus()))) {
            StoreConfig storeConfig = storeConfigRepository.fromStoreId(new StoreId(command.getStoreId()));
            if (storeConfig != null && StoreConfig.AutoAcceptStatus.AUTO.equals(storeConfig.getAutoAcceptAble())) {
                orderStatus = Order.Status.ALREADY.getCode();
            } else {
                orderStatus = Order.Status.WAITING.getCode();
            }
        }

        // Stays null when the command has no table id, and the cart checks below branch on that
        // null.
        Table table = null;
        if (command.getTableId() != null) {
            table = tableRepository.fromId(new TableId(command.getTableId()));
            if (table == null || Table.Status.DELETE.equals(table.getTableStatus())) {
                throw new TableNotExistException();
            }
            // TEST_TABLE and MANY_CART tables are neither checked for USING nor switched here. Any
            // other table is rejected when already USING, and it is switched only when the order
            // starts as ALREADY, so a WAITING order leaves its table for accept to switch.
            if (TableType.TEST_TABLE.equals(table.getTableType())) {
                log.info("测试桌位新建未支付不验证桌位状态：{}", JSONObject.toJSONString(table));
            } else if (TableType.MANY_CART.equals(table.getTableType())) {
                log.info("外带桌位新建未支付不验证桌位状态：{}", JSONObject.toJSONString(table));
            } else {
                if (Table.Status.USING.equals(table.getTableStatus())) {
                    throw new TableUsedException();
                }
                if (Order.Status.ALREADY.getCode().equals(orderStatus)) {
                    table.switchStatus();
                    tableRepository.update(table);
                }
            }
        }

        // 进行剩余业务逻辑处理
        Cart cart = cartRepository.fromId(new CartId(command.getCartId()));//获取需要创建订单的购物车
        // For the two special table types an ORDERED cart is allowed. In every other case,
        // including no table, a missing or ORDERED cart raises OrderExistException. The null check
        // that follows therefore only catches a missing cart on TEST_TABLE or MANY_CART.
        if (table != null && TableType.TEST_TABLE.equals(table.getTableType())) {
            log.info("测试桌位新建未支付不验证购物车状态");
        } else if (table != null && TableType.MANY_CART.equals(table.getTableType())) {
            log.info("外带桌位新建未支付不验证购物车状态");
        } else if (cart == null || Cart.Status.ORDERED.getCode().equals(cart.getCartStatus())) {
            // 购物车不存在或状态不对
            throw new OrderExistException();
        }
        if (cart == null) {
            throw new CartNotExistException();
        }

        //购物车条目删除商品信息异常
        cart.validateCartItem();
        log.info("创建未支付订单时购物车信息：{}", JSONObject.toJSONString(cart));

        // The coupon amount is always zero here, and addTimes 0 marks the first batch of goods;
        // orderAddGoods numbers later batches from 1.
        BigDecimal couponAmount = BigDecimal.ZERO;
        Integer addTimes = 0;

        Date orderTime = new Date();
        // The call number is the store's highest call number within the day containing orderTime,
        // pre-incremented in the constructor call. For example, if the day's maximum is 41, this
        // order gets 42.
        Integer maxCallNumber = orderRepository.findMaxCallNumber(new StoreId(command.getStoreId()), DateUtils.getStartTime(orderTime), DateUtils.getEndTime(orderTime));
        Order order = new Order(
                new OrderNumber().createOrderNumber().getOrderNumber(),
                ++maxCallNumber,
                command.getOpenid(),
                command.getStoreId(),
                command.getUserId(),
                command.getTableId(),
                command.getPeopleCount(),
                couponAmount,
                orderStatus,
                command.getOrderNote(),
                orderTime,
                paySwitch);

        // The order is saved before its goods are built. The second write at the next update
        // persists whatever handleCartToOrder changed on the order while turning the cart items
        // into goods lines.
        orderRepository.save(order);

        List<OrderGoods> orderGoodsList = order.handleCartToOrder(cart.getCartItemList(), addTimes);

        orderRepository.update(order);
        for (OrderGoods orderGoods : orderGoodsList) {
            orderGoodsRepository.save(orderGoods);
        }
        // The cart is emptied and marked ORDERED in memory, its item rows are deleted, and then
        // the cart row is updated. An ORDERED cart is what the check above rejects on a regular
        // table, which blocks a second addOrder from the same cart.
        cart.clearCart();
        cart.updateStatus(Cart.Status.ORDERED);

        cartItemRepository.deleteByCartId(cart.getId());
        cartRepository.update(cart);

        // 返回结果
        return new OrderAddResult(order.getStoreId(), order.getId().getId(), command.getCartId(), addTimes, order.getOrderStatus());
    }

    /**
     * 加菜下单
     * @param command 加菜下单参数
     * @return OrderAddResult
     */
    public OrderAddResult orderAddGoods(OrderAddGoodsCommand command) {
        log.info("加菜下单命令：{}", JSONObject.toJSONString(command));
        Order order = orderRepository.fromId(new OrderId(command.getOrderId()));
        if (order == null) {
            throw new OrderNotExistException();
        }
        // Goods can be added only while the order is WAITING or ALREADY; any other status gives
        // OrderFinishException.
        if (!Order.Status.WAITING.getCode().equals(order.getOrderStatus()) && !Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            throw new OrderFinishException();
        }
        // Unlike addOrder, only the cart's existence is checked here, not its ORDERED status or
        // the table type.
        Cart cart = cartRepository.fromId(new CartId(command.getCartId()));
        if (cart == null) {
            throw new CartNotExistException();
        }

        //购物车条目删除商品信息异常
        cart.validateCartItem();

        // The batch number is one more than the highest addTimes already stored for this order.
        // After the first order (0) and one addition (1), the next addition is batch 2.
        Integer addTimes = orderGoodsRepository.getMaxAddTimes(order.getId()) + 1;
        List<OrderGoods> orderGoodsList = order.handleCartToOrder(cart.getCartItemList(), addTimes);

        // The order is written the same way as in addOrder: order update, new goods rows, then
        // cart items deleted and the cart marked ORDERED.
        orderRepository.update(order);
        for (OrderGoods orderGoods : orderGoodsList) {
            orderGoodsRepository.save(orderGoods);
        }
        cart.clearCart();
        cart.updateStatus(Cart.Status.ORDERED);

        cartItemRepository.deleteByCartId(cart.getId());
        cartRepository.update(cart);

        // 返回结果
        return new OrderAddResult(order.getStoreId(), order.getId().getId(), command.getCartId(), addTimes, order.getOrderStatus());
    }

    /**
     * 接单
     * @param command
     * @return
     */
    public OrderAcceptResult accept(OrderAcceptCommand command) {
        log.info("接单命令：{}", JSONObject.toJSONString(command));
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        if (order == null) {
            throw new OrderNotExistException();
        }
        // Order.accept applies the state change for the given user. The order is written before
        // the table checks, and a missing, deleted or busy table still raises afterwards.
        order.accept(command.getUserId());
        orderRepository.update(order);

        // Only TEST_TABLE is exempt here, not MANY_CART. Any other table must not be USING and is
        // switched, which matches addOrder leaving the table of a WAITING order unswitched.
        if (order.getTableId() != null) {
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            if (table == null || Table.Status.DELETE.equals(table.getTableStatus())) {
                throw new TableNotExistException();
            }
            if (TableType.TEST_TABLE.equals(table.getTableType())) {
                log.info("特殊桌位下单不验证桌位状态");
            } else {
                if (Table.Status.USING.equals(table.getTableStatus())) {
                    throw new TableUsedException();
                }
                table.switchStatus();
                tableRepository.update(table);
            }
        }

        // The second result field is always null from this method.
        return new OrderAcceptResult(order.getId().getId(), null);
    }

    /**
     * 拒单
     * @param command
     */
    public void reject(OrderRejectCommand command) {
        log.info("拒单命令：{}", JSONObject.toJSONString(command));
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        if (order == null) {
            throw new OrderNotExistException();
        }
        //变更状态
        order.reject(command.getUserId());
        // 释放购物车
        if (order.getTableId() != null) {
            // The table is loaded only to reach its cart. A deleted table is not rejected here,
            // unlike in accept.
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            if (table == null) {
                throw new TableNotExistException();
            }
            // Only the cart status goes back to NOT_ORDER so the table can order again; no cart
            // items are deleted on this path.
            if (table.getCartId() != null) {
                Cart cart = cartRepository.fromId(table.getCartId());
                cart.updateStatus(Cart.Status.NOT_ORDER);
                cartRepository.update(cart);
            }
        }
        // The rejected order is written last, after the cart reset.
        orderRepository.update(order);
    }

    /**
     * 退菜
     * @param command
     * @return
     */
    public OrderRetreatResult orderRetreatGoods(OrderRemoveGoodsCommand command) {
        log.info("退菜命令：{}", JSONObject.toJSONString(command));
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        // Goods can be retreated only while the order is WAITING or ALREADY.
        if (!Order.Status.WAITING.getCode().equals(order.getOrderStatus()) && !Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            throw new OrderFinishException();
        }
        // Order.retreatOrderGoods returns the goods lines it changed. A line whose count drops to
        // zero has its row deleted, and the others are updated. For example, a line of 2 with 2
        // retreated reaches 0 and is removed.
        List<OrderGoods> orderGoodsList = order.retreatOrderGoods(command.getOrderGoodsList());
        orderRepository.update(order);
        for (OrderGoods orderGoods : orderGoodsList) {
            if (orderGoods.getGoodsCount() == 0) {
                orderGoodsRepository.deleteById(orderGoods);
            } else {
                orderGoodsRepository.update(orderGoods);
            }
        }
        return new OrderRetreatResult(order.getId().getId(), order.getTableId());
    }

    /**
     * 换桌
     * @param command
     * @return
     */
    public OrderChangeTableResult orderChangeTable(OrderChangeTableCommand command) {
        log.info("换桌命令：{}", JSONObject.toJSONString(command));

        Order order = orderRepository.fromId(new OrderId(command.getId()));
        if (!Order.Status.WAITING.getCode().equals(order.getOrderStatus()) && !Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            throw new OrderFinishException();
        }
        // The target table must exist and must not be USING, whatever its type.
        Table newTable = tableRepository.fromId(new TableId(command.getTableId()));
        if (newTable == null) {
            throw new TableNotExistException();
        }
        if (Table.Status.USING.equals(newTable.getTableStatus())) {
            throw new TableUsedException();
        }
        // The new table is occupied only for accepted orders, matching addOrder, where a WAITING
        // order does not switch its table.
        if (Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            // 修改桌位状态
            newTable.switchStatus();
            tableRepository.update(newTable);
        }

        // Both ids stay null when the order had no table or the old table was not found, and are
        // returned that way in the result.
        Long oldCartId = null;
        Long oldTableId = null;
        //之前存在桌位，则重置原桌位桌台和原购物车
        if (order.getTableId() != null) {
            Table oldTable = tableRepository.fromId(new TableId(order.getTableId()));
            if (oldTable != null) {
                oldCartId = oldTable.getCartId() == null ? null : oldTable.getCartId().getId();
                oldTableId = oldTable.getId().getId();
                // switchStatus is used in this class both to occupy and to free a table, so the
                // USING check decides the direction. Here it only frees an occupied old table.
                if (Table.Status.USING.equals(oldTable.getTableStatus())) {
                    oldTable.switchStatus();
                    tableRepository.update(oldTable);
                }
                // The old table's cart returns to NOT_ORDER, and its item rows are deleted only
                // when the loaded cart has items.
                if (oldTable.getCartId() != null) {
                    Cart cart = cartRepository.fromId(oldTable.getCartId());
                    cart.updateStatus(Cart.Status.NOT_ORDER);
                    cartRepository.update(cart);

                    if (cart.getCartItemList() != null && cart.getCartItemList().size() > 0) {
                        cartItemRepository.deleteByCartId(oldTable.getCartId());
                    }
                    log.info("重置购物车完成：{}", oldCartId);
                }
            } else {
                log.warn("换桌时旧桌位未找到");
            }

        }

        // The order points at the new table only after the old table and cart have been reset.
        order.changeTable(new TableId(command.getTableId()));

        orderRepository.update(order);

        // The caller receives the old and new table and cart ids, plus the new table's name and
        // people count.
        return new OrderChangeTableResult(
                oldTableId,
                newTable.getId().getId(),
                newTable.getTableName(),
                oldCartId,
                newTable.getCartId() == null ? null : newTable.getCartId().getId(),
                newTable.getPeopleCount());
    }

    /**
     * 现金支付
     * @param command 现金支付参数
     * @return 现金支付结果
     */
    public OrderCashPayResult cashPay(OrderCashPayCommand command) {
        log.info("现金支付命令：" + JSONObject.toJSONString(command));
        OrderCashPayResult result = new OrderCashPayResult();

        Order order = orderRepository.fromId(new OrderId(command.getId()));
        if (order == null) {
            throw new OrderNotExistException();
        }
        // Only an ALREADY order can be paid in cash; any other status falls to
        // OrderNotAcceptException in the else branch.
        if (Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            order.cashPay();
            // A cash payment has no pay order number; it records the full order amount and the
            // current time.
            Payment payment = new Payment(order.getId().getId(), null, order.getOrderAmount(), Payment.Type.CASH_PAY.getCode(), new Date());

            orderRepository.update(order);
            paymentRepository.save(payment);

            // The order's table is freed if USING, and its cart is reset to NOT_ORDER with its
            // items deleted. On this path the delete runs whether or not the cart has items.
            if (order.getTableId() != null) {
                Table table = tableRepository.fromId(new TableId(order.getTableId()));
                if (Table.Status.USING.equals(table.getTableStatus())) {
                    table.switchStatus();
                    tableRepository.update(table);
                }
                if (table.getCartId() != null) {
                    Cart cart = cartRepository.fromId(table.getCartId());
                    cart.updateStatus(Cart.Status.NOT_ORDER);

                    cartItemRepository.deleteByCartId(table.getCartId());
                    cartRepository.update(cart);
                }
            }

            // The result id comes from the command, and the store id comes from the loaded order.
            result.setId(command.getId());
            result.setStoreId(order.getStoreId());

            return result;
        } else {
            throw new OrderNotAcceptException();
        }

    }

    /**
     * 逃单免单
     * @param command
     */
    public void free(OrderCloseCommand command) {
        log.info("逃单免单命令：" + JSONObject.toJSONString(command));

        // The manager certification stored under the command key must still exist, otherwise
        // ManagerCertificationTimeOutException is thrown.
        String json = redisTemplateTmp.opsForValue().get(command.getKey());//管理员密码的MD5
        if (StringUtils.isEmpty(json)) {
            throw new ManagerCertificationTimeOutException();
        }
        // The key is deleted before the order is even loaded, so a failed free still uses up the
        // certification.
        redisTemplateTmp.delete(command.getKey());

        Order order = orderRepository.fromId(new OrderId(command.getId()));

        // Only an ALREADY order can be closed as free.
        if (! Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            throw new OrderNotAcceptException();
        }

        // Order.free receives the whole command and applies the state change.
        order.free(command);
        orderRepository.update(order);

        // 释放购物车及桌位
        if (order.getTableId() != null) {
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            if (table != null) {
                if (Table.Status.USING.equals(table.getTableStatus())) {
                    table.switchStatus();
                    tableRepository.update(table);
                }
                if (table.getCartId() != null) {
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
     * @return
     */
    public OrderScanerPayResult scanerPay(OrderScanerPayCommand command) {
        log.info("扫码枪扫码支付命令：{}", JSONObject.toJSONString(command));
        OrderScanerPayResult result = new OrderScanerPayResult();
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        // Only an ALREADY order can be paid by scanner.
        if (! Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            throw new OrderNotAcceptException();
        }

        PayEntry payEntry;
        // The requested payment type code is mapped to a PayEntry. Only the WEIXIN_PAY and ALI_PAY
        // codes are accepted; any other code raises PayTypeNotSupportException before payment
        // starts.
        if (Payment.Type.WEIXIN_PAY.getCode().equals(command.getPayType())) {
            payEntry = PayEntry.WXPAY;
        } else if (Payment.Type.ALI_PAY.getCode().equals(command.getPayType())) {
            payEntry = PayEntry.ALIPAY;
        } else {
            throw new PayTypeNotSupportException();
        }

        // Every exception inside this block is caught, including those thrown here. A
        // BaseException becomes OtherException with its message, and anything else becomes
        // OrderPayException, so PayAmountException surfaces in one of these two forms.
        try {
            // An order amount of zero or less, for example 0.00, is refused before the payment
            // service is called.
            if (order.getOrderAmount().doubleValue() <= 0) {
                throw new PayAmountException();
            }
            log.info("扫码枪支付订单id：" + order.getId().getId() + ",订单金额：" + order.getOrderAmount());
            // The scanned auth code is charged for the order amount, passed as both Money values.
            // Good carries the order number and note, and the terminal is resolved from the
            // command's channel code.
            OrderPayResult orderPayResult = payApplication.scanPay(new ScanPayCommand(
                    new MerchantUserId(command.getUserId()),
                    command.getAuthCode(),
                    new Money(order.getOrderAmount().doubleValue()),
                    new Money(order.getOrderAmount().doubleValue()),
                    new Good(order.getOrderNumber(), order.getOrderNote(), ""),
                    payEntry,
                    PayType.SCAN_PAY,
                    PayTerminal.getPayTerminalByCode(command.getChannel()),
                    "",
                    "",
                    null
                    ));
            log.info("扫码枪支付返回：" + JSONObject.toJSONString(result));

            // Any status other than PAID from the payment service counts as a failure, and nothing
            // is written.
            if (PayOrder.Status.PAID.getCode() != orderPayResult.getStatus()) {
                throw new OrderPayException();
            }

            // The stored payment type follows the type reported by the payment service, not the
            // requested one. If neither known value matches, it stays empty.
            String payType = "";
            if (PayEntry.WXPAY.value == orderPayResult.getType()) {
                payType = Payment.Type.WEIXIN_PAY.getCode();
            } else if (PayEntry.ALIPAY.value == orderPayResult.getType()) {
                payType = Payment.Type.ALI_PAY.getCode();
            }

            // Unlike cash, the payment records the pay order number, the amount actually paid and
            // the pay time returned by the service.
            Payment payment = new Payment(order.getId().getId(), orderPayResult.getOrderNumber(),
                    orderPayResult.getRealPayAmount(), payType, orderPayResult.getPayTime());

            order.scanerPay(payment);
            orderRepository.update(order);
            paymentRepository.save(payment);

            // The table is freed if USING and its cart reset. Cart items are deleted only when the
            // cart has any.
            if (order.getTableId() != null) {
                Table table = tableRepository.fromId(new TableId(order.getTableId()));
                if (Table.Status.USING.equals(table.getTableStatus())) {
                    table.switchStatus();
                    tableRepository.update(table);
                }

                if (table.getCartId() != null) {
                    Cart cart = cartRepository.fromId(table.getCartId());
                    cart.updateStatus(Cart.Status.NOT_ORDER);

                    if (cart.getCartItemList() != null && cart.getCartItemList().size() > 0) {
                        cartItemRepository.deleteByCartId(table.getCartId());
                    }
                    cartRepository.update(cart);
                }
            }

        } catch (BaseException e) {
            log.error("支付失败", e);
            throw new OtherException(e.getErrMessage());
        } catch (Exception e) {
            log.error("支付失败", e);
            throw new OrderPayException();
        }

        result.setId(order.getId().getId());
        result.setStoreId(order.getStoreId());
        return result;
    }

    /**
     * 为某一个订单创建支付码
     * @param command
     * @return
     */
    public CreatePaymentQRCodeResult createOrderPayQRCode(CreatePaymentQRCodeCommand command) {
        CreatePaymentQRCodeResult result = new CreatePaymentQRCodeResult();

        Order order = orderRepository.fromId(new OrderId(command.getId()));
        if (order == null) {
            throw new OrderNotExistException();
        }

        result.setId(order.getId().getId());
        // Properties with matching names are copied from the order into the result after the id is
        // set.
        BeanUtils.copyProperties(order, result);
        // The call number is zero-padded to four digits; for example, 7 becomes "0007".
        result.setCallNumber(String.format("%04d", order.getCallNumber()));

        // Store and table names are filled in only when found, and a missing table leaves
        // tableName unset.
        Store store = storesRepository.fromId(new StoreId(order.getStoreId()));
        if (store != null) {
            result.setStoreName(store.getStoreName());
        }
        if (order.getTableId() != null) {
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            if (table != null) {
                result.setTableName(table.getTableName());
            }
        }

        // The amount check runs after the result is filled but before any file is created or the
        // payment service is called.
        if (order.getOrderAmount().doubleValue() <= 0) {
            throw new PayAmountException();
        }

        String format = "png";
        // A random UUID name keeps concurrent requests from writing the same image file. The same
        // name is also passed in the precreate command.
        String fileName = UUID.randomUUID().toString() + "." + format;

        // The image is written under the servlet context's real root path of the current request,
        // so this method needs an active web request on the calling thread.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        String filePath = request.getSession().getServletContext().getRealPath("/");

        File file = new File(filePath + fileName);
        try {
            OutTradeNo outTradeNo = new OutTradeNo(order.getOrderNumber());
            // The precreate command takes the merchant from the store, the order amount, a zero
            // second amount, an empty Good and the generated file name. Its callback URL has no
            // query params, so payCallBack finds this order by its order number.
            ProcreateCommand procreateCommand = new ProcreateCommand(
                    store.getMerchantId(),
                    new MerchantUserId(command.getUserId()),
                    PayTerminal.getPayTerminalByCode(command.getChannel()),
                    null,
                    new Money(order.getOrderAmount().doubleValue()),
                    new Money(0.0),
                    new Good(),
                    fileName,
                    new CallBackUrl(getCallBackUrl(null)),
                    ""
                    );

            log.info("生成支付码命令：" + JSONObject.toJSONString(procreateCommand));
            // The order number becomes the out trade number; payCallBack looks orders up by order
            // number whenever out_trade_no is present.
            ProcreateResult procreateResult = payApplication.precreate(outTradeNo, procreateCommand);
            log.info("生成支付码结果：" + JSONObject.toJSONString(procreateResult));
            result.setExpireTime(procreateResult.getExpireTime());
            result.setPayUrl(procreateResult.getUrl());
            // The QR code encodes the pay URL returned by precreate.
            String content = procreateResult.getUrl();

            //定义二维码参数
            Map hints = new HashMap();
            //设置编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置容错等级
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            //设置边距
            hints.put(EncodeHintType.MARGIN, 0);

            /*生成二维码
             * param1 二维码内容
             * param2 二维码类型 QR_CODE：表示二维码
             * param3 图片宽度
             * param4 图片高度
             * param5 二维码参数*/
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, AppConfig.QRCODE_WIDTH, AppConfig.QRCODE_WIDTH, hints);

            //写入文件
            MatrixToImageWriter.writeToPath(bitMatrix, format , file.toPath());
            // The PNG just written is read back in 100-byte chunks and stored Base64-encoded in
            // fileStr, so the caller gets the image inline.
            InputStream is = new FileInputStream(file);
            try {
                ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
                byte[] buff = new byte[100]; //buff用于存放循环读取的临时数据
                int rc = 0;

                // read returns -1 at end of stream, which ends the loop; each chunk writes only
                // the rc bytes actually read.
                while ((rc = is.read(buff, 0, 100)) > 0) {
                    swapStream.write(buff, 0, rc);
                }
                log.info("收款小票结果：" + JSONObject.toJSONString(result));
                result.setFileStr(new String(Base64.encodeBase64(swapStream.toByteArray())));
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (WriterException e) {
            log.error("生成支付码失败", e);
            throw new CreatePayQRCodeException();
        } catch (IOException e) {
            log.error("保存支付码失败", e);
            throw new CreatePayQRCodeException();
        } catch (BaseException e) {
            log.error("生成支付码失败", e);
            throw new OtherException("生成支付码失败，" + e.getErrMessage());
        } catch (Exception e) {
            log.error("系统错误", e);
            throw new CreatePayQRCodeException();
        } finally {
            // The temporary image is removed on success and on failure alike, so only the Base64
            // copy in the result remains.
            if (file.exists()) {
                file.delete();
            }
        }
        return result;
    }

    /**
     * 退款
     * @param command
     */
    public void refund(OrderRefundCommand command) {
        // 管理员认证校验
        String password = redisTemplateTmp.opsForValue().get(command.getKey());
        // The stored value must exist, and it is kept as the password for the refund call below.
        if (StringUtils.isEmpty(password)) {
            throw new ManagerCertificationTimeOutException();
        }
        // The key is deleted before any other check, so each certification allows one refund
        // attempt.
        redisTemplateTmp.delete(command.getKey());

        // A null amount or one of zero or less raises RefundAmountException before the order is
        // loaded.
        if (command.getRefundAmount() == null || command.getRefundAmount().doubleValue() <= 0) {
            throw new RefundAmountException();
        }

        // 获取订单
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        // Order.refund applies the state change in memory. The order is written only at the end,
        // after the refund record has been built, so a payment-service failure throws before that
        // write.
        order.refund(command);

        log.info("正在退款的订单id:" + order.getId().getId() + ",退款金额：" + command.getRefundAmount() + ",支付方式：" + order.getPayType());

        Refund refund;
        // A cash refund is recorded with no refund number. Other payment types find the pay order
        // through the payment's pay order number and refund it through the payment service.
        if (Payment.Type.CASH_PAY.getCode().equals(order.getPayment().getPayType())) {
            // 现金退款
            refund = new Refund(order.getId().getId(), null, command.getRefundAmount(), order.getPayment().getPayType(), new Date());
        } else {
            PayOrder payOrder = null;
            try {
                payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(order.getPayment().getPayOrderNumber()));
                if (payOrder == null) {
                    throw new PayOrderNotExistException();
                }
                // 退款申请
                String refundNumber = payApplication.refund(new RefundCommand(new MerchantUserId(command.getUserId()), payOrder.getId(), new Money(command.getRefundAmount().doubleValue()), null, password));
                log.info("退款结果：" + JSONObject.toJSONString(refundNumber));
                refund = new Refund(order.getId().getId(), refundNumber, command.getRefundAmount(), order.getPayment().getPayType(), new Date());
            } catch (BaseException e) {
                log.error("退款失败", e);
                throw new OtherException("退款失败，" + e.getErrMessage());
            } catch (Exception e) {
                log.error("退款失败", e);
                throw new OrderRefundException();
            }
        }
        //修改订单状态
        orderRepository.update(order);
        //保存退款记录
        refundRepository.save(refund);

    }

    /**
     * 微信小程序支付
     * @param command
     * @return
     */
    public OrderAppletPayResult appletPay(OrderAppletPayCommand command) {
        log.info("小程序支付命令：{}", JSONObject.toJSONString(command));
        StoreId storeId = new StoreId(command.getStoreId());
        // The applet pay flow is blocked when the pay switch is "0", which getPaySwitch also
        // returns when the token has no value.
        String paySwitch = getPaySwitch(storeId);
        if ("0".equals(paySwitch)) {
            throw new PaySwitchClosedException();
        }
        String outTradeNo = "";
        BigDecimal payAmount;
        String params = "";
        // MANY_CART pays the cart total before any order exists. outTradeNo stays empty, and
        // openid, storeId, tableId and cartId are added to the callback URL. payCallBack creates
        // an order from the command fields when out_trade_no is empty.
        if (TableType.MANY_CART.equals(TableType.getByCode(command.getTableType()))) {
            StoreConfig storeConfig = storeConfigRepository.fromStoreId(storeId);
            // The MANY_CART flow requires a store config whose business status is OPENED.
            if (storeConfig == null || !StoreConfig.BusinessStatus.OPENED.equals(storeConfig.getBusinessStatus())) {
                throw new BusinessStatusClosedException();
            }

            Cart cart = cartRepository.fromId(new CartId(command.getCartId()));
            if (cart == null) {
                throw new CartNotExistException();
            }

            //购物车条目删除商品信息异常
            cart.validateCartItem();
            // The amount charged is the cart total. For example, a cart totalling 25.50 is charged
            // 25.50.
            payAmount = cart.getTotalPrice();
            params = "openid=" + command.getOpenid() + "&storeId=" + command.getStoreId()
                    + "&tableId=" + command.getTableId()
                    + "&cartId=" + cart.getId().getId();
        } else {
            // 通过订单信息获取支付字段
            Order order = orderRepository.fromId(new OrderId(command.getOrderId()));
            if (! Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
                throw new OrderNotAcceptException();
            }
            payAmount = order.getOrderAmount();
            outTradeNo = order.getOrderNumber();
        }

        // A null amount or one of zero or less is refused in both flows.
        if (payAmount == null || payAmount.doubleValue() <= 0) {
            throw new PayAmountException();
        }

        OrderAppletPayResult result = new OrderAppletPayResult();
        try {
            // The unified order is built from the amount, the payer's openid, the client IP, the
            // out trade number (possibly empty) and the callback URL.
            WxAppletPayCommand w = new WxAppletPayCommand(
                    new Money(payAmount.doubleValue()),
                    new OpenId(command.getOpenid()),
                    new SpbillCreateIp(command.getSpbillCreateIp()),
                    new OutTradeNo(outTradeNo),
                    new CallBackUrl(getCallBackUrl(params))
                    );
            log.info("小程序支付统一下单命令:{}", JSONObject.toJSONString(w));
            WxMicroPayResult payResult = payApplication.wxAppletPay(new StoreId(command.getStoreId()), w);
            log.info("小程序支付统一下单结果:{}", JSONObject.toJSONString(payResult));
            // Properties with matching names are copied first, then the snake_case fields of the
            // pay result are mapped to the result's camelCase fields.
            BeanUtils.copyProperties(payResult, result);
            result.setId(command.getOrderId());
            result.setPrepayId(payResult.getPrepay_id());
            result.setNonceStr(payResult.getNonce_str());
            result.setOrderId(command.getOrderId());
            result.setPayOrderId(payResult.getOrderId());
        } catch (Exception e) {
            log.error("支付失败", e);
            throw new OtherException("支付失败");
        }
        log.info("小程序支付统一下单结果返回：{}", JSONObject.toJSONString(result));
        return result;
    }

    /**
     * 小程序支付结束
     * @param command
     * @return
     */
    public Long appletPayFinish(OrderAppletPayFinishCommand command) throws ParseException {
        log.info("小程序支付完成更新订单状态命令：" + JSONObject.toJSONString(command));

        Long orderId = command.getOrderId();
        // For MANY_CART the order is created by the payment callback, so the caller's orderId may
        // not be known yet. The code polls up to 3 times, 3 seconds apart, for a PAID pay order
        // that has a Payment, and returns that payment's order id. Worst case it waits about 9
        // seconds.
        if (TableType.MANY_CART.equals(TableType.getByCode(command.getTableType()))) {
            for (int i = 0; i < 3; i++) {
                try {
                    PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(command.getPayOrderId()));
                    if (payOrder == null) {
                        throw new PayOrderNotExistException();
                    }

                    if (PayOrder.Status.PAID.equals(payOrder.getStatus())) {
                        Payment payment = paymentRepository.fromPayOrderNumber(payOrder.getPayOrderNumber());
                        if (payment != null) {
                            return payment.getOrderId();
                        }
                    }
                    Thread.sleep(3000);
                } catch (Exception e) {
                    // Exceptions, including PayOrderNotExistException, are logged and the loop
                    // moves on; such a round skips its 3-second sleep.
                    log.error(e.getMessage(), e);
                }
            }
        }
        // Other table types, or a MANY_CART poll that gives up, return the orderId from the
        // command unchanged.
        return orderId;
    }

    /**
     * 叫号
     * @param command
     */
    public void callNumber(CallNumberCommand command) {
        log.info("叫号命令{}", JSONObject.toJSONString(command));
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        if (order == null) {
            throw new OrderNotExistException();
        }

        // A call number can be announced only for orders on a MANY_CART table; any other table
        // type raises OrderNotSupportCallNumberException.
        Table table = tableRepository.fromId(new TableId(order.getTableId()));
        if (table == null) {
            throw new TableNotExistException();
        }
        if (!TableType.MANY_CART.equals(table.getTableType())) {
            throw new OrderNotSupportCallNumberException();
        }
        order.callNumber();
        orderRepository.update(order);
    }

    /**
     * 取餐
     * @param command
     */
    public void takeMeal(CallNumberCommand command) {
        log.info("取餐命令{}", JSONObject.toJSONString(command));
        Order order = orderRepository.fromId(new OrderId(command.getId()));
        if (order == null) {
            throw new OrderNotExistException();
        }
        // Unlike callNumber, no table check is made before Order.takeMeal.
        order.takeMeal();
        orderRepository.update(order);
    }

    /**
     * 支付回调
     * @param command
     * @return
     */
    public OrderPayCallBackResult payCallBack(OrderPayCallBackCommand command) {
        // The result starts as "fail" with both print flags off. Each early return keeps that
        // state unless it sets otherwise.
        OrderPayCallBackResult result = new OrderPayCallBackResult();
        result.setPrintCustomer(false);
        result.setPrintKitchen(false);
        result.setSuccess("fail");

        log.info("回调信息" + JSONObject.toJSONString(command));
        // A code other than "0", or a trade_state other than "1", returns "fail" without touching
        // any order.
        if (! "0".equals(command.getCode())) {
            log.error("回调返回结果错误，" + command.getErr_msg());
            result.setSuccess("fail");
            return result;
        }

        if (! "1".equals(command.getTrade_state())) {
            log.error("未支付成功，" + command.getTrade_state());
            result.setSuccess("fail");
            return result;
        }

        Order order;
        // With no out_trade_no, the order is created here through addOrder as ALREADY, with a null
        // user, zero people and an empty note. addOrder keeps that status, so a regular table is
        // switched at creation.
        if (StringUtils.isEmpty(command.getOut_trade_no())) {
            // 外卖订单
            OrderAddCommand orderAddCommand = new OrderAddCommand(command.getOpenid(), command.getStoreId(), null, command.getCartId(), command.getTableId(), 0, "", Order.Status.ALREADY.getCode());
            OrderAddResult orderAddResult = addOrder(orderAddCommand);
            Long orderId = orderAddResult.getOrderId();
            order = orderRepository.fromId(new OrderId(orderId));
        } else {
            order = orderRepository.fromOrderNumber(new OrderNumber(command.getOut_trade_no()));
        }

        // A missing order, or one no longer ALREADY (COMPLETE included), is acknowledged with
        // "success" and left unchanged. A repeated callback for an order that has already moved
        // past ALREADY therefore changes nothing.
        if (order == null || Order.Status.COMPLETE.getCode().equals(order.getOrderStatus()) || ! Order.Status.ALREADY.getCode().equals(order.getOrderStatus())) {
            log.info("订单状态异常" + (order == null ? null : order.getOrderStatus()));
            result.setSuccess("success");
            if (order != null) {
                result.setId(order.getId().getId());
                result.setStoreId(order.getStoreId());
            }
            return result;
        }

        // Order.updateOrderStatus applies the callback to the order, and the payment it holds is
        // read back from the order and saved.
        order.updateOrderStatus(command);
        orderRepository.update(order);

        paymentRepository.save(order.getPayment());
        if (order.getTableId() != null) {
            Table table = tableRepository.fromId(new TableId(order.getTableId()));
            if (Table.Status.USING.equals(table.getTableStatus())) {
                table.switchStatus();
                tableRepository.update(table);
            }

            // The cart comes from the table, or, when the table has none, from the customer found
            // by the order's openid and table.
            CartId cartId = table.getCartId();
            if (cartId == null) {
                Customer customer = customerRepository.fromOpenidAndTableId(order.getOpenid(), new TableId(order.getTableId()));
                cartId = customer.getCartId();
            }

            Cart cart = cartRepository.fromId(cartId);
            cart.updateStatus(Cart.Status.NOT_ORDER);

            if (cart.getCartItemList() != null && cart.getCartItemList().size() > 0) {
                cartItemRepository.deleteByCartId(cartId);
            }

            cartRepository.update(cart);
        }

        log.info("支付成功" + JSONObject.toJSONString(result));
        result.setSuccess("success");
        result.setId(order.getId().getId());
        result.setStoreId(order.getStoreId());
        // A customer receipt is flagged on every successful callback, but a kitchen ticket only
        // when the order was created inside this callback.
        result.setPrintCustomer(true);
        if (StringUtils.isEmpty(command.getOut_trade_no())) {
            result.setPrintKitchen(true);
        }
        return result;
    }

    private String getCallBackUrl(String params) {
        // A missing or empty client.api.domain property raises CallBackUrlNotFindException.
        String domain = env.getProperty("client.api.domain");
        if (StringUtils.isEmpty(domain)) {
            throw new CallBackUrlNotFindException();
        }
        String url = domain + "/orderonline/order/pay-call-back";

        // Params are appended after "?" only when non-empty. For example, "cartId=5" gives the
        // domain plus "/orderonline/order/pay-call-back?cartId=5", while null adds nothing.
        if (StringUtils.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        log.info("支付回调地址：" + url);

        return url;
    }

    /**
     *
     * @param storeId 门店ID
     * @return 获取payswitch
     */
    private String getPaySwitch(StoreId storeId) {
        /**门店信息**/
        Store store = storesRepository.fromId(storeId);
        // A missing store raises StoreNotExistException, so every caller of getPaySwitch also
        // checks that the store exists.
        if (store == null) {
            throw new StoreNotExistException();
        }

        InWXAppletTokenExample tokenExample = new InWXAppletTokenExample();
        // Token rows are matched by the store's merchant id and the order product id. Only the
        // first row returned is used.
        tokenExample.createCriteria().andMerchantIdEqualTo(store.getMerchantId().getId()).andProductIdEqualTo(AppConfig.ORDER_PRODCT_ID);

        List<InWXAppletToken> inWXAppletTokenList = inWXAppletTokenMapper.selectByExample(tokenExample);
        InWXAppletToken wxAppletToken = inWXAppletTokenList.isEmpty() ? null : inWXAppletTokenList.get(0);

        if (wxAppletToken == null) {
            throw new TokenNotFindException();
        }
        // A null pay switch is reported as "0"; any other value is returned as its string form.
        return wxAppletToken.getPaySwitch() == null ? "0" : wxAppletToken.getPaySwitch().toString();
    }
}
