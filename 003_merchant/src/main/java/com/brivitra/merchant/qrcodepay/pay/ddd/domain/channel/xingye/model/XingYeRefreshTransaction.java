/*
 * Refreshes one pay order's state for the XingYe channel. It also fills this object's payment,
 * amount and refund fields, which the superclass defines. execute loads the order and the
 * merchant's sign record, and keeps the app id, secret and mch_id in fields. It then queries the
 * channel for the order and copies the result, converting cents to yuan. Last, it queries refunds
 * and chooses tradeState. sync fills the same payment and amount fields from a micro-pay
 * confirmation without any remote call, and leaves the refund fields alone.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.XingYeMicroPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivitra.polypay.xingye.request.PolyOrderQueryRequest;
import com.brivitra.polypay.xingye.request.PolyRefundQueryRequest;
import com.brivitra.polypay.xingye.response.OrderQueryResponse;
import com.brivitra.polypay.xingye.response.RefundQueryData;
import com.brivitra.polypay.xingye.response.RefundQueryResponse;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field declared here.
 */
@Data
public class XingYeRefreshTransaction extends AbstractRefreshTransaction {

    /**
     * Logs go to the shared logger named "pay", not to a logger named after this class.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Set only in execute, from the sign record. Both queries send it as the app id.
     */
    private String customerAppId; //兴业应用号

    /**
     * The secret from the sign record. execute uses it to build the PolyModelClient that both
     * queries share.
     */
    private String customerKey; //兴业密钥

    /**
     * The merchant number from the sign record, sent with both queries.
     */
    private String mch_id;

    /**
     * Copied from customerAppId in execute only. sync leaves it as it was.
     */
    private String appid;

    private String message;

    private String deviceInfo;

    private String errMsg;

    private String openid;

    private String tradeType;

    private String isSubscribe;

    private String payInfo;

    private String transactionId;

    private String subIsSubscribe;

    private String subAppid;

    private String outTransactionId;

    /**
     * Yuan, not cents: the channel's total_fee divided by 100, so 1250 becomes 12.5. It keeps its
     * old value when the channel sends no total.
     */
    private BigDecimal totalFee;

    /**
     * Yuan, derived like totalFee. It is subtracted from totalFee to give paidInAmount.
     */
    private BigDecimal couponFee;

    private String feeType;

    private String attach;

    private String bankType;

    private String bankBillno;

    /**
     * The raw channel timestamp, in the form yyyyMMddHHmmss, and the source that payTime is parsed
     * from.
     */
    private String timeEnd;

