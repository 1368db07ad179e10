package com.brivitra.merchant.qrcodepay.pay.ddd.application;
import com.beust.jcommander.ParameterException;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.query.MemberQuery;
import com.brivitra.member.business.common.component.MbrUrlComponent;
import com.brivitra.member.business.stored.dal.mapper.MbrOrder2DalMapper;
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
import com.brivitra.merchant.business.ddd.domain.service.ClientPushMessageDomainService;
import com.brivitra.merchant.member.mvc.service.MemberPayService;
import com.brivitra.merchant.openapp.ddd.domain.repository.MerchantApplicationRepository;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.AudioQrcodeRefRepository;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.UnifiedPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.common.Constants;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.common.MqttClientConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.UnifiedPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.config.HostConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.repository.LakalaMerchantSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.OrderLbfPolyPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.SignLklPolyMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.OrderMybankPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.SignMyBankMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.repository.SmilePayInitializeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Payment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.ScanPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderAliPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderPayThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderRefundThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderReturnBackRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWXPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWebSocketRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.RefundOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.CloudAudioInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.CouldPrinterGPInterface;
import com.brivitra.partner.platform.dao.InMerchantApplicationMapper;
import com.brivitra.partner.platform.dao.InOpenApplicationMapper;
import java.util.Objects;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * Handles QR-code scan payments and unified payment orders.
 */
@Service
public class PayApplication {

    /**
     * The logger is named "PAY" rather than after this class, so logging configuration must target
     * that name.
     */
    private static final Logger log = LoggerFactory.getLogger("PAY");

    /**
     * The empty default after the colon means a missing property yields an empty string instead of
     * failing startup.
     */
    @Value("${wxPay.commitUrl:}")
    private String redirectUrl;

    @Value("${invoice.api.domain:}")
    private String invoiceHost;

    @Value("${merchant.web.domain:}")
    private String merchantDomain;

    /**
     * Matches "ZS" followed by exactly ten digits, twelve characters in all, for example
     * "ZS0123456789"; anything longer, shorter or with letters after the prefix fails.
     */
    private final Pattern pattern = Pattern.compile("^ZS[0-9]{10}$");
    /**
     * Matches exactly seventeen digits and nothing else; sixteen or eighteen digits, or any
     * separator, fail.
     */
    private final Pattern printerPattern = Pattern.compile("^[0-9]{17}$");

    @Autowired
    private SmilePayInitializeRepository smilePayInitializeRepository;

    @Autowired
    private MqttClientConfig mqttClientConfig;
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
    private OrderPayThirdRepository orderPayThirdRepository;

    @Autowired
    private OrderRefundThirdRepository orderRefundThirdRepository;

    @Autowired
    private RefundOrderRepository refundOrderRepository;
    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private LakalaMerchantSignRepository lakalaMerchantSignRepository;

    @Autowired
    private OrderTransactionRepository orderTransactionRepository;

    @Autowired
    private OrderReturnBackRepository orderReturnBackRepository;

    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;

    @Autowired
    private OrderWebSocketRepository orderWebSocketRepository;

    @Autowired
    private OrderMybankPayRepository orderMybankPayRepository;
    @Autowired
    private SignMyBankMerchantRepository signMyBankMerchantRepository;

    @Autowired
    private OrderLbfPolyPayRepository orderLbfPolyPayRepository;

    @Autowired
    private HostConfig hostConfig;

    @Autowired
    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;

    @Autowired
    private ClientPushMessageDomainService clientPushMessageDomainService;
    @Autowired
    private AudioQrcodeRefRepository audioQrcodeRefRepository;

    @Autowired
    private InMerchantApplicationMapper inMerchantApplicationMapper;
    @Autowired
    private InOpenApplicationMapper inOpenApplicationMapper;
    @Autowired
    private MbrUrlComponent mbrUrlComponent;

    @Autowired
    private MemberQuery memberQuery;
    @Autowired
    private MemberPayService memberPayService;

    @Autowired
    private OrderWXPayRepository orderWXPayRepository;

    @Autowired
    private OrderAliPayRepository orderAliPayRepository;

    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;

    @Autowired
    private CloudAudioInterface cloudAudioInterface;
    @Autowired
    private MbrOrder2DalMapper mbrOrder2DalMapper;
    @Autowired
    private CouldPrinterGPInterface couldPrinterGPInterface;

