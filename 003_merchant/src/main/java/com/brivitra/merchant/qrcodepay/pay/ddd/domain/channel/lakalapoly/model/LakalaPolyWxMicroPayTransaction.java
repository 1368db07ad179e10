/*
 * Creates a WeChat JSAPI payment for an existing pay order through the Lakala aggregate channel,
 * then stores the values the payer's page needs to open the payment. execute loads the order and
 * checks the merchant's signing record and disable flag. It sends one CommonPayOrderRequest
 * through a PolyModelClient keyed by the configured customer key. On success it copies the
 * returned JSAPI parameters into inherited fields, saves or updates the channel order record,
 * links the WebSocket id, and sets the order's exception entry to awaiting password. Failed checks
 * or a failed response mark the order failed and rethrow.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.config.LakalaPolyConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.OrderLbfPolyPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.SignLklPolyMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWebSocket;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWebSocketRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractWxMicroPayTransaction;
import com.brivitra.polypay.lakalapolypay.request.CommonPayOrderRequest;
import com.brivitra.polypay.lakalapolypay.response.CommonPayOrderResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 拉卡拉聚合 微信收款
 */
public class LakalaPolyWxMicroPayTransaction extends AbstractWxMicroPayTransaction {
    /**
     * 支付日志
     */
    private final static Logger log = LoggerFactory.getLogger("pay");

    /**
     * All five repository fields start null and are filled from SpringDomainRegistry only inside
     * execute, so their getters return null until execute has run at least once.
     */
    private PayOrderRepository payOrderRepository; //订单

    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;  //拉卡拉聚合签约资料

    private OrderLbfPolyPayRepository orderLbfPolyPayRepository;    //订单拉卡拉聚合

    private OrderWebSocketRepository orderWebSocketRepository;  //订单websocket

    private OrderExceptionRepository orderExceptionRepository;  //支付异常订单

    private LakalaPolyConfig lakalaPolyConfig;

    //服务商Id
    private long isvId;

    //子商户Id
    private String subMchId = null;

    /**
     * Holds a JSON map of self-defined keys; once set, later execute calls on the same instance
     * keep the first value.
     */
    private String attach = null;

