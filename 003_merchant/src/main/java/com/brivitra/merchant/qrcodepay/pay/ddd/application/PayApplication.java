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
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.exception.OrderNotExistsException;
import com.brivitra.merchant.orderonline.domain.order.model.OrderId;
import com.brivitra.merchant.qrcode.ddd.domain.model.Qrcode;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PreOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.QrcodeNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.model.SmilePayInitialize;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliMicroPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderReturnBack;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWebSocket;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PreOrderResult;
import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxAppletPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPayResult;
import com.brivitra.commons.SignSdkUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AccountPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.LacaraPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.LakalaPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.partner.platform.model.InMerchantApplication;
import com.brivitra.partner.platform.model.InMerchantApplicationExample;
import com.brivitra.partner.platform.model.InOpenApplication;
import com.brivitra.partner.platform.model.InOpenApplicationExample;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.apache.commons.codec.digest.DigestUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ChinaumsPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ChinaumsRefreshPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ChinaumsPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.ChinaumsPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.ChinaumsRefreshConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.commons.BigDecimalUtils;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.Md5Tool;
import com.brivitra.merchant.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ProcreateCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ProcreateResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.IllegalAccessErrorException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.PayParameterException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.RefundFailedException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutRefundNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refundment;
import java.text.SimpleDateFormat;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.HttpService;
import com.brivitra.merchant.exception.OtherException;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXPay;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRef;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefStatus;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CreateOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LakalaPolyCreateOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LakalapolyCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.XingYeDirectMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.XingYeMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.AudioMessage;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.CreateOrderResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PushRedisInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.OrderLbfPolyPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.SignLklPolyMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.LakalapolyCallbackConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.XingYeDirectMicroPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.XingYeMicroPayConfirm;
import org.springframework.beans.BeanUtils;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.MyBankCreateOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.MyBankPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.OrderMybankPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.SignMyBankMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.MyBankCallbackConfirm;
import com.brivitra.commons.RandomDigital;
import com.brivitra.member.business.stored.mvc.service.dto.MbrOrderDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CjPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CjPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraRefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ReverseCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model.LakalaMerchantSign;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayCallbackConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.LacaraRefundCallbackForm;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.lakala.request.LakalaOrderRefundCallbackRequest;
import com.brivitra.polypay.lakala.request.LakalaOrderRefundRequest;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles QR-code scan payments and unified payment orders.
 */
@Service
public class PayApplication {

    /**
     * Logger named "PAY" rather than a class logger, so every message from this service, including
     * callback traces and the full push payloads, goes to that one category.
     */
    private static final Logger log = LoggerFactory.getLogger("PAY");

    /**
     * Prefix of the pay-page URL returned by the precreate methods. It is joined directly to
     * "orderId=<id>", so any "?" or "&" separator has to be part of the configured value itself;
     * with the empty default the returned url is only "orderId=<id>".
     */
    @Value("${wxPay.commitUrl:}")
    private String redirectUrl;

    @Value("${invoice.api.domain:}")
    private String invoiceHost;

    @Value("${merchant.web.domain:}")
    private String merchantDomain;

    /**
     * Topic shape that cloudAudioReport hands to cloudAudioInterface: the letters ZS followed by
     * exactly ten digits, so "ZS0123456789" matches while "ZS123" or "zs0123456789" do not. It is
     * tested before printerPattern, and no topic can match both.
     */
    private final Pattern pattern = Pattern.compile("^ZS[0-9]{10}$");
    /**
     * Topic shape that cloudAudioReport hands to the printer interface: exactly seventeen digits
     * and nothing else. A topic that matches neither pattern gets a plain text message through
     * mqttClientConfig instead.
     */
    private final Pattern printerPattern = Pattern.compile("^[0-9]{17}$");

    /**
     * Used only by updateByZimId, which attaches the order id to the record found by the command's
     * zimId during scanPay.
     */
    @Autowired
    private SmilePayInitializeRepository smilePayInitializeRepository;

    /**
     * Used only for the text message in cloudAudioReport, for device topics that match neither
     * pattern.
     */
    @Autowired
    private MqttClientConfig mqttClientConfig;
    /**
     * Resolves the PayChannelId for a pay entry, pay type and merchant. The callers read getId()
     * from the result at once, so each lookup has to find a channel for that combination.
     */
    @Autowired
    private PayChannelRepository payChannelRepository;
    /**
     * Order paths persist in two steps: save for a newly built PayOrder, so it gains its id and
     * order number, then update after the domain call has changed its state.
     */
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
     * Links a PayOrder to a third-party outTradeNo and, where given, an appid. scanPay reuses an
     * order through it, unifiedPay refuses a repeated number with it, and pushThirdOrder reads it
     * to fill out_trade_no and to pick the appid used for signing.
     */
    @Autowired
    private OrderPayThirdRepository orderPayThirdRepository;

    /**
     * Written only by the outRefundNo variant of refund, linking the refund record to the caller's
     * own refund number.
     */
    @Autowired
    private OrderRefundThirdRepository orderRefundThirdRepository;

    /**
     * Read after the outRefundNo refund to find the refund record by its number, and by
     * lacaraRefundCallback to find the refund order named in the callback form.
     */
    @Autowired
    private RefundOrderRepository refundOrderRepository;
    /**
     * Used here only for publish calls: pushRedisTask publishes on channel "push" and
     * webSocketPush on channel "java"; neither stores a key.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Supplies the customer app id, merchant id and secret that lacaraRefund and
     * lacaraRefundCallback put into their poly client requests, looked up by merchant and by the
     * order's pay channel.
     */
    @Autowired
    private LakalaMerchantSignRepository lakalaMerchantSignRepository;

    /**
     * Holds AgentOrderTransaction rows: accountPay writes a finished PAY row, while
     * lakalaPolyCreateOrder and myBankCreateOrder insert or overwrite an INITIAL PAY row for the
     * order.
     */
    @Autowired
    private OrderTransactionRepository orderTransactionRepository;

    /**
     * Stores per order the merchant callback URL, an optional redirect-back URL and a push status;
     * pushThirdOrder writes status byte 0 after a delivery answered SUCCESS and skips the order
     * from then on.
     */
    @Autowired
    private OrderReturnBackRepository orderReturnBackRepository;

    /**
     * Read only by refresh, to add freeze and thaw details when the order has a pre-authorization
     * record.
     */
    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;

    /**
     * Links an order to a web socket id; preOrder with a merchant user writes it, and
     * lakalaOrderCallback, myBankCallback and cjPayCallback read it to address webSocketPush.
     */
    @Autowired
    private OrderWebSocketRepository orderWebSocketRepository;

    /**
     * Per-order record for the mybank create flow, inserted or edited by myBankCreateOrder.
     */
    @Autowired
    private OrderMybankPayRepository orderMybankPayRepository;
    /**
     * myBankCreateOrder requires a signing record here for the order's merchant and returns its
     * merchant number to the caller.
     */
    @Autowired
    private SignMyBankMerchantRepository signMyBankMerchantRepository;

    /**
     * Per-order record for the lakalapoly create flow, inserted or edited by
     * lakalaPolyCreateOrder.
     */
    @Autowired
    private OrderLbfPolyPayRepository orderLbfPolyPayRepository;

    /**
     * Gives the merchant host that starts the pay-success URL returned by both create-order flows.
     */
    @Autowired
    private HostConfig hostConfig;

    /**
     * lakalaPolyCreateOrder requires a signing record here for the order's merchant and returns
     * its merchant number.
     */
    @Autowired
    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;

    /**
     * Called at the end of each paid branch in the callbacks to push the paid order to connected
     * client systems.
     */
    @Autowired
    private ClientPushMessageDomainService clientPushMessageDomainService;
    /**
     * Maps a QR code to device topics; cloudAudioReport loads all references for the order's QR
     * code and routes each enabled one.
     */
    @Autowired
    private AudioQrcodeRefRepository audioQrcodeRefRepository;

    /**
     * getSign looks for the app secret here first, matching rows by appid.
     */
    @Autowired
    private InMerchantApplicationMapper inMerchantApplicationMapper;
    /**
     * Fallback for getSign: when no merchant application row carries the appid, the key of the
     * first open application row with it becomes the secret.
     */
    @Autowired
    private InOpenApplicationMapper inOpenApplicationMapper;
    /**
     * Builds the URL that myBankCreateOrder returns in place of the encoded host URL when the
     * command carries a member order id.
     */
    @Autowired
    private MbrUrlComponent mbrUrlComponent;

    @Autowired
    private MemberQuery memberQuery;
    /**
     * postPay syncs a paid order to the member system; confirmAliMicroPay, confirmWxMicroPay,
     * myBankCallback and cjPayCallback call it, while the XingYe, lakalapoly and BestPay callbacks
     * do not.
     */
    @Autowired
    private MemberPayService memberPayService;

    /**
     * Supplies coupon fee, coupon count and coupon list for WXPAY orders in pushThirdOrder.
     */
    @Autowired
    private OrderWXPayRepository orderWXPayRepository;

    /**
     * Supplies merchant discount, discount and fund bill list for ALIPAY orders in pushThirdOrder.
     */
    @Autowired
    private OrderAliPayRepository orderAliPayRepository;

    /**
     * pushThirdOrder loads the application for the link's appid; a SAAS application changes how
     * coupon_count is written.
     */
    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;

    /**
     * Receives paid orders whose device topic matches pattern.
     */
    @Autowired
    private CloudAudioInterface cloudAudioInterface;
    /**
     * getIsSync reads the member-side order through this mapper by pay order number.
     */
    @Autowired
    private MbrOrder2DalMapper mbrOrder2DalMapper;
    /**
     * Receives paid orders whose device topic matches printerPattern.
     */
    @Autowired
    private CouldPrinterGPInterface couldPrinterGPInterface;

    /**
     * 扫码支付
     */
    public OrderPayResult scanPay(ScanPayCommand scanPayCommand) throws BaseException {
        // Delegates with neither appid nor outTradeNo, so no third-party link is looked up or
        // written and the order comes from the command's order number or is created fresh.
        return scanPay(null,null,scanPayCommand);
    }

    public  OrderPayResult scanPay(OutTradeNo outTradeNo,ScanPayCommand scanPayCommand) throws BaseException {
        // Delegates without an appid; a non-null outTradeNo is still looked up, and on first use
        // it is saved in an OrderPayThird whose appid is null.
        return scanPay(null,outTradeNo,scanPayCommand);
    }


    /**
     * Main scan-pay path. It resolves the parties, chooses the order (reused through the
     * outTradeNo link, found by the command's order number, or newly created), runs
     * payOrder.scanPay, persists it, and publishes a trade event when the charge finished as paid.
     */
    public OrderPayResult scanPay(Appid appid,OutTradeNo outTradeNo,ScanPayCommand scanPayCommand) throws BaseException {
        // ScanPay bundles the command's amounts and codes (auth code, auth number, face code,
        // token, open id and the rest); it is built first because its pay entry and amount also
        // feed the channel lookup and the Payment, and payOrder.scanPay consumes it at the end.
        ScanPay scanPay = new ScanPay(scanPayCommand.getPayEntry(), scanPayCommand.getAmount(),
                scanPayCommand.getDiscountableAmount(), scanPayCommand.getSearchIndex(),
                scanPayCommand.getAuthCode(),scanPayCommand.getAuthNo(),scanPayCommand.getSellerId(),scanPayCommand.getBuyerId(),scanPayCommand.getProductCode(),scanPayCommand.getAuthConfirmMode(),scanPayCommand.getTotalAmount(),scanPayCommand.getOpenId(),scanPayCommand.getFaceCode(),scanPayCommand.getFtoken());
        MerchantUser merchantUser = null;
        // The merchant user is optional; without one, merchant and store come from ids carried on
        // the command.
        if (scanPayCommand.getMerchantUserId() != null) {
            merchantUser = merchantUserRepository.fromId(scanPayCommand.getMerchantUserId());
        }
        Merchant merchant = null;
        // When the merchant user has a merchant, that merchant is used and the command's
        // merchantId is ignored; the command's id is only a fallback.
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        } else if (scanPayCommand.getMerchantId() != null){
            merchant = merchantRepository.fromId(scanPayCommand.getMerchantId());
        }

        // A missing merchant and a disabled merchant both stop the call with code 080000 before
        // any order is read or written.
        if (merchant == null) {
            throw new BaseException("080000", "未查询到商户信息");
        }
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        StoreUser storeUser = null;
        // The store follows the same precedence: the store user's store first, then the command's
        // storeId, otherwise none.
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

        // The channel depends on the entry, the command's pay type and the merchant; getId() is
        // read at once, so a merchant without a channel for that pair cannot get past this line.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(scanPay.getPayEntry(), scanPayCommand.getPayType(),merchant.getId()).getId();
        // Only the amount comes from scanPay; the other Money slots start empty. This Payment is
        // attached only to a newly created order; for a reused order its only use is the pay
        // terminal handed to pushRedisTask.
        Payment payment = new Payment(scanPay.getAmount(), new Money(), new Money(),
                new Money(), new Money(), new Money(),new Money(), scanPayCommand.getAttach(), scanPay.getPayEntry(), scanPayCommand.getPayType(), payChannelId, scanPayCommand.getPayTerminal());
        PayOrder payOrder = null;
        OrderPayThird orderPayThird = null;
        // An outTradeNo with an order number makes repeated calls land on one order: the first
        // call saves the link below, and later calls with the same number reload the order it
        // points to.
        if (outTradeNo != null && outTradeNo.getOrderNumber()!=null) {
            orderPayThird = orderPayThirdRepository.fromOutTradeNo(outTradeNo);
        }
        if (orderPayThird != null) {
            payOrder = payOrderRepository.fromId(orderPayThird.getPayOrderId());
            // A reused order that is already paid is refused with ParameterException rather than
            // BaseException, so callers that catch only BaseException see it as a different
            // failure.
            if (payOrder.isPaid()) {
                throw new ParameterException("订单已支付");
            }
        } else {
            // Without a third-party link, a caller-supplied order number can point at an earlier
            // order, for example one created by precreate.
            if (scanPayCommand.getPayOrderNumber() != null) {
                payOrder = payOrderRepository.fromOrderNumber(scanPayCommand.getPayOrderNumber());
            }
            if (payOrder != null) {
                // Only INIT or NOT_PAID orders may be charged; any other status, such as paid or
                // cancelled, asks the caller to create a new order.
                if (!Objects.equals(payOrder.getStatus(),PayOrder.Status.INIT) && !Objects.equals(payOrder.getStatus(),PayOrder.Status.NOT_PAID)){
                    throw new BaseException("080000", "订单不是可以支付状态，请尝试重新创建订单支付");
                }
                if (scanPayCommand.getMemberId() != null){
                    payOrder.setMemberId(scanPayCommand.getMemberId());
                }
            } else {
                // Missing parties become ids of value 0, and the QR code id is always 0 on this
                // path, which the callbacks read as no QR code and so skip cloudAudioReport. The
                // order number is the command's if given, otherwise a newly generated one.
                payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                        merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                        storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                        store != null ? store.getId() : new StoreId(0L), new QrcodeId(0L),
                        scanPayCommand.getGood().setGoodsDescription(merchant, store), payment, scanPayCommand.getPayOrderNumber() != null ? scanPayCommand.getPayOrderNumber() : new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, scanPayCommand.getNote() != null ? scanPayCommand.getNote() : "",scanPayCommand.getTerminalNum());
                if (scanPayCommand.getMemberId() != null){
                    payOrder.setMemberId(scanPayCommand.getMemberId());
                }
                // Saved before updateByZimId and the link below, because both need the generated
                // order id.
                payOrderRepository.save(payOrder);
            }
            // 更新订单zimId
            updateByZimId(payOrder.getId().getId(),scanPayCommand);

