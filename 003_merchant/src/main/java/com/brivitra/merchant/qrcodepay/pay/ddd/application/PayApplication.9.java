package com.brivitra.merchant.qrcodepay.pay.ddd.application;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.common.component.MbrUrlComponent;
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
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.member.mvc.service.MemberPayService;
import com.brivitra.merchant.qrcode.ddd.domain.model.Qrcode;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeRepository;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CreateOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.MyBankCreateOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.MyBankPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.common.Constants;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.CreateOrderResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.config.HostConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.OrderMybankPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.SignMyBankMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.OrderMybankPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.SignMyBankMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.MyBankCallbackConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWebSocket;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Payment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWebSocketRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Date;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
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
    private OrderTransactionRepository orderTransactionRepository;
    @Autowired
    private OrderWebSocketRepository orderWebSocketRepository;
    @Autowired
    private OrderMybankPayRepository orderMybankPayRepository;
    @Autowired
    private SignMyBankMerchantRepository signMyBankMerchantRepository;

    @Autowired
    private HostConfig hostConfig;
    @Autowired
    private ClientPushMessageDomainService clientPushMessageDomainService;

    @Autowired
    private MbrUrlComponent mbrUrlComponent;
    @Autowired
    private MemberPayService memberPayService;

    /**
     * 网商银行创建订单
     */
    public CreateOrderResult myBankCreateOrder(final MyBankCreateOrderCommand myBankCreateOrderCommand){
        CreateOrderResult createOrderResult = new CreateOrderResult();

        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        BeanUtils.copyProperties(myBankCreateOrderCommand,createOrderCommand);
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
        PayEntry payEntry = null;
        if("WECHAT".equals(createOrderCommand.getSubPayChannel())) {
            payEntry = PayEntry.WXPAY;
        } else if("ALIPAY".equals(createOrderCommand.getSubPayChannel())) {
            payEntry = PayEntry.ALIPAY;
        }else {
            throw new BaseException("080000","暂不支付该支付方式");
        }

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
        String qrcodeIdStr = createOrderCommand.getQrcodeId();
        //动态码 实质就是 openId
        String merchantOpenId = createOrderCommand.getMerchantOpenId();
        //存在订单号
        if(StringUtils.isNotBlank(orderNumber)){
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
            if (StringUtils.isNotBlank(qrcodeIdStr)) {
                qrcodeId = new QrcodeId(Long.parseLong(qrcodeIdStr));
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
            if (merchant != null) {
                payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(payEntry, PayType.MICRO_PAY, merchant.getId()).getId();
            }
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
            payOrder.setMemberId(createOrderCommand.getMemberId());
            payOrderRepository.save(payOrder);
        }
        return payOrder;
    }

    /**
     * 网商银行回调通知
     */
    public String myBankCallback(final MyBankPayCallbackCommand myBankPayCallbackCommand){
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
        String result = "UPTRANSEQ_" + bestPayConfirmCommand.getOrderreqtranseq();
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(bestPayConfirmCommand.getOrderseq()));
        if(payOrder == null) {
            result = "FAIL";
            return result;
        }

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

}
