/*
 * Refunds a pay order through the bank-direct gateway and keeps the gateway's reply on this
 * object. execute loads the order, the merchant's signing record and the merchant, copies the
 * signing credentials into fields, builds an OrderRefundRequest with amounts in cents and sends it
 * through OrderRefundApplication. The reply must pass three checks in order. Any failure throws
 * BaseException with code 080000. Otherwise tradeState becomes SUCCESS and the reply's ids and
 * fees are stored for callers to read.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.sdkpay.application.OrderRefundApplication;
import com.brivitra.sdkpay.request.OrderRefundRequest;
import com.brivitra.sdkpay.response.OrderRefundResponse;

import java.math.BigDecimal;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lombok generates getters and setters for every field, which is how callers read transactionId,
 * refundFee and the other results once execute returns.
 */
@Data
public class XingYeDirectRefundTransaction extends AbstractRefundPayTransaction {

    /**
     * Writes to the shared "pay" logger, not to one named after this class.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * 通道签名密钥
     */
    private String key;

    /**
     * 商户号
     */
    private String mch_id;

    /**
     * 请求地址
     */
    private String url;

    /**
     * 通道服务商号
     */
    private String PARTNER;

    /**
     * 威富通微信订单号
     */
    private String transactionId;

    /**
     * 商户订单号
     */
    private String outTradeNo;

    /**
     * 商户系统内部的退款单号
     */
    private String outRefundNo;

    private String mchRefundNo;

    /**
     * 威富通退款单号
     */
    private String refundId;

    /**
     * 退款渠道
     */
    private String refundChannel;

    /**
     * 退款总金额
     */
    private BigDecimal refundFee;

    /**
     * 代金券退款总金额
     */
    private BigDecimal couponRefundFee;

    /**
     * The amount given here is what execute sends as refund_fee; total_fee comes from the order's
     * own payment amount.
     */
    public XingYeDirectRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                         PayEntry payEntry, Money amount) {
        super(payOrderId, payChannelId, payEntry, amount);
    }

    @Override
    public void execute(){

        log.info("银行直连退款start...");

        // Repositories are looked up by bean name on every call, so these names must match the
        // registered beans.
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());

        XingYeDirectSignRepository xingYeDirectSignRepository = (XingYeDirectSignRepository) SpringDomainRegistry.getBean("xingYeDirectSignRepository");
        // Signing data is found by the order's merchant id; with no record, execution stops before
        // any request is built.
        XingYeDirectSign xingYeDirectSign = xingYeDirectSignRepository.fromMerchantId(payOrder.getMerchantId());

        if (xingYeDirectSign == null) {
            throw new BaseException("080000", "获取签约信息失败");
        }

        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        // A merchant with payment disabled cannot refund either, and this is checked before
        // anything is sent.
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        // Credentials are kept on the instance, so after execute the object holds the merchant's
        // key and partner number; the gateway address is fixed.
        key = xingYeDirectSign.getKey();
        mch_id = xingYeDirectSign.getMch_id();
        url = "https://pay.swiftpass.cn/pay/gateway";
        PARTNER = xingYeDirectSign.getPartner();

        log.info("生成退款单号...");
        // The refund number is the order number with the result of
        // RandomDigital.randomOnlyNumber(5) appended; it is also sent as out_refund_no.
        this.refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber() + RandomDigital.randomOnlyNumber(5);
        OrderRefundApplication orderRefundApplication = OrderRefundApplication.getInstance();
        OrderRefundRequest orderRefundRequest = new OrderRefundRequest();
        orderRefundRequest.setMch_id(mch_id);
        orderRefundRequest.setSECURITY_KEY(key);
        orderRefundRequest.setService("unified.trade.refund");
        orderRefundRequest.setURL(url);
        orderRefundRequest.setSign_agentno(PARTNER);
        orderRefundRequest.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());
        orderRefundRequest.setVersion("2.0");
        // Both fees below are multiplied by 100 as doubles and then rounded half-up (mode 4) to
        // scale 0, so 12.34 becomes 1234 even if the double product lands just below it.
        orderRefundRequest.setOut_refund_no(refundOrderNumber);
        //订单金额
        orderRefundRequest.setTotal_fee((new BigDecimal((payOrder.getPayment().getAmount().getValue().doubleValue()) * 100).setScale(0, 4)).intValue());
        //退款金额
        orderRefundRequest.setRefund_fee(new BigDecimal(this.getAmount().getValue().doubleValue() * 100).setScale(0, 4).intValue());
        // The operator id is the order's merchant user id, sent as a string.
        orderRefundRequest.setOp_user_id(String.valueOf(payOrder.getMerchantUserId().getId()));
        orderRefundRequest.setRefund_channel("ORIGINAL");

        // 日志中不输出签名密钥
        PropertyFilter hideKeyFilter = (object, name, value) -> !"security_key".equalsIgnoreCase(name);
        // The filter drops any property named security_key, ignoring case, so the key is left out
        // of the logged JSON while the request still carries it.
        log.info("银行直连退单请求：" + JSON.toJSONString(orderRefundRequest, hideKeyFilter) + "...");
        OrderRefundResponse orderRefundResponse = orderRefundApplication.refund(orderRefundRequest);

        // A null reply counts as a system error, and tradeState is not set.
        if (orderRefundResponse == null) {
            log.info("系统异常，请稍后再试");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }
        log.info("银行直连退单请求返回结果：" + orderRefundResponse.toString() + "...");

        // isSuccess must be "T", then status "0", then result_code "0"; each failure throws with
        // that level's own message: errorMsg, message or err_msg.
        if (!"T".equals(orderRefundResponse.getIsSuccess())) {
            log.info(orderRefundResponse.getErrorMsg());
            throw new BaseException("080000", orderRefundResponse.getErrorMsg());
        }

        //check status,status为0表示成功
        if (!"0".equals(orderRefundResponse.getStatus())) {
            log.info(orderRefundResponse.getMessage());
            throw new BaseException("080000", orderRefundResponse.getMessage());
        }
        //check result_code,result_code为0表示业务结果成功
        if (!"0".equals(orderRefundResponse.getResult_code())) {
            log.info(orderRefundResponse.getErr_msg());
            throw new BaseException("080000", orderRefundResponse.getErr_msg());
        }

        // Reached only when all three checks pass; reply fields are copied as returned, even when
        // null.
        this.tradeState = "SUCCESS";
        this.transactionId = orderRefundResponse.getTransaction_id();
        this.outTradeNo = orderRefundResponse.getOut_trade_no();
        this.outRefundNo = orderRefundResponse.getOut_refund_no();
        this.refundId = orderRefundResponse.getRefund_id();
        this.refundChannel = orderRefundResponse.getRefund_channel();
        if (orderRefundResponse.getRefund_fee() != null) {
            // Fees come back in cents and are divided exactly by 100, e.g. 1234 becomes 12.34; a
            // null fee leaves the field as it was.
            this.refundFee = new BigDecimal(orderRefundResponse.getRefund_fee()).divide(new BigDecimal(100));
        }
        if (orderRefundResponse.getCoupon_refund_fee() != null) {
            this.couponRefundFee = new BigDecimal(orderRefundResponse.getCoupon_refund_fee()).divide(new BigDecimal(100));
        }
    }

    @Override
    public void sync(Object o) {

    }
}
