package com.brivitra.merchant.qrcodepay.pay.ddd.application;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.model.agent.Agent;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;
import com.brivitra.merchant.business.ddd.domain.repository.AgentRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.exception.OrderNotExistsException;
import com.brivitra.merchant.orderonline.domain.order.model.OrderId;
import com.brivitra.merchant.qrcode.ddd.domain.model.Qrcode;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PreOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.QrcodeNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.model.SmilePayInitialize;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.repository.SmilePayInitializeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliMicroPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderReturnBack;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWebSocket;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Payment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PreOrderResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderReturnBackRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWebSocketRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Application service that resolves a QR code, merchant user or existing order into its merchant,
 * store, user and agent. It then creates or updates a MICRO_PAY PayOrder and starts a pre-order or
 * an Alipay payment on it.
 */
@Service
public class PayApplication {


    @Autowired
    private SmilePayInitializeRepository smilePayInitializeRepository;

    @Autowired
    private PayChannelRepository payChannelRepository;

    @Autowired
    private PayOrderRepository payOrderRepository;

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private MerchantRepository merchantRepository;

    @Autowired
    private StoreRepository storeRepository;

    @Autowired
    private StoreUserRepository storeUserRepository;

    @Autowired
    private AgentRepository agentRepository;

    @Autowired
    private QrcodeRepository qrcodeRepository;

    @Autowired
    private OrderReturnBackRepository orderReturnBackRepository;

    @Autowired
    private OrderWebSocketRepository orderWebSocketRepository;

    /**使用二维码id和预下单命令进行预下单
     *
     * @param qrcodeId : 二维码ID
     * @param preOrderCommand : 预下单命令
     * @return PreOrderResult : 预下单结果
     */
    public PreOrderResult preOrder(QrcodeId qrcodeId, PreOrderCommand preOrderCommand){

        // A QR code id that resolves to nothing ends the call before any lookup or write.
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        if (qrcode == null) {
            throw new QrcodeNotExistsException();
        }
        // Each link is looked up only when the previous one resolved. A missing store, store user
        // or agent leaves that variable null and falls back to id 0 below.
        Store store = null;
        if (qrcode.getStoreId() != null) {
            store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
        }
        Merchant merchant = null;
        if (store != null && store.getMerchantId() != null) {
            merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
        }
        StoreUser storeUser = null;
        if (qrcode.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
        }
        MerchantUser merchantUser = null;
        if (storeUser != null && storeUser.getId() != null) {
            merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), storeUser.getMerchantId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // The channel is chosen by the command's pay entry, MICRO_PAY and the merchant.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(preOrderCommand.getPayEntry(), PayType.MICRO_PAY, merchant.getId()).getId();

        // Only the amount, entry, terminal and resolved channel come from the command. The four
        // Money fields start empty, and every order made here is MICRO_PAY.
        Payment payment = new Payment(preOrderCommand.getAmount(),
                new Money(),
                new Money(),
                new Money(),
                new Money(),
                "",
                preOrderCommand.getPayEntry(),
                PayType.MICRO_PAY,
                payChannelId,
                preOrderCommand.getPayTerminal());

        // Agent, merchant user, store user and store that could not be resolved are stored as id 0
        // instead of null. Only the merchant id is taken without a fallback.
        PayOrder payOrder = new PayOrder(
                agent != null ? agent.getId() : new AgentId(0L),
                merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                qrcodeId,
                new Good().setGoodsDescription(merchant, store),
                payment,
                new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID,
                preOrderCommand.getNote());

        // The order is persisted with status NOT_PAID before preOrder builds the result.
        payOrderRepository.save(payOrder);

        return payOrder.preOrder();
    }

    /**
     * 使用预下单id和预下单命令进行预下单，主要用于重新预下单
     * @param payOrderId : 预下单id
     * @param preOrderCommand : 重新下单命令
     * @return PreOrderResult : 预下单结果
     */
    public PreOrderResult preOrder(PayOrderId payOrderId, PreOrderCommand preOrderCommand){

        // Re-preordering reuses the existing order and its amount. Only the pay entry and channel
        // taken from the command change.
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);

        if (payOrder == null) {
            throw new OrderNotExistsException();
        }

        // 仅初始化或未支付的订单可重新预下单，否则异常
        if(!(PayOrder.Status.INIT.equals(payOrder.getStatus()) || PayOrder.Status.NOT_PAID.equals(payOrder.getStatus()))) {
            throw new BaseException("080000", "二维码已失效");
        }

        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(preOrderCommand.getPayEntry(), PayType.MICRO_PAY, payOrder.getMerchantId()).getId();
        // The channel is resolved for the new entry under the order's own merchant, so an order
        // keeps its merchant across re-preorders.
        payOrder.getPayment().changePayment(preOrderCommand.getPayEntry(), payChannelId);

