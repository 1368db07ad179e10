/*
 * Starts a WeChat official-account payment for a pay order through the MY_BANK channel and records
 * the result locally. execute looks up its repositories from SpringDomainRegistry, loads the
 * order, merchant and signing record, and marks the order as failed if the merchant is disabled or
 * unsigned. It then builds and sends a MybankCommonPayOrderRequest. On a successful reply it
 * copies the payment parameters into inherited fields. It upserts the agent transaction, the
 * channel record and the exception record, and saves a websocket link when one was supplied. Every
 * failure path marks the order failed, persists it and rethrows the BaseException.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.config.MybankConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.OrderMybankPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.SignMyBankFeeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.SignMyBankMerchantRepository;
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
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.polypay.mybank.request.MybankCommonPayOrderRequest;
import com.brivitra.polypay.mybank.response.MybankCommonPayOrderResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网商银行微信支付
 */
public class MybankWxMicroPayTransaction extends AbstractWxMicroPayTransaction {

    private static final Logger log = LoggerFactory.getLogger(MybankWxMicroPayTransaction.class);

    /**
     * The repository fields are not injected; they stay null until execute assigns them from
     * SpringDomainRegistry, so no other method may rely on them before execute runs.
     */
    private PayOrderRepository payOrderRepository;
    private SignMyBankMerchantRepository signMyBankMerchantRepository;

    private OrderMybankPayRepository orderMybankPayRepository;
    private SignMyBankFeeRepository signMyBankFeeRepository;
    private OrderTransactionRepository orderTransactionRepository;
    private OrderWebSocketRepository orderWebSocketRepository;
    private OrderExceptionRepository orderExceptionRepository;


    //网商银行配置信息
    private MybankConfig mybankConfig;


