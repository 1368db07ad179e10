package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.SignSdkUtils;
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
import com.brivitra.merchant.business.ddd.domain.service.ClientPushMessageDomainService;
import com.brivitra.merchant.exception.OrderNotExistsException;
import com.brivitra.merchant.member.mvc.service.MemberPayService;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AccountPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxAppletPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.common.Constants;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.LacaraPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.LakalaPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderReturnBack;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Payment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderPayThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderReturnBackRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.partner.platform.dao.InMerchantApplicationMapper;
import com.brivitra.partner.platform.dao.InOpenApplicationMapper;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Application service that creates pay orders for the WeChat mini-program, Lakala POS and
 * member-account channels, and handles the WeChat pay callback.
 */
@Service
public class PayApplication {

    private static final Logger log = LoggerFactory.getLogger("PAY");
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
    private OrderPayThirdRepository orderPayThirdRepository;
    @Autowired
    private OrderTransactionRepository orderTransactionRepository;
    @Autowired
    private OrderReturnBackRepository orderReturnBackRepository;
    @Autowired
    private ClientPushMessageDomainService clientPushMessageDomainService;
    @Autowired
    private InMerchantApplicationMapper inMerchantApplicationMapper;
    @Autowired
    private InOpenApplicationMapper inOpenApplicationMapper;
    @Autowired
    private MemberPayService memberPayService;

    /**小程序支付*/
    public WxMicroPayResult wxAppletPay(String subAppid,MerchantId merchantId,WxAppletPayCommand wxAppletPayCommand) throws BaseException {

        // A null merchantId is treated like an unknown merchant, so both cases fail with the same
        // error.
        Merchant merchant = null;
        if(merchantId != null){
            merchant = merchantRepository.fromId(merchantId);
        }
        if (merchant == null) {
            throw new BaseException("080000","未查询到商户信息");
        }

        // A disabled merchant is rejected before any order row or channel lookup is made.
        if (merchant.isDisable()) {
            throw new BaseException("080000","商户已禁用支付功能，请联系上级服务商开通");
        }

        // A merchant without an agent is allowed, and the order then carries agent id 0.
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
        // The order is saved before the callback records and the WeChat call because both need the
        // order id that saving assigns.
        payOrderRepository.save(payOrder);

        // 创建OrderReturnBack和orderPayThird
        if (wxAppletPayCommand.getCallBackUrl() != null && !wxAppletPayCommand.getCallBackUrl().getUrl().isEmpty()) {
            // Callback and third-party records are written only when a callback URL is present and
            // non-empty, so they always exist together or not at all.
            OrderReturnBack orderReturnBack = new OrderReturnBack((PayOrderId)payOrder.getId(), wxAppletPayCommand.getCallBackUrl());
            orderReturnBackRepository.save(orderReturnBack);

            OrderPayThird orderPayThird = new OrderPayThird((PayOrderId) payOrder.getId(), wxAppletPayCommand.getOutTradeNo(), wxAppletPayCommand.getAppid());
            orderPayThirdRepository.save(orderPayThird);
        }

        //创建对象WeiXinAccess
        WeiXinAccess weiXinAccess = new WeiXinAccess();
        weiXinAccess.setSubAppid(subAppid);
        // The payer's openid is sent as the sub-openid together with the given sub-appid.
        weiXinAccess.setSubOpenid(wxAppletPayCommand.getOpenId().getOpenid());

        //发起微信支付
        WxMicroPayResult wxMicroPayResult = payOrder.wxMicroPay(new WxMicroPay(wxAppletPayCommand.getAmount(), weiXinAccess, wxAppletPayCommand.getSpbillCreateIp()));
        // The order is updated after the WeChat request so that what wxMicroPay changed on it is
        // persisted.
        payOrderRepository.update(payOrder);

        return wxMicroPayResult;
    }

