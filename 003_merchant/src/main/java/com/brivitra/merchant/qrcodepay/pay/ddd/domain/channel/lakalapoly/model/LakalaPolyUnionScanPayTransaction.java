/*
 * Charges a customer's authorization code through an aggregated pay channel and records the
 * result. execute loads the pay order and the signed merchant, refuses missing sign data or
 * amounts of 1000.0 and up, then sends one pay request through a PolyClient built from the
 * configured customer key. A confirmed success is written straight to the transaction, union-pay
 * and channel-order records. A pending or null reply flags the order as exceptional and hands off
 * to authoriseQuery, which polls until it gets a success, a definite answer or runs out of
 * attempts. When polling does not confirm success, the order is cancelled through
 * aliFundAuthCancel and the trade state becomes REVOKED.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.config.LakalaPolyConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.OrderLbfPolyPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.OrderUnionPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.SignLklPolyMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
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
 * Reports its outcome through tradeState and the paid, real and settlement amount fields, which
 * are set here but declared in the superclass.
 */
public class LakalaPolyUnionScanPayTransaction extends AbstractScanPayTransaction {

    /**
     * Uses the logger named "pay" rather than one named after the class, so its output goes
     * wherever that name is configured.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * The repository fields stay null until execute fetches them by bean name. The constructor
     * never sets them, so no method may rely on them before execute runs.
     */
    private PayOrderRepository payOrderRepository;

    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;

    private OrderTransactionRepository orderTransactionRepository;

    private OrderLbfPolyPayRepository orderLbfPolyPayRepository;

    private OrderUnionPayRepository orderUnionPayRepository;

    private OrderExceptionRepository orderExceptionRepository;

    /**
     * Supplies the customer key used to build the PolyClient and the app id sent with the pay and
     * query requests.
     */
    private LakalaPolyConfig lakalaPolyConfig;

