/*
 * Runs one payment where the merchant scans the customer's payment code, sent through an
 * aggregated payment gateway on its ALIPAY sub-channel. execute() loads its repositories by bean
 * name, then checks that the merchant has a signing record and is not disabled. It then sends a
 * pay request built from the stored pay order and the configured app credentials. A status of "0"
 * in the reply is recorded straight away as success. Any other status marks the order as an
 * exception and polls the gateway's order query, recording success only if a query reports status
 * "0". Failures in the checks or in the pay request mark the order failed before the exception is
 * rethrown.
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
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.IsvId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderAliPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.polypay.lakalapolypay.request.CommonPayOrderRequest;
import com.brivitra.polypay.lakalapolypay.request.LakalaOrderCancelRequest;
import com.brivitra.polypay.lakalapolypay.request.LakalaOrderGetRequest;
import com.brivitra.polypay.lakalapolypay.response.CommonPayOrderResponse;
import com.brivitra.polypay.lakalapolypay.response.LakalaOrderCancelResponse;
import com.brivitra.polypay.lakalapolypay.response.LakalaOrderGetResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 支付宝被扫支付交易
 */
public class LakalaPolyAliScanPayTransaction extends AbstractScanPayTransaction {

    /**
     * Logs go to the shared logger category "pay", not to one named after this class.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * The repository fields below are not set by the constructor; execute() fills them from the
     * Spring registry, so they are only usable during and after that call.
     */
    private PayOrderRepository payOrderRepository;

    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;

    private OrderTransactionRepository orderTransactionRepository;

    private OrderAliPayRepository orderAliPayRepository;

    private OrderLbfPolyPayRepository orderLbfPolyPayRepository;

    private OrderExceptionRepository orderExceptionRepository;

    /**
     * The only dependency passed in; it supplies the customer key for the client and the app id
     * sent with every request.
     */
    private LakalaPolyConfig lakalaPolyConfig;