    /**
     * Handles the pay callback and returns "SUCCESS" unless pushing the order to the third party
     * reports something else.
     */
    public String confirmWxMicroPay(WxMicroPayConfirmCommand wxMicroPayConfirmCommand) throws BaseException {
        String result = "SUCCESS";
        log.info("扫码支付回调start...");
        log.info("回调请求:"+wxMicroPayConfirmCommand.toString());
        // The callback is matched to the order by our own order number, which is the out_trade_no
        // sent to WeChat.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(wxMicroPayConfirmCommand.getOut_trade_no()));
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        //标记是否同步数据
        boolean sync = getIsSync(payOrder);
        //订单未支付或需要同步时，刷新订单状态
        if (!payOrder.isPaid() || sync) {
            // The state is refreshed only for unpaid orders or orders flagged for sync, so a
            // repeated callback for a paid order does not query the channel again.
            payOrder.refresh();
            // The notifications below run only when the refreshed order is paid. An order that is
            // still unpaid is not updated here.
            if (payOrder.isPaid()) {
                payOrderRepository.update(payOrder);

                // The amount is sent as text using the value's toString.
                pushRedisTask(payOrder.getMerchantId().getId(),payOrder.getMerchantUserId().getId(),payOrder.getStoreUserId().getId(),payOrder.getStoreId().getId(),payOrder.getPayOrderNumber().getOrderNumber(),payOrder.getPayment().getAmount().getValue().toString(),payOrder.getPayment().getPayTime(),Constants.TradeType.PAYMENT.getCode(),null,payOrder.getPayment().getPayTerminal());

                webSocketPush(payOrder,wxMicroPayConfirmCommand.getWebsocketId());

                // The audio report runs only for orders tied to a real QR code. Mini-program
                // orders are created with QrcodeId 0, so they never trigger it.
                if(payOrder.getQrcodeId()!=null && payOrder.getQrcodeId().getId() !=0){
                    cloudAudioReport(payOrder);
                }

                //同步到会员系统
                log.info("准备同步会员系统：{}",JSON.toJSONString(payOrder.getPayOrderNumber().getOrderNumber()));
                // The member system is told about the payment only after the paid state has been
                // stored.
                memberPayService.postPay(payOrder.getMerchantId().getId(),null,payOrder.getPayOrderNumber().getOrderNumber(),payOrder.getPayment().getPayEntry().value);
                log.info("已同步会员系统");

                //推送支付消息到商户app
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        // The third-party push runs on every callback, including ones for orders that were already
        // paid, so a caller retrying the callback gets the push retried too.
        String pushResult = pushThirdOrder(payOrder);// 把数据推送给第三方
        // A null push result keeps "SUCCESS". Any other value that is not "success", compared
        // without regard to case, becomes the response.
        if(!(pushResult == null) && !("SUCCESS".equals(pushResult.toUpperCase()))){
             result = pushResult;
        }
        return result;
    }


    /**
     * Builds an uppercase MD5 hex signature over the query-string parameters and the app's secret.
     * It returns null when request or appid is null.
     */
    private String getSign(String request,String appid){

        // The TreeMap sorts the keys, so the signed string does not depend on the order of the
        // parameters. For a duplicate key the later value wins.
        Map<String,String> map = new TreeMap<>();
        if(request !=null && appid != null){
            String[] splitRequests = request.split("&");
            for(String splitRequest : splitRequests){
                String[] split = splitRequest.split("=");
                // Pairs without "=" are dropped, and only the text between the first and second
                // "=" is kept as the value.
                if(split.length >=2){
                    map.put(split[0],split[1]);

                }
            }
            String appsecret =null;
            //查询商户
            InMerchantApplicationExample inMerchantApplicationExample =new InMerchantApplicationExample();
            inMerchantApplicationExample.createCriteria().andAppidEqualTo(appid);
            List<InMerchantApplication> inMerchantApplications = inMerchantApplicationMapper.selectByExample(inMerchantApplicationExample);
            // When several merchant applications share the appid, the first row's secret is used.
            if(inMerchantApplications != null && inMerchantApplications.size() > 0){
                appsecret = inMerchantApplications.get(0).getAppsecret();
            }
            //如果商户为null然后去查询开发者
            if(appsecret == null){
                // The open-application key is used only when no merchant application supplied a
                // secret.
                InOpenApplicationExample inOpenApplicationExample =new InOpenApplicationExample();
                inOpenApplicationExample.createCriteria().andAppIdEqualTo(appid);
                List<InOpenApplication> inOpenApplications = inOpenApplicationMapper.selectByExample(inOpenApplicationExample);
                if(inOpenApplications != null && inOpenApplications.size()>0){
                    appsecret = inOpenApplications.get(0).getKey();
                }
            }
            StringBuilder stringBuilder =SignSdkUtils.spliceString(map,appsecret);
            //签名
            String sign = DigestUtils.md5Hex(stringBuilder.toString()).toUpperCase();
            return  sign;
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
        // The order is saved before lakalaPay runs, so it exists as NOT_PAID before the channel is
        // contacted.
        payOrderRepository.save(payOrder);
        payOrder.lakalaPay(lacaraPayCommand.getAmount(),new LakalaPay(lacaraPayCommand.getAmount(),lacaraPayCommand.getPayEntry(),lacaraPayCommand.getTerminal()));

        // Only the order number is returned, so the caller follows the result by that number.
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
        // Merchant, store user, store and agent are each looked up only when the previous link
        // exists. A missing link leaves that id as 0 on the order.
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

        // The order is created already PAID because the amount is taken from the member account at
        // once, with no outside channel to wait for.
        payOrderRepository.save(payOrder);

        // 添加订单交易信息
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        // A transaction row marked FINISHED is written next to the paid order, using the order id
        // that saving assigned.
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setOrderId(payOrder.getId().getId());
        orderTransaction.setPayChannelId(payOrder.getPayment().getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        orderTransaction.setAmount(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransactionRepository.save(orderTransaction);

        //封装返回结果
        OrderPayResult result = new OrderPayResult();
        // The result is filled from the order first. The store, cashier and merchant fields below
        // then add to it or override it.
        result.copyBean(payOrder);
        //店铺名称
        if (store != null) {
            // A merchant-level user has no store, so the merchant name is shown as the store name.
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        // 交易员姓名
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            // Without a store user, the merchant contact's name is shown, or "" when there is no
            // contact.
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        result.setMerchantName(merchant.getName());
        result.setMerchantNum(merchant.getFlagId());

        return result;
    }

}
