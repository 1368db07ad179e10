/*
 * Brings one pay order up to date from the Mybank channel in two ways. execute polls the bank: it
 * loads the order and the merchant's signing record, queries the order, then creates or updates
 * the stored OrderMybankPay row. It maps the bank status and amounts into inherited fields such as
 * tradeState, payTime and paidInAmount, then queries each local refund row and totals the
 * successful ones. sync applies a payment callback to the same inherited fields, upserts the
 * AgentOrderTransaction row and writes the WeChat or Alipay detail record through editOrder. Both
 * paths report results only through inherited state and repository writes, and return nothing.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.config.MybankConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.OrderMybankPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.SignMyBankMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.IsvId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.MyBankCallbackConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderAliPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWXPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.partner.platform.dao.InOrderRefundMapper;
import com.brivitra.partner.platform.model.InOrderRefund;
import com.brivitra.partner.platform.model.InOrderRefundExample;
import com.brivitra.polypay.mybank.request.MybankOrderQueryRequest;
import com.brivitra.polypay.mybank.request.MybankOrderRefundQueryRequest;
import com.brivitra.polypay.mybank.response.MybankOrderQueryResponse;
import com.brivitra.polypay.mybank.response.MybankOrderRefundQueryResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网商刷新
 */
public class MybankRefreshTransaction extends AbstractRefreshTransaction {
    private static final Logger log = LoggerFactory.getLogger(MybankRefreshTransaction.class);
    /**
     * Bean lookups by name run when the object is built, so the Spring registry must already be
     * available then; a bean of another type fails the cast with ClassCastException.
     */
    private OrderAliPayRepository orderAliPayRepository = (OrderAliPayRepository) SpringDomainRegistry.getBean("orderAliPayRepository");
    private OrderWXPayRepository orderWXPayRepository = (OrderWXPayRepository) SpringDomainRegistry.getBean("orderWXPayRepository");
    private PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
    private SignMyBankMerchantRepository signMyBankMerchantRepository;
    private OrderRefundRepository orderRefundRepository;
    private OrderMybankPayRepository orderMybankPayRepository;
    private InOrderRefundMapper inOrderRefundMapper;
    private OrderTransactionRepository orderTransactionRepository = (OrderTransactionRepository) SpringDomainRegistry.getBean("orderTransactionRepository");
    /**
     * Supplies the customer key used to build the PolyModelClient and the app id stamped on every
     * order and refund query.
     */
    private MybankConfig mybankConfig;


