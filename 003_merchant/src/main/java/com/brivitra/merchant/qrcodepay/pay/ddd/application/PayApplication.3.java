package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.alibaba.fastjson.JSON;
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
import com.brivitra.merchant.qrcode.ddd.domain.model.Qrcode;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeRepository;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxAppletPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.common.Constants;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.QrcodeNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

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
    private QrcodeRepository qrcodeRepository;
    @Autowired
    private OrderPayThirdRepository orderPayThirdRepository;
    @Autowired
    private OrderReturnBackRepository orderReturnBackRepository;
    @Autowired
    private ClientPushMessageDomainService clientPushMessageDomainService;
    @Autowired
    private MemberPayService memberPayService;


    /**
     * 支付宝回调处理
     *
     * @param aliMicroPayConfirmCommand
     * @return
     */
    public String confirmAliMicroPay(AliMicroPayConfirmCommand aliMicroPayConfirmCommand) throws BaseException {
        // The reply defaults to "SUCCESS". It becomes "FAIL" only when no order matches
        // out_trade_no, and it takes the push result when that result is not a success.
        String result = "SUCCESS";
        // The order is found by the merchant order number returned as out_trade_no.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(aliMicroPayConfirmCommand.getAliPayBack().getOut_trade_no()));
        if (payOrder == null) {
            result = "FAIL";
            return result;
        }
        // A repeated notification for an order already marked paid is processed again only when
        // getIsSync allows it. Otherwise it goes straight to the third-party push below.
        boolean isSync = this.getIsSync(payOrder);
        //支付回调或线上主动同步
        if (!payOrder.isPaid() || isSync) {
            // refresh() can change the paid state, so isPaid() is checked again afterwards.
            // Persisting, pushes, audio and member sync run only when this pass finds the order
            // paid.
            payOrder.refresh();
            if (payOrder.isPaid()) {
                // The paid state is stored before the pushes and the member sync run.
                payOrderRepository.update(payOrder);
                // The amount is passed as the decimal string of the payment value.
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
                // The member system receives the pay entry's numeric value, with no second
                // argument.
                memberPayService.postPay(payOrder.getMerchantId().getId(), null, payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getPayEntry().value);
                log.info("已同步会员系统");
                //向三方对接系统推送支付信息
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        // 三方平台回调处理
        final String pushResult = pushThirdOrder(payOrder);
        // The comparison ignores case. A null push result leaves the reply unchanged.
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
        // Creates a new NOT_PAID order from a receipt qrcode and charges it at once. An unknown
        // qrcode id throws QrcodeNotExistsException.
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
        // The merchant is looked up only when the qrcode's store exists and has a merchant id. A
        // qrcode without a store therefore ends in "未查询到商户信息".
        if (store != null && store.getMerchantId() != null) {
            merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
        }
        if(merchant == null){
            throw new BaseException("080000", "未查询到商户信息");
        }
        // Disabled merchants are rejected before any order is written.
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }
        // 查找收银员信息
        StoreUser storeUser = null;
        if (qrcode.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
        }
        MerchantUser merchantUser = null;
        // The merchant user is resolved from the store user together with the merchant.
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

        // The payment starts with the command amount, four empty Money values and an empty string.
        // The channel is the merchant's MICRO_PAY channel for the command's pay entry.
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
        // An absent agent, merchant user, store user or store is stored as id 0, never null. The
        // order is saved before wxMicroPay and updated after it, so it exists as NOT_PAID even if
        // the charge throws.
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
        // Pays an existing order. Only pay entries WXPAY, MSCARDPAY and WAIT are accepted, and
        // other entries get a message naming the entry the order requires.
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // Only orders whose status code is 0 or -1 can be charged again. Every other status falls
        // through to the "二维码已失效" exception.
        if(payOrder.getStatus().getCode() == 0 || payOrder.getStatus().getCode() == -1){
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
                // charging. The charge uses the command's amount, and the amount stored on the
                // order is not changed here.
                payOrder.getPayment().changePayment(wxMicoPayCommand.getPayEntry(),payChannelId);
                //发起微信支付
                WxMicroPayResult wxMicoPayResult = payOrder.wxMicroPay(new WxMicroPay(wxMicoPayCommand.getAmount(), wxMicoPayCommand.getWeiXinAccess(), wxMicoPayCommand.getSpbillCreateIp(),wxMicoPayCommand.getWebSocketId()));
                //更新订单支付信息
                payOrderRepository.update(payOrder);
                return wxMicoPayResult;
            }else{
                // The message names the pay entry the order was created with.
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
        // The chain runs merchant user, then store user, then store, and the merchant comes from
        // the merchant user. A null merchantUserId ends in "未查询到商户信息".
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
        // Id 0 marks an order not tied to any qrcode. The audio report in confirmAliMicroPay skips
        // such orders.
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
        // A WeChat card payment with a zero amount is marked paid locally without calling WeChat.
        // The result is filled by hand from the order after it has been saved.
        WxMicroPayResult wxMicoPayResult;
        // 如果是微信卡券支付并且金额为零，不需要调用微信支付
        if(!payOrder.isWXCardAndAmountIsZero()){
            //发起微信支付
            wxMicoPayResult = payOrder.wxMicroPay(new WxMicroPay(wxMicoPayCommand.getAmount(), wxMicoPayCommand.getWeiXinAccess(), wxMicoPayCommand.getSpbillCreateIp(),wxMicoPayCommand.getWebSocketId()));
        } else{
            wxMicoPayResult = new WxMicroPayResult();
            wxMicoPayResult.setOrderId(payOrder.getId().getId());
            wxMicoPayResult.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
            // The terminal is sent as the decimal string of its code.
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
        // A store id of 0 is treated like no store, which ends in "未查询到商户信息".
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
        // Applet orders always use WXPAY, MICRO_PAY and terminal MINI_APPS, with no merchant user
        // or store user.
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
        // The callback url and the caller's out trade number are stored only when a non-empty url
        // is given. Both are keyed by the new order's id, so they must follow the save.
        if(wxAppletPayCommand.getCallBackUrl() != null && !wxAppletPayCommand.getCallBackUrl().getUrl().isEmpty()){
            OrderReturnBack orderReturnBack = new OrderReturnBack(payOrder.getId(),wxAppletPayCommand.getCallBackUrl());
            orderReturnBackRepository.save(orderReturnBack);
            OrderPayThird orderPayThird = new OrderPayThird(payOrder.getId(),wxAppletPayCommand.getOutTradeNo(),wxAppletPayCommand.getAppid());
            orderPayThirdRepository.save(orderPayThird);
        }
        WeiXinAccess weiXinAccess = new WeiXinAccess();
        // The payer is identified only by the sub openid. No websocket id is passed for applet
        // payments.
        weiXinAccess.setSubOpenid(wxAppletPayCommand.getOpenId().getOpenid());
        //发起微信小程序支付
        WxMicroPayResult wxMicoPayResult = payOrder.wxMicroPay(new WxMicroPay(wxAppletPayCommand.getAmount(), weiXinAccess, wxAppletPayCommand.getSpbillCreateIp()));
        //更新订单支付信息
        payOrderRepository.update(payOrder);
        return wxMicoPayResult;
    }
}