    /**
     * Only the channel configuration is stored here; all persistence collaborators are resolved
     * later in execute.
     */
    public MybankWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount,
                                       CallBackUrl callbackUrl, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess
            ,WebSocketId webSocketId,MybankConfig mybankConfig) {
        super(payOrderId, payChannelId, payEntry, amount, callbackUrl, spbillCreateIp
                ,weiXinAccess,webSocketId);
        this.mybankConfig = mybankConfig;
    }

    @Override
    public void execute() {

        //异常信息
        orderExceptionRepository =  SpringDomainRegistry.getBean("orderExceptionRepository");

        payOrderRepository = SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(super.getPayOrderId());


        //获取签约信息
        signMyBankMerchantRepository =  SpringDomainRegistry.getBean("signMyBankMerchantRepository");
        // The signing record is fetched before the try block, but its null check happens inside
        // it, so a missing record takes the same failure path as a disabled merchant.
        SignMyBankMerchant signMyBankMerchant = signMyBankMerchantRepository.fromMerchant(payOrder.getMerchantId());

        orderTransactionRepository = SpringDomainRegistry.getBean("orderTransactionRepository");
        orderMybankPayRepository = SpringDomainRegistry.getBean("orderMybankPayRepository");
        signMyBankFeeRepository = SpringDomainRegistry.getBean("signMyBankFeeRepository");

        orderWebSocketRepository = SpringDomainRegistry.getBean("orderWebSocketRepository");

        MerchantRepository merchantRepository = SpringDomainRegistry.getBean("merchantRepository");

        // The disabled-merchant check runs before the signing check, so a disabled merchant
        // reports the disabled message even when it is also unsigned.
        try{
            //判断商户状态,还有判断签约信息
            Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());

            if(merchant.isDisable()){
                //如果商户被禁用,则报错,待支付订单改为支付失败
                throw new BaseException("080000","商户已禁用支付功能，请联系上级服务商开通");
            }
            if(signMyBankMerchant == null){
                throw new BaseException("080000","签约信息有误");
            }
        }
        catch (BaseException e){
            log.error("出错",e);
            // The order is marked failed and persisted before rethrowing, so the caller gets the
            // exception and the pending order does not stay pending.
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        SignMyBankFee signMyBankFee = signMyBankFeeRepository.fromMerchant(payOrder.getMerchantId());
        String feeType = null;
        // Fee code "01" maps to settle type "T+0" and "02" to "T+1"; with no fee record or any
        // other code, feeType stays null and the request goes out with a null settle type.
        if(signMyBankFee != null && "01".equals(signMyBankFee.getFeeType())){
            feeType = "T+0";
        }else if (signMyBankFee != null && "02".equals(signMyBankFee.getFeeType())){
            feeType = "T+1";
        }
        //获取ip地址
        String IP =null;
        // If the local host cannot be resolved, the error is only logged and IP stays null; that
        // null is sent as the device IP and stored on the channel record.
        try {
            IP = InetAddress.getLocalHost().getHostAddress()+"";
        } catch (UnknownHostException e) {
            log.error("出错",e);
            e.printStackTrace();
        }

        // The client is keyed with the configured customer key, and the app id, sub app id and
        // customer key all come from mybankConfig.
        PolyClient polyClient = new PolyModelClient(mybankConfig.getCustomerKey());
        MybankCommonPayOrderRequest mybankCommonPayOrderRequest = new MybankCommonPayOrderRequest();
        mybankCommonPayOrderRequest.setAppId(mybankConfig.getCustomerAppId());
        mybankCommonPayOrderRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        mybankCommonPayOrderRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
        mybankCommonPayOrderRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        // The transaction amount is taken from the persisted order's payment, while the currency
        // comes from this transaction's own amount.
        mybankCommonPayOrderRequest.setTxnAmt(String.valueOf(payOrder.getPayment().getAmount().getValue()));
        mybankCommonPayOrderRequest.setPayChannel("MY_BANK");
        mybankCommonPayOrderRequest.setSubPayChannel("WECHAT");
        mybankCommonPayOrderRequest.setPayType("C2B");
        mybankCommonPayOrderRequest.setOrderDesc(payOrder.getGood().getBody());
        mybankCommonPayOrderRequest.setCallbackUrl(super.callbackUrl.getUrl());
        mybankCommonPayOrderRequest.setSubAppid(mybankConfig.getSubAppid());
        mybankCommonPayOrderRequest.setOpenId(weiXinAccess.getOpenid());
        mybankCommonPayOrderRequest.setCurrency(super.getAmount().getCurrency());
        mybankCommonPayOrderRequest.setDeviceIp(IP);
        mybankCommonPayOrderRequest.setSettleType(feeType);
        //交易订单支付网商信息
        OrderMybankPay orderMybankPay= orderMybankPayRepository.fromPayOrder(payOrder.getId());
        // A placeholder channel record holding only the order id and IP is saved before the remote
        // call, so a record exists even if the call or the later steps fail.
        if(orderMybankPay==null){
            orderMybankPay = new OrderMybankPay(IP,payOrder.getId());
            orderMybankPayRepository.save(orderMybankPay);
        }

        log.info("网商银行微信发起公众号支付" + JSON.toJSONString(mybankCommonPayOrderRequest)+"...");
        //网商公众号支付
        MybankCommonPayOrderResponse mybankCommonPayOrderResponse = polyClient.execute(mybankCommonPayOrderRequest);

        log.info("网商银行微信公众号支付返回" + JSON.toJSONString(mybankCommonPayOrderResponse)+"...");

        try{
            // A null response and any isSuccess value other than "T" both end as a BaseException,
            // which the catch below turns into a failed, persisted order; for a non-success reply
            // the channel's error message becomes the exception message.
            if(null == mybankCommonPayOrderResponse){
                log.info("aliFundAuthTradePayResponse is null ..." );
                throw new BaseException("080000","系统异常，请稍后再试");
            }else if(!"T".equals(mybankCommonPayOrderResponse.getIsSuccess())){
                log.info("拉卡拉聚合微信公众号支付错误:" + mybankCommonPayOrderResponse.getErrorMsg());
                throw new BaseException("080000",mybankCommonPayOrderResponse.getErrorMsg());
            }

        }catch(BaseException e){
            log.error("出错",e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }


        // The inherited payment fields are filled from the channel's reply; prepay_id receives the
        // response's package value rather than a separate prepay id.
        appid = mybankCommonPayOrderResponse.getAppId();
        nonce_str = mybankCommonPayOrderResponse.getNonceStr();
        prepay_id = mybankCommonPayOrderResponse.getPackages();
        timestampString = mybankCommonPayOrderResponse.getTimestamp();
        sign = mybankCommonPayOrderResponse.getPaySign();
        signType = mybankCommonPayOrderResponse.getSignType();

        // A fresh AgentOrderTransaction is built each time. When one already exists for the order
        // only its id is copied, so createTime is set only on first save and the update writes the
        // rest of the fields anew.
        AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(getPayOrderId());

        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        if(agentOrderTransaction != null){
            orderTransaction.setId(agentOrderTransaction.getId());
        }else{
            orderTransaction.setCreateTime(new Date());
        }
        orderTransaction.setOrderId(getPayOrderId().getId());
        orderTransaction.setPayChannelId(super.getPayChannelId().getId());
        orderTransaction.setPayEntry((byte)super.getPayEntry().value);
        orderTransaction.setType((byte)super.getType().getCode());
        // The transaction is recorded as FINISHED as soon as the channel accepts the request, and
        // endTime is stamped at that moment.
        orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
        orderTransaction.setAmount(BigDecimal.valueOf(super.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());

        if(agentOrderTransaction != null){
            orderTransactionRepository.update(orderTransaction);
        }else{
            orderTransactionRepository.save(orderTransaction);
        }


        // The channel record is looked up again because the placeholder saved before the call may
        // now exist. The update branch uses the eight-argument edit, which also resets createTime.
        orderMybankPay = orderMybankPayRepository.fromPayOrder(payOrder.getId());
        if (orderMybankPay == null){
            orderMybankPay = new OrderMybankPay(payOrder.getId(),mybankCommonPayOrderResponse.getOrderNum()
                    ,mybankCommonPayOrderResponse.getMerOrderNo(),mybankCommonPayOrderResponse.getPayChlDesc()
                    ,mybankCommonPayOrderResponse.getMrkInfo(),mybankCommonPayOrderResponse.getBankType(),new BigDecimal(mybankCommonPayOrderResponse.getCouponFee()==null?"0":mybankCommonPayOrderResponse.getCouponFee()),
                    mybankCommonPayOrderResponse.getCredit(),IP);
            orderMybankPayRepository.save(orderMybankPay);
        }else{
            orderMybankPay.editOrderMybankPay(mybankCommonPayOrderResponse.getOrderNum()
                    ,mybankCommonPayOrderResponse.getMerOrderNo(),mybankCommonPayOrderResponse.getPayChlDesc()
                    ,mybankCommonPayOrderResponse.getMrkInfo(),mybankCommonPayOrderResponse.getBankType(),new BigDecimal(mybankCommonPayOrderResponse.getCouponFee()==null?"0":mybankCommonPayOrderResponse.getCouponFee()),
                    mybankCommonPayOrderResponse.getCredit(),IP);
            orderMybankPayRepository.update(orderMybankPay);
        }

        //创建websocket
        if(webSocketId != null) {
            OrderWebSocket orderWebSocket = new OrderWebSocket(payOrder.getId(), webSocketId.getId());
            orderWebSocketRepository.save(orderWebSocket);
        }

        //存储异常订单
        OrderException orderException = orderExceptionRepository.fromOrderId(payOrder.getId());
        if (orderException == null){
            orderException = new OrderException(payOrder.getId(), "待输密码");
            orderExceptionRepository.save(orderException);
        } else {
            orderException.editOrderException(OrderException.Status.EXCEPTION,"待输密码");
            orderExceptionRepository.update(orderException);
        }

    }

    @Override
    public void sync(Object obj) {

    }
}