    /**
     * The search index argument is accepted but not handed to the parent constructor or stored.
     */
    public LakalaPolyAliScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, SearchIndex searchIndex, String authCode, LakalaPolyConfig lakalaPolyConfig) {
        super(payOrderId, payChannelId, payEntry, amount, authCode);
        this.lakalaPolyConfig = lakalaPolyConfig;
    }

    /**
     * Flow: load the order and repositories, validate signing and merchant state, send the pay
     * request, then either record an immediate success or poll and record the result; every
     * successful path upserts three records (transaction flow, the ALIPAY order details and the
     * gateway order details).
     */
    @Override
    public void execute() {

        // Each repository is looked up by bean name on every execute() call, so a renamed bean
        // fails here with a cast or lookup error rather than at construction.
        orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");

        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        // The pay order supplies the merchant id, the external order number and the goods
        // description used in the requests below.
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        orderLbfPolyPayRepository = (OrderLbfPolyPayRepository) SpringDomainRegistry.getBean("orderLbfPolyPayRepository");

        //检测签约信息有效性
        orderTransactionRepository = (OrderTransactionRepository) SpringDomainRegistry.getBean("orderTransactionRepository");
        orderAliPayRepository = (OrderAliPayRepository) SpringDomainRegistry.getBean("orderAliPayRepository");

        signLklPolyMerchantRepository = (SignLklPolyMerchantRepository) SpringDomainRegistry.getBean("signLklPolyMerchantRepository");
        // Declared outside the try so the signing record is still in scope after validation, when
        // its merchant number is put into both the pay and query requests.
        SignLklPolyMerchant signLklPolyMerchant = null;
        MerchantRepository merchantRepository = null;
        Merchant merchant = null;
        try{
            // A merchant without a signing record ends with BaseException "080000", which the
            // catch below turns into a failed order.
            signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(payOrder.getMerchantId());
            if (signLklPolyMerchant==null){
                throw new BaseException("080000","签约信息有误");
            }
            merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
            // Only runs once a signing record exists; a disabled merchant is rejected before any
            // request reaches the gateway.
            if (merchant.isDisable()){
                throw new BaseException("080000","商户已禁用支付功能，请联系上级服务商开通");
            }
        } catch (BaseException e){
            // The order is marked failed and persisted before the exception is rethrown, so the
            // stored state matches the outcome the caller sees.
            log.error("出错",e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        // A single client, built from the configured customer key, serves both the pay request and
        // all later status queries.
        PolyClient polyClient = new PolyModelClient(lakalaPolyConfig.getCustomerKey());
        //进行支付宝被扫支付
        CommonPayOrderRequest commonPayOrderRequest = new CommonPayOrderRequest();
        commonPayOrderRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
        // A fresh 24-digit random nonce is generated for each request; the query below draws its
        // own.
        commonPayOrderRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        commonPayOrderRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());//拉卡拉商户编号
        // The same external order number is later put into the query request, which is how the
        // poll finds this payment.
        commonPayOrderRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());//外部订单号
        // The amount goes out as the string form of the Money value; the amounts recorded on
        // success come from the gateway's txnAmt reply instead.
        commonPayOrderRequest.setTxnAmt(String.valueOf(super.getAmount().getValue()));//交易金额
        commonPayOrderRequest.setAuthCode(super.getAuthCode());//刷卡授权码
        // The pay request names the gateway channel here and ALIPAY as sub-channel; the query
        // request instead uses "ALIPAY" as its channel.
        commonPayOrderRequest.setPayChannel("LAKALA_TOG");
        commonPayOrderRequest.setSubPayChannel("ALIPAY");
        commonPayOrderRequest.setPayType("B2C");//B2B – 企业交易，B2C – 个人交易
        commonPayOrderRequest.setOrderDesc(payOrder.getGood().getBody());


        log.info("拉卡拉聚合支付宝发起支付" + JSON.toJSONString(commonPayOrderRequest) + "...");
        CommonPayOrderResponse commonPayOrderResponse = (CommonPayOrderResponse) polyClient.execute(commonPayOrderRequest);
        log.info("拉卡拉聚合支付宝支付返回" + JSON.toJSONString(commonPayOrderResponse) + "...");

        // The poll count comes from the inherited payQueryLoopInvokedCount; authoriseQuery treats
        // 0 as one attempt.
        int count = payQueryLoopInvokedCount;
        try {
            // A null reply or an isSuccess other than "T" is turned into BaseException "080000"
            // with the gateway's error message, so the catch below fails the order; only an
            // accepted reply reaches the branch on status.
            if (commonPayOrderResponse == null){
                log.info("拉卡拉聚合支付宝支付返回 is null ...");
                throw new BaseException("080000","拉卡拉聚合未返回信息");
            }
            if("T".equals(commonPayOrderResponse.getIsSuccess())){
                //业务处理成功
            }else{
                log.info("拉卡拉聚合支付宝支付错误:"+commonPayOrderResponse.getErrorMsg());
                throw new BaseException("080000",commonPayOrderResponse.getErrorMsg());
            }
        } catch (BaseException e){
            log.error("出错",e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        // Only status "0" counts as an immediate success; every other status of an accepted reply,
        // including the in-progress "1", goes to the polling branch.
        if("T".equals(commonPayOrderResponse.getIsSuccess())&&"0".equals(commonPayOrderResponse.getStatus())){
            //不用轮询，直接支付成功
            log.info("支付成功...");
            //被扫时成功,更新信息
            tradeState = "SUCCESS";
            // Paid-in, real-pay and settlement totals all get the gateway's txnAmt; a null or
            // non-numeric txnAmt makes the BigDecimal constructor throw here.
            this.paidInAmount = new BigDecimal(commonPayOrderResponse.getTxnAmt());
            this.realPayAmount = new BigDecimal(commonPayOrderResponse.getTxnAmt());
            this.settlementTotalAmount = new BigDecimal(commonPayOrderResponse.getTxnAmt());

            //查询交易流水
            AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(getPayOrderId());
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            if (agentOrderTransaction != null) {
                orderTransaction.setId(agentOrderTransaction.getId());
            } else {
                orderTransaction.setCreateTime(new Date());
            }
            orderTransaction.setOrderId(getPayOrderId().getId());
            orderTransaction.setPayChannelId(getPayChannelId().getId());
            orderTransaction.setPayEntry((byte) getPayEntry().value);
            orderTransaction.setType((byte) getType().getCode());
            // Marked FINISHED with the end and update times set to now, since reaching this line
            // means the payment succeeded.
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
            orderTransaction.setAmount(new BigDecimal(commonPayOrderResponse.getTxnAmt()));
            orderTransaction.setEndTime(new Date());
            orderTransaction.setUpdateTime(new Date());
            if (agentOrderTransaction != null) {
                orderTransactionRepository.update(orderTransaction);
            } else {
                orderTransactionRepository.save(orderTransaction);
            }

            // The ALIPAY details are upserted by order id; all four amount arguments get the same
            // txnAmt and the ISV id is fixed at 0.
            OrderAliPay orderAliPay =  orderAliPayRepository.infoByOrder(getPayOrderId());

            if (orderAliPay != null){
                orderAliPay.editOrderAliPay(commonPayOrderResponse.getPayOrderId(),
                        commonPayOrderResponse.getUserId(),new BigDecimal(commonPayOrderResponse.getTxnAmt()),new BigDecimal(commonPayOrderResponse.getTxnAmt()),
                        new BigDecimal(commonPayOrderResponse.getTxnAmt()),new BigDecimal(commonPayOrderResponse.getTxnAmt()),
                        new IsvId(0L));
                orderAliPayRepository.update(orderAliPay);
            }else {
                orderAliPay = new OrderAliPay(getPayOrderId(),commonPayOrderResponse.getPayOrderId(),
                        commonPayOrderResponse.getUserId(),new BigDecimal(commonPayOrderResponse.getTxnAmt()),new BigDecimal(commonPayOrderResponse.getTxnAmt()),
                        new BigDecimal(commonPayOrderResponse.getTxnAmt()),new BigDecimal(commonPayOrderResponse.getTxnAmt()),
                        new IsvId(0L));
                orderAliPayRepository.save(orderAliPay);
            }

            // The gateway order details (gateway order number, merchant order number, channel
            // description, marketing info) are created or edited by order id.
            OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId(getPayOrderId());
            if (orderLbfPolyPay == null){
                orderLbfPolyPay = new OrderLbfPolyPay(getPayOrderId(),commonPayOrderResponse.getOrderNum(),commonPayOrderResponse.getMerOrderNo(),
                        commonPayOrderResponse.getPayChlDesc(), commonPayOrderResponse.getMrkInfo());
                orderLbfPolyPayRepository.save(orderLbfPolyPay);
            } else {
                orderLbfPolyPay.editOrderLbfPolyPay(
                        commonPayOrderResponse.getOrderNum(),
                        commonPayOrderResponse.getMerOrderNo(),
                        commonPayOrderResponse.getPayChlDesc(),
                        commonPayOrderResponse.getMrkInfo());
                orderLbfPolyPayRepository.update(orderLbfPolyPay);
            }

        } else{

            //需要轮询
            //查询是否支付成功
            // 设置用户输入状态
            orderIsException(orderExceptionRepository,getPayOrderId());

            //如果返回是1，表示正在支付中,需要轮询查询
            LakalaOrderGetRequest lakalaOrderGetRequest = new LakalaOrderGetRequest();
            lakalaOrderGetRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
            lakalaOrderGetRequest.setNonceStr(RandomDigital.randomNumberAll(24));
            lakalaOrderGetRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());//拉卡拉商户编号
            lakalaOrderGetRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());//外部订单号
            // The query names "ALIPAY" as the order's original channel, not the channel value sent
            // with the pay request.
            lakalaOrderGetRequest.setPayChannel("ALIPAY");//订单原支付通道

            // Returns the first success reply, the first reply that is neither success nor "T"/"1"
            // pending, the last pending reply once the attempts run out, or null if every attempt
            // returned null.
            LakalaOrderGetResponse lakalaOrderGetResponse = authoriseQuery(count,polyClient,lakalaOrderGetRequest);

            // Null here means no query attempt returned a reply at all.
            if (lakalaOrderGetResponse == null){
                throw new BaseException("080000","支付获取状态异常，查询订单失败");
            }
            // The same success test as authoriseQuery, so only a T/"0" reply gets past this check;
            // a reply still pending after the last attempt falls to the throw at the end.
            if("T".equals(lakalaOrderGetResponse.getIsSuccess())&&"0".equals(lakalaOrderGetResponse.getStatus())){

                tradeState = "SUCCESS";
                this.paidInAmount = new BigDecimal(lakalaOrderGetResponse.getTxnAmt());
                this.realPayAmount = new BigDecimal(lakalaOrderGetResponse.getTxnAmt());
                this.settlementTotalAmount = new BigDecimal(lakalaOrderGetResponse.getTxnAmt());
                //查询交易流水
                AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(getPayOrderId());
                AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
                if (agentOrderTransaction != null) {
                    orderTransaction.setId(agentOrderTransaction.getId());
                } else {
                    orderTransaction.setCreateTime(new Date());
                }
                orderTransaction.setOrderId(getPayOrderId().getId());
                orderTransaction.setPayChannelId(getPayChannelId().getId());
                orderTransaction.setPayEntry((byte) getPayEntry().value);
                orderTransaction.setType((byte) getType().getCode());
                orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
                orderTransaction.setAmount(new BigDecimal(lakalaOrderGetResponse.getTxnAmt()));
                orderTransaction.setEndTime(new Date());
                orderTransaction.setUpdateTime(new Date());
                if (agentOrderTransaction != null) {
                    orderTransactionRepository.update(orderTransaction);
                } else {
                    orderTransactionRepository.save(orderTransaction);
                }
                OrderAliPay orderAliPay =  orderAliPayRepository.infoByOrder(getPayOrderId());

                if (orderAliPay != null){
                    orderAliPay.editOrderAliPay(lakalaOrderGetResponse.getPayOrderId(),
                            lakalaOrderGetResponse.getUserId(),new BigDecimal(lakalaOrderGetResponse.getTxnAmt()),new BigDecimal(lakalaOrderGetResponse.getTxnAmt()),
                            new BigDecimal(lakalaOrderGetResponse.getTxnAmt()),new BigDecimal(lakalaOrderGetResponse.getTxnAmt()),
                            new IsvId(0L));
                    orderAliPayRepository.update(orderAliPay);
                }else {
                    orderAliPay = new OrderAliPay(getPayOrderId(),lakalaOrderGetResponse.getPayOrderId(),
                            lakalaOrderGetResponse.getUserId(),new BigDecimal(lakalaOrderGetResponse.getTxnAmt()),new BigDecimal(lakalaOrderGetResponse.getTxnAmt()),
                            new BigDecimal(lakalaOrderGetResponse.getTxnAmt()),new BigDecimal(lakalaOrderGetResponse.getTxnAmt()),
                            new IsvId(0L));
                    orderAliPayRepository.save(orderAliPay);
                }

                OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId(getPayOrderId());
                if (orderLbfPolyPay == null){
                    // The gateway order number still comes from the pay reply, while the other
                    // gateway fields come from the query reply.
                    orderLbfPolyPay = new OrderLbfPolyPay(getPayOrderId(),commonPayOrderResponse.getOrderNum(),
                            lakalaOrderGetResponse.getMerOrderNo(),lakalaOrderGetResponse.getPayChlDesc(),
                            lakalaOrderGetResponse.getMrkInfo());
                    orderLbfPolyPayRepository.save(orderLbfPolyPay);
                } else {
                    orderLbfPolyPay.editOrderLbfPolyPay(commonPayOrderResponse.getOrderNum(),
                            lakalaOrderGetResponse.getMerOrderNo(),
                            lakalaOrderGetResponse.getPayChlDesc(),
                            lakalaOrderGetResponse.getMrkInfo());
                    orderLbfPolyPayRepository.update(orderLbfPolyPay);
                }

            } else{
                // Covers gateway errors and payments still pending after the last attempt, both
                // reported with the query reply's error message.
                throw new BaseException("080000",lakalaOrderGetResponse.getErrorMsg());
            }


        }

    }

    @Override
    public void sync(Object obj) {

    }


    /**
     * 查询是否支付成功  - 阿里
     * @param count 轮询次数
     * @param polyClient
     * @param lakalaOrderGetRequest
     * @return 最后一次查询的应答，可能为null
     */
    private LakalaOrderGetResponse authoriseQuery(int count,PolyClient polyClient,LakalaOrderGetRequest lakalaOrderGetRequest) {

        // Stays null if no attempt ever gets a reply, which the caller treats as a failed query.
        LakalaOrderGetResponse lakalaOrderGetResponse = null;
        try {
            //设置循环次数， 如果没有则修改默认为 1次
            if (count == 0){
                // A configured count of 0 still makes one query; a negative count makes none and
                // returns null.
                count = 1;
            }
            //轮询查询
            log.info("拉卡拉聚合支付查询请求参数：" + lakalaOrderGetRequest.toString());
            // Example with count 3 and pending ("T","1") replies each time: query, sleep
            // WAITINGTIMEQUERYARRAY[0], query, sleep [1], query, sleep [2], then return the last
            // pending reply; the sleep also follows the final attempt, and WAITINGTIMEQUERYARRAY
            // needs at least count entries.
            for (int i = 0 ; i < count; i++){
                lakalaOrderGetResponse = (LakalaOrderGetResponse) polyClient.execute(lakalaOrderGetRequest);
                //成功直接返回
                if (lakalaOrderGetResponse!= null&&"T".equals(lakalaOrderGetResponse.getIsSuccess())&&"0".equals(lakalaOrderGetResponse.getStatus())){
                    log.info("拉卡拉聚合支付查询返回:response="+lakalaOrderGetResponse.toString());
                    return lakalaOrderGetResponse;
                }

                //如果实体不为null则记录应答信息
                if (lakalaOrderGetResponse!= null){
                    log.info("拉卡拉聚合支付查询返回:response="+lakalaOrderGetResponse.toString());
                }

                //如果错误直接返回
                if (lakalaOrderGetResponse!=null&&(!"T".equals(lakalaOrderGetResponse.getIsSuccess())||!"1".equals(lakalaOrderGetResponse.getStatus()))){
                    return lakalaOrderGetResponse;
                }

                Thread.sleep(WAITINGTIMEQUERYARRAY[i]);

            }
        } catch (Exception e) {
            log.error("出错",e);
            e.printStackTrace();
            // An interrupt during the sleep sets the thread's interrupt flag again before the
            // error is turned into BaseException "080000".
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // Runtime exceptions, BaseException among them, are rethrown unchanged; only checked
            // exceptions are wrapped.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new BaseException("080000","支付获取状态异常，查询订单失败");
        }
        return lakalaOrderGetResponse;
    }
    
    
    /**
    * @Description: 拉卡拉聚合支付撤单
    */
    private LakalaOrderCancelResponse aliFundAuthCancel(PolyClient polyClient,LakalaOrderCancelRequest lakalaOrderCancelRequest){
        // The cancel request and its reply are both logged as JSON, and the reply is returned
        // unchanged with no further checks.
        log.info("拉卡拉聚合支付撤单请求参数:"+ JSON.toJSONString(lakalaOrderCancelRequest)+"...");
        LakalaOrderCancelResponse lakalaOrderCancelResponse = (LakalaOrderCancelResponse) polyClient.execute(lakalaOrderCancelRequest);
        log.info("拉卡拉聚合支付撤单请求返回:"+ JSON.toJSONString(lakalaOrderCancelResponse)+"...");

        return lakalaOrderCancelResponse;
    }


    /**
     * 将订单标记为异常，提示刷新
     * @param orderExceptionRepository
     * @param payOrderId
     */
    private void orderIsException(OrderExceptionRepository orderExceptionRepository,PayOrderId payOrderId){
        // Upserts the exception entry by order id: a new one is saved with the note "请刷新", an
        // existing one is set to EXCEPTION with the same note and updated.
        OrderException orderException = orderExceptionRepository.fromOrderId(payOrderId);
        if (orderException == null){
            orderException = new OrderException(payOrderId, "请刷新");
            orderExceptionRepository.save(orderException);
        } else {
            orderException.editOrderException(OrderException.Status.EXCEPTION, "请刷新");
            orderExceptionRepository.update(orderException);
        }
    }
    
}