            // Reached only when no link existed for this outTradeNo, so the same number is never
            // linked twice through scanPay.
            if (outTradeNo != null && outTradeNo.getOrderNumber()!=null) {
                orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(), outTradeNo,appid));
            }
        }
        // The domain call performs the charge and can leave the order paid right away; the update
        // stores whatever state it left.
        payOrder.scanPay(scanPay);
        payOrderRepository.update(payOrder);
        // Display names fall back when parts are missing: store name to the merchant name, cashier
        // name to the merchant contact's name or an empty string.
        OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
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
            // Unlike the callbacks, which pass null, the scan path sends the store user's type as
            // the type byte, or null when there is no store user.
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(), payOrder.getStoreUserId().getId(),
                    payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                    payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(), storeUser != null ? storeUser.getUserType().value : null, payment.getPayTerminal());
        }

        return result;
    }

    /**
     * Creates a fresh MICRO_PAY order for an API caller and returns payOrder.unified(). Party
     * resolution mirrors scanPay, but an outTradeNo that is already linked is refused rather than
     * reused.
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

        // The pay type is fixed to MICRO_PAY here, whatever the command holds.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(command.getPayEntry(), PayType.MICRO_PAY,merchant.getId()).getId();
        Payment payment = new Payment(command.getTotalAmount(), new Money(), new Money(),
                new Money(), new Money(), new Money(),new Money(), command.getAttach(), command.getPayEntry(), PayType.MICRO_PAY, payChannelId, command.getPayTerminal());
        OrderPayThird orderPayThird = null;
        // A non-null but empty outTradeNo is still looked up, yet the save further down skips an
        // empty number, so such a call leaves no link.
        if (command.getOutTradeNo() != null) {
            orderPayThird = orderPayThirdRepository.fromOutTradeNo(new OutTradeNo(command.getOutTradeNo()));
        }
        // Any existing link for this outTradeNo refuses the call with ParameterException, before a
        // new order is built.
        if (!ObjectUtils.isEmpty(orderPayThird)) {
            throw new ParameterException("订单已存在，请勿重复下单");
        }
        // Body and detail come from the command; the third Good value starts as an empty string.
        Good good = new Good(command.getBody(), command.getDetail(), "");
        // The trailing argument here is the command's client IP, in the slot where scanPay passes
        // a terminal number.
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L), new QrcodeId(0L),
                good.setGoodsDescription(merchant, store), payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, command.getNote() != null ? command.getNote() : "",command.getSpbillCreateIp());
        // Payer id, sub appid and sub open id are set before the save so they are stored with the
        // order.
        payOrder.setPayerId(command.getPayerId());
        payOrder.setSubAppid(command.getSubAappid());
        payOrder.setSubOpenId(command.getSubOpenId());
        payOrderRepository.save(payOrder);
        // Only a non-empty outTradeNo is linked, together with the command's appid.
        if (!StringUtils.isEmpty(command.getOutTradeNo())) {
            orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(), new OutTradeNo(command.getOutTradeNo()), new Appid(command.getAppid())));
        }

        return payOrder.unified();
    }


    /**使用二维码id和预下单命令进行预下单
     *
     * @param qrcodeId : 二维码ID
     * @param preOrderCommand : 预下单命令
     * @return PreOrderResult : 预下单结果
     */
    public PreOrderResult preOrder(QrcodeId qrcodeId, PreOrderCommand preOrderCommand){

        // Everything is derived from the QR code: its store, its merchant id, its store user, and
        // the merchant user that matches that store user.
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        if (qrcode == null) {
            throw new QrcodeNotExistsException();
        }
        Store store = null;
        if (qrcode.getStoreId() != null) {
            store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
        }
        Merchant merchant = null;
        // The merchant is loaded only when the QR code's store loads and has a merchant id, and it
        // is read by the QR code's merchantId, not the store's. The channel lookup below calls
        // merchant.getId(), so the QR code has to resolve to such a store for an order to be
        // created.
        if (store != null && store.getMerchantId() != null) {
            merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
        }
        StoreUser storeUser = null;
        if (qrcode.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
        }
        MerchantUser merchantUser = null;
        if (storeUser != null && storeUser.getId() != null) {
            // Here the merchant id comes from the store user itself; the other QR-code methods
            // pass the loaded merchant's id instead.
            merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), storeUser.getMerchantId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // Pre-orders use MICRO_PAY with the entry from the command.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(preOrderCommand.getPayEntry(), PayType.MICRO_PAY, merchant.getId()).getId();

        // This Payment form takes four empty Money values and an empty attach string after the
        // amount.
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

        // The QR code id is stored on the order, so the paid callbacks later run cloudAudioReport
        // for it.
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

        // Re-runs a pre-order on an existing order: the channel is chosen again for the command's
        // entry while the stored amount is kept.
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);

        if (payOrder == null) {
            throw new OrderNotExistsException();
        }

        // 仅初始化或未支付的订单可重新预下单，否则异常
        if(!(PayOrder.Status.INIT.equals(payOrder.getStatus()) || PayOrder.Status.NOT_PAID.equals(payOrder.getStatus()))) {
            throw new BaseException("080000", "二维码已失效");
        }

        // The order's own merchant id picks the channel, so the command can change the entry but
        // not the merchant.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(preOrderCommand.getPayEntry(), PayType.MICRO_PAY, payOrder.getMerchantId()).getId();
        payOrder.getPayment().changePayment(preOrderCommand.getPayEntry(), payChannelId);

        // A redirect-back URL saved by the appid variant of precreate is copied onto the order so
        // the pre-order result can carry it.
        OrderReturnBack orderReturnBack = orderReturnBackRepository.fromPayOrderId(payOrder.getId());
        if (orderReturnBack != null && orderReturnBack.getRedirectBackUrl() != null) {
            payOrder.setRedirectUrl(orderReturnBack.getRedirectBackUrl().getUrl());
        }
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

        // Cashier-side pre-order: every party comes from the merchant user, and the order carries
        // QR code id 0, so no device announcement follows payment.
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
        // merchant.getId() needs the merchant user to resolve to a merchant.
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

        // The web socket link saved here is what lakalaOrderCallback, myBankCallback and
        // cjPayCallback read to address webSocketPush once the order is paid.
        if (preOrderCommand.getWebSocketId() != null) {
            OrderWebSocket orderWebSocket = new OrderWebSocket(payOrder.getId(), preOrderCommand.getWebSocketId().getId());
            orderWebSocketRepository.save(orderWebSocket);
        }

        return payOrder.preOrder();
    }

    /**
     * Does nothing for a blank zimId. Otherwise the SmilePayInitialize record for that zimId has
     * to exist, or scanPay fails with 080000; the order id is added to it and the record updated.
     */
    private void updateByZimId(Long orderId, ScanPayCommand scanPayCommand) {

        if (StringUtils.isNotBlank(scanPayCommand.getZimId())) {
            SmilePayInitialize smilePayInitialize = smilePayInitializeRepository.fromByZimId(scanPayCommand.getZimId());
            if (smilePayInitialize == null) {
                throw new BaseException("080000", "保存zimId错误");
            }
            // A null order id still leads to an update of the record with no id added.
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

        // Pays an existing order through the ALIPAY entry; the charged amount is the one stored on
        // the order, and the command supplies only the buyer id and web socket id.
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);

        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // Statuses are compared by code: only NOT_PAID and INIT pass, and anything else reports
        // the QR code as expired.
        if (payOrder.getStatus().getCode() != PayOrder.Status.NOT_PAID.getCode() && payOrder.getStatus().getCode() != PayOrder.Status.INIT.getCode()) {
            throw new BaseException("080000", "二维码已失效");
        }

        // WAIT orders, which precreate makes when no entry is given, accept this entry; an order
        // already bound to another entry is refused with that entry's name in the message.
        if (!(payOrder.getPayment().getPayEntry() ==  PayEntry.ALIPAY || payOrder.getPayment().getPayEntry() ==  PayEntry.WAIT)) {
            throw new BaseException("080000", "该订单只能" + payOrder.getPayment().getPayEntry().name + "支付");
        }

        // Switching the entry also switches the channel to the merchant's ALIPAY MICRO_PAY
        // channel.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.ALIPAY, PayType.MICRO_PAY, payOrder.getMerchantId()).getId();
        payOrder.getPayment().changePayment(PayEntry.ALIPAY,payChannelId);

        AliMicroPayResult aliMicroPayResult = payOrder.aliMicroPay(new AliMicroPay(payOrder.getPayment().getAmount(),
                aliMicroPayCommand.getAliUserId(),
                aliMicroPayCommand.getWebSocketId()));

        // Stores the entry and channel switch together with whatever aliMicroPay changed.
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

        // Creates and charges an order from a QR code in one call; entry, amount and note come
        // from the command.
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
            // merchant.getId() here needs the store lookup above to have produced a merchant.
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

        // Saved before aliMicroPay so the charge works on a stored order with an id and number,
        // then updated so the charge result is kept.
        payOrderRepository.save(payOrder);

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

        // Same create-then-charge sequence as the QR-code variant, with parties taken from the
        // merchant user and QR code id 0.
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

        payOrderRepository.save(payOrder);

        AliMicroPayResult aliMicroPayResult = payOrder.aliMicroPay(new AliMicroPay(aliMicroPayCommand.getAmount(),
                        aliMicroPayCommand.getAliUserId(),
                        aliMicroPayCommand.getWebSocketId()));

        payOrderRepository.update(payOrder);

        return aliMicroPayResult;
    }


    /**
     * 支付宝回调处理
     *
     * @param aliMicroPayConfirmCommand
     * @return
     */
    public String confirmAliMicroPay(AliMicroPayConfirmCommand aliMicroPayConfirmCommand) throws BaseException {
        // The reply is SUCCESS unless the order is unknown or the third-party push answers with
        // something other than SUCCESS.
        String result = "SUCCESS";
        // The out_trade_no in the notice is this service's own order number, so the order is found
        // by it.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(aliMicroPayConfirmCommand.getAliPayBack().getOut_trade_no()));
        if (payOrder == null) {
            result = "FAIL";
            return result;
        }
        // isSync lets an already paid order run the paid-side steps again when the member order
        // disagrees; see getIsSync.
        boolean isSync = this.getIsSync(payOrder);
        //支付回调或线上主动同步
        if (!payOrder.isPaid() || isSync) {
            // The order refreshes its own status instead of taking one from the notice body; the
            // steps below run only if the refreshed order is paid.
            payOrder.refresh();
            if (payOrder.isPaid()) {
                // Steps once paid: persist, Redis trade event, web socket message, device
                // announcement for QR orders, member sync, client push. pushRedisTask and
                // webSocketPush swallow their own exceptions, so a failure in either does not stop
                // the later steps.
                payOrderRepository.update(payOrder);
                pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(), payOrder.getStoreUserId().getId(),
                        payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                        payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(), null, payOrder.getPayment().getPayTerminal());
                //web端websocket消息推送
                webSocketPush(payOrder, aliMicroPayConfirmCommand.getWebsocketId());
                //语音播报,如果是云喇叭支付
                if (payOrder.getQrcodeId() != null && payOrder.getQrcodeId().getId() != 0) {
                    cloudAudioReport(payOrder);
                }
                //同步会员系统
                log.info("准备同步会员系统,订单编号：{}", JSON.toJSONString(payOrder.getPayOrderNumber().getOrderNumber()));
                // The member sync gets the merchant id, null, the order number and the pay entry's
                // numeric value.
                memberPayService.postPay(payOrder.getMerchantId().getId(), null, payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getPayEntry().value);
                log.info("已同步会员系统");
                //向三方对接系统推送支付信息
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        // 三方平台回调处理
        final String pushResult = pushThirdOrder(payOrder);
        // Any answer other than SUCCESS, compared after upper-casing, replaces the reply, so the
        // caller receives the merchant endpoint's own answer or FAIL.
        if (pushResult != null && !"SUCCESS".equals(pushResult.toUpperCase())) {
            result = pushResult;
        }
        return result;
    }


    /**
     *微信刷卡支付
     * 小票二维码刷卡支付
     * @param qrcodeId
     * @param wxMicoPayCommand
     * @return
     */
    public WxMicroPayResult wxMicroPay(QrcodeId qrcodeId, WxMicroPayCommand wxMicoPayCommand) throws BaseException {
        // Creates and charges a WX micro-pay order for a receipt QR code; unlike the ALIPAY QR
        // variant it first checks that the merchant exists and is enabled.
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        if (qrcode == null) {
            throw new QrcodeNotExistsException();
        }
        //查找门店信息
        Store store = null;
        if (qrcode.getStoreId() != null) {
            store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
        }
        //查找商户信息
        Merchant merchant = null;
        if (store != null && store.getMerchantId() != null) {
            // As in the other QR paths, the merchant is read by the QR code's merchantId, and only
            // when the store resolves.
            merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
        }
        if(merchant == null){
            throw new BaseException("080000", "未查询到商户信息");
        }
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }
        // 查找收银员信息
        StoreUser storeUser = null;
        if (qrcode.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
        }
        MerchantUser merchantUser = null;
        if (storeUser != null && storeUser.getId()!=null) {
            merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), merchant.getId());
        }
        //查找代理商信息
        Agent agent = null;
        if (merchant != null && merchant.getAgentId()!=null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        //查找支付通道信息
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(wxMicoPayCommand.getPayEntry(),PayType.MICRO_PAY, merchant.getId()).getId();

        Payment payment = new Payment(
                wxMicoPayCommand.getAmount(),
                new Money(),
                new Money(),
                new Money(),
                new Money(),
                "",
                wxMicoPayCommand.getPayEntry(),
                PayType.MICRO_PAY,
                payChannelId,
                wxMicoPayCommand.getPayTerminal()
        );
        PayOrder payOrder = new PayOrder(
                agent!=null?agent.getId():new AgentId(0L),
                merchant.getId(),
                merchantUser!=null?merchantUser.getId():new MerchantUserId(0L),
                storeUser!=null?storeUser.getId():new StoreUserId(0L),
                store!=null?store.getId():new StoreId(0L),
                qrcodeId,
                new Good().setGoodsDescription(merchant,store),
                payment,
                new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID,
                wxMicoPayCommand.getNote()
        );
        //保存订单信息
        payOrderRepository.save(payOrder);
        //发起微信支付
        WxMicroPayResult wxMicoPayResult = payOrder.wxMicroPay(new WxMicroPay(wxMicoPayCommand.getAmount(), wxMicoPayCommand.getWeiXinAccess(), wxMicoPayCommand.getSpbillCreateIp(),wxMicoPayCommand.getWebSocketId()));
        //更新订单支付信息
        payOrderRepository.update(payOrder);
        return wxMicoPayResult;
    }

    /**
     * 微信刷卡支付
     * 已有订单的支付
     *
     * @param payOrderId
     * @param wxMicoPayCommand
     * @return
     */
    public WxMicroPayResult wxMicroPay(PayOrderId payOrderId, WxMicroPayCommand wxMicoPayCommand) throws BaseException {
        // Pays an existing order: WXPAY, MSCARDPAY and WAIT entries are accepted, any other entry
        // is named in the error, and a status other than NOT_PAID or INIT falls through to the
        // expired error at the end.
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        if(payOrder.getStatus().getCode() == PayOrder.Status.NOT_PAID.getCode() || payOrder.getStatus().getCode() == PayOrder.Status.INIT.getCode()){
            if(payOrder.getPayment().getPayEntry() == PayEntry.WXPAY || payOrder.getPayment().getPayEntry() == PayEntry.MSCARDPAY || payOrder.getPayment().getPayEntry() == PayEntry.WAIT){
                //查找商户信息
                Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
                if(merchant == null){
                    throw new BaseException("080000", "未查询到商户信息");
                }
                if (merchant.isDisable()) {
                    throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
                }
                //查找支付通道信息
                PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(wxMicoPayCommand.getPayEntry(),PayType.MICRO_PAY, payOrder.getMerchantId()).getId();
                // The stored order's pay entry and channel are replaced with the command's before
                // charging. The charge uses the amount stored on the order, which is not changed
                // here.
                payOrder.getPayment().changePayment(wxMicoPayCommand.getPayEntry(),payChannelId);
                //发起微信支付
                WxMicroPayResult wxMicoPayResult = payOrder.wxMicroPay(new WxMicroPay(payOrder.getPayment().getAmount(), wxMicoPayCommand.getWeiXinAccess(), wxMicoPayCommand.getSpbillCreateIp(),wxMicoPayCommand.getWebSocketId()));
                //更新订单支付信息
                payOrderRepository.update(payOrder);
                return wxMicoPayResult;
            }else{
                throw new BaseException("080000", "该订单只能"+payOrder.getPayment().getPayEntry().name+"支付");
            }
        }
        throw new BaseException("080000", "二维码已失效");
    }

    /**
     * 微信刷卡支付
     * 主动扫描支付
     * @param merchantUserId
     * @param wxMicoPayCommand
     * @return
     */
    public WxMicroPayResult wxMicroPay(MerchantUserId merchantUserId, WxMicroPayCommand wxMicoPayCommand) throws BaseException {
        //查找收款员信息
        MerchantUser merchantUser = null;
        // Cashier scan: the merchant user gives store user, store and merchant, and the order
        // carries QR code id 0.
        if (merchantUserId != null) {
            merchantUser = merchantUserRepository.fromId(merchantUserId);
        }
        // 查找收银员信息
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId()!=null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        //查找门店信息
        Store store = null;
        if (storeUser != null && storeUser.getStoreId()!=null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        //查找商户信息
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId()!=null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        if(merchant == null){
            throw new BaseException("080000", "未查询到商户信息");
        }
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }
        //查找代理商信息
        Agent agent = null;
        if (merchant != null && merchant.getAgentId()!=null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        //查找支付通道信息
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(wxMicoPayCommand.getPayEntry(),PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(
                wxMicoPayCommand.getAmount(),
                new Money(),
                new Money(),
                new Money(),
                new Money(),
                "",
                wxMicoPayCommand.getPayEntry(),
                PayType.MICRO_PAY,
                payChannelId,
                wxMicoPayCommand.getPayTerminal()
        );
        PayOrder payOrder = new PayOrder(
                agent!=null?agent.getId():new AgentId(0L),
                merchant.getId(),
                merchantUser!=null?merchantUser.getId():new MerchantUserId(0L),
                storeUser!=null?storeUser.getId():new StoreUserId(0L),
                store!=null?store.getId():new StoreId(0L),
                new QrcodeId(0L),
                new Good().setGoodsDescription(merchant,store),
                payment,
                new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID,
                wxMicoPayCommand.getNote()
        );
        //保存订单信息
        payOrderRepository.save(payOrder);
        WxMicroPayResult wxMicoPayResult;
        // 如果是微信卡券支付并且金额为零，不需要调用微信支付
        if(!payOrder.isWXCardAndAmountIsZero()){
            //发起微信支付
            wxMicoPayResult = payOrder.wxMicroPay(new WxMicroPay(wxMicoPayCommand.getAmount(), wxMicoPayCommand.getWeiXinAccess(), wxMicoPayCommand.getSpbillCreateIp(),wxMicoPayCommand.getWebSocketId()));
        } else{
            // The result built here holds only order id, order number and the terminal code as
            // text; no channel fields are set, and successPaid() marks the order paid before the
            // update below stores it.
            wxMicoPayResult = new WxMicroPayResult();
            wxMicoPayResult.setOrderId(payOrder.getId().getId());
            wxMicoPayResult.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
            wxMicoPayResult.setTerminal(String.valueOf(payOrder.getPayment().getPayTerminal().code));
            // 支付成功
            payOrder.successPaid();
        }
        //更新订单支付信息
        payOrderRepository.update(payOrder);
        return wxMicoPayResult;
    }

    /**
     * 微信小程序支付
     *
     * @param storeId
     * @param wxAppletPayCommand
     * @return
     */
    public WxMicroPayResult wxAppletPay(StoreId storeId, WxAppletPayCommand wxAppletPayCommand) throws BaseException {
        //查找门店信息
        Store store = null;
        // A null store id and an id of 0 both mean no store, which leaves no merchant and fails
        // with 080000.
        if (storeId != null && storeId.getId()!=0) {
            store = storeRepository.fromId(storeId);
        }
        //查找商户信息
        Merchant merchant = null;
        if (store != null && store.getMerchantId()!=null) {
            merchant = merchantRepository.fromId(store.getMerchantId());
        }
        if(merchant == null){
            throw new BaseException("080000", "未查询到商户信息");
        }
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }
        //查找代理商信息
        Agent agent = null;
        if (merchant != null && merchant.getAgentId()!=null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // Entry, type and terminal are fixed to WXPAY, MICRO_PAY and MINI_APPS; the order records
        // no merchant user and no store user.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.WXPAY,PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(
                wxAppletPayCommand.getAmount(),
                new Money(),
                new Money(),
                new Money(),
                new Money(),
                "",
                PayEntry.WXPAY,
                PayType.MICRO_PAY,
                payChannelId,
                PayTerminal.MINI_APPS
        );
        PayOrder payOrder = new PayOrder(
                agent!=null?agent.getId():new AgentId(0L),
                merchant.getId(),
                new MerchantUserId(0L),
                new StoreUserId(0L),
                store!=null?store.getId():new StoreId(0L),
                new QrcodeId(0L),
                new Good().setGoodsDescription(merchant,store),
                payment,
                new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID,
                ""
        );
        //保存订单信息
        payOrderRepository.save(payOrder);
        // The return-back and third-party links are saved only with a non-empty callback URL.
        // MINI_APPS is one of the terminals pushThirdOrder serves, so these records are what lets
        // a later paid notice reach the caller's URL.
        if(wxAppletPayCommand.getCallBackUrl() != null && !wxAppletPayCommand.getCallBackUrl().getUrl().isEmpty()){
            OrderReturnBack orderReturnBack = new OrderReturnBack(payOrder.getId(),wxAppletPayCommand.getCallBackUrl());
            orderReturnBackRepository.save(orderReturnBack);
            OrderPayThird orderPayThird = new OrderPayThird(payOrder.getId(),wxAppletPayCommand.getOutTradeNo(),wxAppletPayCommand.getAppid());
            orderPayThirdRepository.save(orderPayThird);
        }
        // Only the sub open id is set on the access object; this overload gives no sub appid,
        // unlike the merchant-id overload.
        WeiXinAccess weiXinAccess = new WeiXinAccess();
        weiXinAccess.setSubOpenid(wxAppletPayCommand.getOpenId().getOpenid());
        //发起微信小程序支付
        WxMicroPayResult wxMicoPayResult = payOrder.wxMicroPay(new WxMicroPay(wxAppletPayCommand.getAmount(), weiXinAccess, wxAppletPayCommand.getSpbillCreateIp()));
        //更新订单支付信息
        payOrderRepository.update(payOrder);
        return wxMicoPayResult;
    }

    /**小程序支付*/
    public WxMicroPayResult wxAppletPay(String subAppid,MerchantId merchantId,WxAppletPayCommand wxAppletPayCommand) throws BaseException {

        // Mini-program payment keyed by merchant instead of store: the order gets store id 0 and
        // the goods description is built with a null store.
        Merchant merchant = null;
        if(merchantId != null){
            merchant = merchantRepository.fromId(merchantId);
        }
        if (merchant == null) {
            throw new BaseException("080000","未查询到商户信息");
        }

        if (merchant.isDisable()) {
            throw new BaseException("080000","商户已禁用支付功能，请联系上级服务商开通");
        }

        Agent agent = null;
        if(merchant != null && merchant.getAgentId() !=null){
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        //获取渠道id
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.WXPAY,PayType.MICRO_PAY,merchant.getId()).getId();

        //创建payment
        Payment payment = new Payment(wxAppletPayCommand.getAmount(),new Money(), new Money(), new Money(), new Money(),"",PayEntry.WXPAY, PayType.MICRO_PAY,payChannelId, PayTerminal.MINI_APPS);

        //创建payOrder
        PayOrder payOrder = new PayOrder(agent != null ? (AgentId) agent.getId() : new AgentId(0L), (MerchantId) merchant.getId(), new MerchantUserId(0L), new StoreUserId(0L), new StoreId(0L),
                new QrcodeId(0L),  new Good().setGoodsDescription(merchant,null), payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, "");
        // Saved before the links so they can take the generated order id.
        payOrderRepository.save(payOrder);

        // 创建OrderReturnBack和orderPayThird
        if (wxAppletPayCommand.getCallBackUrl() != null && !wxAppletPayCommand.getCallBackUrl().getUrl().isEmpty()) {
            OrderReturnBack orderReturnBack = new OrderReturnBack((PayOrderId)payOrder.getId(), wxAppletPayCommand.getCallBackUrl());
            orderReturnBackRepository.save(orderReturnBack);

            OrderPayThird orderPayThird = new OrderPayThird((PayOrderId) payOrder.getId(), wxAppletPayCommand.getOutTradeNo(), wxAppletPayCommand.getAppid());
            orderPayThirdRepository.save(orderPayThird);
        }

        //创建对象WeiXinAccess
        WeiXinAccess weiXinAccess = new WeiXinAccess();
        // The caller's sub appid travels with the open id in the access object, which is the
        // difference from the store-id overload.
        weiXinAccess.setSubAppid(subAppid);
        weiXinAccess.setSubOpenid(wxAppletPayCommand.getOpenId().getOpenid());

        //发起微信支付
        WxMicroPayResult wxMicroPayResult = payOrder.wxMicroPay(new WxMicroPay(wxAppletPayCommand.getAmount(), weiXinAccess, wxAppletPayCommand.getSpbillCreateIp()));
        payOrderRepository.update(payOrder);

        return wxMicroPayResult;
    }

    /**
     * Same flow as confirmAliMicroPay, except that an unknown order number throws
     * OrderNotExistsException instead of returning FAIL.
     */
    public String confirmWxMicroPay(WxMicroPayConfirmCommand wxMicroPayConfirmCommand) throws BaseException {
        String result = "SUCCESS";
        log.info("扫码支付回调start...");
        log.info("回调请求:"+wxMicroPayConfirmCommand.toString());
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(wxMicroPayConfirmCommand.getOut_trade_no()));
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        //标记是否同步数据
        boolean sync = getIsSync(payOrder);
        //订单未支付或需要同步时，刷新订单状态
        if (!payOrder.isPaid() || sync) {
            payOrder.refresh();
            if (payOrder.isPaid()) {
                payOrderRepository.update(payOrder);

                // The trade time is the pay time that refresh() left on the payment; the type byte
                // is null for notices.
                pushRedisTask(payOrder.getMerchantId().getId(),payOrder.getMerchantUserId().getId(),payOrder.getStoreUserId().getId(),payOrder.getStoreId().getId(),payOrder.getPayOrderNumber().getOrderNumber(),payOrder.getPayment().getAmount().getValue().toString(),payOrder.getPayment().getPayTime(),Constants.TradeType.PAYMENT.getCode(),null,payOrder.getPayment().getPayTerminal());

                // The web socket id comes from the notice command itself here, not from an
                // OrderWebSocket record.
                webSocketPush(payOrder,wxMicroPayConfirmCommand.getWebsocketId());

                if(payOrder.getQrcodeId()!=null && payOrder.getQrcodeId().getId() !=0){
                    cloudAudioReport(payOrder);
                }

                //同步到会员系统
                log.info("准备同步会员系统：{}",JSON.toJSONString(payOrder.getPayOrderNumber().getOrderNumber()));
                memberPayService.postPay(payOrder.getMerchantId().getId(),null,payOrder.getPayOrderNumber().getOrderNumber(),payOrder.getPayment().getPayEntry().value);
                log.info("已同步会员系统");

                //推送支付消息到商户app
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        String pushResult = pushThirdOrder(payOrder);// 把数据推送给第三方
        // The reply is replaced only by a non-null answer that is not SUCCESS in any letter case.
        if(!(pushResult == null) && !("SUCCESS".equals(pushResult.toUpperCase()))){
             result = pushResult;
        }
        return result;
    }


    /**
     * Signs a push body for the app owning appid. The body is split on & and then on =, pairs are
     * kept sorted by key in a TreeMap, and a pair without a value is dropped:
     * "code=0&attach=&trade_id=P1" keeps code=0 and trade_id=P1. A value that holds another =
     * keeps only the part before it. The secret and map go to SignSdkUtils.spliceString, and the
     * MD5 hex of that text is upper-cased. Returns null when body or appid is null.
     */
    private String getSign(String request,String appid){

        Map<String,String> map = new TreeMap<>();
        if(request !=null && appid != null){
            String[] splitRequests = request.split("&");
            for(String splitRequest : splitRequests){
                String[] split = splitRequest.split("=");
                if(split.length >=2){
                    map.put(split[0],split[1]);

                }
            }
            // The secret starts null; when neither table has the appid it reaches spliceString as
            // null.
            String appsecret =null;
            //查询商户
            InMerchantApplicationExample inMerchantApplicationExample =new InMerchantApplicationExample();
            inMerchantApplicationExample.createCriteria().andAppidEqualTo(appid);
            List<InMerchantApplication> inMerchantApplications = inMerchantApplicationMapper.selectByExample(inMerchantApplicationExample);
            // Only the first matching row counts when several share the appid.
            if(inMerchantApplications != null && inMerchantApplications.size() > 0){
                appsecret = inMerchantApplications.get(0).getAppsecret();
            }
            //如果商户为null然后去查询开发者
            if(appsecret == null){
                InOpenApplicationExample inOpenApplicationExample =new InOpenApplicationExample();
                inOpenApplicationExample.createCriteria().andAppIdEqualTo(appid);
                List<InOpenApplication> inOpenApplications = inOpenApplicationMapper.selectByExample(inOpenApplicationExample);
                if(inOpenApplications != null && inOpenApplications.size()>0){
                    appsecret = inOpenApplications.get(0).getKey();
                }
            }
            StringBuilder stringBuilder =SignSdkUtils.spliceString(map,appsecret);
            //签名
            return DigestUtils.md5Hex(stringBuilder.toString()).toUpperCase();
        }
        return null;
    }

    /**
     * 拉卡拉通道支付
     */
    public LacaraPayResult lacaraPay(LacaraPayCommand lacaraPayCommand) throws BaseException {

        // 获取商户用户信息
        MerchantUser merchantUser = merchantUserRepository.fromId(lacaraPayCommand.getMerchantUserId());

        //商户信息
        Merchant merchant = null;
        // POS order for the lakala path: created NOT_PAID with the short PayOrder form (no QR
        // code, goods or note), saved, then passed to lakalaPay; the caller gets only the order
        // number, which confirmLacaraPay later uses to apply the result.
        if(merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        //商户门店用户信息
        StoreUser storeUser = null;
        if(merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        //商户门店
        Store store = null;
        if(storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        //代理商信息
        Agent agent = null;
        if(merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        //获取渠道id
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(lacaraPayCommand.getPayEntry(),PayType.POS_PAY,merchant.getId()).getId();

        //创建payment
        Payment payment = new Payment(lacaraPayCommand.getAmount(),new Money(), new Money(), new Money(), new Money(),"",lacaraPayCommand.getPayEntry(), PayType.POS_PAY,payChannelId, lacaraPayCommand.getPayTerminal());


        //创建支付记录
        PayOrder payOrder = new PayOrder(
                agent != null ? (AgentId) agent.getId() : new AgentId(0L),
                (MerchantId) merchant.getId(),
                merchantUser != null ? (MerchantUserId) merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? (StoreUserId) storeUser.getId() : new StoreUserId(0L),
                store != null ? (StoreId) store.getId() : new StoreId(0L),
                payment,
                new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID);
        payOrderRepository.save(payOrder);
        // lakalaPay receives the amount twice, once on its own and once inside LakalaPay with the
        // entry and terminal.
        payOrder.lakalaPay(lacaraPayCommand.getAmount(),new LakalaPay(lacaraPayCommand.getAmount(),lacaraPayCommand.getPayEntry(),lacaraPayCommand.getTerminal()));

        return new LacaraPayResult(payOrder.getPayOrderNumber().getOrderNumber());
    }

    /**
     * 会员账户支付
     *
     * @param accountPayCommand 会员支付信息
     * @return OrderPayResult
     * @throws BaseException 会员支付异常
     */
    public OrderPayResult accountPay(AccountPayCommand accountPayCommand) throws BaseException {

        // 获取商户用户信息
        MerchantUser merchantUser = merchantUserRepository.fromId(accountPayCommand.getMerchantUserId());

        //商户信息
        Merchant merchant = null;
        // Member-account payment: the order is created already PAID on channel id 17, and a
        // finished PAY transaction row is written at once in the same call.
        if(merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        //商户门店用户信息
        StoreUser storeUser = null;
        if(merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        //商户门店
        Store store = null;
        if(storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        //代理商信息
        Agent agent = null;
        if(merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        //获取会员渠道
        PayChannelId payChannelId = new PayChannelId(17L);
        //创建支付账单
        Payment payment = new Payment(accountPayCommand.getAmount(), new Money(), accountPayCommand.getAmount(), accountPayCommand.getAmount(), accountPayCommand.getAmount(),  accountPayCommand.getPayEntry(), accountPayCommand.getPayType(),payChannelId, accountPayCommand.getPayTerminal());
        //创建商品信息
        Good good = new Good();
        //创建订单
        PayOrder payOrder = new PayOrder(
                agent != null ? (AgentId) agent.getId() : new AgentId(0L),
                (MerchantId) merchant.getId(),
                merchantUser != null ? (MerchantUserId) merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? (StoreUserId) storeUser.getId() : new StoreUserId(0L),
                store != null ? (StoreId) store.getId() : new StoreId(0L),
                payment, new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.PAID, good.setGoodsDescription(merchant, store), accountPayCommand.getNote());

        // Saved first so the transaction row below can take the new order id.
        payOrderRepository.save(payOrder);

        // 添加订单交易信息
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setOrderId(payOrder.getId().getId());
        orderTransaction.setPayChannelId(payOrder.getPayment().getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);
        // Type PAY with status FINISHED; the two create-order flows write the same type with
        // status INITIAL.
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        // The amount goes from the order's value through doubleValue into a BigDecimal for the
        // row.
        orderTransaction.setAmount(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransactionRepository.save(orderTransaction);

        //封装返回结果
        OrderPayResult result = new OrderPayResult();
        // The result is filled from the order and then given the same name fallbacks as scanPay.
        result.copyBean(payOrder);
        //店铺名称
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        // 交易员姓名
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        result.setMerchantName(merchant.getName());
        // Unlike scanPay, this result also carries the merchant's flag id as the merchant number.
        result.setMerchantNum(merchant.getFlagId());

        return result;
    }


    public ChinaumsPayResult chinaumsPay(ChinaumsPayCommand chinaumsPayCommand) throws BaseException {
        // A terminal with a number is required before anything is looked up; the check fails with
        // 080000 otherwise.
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
            // POS_PAY channel for the command's entry; merchant.getId() needs the merchant user to
            // resolve to a merchant.
            PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(chinaumsPayCommand.getPayEntry(), PayType.POS_PAY, merchant.getId()).getId();
            // 附加支付通道id信息
            Payment payment = new Payment(chinaumsPayCommand.getAmount(), new Money(), new Money(), new Money(), new Money(), "", chinaumsPayCommand.getPayEntry(), PayType.POS_PAY, payChannelId, chinaumsPayCommand.getPayTerminal());

            PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L),
                    merchant.getId(),
                    merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                    storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                    store != null ? store.getId() : new StoreId(0L)
                    , payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID);


            // The NOT_PAID order is saved and handed to chinaumsPay; only its number goes back,
            // and chinaumsRefreshPay later finds the order by that number.
            payOrderRepository.save(payOrder);

            // 银联支付
            payOrder.chinaumsPay(chinaumsPayCommand.getAmount(), new ChinaumsPayConfirm(chinaumsPayCommand.getAmount(), chinaumsPayCommand.getPayEntry(), chinaumsPayCommand.getTerminal()));
            ChinaumsPayResult payResultEntity = new ChinaumsPayResult(payOrder.getPayOrderNumber().getOrderNumber());

            return payResultEntity;
        }
    }

    /**
     * Applies the terminal's result fields to the order found by number, stores it, then builds
     * the display result.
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
        // Stored before the display lookups so the result shows the state chinaumsRefreshPay left.
        payOrderRepository.update(payOrder);

        Merchant merchant = null;
        // The merchant is loaded only when the order has a merchant user id object; the store-name
        // and cashier fallbacks below read that merchant.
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
        // Merchant name and flag id are added only when a merchant was loaded.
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


        // Applies the lakala confirmation fields to the order named in the command, stores it, and
        // returns the same display result that chinaumsRefreshPay builds.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(lacaraPayConfirmCommand.getPayOrderNumber());
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // The amount is passed both as its own argument and inside LakalaPay, alongside the
        // reference, terminal and trace fields.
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
        payOrderRepository.update(payOrder);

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
        // QR-code order fixed to the BESTPAY entry, saved and then charged with the command's
        // client IP and note.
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
            // merchant.getId() here needs the store lookup above to have produced a merchant.
            merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), merchant.getId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.BESTPAY, PayType.MICRO_PAY, merchant.getId()).getId();

        Payment payment = new Payment(bestPayCommand.getAmount(), new Money(), new Money(), new Money(), new Money(), "", PayEntry.BESTPAY
                , PayType.MICRO_PAY, payChannelId, bestPayCommand.getPayTerminal());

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

        payOrderRepository.save(payOrder);

        BestPayResult bestPayResult = payOrder.bestPay(new BestPay(bestPayCommand.getAmount(), bestPayCommand.getSpbillCreateIp(), bestPayCommand.getNote()));

        payOrderRepository.update(payOrder);

        return bestPayResult;
    }

    /**
     * 二维码打印后支付下单
     */
    public BestPayResult bestPayCommit(PayOrderId payOrderId) {
        // Charges an existing order after its QR code was printed: status must be NOT_PAID or
        // INIT, entry BESTPAY or WAIT, and the stored amount is used.
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        if (payOrder.getStatus().getCode() != PayOrder.Status.NOT_PAID.getCode() && payOrder.getStatus().getCode() != PayOrder.Status.INIT.getCode()) {
            throw new BaseException("080000", "二维码已失效");
        }
        // 如果支付方式既非翼支付也非待定,则抛出异常
        if (payOrder.getPayment().getPayEntry() != PayEntry.BESTPAY && payOrder.getPayment().getPayEntry() != PayEntry.WAIT) {
            throw new BaseException("080000", "该订单只能" + payOrder.getPayment().getPayEntry().name + "支付");
        }
        // Switching a WAIT order to BESTPAY also replaces its placeholder channel with the
        // merchant's BESTPAY MICRO_PAY channel.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.BESTPAY, PayType.MICRO_PAY, payOrder.getMerchantId()).getId();

        payOrder.getPayment().changePayment(PayEntry.BESTPAY, payChannelId);

        BestPayResult bestPayResult = payOrder.bestPay(new BestPay(payOrder.getPayment().getAmount(), new SpbillCreateIp("127.0.0.1"), "note"));

        payOrderRepository.update(payOrder);

        return bestPayResult;
    }


    public BestPayResult bestPayCommit(MerchantUserId merchantUserId, BestPayCommand bestPayCommand) throws BaseException {
        // Cashier variant: the entry comes from the command rather than being fixed, and the web
        // socket id is passed into BestPay.
        MerchantUser merchantUser = null;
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

        payOrderRepository.save(payOrder);

        BestPayResult bestPayResult = payOrder.bestPay(new BestPay(bestPayCommand.getAmount(), bestPayCommand.getSpbillCreateIp(), bestPayCommand.getNote(),bestPayCommand.getWebSocketId()));

        payOrderRepository.update(payOrder);

        return bestPayResult;
    }



    /**
     * 退款
     */
    public String refund(RefundCommand command) throws BaseException {

        // Password-checked refund of an existing order; returns the refund number.
        PayOrder payOrder = payOrderRepository.fromId(command.getPayOrderId());

        if(null == payOrder){
            throw new PayParameterException("订单信息有误");
        }

        // isCanRefund is the order's own gate and is checked before the merchant user or password.
        if(payOrder.isCanRefund() == false){
            throw new RefundFailedException("该订单不可退款");
        }

        MerchantUser merchantUser = merchantUserRepository.fromId(command.getMerchantUserId());

        if(merchantUser == null){
            throw new MerchantUserNotExistsException();
        }

        // The merchant user must belong to the order's merchant; the boxed ids are compared with
        // Objects.equals, so equal values match even as different objects.
        if(!Objects.equals(merchantUser.getMerchantId().getId(), payOrder.getMerchantId().getId())){
            throw new IllegalAccessErrorException();
        }

        // At least one of password and encryptPwd must be non-empty.
        if(org.springframework.util.StringUtils.isEmpty(command.getPassword()) && org.springframework.util.StringUtils.isEmpty(command.getEncryptPwd())){
            throw new BaseException("080000", "请输入退款密码");
        }

        // 明文密码或加密密码任一匹配即可退款
        if(!((!org.springframework.util.StringUtils.isEmpty(command.getPassword()) && merchantUser.getPassword().getPassword().equals(Md5Tool.getMD5Hex(command.getPassword()))) || (!org.springframework.util.StringUtils.isEmpty(command.getEncryptPwd()) && merchantUser.getPassword().getPassword().equals(command.getEncryptPwd())))){
            throw new BaseException("080000", "退款密码错误!");
        }

        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        if(merchant == null){
            throw new BaseException("080000", "未查询到商户信息");
        }
        if(merchant.isDisable()){
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        // Already refunded plus this request may not exceed the order amount. With 100.00 paid and
        // 30.00 refunded, a request of 80.00 sums to 110.00 and is refused, while 70.00 sums to
        // exactly 100.00 and passes.
        if(BigDecimalUtils.add(payOrder.getRefundment().getRefundAmount().getValue(), command.getRefundAmount().getValue()) > payOrder.getPayment().getAmount().getValue()){
            throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
        }

        // The order performs the refund and records it; its refund number is what the caller
        // receives.
        Refund refund = payOrder.refund(command.getRefundAmount(), command.getMerchantUserId());

        payOrderRepository.update(payOrder);

        //保存消息的redis任务队列
        StoreUserId storeUserId = merchantUser.getStoreUserId();
        StoreId storeId = payOrder.getStoreId();
        // Publishes a REFUND event on "push" with the requested amount and the refund time now on
        // the order; store user and store ids may be null here, unlike the payment events.
        pushRedisTask(merchantUser.getMerchantId().getId(), ((MerchantUserId) merchantUser.getId()).getId(), storeUserId == null ? null : storeUserId.getId(), storeId == null ? null : storeId.getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                command.getRefundAmount().getValue().toString(), payOrder.getRefundment().getRefundTime(), Constants.TradeType.REFUND.getCode(), null, payOrder.getPayment().getPayTerminal());

        return refund.getRefundNumber();
    }

    /**
     * 退款
     */
    public String refund(OutRefundNo outRefundNo, RefundCommand command) {

        // Refund for API callers: the same order, refundability, ownership and amount checks as
        // the password variant, but no password is read, the amount check comes before the
        // merchant checks, and the new refund is linked to outRefundNo.
        PayOrder payOrder = payOrderRepository.fromId(command.getPayOrderId());

        if(null == payOrder){
            throw new PayParameterException("订单信息有误");
        }

        if(payOrder.isCanRefund() == false){
            throw new RefundFailedException("该订单不可退款");
        }

        MerchantUser merchantUser = merchantUserRepository.fromId(command.getMerchantUserId());

        if(merchantUser == null){
            throw new MerchantUserNotExistsException();
        }

        if(!Objects.equals(merchantUser.getMerchantId().getId(), payOrder.getMerchantId().getId())){
            throw new IllegalAccessErrorException();
        }

        if(BigDecimalUtils.add(payOrder.getRefundment().getRefundAmount().getValue(), command.getRefundAmount().getValue()) > payOrder.getPayment().getAmount().getValue()){
            throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
        }

        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        if(merchant == null){
            throw new BaseException("080000", "未查询到商户信息");
        }
        if(merchant.isDisable()){
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        Refund refund = payOrder.refund(command.getRefundAmount(), (MerchantUserId) merchantUser.getId());

        payOrderRepository.update(payOrder);

        // The refund record is fetched back by its number to get its id for the link, so
        // payOrder.refund must have stored a record with that number.
        Refundment refundment = refundOrderRepository.fromRefundOrderNumber(new RefundOrderNumber(refund.getRefundNumber()));

        OrderRefundThird orderRefundThird = new OrderRefundThird((RefundOrderId) refundment.getId(), outRefundNo);
        orderRefundThirdRepository.save(orderRefundThird);

        //保存消息的redis任务队列
        StoreUserId storeUserId = merchantUser.getStoreUserId();
        StoreId storeId = payOrder.getStoreId();
        pushRedisTask(merchantUser.getMerchantId().getId(), ((MerchantUserId) merchantUser.getId()).getId(), storeUserId == null ? null : storeUserId.getId(), storeId == null ? null : storeId.getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                command.getRefundAmount().getValue().toString(), payOrder.getRefundment().getRefundTime(), Constants.TradeType.REFUND.getCode(), null, payOrder.getPayment().getPayTerminal());

        return refund.getRefundNumber();
    }

    /**
     * 刷新
     */
    public OrderPayResult refresh(RefreshCommand command) throws BaseException{

        // Refreshes an order and returns its display result.
        PayOrder payOrder = payOrderRepository.fromId(command.getPayOrderId());

        if(null == payOrder){
            throw new BaseException("080000", "订单信息有误");
        }

        // Zero-amount WX card orders are returned as stored, since wxMicroPay settles them without
        // a channel call.
        if(!payOrder.isWXCardAndAmountIsZero()){
            payOrder.refresh(command.getNewApi());
            // 更新支付订单
            payOrderRepository.update(payOrder);
        }

        Merchant merchant =null;

        if(payOrder.getMerchantUserId() !=null) {
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
        }

        StoreUser storeUser = null;

        if(payOrder.getStoreUserId() != null){

            storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
        }

        Store store = null;
        if(storeUser != null && storeUser.getStoreId() != null){

            store = storeRepository.fromId(storeUser.getStoreId());
        }

        // Pre-authorization details are added only when such a record exists for this order.
        OrderAuthorizationPay orderAuthorizationPay = null;
        if(payOrder != null && payOrder.getId() != null){
            orderAuthorizationPay = orderAuthorizationPayRepository.infoByOrderId((PayOrderId) payOrder.getId());
        }

        OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        result.setPayTime(payOrder.getPayment().getPayTime());
        // Refundable is paid-in minus refunded; 100.00 paid in with 30.00 refunded leaves 70.00.
        result.setRefundableAmount(result.getPaidInAmount().subtract(result.getRefundAmount()));

        if(orderAuthorizationPay != null){
            // Freeze and thaw times are written as yyyy-MM-dd HH:mm:ss in the JVM's default time
            // zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if(orderAuthorizationPay.getThawTime() != null){
                result.setThawTime(formatter.format(orderAuthorizationPay.getThawTime()));
            }
            if(orderAuthorizationPay.getFreezeTime() != null){
                result.setFreezeTime(formatter.format(orderAuthorizationPay.getFreezeTime()));
            }

            result.setAuthorizationNumber(orderAuthorizationPay.getAliAuthOrderNumber());
            result.setFreezeAmount(orderAuthorizationPay.getFreezeAmount());
            result.setThawAmount(orderAuthorizationPay.getThawAmount());
        }

        if(store != null){
            result.setStoreName(store.getStoreName());
        }else{
            result.setStoreName(merchant.getName());
        }

        // Here the cashier's name is used only when it is non-null; otherwise the merchant
        // contact's name or an empty string.
        if(storeUser != null && storeUser.getRealname() != null){
            result.setRealname(storeUser.getRealname());
        }else{
            result.setRealname(merchant.getContact() == null ? "" : merchant.getContact().getName());
        }

        if (merchant != null) {
            result.setMerchantName(merchant.getName());
            result.setMerchantNum(merchant.getFlagId());
        }

        return result;
    }


    /**
     * 生成待支付订单
     */
    public ProcreateResult precreate(OutTradeNo outTradeNo, ProcreateCommand command){
        // Creates an unpaid order for a hosted pay page and returns the page URL, order id, order
        // number and the value DateUtils.dateOperation gives for 60 and "minute" from the creation
        // time.
        Merchant merchant = merchantRepository.fromId(command.getMerchantId());
        MerchantUser merchantUser = merchantUserRepository.fromId(command.getMerchantUserId());
        StoreUser storeUser = null;
        if(merchantUser != null && merchantUser.getStoreUserId() != null){
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if(storeUser != null && storeUser.getStoreId() != null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Agent agent = null;
        if(merchant != null && merchant.getAgentId() != null){
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        //构建payEntry
        PayChannelId payChannelId = null;
        PayEntry payEntry = null;
        // Without an entry the order is WAIT on channel -1; aliMicroPay, wxMicroPay and
        // bestPayCommit for an existing order accept WAIT and switch it to their own entry and
        // channel.
        if(command.getPayEntry() != null){
            payChannelId = (PayChannelId) payChannelRepository.selectByPayEntryPayTypeMerchantId(command.getPayEntry(), PayType.MICRO_PAY, (MerchantId) merchant.getId()).getId();
            payEntry = command.getPayEntry();
        }else{
            payChannelId = new PayChannelId(-1L);
            payEntry = PayEntry.WAIT;
        }

        Payment payment = new Payment(command.getAmount(),
                new Money(), new Money(), new Money(),
                new Money(), command.getAttach(),
                payEntry, PayType.MICRO_PAY, payChannelId, command.getPayTerminal());
        // Missing parties become ids of value 0, and the QR code id from the command is stored as
        // given.
        PayOrder o = new PayOrder(agent != null ? (AgentId) agent.getId(): new AgentId(0L), merchant != null ? (MerchantId) merchant.getId() : new MerchantId(0L),
                merchantUser != null ? (MerchantUserId) merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? (StoreUserId) storeUser.getId() : new StoreUserId(0L),
                store != null ? (StoreId) store.getId() : new StoreId(0L), new QrcodeId(command.getQrcodeId()),
                command.getGood().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, command.getNote());

        payOrderRepository.save(o);
        
        //保存第三方订单号
        if(outTradeNo != null && outTradeNo.getOrderNumber() != null){
            OrderPayThird orderPayThird = new OrderPayThird((PayOrderId) o.getId(), outTradeNo);
            orderPayThirdRepository.save(orderPayThird);
        }

        //保存该订单支付跳转的商家系统的路径
        if(command.getCallBackUrl() != null && command.getCallBackUrl().getUrl() != null){
            OrderReturnBack orderReturnBack = new OrderReturnBack((PayOrderId) o.getId(), command.getCallBackUrl());
            orderReturnBackRepository.save(orderReturnBack);
        }

        // With redirectUrl set to "p?" and order id 42, the URL is "p?orderId=42".
        String url = this.redirectUrl + "orderId=" + ((PayOrderId) o.getId()).getId();

        return new ProcreateResult(url, ((PayOrderId) o.getId()).getId(), o.getPayOrderNumber().getOrderNumber(), DateUtils.dateOperation(60, "minute", o.getCreateTime()));
    }

    /**
     * 订单预生成
     *
     * @param procreateCommand
     */
    public ProcreateResult precreate(ProcreateCommand procreateCommand) {

        //查询信息
        Merchant merchant = merchantRepository.fromId(procreateCommand.getMerchantId());

        // Variant that takes the pay type from the command, falls back to the command's storeId
        // for the store, and writes no third-party link.
        MerchantUser merchantUser = merchantUserRepository.fromId(procreateCommand.getMerchantUserId());
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }

        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        } else if (procreateCommand.getStoreId() != null) {
            store = storeRepository.fromId(procreateCommand.getStoreId());
        }

        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        //查询支付渠道Id
        PayChannelId payChannelId = null;
        PayEntry payEntry = null;
        if (procreateCommand.getPayEntry() != null) {
            payChannelId = payChannelRepository
                    .selectByPayEntryPayTypeMerchantId(procreateCommand.getPayEntry(), procreateCommand.getPayType(), merchant.getId())
                    .getId();
            payEntry = procreateCommand.getPayEntry();
        } else {
            // Same WAIT and -1 placeholder as above, so the existing-order pay methods can later
            // choose the real entry.
            payChannelId = new PayChannelId((long) -1);
            payEntry = PayEntry.WAIT;
        }

        //构建支付对象
        Payment payment = new Payment(procreateCommand.getAmount(), new Money(), new Money(), new Money(), new Money(),
                procreateCommand.getAttach(), payEntry, procreateCommand.getPayType(), payChannelId, procreateCommand.getPayTerminal());

        //订单生成
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(Long.valueOf(0))
                , merchant != null ? merchant.getId() : new MerchantId(Long.valueOf(0))
                , merchantUser != null ? merchantUser.getId() : new MerchantUserId(Long.valueOf(0))
                , storeUser != null ? storeUser.getId() : new StoreUserId(Long.valueOf(0))
                , store != null ? store.getId() : new StoreId(Long.valueOf(0))
                , new QrcodeId(procreateCommand.getQrcodeId())
                , procreateCommand.getGood().setGoodsDescription(merchant, store)
                , payment
                , new PayOrderNumber().createOrderNumber()//生成商家订单号
                , PayOrder.Status.NOT_PAID
                , procreateCommand.getNote());

        payOrderRepository.save(payOrder);

        //存储回调商家地址信息
        if (procreateCommand.getCallBackUrl() != null && procreateCommand.getCallBackUrl().getUrl() != null) {
            // Saved without a redirect-back URL, unlike the appid variant.
            orderReturnBackRepository.save(new OrderReturnBack(payOrder.getId(), procreateCommand.getCallBackUrl()));
        }

        String url = redirectUrl + "orderId=" + payOrder.getId().getId();

        //返回预生成数据结果
        return new ProcreateResult(url, payOrder.getId().getId(),
                payOrder.getPayOrderNumber().getOrderNumber(),
                DateUtils.dateOperation(60, "minute", payOrder.getCreateTime()));
    }

    /**
     * 订单预生成
     *
     * @param procreateCommand
     */
    public ProcreateResult precreate(Appid appid, OutTradeNo outTradeNo, ProcreateCommand procreateCommand) {

        //查询信息
        Merchant merchant = merchantRepository.fromId(procreateCommand.getMerchantId());

        // API variant: MICRO_PAY is fixed, there is no store-id fallback, outTradeNo is linked
        // with the appid, and both callback and redirect-back URLs are kept.
        MerchantUser merchantUser = merchantUserRepository.fromId(procreateCommand.getMerchantUserId());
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

        //查询支付渠道
        PayChannelId payChannelId = null;
        PayEntry payEntry = null;
        if (procreateCommand.getPayEntry() != null) {
            payChannelId = payChannelRepository
                    .selectByPayEntryPayTypeMerchantId(procreateCommand.getPayEntry(), PayType.MICRO_PAY, merchant.getId())
                    .getId();
            payEntry = procreateCommand.getPayEntry();
        } else {
            payChannelId = new PayChannelId((long) -1);
            payEntry = PayEntry.WAIT;
        }

        //构建支付对象
        Payment payment = new Payment(procreateCommand.getAmount(), new Money(), new Money(), new Money(), new Money(),
                procreateCommand.getAttach(), payEntry, PayType.MICRO_PAY, payChannelId, procreateCommand.getPayTerminal());

        //订单生成
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(Long.valueOf(0))
                , merchant != null ? merchant.getId() : new MerchantId(Long.valueOf(0))
                , merchantUser != null ? merchantUser.getId() : new MerchantUserId(Long.valueOf(0))
                , storeUser != null ? storeUser.getId() : new StoreUserId(Long.valueOf(0))
                , store != null ? store.getId() : new StoreId(Long.valueOf(0))
                , new QrcodeId(procreateCommand.getQrcodeId())
                , procreateCommand.getGood().setGoodsDescription(merchant, store)
                , payment
                , new PayOrderNumber().createOrderNumber()//生成商家订单号
                , PayOrder.Status.NOT_PAID
                , procreateCommand.getNote());

        payOrderRepository.save(payOrder);

        //如果存在第三方订单，存储
        if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
            //检测第三方订单号是否重复
            OrderPayThird orderPayThird = orderPayThirdRepository.fromOutTradeNo(outTradeNo);
            // && binds tighter than ||, so this condition holds for any existing link to this
            // outTradeNo, whatever its appid.
            if (orderPayThird != null || orderPayThird != null
                    && orderPayThird.getAppid().getAppid().equals(appid.getAppid())) {
                throw new OtherException("第三方订单号重复，请重试");
            }
            // The appid stored here is what pushThirdOrder later uses to sign this order's
            // callback.
            orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(), outTradeNo, appid));

        }

        //存储回调商家地址，第三方跳转地址信息
        if (procreateCommand.getCallBackUrl() != null && procreateCommand.getCallBackUrl().getUrl() != null) {
            // The redirect-back URL stored here is what preOrder by order id copies onto the
            // order.
            orderReturnBackRepository.save(new OrderReturnBack(payOrder.getId(), procreateCommand.getCallBackUrl(),procreateCommand.getRedirectBackUrl()));
        }
        String url = redirectUrl + "orderId=" + payOrder.getId().getId();

        //返回预生成数据结果
        return new ProcreateResult(url, payOrder.getId().getId(),
                payOrder.getPayOrderNumber().getOrderNumber(),
                DateUtils.dateOperation(60, "minute", payOrder.getCreateTime()));
    }

    /**
     * Delivers the order's state to the merchant's callback URL and returns the answer. It acts
     * only for CASHIER_API, MINI_APPS and CASHIER_DESK terminals, and it returns SUCCESS without
     * sending when the order has no return-back record, when that record is already marked
     * delivered, or when there is no third-party link.
     */
    private String pushThirdOrder(PayOrder payOrder) throws BaseException {
        String result = "SUCCESS";
        //如果是openapi，第三方回调
        if (payOrder.getPayment().getPayTerminal().code == PayTerminal.CASHIER_API.code ||payOrder.getPayment().getPayTerminal().code == PayTerminal.MINI_APPS.code||payOrder.getPayment().getPayTerminal().code == PayTerminal.CASHIER_DESK.code) {
            log.info("推送openapi订单..."+JSON.toJSONString(payOrder));
            OrderReturnBack orderReturnBack = orderReturnBackRepository
                    .fromPayOrderId(payOrder.getId());
            // Orders created without a callback URL, such as wxAppletPay with an empty one, leave
            // here.
            if (orderReturnBack == null) {
                log.warn("orderReturnBack is null!!!不需要回调第三方 orderId:" + payOrder.getId().getId());
                return result;
            }
            //已推送成功，不再推送
            if (orderReturnBack.getStatus().equals((byte) 0)) {
                // Status byte 0 is written below after a SUCCESS answer, so each order is
                // delivered successfully at most once.
                log.info("推送成功后不再推送:{}", JSON.toJSONString(orderReturnBack));
                return result;
            }

            // The link provides out_trade_no and the appid; without it there is nothing to address
            // the notice to.
            OrderPayThird orderPayThird = orderPayThirdRepository.fromOrderId(payOrder.getId());
            if (orderPayThird == null) {
                return result;
            }

            // The body is a form string that starts with code=0; type and pay_type both carry the
            // entry's numeric value.
            StringBuilder sb = new StringBuilder();
            //状态
            sb.append("code=0");
            //商户订单号
            if (orderPayThird.getOutTradeNo().getOrderNumber() != null) {
                sb.append("&out_trade_no=").append(orderPayThird.getOutTradeNo().getOrderNumber());
            }
            //平台交易号
            if (payOrder.getPayOrderNumber().getOrderNumber() != null) {
                sb.append("&trade_id=").append(payOrder.getPayOrderNumber().getOrderNumber());
            }
            //附加信息
            if (StringUtils.isNotBlank(payOrder.getPayment().getAttach())) {
                sb.append("&attach=").append(payOrder.getPayment().getAttach());
            }
            //支付通道
            if (payOrder.getPayment().getPayEntry() != null) {
                sb.append("&type=").append(payOrder.getPayment().getPayEntry().value);
                sb.append("&pay_type=").append(payOrder.getPayment().getPayEntry().value);
            }
            // Status codes map to trade_state as follows: 0 gives 0, 1 gives 1 plus pay_time, 4
            // gives 2, both 3 and 6 give 3, and 2 gives 4; any other code sends no trade_state.
            String status = String.valueOf(payOrder.getStatus().getCode());
            //订单状态
            switch (status) {
                //等待付款
                case "0":
                    sb.append("&trade_state=0");
                    break;
                case "1":
                    sb.append("&trade_state=1");
                    // pay_time uses yyyy-MM-dd HH:mm:ss, so an order with status code 1 needs a
                    // pay time on its payment.
                    sb.append("&pay_time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(payOrder.getPayment().getPayTime()));
                    break;
                case "4":
                    sb.append("&trade_state=2");
                    break;
                case "6":
                    sb.append("&trade_state=3");
                    break;
                case "3":
                    sb.append("&trade_state=3");
                    break;
                case "2":
                    sb.append("&trade_state=4");
                    break;
                default:
                    break;
            }

            // The application is looked up only when the link has an appid; it decides below how
            // coupon_count is written.
            MerchantApplication application = orderPayThird.getAppid() == null ? null : merchantApplicationRepository.fromAppId(orderPayThird.getAppid().getAppid());
            //微信扩展信息
            if (PayEntry.WXPAY.equals(payOrder.getPayment().getPayEntry())) {
                //查询微信订单扩展信息
                OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(payOrder.getId());
                if (orderWXPay != null) {
                    //代金金额
                    if (orderWXPay.getCouponFee() != null) {
                        // Amounts are sent in cents as an int: a coupon fee of 1.50 becomes 150,
                        // and intValue drops anything past two decimals, so 1.505 also becomes
                        // 150.
                        sb.append("&coupon_fee=").append(orderWXPay.getCouponFee().movePointRight(2).intValue());
                    }
                    //代金券个数
                    if(application!=null && application.getType()!=null && application.getType().type==MerchantApplication.Type.SAAS.type){
                        if (orderWXPay.getCouponCount() != null) {
                            sb.append("&coupon_count=").append(orderWXPay.getCouponCount());
                        }
                    }else{
                        sb.append("&coupon_count=").append(orderWXPay.getCouponCount());
                    }
                    //代金列表
                    if(StringUtils.isNotBlank(orderWXPay.getCouponData())) {
                        try {
                            // Encoded with the "UTF8" charset name; if encoding fails, the list is
                            // left out and a warning is logged.
                            sb.append("&coupon_list=").append(URLEncoder.encode(orderWXPay.getCouponData(), "UTF8"));
                        } catch (UnsupportedEncodingException e) {
                            log.warn("URLENCODE失败，{}",orderWXPay.getCouponData());
                        }
                    }
                }

            } else
                //支付宝拓展信息
                if (PayEntry.ALIPAY.equals(payOrder.getPayment().getPayEntry())) {
                    //查询支付宝订单扩展信息
                    OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(payOrder.getId());
                    if (orderAliPay != null) {
                        //商户优惠金额
                        if (orderAliPay.getMdiscountAmount() != null) {
                            // Discounts use the same cents conversion, so 2.30 becomes 230.
                            sb.append("&mdiscount_amount=").append(orderAliPay.getMdiscountAmount().movePointRight(2).intValue());
                        }
                        //支付宝优惠金额
                        if (orderAliPay.getDiscountAmount() != null) {
                            sb.append("&discount_amount=").append(orderAliPay.getDiscountAmount().movePointRight(2).intValue());
                        }
                        //资金渠道
                        if(StringUtils.isNotBlank(orderAliPay.getFundBillList())) {
                            try {
                                // The fund bill list is URL-encoded like the coupon list and is
                                // likewise left out if encoding fails.
                                sb.append("&fund_bill_list=").append(URLEncoder.encode(orderAliPay.getFundBillList(), "UTF8"));
                            } catch (UnsupportedEncodingException e) {
                                log.warn("URLENCODE失败，{}",orderAliPay.getFundBillList());
                            }
                        }
                    }
                }
            String sign = null;
            try {
                // A signing error is logged and leaves sign null, in which case neither open_sign
                // nor open_appid is added and the body goes out unsigned.
                sign = getSign(sb.toString(), orderPayThird.getAppid() == null ? null : orderPayThird.getAppid().getAppid());
            } catch (Exception e) {
                log.info("第三方状态推送返回：生成签名出错", e);
            }
            // Both fields are appended after signing, so the signature covers only the fields
            // before them.
            if (sign != null) {
                //签名
                sb.append("&open_sign=").append(sign);
                //签名appid
                sb.append("&open_appid=").append(orderPayThird.getAppid().getAppid());
            }
            log.info("returnURL=" + orderReturnBack.getCallbackUrl().getUrl() + ";param=" + sb.toString());
            try {
                // Any exception from the POST yields FAIL, which the callers return as their own
                // reply.
                result = HttpService.sendPost(orderReturnBack.getCallbackUrl().getUrl(), sb.toString()
                );
            } catch (Exception e) {
                e.printStackTrace();
                log.info("第三方状态推送返回：推送第三方消息异常" + result);
                return "FAIL";
            }
            log.info("第三方状态推送返回：" + result);
            //更改状态为推送成功
            if (result != null && "SUCCESS".equals(result.toUpperCase())) {
                orderReturnBack.setStatus((byte) 0);
                orderReturnBackRepository.update(orderReturnBack);
                result = "SUCCESS";
            }
        }
        // Any other answer is returned unchanged, so a body reading "fail" goes back to the
        // callback as "fail".
        return result;
    }


    /**
     * websocket推送
     * @param payOrder
     * @param webSocketId
     */
    private void webSocketPush(PayOrder payOrder, String webSocketId) {
        // Builds the paid order's display result and publishes
        // {"data":{"data":result,"success":"true"},"id":webSocketId,"merchantUserId":...} on the
        // Redis channel "java"; any exception is printed and swallowed so the callback carries on.
        log.info("webSocketId推送={}", webSocketId);
        try {
            // The merchant user may be absent; store user and store then stay null and the
            // merchant-based fallbacks fill the names.
            MerchantUser merchantUser = merchantUserRepository.fromId(payOrder.getMerchantUserId());

            Merchant merchant = null;
            // The merchant is loaded from the order, whether or not the merchant user exists.
            if (payOrder.getMerchantId() != null) {
                merchant = merchantRepository.fromId(payOrder.getMerchantId());
            }

            StoreUser storeUser = null;
            if (merchantUser != null && merchantUser.getStoreUserId() != null) {
                storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
            }
            Store store = null;
            if (storeUser != null && storeUser.getStoreId() != null) {
                store = storeRepository.fromId(storeUser.getStoreId());
            }
            //封装消息
            OrderPayResult orderPayResult = new OrderPayResult();
            orderPayResult.copyBean(payOrder);
            payOrder.getPayment().getPayEntry();
            if (storeUser != null) {
                orderPayResult.setRealname(storeUser.getRealname());
            } else {
                orderPayResult.setRealname(merchant.getContact()!=null?merchant.getContact().getName():"");
            }
            if (store != null) {
                orderPayResult.setStoreName(store.getStoreName());
            } else {
                orderPayResult.setStoreName(merchant.getName());
            }
            if(merchant!=null) {
                orderPayResult.setMerchantName(merchant.getName());
                orderPayResult.setMerchantNum(merchant.getFlagId());
            }
            // The inner map carries the result with a success flag given as the string "true", not
            // a boolean.
            Map<String, Object> map = new HashMap(8);
            Map<String, Object> map2 = new HashMap(8);
            map2.put("data", orderPayResult);
            map2.put("success","true");
            map.put("data",map2);
            // fastjson leaves out null map values by default, so a null webSocketId produces a
            // message without an id key.
            map.put("id", webSocketId);
            map.put("merchantUserId", orderPayResult.getMerchantUserId());
            log.info("----map");
            String resultMsg = JSONObject.toJSONString(map);
            log.info("websocketMsg======="+resultMsg);
            redisTemplate.convertAndSend("java", resultMsg);
            log.info("websocketMsg=======成功了");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pushRedisTask(Long merchantId,
                               Long merchantUserId,
                               Long storeUserId,
                               Long storeId,
                               String orderNumber,
                               String tradeAmount,
                               Date tradeTime,
                               String tradeType,
                               Byte type,
                               PayTerminal payTerminal) {
        // Publishes one trade event as JSON on the Redis channel "push"; failures are printed and
        // swallowed, so a broken publish does not undo the payment or refund that called it.
        try {
            PushRedisInfo pushRedisInfo = new PushRedisInfo();
            pushRedisInfo.setMerchantId(merchantId);
            pushRedisInfo.setMerchantUserId(merchantUserId);
            pushRedisInfo.setStoreUserId(storeUserId);
            pushRedisInfo.setStoreId(storeId);
            pushRedisInfo.setOrderNumber(orderNumber);
            pushRedisInfo.setTradeAmount(tradeAmount);
            pushRedisInfo.setTradeTime(tradeTime);
            pushRedisInfo.setTradeType(tradeType);
            pushRedisInfo.setType(type);
            pushRedisInfo.setPayTerminal(payTerminal);
            String jsonString = JSONObject.toJSONString(pushRedisInfo);
            log.info("redis准备广播，广播的数据pushRedisInfo=" + jsonString);
            redisTemplate.convertAndSend("push", jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void cloudAudioReport(PayOrder payOrder) {
        // Announces a paid QR-code order on each enabled device bound to its QR code, routing by
        // the topic's shape. The lookup and first log run before the try, so only failures inside
        // the loop are caught, and one failure there ends the loop for the remaining devices.
        List<AudioQrcodeRef> audioQrcodeRefs = audioQrcodeRefRepository.fromQrcodeId(payOrder.getQrcodeId());
        log.info("查询：云音响准备广播支付二维码id" + payOrder.getQrcodeId().getId() + "  内容 ：" + audioQrcodeRefs);
        try {
            if (audioQrcodeRefs !=null){
                audioQrcodeRefs.forEach(audioQrcodeRef -> {
                    // References that are not ENABLE are skipped without a log entry.
                    if (audioQrcodeRef.getStatus().equals(AudioQrcodeRefStatus.ENABLE)){

                        // Route order: pattern first, then printerPattern, then the text fallback.
                        if (pattern.matcher(audioQrcodeRef.getMqSecondTopic()).matches()) {
                            //符合“云音响主题”
                            cloudAudioInterface.sendInformation(payOrder, audioQrcodeRef.getMqSecondTopic());

                        } else if (printerPattern.matcher(audioQrcodeRef.getMqSecondTopic()).matches()) {
                            //打印机
                            //符合“开放平台SN”
                            log.info("绑定参数：{}",audioQrcodeRef);
                            couldPrinterGPInterface.sendForPay(audioQrcodeRef.getMqSecondTopic(), payOrder);
                        }else{
                            // The fallback text joins the entry name, 收款, the amount value and 元;
                            // an entry named X with amount 12.5 gives "X收款12.5元".
                            String orderMessage =  payOrder.getPayment().getPayEntry().name +"收款"+payOrder.getPayment().getAmount().getValue() + "元";
                            AudioMessage audioMessage = new AudioMessage(payOrder.getPayOrderNumber().getOrderNumber(), orderMessage);
                            String message = JSON.toJSONString(audioMessage);
                            log.info("云音响准备广播支付二维码id" + payOrder.getQrcodeId().getId() + "  内容 ：" + message);
                            // Published on the device's own topic.
                            mqttClientConfig.push(audioQrcodeRef.getMqSecondTopic(), message);
                        }
                    }
                });
            }
        } catch (Exception e) {
            log.error("云音响推送失败",e);
        }

    }


    /**
     * Settles an order from a XingYe notice. An already paid order returns SUCCESS at once, and
     * this flow has no member sync and no third-party push.
     */
    public String confirmXingYeMicroPay(XingYeMicroPayConfirmCommand xingYeMicroPayConfirmCommand){
        String result = "SUCCESS";
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(xingYeMicroPayConfirmCommand.getMch_order_number()));
        if(payOrder == null){
            result = "FAIL";
            return result;
        }
        if(payOrder.isPaid()){
            // 已支付不重复处理
            return result;
        }
        XingYeMicroPayConfirm xingYeMicroPayConfirm = new XingYeMicroPayConfirm();
        // BeanUtils.copyProperties copies properties with matching names and compatible types from
        // the notice into the confirm object; fields named differently are not carried over.
        BeanUtils.copyProperties(xingYeMicroPayConfirmCommand,xingYeMicroPayConfirm);
        payOrder.confirmXingYeMicroPay(xingYeMicroPayConfirm);
        if(payOrder.isPaid()){
            payOrderRepository.update(payOrder);
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(), payOrder.getStoreUserId().getId(),
                    payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                    payOrder.getPayment().getPayTime(),Constants.TradeType.PAYMENT.getCode(),null,payOrder.getPayment().getPayTerminal());
            // The web socket id comes from the notice, not from an OrderWebSocket record; a
            // missing one becomes null.
            webSocketPush(payOrder, xingYeMicroPayConfirmCommand.getWebSocketId() != null ? xingYeMicroPayConfirmCommand.getWebSocketId().getId() : null);
            //云音响
            if ((payOrder.getQrcodeId() != null) && (payOrder.getQrcodeId().getId() != 0)) {
                this.cloudAudioReport(payOrder);
            }
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }

    /**
     * Same handling as confirmXingYeMicroPay for the direct notice, keyed by out_trade_no.
     */
    public String confirmDirectXingYeMicroPay(XingYeDirectMicroPayConfirmCommand xingYeDirectMicroPayConfirmCommand){
        String result = "SUCCESS";
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(xingYeDirectMicroPayConfirmCommand.getOut_trade_no()));
        if(payOrder == null){
            result = "FAIL";
            return result;
        }
        if(payOrder.isPaid()){
            // 已支付不重复处理
            return result;
        }
        XingYeDirectMicroPayConfirm xingYeDirectMicroPayConfirm = new XingYeDirectMicroPayConfirm();
        BeanUtils.copyProperties(xingYeDirectMicroPayConfirmCommand,xingYeDirectMicroPayConfirm);
        payOrder.confirmXingYeDirectMicroPay(xingYeDirectMicroPayConfirm);
        if(payOrder.isPaid()){
            payOrderRepository.update(payOrder);
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(), payOrder.getStoreUserId().getId(),
                    payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                    payOrder.getPayment().getPayTime(),Constants.TradeType.PAYMENT.getCode(),null,payOrder.getPayment().getPayTerminal());
            webSocketPush(payOrder, xingYeDirectMicroPayConfirmCommand.getWebSocketId() != null ? xingYeDirectMicroPayConfirmCommand.getWebSocketId().getId() : null);
            //云音响
            if ((payOrder.getQrcodeId() != null) && (payOrder.getQrcodeId().getId() != 0)) {
                this.cloudAudioReport(payOrder);
            }
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }

    /**
     * Only a notice whose isSuccess is exactly "T" is processed; anything else, including a null
     * command, returns FAIL without touching the order.
     */
    public String lakalaOrderCallback(LakalapolyCallbackCommand lakalapolyCallbackCommand){
        String result = "SUCCESS";
        if(lakalapolyCallbackCommand== null || !"T".equals(lakalapolyCallbackCommand.getIsSuccess())){
            result = "FAIL";
            return result;
        }
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(lakalapolyCallbackCommand.getOutOrderNum()));
        if(payOrder == null){
            result = "FAIL";
            return result;
        }
        // Paid orders skip straight to the third-party push, so a repeated notice can still
        // deliver an earlier undelivered merchant callback.
        if(!payOrder.isPaid()){
            LakalapolyCallbackConfirm lakalapolyCallbackConfirm = new LakalapolyCallbackConfirm();
            BeanUtils.copyProperties(lakalapolyCallbackCommand,lakalapolyCallbackConfirm);
            payOrder.confirmLakalapolyPay(lakalapolyCallbackConfirm);
            if(payOrder.isPaid()){
                payOrderRepository.update(payOrder);
                pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(), payOrder.getStoreUserId().getId(),
                        payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                        payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(), null, payOrder.getPayment().getPayTerminal());
                // The target web socket is the one saved by preOrder for a merchant user, if any;
                // without one the id is null.
                OrderWebSocket orderWebSocket = orderWebSocketRepository.fromOrderId((PayOrderId) payOrder.getId());
                webSocketPush(payOrder, orderWebSocket != null ? orderWebSocket.getWebSocketId() : null);
                //云音响
                if ((payOrder.getQrcodeId() != null) && (payOrder.getQrcodeId().getId() != 0)) {
                    this.cloudAudioReport(payOrder);
                }
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        // 推送第三方订单
        String pushResult = pushThirdOrder(payOrder);
        if(pushResult != null && ! "SUCCESS".equals(pushResult.toUpperCase())){
            result = pushResult;
        }
        return result;
    }

    /**
     * Creates or reuses an order through createOrder, upserts the INITIAL transaction row and the
     * lakalapoly record, requires a signing record, and returns the order numbers, merchant number
     * and an encoded success URL.
     */
    public CreateOrderResult lakalaPolyCreateOrder(LakalaPolyCreateOrderCommand lakalaPolyCreateOrderCommand){
        CreateOrderResult createOrderResult = new CreateOrderResult();
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        BeanUtils.copyProperties(lakalaPolyCreateOrderCommand,createOrderCommand);
        // A non-blank qrcodeId must be numeric, as Long.valueOf throws NumberFormatException
        // otherwise; a blank one becomes null.
        createOrderCommand.setQrcodeId(StringUtils.isNotBlank(lakalaPolyCreateOrderCommand.getQrcodeId()) ? Long.valueOf(lakalaPolyCreateOrderCommand.getQrcodeId()) : null);
        PayOrder payOrder = createOrder(createOrderCommand);
        AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder((PayOrderId) payOrder.getId());
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        // Reusing the existing row's id makes the update below overwrite that row, while a new row
        // gets a create time.
        if(agentOrderTransaction != null) {
            orderTransaction.setId(agentOrderTransaction.getId());
        } else {
            orderTransaction.setCreateTime(new Date());
        }
        orderTransaction.setOrderId(((PayOrderId) payOrder.getId()).getId());
        orderTransaction.setPayChannelId(payOrder.getPayment().getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        orderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        orderTransaction.setAmount(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());

        if(agentOrderTransaction != null){
            orderTransactionRepository.update(orderTransaction);
        } else {
            orderTransactionRepository.save(orderTransaction);
        }
        // 持久化 拉卡拉订单相关
        OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId((PayOrderId) payOrder.getId());
        if(orderLbfPolyPay == null){
            // The last value is null both on a new record and on an edit.
            orderLbfPolyPay = new OrderLbfPolyPay((PayOrderId) payOrder.getId(),lakalaPolyCreateOrderCommand.getOutOrderNum(),lakalaPolyCreateOrderCommand.getMerOrderNo(),lakalaPolyCreateOrderCommand.getPayChlDesc(),null);
            orderLbfPolyPayRepository.save(orderLbfPolyPay);
        } else {
            orderLbfPolyPay.editOrderLbfPolyPay(lakalaPolyCreateOrderCommand.getOutOrderNum(),lakalaPolyCreateOrderCommand.getMerOrderNo(),lakalaPolyCreateOrderCommand.getPayChlDesc(),null);
            orderLbfPolyPayRepository.update(orderLbfPolyPay);
        }
        // 获取签约信息
        MerchantId merchantId = payOrder.getMerchantId();
        SignLklPolyMerchant signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(merchantId);
        // A missing signing record fails the call with 080000.
        if(signLklPolyMerchant == null){
            throw new BaseException("080000","签约信息有误");
        }
        createOrderResult.setOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        createOrderResult.setOutOrderNum(lakalaPolyCreateOrderCommand.getOutOrderNum());
        createOrderResult.setMerchantNum(signLklPolyMerchant.getMerchantNum());
        String url = hostConfig.getMerchantHost() + "/api/wx-public/pay-success?orderId=" + ((PayOrderId) payOrder.getId()).getId();
        try {
            // The whole URL is encoded as one value, so "/api/wx-public/pay-success?orderId=42"
            // becomes "%2Fapi%2Fwx-public%2Fpay-success%3ForderId%3D42", together with the encoded
            // host before it.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        log.info("支付成功返回URL");
        createOrderResult.setSuccessUrl(url);
        return createOrderResult;
    }

    /**
     * 网商银行创建订单
     */
    public CreateOrderResult myBankCreateOrder(final MyBankCreateOrderCommand myBankCreateOrderCommand){
        // Mirrors lakalaPolyCreateOrder for the mybank record and signing data, and can return a
        // member-system URL instead of the host URL.
        CreateOrderResult createOrderResult = new CreateOrderResult();

        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        BeanUtils.copyProperties(myBankCreateOrderCommand,createOrderCommand);
        createOrderCommand.setQrcodeId(StringUtils.isNotBlank(myBankCreateOrderCommand.getQrcodeId()) ? Long.valueOf(myBankCreateOrderCommand.getQrcodeId()) : null);
        PayOrder payOrder = this.createOrder(createOrderCommand);

        AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(payOrder.getId());

        AgentOrderTransaction orderTransaction =  new AgentOrderTransaction();

        if (agentOrderTransaction != null ){
            orderTransaction.setId(agentOrderTransaction.getId());
        }else {
            orderTransaction.setCreateTime(new Date());
        }

        orderTransaction.setOrderId(payOrder.getId().getId());
        orderTransaction.setPayChannelId(payOrder.getPayment().getPayChannelId().getId());
        orderTransaction.setPayEntry((byte)payOrder.getPayment().getPayEntry().value);
        orderTransaction.setType((byte)PayTransaction.Type.PAY.getCode());
        orderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        orderTransaction.setAmount(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());

        if ( agentOrderTransaction != null ){
            orderTransactionRepository.update(orderTransaction);
        }else {
            orderTransactionRepository.save(orderTransaction);
        }

        OrderMybankPay orderMybankPay = orderMybankPayRepository.fromPayOrder(payOrder.getId());
        if (orderMybankPay == null ){
            // A new record starts with a zero amount and an empty string; an edit resets both to
            // the same values and keeps the stored outOrderNum.
            orderMybankPay = new OrderMybankPay(payOrder.getId(),
                    myBankCreateOrderCommand.getOutOrderNum(),
                    myBankCreateOrderCommand.getMerOrderNo(),
                    myBankCreateOrderCommand.getPayChlDesc(),
                    new BigDecimal(0),
                    "",
                    myBankCreateOrderCommand.getDeviceIp());
            orderMybankPayRepository.save(orderMybankPay);
        }else {
            orderMybankPay.editOrderMybankPay(myBankCreateOrderCommand.getMerOrderNo(),
                    myBankCreateOrderCommand.getPayChlDesc(),
                    new BigDecimal(0),
                    "",
                    myBankCreateOrderCommand.getDeviceIp());
            orderMybankPayRepository.update(orderMybankPay);
        }

        MerchantId merchantId = payOrder.getMerchantId();
        SignMyBankMerchant signMyBankMerchant = signMyBankMerchantRepository.fromMerchant(merchantId);

        if(signMyBankMerchant == null){
            throw new BaseException("080000","签约信息有误");
        }

        createOrderResult.setOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        createOrderResult.setOutOrderNum(myBankCreateOrderCommand.getOutOrderNum());
        createOrderResult.setMerchantNum(signMyBankMerchant.getMerchantNum());
        String url = hostConfig.getMerchantHost() + "/api/wx-public/pay-success?orderId=" + payOrder.getId().getId();
        try {
            if (url != null) {
                url = URLEncoder.encode(url, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For member orders the URL from mbrUrlComponent replaces the encoded one and is returned
        // without encoding.
        if (myBankCreateOrderCommand.getMbrOrderId() != null){
            url = mbrUrlComponent.polyMybankCTBSyncCallback(payOrder.getId().getId());
        }
        createOrderResult.setSuccessUrl(url);
        return createOrderResult;
    }


    /**
     * 系统创建订单
     */
    private PayOrder createOrder(final CreateOrderCommand createOrderCommand){
        // Shared by both create-order flows. Only subPayChannel "WECHAT" or "ALIPAY" is accepted,
        // mapped to WXPAY or ALIPAY; any other value, null included, fails before any lookup.
        PayEntry payEntry = null;
        if("WECHAT".equals(createOrderCommand.getSubPayChannel())) {
            payEntry = PayEntry.WXPAY;
        } else if("ALIPAY".equals(createOrderCommand.getSubPayChannel())) {
            payEntry = PayEntry.ALIPAY;
        }else {
            throw new BaseException("080000","暂不支付该支付方式");
        }

        // paymentChannel must be integer text; Integer.parseInt throws NumberFormatException on
        // null or non-numeric input.
        PayTerminal payTerminal = PayTerminal.getPayTerminalByCode(Integer.parseInt(createOrderCommand.getPaymentChannel()));

        QrcodeId qrcodeId = new QrcodeId(0L);
        Store store = null;
        Merchant merchant = null;
        StoreUser storeUser = null;
        MerchantUser merchantUser = null;
        Agent agent  = null;
        PayChannelId payChannelId = null;
        PayOrder payOrder = null;

        String orderNumber = createOrderCommand.getOrderNum();

        //二维码id
        String qrcodeIdStr = createOrderCommand.getQrcodeId() == null ? null : String.valueOf(createOrderCommand.getQrcodeId());
        //动态码 实质就是 openId
        String merchantOpenId = createOrderCommand.getMerchantOpenId();
        //存在订单号
        if(StringUtils.isNotBlank(orderNumber)){
            // With an order number the existing order is reused: its merchant picks the MICRO_PAY
            // channel for the new entry, the payment is switched, the member id set and the order
            // updated, while the amount stays as stored.
            payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(orderNumber));
            if (payOrder == null || payOrder.getMerchantId() == null) {
                throw new BaseException("080000","订单不存在或订单的MerchantId是null");
            }
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
            payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(payEntry, PayType.MICRO_PAY, merchant.getId()).getId();
            Payment payment = payOrder.getPayment();
            payment.changePayment(payEntry, payChannelId);
            payOrder.editPayOrder(payment);
            payOrder.setMemberId(createOrderCommand.getMemberId());
            payOrderRepository.update(payOrder);
        }else{
            // Without an order number the parties come from the QR code id, else from the merchant
            // open id; with neither, the call fails.
            if (StringUtils.isNotBlank(qrcodeIdStr)) {
                qrcodeId = new QrcodeId(Long.parseLong(qrcodeIdStr));
                // The QR code record must exist, since its fields are read straight away.
                Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
                if (qrcode.getStoreId() != null) {
                    store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
                }
                if (store != null && store.getMerchantId() != null) {
                    merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
                }
                if (qrcode.getStoreUserId() != null) {
                    storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
                }
                if (storeUser != null && storeUser.getId() != null) {
                    merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), merchant.getId());
                }
                if (merchant != null && merchant.getAgentId() != null) {
                    agent = agentRepository.fromId(merchant.getAgentId());
                }
            } else if (StringUtils.isNotBlank(merchantOpenId)) {
                merchantUser = merchantUserRepository.fromOpenid(merchantOpenId);
                if (merchantUser != null && merchantUser.getMerchantId() != null) {
                    merchant = merchantRepository.fromId(merchantUser.getMerchantId());
                }
                if (merchantUser != null && merchantUser.getStoreUserId() != null) {
                    storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
                }
                if (storeUser != null && storeUser.getStoreId() != null) {
                    store = storeRepository.fromId(storeUser.getStoreId());
                }
                if (merchant != null && merchant.getAgentId() != null) {
                    agent = agentRepository.fromId(merchant.getAgentId());
                }
            } else {
                throw new BaseException("080000","参数异常,请重新发起支付");
            }
            // The channel is looked up only when a merchant resolved; the order built below still
            // reads merchant.getId().
            if (merchant != null) {
                payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(payEntry, PayType.MICRO_PAY, merchant.getId()).getId();
            }
            // The amount text goes through BigDecimal and then double, so "12.50" becomes 12.5 for
            // the Money.
            Payment payment = new Payment(new Money(Double.valueOf(new BigDecimal(createOrderCommand.getTxnAmt()).doubleValue())), new Money(), new Money(), new Money(), new Money(), "", payEntry, PayType.MICRO_PAY, payChannelId, payTerminal);
            payOrder = new PayOrder( agent != null ? agent.getId() : new AgentId(0L)
                    , merchant.getId()
                    , merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L)
                    , storeUser != null ? storeUser.getId() : new StoreUserId(0L)
                    , store != null ? store.getId() : new StoreId(0L)
                    , qrcodeId
                    , new Good().setGoodsDescription(merchant, store)
                    , payment, new PayOrderNumber().createOrderNumber()
                    , PayOrder.Status.NOT_PAID, createOrderCommand.getNote());
            // The member id is set whether or not the command has one.
            payOrder.setMemberId(createOrderCommand.getMemberId());
            payOrderRepository.save(payOrder);
        }
        return payOrder;
    }

    /**
     * 网商银行回调通知
     */
    public String myBankCallback(final MyBankPayCallbackCommand myBankPayCallbackCommand){
        // Same gate as lakalaOrderCallback (isSuccess must be "T"), then the paid-side steps
        // including member sync, then the third-party push.
        String result = "SUCCESS";
        if(myBankPayCallbackCommand == null || !"T".equals(myBankPayCallbackCommand.getIsSuccess())){
            log.info("网商银行支付回调 myBankPayCallbackCommand is null...");
            result = "FAIL";
            return result;
        }
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(myBankPayCallbackCommand.getOutOrderNum()));
        if(payOrder == null){
            log.info("网商银行支付回调 payOrder is null...");
            result = "FAIL";
            return result;
        }
        if(!payOrder.isPaid()) {
            MyBankCallbackConfirm myBankCallbackConfirm = new MyBankCallbackConfirm();
            BeanUtils.copyProperties(myBankPayCallbackCommand, myBankCallbackConfirm);
            payOrder.confirmMyBank(myBankCallbackConfirm);
            if(payOrder.isPaid()) {

                payOrderRepository.update(payOrder);
                this.pushRedisTask(payOrder.getMerchantId().getId(),payOrder.getMerchantUserId().getId(),
                        payOrder.getStoreUserId().getId(),payOrder.getStoreId().getId(),
                        payOrder.getPayOrderNumber().getOrderNumber(),payOrder.getPayment().getAmount().getValue().toString(),payOrder.getPayment().getPayTime(),
                        Constants.TradeType.PAYMENT.getCode(),null,payOrder.getPayment().getPayTerminal());
                // Addressed through the OrderWebSocket record, as in lakalaOrderCallback.
                OrderWebSocket orderWebSocket = orderWebSocketRepository.fromOrderId(payOrder.getId());
                //给web推送消息
                this.webSocketPush(payOrder,orderWebSocket != null ? orderWebSocket.getWebSocketId() : null);
                if (!(payOrder.getQrcodeId() == null || payOrder.getQrcodeId().getId() == 0)){
                    this.cloudAudioReport(payOrder);
                }
                memberPayService.postPay(payOrder.getMerchantId().getId(), null, payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getPayEntry().value);
                log.info("已同步会员系统");
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        String pushResult = pushThirdOrder(payOrder);
        if(pushResult != null && !"SUCCESS".equals(pushResult.toUpperCase())){
            result = pushResult;
        }
        return result;
    }

    public String confirmBestPay(final BestPayConfirmCommand bestPayConfirmCommand) {
        // The default reply is "UPTRANSEQ_" followed by the notice's request sequence, for example
        // "UPTRANSEQ_ABC" for ABC; it serves as the acknowledgement in place of SUCCESS.
        String result = "UPTRANSEQ_" + bestPayConfirmCommand.getOrderreqtranseq();
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(bestPayConfirmCommand.getOrderseq()));
        if(payOrder == null) {
            result = "FAIL";
            return result;
        }

        // An order whose status code equals Dictionary.PAY_SUCCESS, or any SCAN_PAY order, gets
        // the acknowledgement at once without confirmation or merchant push.
        if (payOrder.getStatus().getCode() == Dictionary.PAY_SUCCESS.byteValue() || PayType.SCAN_PAY.equals(payOrder.getPayment().getPayType()))
        {
            return result;
        }
        if(!payOrder.isPaid()) {
            BestPayConfirm bestPayConfirm = new BestPayConfirm();
            BeanUtils.copyProperties(bestPayConfirmCommand, bestPayConfirm);
            payOrder.confirmBestPay(bestPayConfirm);
            if(payOrder.isPaid()) {
                payOrderRepository.update(payOrder);
                if(!PayType.SCAN_PAY.equals(payOrder.getPayment().getPayType())) {
                    this.pushRedisTask(payOrder.getMerchantId().getId(),payOrder.getMerchantUserId().getId(),
                            payOrder.getStoreUserId().getId(),payOrder.getStoreId().getId(),
                            payOrder.getPayOrderNumber().getOrderNumber(),payOrder.getPayment().getAmount().getValue().toString(),payOrder.getPayment().getPayTime(),
                            Constants.TradeType.PAYMENT.getCode(),null,payOrder.getPayment().getPayTerminal());
                    webSocketPush(payOrder, bestPayConfirmCommand.getWebSocketId());
                    if (!(payOrder.getQrcodeId() == null || payOrder.getQrcodeId().getId() == 0)){
                        this.cloudAudioReport(payOrder);
                    }
                    clientPushMessageDomainService.payCallBackPushMessage(payOrder);
                }
            }
        }
        String pushResult = pushThirdOrder(payOrder);
        if(pushResult != null && !"SUCCESS".equals(pushResult.toUpperCase())){
            result = pushResult;
        }
        return result;
    }


    /**
     * Returns FAIL for a null number or an unknown order and SUCCESS otherwise; the refund is
     * confirmed only when the status code differs from Dictionary.PAY_REFUND.
     */
    public String confirmBestPayRefund(final String payOrderNumber, final String refundOrderNumber) {
        String result = "SUCCESS";
        if(payOrderNumber == null) {
            result = "FAIL";
            return result;
        }
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(payOrderNumber));
        if(payOrder == null) {
            result = "FAIL";
            return result;
        }
        if (payOrder.getStatus().getCode() == Dictionary.PAY_REFUND.byteValue()) {
            return result;
        }
        payOrder.confirmBestPayRefund(refundOrderNumber);
        return result;
    }

    /**
     * 翼支付三方回调 更新订单
     * @param bestPayCallbackCommand
     * @return
     */
    public String bestpayThreeCallback(BestPayCallbackCommand bestPayCallbackCommand){
        // A null command returns FAIL, but an unknown order throws BaseException rather than
        // returning FAIL.
        String result = "SUCCESS";
        if(bestPayCallbackCommand == null) {
            result = "FAIL";
            return result;
        }
        PayOrder payOrder = payOrderRepository.fromOrderNumber(
                new PayOrderNumber(bestPayCallbackCommand.getOutTradeNo()));
        if(payOrder == null){
            result = "FAIL";
            throw new BaseException("080000", "订单信息有误");
        }
        if (!payOrder.isPaid()) {  //订单未付款
            BestPayCallbackConfirm bestPayCallbackConfirm = new BestPayCallbackConfirm();
            BeanUtils.copyProperties(bestPayCallbackCommand, bestPayCallbackConfirm);
            payOrder.bestpayThreeCallback(bestPayCallbackConfirm);
            if(payOrder.isPaid()) {
                payOrderRepository.update(payOrder);

                pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),payOrder.getStoreUserId().getId(),
                        payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                        payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(), null, payOrder.getPayment().getPayTerminal());

                // 支付成功WebSocket推送
                webSocketPush(payOrder, bestPayCallbackCommand.getWebSocketId());
                if(payOrder.getQrcodeId() != null && payOrder.getQrcodeId().getId() != 0) {
                    cloudAudioReport(payOrder);       //云播报推送
                }
                // 支付成功通知客户系统
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        String pushResult = pushThirdOrder(payOrder);
        if(pushResult != null && !"SUCCESS".equals(pushResult.toUpperCase())) {
            result = pushResult;
        }
        return result;
    }



    /**
     * 拉卡拉发起退款操作
     * @param lacaraRefundCommand
     * @return
     */
    public ConcurrentHashMap lacaraRefund(LacaraRefundCommand lacaraRefundCommand) {
        // Starts a lakala refund and reports it in a map with success, msg, orderNumber and
        // refundOrderNumber. success is true only when the order is paid, lakalaRefund ran without
        // error and the poly client answered isSuccess "T"; a null answer leaves it false with an
        // empty msg.
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        boolean success = Boolean.FALSE;
        boolean polyPaySuccess = Boolean.FALSE;
        String msg = "";
        //生成退款单号
        String refundOrderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandomDigital.randomOnlyNumber(10);

        // The refund number is a yyyyMMddHHmmss timestamp followed by
        // RandomDigital.randomOnlyNumber(10); it is built before any check, so the returned map
        // carries it even when no refund started.
        MerchantUser merchantUser = merchantUserRepository.fromId(lacaraRefundCommand.getMerchantUserId());
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId()!=null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId()!=null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }

        Store store = null;
        if (storeUser != null && storeUser.getStoreId()!=null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        //首先校验支付单号信息
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(lacaraRefundCommand.getOrderNumber()));
        // The password check runs before the order checks, compares the MD5 hex of the given
        // password with the stored one, and throws on a mismatch.
        if(!merchantUser.getPassword().getPassword().equals(Md5Tool.getMD5Hex(lacaraRefundCommand.getPassword()))){
            msg = "退款密码错误";
            throw new OtherException("退款密码错误!");
        }
        // Unknown or unpaid orders are reported through msg and a false success flag, not by
        // exception.
        if(payOrder == null) {
            //定单不存在
            msg = "订单不存在";
        } else if(!payOrder.isPaid()) {
            msg = "订单不支持退款";
        } else {
            success = Boolean.TRUE;
            try {
                // A failure here is rethrown as OtherException, so the poly request below is sent
                // only after the local refund step succeeded.
                payOrder.lakalaRefund(lacaraRefundCommand.getRefundAmount(), refundOrderNumber, lacaraRefundCommand.getTerminal());
            } catch (Exception e) {
                success = Boolean.FALSE;
                msg = "拉卡拉发起退款操作DB异常";
                e.printStackTrace();
                throw new OtherException("拉卡拉发起退款操作DB异常!");
            }
            if (success) {
                // Signing data for the merchant and the order's channel supplies the app id,
                // merchant id and the secret given to PolyModelClient.
                LakalaMerchantSign lakalaMerchantSign = lakalaMerchantSignRepository.fromMerchantId(
                        (MerchantId) merchant.getId(), payOrder.getPayment().getPayChannelId());

                LakalaOrderRefundRequest lakalaOrderRefundRequest = new LakalaOrderRefundRequest();
                lakalaOrderRefundRequest.setAppId(lakalaMerchantSign.getCustomerAppId());
                lakalaOrderRefundRequest.setMchId(lakalaMerchantSign.getMchId());
                lakalaOrderRefundRequest.setOrderNumber(lacaraRefundCommand.getOrderNumber());
                lakalaOrderRefundRequest.setRefundOrderNumber(refundOrderNumber);
                // BigDecimal.valueOf uses the double's shortest text form, so an amount of 12.3 is
                // sent as 12.3.
                lakalaOrderRefundRequest.setRefundAmount(BigDecimal.valueOf(lacaraRefundCommand.getRefundAmount().getValue().doubleValue()));
                //用户秘钥
                PolyClient polyClient = new PolyModelClient(lakalaMerchantSign.getCustomerSecret());
                GenerateResponse generateResponse = polyClient.execute(lakalaOrderRefundRequest);
                if (generateResponse != null) {
                    if (Objects.equals(generateResponse.getIsSuccess(), "T")) {
                        polyPaySuccess = Boolean.TRUE;
                    } else {
                        polyPaySuccess = Boolean.FALSE;//错误消息
                        msg = generateResponse.getErrorMsg();
                    }
                }
            }
        }
        concurrentHashMap.put("success", success && polyPaySuccess);
        concurrentHashMap.put("msg", msg);
        // Falls back to the command's number when no order was found.
        concurrentHashMap.put("orderNumber", payOrder != null
                ? payOrder.getPayOrderNumber().getOrderNumber() : lacaraRefundCommand.getOrderNumber());
        concurrentHashMap.put("refundOrderNumber", refundOrderNumber);//退款单号
        return concurrentHashMap;
    }

    /**
     * 拉卡拉退款回调
     * @param merchantUserId
     * @param lacaraRefundCallbackForm
     * @return
     */
    public ConcurrentHashMap lacaraRefundCallback(MerchantUserId merchantUserId,LacaraRefundCallbackForm lacaraRefundCallbackForm) {
        // Applies a lakala refund result locally and forwards it to the poly platform. Both flags
        // start true, so an unknown order or refund order returns success true with only msg set.
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        boolean success = Boolean.TRUE;
        boolean polyPaySuccess = Boolean.TRUE;
        String msg = "";
        MerchantUser merchantUser = merchantUserRepository.fromId(merchantUserId);
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId()!=null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        //收单订单信息查询获取
        PayOrder payOrder = payOrderRepository.fromOrderNumber(
                new PayOrderNumber(lacaraRefundCallbackForm.getOrderNumber()));

        if(payOrder == null) {
            //定单不存在
            msg = "订单不存在";
        } else {
            //退款订单信息查询获取
            OrderRefund orderRefund = refundOrderRepository.selectByRefundOrderNumber(new RefundOrderNumber(lacaraRefundCallbackForm.getRefundOrderNumber()));
            if(orderRefund == null) {
                //退款定单不存在
                msg = "退款订单不存在";
            } else {
                try {
                    // A blank reason means the refund succeeded; any reason text marks it failed.
                    if(StringUtils.isBlank(lacaraRefundCallbackForm.getReason())) {
                        //退款成功
                        payOrder.lakalaRefundCallBack(payOrder, orderRefund, lacaraRefundCallbackForm, true);
                    } else {
                        //退款失败
                        payOrder.lakalaRefundCallBack(payOrder, orderRefund, lacaraRefundCallbackForm, false);
                    }
                } catch (Exception e) {
                    // The finally block still runs before this exception leaves the method, so the
                    // platform is notified even when the local update failed; the map is then not
                    // returned.
                    success = Boolean.FALSE;
                    msg = "拉卡拉退款回调操作DB异常";
                    e.printStackTrace();
                    throw new OtherException(payOrder.getPayOrderNumber().getOrderNumber() + ":拉卡拉退款回调操作DB异常!");
                } finally {
                    //通知进件平台
                    LakalaMerchantSign lakalaMerchantSign = lakalaMerchantSignRepository.fromMerchantId(
                            (MerchantId) merchant.getId(), payOrder.getPayment().getPayChannelId());

                    // The whole callback form is copied onto the request by matching property
                    // names, then app id and merchant id from the signing data are set.
                    LakalaOrderRefundCallbackRequest lakalaOrderRefundCallbackRequest = new LakalaOrderRefundCallbackRequest();
                    BeanUtils.copyProperties(lacaraRefundCallbackForm, lakalaOrderRefundCallbackRequest);
                    lakalaOrderRefundCallbackRequest.setAppId(lakalaMerchantSign.getCustomerAppId());
                    lakalaOrderRefundCallbackRequest.setMchId(lakalaMerchantSign.getMchId());
                    //用户秘钥
                    PolyClient polyClient = new PolyModelClient(lakalaMerchantSign.getCustomerSecret());
                    GenerateResponse generateResponse = polyClient.execute(lakalaOrderRefundCallbackRequest);
                    if (generateResponse != null) {
                        if (Objects.equals(generateResponse.getIsSuccess(), "T")) {
                            polyPaySuccess = Boolean.TRUE;
                        } else {
                            polyPaySuccess = Boolean.FALSE;//错误消息
                            msg = generateResponse.getErrorMsg();
                        }
                    }
                }
            }
        }

        concurrentHashMap.put("success", success && polyPaySuccess);
        concurrentHashMap.put("msg", msg);
        return concurrentHashMap;
    }


    /**
     * 撤销订单
     * @param reverseCommand
     * @return
     * @throws BaseException
     */
    public String reverse(ReverseCommand reverseCommand) throws BaseException {
        // A missing order returns the text "FILED"; an order already CANCELLED throws with code
        // "08000"; otherwise the order reverses itself and is stored.
        String result = "SUCCESS";
        PayOrder payOrder = payOrderRepository.fromId(reverseCommand.getPayOrderId());
        if(payOrder == null) {
            result = "FILED";
            return result;
        }
        if(PayOrder.Status.CANCELLED.equals(payOrder.getStatus())){
            throw new BaseException("08000", "订单已是撤销状态,请勿频繁撤单");
        }
        payOrder.reverse();
        payOrderRepository.update(payOrder);
        return result;
    }

    /**
     * CJ支付回调
     * @param cjPayCallbackCommand
     * @return
     */
    public String cjPayCallback(CjPayCallbackCommand cjPayCallbackCommand){
        // Settles a CJ notice for orders still waiting, or for paid ones whose member order
        // disagrees (see getIsSync).
        PayOrder payOrder = payOrderRepository.fromOrderNumber(
                new PayOrderNumber(cjPayCallbackCommand.getOutOrderNumber()));
        String result = "SUCCESS";
        if(payOrder == null){
            result = "FAIL";
            return result;
        }
        //是否同步会员系统
        boolean isSync = getIsSync(payOrder);
        // isWaitPaid is the gate here, where the other callbacks test !isPaid.
        if (payOrder.isWaitPaid()||isSync) {  //订单未付款
            CjPayConfirmCommand cjPayConfirmCommand = new CjPayConfirmCommand();
            BeanUtils.copyProperties(cjPayCallbackCommand, cjPayConfirmCommand);
            payOrder.confirmCjPay(cjPayConfirmCommand);
            if(payOrder.isPaid()) {
                payOrderRepository.update(payOrder);
                pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),payOrder.getStoreUserId().getId(),
                        payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                        payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(), null, payOrder.getPayment().getPayTerminal());

                // The web socket push happens only when an OrderWebSocket record exists for the
                // order.
                OrderWebSocket orderWebSocket = orderWebSocketRepository.fromOrderId((PayOrderId) payOrder.getId());
                // 支付成功WebSocket推送
                if (null != orderWebSocket){
                    webSocketPush(payOrder, orderWebSocket.getWebSocketId());
                }
                if(payOrder.getQrcodeId() != null && payOrder.getQrcodeId().getId() != 0) {
                    cloudAudioReport(payOrder);       //云播报推送
                }
                log.info("准备同步会员系统：{}", JSON.toJSONString(payOrder.getPayOrderNumber().getOrderNumber()));
                memberPayService.postPay(payOrder.getMerchantId().getId(),null,
                        payOrder.getPayOrderNumber().getOrderNumber(),payOrder.getPayment().getPayEntry().value);
                log.info("已同步会员系统");

                // 支付成功通知客户系统
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        String pushResult = pushThirdOrder(payOrder);
        // equalsIgnoreCase gives the same case-insensitive test the other callbacks make with
        // toUpperCase.
        if(pushResult != null && !"SUCCESS".equalsIgnoreCase(pushResult)) {
            result = pushResult;
        }
        return result;
    }

    /**
     * True only when a member order exists for the pay order number with status 0, 4 or 6 while
     * this order's status code equals PAID; the callers then run the paid-side steps again. A
     * lookup failure is printed and counts as no sync.
     */
    private boolean getIsSync(PayOrder payOrder) {
        boolean isSync = false;
        try {
            MbrOrderDTO order = mbrOrder2DalMapper.getByOrderPayNumber(payOrder.getPayOrderNumber().getOrderNumber());
            //会员订单状态与主订单状态不一致时需要同步
            if (null != order &&
                    (order.getStatus().intValue() == 0 || order.getStatus().intValue() == 4 || order.getStatus().intValue() == 6)&&
                    payOrder.getStatus().getCode() == PayOrder.Status.PAID.getCode()){
                log.info("会员订单与主订单不一致：{},{}", order.getStatus(),payOrder.getStatus().getName() );
                isSync =  true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSync;
    }

    public static void main(String[] args) {
        Integer a = 6;
        int b = 1;
        System.out.println(a == b);
    }
}
