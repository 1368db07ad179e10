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
import com.brivitra.merchant.qrcode.ddd.domain.model.Qrcode;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ChinaumsPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ChinaumsRefreshPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ChinaumsPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.QrcodeNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.ChinaumsPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.ChinaumsRefreshConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.LakalaPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Payment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Payment application service.
 */
@Service
public class PayApplication {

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


    /**
     * Starts a POS payment and needs a terminal with a number. The merchant user is the root: the
     * merchant and store user come from it, the store comes from the store user, and the agent
     * comes from the merchant. The order is created as NOT_PAID and only its generated number is
     * returned.
     */
    public ChinaumsPayResult chinaumsPay(ChinaumsPayCommand chinaumsPayCommand) throws BaseException {
        if (chinaumsPayCommand.getTerminal() == null || chinaumsPayCommand.getTerminal().getNumber() == null) {
            throw new BaseException("080000", "设备码不能为空");
        } else {
            MerchantUser merchantUser = merchantUserRepository.fromId(chinaumsPayCommand.getMerchantUserId());
            Merchant merchant = null;
            if (merchantUser != null && merchantUser.getMerchantId() != null) {
                merchant = merchantRepository.fromId(merchantUser.getMerchantId());
            }
            StoreUser storeUser = null;
            if (merchantUser != null && merchantUser.getStoreUserId() != null) {
                storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
            }
            Store store = null;
            if (storeUser != null && storeUser.getStoreId() != null) {
                store = storeRepository.fromId(storeUser.getStoreId());
            }
            Agent agent = null;
            if (merchant != null && merchant.getAgentId() != null) {
                agent = agentRepository.fromId(merchant.getAgentId());
            }
            // The channel is found from the command's pay entry, the fixed POS_PAY type and the
            // merchant. Its id goes into the Payment, so the order records which channel it used.
            PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(chinaumsPayCommand.getPayEntry(), PayType.POS_PAY, merchant.getId()).getId();
            // 附加支付通道id信息
            Payment payment = new Payment(chinaumsPayCommand.getAmount(), new Money(), new Money(), new Money(), new Money(), "", chinaumsPayCommand.getPayEntry(), PayType.POS_PAY, payChannelId, chinaumsPayCommand.getPayTerminal());

            // When the agent, merchant user, store user or store is missing, id 0 is stored in its
            // place instead of null.
            PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L),
                    merchant.getId(),
                    merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                    storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                    store != null ? store.getId() : new StoreId(0L)
                    , payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID);


            // The order is saved before chinaumsPay runs, so the NOT_PAID order exists in the
            // repository before the payment step changes it.
            payOrderRepository.save(payOrder);

            // 银联支付
            payOrder.chinaumsPay(chinaumsPayCommand.getAmount(), new ChinaumsPayConfirm(chinaumsPayCommand.getAmount(), chinaumsPayCommand.getPayEntry(), chinaumsPayCommand.getTerminal()));
            // The caller only gets the order number. chinaumsRefreshPay and confirmLacaraPay later
            // find the order by this number.
            ChinaumsPayResult payResultEntity = new ChinaumsPayResult(payOrder.getPayOrderNumber().getOrderNumber());

