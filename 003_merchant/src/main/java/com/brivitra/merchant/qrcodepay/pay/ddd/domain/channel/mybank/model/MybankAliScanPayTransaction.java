/*
 * Runs a MyBank Alipay barcode payment in which the merchant scans the buyer's code, and records
 * the outcome against an existing pay order. execute() loads the order and the merchant's MyBank
 * signing and fee data, then sends one pay request. A status of "0" is booked as a success
 * straight away. Any other status marks the order as an exception and polls the order through
 * authoriseQuery. A confirmed payment is booked from the query data; otherwise the order is
 * cancelled through aliFundAuthCancel and execute throws. The results go into the inherited
 * tradeState and amount fields and into the transaction, Alipay and MyBank order records.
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
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.AliPayMerchantRepository;
import com.brivitra.polypay.mybank.request.MybankCommonPayOrderRequest;
import com.brivitra.polypay.mybank.request.MybankOrderCancelRequest;
import com.brivitra.polypay.mybank.request.MybankOrderQueryRequest;
import com.brivitra.polypay.mybank.response.MybankCommonPayOrderResponse;
import com.brivitra.polypay.mybank.response.MybankOrderCancelResponse;
import com.brivitra.polypay.mybank.response.MybankOrderQueryResponse;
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
 * execute() fills every repository field below from SpringDomainRegistry, so they stay null until
 * it runs. Only mybankConfig is set by the constructor.
 */
public class MybankAliScanPayTransaction extends AbstractScanPayTransaction {

    private static final Logger log = LoggerFactory.getLogger(MybankAliScanPayTransaction.class);

    private PayOrderRepository payOrderRepository;

    private SignMyBankMerchantRepository signMyBankMerchantRepository;

    private OrderTransactionRepository orderTransactionRepository;

    private OrderAliPayRepository orderAliPayRepository;

    private OrderMybankPayRepository orderMybankPayRepository;

    private AliPayMerchantRepository aliPayMerchantRepository;

    private SignMyBankFeeRepository signMyBankFeeRepository;

    private OrderExceptionRepository orderExceptionRepository;

    /**
     * Supplies the customer key that signs client calls and the app id that every request carries.
     */
    private MybankConfig mybankConfig;

