/*
 * Prepares a WeChat Pay JSAPI payment for an existing pay order and leaves behind the signed
 * fields a client needs to start payment. execute loads the order, merchant, agent, optional store
 * and store user, and service-provider settings through Spring beans looked up by name. It then
 * builds the attach JSON, picks the sub-appid, sends a unified-order request, and signs appId,
 * nonceStr, package, signType and timeStamp with MD5 into inherited fields. Most failure paths
 * mark the order failed and save it before throwing; a missing merchant pay record and a transport
 * error throw without doing so.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomNum;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantWxPay;
import com.brivitra.merchant.business.ddd.domain.model.PayAdditionalEnum;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.agent.Agent;
import com.brivitra.merchant.business.ddd.domain.repository.AgentRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.qrcodepay.pay.common.WxRequestUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.SubMchIdNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository.WXPayGoodsTagRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository.WxAppletTokenRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.WxPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractWxMicroPayTransaction;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxyException;
import com.brivinia.weixin.pay.protocol.UnifiedorderReq;
import com.brivinia.weixin.pay.protocol.UnifiedorderResp;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * execute must run before the getters or the inherited sign fields hold values; the repository
 * fields stay null until execute reaches each lookup.
 */
public class WxMicroPayTransaction extends AbstractWxMicroPayTransaction {
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Copied from the merchant's pay record in execute and sent as sub_mch_id.
     */
    private String subMchId = null;
    /**
     * Filled at most once per instance: a second execute keeps the JSON built by the first call.
     */
    private String attach = null;
    /**
     * Taken from the service provider resolved for the order's merchant.
     */
    private Long isvId;
    /**
     * The repositories are resolved by bean name inside execute, not injected, and are kept so the
     * getters can expose them.
     */
    OrderExceptionRepository orderExceptionRepository;
    PayOrderRepository payOrderRepository;
    MerchantRepository merchantRepository;
    AgentRepository agentRepository;
    WxPayServiceProviderRepository wxPayServiceProviderRepository;
    WxAppletTokenRepository wxAppletTokenRepository;
    WXPayGoodsTagRepository wxPayGoodsTagRepository;
    StoreRepository storeRepository;
    StoreUserRepository storeUserRepository;