    public XingYeRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry) {
        super(payOrderId, payChannelId, payEntry);
    }

    @Override
    public void execute() {
        log.info("微信订单刷新start...");
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        XingYeSignRepository xingYeSignRepository = (XingYeSignRepository) SpringDomainRegistry.getBean("xingYeSignRepository");
        // The sign record is looked up by the order's merchant and this channel. Without it no
        // client can be built, so the method stops with 080000.
        XingYeSign xingYeSign = xingYeSignRepository.fromMerchantId(payOrder.getMerchantId(), getPayChannelId());
        if (xingYeSign == null) {
            throw new BaseException("080000", "获取签约信息失败");
        }
        this.customerAppId = xingYeSign.getCustomerAppId();
        this.customerKey = xingYeSign.getCustomerSecret();
        this.mch_id = xingYeSign.getMch_id();

        // One client, keyed with the secret, serves both the order query and the refund query.
        PolyClient polyClient = new PolyModelClient(customerKey);
        // doPayQuery throws unless all three of the response's status flags report success. So the
        // copying below only runs on a successful query.
        OrderQueryResponse orderQueryResponse = doPayQuery(polyClient, payOrder.getPayOrderNumber().getOrderNumber());

        this.appid = customerAppId;
        this.message = orderQueryResponse.getMessage();
        this.deviceInfo = orderQueryResponse.getDevice_info();
        this.errMsg = orderQueryResponse.getErr_msg();
        this.openid = orderQueryResponse.getOpenid();
        this.tradeType = orderQueryResponse.getTrade_type();
        this.isSubscribe = orderQueryResponse.getIs_subscribe();
        this.transactionId = orderQueryResponse.getTransaction_id();
        this.subIsSubscribe = orderQueryResponse.getSub_is_subscribe();
        this.subAppid = orderQueryResponse.getSub_appid();
        this.outTransactionId = orderQueryResponse.getOut_transaction_id();
        // The null guard keeps an earlier totalFee when the response omits the field. BigDecimal
        // division by 100 always terminates, so it cannot throw.
        if (orderQueryResponse.getTotal_fee() != null) {
            this.totalFee = new BigDecimal(orderQueryResponse.getTotal_fee()).divide(new BigDecimal(100));;
        }
        if (orderQueryResponse.getCoupon_fee() != null) {
            this.couponFee = new BigDecimal(orderQueryResponse.getCoupon_fee()).divide(new BigDecimal(100));
        }
        this.feeType = orderQueryResponse.getFee_type();
        this.bankType = orderQueryResponse.getBank_type();
        this.bankBillno = orderQueryResponse.getBank_billno();
        this.timeEnd = orderQueryResponse.getTime_end();
        // payTime is set only when the trade state is exactly SUCCESS and time_end is non-empty. A
        // parse failure is logged and payTime keeps its previous value.
        if (orderQueryResponse.getTrade_state() != null && orderQueryResponse.getTrade_state().equals("SUCCESS")) {
            String time_end = orderQueryResponse.getTime_end();
            if (time_end != null && !time_end.isEmpty()) {
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    this.payTime = sf.parse(time_end);
                } catch (ParseException e) {
                    log.error("出错", e);
                    e.printStackTrace();
                }
            }
        }
        // Example: total_fee 1250 and coupon_fee 200 give amount 12.5, discountAmount 2, and
        // paidInAmount = realPayAmount = 10.5. With no coupon, both equal the amount, read back
        // through a double. discountAmount is then not touched.
        if (totalFee != null) {
            this.setAmount(new Money(Double.valueOf(totalFee.doubleValue())));
            if (couponFee != null) {
                this.discountAmount = couponFee;
                this.paidInAmount = totalFee.subtract(this.discountAmount);
                this.realPayAmount = this.paidInAmount;
            } else {
                this.paidInAmount = BigDecimal.valueOf(this.getAmount().getValue().doubleValue());
                this.realPayAmount = this.paidInAmount;
            }
        }

        // The refund query uses the same order number and client. An error flag in its response
        // aborts execute just like the order query.
        RefundQueryResponse refundQueryResponse = doPayRefundQuery(polyClient, payOrder.getPayOrderNumber().getOrderNumber());
        List<RefundQueryData> refundQueryDataList = refundQueryResponse.getRefundQueryDataList();
        // The counters are reset first, so calling execute again recounts from zero instead of
        // adding to the last result.
        this.refundCount = 0;
        this.refundAmount = new BigDecimal(0);
        // A null refund list counts as no refunds.
        for (int i = 0; refundQueryDataList != null && i < refundQueryDataList.size(); i++) {
            RefundQueryData refundQueryData = refundQueryDataList.get(i);
            // Refunds in the SUCCESS and PROCESSING states are both counted. Any other status is
            // ignored.
            if ("SUCCESS".equals(refundQueryData.getRefund_status()) || "PROCESSING".equals(refundQueryData.getRefund_status())) {
                this.refundCount += 1;
                // refund_fee is read as an int number of cents and then turned into yuan. Refunds
                // of 300 and 200 add up to 5.
                this.refundAmount = this.refundAmount.add(BigDecimal.valueOf(refundQueryData.getRefund_fee().intValue()).divide(BigDecimal.valueOf(100)));
            }
        }
        // The comparison uses double values. Example: amount 12.5 with refunds of 5 gives
        // PAY_PART_REFUND. Refunds of exactly 12.5, or none at all, fall through to the channel's
        // trade state, mapped by Dictionary.
        if (this.refundAmount.doubleValue() != 0 && this.getAmount().getValue().doubleValue() != this.refundAmount.doubleValue()) {
            this.tradeState = Dictionary.PAY_PART_REFUND;

        } else {
            this.tradeState = Dictionary.getXingYePayStatus(orderQueryResponse.getTrade_state());
        }
    }

    /**
     * obj must be a XingYeMicroPayConfirm. Any other type fails the cast with a
     * ClassCastException.
     */
    @Override
    public void sync(Object obj) {
        XingYeMicroPayConfirm xingYeMicroPayConfirm = (XingYeMicroPayConfirm)obj;
        // A pay_result of 0 means PAID and any other value means FAILED. The code is narrowed to a
        // byte to fit tradeState.
        if(xingYeMicroPayConfirm.getPay_result().intValue() == 0){
            this.tradeState = (byte)PayOrder.Status.PAID.getCode();
            String timeEnd = xingYeMicroPayConfirm.getTime_end();
            // Unlike execute, payTime is taken from time_end whenever the payment succeeded,
            // whatever the trade state text says.
            if(timeEnd != null && !timeEnd.isEmpty()){
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    this.payTime = sf.parse(timeEnd);
                } catch (ParseException e) {
                    log.error("出错",e);
                    e.printStackTrace();
                }
            }
        }else{
            this.tradeState = (byte)PayOrder.Status.FAILED.getCode();
        }
        // The confirmation's fields overwrite the same fields that execute fills from an order
        // query.
        this.message = xingYeMicroPayConfirm.getMessage();
        this.deviceInfo = xingYeMicroPayConfirm.getDevice_info();
        this.errMsg = xingYeMicroPayConfirm.getErr_msg();
        this.openid = xingYeMicroPayConfirm.getOpenid();
        this.tradeType = xingYeMicroPayConfirm.getTrade_type();
        this.isSubscribe = xingYeMicroPayConfirm.getIs_subscribe();
        this.transactionId = xingYeMicroPayConfirm.getTransaction_id();
        this.subIsSubscribe = xingYeMicroPayConfirm.getSub_is_subscribe();
        this.subAppid = xingYeMicroPayConfirm.getSub_appid();
        this.outTransactionId = xingYeMicroPayConfirm.getOut_transaction_id();

        if (xingYeMicroPayConfirm.getTotal_fee() != null) {
            this.totalFee = new BigDecimal(xingYeMicroPayConfirm.getTotal_fee()).divide(new BigDecimal(100));;
        }
        if (xingYeMicroPayConfirm.getCoupon_fee() != null) {
            this.couponFee = new BigDecimal(xingYeMicroPayConfirm.getCoupon_fee()).divide(new BigDecimal(100));
        }
        this.feeType = xingYeMicroPayConfirm.getFee_type();
        this.bankType = xingYeMicroPayConfirm.getBank_type();
        this.bankBillno = xingYeMicroPayConfirm.getBank_billno();
        this.timeEnd = xingYeMicroPayConfirm.getTime_end();
        // The amount fields are derived exactly as in execute: totalFee minus couponFee gives
        // paidInAmount and realPayAmount. refundCount and refundAmount are left as they were.
        if (totalFee != null) {
            this.setAmount(new Money(Double.valueOf(totalFee.doubleValue())));
            if (couponFee != null) {
                this.discountAmount = couponFee;
                this.paidInAmount = totalFee.subtract(this.discountAmount);
                this.realPayAmount = this.paidInAmount;
            } else {
                this.paidInAmount = BigDecimal.valueOf(this.getAmount().getValue().doubleValue());
                this.realPayAmount = this.paidInAmount;
            }
        }
    }

    /**
     * Reads customerAppId and mch_id from fields, so execute must assign them before this is
     * called.
     */
    private OrderQueryResponse doPayQuery(PolyClient polyClient, String orderNumber) throws BaseException {
        PolyOrderQueryRequest polyOrderQueryRequest = new PolyOrderQueryRequest();
        polyOrderQueryRequest.setAppId(this.customerAppId);
        polyOrderQueryRequest.setMch_id(this.mch_id);
        polyOrderQueryRequest.setMch_order_number(orderNumber);

        log.info("查询订单:" + polyOrderQueryRequest.toString() + "...");
        // The checks run in this order: a null response, then isSuccess must be "T", then status
        // "0", then result_code "0". Each failure logs and throws 080000 with the channel's own
        // message.
        OrderQueryResponse orderQueryResponse = polyClient.execute(polyOrderQueryRequest);
        if (orderQueryResponse == null) {
            log.info("orderQueryResponse is null ...");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }

        if (!"T".equals(orderQueryResponse.getIsSuccess())) {
            log.info(orderQueryResponse.getErrorMsg());
            throw new BaseException("080000", orderQueryResponse.getErrorMsg());
        }
        if (!"0".equals(orderQueryResponse.getStatus())) {
            log.info(orderQueryResponse.getMessage());
            throw new BaseException("080000", orderQueryResponse.getMessage());
        }
        if (!"0".equals(orderQueryResponse.getResult_code())) {
            log.info(orderQueryResponse.getErr_msg());
            throw new BaseException("080000", orderQueryResponse.getErr_msg());
        }
        return orderQueryResponse;
    }

    /**
     * Builds the same request fields as doPayQuery and has the same precondition on customerAppId
     * and mch_id.
     */
    private RefundQueryResponse doPayRefundQuery(PolyClient polyClient, String orderNumber) throws BaseException {
        PolyRefundQueryRequest polyRefundQueryRequest = new PolyRefundQueryRequest();
        polyRefundQueryRequest.setAppId(this.customerAppId);
        polyRefundQueryRequest.setMch_id(this.mch_id);
        polyRefundQueryRequest.setMch_order_number(orderNumber);
        log.info("订单退款查询:" + polyRefundQueryRequest.toString() + "...");
        RefundQueryResponse refundQueryResponse = polyClient.execute(polyRefundQueryRequest);
        if (refundQueryResponse == null) {
            log.info("refundQueryResponse is null ...");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }
        if (!"T".equals(refundQueryResponse.getIsSuccess())) {
            log.info(refundQueryResponse.getErrorMsg());
            throw new BaseException("080000", refundQueryResponse.getErrorMsg());
        }
        // Unlike the order query, result_code is not checked here. A response passes once
        // isSuccess is "T" and status is "0".
        if (!"0".equals(refundQueryResponse.getStatus())) {
            log.info(refundQueryResponse.getMessage());
            throw new BaseException("080000", refundQueryResponse.getMessage());
        }

        return refundQueryResponse;
    }
}