    public MybankAliScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
            Money amount, SearchIndex searchIndex, String authCode, MybankConfig mybankConfig) {
        // The auth code is the buyer's payment code. It is sent unchanged as the pay request's
        // authCode.
        super(payOrderId, payChannelId, payEntry, amount, authCode);
        this.mybankConfig = mybankConfig;
    }

    @Override
    public void execute() {

        // Fetched first because the non-success branch writes an exception record through it.
        orderExceptionRepository = SpringDomainRegistry.getBean("orderExceptionRepository");

        //查询订单
        payOrderRepository = SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
        //查询网商签约信息
        signMyBankMerchantRepository = SpringDomainRegistry.getBean("signMyBankMerchantRepository");
        // The signing holds the MyBank merchant number used by the pay, query and cancel requests.
        // It is loaded before any check but tested for null only inside the try below, so a
        // missing signing also fails the order.
        SignMyBankMerchant signMyBankMerchant = signMyBankMerchantRepository.fromMerchant(payOrder.getMerchantId());

        orderTransactionRepository = SpringDomainRegistry.getBean("orderTransactionRepository");
        orderAliPayRepository = SpringDomainRegistry.getBean("orderAliPayRepository");
        orderMybankPayRepository = SpringDomainRegistry.getBean("orderMybankPayRepository");
        aliPayMerchantRepository = SpringDomainRegistry.getBean("aliPayMerchantRepository");
        aliPayMerchantRepository.fromMerchantId(payOrder.getMerchantId());
        signMyBankFeeRepository = SpringDomainRegistry.getBean("signMyBankFeeRepository");
        SignMyBankFee signMyBankFee = signMyBankFeeRepository.fromMerchant(payOrder.getMerchantId());

        MerchantRepository merchantRepository = SpringDomainRegistry.getBean("merchantRepository");
        // Both checks run in order, disabled merchant first. Either BaseException marks the pay
        // order failed, persists it and is rethrown, so no request reaches MyBank.
        try{
            Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
            if (merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }
            if (signMyBankMerchant == null) {
                throw new BaseException("080000", "签约信息有误");
            }
        }catch(BaseException e){
            log.error("出错", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        //结算费率
        String feeType = null;
        // Maps the stored fee type to a settle type: "01" gives "T+0" and "02" gives "T+1". A
        // missing fee record or any other code leaves feeType null, and that null is sent as the
        // settle type.
        if (signMyBankFee != null && ("01".equals(signMyBankFee.getFeeType()))) {
            feeType = "T+0";
        } else if (signMyBankFee != null && ("02".equals(signMyBankFee.getFeeType()))) {
            feeType = "T+1";
        }

        //获取IP
        String  IP = null;
        // Takes the local host's address as the device IP. If lookup fails the error is logged and
        // IP stays null. The same IP value later goes into the MyBank order record.
        try {
            IP = "" + InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            log.error("出错", e);
            e.printStackTrace();
        }

        // One client, keyed with the customer key, is reused for the pay, query and cancel calls
        // of this run.
        PolyClient polyClient = new PolyModelClient(mybankConfig.getCustomerKey());
        MybankCommonPayOrderRequest mybankCommonPayOrderRequest = new MybankCommonPayOrderRequest();
        mybankCommonPayOrderRequest.setAppId(mybankConfig.getCustomerAppId());
        // Each request in this class builds a new nonce with RandomDigital and argument 24, so no
        // two calls share one.
        mybankCommonPayOrderRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        mybankCommonPayOrderRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
        // Our own order number is the outer order number. MyBank's orderNum in the response is
        // what the query and cancel requests use later.
        mybankCommonPayOrderRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        // The order amount is sent as the string form of the Money value, and its currency is sent
        // alongside as currency.
        mybankCommonPayOrderRequest.setTxnAmt(String.valueOf(super.getAmount().getValue()));
        mybankCommonPayOrderRequest.setAuthCode(super.getAuthCode());
        mybankCommonPayOrderRequest.setPayChannel("MY_BANK");
        mybankCommonPayOrderRequest.setSubPayChannel("ALIPAY");
        mybankCommonPayOrderRequest.setPayType("B2C");
        mybankCommonPayOrderRequest.setOrderDesc(payOrder.getGood().getBody());
        mybankCommonPayOrderRequest.setCurrency(super.getAmount().getCurrency());
        mybankCommonPayOrderRequest.setDeviceIp(IP);
        mybankCommonPayOrderRequest.setSettleType(feeType);

        //发支付宝请求
        log.info("网商银行支付宝发起支付" + JSON.toJSONString(mybankCommonPayOrderRequest) + "...");
        // Synchronous pay call. Its response decides between immediate success and the
        // query-then-cancel path.
        MybankCommonPayOrderResponse mybankCommonPayOrderResponse = polyClient.execute(mybankCommonPayOrderRequest);
        log.info("网商银行支付宝支付返回" + JSON.toJSONString(mybankCommonPayOrderResponse) + "...");

        //返回异常处理
        try{
            if (mybankCommonPayOrderResponse == null) {
                log.info("网商银行支付宝发起支付返回 is null ...");
                throw new BaseException("080000", "系统异常，请稍后再试");
            }else if (!("T".equals(mybankCommonPayOrderResponse.getIsSuccess()))) {
                log.info("网商银行支付宝支付错误:" + mybankCommonPayOrderResponse.getErrorMsg());
                throw new BaseException("080000", mybankCommonPayOrderResponse.getErrorMsg());
            }
        }catch(BaseException e){
            log.error("出错", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

       // Only isSuccess "T" with status "0" counts as paid at once. Any other status, including
       // null, goes to the query branch.
       if ("T".equals(mybankCommonPayOrderResponse.getIsSuccess()) && ("0".equals(mybankCommonPayOrderResponse.getStatus()))) {
           log.info("支付成功...");
           //支付成功
           super.tradeState = "SUCCESS";

           // A null receiptAmt becomes zero, both here and for the settlement total below.
           paidInAmount = new BigDecimal(mybankCommonPayOrderResponse.getReceiptAmt() == null ? "0" : mybankCommonPayOrderResponse.getReceiptAmt());
           // With payAmt present, the discount is the order amount minus payAmt. For example, an
           // order of 100.00 with payAmt 95.00 gives realPayAmount 95.00 and discountAmount 5.00.
           // Without payAmt the discount is not set here, and realPayAmount falls back to
           // receiptAmt or zero.
           if(mybankCommonPayOrderResponse.getPayAmt() != null){
               realPayAmount = new BigDecimal(mybankCommonPayOrderResponse.getPayAmt());
               discountAmount = new BigDecimal(super.getAmount().getValue().toString()).subtract(new BigDecimal(mybankCommonPayOrderResponse.getPayAmt()));
           }else{
               realPayAmount = new BigDecimal(mybankCommonPayOrderResponse.getReceiptAmt() == null ? "0" : mybankCommonPayOrderResponse.getReceiptAmt());
           }

           settlementTotalAmount = new BigDecimal(mybankCommonPayOrderResponse.getReceiptAmt() == null ? "0" : mybankCommonPayOrderResponse.getReceiptAmt());

           // Upsert keyed by pay order. A new object is filled either way. It takes the stored id
           // when a row exists, so update overwrites that row, and it sets createTime only when a
           // new row is saved.
           AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(super.getPayOrderId());
           AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
           if(agentOrderTransaction != null){
               orderTransaction.setId(agentOrderTransaction.getId());
           }else{
               orderTransaction.setCreateTime(new Date());
           }
           orderTransaction.setOrderId(super.getPayOrderId().getId());
           orderTransaction.setPayChannelId(super.getPayChannelId().getId());
           orderTransaction.setPayEntry((byte)super.getPayEntry().value);
           orderTransaction.setType((byte)super.getType().getCode());
           orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
           // The transaction amount comes from the response's txnAmt string, not from the order's
           // Money.
           orderTransaction.setAmount(new BigDecimal(mybankCommonPayOrderResponse.getTxnAmt()));
           orderTransaction.setEndTime(new Date());
           orderTransaction.setUpdateTime(new Date());
           if(agentOrderTransaction != null){
               orderTransactionRepository.update(orderTransaction);
           }else{
               orderTransactionRepository.save(orderTransaction);
           }

           OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(super.getPayOrderId());
           if (orderAliPay != null) {
               // An existing Alipay record keeps every amount that is already nonzero and only
               // fills zero ones. The total comes from txnAmt and the other three from receiptAmt,
               // or from txnAmt when receiptAmt is null, as for a new record.
               orderAliPay.editOrderAliPay(mybankCommonPayOrderResponse.getPayOrderId(), mybankCommonPayOrderResponse.getLoginId(), mybankCommonPayOrderResponse.getUserId(), orderAliPay.getTotalAmount().compareTo(new BigDecimal(0)) == 0 ? new BigDecimal(mybankCommonPayOrderResponse.getTxnAmt()) : orderAliPay.getTotalAmount(), orderAliPay.getReceiptAmount().compareTo(new BigDecimal(0)) == 0 ? new BigDecimal(mybankCommonPayOrderResponse.getReceiptAmt() == null ? mybankCommonPayOrderResponse.getTxnAmt() : mybankCommonPayOrderResponse.getReceiptAmt()) : orderAliPay.getReceiptAmount(), orderAliPay.getBuyerPayAmount().compareTo(new BigDecimal(0)) == 0 ? new BigDecimal(mybankCommonPayOrderResponse.getReceiptAmt() == null ? mybankCommonPayOrderResponse.getTxnAmt() : mybankCommonPayOrderResponse.getReceiptAmt()) : orderAliPay.getBuyerPayAmount(), orderAliPay.getInvoiceAmount().compareTo(new BigDecimal(0)) == 0 ? new BigDecimal(mybankCommonPayOrderResponse.getReceiptAmt() == null ? mybankCommonPayOrderResponse.getTxnAmt() : mybankCommonPayOrderResponse.getReceiptAmt()) : orderAliPay.getInvoiceAmount(), new IsvId(0L));
               orderAliPayRepository.update(orderAliPay);
           } else {
               // A new Alipay record takes txnAmt as total, and receiptAmt, or txnAmt when
               // receiptAmt is null, for the receipt, buyer-pay and invoice amounts.
               orderAliPay = new OrderAliPay(getPayOrderId(), mybankCommonPayOrderResponse.getPayOrderId(), mybankCommonPayOrderResponse.getLoginId(), mybankCommonPayOrderResponse.getUserId(),new BigDecimal(mybankCommonPayOrderResponse.getTxnAmt()), new BigDecimal(mybankCommonPayOrderResponse.getReceiptAmt() == null ? mybankCommonPayOrderResponse.getTxnAmt() : mybankCommonPayOrderResponse.getReceiptAmt()), new BigDecimal(mybankCommonPayOrderResponse.getReceiptAmt() == null ? mybankCommonPayOrderResponse.getTxnAmt() : mybankCommonPayOrderResponse.getReceiptAmt()), new BigDecimal(mybankCommonPayOrderResponse.getReceiptAmt() == null ? mybankCommonPayOrderResponse.getTxnAmt() : mybankCommonPayOrderResponse.getReceiptAmt()), new IsvId(0L));
               orderAliPayRepository.save(orderAliPay);
           }

           // The full MyBank order record is saved only on this path. A null couponFee is stored
           // as zero.
           OrderMybankPay orderMybankPay = new OrderMybankPay(payOrder.getId(), mybankCommonPayOrderResponse.getOrderNum() ,mybankCommonPayOrderResponse.getMerOrderNo(),mybankCommonPayOrderResponse.getPayChlDesc(),  mybankCommonPayOrderResponse.getMrkInfo(), mybankCommonPayOrderResponse.getBankType(), mybankCommonPayOrderResponse.getCouponFee() == null ? new BigDecimal("0") : new BigDecimal( mybankCommonPayOrderResponse.getCouponFee()),  mybankCommonPayOrderResponse.getCredit(), IP);
           orderMybankPayRepository.save(orderMybankPay);

       }else{
           // Flags the order as an exception with "请刷新" before any query. The flag stays whatever
           // the query or cancel below does.
           orderIsException(orderExceptionRepository, super.getPayOrderId());

           // Saves a minimal record holding only MyBank's order number. The query-success path
           // later completes it through the same object and updates it.
           OrderMybankPay orderMybankPay = new OrderMybankPay(payOrder.getId(), mybankCommonPayOrderResponse.getOrderNum());
           orderMybankPayRepository.save(orderMybankPay);

           MybankOrderQueryRequest mybankOrderQueryRequest = new MybankOrderQueryRequest();
           mybankOrderQueryRequest.setAppId(mybankConfig.getCustomerAppId());
           mybankOrderQueryRequest.setNonceStr(RandomDigital.randomNumberAll(24));
           mybankOrderQueryRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
           mybankOrderQueryRequest.setOrderNum(mybankCommonPayOrderResponse.getOrderNum());
           // The retry budget comes from the inherited payQueryLoopInvokedCount. A null result
           // means no usable answer was received.
           MybankOrderQueryResponse mybankOrderQueryResponse = authoriseQuery(payQueryLoopInvokedCount, polyClient, mybankOrderQueryRequest);

           // Anything but isSuccess "T" with status "succ" is treated as unpaid, and this includes
           // a query still "paying" after the last retry. The order is then cancelled.
           if(mybankOrderQueryResponse == null || !("T".equals(mybankOrderQueryResponse.getIsSuccess()) && "succ".equals(mybankOrderQueryResponse.getStatus()))){
               //撤销
               MybankOrderCancelRequest mybankOrderCancelRequest = new MybankOrderCancelRequest();
               mybankOrderCancelRequest.setAppId(mybankConfig.getCustomerAppId());
               mybankOrderCancelRequest.setNonceStr(RandomDigital.randomNumberAll(24));
               mybankOrderCancelRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
               mybankOrderCancelRequest.setOrderNum(mybankCommonPayOrderResponse.getOrderNum());

               MybankOrderCancelResponse mybankOrderCancelResponse = aliFundAuthCancel(polyClient, mybankOrderCancelRequest);

               // A null or failed cancel throws with tradeState untouched, so the order keeps only
               // its exception flag.
               if (mybankOrderCancelResponse == null) {
                   log.info("网商银行支付宝撤销返回 is null ...");
                   throw new BaseException("080000", "系统异常，请稍后再试");
               }else if (!("T".equals(mybankOrderCancelResponse.getIsSuccess()))) {
                   throw new BaseException("080000", mybankOrderCancelResponse.getErrorMsg());
               }
               // tradeState is set to "REVOKED" before the throw, so the cancelled state is
               // recorded even though execute ends with an exception.
               super.tradeState = "REVOKED";
               throw new BaseException("08000", "已撤单");
           }

           // Confirmed by query. The amounts below prefer the values already on the pay order and
           // use txnAmt only where those are zero.
           super.tradeState = "SUCCESS";

           if(mybankOrderQueryResponse.getPayAmt() != null){
               realPayAmount = new BigDecimal(mybankOrderQueryResponse.getPayAmt());
               discountAmount = new BigDecimal(super.getAmount().getValue().toString()).subtract(new BigDecimal(mybankOrderQueryResponse.getPayAmt()));
           }else{
               // Without payAmt, realPayAmount keeps the order's stored real pay amount unless
               // that is zero, as a double, in which case txnAmt is used. For example, a stored 0
               // with txnAmt "20.00" gives 20.00.
               realPayAmount = new BigDecimal(payOrder.getPayment().getRealPayAmount().getValue().doubleValue() == 0 ? mybankOrderQueryResponse.getTxnAmt() : payOrder.getPayment().getRealPayAmount().getValue().toString());
           }

           // Same rule for paid-in and settlement amounts. A nonzero stored value wins, and zero
           // is replaced by the query's txnAmt.
           paidInAmount = new BigDecimal(payOrder.getPayment().getPaidInAmount().getValue().doubleValue() == 0 ? mybankOrderQueryResponse.getTxnAmt() : payOrder.getPayment().getPaidInAmount().getValue().toString());
           settlementTotalAmount = new BigDecimal(payOrder.getPayment().getSettlementAmount().getValue().doubleValue() == 0 ? mybankOrderQueryResponse.getTxnAmt() : payOrder.getPayment().getSettlementAmount().getValue().toString());

           // Same upsert of the transaction row as the direct-success path, but its amount is the
           // query's txnAmt.
           AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(super.getPayOrderId());
           AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
           if(agentOrderTransaction != null){
               orderTransaction.setId(agentOrderTransaction.getId());
           }else{
               orderTransaction.setCreateTime(new Date());
           }
           orderTransaction.setOrderId(super.getPayOrderId().getId());
           orderTransaction.setPayChannelId(super.getPayChannelId().getId());
           orderTransaction.setPayEntry((byte)super.getPayEntry().value);
           orderTransaction.setType((byte)super.getType().getCode());
           orderTransaction.setStatus((byte)PayTransaction.Status.FINISHED.getCode());
           orderTransaction.setAmount(new BigDecimal(mybankOrderQueryResponse.getTxnAmt()));
           orderTransaction.setEndTime(new Date());
           orderTransaction.setUpdateTime(new Date());
           if(agentOrderTransaction != null){
               orderTransactionRepository.update(orderTransaction);
           }else{
               orderTransactionRepository.save(orderTransaction);
           }

           OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(super.getPayOrderId());
           if (orderAliPay != null) {
               // Unlike the direct path, every zero amount on an existing record is filled from
               // txnAmt alone, because receiptAmt is not read from the query response.
               orderAliPay.editOrderAliPay(mybankOrderQueryResponse.getPayOrderId(), mybankOrderQueryResponse.getLoginId(), mybankOrderQueryResponse.getUserId(), orderAliPay.getTotalAmount().compareTo(new BigDecimal(0)) == 0 ? new BigDecimal(mybankOrderQueryResponse.getTxnAmt()) : orderAliPay.getTotalAmount(), orderAliPay.getReceiptAmount().compareTo(new BigDecimal(0)) == 0 ? new BigDecimal(mybankOrderQueryResponse.getTxnAmt()) : orderAliPay.getReceiptAmount(), orderAliPay.getBuyerPayAmount().compareTo(new BigDecimal(0)) == 0 ? new BigDecimal(mybankOrderQueryResponse.getTxnAmt()) : orderAliPay.getBuyerPayAmount(), orderAliPay.getInvoiceAmount().compareTo(new BigDecimal(0)) == 0 ? new BigDecimal( mybankOrderQueryResponse.getTxnAmt()) : orderAliPay.getInvoiceAmount(), new IsvId(0L));
               orderAliPayRepository.update(orderAliPay);
           } else {
               orderAliPay = new OrderAliPay(getPayOrderId(), mybankOrderQueryResponse.getPayOrderId(), mybankOrderQueryResponse.getLoginId(), mybankOrderQueryResponse.getUserId(), new BigDecimal(mybankOrderQueryResponse.getTxnAmt()), new BigDecimal(mybankOrderQueryResponse.getTxnAmt()), new BigDecimal(mybankOrderQueryResponse.getTxnAmt()), new BigDecimal(mybankOrderQueryResponse.getTxnAmt()), new IsvId(0L));
               orderAliPayRepository.save(orderAliPay);
           }

           // Completes the minimal record saved before the query with merchant order number, bank
           // type, coupon fee (null becomes zero), credit and IP, then updates it.
           orderMybankPay.editOrderMybankPay(mybankOrderQueryResponse.getMerOrderNo(), mybankOrderQueryResponse.getBankType(), new BigDecimal( mybankOrderQueryResponse.getCouponFee() == null ? "0" : mybankOrderQueryResponse.getCouponFee()), mybankOrderQueryResponse.getCredit(), IP);
           orderMybankPayRepository.update(orderMybankPay);

       }

    }

    /**
     * description 定时查询
     */
    private MybankOrderQueryResponse authoriseQuery(int count, PolyClient polyClient, MybankOrderQueryRequest mybankOrderQueryRequest){
        // Polls the order status. A count of 0 is raised to 1. Each round returns at once on a
        // non-null response that is not "T" with "paying", including "succ". A null response, or
        // one still "paying", leads to a sleep of WAITINGTIMEQUERYARRAY[i] before the next round.
        // For example, with count 3 and answers paying, paying, succ, the method sleeps twice and
        // returns the third response. Any exception, including an interrupted sleep, is logged and
        // the last response, possibly null, is returned.
        MybankOrderQueryResponse mybankOrderQueryResponse = null;
        try{
            if (count == 0) {
                count = 1;
            }
            log.info("网商银行支付宝支付查询请求参数：" + mybankOrderQueryRequest.toString());
            for (int i = 0; i < count; i++){

                mybankOrderQueryResponse = polyClient.execute(mybankOrderQueryRequest);
                if (mybankOrderQueryResponse != null && "T".equals(mybankOrderQueryResponse.getIsSuccess()) && "succ".equals(mybankOrderQueryResponse.getStatus())) {
                    log.info("网商银行支付宝支付查询返回:" + "response=" + mybankOrderQueryResponse.toString());
                    return mybankOrderQueryResponse;
                }else if (mybankOrderQueryResponse != null) {
                    log.info("网商银行支付宝支付查询返回:" + "response=" + mybankOrderQueryResponse.toString());
                }

                if((mybankOrderQueryResponse != null && !("T".equals(mybankOrderQueryResponse.getIsSuccess()) && "paying".equals(mybankOrderQueryResponse.getStatus())))) {
                    return mybankOrderQueryResponse;
                }
                Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
            }
        }catch(Exception e) {
            log.error("出错", e);
            e.printStackTrace();
        }

        return mybankOrderQueryResponse;
    }

    /**
     * Upsert of the order's exception record. A new one is created with the refresh message, or an
     * existing one is set back to EXCEPTION with the same message.
     */
    private void orderIsException(OrderExceptionRepository orderExceptionRepository, PayOrderId payOrderId) {
        OrderException orderException = orderExceptionRepository.fromOrderId(payOrderId);

        if (orderException == null) {
            orderException = new OrderException(payOrderId, "请刷新");
            orderExceptionRepository.save(orderException);
        } else {
            orderException.editOrderException(OrderException.Status.EXCEPTION, "请刷新");
            orderExceptionRepository.update(orderException);
        }
    }

    /**
     * description 支付宝统一的撤销接口
     */
    private MybankOrderCancelResponse aliFundAuthCancel(PolyClient polyClient, MybankOrderCancelRequest mybankOrderCancelRequest) {
        // One cancel call with no retry. Its response, possibly null, is returned for the caller
        // to judge.
        log.info("网商银行支付宝支付撤单请求参数:" + JSON.toJSONString(mybankOrderCancelRequest) + "...");
        MybankOrderCancelResponse mybankOrderCancelResponse = polyClient.execute(mybankOrderCancelRequest);
            log.info("网商银行支付宝支付撤单请求返回:" + JSON.toJSONString(mybankOrderCancelResponse) + "...");
        return mybankOrderCancelResponse;
    }

    /**
     * The body is empty, so sync has no effect for this transaction type.
     */
    @Override
    public void sync(Object obj) {

    }

}