    public WxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, CallBackUrl callbackUrl,
                                 SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess, WebSocketId webSocketId) {
        // Only stores the request values; no repository or network work happens until execute.
        super(payOrderId, payChannelId, payEntry, amount, callbackUrl, spbillCreateIp, weiXinAccess, webSocketId);
    }

    @Override
    public void execute() {
        String signAppid = null;
        String signAppSecret = null;
        orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        // The order is loaded first because the merchant, store, store user and service provider
        // are all found from its ids.
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());

        agentRepository = (AgentRepository) SpringDomainRegistry.getBean("agentRepository");
        // The agent is needed only for its prorata, which feeds the rate calculation below.
        Agent agent = agentRepository.fromId(merchant.getAgentId());

        MerchantWxPay merchantWxPay = merchant.getMerchantWxPay();
        // Checked before any order state changes, so this path leaves the order untouched.
        if (merchantWxPay == null) {
            throw new BaseException("080000", "微信支付信息不存在");
        }

        Store store = null;
        StoreUser storeUser = null;

        // A store id of 0 counts as no store, and a store user is looked up only inside this
        // branch, so a store user id on an order without a store is ignored.
        if (payOrder.getStoreId() != null && payOrder.getStoreId().getId() != (long)0) {
            storeRepository = (StoreRepository) SpringDomainRegistry.getBean("storeRepository");
            store = storeRepository.fromId(payOrder.getStoreId());
            if (payOrder.getStoreUserId() != null && payOrder.getStoreUserId().getId() != 0) {
                storeUserRepository = (StoreUserRepository) SpringDomainRegistry.getBean("storeUserRepository");
                storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
            }
        }

        subMchId = merchantWxPay.getSubMchId();
        // A blank sub-merchant number cannot be sent, so the order is marked failed and persisted
        // before the exception ends the call.
        if (StringUtils.isBlank(subMchId)) {
            log.info("merchant_id：{}" + "子商户号不存在", merchantWxPay.getSubMchId());
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new SubMchIdNotExistsException();
        }

        wxPayServiceProviderRepository = (WxPayServiceProviderRepository) SpringDomainRegistry.getBean("wxPayServiceProviderRepository");
        WxPayServiceProvider wxPayServiceProvider = wxPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());
        Double proraraLimit = merchantWxPay.getProraraLimit();
        // The resulting rate is held in the inherited prorata field and combines the agent rate,
        // the provider's rate and the merchant's limit.
        prorata = new Prorata().calProrata(agent.getProrata().doubleValue(), wxPayServiceProvider.getThisProrata(), proraraLimit);

        isvId = wxPayServiceProvider.getIsvId();

        WeixinPayService weixinPayService = null;
        try {
            //创建请求对象
            log.info("初始化代理start...");
            // Key, keystore or certificate file errors while building the client all land in the
            // catch below, which fails the order.
            Configuration configuration = new Configuration(
                    wxPayServiceProvider.getAppId(),
                    wxPayServiceProvider.getMchId(),
                    wxPayServiceProvider.getAppKey(),
                    wxPayServiceProvider.getLocalPath(),
                    wxPayServiceProvider.getCertPassword()
            );
            // The provider's app id is the default signing appid, and its app key is the MD5
            // secret for the client signature whichever appid signs.
            signAppid = wxPayServiceProvider.getAppId();
            signAppSecret = wxPayServiceProvider.getAppKey();
            weixinPayService = WxRequestUtils.get(configuration, wxPayServiceProvider.getCertFile());
        } catch (UnrecoverableKeyException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            log.error("初始化代理异常...", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new BaseException("080000", "初始化代理异常，请检查服务商配置");
        }

        Map<String, String> map = new HashMap<String, String>();
        // Store data goes into attach only when the merchant's payAdditional code maps to ON.
        // Store number and real name are joined with no separator; for example, store "S01" and
        // user "Cashier" give "S01Cashier".
        if (PayAdditionalEnum.ON.equals(PayAdditionalEnum.getCode(merchant.getPayAdditional()))) {
            StringBuffer attach = new StringBuffer();
            if (store != null) {
                attach.append(store.getStoreNo());
            }
            if (storeUser != null) {
                attach.append(storeUser.getRealname());
            }
            map.put("门店信息", attach.toString());
        }
        // This fixed payType entry is always present, so attach is never an empty JSON object.
        map.put("haipay.com.self.payType","QR_mian_pay");
        // The websocket id is added only when it is non-null and non-empty.
        if(webSocketId!=null&&webSocketId.getId()!=null&&!("").equals(webSocketId.getId())) {
            map.put("haipay.com.self.id", webSocketId.getId());
        }
        if (this.attach == null ) {
            this.attach = JSON.toJSONString(map);
        }

        String subAppid = null;
        // Sub-appid choice: the caller's subAppid if given. Otherwise, when a sub openid exists,
        // the applet token stored for the merchant supplies it. If neither applies, it stays null
        // and signing keeps the provider's appid.
        if (weiXinAccess.getSubAppid() != null && !weiXinAccess.getSubAppid().isEmpty()) {
            subAppid = weiXinAccess.getSubAppid();
            signAppid = weiXinAccess.getSubAppid();
        } else {
            log.warn("支付有问题，查询wx_applet_token表有问题，只根据merchant_id查询不对");
            if (weiXinAccess.getSubOpenid() != null && !weiXinAccess.getSubOpenid().isEmpty()) {
                wxAppletTokenRepository = (WxAppletTokenRepository) SpringDomainRegistry.getBean("wxAppletTokenRepository");
                WxAppletToken wxAppletToken = wxAppletTokenRepository.fromMerchantId(payOrder.getMerchantId());
                if (wxAppletToken != null) {
                    subAppid = wxAppletToken.getAppid();
                    signAppid = wxAppletToken.getAppid();
                }
            }
        }

        //统一下单请求
        UnifiedorderReq unifiedorderReq = new UnifiedorderReq();
        unifiedorderReq.setAttach(attach);
        unifiedorderReq.setBody(payOrder.getGood().getBody());
        unifiedorderReq.setSub_appid(subAppid);//子公众号ID
        unifiedorderReq.setSub_mch_id(subMchId);//子商户号
        // This request nonce comes from RandomNum and is separate from nonce_str, which is
        // generated later for the client signature.
        unifiedorderReq.setNonce_str(RandomNum.getOrderStr());
        unifiedorderReq.setNotify_url(callbackUrl.getUrl());//微信异步回调URL
        unifiedorderReq.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());//商户订单号
        unifiedorderReq.setSpbill_create_ip(spbillCreateIp.getIp());
        // Converts yuan to whole fen: the amount times 100, rounded half up to an integer string.
        // For example, 1.5 gives "150", and 19.99 gives "1999", because the rounding absorbs the
        // small error of the double multiply.
        unifiedorderReq.setTotal_fee(BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue() * 100).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        unifiedorderReq.setTrade_type("JSAPI");
        unifiedorderReq.setOpenid(weiXinAccess.getOpenid());//用户标识
        unifiedorderReq.setSub_openid(weiXinAccess.getSubOpenid());//用户标识
        // The goods tag is null when the merchant has none configured.
        unifiedorderReq.setGoods_tag(getWXPayGoodsTag(payOrder.getMerchantId()));
        unifiedorderReq.setFee_type("CNY");//货币类型
        UnifiedorderResp unifiedorder;
        try {
            log.info("微信官方C2B请求参数：{}", JSON.toJSONString(unifiedorderReq));
            unifiedorder = weixinPayService.unifiedorder(unifiedorderReq);
            log.info("微信官方C2B返回结果：{}", JSON.toJSONString(unifiedorder));
        } catch (WeixinApiProxyException e) {
            log.error("出错", e);
            // A transport failure is reported with the PAY_OVERTIME code, and the order is not
            // marked failed on this path.
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.MICRO_PREPARE_PAY, "PAY_OVERTIME");
            throw new BaseException(error.getCode(), error.getMessage());
        }

        // return_code covers the exchange itself and result_code the business outcome. Both
        // failures persist a failed order and map err_code through ErrorUtil.
        if (!"SUCCESS".equals(unifiedorder.getReturn_code())) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.MICRO_PREPARE_PAY, unifiedorder.getErr_code());
            throw new BaseException(error.getCode(), error.getMessage());
        }

        if (!"SUCCESS".equals(unifiedorder.getResult_code())) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.MICRO_PREPARE_PAY, unifiedorder.getErr_code());
            throw new BaseException(error.getCode(), error.getMessage());
        }

        // The appid handed to the client matches the one signed: the chosen sub-appid, or else the
        // provider's.
        appid = signAppid;
        nonce_str = getNonceStr();
        prepay_id = unifiedorder.getPrepay_id();
        // The timestamp is whole seconds since the epoch, as a string.
        timestampString = (System.currentTimeMillis() / 1000) + "";
        signType = "MD5";
        // TreeMap keeps the keys in ascending order, which createSign depends on. The key names
        // and their case are part of the signed text.
        SortedMap<String, String> signParams = new TreeMap<String, String>();
        signParams.put("appId", signAppid);
        signParams.put("nonceStr", nonce_str);
        signParams.put("package", "prepay_id=" + prepay_id);
        signParams.put("signType", signType);
        signParams.put("timeStamp", timestampString);
        // The resulting sign, together with appid, nonce_str, prepay_id, timestampString and
        // signType, forms the payload a client uses to launch payment.
        sign = createSign(signParams, signAppSecret);

    }

    @Override
    public void sync(Object o) {
    }

    /**
     * Joins each "k=v&" in map order, skipping null or empty values and the keys sign and key,
     * appends "key=" plus the secret, and returns the uppercase MD5 hex. For example, {a=1, b=""}
     * with secret S hashes "a=1&key=S".
     */
    private String createSign(SortedMap<String, String> parameters, String secret) {
        StringBuilder sb = new StringBuilder();
        Set es = parameters.entrySet();//所有参与传参的参数按照accsii排序（升序）
        for (Object e : es) {
            Map.Entry entry = (Map.Entry) e;
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=" + secret);
        return DigestUtils.md5Hex(sb.toString()).toUpperCase();
    }

    /**
     * 获取随机字符串 Nonce Str
     * @return String 随机字符串
     */
    private String getNonceStr() {
        // Hashes a random int in 0 to 99999 with MD2, giving a 32-character hex string.
        Random random = new Random();
        return DigestUtils.md2Hex(String.valueOf(random.nextInt(100000)));
    }

    /**
     * Looks up the goods tag by merchant each time it is called and returns null when no record
     * exists.
     */
    private String getWXPayGoodsTag(MerchantId merchantId) {
        // Storing the bean in the field makes it available through its getter afterwards.
        wxPayGoodsTagRepository = (WXPayGoodsTagRepository) SpringDomainRegistry.getBean("wxPayGoodsTagRepository");
        WXPayGoodsTag wxPayGoodsTag = wxPayGoodsTagRepository.fromMerchantId(merchantId);
        String goodsTag = null;
        if (wxPayGoodsTag != null) {
            goodsTag = wxPayGoodsTag.getGoodsTag();
        }
        return goodsTag;
    }

    public String getSubMchId() {
        return subMchId;
    }

    public String getAttach() {
        return attach;
    }

    public Long getIsvId() {
        return isvId;
    }

    /**
     * Returns null until execute has run.
     */
    public OrderExceptionRepository getOrderExceptionRepository() {
        return orderExceptionRepository;
    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public MerchantRepository getMerchantRepository() {
        return merchantRepository;
    }

    public AgentRepository getAgentRepository() {
        return agentRepository;
    }

    public WxPayServiceProviderRepository getWxPayServiceProviderRepository() {
        return wxPayServiceProviderRepository;
    }

    /**
     * Set only when execute takes the fallback path that reads an applet token; otherwise null.
     */
    public WxAppletTokenRepository getWxAppletTokenRepository() {
        return wxAppletTokenRepository;
    }

    public WXPayGoodsTagRepository getWxPayGoodsTagRepository() {
        return wxPayGoodsTagRepository;
    }

    /**
     * Set only when the order carries a non-zero store id.
     */
    public StoreRepository getStoreRepository() {
        return storeRepository;
    }

    /**
     * Set only when both a non-zero store id and a non-zero store user id are present.
     */
    public StoreUserRepository getStoreUserRepository() {
        return storeUserRepository;
    }
}