    /**
     * Only the config is kept on this class; the order id, channel, entry, amount and auth code go
     * to the superclass.
     */
    public LakalaPolyUnionScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, SearchIndex searchIndex, String authCode, LakalaPolyConfig lakalaPolyConfig) {
        super(payOrderId, payChannelId, payEntry, amount, authCode);
        this.lakalaPolyConfig = lakalaPolyConfig;
    }

    @Override
    public void execute() {
        // Every execute call looks the beans up by name. A missing bean or one of another type
        // fails here, before any order state changes or any channel call is made.
        orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
        signLklPolyMerchantRepository = (SignLklPolyMerchantRepository) SpringDomainRegistry.getBean("signLklPolyMerchantRepository");
        orderUnionPayRepository = (OrderUnionPayRepository) SpringDomainRegistry.getBean("orderUnionPayRepository");
        orderLbfPolyPayRepository = (OrderLbfPolyPayRepository) SpringDomainRegistry.getBean("orderLbfPolyPayRepository");
        orderTransactionRepository = (OrderTransactionRepository) SpringDomainRegistry.getBean("orderTransactionRepository");
        // A new client is built for each execute call, and the pay, query and cancel calls below
        // all share it.
        PolyClient polyClient = new PolyModelClient(lakalaPolyConfig.getCustomerKey());
        SignLklPolyMerchant signLklPolyMerchant = null;
        try {
            signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(payOrder.getMerchantId());
            if (signLklPolyMerchant == null) {
                throw new BaseException("080000", "签约信息有误");
            }
            // Amounts of 1000.0 or more are refused, so 999.99 passes and 1000.0 throws. This
            // check and the missing-sign check both mark the order failed and persist it before
            // rethrowing, so the caller gets an order that is already closed.
            if (super.getAmount().getValue() >= 1000.0 ) {
                throw new BaseException("080000", "暂不支持1000元以上的订单支付");
            }
        } catch (BaseException e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }
        CommonPayOrderRequest commonPayOrderRequest = new CommonPayOrderRequest();
        commonPayOrderRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
        // Each request gets a fresh 24-digit random nonce, and the query request below draws its
        // own.
        commonPayOrderRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        commonPayOrderRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());
        // The query and cancel requests reuse this same order number, and that shared number is
        // what ties them to this payment at the channel.
        commonPayOrderRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        commonPayOrderRequest.setTxnAmt(String.valueOf(super.getAmount().getValue()));
        commonPayOrderRequest.setAuthCode(super.getAuthCode());
        commonPayOrderRequest.setPayChannel("LAKALA_TOG");
        commonPayOrderRequest.setSubPayChannel("UQRCODEPAY");
        commonPayOrderRequest.setPayType("B2C");
        commonPayOrderRequest.setOrderDesc(payOrder.getGood().getBody());

        log.info("拉卡拉聚合银联钱包发起支付" + JSON.toJSONString(commonPayOrderRequest) + "...");
        // The reply may be null. A null reply is not treated as a failure but as an unknown
        // result, and it goes to the query path below.
        CommonPayOrderResponse commonPayOrderResponse = polyClient.execute(commonPayOrderRequest);
        log.info("拉卡拉聚合银联钱包返回" + JSON.toJSONString(commonPayOrderResponse) + "...");

        // The number of polls defaults to payQueryLoopInvokedCount and switches to
        // lakalaPolyPayQueryLoopInvokedCount only when the pay call returned nothing.
        int count = super.payQueryLoopInvokedCount;
        try {
            if (commonPayOrderResponse == null) {
                log.info("拉卡拉聚合支付宝支付返回 is null ...");
                count = super.lakalaPolyPayQueryLoopInvokedCount;
            }
            // An explicit isSuccess other than "T" is a definite failure: the order is marked
            // failed and the channel's error message is thrown. Null replies skip this check.
            if (commonPayOrderResponse != null && !"T".equals(commonPayOrderResponse.getIsSuccess())){
                log.info("拉卡拉聚合银联钱包支付错误:" +commonPayOrderResponse.getErrorMsg());
                throw new BaseException("080000",commonPayOrderResponse.getErrorMsg());
            }
        } catch (BaseException e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        // Only isSuccess "T" together with status "0" counts as paid at once. "T" with any other
        // status, or a null reply, falls to the query path.
        if (commonPayOrderResponse != null && "T".equals(commonPayOrderResponse.getIsSuccess()) && "0".equals(commonPayOrderResponse.getStatus())) {
            log.info("支付成功...");
            this.tradeState = "SUCCESS";
            // All three amounts come from the channel's txnAmt string, not from the requested
            // amount. A non-numeric txnAmt makes the BigDecimal constructor throw
            // NumberFormatException.
            paidInAmount = new BigDecimal(commonPayOrderResponse.getTxnAmt());
            realPayAmount = paidInAmount;
            settlementTotalAmount = paidInAmount;
            // Upserts the transaction record. A new object is filled each time: it reuses the
            // stored id when a row exists so that update overwrites that row, and otherwise it
            // gets a create time and is saved.
            AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(this.getPayOrderId());
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            if (agentOrderTransaction != null) {
                orderTransaction.setId(agentOrderTransaction.getId());
            } else {
                orderTransaction.setCreateTime(new Date());
            }
            orderTransaction.setOrderId(this.getPayOrderId().getId());
            orderTransaction.setPayChannelId(this.getPayChannelId().getId());
            orderTransaction.setPayEntry((byte) this.getPayEntry().value);
            orderTransaction.setType((byte) this.getType().getCode());
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
            orderTransaction.setAmount(new BigDecimal(commonPayOrderResponse.getTxnAmt()));
            orderTransaction.setEndTime(new Date());
            orderTransaction.setUpdateTime(new Date());
            if (agentOrderTransaction != null) {
                orderTransactionRepository.update(orderTransaction);
            } else {
                orderTransactionRepository.save(orderTransaction);
            }
            // The row is keyed by pay order id and stores the channel's pay order id and amount.
            // An existing row is edited rather than duplicated when execute runs again for the
            // same order.
            OrderUnionPay orderUnionPay = orderUnionPayRepository.fromOrderId(getPayOrderId());
            if (orderUnionPay == null) {
                orderUnionPay = new OrderUnionPay(this.getPayOrderId(), commonPayOrderResponse.getPayOrderId(), new BigDecimal(commonPayOrderResponse.getTxnAmt()));
                orderUnionPayRepository.save(orderUnionPay);
            } else {
                orderUnionPay.editOrderUnionPay(commonPayOrderResponse.getPayOrderId(), new BigDecimal(commonPayOrderResponse.getTxnAmt()));
                orderUnionPayRepository.update(orderUnionPay);
            }

            // Stores getOrderNum, getMerOrderNo, getPayChlDesc and getMrkInfo from the pay reply,
            // upserted by pay order id in the same way.
            OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId(getPayOrderId());
            if (orderLbfPolyPay == null) {
                orderLbfPolyPay = new OrderLbfPolyPay(this.getPayOrderId(), commonPayOrderResponse.getOrderNum(), commonPayOrderResponse.getMerOrderNo(), commonPayOrderResponse.getPayChlDesc(),commonPayOrderResponse.getMrkInfo());
                orderLbfPolyPayRepository.save(orderLbfPolyPay);
            } else {
                orderLbfPolyPay.editOrderLbfPolyPay(commonPayOrderResponse.getOrderNum(), commonPayOrderResponse.getMerOrderNo(), commonPayOrderResponse.getPayChlDesc(),commonPayOrderResponse.getMrkInfo());
                orderLbfPolyPayRepository.update(orderLbfPolyPay);
            }
        } else {
            // The order is flagged exceptional before polling, so the flag remains even if polling
            // or the cancel throws. From this point on, no path calls failedPaid.
            this.orderIsException(orderExceptionRepository, getPayOrderId());
            //系统错误或返回结果状态为处理中，调用查询接口
            LakalaOrderGetRequest lakalaOrderGetRequest = new LakalaOrderGetRequest();
            lakalaOrderGetRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
            lakalaOrderGetRequest.setNonceStr(RandomDigital.randomNumberAll(24));
            lakalaOrderGetRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());
            lakalaOrderGetRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
            // The query is sent with the sub pay channel value "UQRCODEPAY", not with the pay
            // channel value used in the pay request.
            lakalaOrderGetRequest.setPayChannel("UQRCODEPAY");
            // Returns the last reply seen, which may be null or still pending. It throws
            // BaseException if a query call or a sleep fails.
            LakalaOrderGetResponse lakalaOrderGetResponse = authoriseQuery(count, polyClient, lakalaOrderGetRequest);
            // Uses the same success rule as the direct pay reply: isSuccess "T" and status "0".
            if (lakalaOrderGetResponse != null && "T".equals(lakalaOrderGetResponse.getIsSuccess()) && "0".equals(lakalaOrderGetResponse.getStatus())) {
                log.info("支付成功...");
                this.tradeState = "SUCCESS";
                paidInAmount = new BigDecimal(lakalaOrderGetResponse.getTxnAmt());
                realPayAmount = paidInAmount;
                settlementTotalAmount = paidInAmount;
                AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(this.getPayOrderId());
                AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
                if (agentOrderTransaction != null) {
                    orderTransaction.setId(agentOrderTransaction.getId());
                } else {
                    orderTransaction.setCreateTime(new Date());
                }
                orderTransaction.setOrderId(this.getPayOrderId().getId());
                orderTransaction.setPayChannelId(this.getPayChannelId().getId());
                orderTransaction.setPayEntry((byte) this.getPayEntry().value);
                orderTransaction.setType((byte) this.getType().getCode());
                orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
                orderTransaction.setAmount(new BigDecimal(lakalaOrderGetResponse.getTxnAmt()));
                orderTransaction.setEndTime(new Date());
                orderTransaction.setUpdateTime(new Date());
                if (agentOrderTransaction != null) {
                    orderTransactionRepository.update(orderTransaction);
                } else {
                    orderTransactionRepository.save(orderTransaction);
                }
                OrderUnionPay orderUnionPay = orderUnionPayRepository.fromOrderId(getPayOrderId());
                if (orderUnionPay == null) {
                    orderUnionPay = new OrderUnionPay(this.getPayOrderId(), lakalaOrderGetResponse.getPayOrderId(), new BigDecimal(lakalaOrderGetResponse.getTxnAmt()));
                    orderUnionPayRepository.save(orderUnionPay);
                } else {
                    orderUnionPay.editOrderUnionPay(lakalaOrderGetResponse.getPayOrderId(), new BigDecimal(lakalaOrderGetResponse.getTxnAmt()));
                    orderUnionPayRepository.update(orderUnionPay);
                }
                OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId(getPayOrderId());
                if (orderLbfPolyPay == null) {
                    // The order number comes only from the pay reply, so it is null when that
                    // reply was null. The other three values come from the query reply.
                    orderLbfPolyPay = new OrderLbfPolyPay(this.getPayOrderId(), commonPayOrderResponse == null ? null : commonPayOrderResponse.getOrderNum(), lakalaOrderGetResponse.getMerOrderNo(), lakalaOrderGetResponse.getPayChlDesc(),lakalaOrderGetResponse.getMrkInfo());
                    orderLbfPolyPayRepository.save(orderLbfPolyPay);
                } else {
                    orderLbfPolyPay.editOrderLbfPolyPay(commonPayOrderResponse == null ? null : commonPayOrderResponse.getOrderNum(), lakalaOrderGetResponse.getMerOrderNo(), lakalaOrderGetResponse.getPayChlDesc(),lakalaOrderGetResponse.getMrkInfo());
                    orderLbfPolyPayRepository.update(orderLbfPolyPay);
                }
            } else {
                // Any query result other than isSuccess "T" with status "0", including a null
                // result or an exhausted poll, cancels the order at the channel. It ends as
                // REVOKED only once the cancel is confirmed; a failed cancel throws instead.
                LakalaOrderCancelRequest lakalaOrderCancelRequest = new LakalaOrderCancelRequest();
                // Only the order number is set on the cancel request.
                lakalaOrderCancelRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
                LakalaOrderCancelResponse lakalaOrderCancelResponse = aliFundAuthCancel(polyClient, lakalaOrderCancelRequest);
                if (lakalaOrderCancelResponse == null) {
                    throw new BaseException("080000", "系统异常，请稍后再试");
                } else if (!"T".equals(lakalaOrderCancelResponse.getIsSuccess())) {
                    throw new BaseException("080000", lakalaOrderCancelResponse.getErrorMsg());
                }
                this.tradeState = "REVOKED";
            }
        }
    }

    /**
     * The override is empty, so calls to sync leave this transaction unchanged.
     */
    @Override
    public void sync(Object o) {

    }

    /**
     * Polls up to count times. A null reply, or isSuccess "T" with status "1", means keep waiting.
     * Example: with count 3 and replies T/1, null, T/1, the method sleeps three times and returns
     * the last T/1 reply, which the caller then cancels.
     */
    private LakalaOrderGetResponse authoriseQuery(int count, PolyClient polyClient, LakalaOrderGetRequest lakalaOrderGetRequest) {
        LakalaOrderGetResponse response = null;
        try {
            //TODO 此处默认调用1次
            if(count == 0) {
                // A count of 0 still makes one query, while a negative count skips the loop and
                // returns null. count is a local copy, so the caller's value is unchanged.
                count = 1;
            }
            log.info("拉卡拉聚合支付查询请求参数：" + lakalaOrderGetRequest.toString());

            for(int i = 0; i<count; i++) {
                response = polyClient.execute(lakalaOrderGetRequest);
                if(response!=null && "T".equals(response.getIsSuccess()) && "0".equals(response.getStatus())) {
                    log.info("拉卡拉聚合支付查询返回:response="+ response.toString());
                    return response;
                }
                if(response != null) {
                    log.info("拉卡拉聚合支付查询返回:response="+ response.toString());
                }

                // Any other non-null reply is a definite answer, such as a failure or another
                // status. It is returned at once with no further polling, and the caller then
                // cancels.
                if(response != null && !("T".equals(response.getIsSuccess()) && "1".equals(response.getStatus()))) {
                    return response;
                }
                // The sleep also runs after the last attempt, so the final wait adds to total
                // latency. WAITINGTIMEQUERYARRAY needs at least count entries. A shorter array
                // throws at that index, and the catch below ends polling with an exception.
                Thread.sleep(super.WAITINGTIMEQUERYARRAY[i]);
            }
        } catch (Exception e) {
            // Restores the interrupt flag so that code further up can still see the interruption.
            // Any exception is replaced by one BaseException with a single generic message.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            log.error("拉卡拉聚合支付查询异常", e);
            throw new BaseException("080000", "支付结果查询异常");
        }
        return response;
    }

    /**
     * Upserts the order's exception record: an existing row is set to EXCEPTION with the same
     * message, and a new row takes whatever status the OrderException constructor gives it.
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
     * Sends the cancel and returns the reply as it came, null included. The caller decides what to
     * do with a null or non-"T" reply.
     */
    private LakalaOrderCancelResponse aliFundAuthCancel(PolyClient polyClient, LakalaOrderCancelRequest lakalaOrderCancelRequest) {
        log.info("拉卡拉聚合支付撤单请求参数:" + JSON.toJSONString(lakalaOrderCancelRequest) + "...");
        LakalaOrderCancelResponse lakalaOrderCancelResponse = polyClient.execute(lakalaOrderCancelRequest);
        log.info("拉卡拉聚合支付撤单请求返回:"  + JSON.toJSONString(lakalaOrderCancelResponse) + "...");
        return lakalaOrderCancelResponse;
    }
}