    /**
     * 扫码支付
     */
    public OrderPayResult scanPay(ScanPayCommand scanPayCommand) throws BaseException {
        // A null appid and out trade number mean no third-party link is looked up or written.
        return scanPay(null,null,scanPayCommand);
    }

    public  OrderPayResult scanPay(OutTradeNo outTradeNo,ScanPayCommand scanPayCommand) throws BaseException {
        return scanPay(null,outTradeNo,scanPayCommand);
    }


    /**
     * Merchant and store come from the merchant user when one is given, and from the command ids
     * otherwise. The order is reused through the out-trade-number link, reused by order number, or
     * created new, then paid through the domain scanPay. BaseException "080000" is thrown when no
     * merchant is found or it is disabled.
     */
    public OrderPayResult scanPay(Appid appid,OutTradeNo outTradeNo,ScanPayCommand scanPayCommand) throws BaseException {
        ScanPay scanPay = new ScanPay(scanPayCommand.getPayEntry(), scanPayCommand.getAmount(),
                scanPayCommand.getDiscountableAmount(), scanPayCommand.getSearchIndex(),
                scanPayCommand.getAuthCode(),scanPayCommand.getAuthNo(),scanPayCommand.getSellerId(),scanPayCommand.getBuyerId(),scanPayCommand.getProductCode(),scanPayCommand.getAuthConfirmMode(),scanPayCommand.getTotalAmount(),scanPayCommand.getOpenId(),scanPayCommand.getFaceCode(),scanPayCommand.getFtoken());
        MerchantUser merchantUser = null;
        if (scanPayCommand.getMerchantUserId() != null) {
            merchantUser = merchantUserRepository.fromId(scanPayCommand.getMerchantUserId());
        }
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        } else if (scanPayCommand.getMerchantId() != null){
            merchant = merchantRepository.fromId(scanPayCommand.getMerchantId());
        }

