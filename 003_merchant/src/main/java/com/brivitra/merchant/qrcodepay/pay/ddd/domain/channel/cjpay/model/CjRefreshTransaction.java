/*
 * Asks the payment channel for an order's current state, maps the channel status onto order status
 * codes and keeps the amounts, pay time and discounts in inherited fields for the caller. execute
 * signs and sends the query by order number, then updates the order transaction and the channel
 * payment record. Only for a paid order does it go on to query each refund, update the refund
 * records and work out a refunded or partially refunded state from the totals. sync takes a
 * callback command instead, copies its non-null values and, on success, upserts the same two
 * records.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CjPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.OrderCjPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.OrderCjRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.SignCjPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.CjPayInterface;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.RefreshRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.RefundRefreshRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.RefreshResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.RefundRefreshResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.config.PolyPayConfig;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.SignatureUtils;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Refreshes a channel payment from its order number and writes the result back to the order,
 * transaction and channel records. It also holds the fields filled in from a payment callback.
 * Repositories are fetched from the Spring registry inside execute and sync, so the getters return
 * null until one of them has run.
 */
public class CjRefreshTransaction extends AbstractRefreshTransaction {

    /**
     * The logger is looked up by the name "pay" rather than by this class, so its output goes
     * wherever that named logger is configured.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Filled from the registry at the start of execute and used again for every refund query in
     * the loop.
     */
    private CjPayInterface cjPayInterface;
    private PayOrderRepository payOrderRepository;
    private OrderRefundRepository orderRefundRepository;
    private OrderTransactionRepository orderTransactionRepository;
    private OrderCjPayRepository orderCjPayRepository;
    private OrderCjRefundRepository orderCjRefundRepository;
    /**
     * Fetched only by execute; sync leaves this and the other execute-only fields as they were.
     */
    private SignCjPayMerchantRepository signCjPayMerchantRepository;
    private PolyPayConfig polyPayConfig;
    /**
     * Nullable: a null value or false skips the throw-code check in execute, so only true turns it
     * on.
     */
    private Boolean newApi;