    /**
     * Only the config is stored here; every repository lookup is deferred to execute.
     */
    public LakalaPolyWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, CallBackUrl callbackUrl, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess,
                                           WebSocketId webSocketId, LakalaPolyConfig lakalaPolyConfig) {
        super(payOrderId, payChannelId, payEntry, amount, callbackUrl, spbillCreateIp, weiXinAccess, webSocketId);
        this.lakalaPolyConfig = lakalaPolyConfig;
    }

    @Override
    public void execute() {
        // The exception and order repositories are fetched before any check because both catch
        // blocks below need payOrderRepository to mark the order failed.
        orderExceptionRepository = SpringDomainRegistry.getBean("orderExceptionRepository");
        payOrderRepository = SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
        signLklPolyMerchantRepository = SpringDomainRegistry.getBean("signLklPolyMerchantRepository");
        orderLbfPolyPayRepository = SpringDomainRegistry.getBean("orderLbfPolyPayRepository");
        orderWebSocketRepository = SpringDomainRegistry.getBean("orderWebSocketRepository");
        MerchantRepository merchantRepository = SpringDomainRegistry.getBean("merchantRepository");
        SignLklPolyMerchant signLklPolyMerchant = null;
        Merchant merchant = null;
        // Both checks share one catch, so a missing signing record and a disabled merchant are
        // handled the same way: log, mark the order failed, persist it, rethrow the same
        // BaseException.
        try {
            //查询签约信息
            signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(payOrder.getMerchantId());
            if (signLklPolyMerchant == null) {
                throw new BaseException("080000", "签约信息有误");
            }
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
            if (merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }
        }catch (BaseException e) {
            log.error("出错", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        // Set on every execute, so getIsvId returns 0 before the first call and -1 after.
        isvId = -1;
        Map<String, String> map = new HashMap<>();
        map.put("haipay.com.self.payType", "QR_mian_pay");
        // The id key is added only for a non-null, non-empty WebSocket id; with a null or empty id
        // the map holds just the payType entry.
        if(webSocketId != null && webSocketId.getId() != null && !"".equals(webSocketId.getId())) {
            map.put("haipay.com.self.id", webSocketId.getId());
        }
        if(attach == null) {
            attach = JSON.toJSONString(map);
        }

        //发起公众号支付
        PolyClient polyClient = new PolyModelClient(lakalaPolyConfig.getCustomerKey());
        // Request fields come from three places: config (appId), the merchant signing record
        // (merchant number), and the loaded order (order number, amount, description), plus the
        // callback URL and openid from the constructor arguments.
        CommonPayOrderRequest commonPayOrderRequest = new CommonPayOrderRequest();
        //appId
        commonPayOrderRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
        //随机字符串
        commonPayOrderRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        //商户号
        commonPayOrderRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());
        //商户订单号
        commonPayOrderRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        //交易金额
        commonPayOrderRequest.setTxnAmt(String.valueOf(payOrder.getPayment().getAmount().getValue()));
        //支付渠道
        commonPayOrderRequest.setPayChannel("LAKALA_TOG");
        //子渠道编码：WECHAT 微信
        commonPayOrderRequest.setSubPayChannel("WECHAT");
        //交易类型
        commonPayOrderRequest.setPayType("C2B");
        //订单描述
        commonPayOrderRequest.setOrderDesc(payOrder.getGood().getBody());
        //异步通知地址
        commonPayOrderRequest.setCallbackUrl(callbackUrl.getUrl());
        //openId
        commonPayOrderRequest.setOpenId(weiXinAccess.getOpenid());
        //交易类型：JSAPI 公众号支付
        commonPayOrderRequest.setTradeType("JSAPI");
        // The full request is serialized into the pay log before sending.
        log.info("拉卡拉聚合微信发起公众号支付" + JSON.toJSONString(commonPayOrderRequest) + "...");
        // This call sits outside both try blocks. Only the two BaseExceptions thrown in the next
        // block lead to failedPaid. Anything thrown here propagates without changing the order.
        CommonPayOrderResponse commonPayOrderResponse = polyClient.execute(commonPayOrderRequest);
        log.info("拉卡拉聚合微信公众号支付返回" + JSON.toJSONString(commonPayOrderResponse) + "...");
        try {
            if (commonPayOrderResponse == null) {
                log.info("aliFundAuthTradePayResponse is null ...");
                throw new BaseException("080000", "系统异常，请稍后再试");
            }
            // Success is the exact string T. Any other value, including null, raises a
            // BaseException carrying the channel's error message.
            if (!"T".equals(commonPayOrderResponse.getIsSuccess())) {
                log.info("拉卡拉聚合微信公众号支付错误:" + commonPayOrderResponse.getErrorMsg());
                throw new BaseException("080000", commonPayOrderResponse.getErrorMsg());
            }
        }catch (BaseException e) {
            log.error("出错", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }
        //微信appId
        this.appid = commonPayOrderResponse.getAppId();
        //随机字符串
        this.nonce_str = commonPayOrderResponse.getNonceStr();
        //预支付会话标识
        this.prepay_id = commonPayOrderResponse.getPackages();
        //时间戳
        this.timestampString = commonPayOrderResponse.getTimestamp();
        //支付签名
        this.sign = commonPayOrderResponse.getPaySign();
        //签名类型
        this.signType = commonPayOrderResponse.getSignType();

        // Saves or updates the record keyed by pay order id, so a repeated execute for the same
        // order refreshes the channel order number, merchant order number, channel description and
        // marketing info rather than adding a second row.
        OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId(getPayOrderId());
        if(orderLbfPolyPay == null) {
            orderLbfPolyPay = new OrderLbfPolyPay(getPayOrderId(), commonPayOrderResponse.getOrderNum(), commonPayOrderResponse.getMerOrderNo(),
                    commonPayOrderResponse.getPayChlDesc(), commonPayOrderResponse.getMrkInfo());
            orderLbfPolyPayRepository.save(orderLbfPolyPay);
        } else {
            orderLbfPolyPay.editOrderLbfPolyPay(commonPayOrderResponse.getOrderNum(), commonPayOrderResponse.getMerOrderNo(), commonPayOrderResponse.getPayChlDesc(),
                    commonPayOrderResponse.getMrkInfo());
            orderLbfPolyPayRepository.update(orderLbfPolyPay);
        }

        // Unlike the attach map, this only checks webSocketId for null, so an empty id is still
        // saved. A new OrderWebSocket is saved on every execute, with no lookup for an existing
        // one.
        if (webSocketId != null) {
            OrderWebSocket orderWebSocket = new OrderWebSocket(payOrder.getId(), webSocketId.getId());
            orderWebSocketRepository.save(orderWebSocket);
        }

        // Also an upsert by order id. A new entry gets the "待输密码" (awaiting password) note; an
        // existing one is set back to EXCEPTION status with that note, which marks the order as
        // pending until a later result changes it.
        OrderException orderException = orderExceptionRepository.fromOrderId(payOrder.getId());
        if (orderException == null) {
            orderException = new OrderException(payOrder.getId(), "待输密码");
            orderExceptionRepository.save(orderException);
        } else {
            orderException.editOrderException(OrderException.Status.EXCEPTION, "待输密码");
            orderExceptionRepository.update(orderException);
        }

    }

    /**
     * Intentionally a no-op for this channel; the argument is ignored.
     */
    @Override
    public void sync(Object obj) {

    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public SignLklPolyMerchantRepository getSignLklPolyMerchantRepository() {
        return signLklPolyMerchantRepository;
    }

    public OrderLbfPolyPayRepository getOrderLbfPolyPayRepository() {
        return orderLbfPolyPayRepository;
    }

    public OrderWebSocketRepository getOrderWebSocketRepository() {
        return orderWebSocketRepository;
    }

    public OrderExceptionRepository getOrderExceptionRepository() {
        return orderExceptionRepository;
    }

    public LakalaPolyConfig getLakalaPolyConfig() {
        return lakalaPolyConfig;
    }

    /**
     * Returns -1 once execute has run, otherwise the default 0.
     */
    public long getIsvId() {
        return isvId;
    }

    public String getSubMchId() {
        return subMchId;
    }

    /**
     * Returns null before the first execute; afterwards it returns the JSON built there, which is
     * computed but not placed in the request.
     */
    public String getAttach() {
        return attach;
    }
}
