/*
 * Issues a refund of a paid order through the xingye PolyClient and records the result on this
 * transaction. execute loads the order and the merchant's signing record for this pay channel, and
 * rejects a missing record or a disabled merchant. It then builds a refund request with amounts in
 * cents and a refund number built from the order number, and sends it with a client built from the
 * customer secret. Three response fields are checked in turn before the bank's identifiers and
 * fees are copied into the fields here. Any failure throws BaseException, so these fields are only
 * filled after a normal return.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model;

import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivitra.polypay.xingye.request.PolyOrderRefundRequest;
import com.brivitra.polypay.xingye.response.OrderRefundResponse;

import java.math.BigDecimal;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class XingYeRefundTransaction extends AbstractRefundPayTransaction {

    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * customerAppId, customerKey and mch_id are copied from XingYeSign during execute and are
     * empty before it runs.
     */
    private String customerAppId;

    private String customerKey;

    private String mch_id;

    private String transactionId;

    private String outTradeNo;

    private String outRefundNo;

    private String mchRefundNo;

    private String refundId;

    private String refundChannel;

    /**
     * Refunded amount in yuan, converted from the cents the response returns; stays null when the
     * response omits it.
     */
    private BigDecimal refundFee;

    private BigDecimal couponRefundFee;

    public XingYeRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount) {
        super(payOrderId, payChannelId, payEntry, amount);
    }

    @Override
    public void sync(Object t) {

    }

    @Override
    public void execute() {
        log.info("银行退款start...");
        // Repositories are looked up from the Spring registry on each call, not injected.
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());

        XingYeSignRepository xingYeSignRepository = (XingYeSignRepository) SpringDomainRegistry.getBean("xingYeSignRepository");
        // The signing record is looked up by both merchant and channel, so a merchant signed on
        // another channel still gets null here.
        XingYeSign xingYeSign = xingYeSignRepository.fromMerchantId(payOrder.getMerchantId(), this.getPayChannelId());
        if (xingYeSign == null) {
            throw new BaseException("080000", "获取签约信息失败");
        }

        //查询商户是否被禁用
        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        // A disabled merchant is rejected before any request reaches the bank.
        if (merchant.isDisable()){
            throw  new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }
        this.customerAppId = xingYeSign.getCustomerAppId();
        this.customerKey = xingYeSign.getCustomerSecret();
        this.mch_id = xingYeSign.getMch_id();

        log.info("生成退款单号...");
        // The suffix from RandomDigital.randomOnlyNumber(5) is appended to the order number. The
        // result is kept in the inherited refundOrderNumber and sent as mch_refund_no.
        refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber() + RandomDigital.randomOnlyNumber(5);
        PolyOrderRefundRequest polyOrderRefundRequest = new PolyOrderRefundRequest();
        polyOrderRefundRequest.setAppId(this.customerAppId);
        polyOrderRefundRequest.setMch_id(this.mch_id);
        // out_trade_no and transaction_id are left null, so the order is identified only by the
        // merchant order number.
        polyOrderRefundRequest.setOut_trade_no(null);
        polyOrderRefundRequest.setMch_order_number(payOrder.getPayOrderNumber().getOrderNumber());
        polyOrderRefundRequest.setTransaction_id(null);
        polyOrderRefundRequest.setMch_refund_no(refundOrderNumber);
        // Yuan are turned into whole cents with half-up rounding, e.g. 12.345 gives 1234.5, which
        // rounds to 1235.
        polyOrderRefundRequest.setTotal_fee(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()*100).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        // refund_fee is this transaction's amount, which may be less than the order total sent
        // above.
        polyOrderRefundRequest.setRefund_fee(new BigDecimal(this.getAmount().getValue().doubleValue()*100).setScale(0,BigDecimal.ROUND_HALF_UP).intValue());
        polyOrderRefundRequest.setOp_user_id(String.valueOf(payOrder.getMerchantUserId().getId()));
        polyOrderRefundRequest.setRefund_channel("ORIGINAL");
        PolyClient polyClient = new PolyModelClient(customerKey);
        log.info("银行退单请求：" + polyOrderRefundRequest.toString() + "...");
        OrderRefundResponse orderRefundResponse = polyClient.execute(polyOrderRefundRequest);
        if (orderRefundResponse == null) {
            log.info("系统异常，请稍后再试");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }
        log.info("银行退单请求返回结果：" + orderRefundResponse.toString() + "...");
        // isSuccess must be "T", then status "0", then result_code "0". The first one that fails
        // throws with its own message field.
        if (!"T".equals(orderRefundResponse.getIsSuccess())) {
            log.info(orderRefundResponse.getErrorMsg());
            throw  new BaseException("080000", orderRefundResponse.getErrorMsg());
        }
        if (!"0".equals(orderRefundResponse.getStatus())) {
            log.info(orderRefundResponse.getMessage());
            throw  new BaseException("080000", orderRefundResponse.getMessage());
        }
        if (!"0".equals(orderRefundResponse.getResult_code())) {
            log.info(orderRefundResponse.getErr_msg());
            throw  new BaseException("080000", orderRefundResponse.getErr_msg());
        }
        // tradeState becomes SUCCESS only after all three checks pass.
        this.tradeState = "SUCCESS";
        this.transactionId = orderRefundResponse.getTransaction_id();
        this.outTradeNo = orderRefundResponse.getOut_trade_no();
        this.outRefundNo = orderRefundResponse.getOut_refund_no();
        this.refundId = orderRefundResponse.getRefund_id();
        this.refundChannel = orderRefundResponse.getRefund_channel();
        if (orderRefundResponse.getRefund_fee() != null) {
            // Cents back to yuan, e.g. 1235 gives 12.35. Dividing by 100 always ends, so divide
            // without a scale cannot throw here.
            this.refundFee = new BigDecimal(orderRefundResponse.getRefund_fee()).divide(new BigDecimal(100));
        }
        if (orderRefundResponse.getCoupon_refund_fee() != null) {
            this.couponRefundFee = new BigDecimal(orderRefundResponse.getCoupon_refund_fee()).divide(new BigDecimal(100));
        }
    }
}