    /**
     * Leaves newApi null, which execute treats the same as false.
     */
    public CjRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PolyPayConfig polyPayConfig) {
        super(payOrderId, payChannelId, payEntry);
        this.polyPayConfig = polyPayConfig;
    }

    /**
     * Delegates to the four-argument constructor first, so polyPayConfig is set before newApi.
     */
    public CjRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PolyPayConfig polyPayConfig, Boolean newApi) {
        this(payOrderId, payChannelId, payEntry, polyPayConfig);
        this.newApi = newApi;
    }

    @Override
    public void execute() {
        // Each bean is looked up by its string name on every call, so a renamed Spring bean fails
        // here with a cast or lookup error rather than at construction.
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        cjPayInterface = (CjPayInterface) SpringDomainRegistry.getBean("cjPayInterfaceImpl");
        orderRefundRepository = (OrderRefundRepository) SpringDomainRegistry.getBean("orderRefundRepository");
        orderTransactionRepository = (OrderTransactionRepository) SpringDomainRegistry.getBean("orderTransactionRepository");
        orderCjPayRepository = (OrderCjPayRepository) SpringDomainRegistry.getBean("orderCjPayRepository");
        orderCjRefundRepository = (OrderCjRefundRepository) SpringDomainRegistry.getBean("orderCjRefundRepository");
        signCjPayMerchantRepository = (SignCjPayMerchantRepository) SpringDomainRegistry.getBean("signCjPayMerchantRepository");

        CjPayMerchant cjPayMerchant;

        // The order supplies the order number for both queries, the merchant id for the channel
        // merchant lookup, and later the paid amount used to classify refunds.
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());
        // 获取订单交易记录
        AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(this.getPayOrderId());

        // 调用通道查询接口
        RefreshRequest refreshRequest = new RefreshRequest();
        // The query goes by order number only; the transaction number is set to null on purpose so
        // that the channel looks up by order number.
        refreshRequest.setOutOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
        refreshRequest.setTransactionNumber(null);
        // The channel merchant found here is reused for every refund query below, so both requests
        // carry the same merchant number.
        cjPayMerchant = signCjPayMerchantRepository.findByMerchantId(payOrder.getMerchantId());
        refreshRequest.setAppid(polyPayConfig.getCustomerAppId());
        refreshRequest.setMerchantNo(cjPayMerchant.getChannelMerchantNo());
        // A fresh 32-digit numeric nonce is drawn per request, and the signature is computed last
        // over the fields already set; setting any field after the sign call would leave the
        // signature out of step with the request.
        refreshRequest.setNonceStr(RandomStringUtils.randomNumeric(32));
        refreshRequest.setSign(SignatureUtils.sign(refreshRequest, polyPayConfig.getCustomerKey()));

        Result<RefreshResponse> refreshResponseResult = cjPayInterface.refresh(refreshRequest);

        // A failed call maps the channel error code to an error message, logs it against the order
        // id and throws, before any record is touched.
        if (!refreshResponseResult.isSuccess()) {
            BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, refreshResponseResult.getErrCode());
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.POLY_2, ExeType.REFRESH);

            throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
        }
        RefreshResponse refreshResponse = refreshResponseResult.getData();
        // A successful call with no data is treated like a failure under the fixed key
        // "QUERY_NULL".
        if (refreshResponse == null) {
            BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, "QUERY_NULL");
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.POLY_2, ExeType.REFRESH);

            throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
        }
        // getByCode returns null for a status it does not know, and that aborts the refresh before
        // any state is changed.
        CjPayTransactionStatus cjPayTransactionStatus = CjPayTransactionStatus.getByCode(refreshResponse.getStatus());
        if (cjPayTransactionStatus == null){
            throw new BaseException("080000","【查询失败】通道返回交易状态异常，无法解析");
        }
        //如果不是成功的状态 进行异常处理
        if(newApi != null && newApi && !CjPayTransactionStatus.SUCCESS.getCode().equals(cjPayTransactionStatus.getCode())){
            BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, CjPayConstant.getCodeByStatusRefresh(cjPayTransactionStatus));
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.POLY_2, ExeType.REFRESH);
            if(this.getRefreshThrowCodes().contains(errorMsg.getCode())){
                throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
            }
        }
        // Any non-SUCCESS status is logged here, but execution continues, so NOT_PAY or CLOSE
        // still update the records below.
        if (!CjPayTransactionStatus.SUCCESS.getCode().equals(cjPayTransactionStatus.getCode())){
            BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, CjPayConstant.getCodeByStatusRefresh(cjPayTransactionStatus));
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.POLY_2, ExeType.REFRESH);
        }
        // NOT_PAY and PAYING both map to NOT_PAID, so the order is not closed while the channel is
        // still waiting; only SUCCESS fills in amounts.
        switch (cjPayTransactionStatus) {
            case NOT_PAY:
                this.tradeState = ((byte) PayOrder.Status.NOT_PAID.getCode());
                break;
            case PAYING:
                this.tradeState = ((byte) PayOrder.Status.NOT_PAID.getCode());
                break;
            case SUCCESS:
                this.tradeState = ((byte) PayOrder.Status.PAID.getCode());
                //设置交易金额
                super.setAmount(
                        new Money(Double.valueOf(refreshResponse.getTransactionFee().doubleValue()))
                );
                this.discountAmount = refreshResponse.getDiscountFee();
                this.paidInAmount = refreshResponse.getPaidInFee();
                this.realPayAmount = refreshResponse.getRealPayFee();

                // Settlement total is taken from the paid-in fee, not the transaction fee; for
                // example, fee 100.00 with paid-in 99.40 settles 99.40.
                this.settlementTotalAmount = refreshResponse.getPaidInFee();
                // A blank pay time leaves payTime as it was; an unparsable one is logged and also
                // leaves the earlier value.
                if(StringUtils.isNotBlank(refreshResponse.getPayTime())){
                    try {
                        this.payTime = DateUtils.parseDate(refreshResponse.getPayTime(), "yyyy-MM-dd HH:mm:ss");
                    } catch (ParseException e) {
                        log.error("日期解析异常，值：" + refreshResponse.getPayTime());
                        e.printStackTrace();
                    }
                }
                // Merchant and other discounts are only set when the channel returns fund bills;
                // with an empty or null list they keep their previous values.
                if (!CollectionUtils.isEmpty(refreshResponse.getFundBillList())) {
                    CjFundBillCalculate fundBillCalculate = new CjFundBillCalculate();
                    fundBillCalculate.calFundBill(refreshResponse.getFundBillList());
                    this.mchDiscount = fundBillCalculate.getMchDiscount();
                    this.otherDiscount = fundBillCalculate.getOtherDiscount();
                }
                break;
            case FILED:
                this.tradeState = ((byte) PayOrder.Status.FAILED.getCode());
                break;
            case REVERSE:
                this.tradeState = ((byte) PayOrder.Status.CANCELLED.getCode());
                break;
            case CLOSE:
                this.tradeState = ((byte) PayOrder.Status.CLOSED.getCode());
                break;
            default:
                this.tradeState = ((byte) PayOrder.Status.NOT_PAID.getCode());
        }
        // The transaction status is stored as the channel status code parsed to a byte, so the
        // code must be a numeric string within byte range or Byte.parseByte throws.
        if (agentOrderTransaction != null) {
            agentOrderTransaction.setStatus(Byte.parseByte(cjPayTransactionStatus.getCode()));
            orderTransactionRepository.update(agentOrderTransaction);
        }

        // Upsert by order id: an existing channel record is overwritten field by field, a missing
        // one is created and later saved because its id is still null.
        OrderCjPay orderCjPay = orderCjPayRepository.findByOrderId(payOrder.getId());
        if (orderCjPay == null) {
            orderCjPay = new OrderCjPay();
        }
        orderCjPay.setOrderId(payOrder.getId().getId());
        orderCjPay.setTransactionNumber(refreshResponse.getTransactionNumber());
        orderCjPay.setStatus(refreshResponse.getStatus());
        orderCjPay.setPayTime(refreshResponse.getPayTime());
        orderCjPay.setDiscountFee(refreshResponse.getDiscountFee());
        orderCjPay.setRealPayFee(refreshResponse.getRealPayFee());
        orderCjPay.setPaidInFee(refreshResponse.getPaidInFee());
        orderCjPay.setPayerId(refreshResponse.getPayerId());
        // The pay entry here comes from the stored order's payment, whereas sync takes it from the
        // callback command.
        orderCjPay.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);

        if (orderCjPay.getId() == null) {
            orderCjPayRepository.save(orderCjPay);
        } else {
            orderCjPayRepository.update(orderCjPay);
        }

        // 刷新退款
        BigDecimal totalRefundAmount = BigDecimal.ZERO;
        int totalRefundCount = 0;
        // Refunds are refreshed only after a SUCCESS status, so unpaid, failed or closed orders
        // keep their refund records unchanged.
        if (this.tradeState == ((byte) PayOrder.Status.PAID.getCode())) {
            List<OrderRefund> orderRefunds = orderRefundRepository.orderRefundList(payOrder.getId());
            for (OrderRefund orderRefund : orderRefunds) {
                // Each refund gets its own signed request with a new nonce, keyed by order number
                // and refund order number.
                RefundRefreshRequest refundRefreshRequest = new RefundRefreshRequest();
                refundRefreshRequest.setOutOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
                refundRefreshRequest.setOutRefundNumber(orderRefund.getRefundOrderNumber());
                refundRefreshRequest.setAppid(polyPayConfig.getCustomerAppId());
                refundRefreshRequest.setMerchantNo(cjPayMerchant.getChannelMerchantNo());
                refundRefreshRequest.setNonceStr(RandomStringUtils.randomNumeric(32));
                refundRefreshRequest.setSign(SignatureUtils.sign(refundRefreshRequest, polyPayConfig.getCustomerKey()));

                Result<RefundRefreshResponse> refundRefreshResponseResult = cjPayInterface.refundRefresh(refundRefreshRequest);
                // A failed or empty refund query skips only that refund: it is neither counted nor
                // written, and the loop goes on to the next one.
                if (!refundRefreshResponseResult.isSuccess()) {
                    log.error("【退款查询失败】" + refundRefreshResponseResult.getErrMsg());
                    continue;
                }
                RefundRefreshResponse refundRefreshResponse = refundRefreshResponseResult.getData();
                if (refundRefreshResponse == null) {
                    log.error("【退款查询失败】通道未返回信息");
                    continue;
                }
                OrderRefund.Status orderRefundStatus;
                CjRefundTransactionStatus cjRefundTransactionStatus = CjRefundTransactionStatus.getByCode(refundRefreshResponse.getStatus());
                // An unknown refund status throws out of the loop, so refunds handled earlier in
                // this loop are already saved while later ones are not.
                if (cjRefundTransactionStatus == null){
                    throw new BaseException("080000","【退款查询失败】通道返回交易状态异常，无法解析");
                }
                // Every status other than SUCCESS and PROCESSING, including ones added to the enum
                // later, ends up as FAILED through the explicit cases or the default.
                switch (cjRefundTransactionStatus) {
                    case SUCCESS:
                        orderRefundStatus = OrderRefund.Status.SUCCESS;
                        break;
                    case PROCESSING:
                        orderRefundStatus = OrderRefund.Status.PROCESS;
                        break;
                    case FILED:
                    case NOT_REFUND:
                    case REVERSE:
                    case CLOSE:
                        orderRefundStatus = OrderRefund.Status.FAILED;
                        break;
                    default:
                        orderRefundStatus = OrderRefund.Status.FAILED;
                }
                // Both processing and successful refunds count toward the totals, using the refund
                // amount stored on the local refund record rather than a channel fee.
                switch (orderRefundStatus){
                    case PROCESS:
                    case SUCCESS:
                        totalRefundCount += 1;
                        // For example, refunds of 30.00 (SUCCESS) and 20.00 (PROCESSING) plus one
                        // FAILED refund give count 2 and total 50.0.
                        totalRefundAmount = totalRefundAmount.add(BigDecimal.valueOf(orderRefund.getRefundAmount().getValue().doubleValue()));
                        break;
                    default:
                }

                orderRefund.setStatus(orderRefundStatus);
                // Channel fees are rounded to two places half-up before storing, so 12.345 becomes
                // 12.35; a null fee leaves that refund amount unchanged.
                if (null != refundRefreshResponse.getRefundPaidInFee()) {
                    orderRefund.setRefundMerchantAmount(new Money(Double.valueOf(refundRefreshResponse.getRefundPaidInFee().setScale(2, RoundingMode.HALF_UP).doubleValue())));
                }
                if (null != refundRefreshResponse.getRefundRealPayFee()) {
                    orderRefund.setRefundBuyerAmount(new Money(Double.valueOf(refundRefreshResponse.getRefundRealPayFee().setScale(2, RoundingMode.HALF_UP).doubleValue())));
                }
                if (null != refundRefreshResponse.getRefundDiscountFee()) {
                    orderRefund.setRefundDiscountAmount(new Money(Double.valueOf(refundRefreshResponse.getRefundDiscountFee().setScale(2, RoundingMode.HALF_UP).doubleValue())));
                }
                orderRefundRepository.update(orderRefund);

                // The channel refund record is upserted per refund id, the same way as the channel
                // payment record above.
                OrderCjRefund orderCjRefund = orderCjRefundRepository.findByRefundOrderId(orderRefund.getId());
                if (orderCjRefund == null) {
                    orderCjRefund = new OrderCjRefund();
                }
                orderCjRefund.setOrderId(payOrder.getId().getId());
                orderCjRefund.setOrderRefundId(orderRefund.getId().getId());
                orderCjRefund.setRefundTransactionNumber(refundRefreshResponse.getRefundTransactionNumber());
                orderCjRefund.setStatus(refundRefreshResponse.getStatus());
                orderCjRefund.setRefundDiscountFee(refundRefreshResponse.getRefundDiscountFee());
                orderCjRefund.setRefundRealPayFee(refundRefreshResponse.getRefundRealPayFee());
                orderCjRefund.setRefundPaidInFee(refundRefreshResponse.getRefundPaidInFee());
                if (orderCjRefund.getId() == null) {
                    orderCjRefundRepository.save(orderCjRefund);
                } else {
                    orderCjRefundRepository.update(orderCjRefund);
                }
            }

            // These totals are set even when every query failed, in which case count and amount
            // are zero and the paid state stays.
            this.refundCount = totalRefundCount;
            this.refundAmount = totalRefundAmount;
            // Settlement refund amount is taken as equal to the counted refund total.
            this.settlementRefundAmount = totalRefundAmount;
            if (totalRefundCount > 0) {
                // compareTo ignores scale, so 100.0 and 100.00 are equal; with order amount 100.00
                // a total of 50.0 gives PARTIAL_REFUNDED and a total of 100.0 gives REFUNDED.
                if (BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()).compareTo(totalRefundAmount) != 0) {
                    this.tradeState = ((byte) PayOrder.Status.PARTIAL_REFUNDED.getCode());
                } else if (BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()).compareTo(totalRefundAmount) == 0) {
                    this.tradeState = ((byte) PayOrder.Status.REFUNDED.getCode());
                }
            }
        }
    }

    @Override
    public void sync(Object obj) {
        // Only these two repositories are fetched here, so the other repository getters stay null
        // after a sync unless execute has run.
        orderTransactionRepository = (OrderTransactionRepository) SpringDomainRegistry.getBean("orderTransactionRepository");
        orderCjPayRepository = (OrderCjPayRepository) SpringDomainRegistry.getBean("orderCjPayRepository");
        log.info("聚合回调通知...：{}", JSON.toJSONString(obj));

        // The argument must be a CjPayConfirmCommand; any other type fails the cast before the
        // null check below.
        CjPayConfirmCommand cjPayConfirmCommand = (CjPayConfirmCommand) obj;
        if (cjPayConfirmCommand == null){
            throw new BaseException("080000","示例回调通知转换json null");
        }

        //交易信息
        if (cjPayConfirmCommand.getTransactionFee() != null){
            this.setAmount(new Money(Double.valueOf(cjPayConfirmCommand.getTransactionFee().doubleValue())));
        }
        // 打折金额
        if (cjPayConfirmCommand.getDiscountFee() != null){
            this.discountAmount = cjPayConfirmCommand.getDiscountFee();
        }
        //支付金额
        if (cjPayConfirmCommand.getRealPayFee() != null){
            this.realPayAmount = cjPayConfirmCommand.getRealPayFee();
        }
        //入账金额
        if (cjPayConfirmCommand.getPaidInFee() != null){
            this.paidInAmount = cjPayConfirmCommand.getPaidInFee();
            // As in execute, the settlement total follows the paid-in fee.
            this.settlementTotalAmount = paidInAmount;
        }
        //付款时间
        if(StringUtils.isNotBlank(cjPayConfirmCommand.getPayTime())){
            try {
                this.payTime = DateUtils.parseDate(cjPayConfirmCommand.getPayTime(), "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                log.error("时间解析异常，值：{}", cjPayConfirmCommand.getPayTime());
                e.printStackTrace();
            }
        }

        //订单支付成功
        if (CjPayTransactionStatus.SUCCESS.getCode().equals(cjPayConfirmCommand.getStatus())) {
            this.tradeState = ((byte) PayOrder.Status.PAID.getCode());

            //查询或创建支付交易记录
            AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(this.getPayOrderId());
            // A new transaction object is built and only the id is carried over from the stored
            // one, so an existing record is updated by id while a new one also gets a create time.
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            if (agentOrderTransaction != null) {
                orderTransaction.setId(agentOrderTransaction.getId());
            } else {
                orderTransaction.setCreateTime(new Date());
            }
            orderTransaction.setOrderId(this.getPayOrderId().getId());
            orderTransaction.setPayChannelId(this.getPayChannelId().getId());
            orderTransaction.setPayEntry(((byte) this.getPayEntry().value));
            // The transaction is marked FINISHED with the callback fee as amount and the parsed
            // pay time as end time, which may be null when no time was parsed.
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
            orderTransaction.setAmount(cjPayConfirmCommand.getTransactionFee());
            orderTransaction.setEndTime(payTime);
            orderTransaction.setUpdateTime(new Date());
            if (agentOrderTransaction != null) {
                orderTransactionRepository.update(orderTransaction);
            } else {
                orderTransactionRepository.save(orderTransaction);
            }

            // The channel payment record is looked up by the order id just written, then upserted
            // the same way as in execute.
            OrderCjPay orderCjPay = orderCjPayRepository.findByOrderId(new PayOrderId(orderTransaction.getOrderId()));
            if (orderCjPay == null) {
                orderCjPay = new OrderCjPay();
            }
            orderCjPay.setOrderId(orderTransaction.getOrderId());
            orderCjPay.setTransactionNumber(cjPayConfirmCommand.getTransactionNumber());
            orderCjPay.setStatus(cjPayConfirmCommand.getStatus());
            orderCjPay.setPayTime(cjPayConfirmCommand.getPayTime());
            orderCjPay.setDiscountFee(cjPayConfirmCommand.getDiscountFee());
            orderCjPay.setRealPayFee(cjPayConfirmCommand.getRealPayFee());
            orderCjPay.setPaidInFee(cjPayConfirmCommand.getPaidInFee());
            orderCjPay.setPayEntry(cjPayConfirmCommand.getPayEntry());

            if (orderCjPay.getId() == null){
                orderCjPayRepository.save(orderCjPay);
            } else {
                orderCjPayRepository.update(orderCjPay);
            }
        } else {
            // A non-success callback only sets FAILED and writes no transaction or channel record.
            this.tradeState = ((byte) PayOrder.Status.FAILED.getCode());
        }
    }

    /**
     * Null until execute has run, since only execute looks this bean up.
     */
    public CjPayInterface getCjPayInterface() {
        return cjPayInterface;
    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public OrderRefundRepository getOrderRefundRepository() {
        return orderRefundRepository;
    }

    /**
     * Set by both execute and sync.
     */
    public OrderTransactionRepository getOrderTransactionRepository() {
        return orderTransactionRepository;
    }

    /**
     * Set by both execute and sync.
     */
    public OrderCjPayRepository getOrderCjPayRepository() {
        return orderCjPayRepository;
    }

    public OrderCjRefundRepository getOrderCjRefundRepository() {
        return orderCjRefundRepository;
    }

    public SignCjPayMerchantRepository getSignCjPayMerchantRepository() {
        return signCjPayMerchantRepository;
    }

    /**
     * Set by the constructor, so it is available before either method runs.
     */
    public PolyPayConfig getPolyPayConfig() {
        return polyPayConfig;
    }

    /**
     * May be null when the four-argument constructor was used.
     */
    public Boolean getNewApi() {
        return newApi;
    }
}