    /**
     * The config is kept as given; all identifiers go to the superclass, whose getters the rest of
     * the class reads.
     */
    public MybankRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, MybankConfig mybankConfig) {
        super(payOrderId, payChannelId, payEntry);
        this.mybankConfig = mybankConfig;
    }

    /**
     * Throws BaseException with code 080000 in three cases: the order is unknown, the merchant has
     * no signing record, or the bank does not report the query as successful. Refund rows are only
     * queried after a successful order query.
     */
    @Override
    public void execute() {
        log.info("网商银行刷新 new ...");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());
        if (payOrder == null) {
            throw new BaseException("080000", "订单有误");
        }
        // These repositories and the mapper are looked up on every execute call, not at
        // construction, and stay null until then. sync uses only the repositories set in the field
        // declarations.
        signMyBankMerchantRepository = (SignMyBankMerchantRepository) SpringDomainRegistry.getBean("signMyBankMerchantRepository");
        SignMyBankMerchant signMyBankMerchant = signMyBankMerchantRepository.fromMerchant(payOrder.getMerchantId());
        if (signMyBankMerchant == null) {
            throw new BaseException("080000", "签约信息有误");
        }

        orderRefundRepository = (OrderRefundRepository) SpringDomainRegistry.getBean("orderRefundRepository");
        inOrderRefundMapper = (InOrderRefundMapper) SpringDomainRegistry.getBean("inOrderRefundMapper");
        orderMybankPayRepository = (OrderMybankPayRepository) SpringDomainRegistry.getBean("orderMybankPayRepository");

        // May be null on the first refresh; a null record forces the query by merchant-side order
        // number and is created below on success.
        OrderMybankPay orderMybankPay = orderMybankPayRepository.fromPayOrder(payOrder.getId());

        MybankOrderQueryRequest mybankOrderQueryRequest = new MybankOrderQueryRequest();
        // A stored, non-blank bank order number is preferred. Otherwise the order's own number is
        // sent as the outer order number, so a first refresh with no record still finds the order.
        if (orderMybankPay != null && StringUtils.isNotBlank(orderMybankPay.getOrderNumber())) {
            mybankOrderQueryRequest.setOrderNum(orderMybankPay.getOrderNumber());
        } else {
            mybankOrderQueryRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        }

        PolyClient polyClient = new PolyModelClient(mybankConfig.getCustomerKey());
        // IP stays null when the local host cannot be resolved; the error is logged and the null
        // value is still written into the OrderMybankPay record below.
        String IP = null;
        try {
            IP = "" + InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            log.error("出错", e);
            e.printStackTrace();
        }
        mybankOrderQueryRequest.setAppId(mybankConfig.getCustomerAppId());
        // Each request gets its own nonce, and the refund queries below draw a new one per request
        // too.
        mybankOrderQueryRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        mybankOrderQueryRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());

        log.info("网商银行刷新查询请求..." + JSON.toJSONString(mybankOrderQueryRequest));
        MybankOrderQueryResponse mybankOrderQueryResponse = polyClient.execute(mybankOrderQueryRequest);
        log.info("网商银行刷新查询返回..." + JSON.toJSONString(mybankOrderQueryResponse));

        // Only the exact string "T" counts as success; any other value, including null, takes the
        // else branch and throws.
        if ("T".equals(mybankOrderQueryResponse.getIsSuccess())) {
            log.info("网商银行刷新查询支付成功");

            // Creates the record when none exists and edits it in place otherwise. A null coupon
            // fee is stored as 0 rather than failing the BigDecimal parse.
            if (orderMybankPay == null) {
                orderMybankPay = new OrderMybankPay(payOrder.getId(), mybankOrderQueryResponse.getOrderNum(),
                        mybankOrderQueryResponse.getMerOrderNo(), mybankOrderQueryResponse.getBankType(),
                        new BigDecimal(mybankOrderQueryResponse.getCouponFee() == null ? "0" : mybankOrderQueryResponse.getCouponFee()),
                        mybankOrderQueryResponse.getCredit(), IP);
                orderMybankPayRepository.save(orderMybankPay);
            } else {
                orderMybankPay.editOrderMybankPay(mybankOrderQueryResponse.getOrderNum(),
                        mybankOrderQueryResponse.getMerOrderNo(), mybankOrderQueryResponse.getBankType(),
                        new BigDecimal(mybankOrderQueryResponse.getCouponFee() == null ? "0" : mybankOrderQueryResponse.getCouponFee()),
                        mybankOrderQueryResponse.getCredit(), IP);
                orderMybankPayRepository.update(orderMybankPay);
            }

            //更新交易金额
            if (mybankOrderQueryResponse.getTxnAmt() != null) {

                // Status mapping: "succ" gives PAID; "paying" gives NOT_PAID; "fail" and "closed" give CLOSED;
                // "cancel" gives CANCELLED. A null or unlisted status leaves tradeState unchanged.
                // Pay time is parsed as epoch milliseconds, so a non-numeric value throws
                // NumberFormatException.
                if (mybankOrderQueryResponse.getStatus() != null && "succ".equals(mybankOrderQueryResponse.getStatus())) {
                    tradeState = (byte) PayOrder.Status.PAID.getCode();
                    if (mybankOrderQueryResponse.getPayTime() != null) {
                        payTime = new Date(Long.valueOf(mybankOrderQueryResponse.getPayTime()));
                    }
                } else if (mybankOrderQueryResponse.getStatus() != null && "paying".equals(mybankOrderQueryResponse.getStatus())) {
                    tradeState = (byte) PayOrder.Status.NOT_PAID.getCode();
                } else if (mybankOrderQueryResponse.getStatus() != null && "fail".equals(mybankOrderQueryResponse.getStatus())) {
                    tradeState = (byte) PayOrder.Status.CLOSED.getCode();
                } else if (mybankOrderQueryResponse.getStatus() != null && "closed".equals(mybankOrderQueryResponse.getStatus())) {
                    tradeState = (byte) PayOrder.Status.CLOSED.getCode();
                } else if (mybankOrderQueryResponse.getStatus() != null && "cancel".equals(mybankOrderQueryResponse.getStatus())) {
                    tradeState = (byte) PayOrder.Status.CANCELLED.getCode();
                }

                // The amount passes through double inside Money, so "12.30" becomes 12.3; the
                // BigDecimal fields below are parsed straight from the response strings.
                this.setAmount(new Money(new BigDecimal(mybankOrderQueryResponse.getTxnAmt()).doubleValue()));
                // The receipt amount feeds both paid-in and settlement total when present, and the
                // transaction amount otherwise. For example, txnAmt 100.00 with receiptAmt 98.00
                // stores 98.00 in both.
                if (mybankOrderQueryResponse.getReceiptAmt() != null) {
                    this.paidInAmount = new BigDecimal(mybankOrderQueryResponse.getReceiptAmt());
                    this.settlementTotalAmount = new BigDecimal(mybankOrderQueryResponse.getReceiptAmt());
                } else {
                    this.paidInAmount = new BigDecimal(mybankOrderQueryResponse.getTxnAmt());
                    this.settlementTotalAmount = new BigDecimal(mybankOrderQueryResponse.getTxnAmt());
                }
                // The discount is the order amount minus what the payer paid: txnAmt 100.00 and
                // payAmt 95.50 give 4.50. With no payAmt the real pay amount falls back to txnAmt
                // and discountAmount is left unchanged.
                if (mybankOrderQueryResponse.getPayAmt() != null) {
                    this.realPayAmount = new BigDecimal(mybankOrderQueryResponse.getPayAmt());
                    this.discountAmount = new BigDecimal(this.getAmount().getValue().toString()).subtract(new BigDecimal(mybankOrderQueryResponse.getPayAmt()));
                } else {
                    this.realPayAmount = new BigDecimal(mybankOrderQueryResponse.getTxnAmt());
                }
            }
            //更新退款金额
            InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
            inOrderRefundExample.createCriteria().andOrderIdEqualTo(getPayOrderId().getId());
            List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
            int refundCount = 0;
            double refundAmount = 0d;
            if (inOrderRefunds != null) {
                for (InOrderRefund inOrderRefund : inOrderRefunds) {
                    MybankOrderRefundQueryRequest mybankOrderRefundQueryRequest = new MybankOrderRefundQueryRequest();
                    mybankOrderRefundQueryRequest.setAppId(mybankConfig.getCustomerAppId());
                    mybankOrderRefundQueryRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                    mybankOrderRefundQueryRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
                    mybankOrderRefundQueryRequest.setOutRefundNum(inOrderRefund.getRefundOrderNumber());
                    mybankOrderRefundQueryRequest.setOrderNum(orderMybankPay.getOrderNumber());
                    log.info("网商银行退款查询请求参数：" + mybankOrderRefundQueryRequest.toString());
                    MybankOrderRefundQueryResponse mybankOrderRefundQueryResponse = polyClient.execute(mybankOrderRefundQueryRequest);
                    // The OrderRefund carries only the row id until updateOrderRefund fills in the
                    // amount and time from a successful reply.
                    OrderRefund orderRefund = new OrderRefund();
                    orderRefund.setId(new OrderRefundId(inOrderRefund.getId()));
                    // A null reply skips the row: it is neither updated nor counted in the totals.
                    if (mybankOrderRefundQueryResponse == null) {
                        continue;
                    }
                    log.info("网商银行退款查询返回参数：" + mybankOrderRefundQueryResponse.toString());
                    // Only successful replies update the refund row, mark it succeeded, persist it
                    // and add to the running total. The refund time is read as epoch milliseconds.
                    if ("T".equals(mybankOrderRefundQueryResponse.getIsSuccess())) {
                        Date time = null;
                        if (mybankOrderRefundQueryResponse.getRefundTime() != null) {
                            time = new Date(Long.valueOf(mybankOrderRefundQueryResponse.getRefundTime()));
                        }
                        orderRefund.updateOrderRefund(new Money(new BigDecimal(mybankOrderRefundQueryResponse.getRefundAmt()).doubleValue()),
                                time);
                        orderRefund.successRefund();
                        orderRefundRepository.update(orderRefund);
                        // The sum goes through BigDecimal on each step to limit rounding: 10.10
                        // plus 5.20 yields 15.3.
                        refundAmount = new BigDecimal(refundAmount).add(new BigDecimal(mybankOrderRefundQueryResponse.getRefundAmt())).doubleValue();
                        refundCount++;
                    }
                }

                // These totals replace any earlier values, and only when the mapper returned a
                // list. Rows whose query failed add nothing, so two rows with one success give
                // refundCount 1.
                this.refundCount = refundCount;
                this.refundAmount = BigDecimal.valueOf(refundAmount);
                settlementRefundAmount = BigDecimal.valueOf(refundAmount);
                //部分退款
                if (payOrder.getRefundment().getRefundAmount().getValue().doubleValue() != 0.00
                        && payOrder.getPayment().getAmount().getValue().doubleValue() != payOrder.getRefundment().getRefundAmount().getValue().doubleValue()) {
                    tradeState = (byte) PayOrder.Status.PARTIAL_REFUNDED.getCode();
                }
                //全部退款
                if (payOrder.getPayment().getAmount().getValue().doubleValue() == payOrder.getRefundment().getRefundAmount().getValue().doubleValue()) {
                    tradeState = (byte) PayOrder.Status.REFUNDED.getCode();
                }

            }
        } else {
            // The bank's error message becomes the exception text, so callers see the channel's
            // reason.
            log.info("拉卡拉聚合刷新查询支付失败...交易不存在：" + JSON.toJSONString(mybankOrderQueryResponse) + "...");
            throw new BaseException("080000", mybankOrderQueryResponse.getErrorMsg());
        }
    }

    /**
     * The callback must be a MyBankCallbackConfirm, otherwise the cast throws. A reply other than
     * "T" only sets FAILED and writes nothing. A "T" reply with no transaction amount changes
     * nothing at all, not even tradeState.
     */
    @Override
    public void sync(Object callback) {
        MyBankCallbackConfirm myBankCallbackConfirm = (MyBankCallbackConfirm) callback;
        log.info("网商银行支付回调：" + JSON.toJSONString(myBankCallbackConfirm));
        if (!"T".equals(myBankCallbackConfirm.getIsSuccess())) {
            tradeState = (byte) PayOrder.Status.FAILED.getCode();
        } else {
            if (myBankCallbackConfirm.getTxnAmt() != null) {
                // The amount, real pay amount and discount follow the same rules as in execute.
                // With txnAmt 50.00 and payAmt 48.00, the discount is 2.00.
                this.setAmount(new Money(new BigDecimal(myBankCallbackConfirm.getTxnAmt()).doubleValue()));
                if (myBankCallbackConfirm.getPayAmt() != null) {
                    this.realPayAmount = new BigDecimal(myBankCallbackConfirm.getPayAmt());
                    this.discountAmount = new BigDecimal(this.getAmount().getValue().toString()).subtract(new BigDecimal(myBankCallbackConfirm.getPayAmt()));
                } else {
                    this.realPayAmount = new BigDecimal(myBankCallbackConfirm.getTxnAmt());
                }
                // Receipt amount first, then transaction amount. The settlement total shares the
                // same immutable BigDecimal.
                this.paidInAmount = new BigDecimal(myBankCallbackConfirm.getReceiptAmt() == null ? myBankCallbackConfirm.getTxnAmt() : myBankCallbackConfirm.getReceiptAmt());
                this.settlementTotalAmount = this.paidInAmount;
                tradeState = (byte) PayOrder.Status.PAID.getCode();
                // The callback time is read as epoch milliseconds and also becomes the transaction
                // end time below.
                if (myBankCallbackConfirm.getTxnTm() != null) {
                    payTime = new Date(Long.valueOf(myBankCallbackConfirm.getTxnTm()));
                }

                // An upsert keyed by pay order: an existing row keeps its id and is updated, while
                // a new row gets a creation time and is saved. A fresh object is built in both
                // cases, so only the fields set here are supplied.
                AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(this.getPayOrderId());
                AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
                if (agentOrderTransaction != null) {
                    orderTransaction.setId(agentOrderTransaction.getId());
                } else {
                    orderTransaction.setCreateTime(new Date());
                }
                orderTransaction.setOrderId(this.getPayOrderId().getId());
                orderTransaction.setPayChannelId(this.getPayChannelId().getId());
                // The pay entry's value is narrowed to a byte to fit the row's status-style
                // column.
                orderTransaction.setPayEntry((byte) this.getPayEntry().value);
                orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
                orderTransaction.setAmount(new BigDecimal(myBankCallbackConfirm.getTxnAmt()));
                // Falls back to the current time when the callback carries no transaction time, so
                // the end time is never left empty.
                if (myBankCallbackConfirm.getTxnTm() != null) {
                    orderTransaction.setEndTime(new Date(Long.valueOf(myBankCallbackConfirm.getTxnTm())));
                } else {
                    orderTransaction.setEndTime(new Date());
                }
                orderTransaction.setUpdateTime(new Date());
                if (agentOrderTransaction != null) {
                    orderTransactionRepository.update(orderTransaction);
                } else {
                    orderTransactionRepository.save(orderTransaction);
                }
                //订单详情
                editOrder(myBankCallbackConfirm);
            }
        }
    }

    /**
     * Writes the channel-specific detail record, updating it if one exists for this pay order and
     * saving a new one otherwise. For WECHAT, an update uses the payer amount with a fallback to
     * the transaction amount, while a new record uses the transaction amount. For ALIPAY, both an
     * update and a new record take the receipt, payer and invoice amounts, each falling back to the
     * transaction amount. Other channels are only logged.
     */
    private void editOrder(MyBankCallbackConfirm myBankCallbackConfirm) {
        if ("WECHAT".equals(myBankCallbackConfirm.getPayChannel())) {
            // An existing WeChat record is edited with the payer amount, or txnAmt when that is
            // absent. A new one always takes txnAmt.
            OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(getPayOrderId());
            if (orderWXPay != null) {
                orderWXPay.editOrderWXPay(myBankCallbackConfirm.getPayOrderId(), myBankCallbackConfirm.getUserId(),
                        new BigDecimal(myBankCallbackConfirm.getPayAmt() == null ? myBankCallbackConfirm.getTxnAmt() : myBankCallbackConfirm.getPayAmt()));
                orderWXPayRepository.update(orderWXPay);
            } else {
                // The new record is built with IsvId(0L) rather than an id taken from the
                // callback.
                orderWXPay = new OrderWXPay(getPayOrderId(), myBankCallbackConfirm.getPayOrderId(),
                        myBankCallbackConfirm.getUserId(), new BigDecimal(myBankCallbackConfirm.getTxnAmt()), new IsvId(0L));
                orderWXPayRepository.save(orderWXPay);
            }
        } else if ("ALIPAY".equals(myBankCallbackConfirm.getPayChannel())) {
            // Alipay records are looked up with infoByOrder, and the same four amounts, each with
            // its txnAmt fallback, are written whether the record is edited or created.
            OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(getPayOrderId());
            if (orderAliPay != null) {
                orderAliPay.editOrderAliPay(myBankCallbackConfirm.getPayOrderId(), myBankCallbackConfirm.getUserId(),
                        new BigDecimal(myBankCallbackConfirm.getTxnAmt()),
                        new BigDecimal(myBankCallbackConfirm.getReceiptAmt() == null ? myBankCallbackConfirm.getTxnAmt() : myBankCallbackConfirm.getReceiptAmt()),
                        new BigDecimal(myBankCallbackConfirm.getPayAmt() == null ? myBankCallbackConfirm.getTxnAmt() : myBankCallbackConfirm.getPayAmt()),
                        new BigDecimal(myBankCallbackConfirm.getInvoiceAmt() == null ? myBankCallbackConfirm.getTxnAmt() : myBankCallbackConfirm.getInvoiceAmt()));
                orderAliPayRepository.update(orderAliPay);
            } else {
                orderAliPay = new OrderAliPay(getPayOrderId(),
                        myBankCallbackConfirm.getPayOrderId(), "", myBankCallbackConfirm.getUserId(),
                        new BigDecimal(myBankCallbackConfirm.getTxnAmt()),
                        new BigDecimal(myBankCallbackConfirm.getReceiptAmt() == null ? myBankCallbackConfirm.getTxnAmt() : myBankCallbackConfirm.getReceiptAmt()),
                        new BigDecimal(myBankCallbackConfirm.getPayAmt() == null ? myBankCallbackConfirm.getTxnAmt() : myBankCallbackConfirm.getPayAmt()),
                        new BigDecimal(myBankCallbackConfirm.getInvoiceAmt() == null ? myBankCallbackConfirm.getTxnAmt() : myBankCallbackConfirm.getInvoiceAmt()),
                        new IsvId(0L));
                orderAliPayRepository.save(orderAliPay);
            }
        } else {
            // Any other channel value, including null, writes no detail record; the transaction
            // row and amounts set in sync remain as they are.
            log.info("网商银行支付回调暂不支持该回调方式  ");
        }
    }
}