        // Checked before anything reads merchant.getId(), which the channel lookup and the new
        // order both need.
        if (merchant == null) {
            throw new BaseException("080000", "未查询到商户信息");
        }
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        } else if (scanPayCommand.getStoreId() != null) {
            store = storeRepository.fromId(scanPayCommand.getStoreId());
        }
        Agent agent = null;
        if (merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        // The channel is chosen per pay entry, pay type and merchant, so the same entry can use
        // different channels for different merchants.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(scanPay.getPayEntry(), scanPayCommand.getPayType(),merchant.getId()).getId();
        // Only the amount is filled; the other six money fields start as empty Money objects.
        Payment payment = new Payment(scanPay.getAmount(), new Money(), new Money(),
                new Money(), new Money(), new Money(),new Money(), scanPayCommand.getAttach(), scanPay.getPayEntry(), scanPayCommand.getPayType(), payChannelId, scanPayCommand.getPayTerminal());
        PayOrder payOrder = null;
        OrderPayThird orderPayThird = null;
        // An out trade number whose order number is null counts as absent, so no link is looked up
        // or saved.
        if (outTradeNo != null && outTradeNo.getOrderNumber()!=null) {
            orderPayThird = orderPayThirdRepository.fromOutTradeNo(outTradeNo);
        }
        // When a link to this out trade number exists, the linked order is reused as it is. Only a
        // paid order is rejected; member id, zimId and the link itself are not touched.
        if (orderPayThird != null) {
            payOrder = payOrderRepository.fromId(orderPayThird.getPayOrderId());
            if (payOrder.isPaid()) {
                throw new ParameterException("订单已支付");
            }
        } else {
            if (scanPayCommand.getPayOrderNumber() != null) {
                payOrder = payOrderRepository.fromOrderNumber(scanPayCommand.getPayOrderNumber());
            }
            if (payOrder != null) {
                // Only INIT and NOT_PAID orders may be paid again; every other status rejects the
                // request, and the caller must create a new order.
                if (!Objects.equals(payOrder.getStatus(),PayOrder.Status.INIT) && !Objects.equals(payOrder.getStatus(),PayOrder.Status.NOT_PAID)){
                    throw new BaseException("080000", "订单不是可以支付状态，请尝试重新创建订单支付");
                }
                if (scanPayCommand.getMemberId() != null){
                    payOrder.setMemberId(scanPayCommand.getMemberId());
                }
            } else {
                // Id 0 marks an absent agent, merchant user, store user or store, and the QR code
                // id is always 0 on this path. The command's order number is kept when given,
                // otherwise a new one is generated; a null note becomes "".
                payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                        merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                        storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                        store != null ? store.getId() : new StoreId(0L), new QrcodeId(0L),
                        scanPayCommand.getGood().setGoodsDescription(merchant, store), payment, scanPayCommand.getPayOrderNumber() != null ? scanPayCommand.getPayOrderNumber() : new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, scanPayCommand.getNote() != null ? scanPayCommand.getNote() : "",scanPayCommand.getTerminalNum());
                if (scanPayCommand.getMemberId() != null){
                    payOrder.setMemberId(scanPayCommand.getMemberId());
                }
                payOrderRepository.save(payOrder);
            }
            // 更新订单zimId
            updateByZimId(payOrder.getId().getId(),scanPayCommand);

            // Only this branch writes the link, so a later call with the same out trade number
            // takes the reuse path above. The appid is null when called through the shorter
            // overloads.
            if (outTradeNo != null && outTradeNo.getOrderNumber()!=null) {
                orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(), outTradeNo,appid));
            }
        }
        // The domain call may move the order to paid; update persists whatever state it leaves,
        // paid or not.
        payOrder.scanPay(scanPay);
        payOrderRepository.update(payOrder);
        OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        // Without a store the merchant name is shown. Without a store user the merchant contact's
        // name is shown, or "" if there is no contact.
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact()!=null?merchant.getContact().getName():"");
        }
        result.setMerchantName(merchant.getName());

        // 已支付时推送交易任务
        if (payOrder.isPaid()) {
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(), payOrder.getStoreUserId().getId(),
                    payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                    payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(), storeUser != null ? storeUser.getUserType().value : null, payment.getPayTerminal());
        }

        return result;
    }

    /**
     * Creates a new NOT_PAID order with pay type MICRO_PAY and a freshly generated order number.
     * The same merchant and store resolution rules as scanPay apply, and an already linked out
     * trade number is rejected.
     */
    public UnifiedPayResult unifiedPay(UnifiedPayCommand command) {
        MerchantUser merchantUser = null;
        if (command.getMerchantUserId() != null) {
            merchantUser = merchantUserRepository.fromId(command.getMerchantUserId());
        }
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        } else if (command.getMerchantId() != null){
            merchant = merchantRepository.fromId(command.getMerchantId());
        }

        if (merchant == null) {
            throw new BaseException("080000", "未查询到商户信息");
        }
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        } else if (command.getStoreId() != null) {
            store = storeRepository.fromId(command.getStoreId());
        }
        Agent agent = null;
        if (merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(command.getPayEntry(), PayType.MICRO_PAY,merchant.getId()).getId();
        Payment payment = new Payment(command.getTotalAmount(), new Money(), new Money(),
                new Money(), new Money(), new Money(),new Money(), command.getAttach(), command.getPayEntry(), PayType.MICRO_PAY, payChannelId, command.getPayTerminal());
        OrderPayThird orderPayThird = null;
        if (command.getOutTradeNo() != null) {
            orderPayThird = orderPayThirdRepository.fromOutTradeNo(new OutTradeNo(command.getOutTradeNo()));
        }
        // For a plain object, ObjectUtils.isEmpty is true only for null, so any existing link
        // counts as a duplicate.
        if (!ObjectUtils.isEmpty(orderPayThird)) {
            throw new ParameterException("订单已存在，请勿重复下单");
        }
        // The third goods field is always empty on this path.
        Good good = new Good(command.getBody(), command.getDetail(), "");
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L), new QrcodeId(0L),
                good.setGoodsDescription(merchant, store), payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, command.getNote() != null ? command.getNote() : "",command.getSpbillCreateIp());
        // Payer, sub appid and sub open id are set before the save, so they are stored with the
        // order's first write.
        payOrder.setPayerId(command.getPayerId());
        payOrder.setSubAppid(command.getSubAappid());
        payOrder.setSubOpenId(command.getSubOpenId());
        payOrderRepository.save(payOrder);
        // The link is written only for a non-empty out trade number, and after the save, so the
        // order it points to already exists.
        if (!StringUtils.isEmpty(command.getOutTradeNo())) {
            orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(), new OutTradeNo(command.getOutTradeNo()), new Appid(command.getAppid())));
        }

        return payOrder.unified();
    }

}