            return payResultEntity;
        }
    }

    /**
     * Applies a terminal's result to an existing order, found by its order number. It saves the
     * order, then builds a display result from the updated order.
     */
    public OrderPayResult chinaumsRefreshPay(ChinaumsRefreshPayCommand chinaumsRefreshPayCommand) throws BaseException {
        PayOrder payOrder = payOrderRepository.fromOrderNumber(chinaumsRefreshPayCommand.getPayOrderNumber());
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }

        // 通知结果回调
        payOrder.chinaumsRefreshPay(new ChinaumsRefreshConfirm(
                chinaumsRefreshPayCommand.getTerminal(),
                chinaumsRefreshPayCommand.getResCode(),
                chinaumsRefreshPayCommand.getResDesc(),
                chinaumsRefreshPayCommand.getAppName(),
                chinaumsRefreshPayCommand.getTransId(),
                chinaumsRefreshPayCommand.getPayCodeNo(),
                chinaumsRefreshPayCommand.getPayVoucherCode(),
                chinaumsRefreshPayCommand.getCardType(),
                chinaumsRefreshPayCommand.getMerchantName(),
                chinaumsRefreshPayCommand.getMerchantNo(),
                chinaumsRefreshPayCommand.getTerminalNo(),
                chinaumsRefreshPayCommand.getOperNo(),
                chinaumsRefreshPayCommand.getAmt(),
                chinaumsRefreshPayCommand.getBatchNo(),
                chinaumsRefreshPayCommand.getTraceNo(),
                chinaumsRefreshPayCommand.getRefNo(),
                chinaumsRefreshPayCommand.getAuthNo(),
                chinaumsRefreshPayCommand.getExpDate(),
                chinaumsRefreshPayCommand.getCardNo(),
                chinaumsRefreshPayCommand.getCardIssuerCode(),
                chinaumsRefreshPayCommand.getCardAcquirerCode(),
                chinaumsRefreshPayCommand.getCardIssuerId(),
                chinaumsRefreshPayCommand.getCardAcquirerId(),
                chinaumsRefreshPayCommand.getCardInputType(),
                chinaumsRefreshPayCommand.getTransChnName(),
                chinaumsRefreshPayCommand.getTransEngName(),
                chinaumsRefreshPayCommand.getDate(),
                chinaumsRefreshPayCommand.getTime(),
                chinaumsRefreshPayCommand.getMemInfo(),
                chinaumsRefreshPayCommand.getIsReprint(),
                chinaumsRefreshPayCommand.getVendor(),
                chinaumsRefreshPayCommand.getCardOrg(),
                chinaumsRefreshPayCommand.getServiceNo(),
                chinaumsRefreshPayCommand.getModel(),
                chinaumsRefreshPayCommand.getVersion(),
                chinaumsRefreshPayCommand.getQrcode()
        ));
        // The order is saved before copyBean below, so the changes made by chinaumsRefreshPay are
        // both stored and copied into the result.
        payOrderRepository.update(payOrder);

        Merchant merchant = null;
        if (payOrder.getMerchantUserId() != null) {
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
        }
        StoreUser storeUser = null;
        if (payOrder.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
        }
        // The store is taken from the store user's store, not from the store id kept on the order.
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }

        // 返回支付的相关结果
        final OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        // If there is no store, the merchant's name is used as the store name.
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        // If there is no store user, the real name falls back to the merchant's contact name. It
        // is an empty string when the merchant has no contact.
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        // The merchant name and number are only set when a merchant was loaded. Otherwise copyBean
        // alone decides them.
        if (merchant != null) {
            result.setMerchantName(merchant.getName());
            result.setMerchantNum(merchant.getFlagId());
        }

        return result;
    }


    /**
     * 拉卡拉预下单确认支付
     */
    public OrderPayResult confirmLacaraPay(LacaraPayConfirmCommand lacaraPayConfirmCommand) throws BaseException {


        // Confirms a Lakala order created earlier. It fails with OrderNotExistsException when the
        // number matches no order.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(lacaraPayConfirmCommand.getPayOrderNumber());
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // The same money value is passed as the confirmed amount and as part of the LakalaPay
        // details.
        payOrder.confirmLakalaPay(lacaraPayConfirmCommand.getMoney(), new LakalaPay(
                lacaraPayConfirmCommand.getMoney(),
                lacaraPayConfirmCommand.getEndTime(),
                lacaraPayConfirmCommand.getRescode(),
                lacaraPayConfirmCommand.getReason(),
                lacaraPayConfirmCommand.getRefernumber(),
                lacaraPayConfirmCommand.getAppid(),
                lacaraPayConfirmCommand.getMerid(),
                lacaraPayConfirmCommand.getTermid(),
                lacaraPayConfirmCommand.getBatchno(),
                lacaraPayConfirmCommand.getAuthcode(),
                lacaraPayConfirmCommand.getPay_tp(),
                lacaraPayConfirmCommand.getCard_org(),
                lacaraPayConfirmCommand.getBatchbillno(),
                lacaraPayConfirmCommand.getSystraceno(),
                lacaraPayConfirmCommand.getOrderid_scan()
        ));
        // The order is saved before the result is built, so the result shows the confirmed state.
        payOrderRepository.update(payOrder);

        // The result is built the same way as in chinaumsRefreshPay, with the same store name and
        // real name fallbacks.
        Merchant merchant = null;
        if (payOrder.getMerchantUserId() != null) {
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
        }
        StoreUser storeUser = null;
        if (payOrder.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }


        // 返回支付的相关结果
        final OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        if (merchant != null) {
            result.setMerchantName(merchant.getName());
            result.setMerchantNum(merchant.getFlagId());
        }

        return result;
    }


    /**
     * 二维码收款下单
     */
    public BestPayResult bestPayCommit(QrcodeId qrcodeId, BestPayCommand bestPayCommand) {

        // 判断二维码是否存在
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        // The order is tied to this qrcode, so an unknown qrcode id stops the payment before
        // anything is saved.
        if (qrcode == null) {
            throw new QrcodeNotExistsException();
        }

        Store store = null;
        // The store comes from the qrcode's store id.
        if (qrcode.getStoreId() != null) {
            store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
        }
        Merchant merchant = null;
        // The merchant is loaded from the qrcode's merchant id, but only when a store was found
        // and that store has a merchant id.
        if (store != null && store.getMerchantId() != null) {
            merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
        }
        StoreUser storeUser = null;
        if (qrcode.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
        }
        MerchantUser merchantUser = null;
        // The merchant user is found by the pair of store user and merchant.
        if (storeUser != null && storeUser.getId() != null) {
            merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), merchant.getId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        // The entry and type are fixed to BESTPAY and MICRO_PAY here, whatever the command
        // contains.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.BESTPAY, PayType.MICRO_PAY, merchant.getId()).getId();

        Payment payment = new Payment(bestPayCommand.getAmount(), new Money(), new Money(), new Money(), new Money(), "", PayEntry.BESTPAY
                , PayType.MICRO_PAY, payChannelId, bestPayCommand.getPayTerminal());

        // Unlike the POS order, this order also records the qrcode id, a goods description built
        // from the merchant and store, and the command's note.
        PayOrder payOrder = new PayOrder(
                agent != null ? agent.getId() : new AgentId(0L),
                merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                qrcodeId,
                new Good().setGoodsDescription(merchant, store),
                payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, bestPayCommand.getNote());

        // The order is saved as NOT_PAID first. It is updated again after bestPay, so the changes
        // bestPay makes are also stored.
        payOrderRepository.save(payOrder);

        BestPayResult bestPayResult = payOrder.bestPay(new BestPay(bestPayCommand.getAmount(), bestPayCommand.getSpbillCreateIp(), bestPayCommand.getNote()));

        payOrderRepository.update(payOrder);

        return bestPayResult;
    }

    /**
     * 二维码打印后支付下单
     */
    public BestPayResult bestPayCommit(PayOrderId payOrderId) {
        // Pays an order that already exists, such as one printed as a qrcode, by its id.
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // Only status codes 0 and -1 can be paid. Any other code is rejected as an expired qrcode.
        if (payOrder.getStatus().getCode() != 0 && payOrder.getStatus().getCode() != -1) {
            throw new BaseException("080000", "二维码已失效");
        }
        // 如果支付方式既非翼支付也非待定,则抛出异常
        if (payOrder.getPayment().getPayEntry() != PayEntry.BESTPAY && payOrder.getPayment().getPayEntry() != PayEntry.WAIT) {
            // The message names the entry this order is bound to.
            throw new BaseException("080000", "该订单只能" + payOrder.getPayment().getPayEntry().name + "支付");
        }
        // The channel is looked up for the order's own merchant, not for a caller.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.BESTPAY, PayType.MICRO_PAY, payOrder.getMerchantId()).getId();

        // The entry and channel are switched to BESTPAY before paying. This also turns a WAIT
        // order into a BESTPAY order.
        payOrder.getPayment().changePayment(PayEntry.BESTPAY, payChannelId);

        // The caller gives no client IP or note, so the fixed loopback address and the text "note"
        // are sent.
        BestPayResult bestPayResult = payOrder.bestPay(new BestPay(payOrder.getPayment().getAmount(), new SpbillCreateIp("127.0.0.1"), "note"));

        // The update stores both the changed payment and the bestPay result on the order.
        payOrderRepository.update(payOrder);

        return bestPayResult;
    }


    /**
     * Creates an order from a merchant user instead of a qrcode. The pay entry comes from the
     * command, the qrcode id is 0, and the websocket id is passed on to BestPay.
     */
    public BestPayResult bestPayCommit(MerchantUserId merchantUserId, BestPayCommand bestPayCommand) throws BaseException {
        MerchantUser merchantUser = null;
        // A null merchant user id is allowed. The merchant user, store user, store, merchant and
        // agent then all stay null.
        if (merchantUserId != null) {
            merchantUser = merchantUserRepository.fromId(merchantUserId);
        }
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        // The channel is looked up with the command's pay entry and the fixed MICRO_PAY type.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(bestPayCommand.getPayEntry(), PayType.MICRO_PAY, merchant.getId()).getId();

        Payment payment = new Payment(bestPayCommand.getAmount(), new Money(), new Money(), new Money(), new Money(), "", bestPayCommand.getPayEntry()
                , PayType.MICRO_PAY, payChannelId, bestPayCommand.getPayTerminal());

        PayOrder payOrder = new PayOrder(
                agent != null ? agent.getId() : new AgentId(0L),
                merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L),
                new Good().setGoodsDescription(merchant, store),
                payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, bestPayCommand.getNote());

        // The same steps as the qrcode path: save as NOT_PAID, call bestPay, then update to store
        // what bestPay changed.
        payOrderRepository.save(payOrder);

        BestPayResult bestPayResult = payOrder.bestPay(new BestPay(bestPayCommand.getAmount(), bestPayCommand.getSpbillCreateIp(), bestPayCommand.getNote(),bestPayCommand.getWebSocketId()));

        payOrderRepository.update(payOrder);

        return bestPayResult;
    }

}