        // A redirect URL is set only when a return-back record exists and has a URL. Otherwise the
        // order keeps whatever redirect it already had.
        OrderReturnBack orderReturnBack = orderReturnBackRepository.fromPayOrderId(payOrder.getId());
        if (orderReturnBack != null && orderReturnBack.getRedirectBackUrl() != null) {
            payOrder.setRedirectUrl(orderReturnBack.getRedirectBackUrl().getUrl());
        }
        // The order is updated, not saved, because it already exists.
        payOrderRepository.update(payOrder);
        return payOrder.preOrder();
    }

    /**使用商家用户id进行预下单
     *
     * @param merchantUserId : 商家用户ID
     * @param preOrderCommand : 预下单命令
     * @return PreOrderResult : 预下单结果
     */
    public PreOrderResult preOrder(MerchantUserId merchantUserId, PreOrderCommand preOrderCommand){

        // The chain runs merchant user → store user → store and merchant user → merchant → agent.
        // Each step is skipped when its source is null.
        MerchantUser merchantUser = null;
        if (merchantUserId != null) {
            merchantUser = merchantUserRepository.fromId(merchantUserId);
        }
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(preOrderCommand.getPayEntry(), PayType.MICRO_PAY, merchant.getId()).getId();

        Payment payment = new Payment(preOrderCommand.getAmount(),
                new Money(),
                new Money(),
                new Money(),
                new Money(),
                "",
                preOrderCommand.getPayEntry(),
                PayType.MICRO_PAY,
                payChannelId,
                preOrderCommand.getPayTerminal());

        // Agent, merchant user, store user and store that could not be resolved are stored as id 0
        // instead of null. Only the merchant id is taken without a fallback.
        PayOrder payOrder = new PayOrder(
                agent != null ? agent.getId() : new AgentId(0L),
                merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L),
                new Good().setGoodsDescription(merchant, store),
                payment,
                new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID,
                preOrderCommand.getNote());

        payOrderRepository.save(payOrder);

        // The websocket link is stored only when the command carries one. It runs after save
        // because it uses the order's id.
        if (preOrderCommand.getWebSocketId() != null) {
            OrderWebSocket orderWebSocket = new OrderWebSocket(payOrder.getId(), preOrderCommand.getWebSocketId().getId());
            orderWebSocketRepository.save(orderWebSocket);
        }

        return payOrder.preOrder();
    }

    /**
     * A blank zimId does nothing. A zimId with no SmilePayInitialize record throws. A null orderId
     * still updates the record, just without adding an order id.
     */
    private void updateByZimId(Long orderId, ScanPayCommand scanPayCommand) {

        if (StringUtils.isNotBlank(scanPayCommand.getZimId())) {
            SmilePayInitialize smilePayInitialize = smilePayInitializeRepository.fromByZimId(scanPayCommand.getZimId());
            if (smilePayInitialize == null) {
                throw new BaseException("080000", "保存zimId错误");
            }
            if (orderId != null) {
                smilePayInitialize.addOrderId(new OrderId(orderId));
            }
            smilePayInitializeRepository.update(smilePayInitialize);
        }
    }

    /**使用订单id和支付宝命令进行支付宝支付
     *
     * @param payOrderId : 订单id
     * @param aliMicroPayCommand : 支付宝命令
     * @return AliMicroPayResult : 支付宝返回结果
     * @throws BaseException
     */
    public AliMicroPayResult aliMicroPay(PayOrderId payOrderId, AliMicroPayCommand aliMicroPayCommand)
        throws BaseException {

        PayOrder payOrder = payOrderRepository.fromId(payOrderId);

        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // Only orders whose status code is 0 or -1 may be paid here; any other code is refused
        // with the same "二维码已失效" error that re-preordering uses.
        if (payOrder.getStatus().getCode() != 0 && payOrder.getStatus().getCode() != -1) {
            throw new BaseException("080000", "二维码已失效");
        }

        // An order whose entry is neither ALIPAY nor WAIT is refused, and the message names the
        // entry the order is bound to.
        if (!(payOrder.getPayment().getPayEntry() ==  PayEntry.ALIPAY || payOrder.getPayment().getPayEntry() ==  PayEntry.WAIT)) {
            throw new BaseException("080000", "该订单只能" + payOrder.getPayment().getPayEntry().name + "支付");
        }

        // The channel is always looked up for ALIPAY, whatever entry the order had. The payment is
        // then switched to ALIPAY, so a WAIT order becomes an Alipay order before the charge is
        // attempted.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.ALIPAY, PayType.MICRO_PAY, payOrder.getMerchantId()).getId();
        payOrder.getPayment().changePayment(PayEntry.ALIPAY,payChannelId);

        AliMicroPayResult aliMicroPayResult = payOrder.aliMicroPay(new AliMicroPay(payOrder.getPayment().getAmount(),
                aliMicroPayCommand.getAliUserId(),
                aliMicroPayCommand.getWebSocketId()));

        // The order is written back after aliMicroPay so the changes that call makes to the order,
        // along with the new entry and channel, are stored.
        payOrderRepository.update(payOrder);

        return aliMicroPayResult;
    }

    /**使用二维码id和支付宝命令进行支付宝支付
     *
     * @param qrcodeId : 二维码id
     * @param aliMicroPayCommand : 支付宝支付命令
     * @return AliMicroPayResult : 支付结果
     * @throws BaseException
     */
    public AliMicroPayResult aliMicroPay(QrcodeId qrcodeId, AliMicroPayCommand aliMicroPayCommand) throws BaseException {

        // A QR code id that resolves to nothing ends the call before any order is created.
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        if (qrcode == null) {
            throw new QrcodeNotExistsException();
        }
        Store store = null;
        if (qrcode.getStoreId() != null) {
            store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
        }
        Merchant merchant = null;
        if (store != null && store.getMerchantId() != null) {
            merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
        }
        StoreUser storeUser = null;
        if (qrcode.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
        }
        MerchantUser merchantUser = null;
        if (storeUser != null && storeUser.getId() != null) {
            merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), merchant.getId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(aliMicroPayCommand.getPayEntry(), PayType.MICRO_PAY, merchant.getId()).getId();

        Payment payment = new Payment(aliMicroPayCommand.getAmount(),
                new Money(),
                new Money(),
                new Money(),
                new Money(),
                "",
                aliMicroPayCommand.getPayEntry(),
                PayType.MICRO_PAY,
                payChannelId,
                aliMicroPayCommand.getPayTerminal());

        PayOrder payOrder = new PayOrder(
                agent != null ? agent.getId() : new AgentId(0L),
                merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                qrcodeId,
                new Good().setGoodsDescription(merchant, store),
                payment,
                new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID,
                aliMicroPayCommand.getNote());

        // The order is saved before the Alipay call. The update after the call then writes the
        // order's state as aliMicroPay left it.
        payOrderRepository.save(payOrder);

        // The amount charged is the command's amount, which is the same value the payment was
        // built with.
        AliMicroPayResult aliMicroPayResult = payOrder.aliMicroPay(new AliMicroPay(aliMicroPayCommand.getAmount(),
                        aliMicroPayCommand.getAliUserId(),
                        aliMicroPayCommand.getWebSocketId()));

        payOrderRepository.update(payOrder);

        return aliMicroPayResult;
    }

    /**使用商家用户id和支付宝命令支付宝支付
     *
     * @param merchantUserId : 商家用户id
     * @param aliMicroPayCommand : 支付宝支付命令
     * @return AliMicroPayResult : 支付结果
     */
    public AliMicroPayResult aliMicroPay(MerchantUserId merchantUserId, AliMicroPayCommand aliMicroPayCommand) {

        // The chain runs merchant user → store user → store and merchant user → merchant → agent.
        // Each step is skipped when its source is null.
        MerchantUser merchantUser = null;
        if (merchantUserId != null) {
            merchantUser = merchantUserRepository.fromId(merchantUserId);
        }
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(aliMicroPayCommand.getPayEntry(), PayType.MICRO_PAY, merchant.getId()).getId();

        Payment payment = new Payment(aliMicroPayCommand.getAmount(),
                new Money(),
                new Money(),
                new Money(),
                new Money(),
                "",
                aliMicroPayCommand.getPayEntry(),
                PayType.MICRO_PAY,
                payChannelId,
                aliMicroPayCommand.getPayTerminal());

        PayOrder payOrder = new PayOrder(
                agent != null ? agent.getId() : new AgentId(0L),
                merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L),
                new Good().setGoodsDescription(merchant, store),
                payment,
                new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID,
                aliMicroPayCommand.getNote());

        // The order is saved before the Alipay call. The update after the call then writes the
        // order's state as aliMicroPay left it.
        payOrderRepository.save(payOrder);

        AliMicroPayResult aliMicroPayResult = payOrder.aliMicroPay(new AliMicroPay(aliMicroPayCommand.getAmount(),
                        aliMicroPayCommand.getAliUserId(),
                        aliMicroPayCommand.getWebSocketId()));

        payOrderRepository.update(payOrder);

        return aliMicroPayResult;
    }

}
