/*
 * Performs a one-shot merchant-scanned payment through the "MY_BANK" channel with the "WECHAT"
 * sub-channel, then records the result in several repositories. execute loads the pay order,
 * merchant, signing record and fee record, sends one pay request and branches on the reply. A
 * status "0" reply is booked at once. Any other successful reply is polled by order number through
 * authoriseQuery and is either booked as paid or cancelled through aliFundAuthCancel. Outcomes
 * reach the caller through the inherited tradeState and amount fields or through a thrown
 * BaseException.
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
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWXPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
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

public class MybankWxScanPayTransaction extends AbstractScanPayTransaction {

    private static final Logger log = LoggerFactory.getLogger(MybankWxScanPayTransaction.class);

    /**
     * Every repository field is null until execute looks it up by bean name through
     * SpringDomainRegistry; the constructor sets none of them.
     */
    private PayOrderRepository payOrderRepository;
    private SignMyBankMerchantRepository signLklPolyMerchantRepository;
    private OrderTransactionRepository orderTransactionRepository;
    private OrderWXPayRepository orderWXPayRepository;
    private OrderMybankPayRepository orderMybankPayRepository;
    private SignMyBankFeeRepository signMyBankFeeRepository;
    private OrderExceptionRepository orderExceptionRepository;
    /**
     * Supplies the customer key used to build the client and the app id sent on the pay, query and
     * cancel requests.
     */
    private MybankConfig mybankConfig;


    /**
     * Only the channel config is kept here; order id, channel id, entry, amount and auth code go
     * to the superclass.
     */
    public MybankWxScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, SearchIndex searchIndex, String authCode, MybankConfig mybankConfig) {
        super(payOrderId, payChannelId, payEntry, amount, authCode);
        this.mybankConfig = mybankConfig;
    }



    /**
     * Call order matters: validation failures and rejected pay replies mark the pay order failed
     * and persist it before rethrowing, while failures after a successful pay reply propagate
     * without changing the pay order here.
     */
    @Override
    public void execute() {
        orderExceptionRepository = SpringDomainRegistry.getBean("orderExceptionRepository");
        payOrderRepository = SpringDomainRegistry.getBean("payOrderRepository");
        final PayOrder payOrder = payOrderRepository.fromId(super.getPayOrderId());
        signLklPolyMerchantRepository = SpringDomainRegistry.getBean("signMyBankMerchantRepository");
        // May be null; it is checked only inside the validation block below, so the failure is
        // recorded on the order.
        final SignMyBankMerchant signMyBankMerchant = signLklPolyMerchantRepository.fromMerchant(payOrder.getMerchantId());


        orderTransactionRepository = SpringDomainRegistry.getBean("orderTransactionRepository");
        orderMybankPayRepository = SpringDomainRegistry.getBean("orderMybankPayRepository");
        orderWXPayRepository = SpringDomainRegistry.getBean("orderWXPayRepository");
        signMyBankFeeRepository = SpringDomainRegistry.getBean("signMyBankFeeRepository");
        // May be null, in which case no settle type is derived below.
        final SignMyBankFee signMyBankFee = signMyBankFeeRepository.fromMerchant(payOrder.getMerchantId());

        final MerchantRepository merchantRepository = SpringDomainRegistry.getBean("merchantRepository");
        // The merchant-disabled check runs before the signing check, so a disabled merchant with
        // no signing record reports the disabled message.
        try {
            final Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
            if (merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }
            if(null==signMyBankMerchant){
                throw new BaseException("080000", "签约信息有误");
            }
        } catch (BaseException e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }


        // Maps the fee code to the settle type: "01" gives "T+0", "02" gives "T+1", and any other
        // code or a missing fee record leaves it null.
        String feeType = null;
        if (null != signMyBankFee && "01".equals(signMyBankFee.getFeeType())) {
            feeType = "T+0";
        } else if (null != signMyBankFee && "02".equals(signMyBankFee.getFeeType())) {
            feeType = "T+1";
        }


        // Local host address sent as the device IP and stored on the channel record; if the lookup
        // fails it stays null and is still sent and stored.
        String IP = null;
        try {
            IP = "" + InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // One client, keyed by the customer key, is reused for the pay call, every query attempt
        // and the cancel.
        PolyClient polyClient = new PolyModelClient(mybankConfig.getCustomerKey());

        MybankCommonPayOrderRequest mybankCommonPayOrderRequest =new MybankCommonPayOrderRequest();

        mybankCommonPayOrderRequest.setAppId(mybankConfig.getCustomerAppId());

        // Each request gets its own 24-digit random nonce; the query and cancel requests draw
        // fresh ones.
        mybankCommonPayOrderRequest.setNonceStr(RandomDigital.randomNumberAll(24));

        mybankCommonPayOrderRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());

        // The out-order number is this system's order number, while later query and cancel calls
        // use the channel's OrderNum from the reply.
        mybankCommonPayOrderRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());

        // Sends the Money value as its string form, for example a value of 10.00 is sent as
        // "10.00".
        mybankCommonPayOrderRequest.setTxnAmt(String.valueOf(super.getAmount().getValue()));

        mybankCommonPayOrderRequest.setAuthCode(super.getAuthCode());

        mybankCommonPayOrderRequest.setPayChannel("MY_BANK");

        mybankCommonPayOrderRequest.setSubPayChannel("WECHAT");

        mybankCommonPayOrderRequest.setPayType("B2C");

        mybankCommonPayOrderRequest.setOrderDesc(payOrder.getGood().getBody());

        mybankCommonPayOrderRequest.setCurrency(super.getAmount().getCurrency());

        mybankCommonPayOrderRequest.setDeviceIp(IP);

        mybankCommonPayOrderRequest.setSettleType(feeType);

        log.info("网商银行微信发起支付"+ JSON.toJSONString(mybankCommonPayOrderRequest)+"...");

        MybankCommonPayOrderResponse mybankCommonPayOrderResponse = polyClient.execute(mybankCommonPayOrderRequest);

        log.info("网商银行微信支付返回"+ JSON.toJSONString(mybankCommonPayOrderResponse)+"...");

        // A null reply or an isSuccess other than "T" fails the order with the channel's error
        // message or a generic one.
        try {

            if (null==mybankCommonPayOrderResponse){
                log.info("网商银行微信发起支付返回 is null ...");
                throw new BaseException("080000", "系统异常，请稍后再试");
            }

            if (!"T".equals(mybankCommonPayOrderResponse.getIsSuccess())) {
                log.info("网商银行微信支付错误:"+mybankCommonPayOrderResponse.getErrorMsg());
                throw new BaseException("080000", mybankCommonPayOrderResponse.getErrorMsg());
            }
        } catch (BaseException e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        // Only replies with isSuccess "T" reach here, so status alone decides: "0" is booked at
        // once, anything else goes to polling.
        if ("T".equals(mybankCommonPayOrderResponse.getIsSuccess())&&"0".equals(mybankCommonPayOrderResponse.getStatus())){

            log.info("支付成功...");

            super.tradeState="SUCCESS";

            // A missing ReceiptAmt is treated as zero for the paid-in and settlement amounts.
            super.paidInAmount=new BigDecimal(null == mybankCommonPayOrderResponse.getReceiptAmt() ? "0" : mybankCommonPayOrderResponse.getReceiptAmt());

            // When PayAmt is present the discount is the order amount minus PayAmt, for example
            // 10.00 minus "9.50" gives 0.50; otherwise the real pay amount falls back to
            // ReceiptAmt and the discount is left unchanged.
            if (null!=mybankCommonPayOrderResponse.getPayAmt()){

                super.realPayAmount=new BigDecimal(mybankCommonPayOrderResponse.getPayAmt());

                super.discountAmount=new BigDecimal(super.getAmount().getValue().toString()).subtract(new BigDecimal(mybankCommonPayOrderResponse.getPayAmt()));

            }else{
                super.realPayAmount=new BigDecimal(null == mybankCommonPayOrderResponse.getReceiptAmt() ? "0" : mybankCommonPayOrderResponse.getReceiptAmt());
            }

            super.settlementTotalAmount=new BigDecimal(null == mybankCommonPayOrderResponse.getReceiptAmt() ? "0" : mybankCommonPayOrderResponse.getReceiptAmt());

            // Upserts the transaction row: a fresh entity takes the existing row's id and is
            // updated, or gets a create time and is saved when no row exists.
            AgentOrderTransaction agentOrderTransaction =orderTransactionRepository.findByOrder(super.getPayOrderId());
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            if(null!=agentOrderTransaction){
                orderTransaction.setId(agentOrderTransaction.getId());
            }else{
                orderTransaction.setCreateTime(new Date());
            }
            orderTransaction.setOrderId(super.getPayOrderId().getId());
            orderTransaction.setPayChannelId(super.getPayChannelId().getId());
            orderTransaction.setPayEntry((byte) super.getPayEntry().value);
            orderTransaction.setType((byte) super.getType().getCode());
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
            // The recorded transaction amount is the channel's TxnAmt, not the order's requested
            // amount.
            orderTransaction.setAmount(new BigDecimal(mybankCommonPayOrderResponse.getTxnAmt()));
            orderTransaction.setEndTime(new Date());
            orderTransaction.setUpdateTime(new Date());
            if (null!=agentOrderTransaction){
                orderTransactionRepository.update(orderTransaction);
            }else{
                orderTransactionRepository.save(orderTransaction);
            }

            // Upserts the payment detail with the channel payment id, user id and TxnAmt as cash
            // fee; the ISV id is always 0 here.
            final OrderWXPay orderWXPay =  orderWXPayRepository.fromOrder(super.getPayOrderId());
            if (null!=orderWXPay){
                orderWXPay.editOrderWXPay(mybankCommonPayOrderResponse.getPayOrderId(),mybankCommonPayOrderResponse.getUserId(),new BigDecimal(mybankCommonPayOrderResponse.getTxnAmt()), new IsvId(0L));
                orderWXPayRepository.update(orderWXPay);
            }else{
                final OrderWXPay orderWXPayNew = new OrderWXPay(super.getPayOrderId(),mybankCommonPayOrderResponse.getPayOrderId(),mybankCommonPayOrderResponse.getUserId(),new BigDecimal(mybankCommonPayOrderResponse.getTxnAmt()), new IsvId(0L) );
                orderWXPayRepository.save(orderWXPayNew);
            }

            // Saves the channel-side details in full in one step; a null coupon fee is stored as
            // zero.
            final OrderMybankPay orderMybankPay =new OrderMybankPay(payOrder.getId(),mybankCommonPayOrderResponse.getOrderNum(),mybankCommonPayOrderResponse.getMerOrderNo(),mybankCommonPayOrderResponse.getPayChlDesc(),mybankCommonPayOrderResponse.getMrkInfo(),mybankCommonPayOrderResponse.getBankType(),new BigDecimal(null == mybankCommonPayOrderResponse.getCouponFee() ? "0" : mybankCommonPayOrderResponse.getCouponFee()),mybankCommonPayOrderResponse.getCredit(),IP);
            orderMybankPayRepository.save(orderMybankPay);
        }
        else {
            // The order gets an exception entry before polling starts, and nothing later in this
            // method clears it, whichever way the query turns out.
            orderIsException(orderExceptionRepository,super.getPayOrderId());

            // Saves a record holding only the channel order number; the success branch below fills
            // in the rest on this same object and updates it.
            final OrderMybankPay orderMybankPay =new OrderMybankPay(payOrder.getId(),mybankCommonPayOrderResponse.getOrderNum());
            orderMybankPayRepository.save(orderMybankPay);

            MybankOrderQueryRequest mybankOrderQueryRequest =new MybankOrderQueryRequest();
            mybankOrderQueryRequest.setAppId(mybankConfig.getCustomerAppId());
            mybankOrderQueryRequest.setNonceStr(RandomDigital.randomNumberAll(24));
            mybankOrderQueryRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
            mybankOrderQueryRequest.setOrderNum(mybankCommonPayOrderResponse.getOrderNum());

            // Polls with the inherited attempt count; the result may be null, failed, still
            // paying, or succeeded.
            MybankOrderQueryResponse mybankOrderQueryResponse = authoriseQuery(payQueryLoopInvokedCount, polyClient, mybankOrderQueryRequest);

            // Only a non-null reply with isSuccess "T" and status "succ" counts as paid; every
            // other result, including exhausting the attempts while still "paying", leads to
            // cancellation.
            if (null!=mybankOrderQueryResponse&&"T".equals(mybankOrderQueryResponse.getIsSuccess())&&"succ".equals(mybankOrderQueryResponse.getStatus())){
                super.tradeState="SUCCESS";

                if(null!=mybankOrderQueryResponse.getPayAmt()){
                    super.realPayAmount=new BigDecimal(mybankOrderQueryResponse.getPayAmt());

                    super.discountAmount=new BigDecimal(super.getAmount().getValue().toString()).subtract(new BigDecimal(mybankOrderQueryResponse.getPayAmt()));
                }else{
                    // Keeps an amount already on the pay order unless it is zero, in which case
                    // TxnAmt is used; for example a stored 0 with TxnAmt "10.00" gives 10.00,
                    // while a stored 8.00 stays 8.00.
                    final Money payment = payOrder.getPayment().getRealPayAmount();
                    super.realPayAmount=new BigDecimal(payment.getValue().doubleValue()==0?mybankOrderQueryResponse.getTxnAmt():payOrder.getPayment().getRealPayAmount().getValue().toString());
                }

                // Same rule as the real pay amount: the stored paid-in amount wins unless it is
                // zero.
                super.paidInAmount=new BigDecimal(payOrder.getPayment().getPaidInAmount().getValue().doubleValue()==0?mybankOrderQueryResponse.getTxnAmt():payOrder.getPayment().getPaidInAmount().getValue().toString());

                super.settlementTotalAmount=new BigDecimal(payOrder.getPayment().getSettlementAmount().getValue().doubleValue()==0?mybankOrderQueryResponse.getTxnAmt():payOrder.getPayment().getSettlementAmount().getValue().toString());

                // Same transaction upsert as the immediate-success path, but the amount comes from
                // the query reply's TxnAmt.
                AgentOrderTransaction agentOrderTransaction =orderTransactionRepository.findByOrder(super.getPayOrderId());
                AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
                if(null!=agentOrderTransaction){
                    orderTransaction.setId(agentOrderTransaction.getId());
                }else{
                    orderTransaction.setCreateTime(new Date());
                }
                orderTransaction.setOrderId(super.getPayOrderId().getId());
                orderTransaction.setPayChannelId(super.getPayChannelId().getId());
                orderTransaction.setPayEntry((byte) super.getPayEntry().value);
                orderTransaction.setType((byte) super.getType().getCode());
                orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
                orderTransaction.setAmount(new BigDecimal(mybankOrderQueryResponse.getTxnAmt()));
                orderTransaction.setEndTime(new Date());
                orderTransaction.setUpdateTime(new Date());
                if (null!=agentOrderTransaction){
                    orderTransactionRepository.update(orderTransaction);
                }else{
                    orderTransactionRepository.save(orderTransaction);
                }

                final OrderWXPay orderWXPay =  orderWXPayRepository.fromOrder(super.getPayOrderId());
                if (null!=orderWXPay){
                    // An existing nonzero cash fee is kept; only a zero cash fee is replaced by
                    // the query's TxnAmt.
                    orderWXPay.editOrderWXPay(mybankOrderQueryResponse.getPayOrderId(),mybankOrderQueryResponse.getUserId(),(orderWXPay.getCashFee().compareTo(new BigDecimal(0)))==0?new BigDecimal(mybankOrderQueryResponse.getTxnAmt()):orderWXPay.getCashFee(),new IsvId(0L));
                    orderWXPayRepository.update(orderWXPay);
                }else{
                    final OrderWXPay orderWXPayNew = new OrderWXPay(super.getPayOrderId(),mybankOrderQueryResponse.getPayOrderId(),mybankOrderQueryResponse.getUserId(),new BigDecimal(mybankOrderQueryResponse.getTxnAmt()), new IsvId(0L) );
                    orderWXPayRepository.save(orderWXPayNew);
                }

                // Completes the record saved just before polling with the merchant order number,
                // bank type, coupon fee, credit flag and IP, then updates it.
                orderMybankPay.editOrderMybankPay(mybankOrderQueryResponse.getMerOrderNo(),mybankOrderQueryResponse.getBankType(),new BigDecimal(null == mybankOrderQueryResponse.getCouponFee() ? "0" :mybankOrderQueryResponse.getCouponFee()),mybankOrderQueryResponse.getCredit(),IP);
                orderMybankPayRepository.update(orderMybankPay);

            } else {
                // Cancels by the channel order number from the pay reply.
                MybankOrderCancelRequest mybankOrderCancelRequest =new MybankOrderCancelRequest();
                mybankOrderCancelRequest.setAppId(mybankConfig.getCustomerAppId());
                mybankOrderCancelRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                mybankOrderCancelRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
                mybankOrderCancelRequest.setOrderNum(mybankCommonPayOrderResponse.getOrderNum());

                // A single cancel attempt; a null reply or an unsuccessful one is thrown as an
                // error without marking the pay order failed.
                final MybankOrderCancelResponse mybankOrderCancelResponse = aliFundAuthCancel(polyClient, mybankOrderCancelRequest);
                if (null==mybankOrderCancelResponse){
                    log.info("网商银行微信撤销返回 is null ...");
                    throw new BaseException("080000", "系统异常，请稍后再试");
                }

                if (!"T".equals(mybankOrderCancelResponse.getIsSuccess())) {
                    throw new BaseException("080000", mybankOrderCancelResponse.getErrorMsg());
                }

                // tradeState is set to REVOKED before the throw, so a caller that catches the
                // exception can still read it.
                super.tradeState="REVOKED";
                throw new BaseException("08000", "已撤单");
            }
        }
    }

    /**
     * Returns the first reply that is either paid ("T" and "succ") or anything other than a
     * successful "paying"; null replies and "paying" replies trigger a sleep and another attempt.
     * The count is a local copy, so raising it here does not change the caller's field.
     */
    private MybankOrderQueryResponse authoriseQuery(int payQueryLoopInvokedCount, PolyClient polyClient, MybankOrderQueryRequest mybankOrderQueryRequest) {
        MybankOrderQueryResponse mybankMicroPayQueryResponse = null;
        try {
            // A zero count still makes exactly one query; a negative count makes none and returns
            // null.
            if (0 == payQueryLoopInvokedCount) {
                payQueryLoopInvokedCount = 1;
            }
            log.info("网商银行微信支付查询请求参数："+mybankOrderQueryRequest.toString());
            for (int i = 0; i < payQueryLoopInvokedCount; i++) {
                mybankMicroPayQueryResponse =  polyClient.execute(mybankOrderQueryRequest);
                if (null!=mybankMicroPayQueryResponse&&"T".equals(mybankMicroPayQueryResponse.getIsSuccess())&&"succ".equals(mybankMicroPayQueryResponse.getStatus())) {
                    log.info("网商银行微信支付查询返回:response="+mybankMicroPayQueryResponse.toString());
                    return mybankMicroPayQueryResponse;
                }
                if (null!=mybankMicroPayQueryResponse) {
                    log.info("网商银行微信支付查询返回:response="+mybankMicroPayQueryResponse.toString());
                }
                // anything but a successful "paying" answer ends the polling
                if (null!=mybankMicroPayQueryResponse&&(!"T".equals(mybankMicroPayQueryResponse.getIsSuccess())||
                        !"paying".equals(mybankMicroPayQueryResponse.getStatus()))) {
                    return mybankMicroPayQueryResponse;
                }
                // The wait is taken from WAITINGTIMEQUERYARRAY by attempt index, and it also runs
                // after the final attempt. An index past the array end is caught below and ends
                // polling with the last reply.
                Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
            }
        } catch (Exception e) {
            // Any failure, including an interrupted sleep or a client error, ends polling and
            // returns the last reply seen, which may be null.
            e.printStackTrace();
            return mybankMicroPayQueryResponse;
        }

        return mybankMicroPayQueryResponse;
    }

    /**
     * Logs the request and reply around one cancel call and returns the reply as is, null
     * included.
     */
    private MybankOrderCancelResponse aliFundAuthCancel( PolyClient polyClient, MybankOrderCancelRequest mybankOrderCancelRequest) {

        log.info("网商银行微信支付撤单请求参数:" + JSON.toJSONString(mybankOrderCancelRequest)+"..." );

        MybankOrderCancelResponse mybankOrderCancelResponse = polyClient.execute(mybankOrderCancelRequest);

        log.info("网商银行微信支付撤单请求返回:" + JSON.toJSONString(mybankOrderCancelResponse)+"..." );

        return mybankOrderCancelResponse;
    }


    /**
     * Upserts the order's exception record: a new entry is created with the "请刷新" note, or an
     * existing one is set to EXCEPTION status with the same note.
     */
    private void orderIsException(OrderExceptionRepository orderExceptionRepository, PayOrderId payOrderId) {
        final OrderException orderException = orderExceptionRepository.fromOrderId(payOrderId);
        if (null == orderException) {
            final OrderException orderExceptionNew = new OrderException(payOrderId, "请刷新");
            orderExceptionRepository.save(orderExceptionNew);
        } else {
            orderException.editOrderException(OrderException.Status.EXCEPTION, "请刷新");
            orderExceptionRepository.update(orderException);
        }
    }

    /**
     * No-op; this transaction type does not copy state from a model.
     */
    @Override
    public void sync(Object model) {
    }
}
