/*
 * Refunds a paid order through the Mybank channel and records the outcome. execute loads the
 * order, the merchant's Mybank signing record, the merchant and the original Mybank payment from
 * repositories fetched by bean name. It then sends a refund request through PolyModelClient built
 * from the configured customer key. Only when the response flag is "T" does it save an
 * AgentOrderTransaction, then an OrderRefund linked to that transaction, then an Alipay or WeChat
 * refund row chosen by the order's pay entry. Each failed check throws BaseException code "080000"
 * before anything is saved.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.config.MybankConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.OrderMybankPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.SignMyBankMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderAliRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWXRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.polypay.mybank.request.MybankOrderRefundRequest;
import com.brivitra.polypay.mybank.response.MybankOrderRefundResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 网商银行退款交易类
 *
 */
public class MybankRefundTransaction extends AbstractRefundPayTransaction {

    private static final Logger log = LoggerFactory.getLogger(MybankRefundTransaction.class);

    /**
     * 网商银行配置
     */
    private MybankConfig mybankConfig;

    /**
     * 签约仓库
     */
    private SignMyBankMerchantRepository signMyBankMerchantRepository;

    /**
     * 订单仓库
     */
    private PayOrderRepository payOrderRepository;

    /**
     * 订单网商银行支付仓库
     */
    private OrderMybankPayRepository orderMybankPayRepository;

    /**
     * This and the other repository fields are assigned only inside execute from
     * SpringDomainRegistry, so they are null until execute runs.
     */
    private OrderTransactionRepository orderTransactionRepository;

    private OrderRefundRepository orderRefundRepository;

    private OrderWXRefundRepository orderWXRefundRepository;

    private OrderAliRefundRepository orderAliRefundRepository;

    /**
     * Only the Mybank config is stored here; it supplies the app id and customer key used to build
     * the request and client in execute.
     */
    public MybankRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount,
                                   MybankConfig mybankConfig, OperatorInfo operatorInfo) {
        super(payOrderId, payChannelId, payEntry, amount, operatorInfo);
        this.mybankConfig = mybankConfig;
    }

    @Override
    public void execute() {

        log.info("发起网商银行支付退款...");
        // The order is loaded first because its merchant id and id drive every later lookup.
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
        if (payOrder == null) {
            throw new BaseException("080000", "订单信息有误");
        }

        signMyBankMerchantRepository = (SignMyBankMerchantRepository) SpringDomainRegistry.getBean("signMyBankMerchantRepository");
        // The signing record is keyed by merchant id and supplies the merchant number sent to
        // Mybank.
        SignMyBankMerchant signMyBankMerchant = signMyBankMerchantRepository.fromMerchant(payOrder.getMerchantId());
        if (signMyBankMerchant == null) {
            throw new BaseException("080000", "签约信息有误");
        }

        orderTransactionRepository = (OrderTransactionRepository) SpringDomainRegistry.getBean("orderTransactionRepository");
        orderMybankPayRepository = (OrderMybankPayRepository) SpringDomainRegistry.getBean("orderMybankPayRepository");
        orderRefundRepository = (OrderRefundRepository) SpringDomainRegistry.getBean("orderRefundRepository");
        orderAliRefundRepository = (OrderAliRefundRepository) SpringDomainRegistry.getBean("orderAliRefundRepository");
        orderWXRefundRepository = (OrderWXRefundRepository) SpringDomainRegistry.getBean("orderWXRefundRepository");

        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        // A merchant with payments disabled stops the refund before any request is sent.
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        // The original Mybank payment supplies the channel order number and the device IP for the
        // refund request.
        OrderMybankPay orderMybankPay = orderMybankPayRepository.fromPayOrder(payOrder.getId());
        // Pay entry from the order's payment decides the channel-specific row saved at the end;
        // the transaction record below uses this object's own getPayEntry instead.
        PayEntry payEntry = payOrder.getPayment().getPayEntry();

        // The inherited refund number is the merchant order number plus five random digits, so
        // order "A1001" with digits "48213" gives "A100148213".
        refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber() + RandomDigital.randomOnlyNumber(5);

        // The client is keyed with the customer key, while the request carries the matching
        // customer app id.
        PolyClient polyClient = new PolyModelClient(mybankConfig.getCustomerKey());
        MybankOrderRefundRequest mybankOrderRefundRequest = new MybankOrderRefundRequest();
        mybankOrderRefundRequest.setAppId(mybankConfig.getCustomerAppId());
        // Each request gets a fresh 24-character random nonce.
        mybankOrderRefundRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        mybankOrderRefundRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
        mybankOrderRefundRequest.setOutRefundNum(refundOrderNumber);
        mybankOrderRefundRequest.setOrderNum(orderMybankPay.getOrderNumber());
        // The requested amount is the string form of getAmount().getValue(), not the order total,
        // so partial refunds follow the amount given to the constructor.
        mybankOrderRefundRequest.setRefundAmt(String.valueOf(getAmount().getValue()));
        mybankOrderRefundRequest.setDeviceIp(orderMybankPay.getDeviceCreateIp());
        log.info("网商银行退款请求参数：" + mybankOrderRefundRequest.toString());
        MybankOrderRefundResponse mybankOrderRefundResponse = polyClient.execute(mybankOrderRefundRequest);

        log.info("网商银行退款返回参数：" + mybankOrderRefundResponse);

        // A null response means no result from the channel; the exception leaves nothing
        // persisted.
        if (mybankOrderRefundResponse == null) {
            log.info("系统异常，请稍后再试");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }

        log.info("网商银行退单请求返回结果：" + mybankOrderRefundResponse.toString() + "...");

        //退款请求失败
        if (!"T".equals(mybankOrderRefundResponse.getIsSuccess())) {
            // Only the exact string "T" counts as success; any other flag, including null, throws
            // with the channel's error message.
            log.info(mybankOrderRefundResponse.getErrorMsg());
            throw new BaseException("080000", mybankOrderRefundResponse.getErrorMsg());
        }

        // The inherited trade state is set only after the channel accepted the refund and before
        // the local records are written.
        tradeState = "SUCCESS";

        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setOrderId(getPayOrderId().getId());
        orderTransaction.setPayChannelId(getPayChannelId().getId());
        // Pay entry, type and status are stored as single bytes in the transaction record.
        orderTransaction.setPayEntry(((byte) getPayEntry().value));
        orderTransaction.setType((byte) getType().getCode());
        orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        // The recorded amount comes from the response's refundAmt, not from the requested amount;
        // a null value records zero, and "12.50" records 12.50.
        orderTransaction.setAmount(mybankOrderRefundResponse.getRefundAmt() == null ? BigDecimal.ZERO : new BigDecimal(mybankOrderRefundResponse.getRefundAmt()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        // The transaction is saved before the refund record because the refund record stores this
        // transaction's id.
        orderTransactionRepository.save(orderTransaction);

        OrderRefund orderRefund = new OrderRefund();
        orderRefund.setPayOrderId(payOrder.getId());
        orderRefund.setOrderTranscationId(orderTransaction.getId());
        orderRefund.setMerchantId(payOrder.getMerchantId());
        // The operator who started the refund is recorded as the merchant user.
        orderRefund.setMerchantUserId(new MerchantUserId(getOperatorInfo().getMerchantUserId()));
        orderRefund.setPayEntry(payOrder.getPayment().getPayEntry());
        orderRefund.setStoreId(payOrder.getStoreId());
        // Refund amount is parsed from the same response string as a Double, falling back to 0
        // when refundAmt is null.
        orderRefund.setRefundAmount(new Money(mybankOrderRefundResponse.getRefundAmt() == null ? 0f : Double.valueOf(mybankOrderRefundResponse.getRefundAmt())));
        // The refund number stored is the one echoed in the response, not the local
        // refundOrderNumber field.
        orderRefund.setRefundOrderNumber(mybankOrderRefundResponse.getOutRefundNum());
        orderRefund.setCreateTime(new Date());
        orderRefund.setUpdateTime(new Date());
        orderRefund.successRefund();
        orderRefund.setRefundTime(new Date());

        // Merchant and buyer refund amounts both equal the channel's refundAmt and are left unset
        // when it is null.
        if (null != mybankOrderRefundResponse.getRefundAmt()) {
            orderRefund.setRefundMerchantAmount(new Money(Double.valueOf(mybankOrderRefundResponse.getRefundAmt())));
        }
        if (null != mybankOrderRefundResponse.getRefundAmt()) {
            orderRefund.setRefundBuyerAmount(new Money(Double.valueOf(mybankOrderRefundResponse.getRefundAmt())));
        }

        // The refund record is saved before the channel-specific row, which is built from its id.
        orderRefundRepository.save(orderRefund);

        // Only ALIPAY and WXPAY orders get an extra refund row, carrying the same refundAmt or
        // zero; any other pay entry gets none.
        if (PayEntry.ALIPAY.equals(payEntry)) {
            OrderAliRefund orderAliRefund = new OrderAliRefund(orderRefund.getId(), mybankOrderRefundResponse.getRefundAmt() == null ? BigDecimal.ZERO : new BigDecimal(mybankOrderRefundResponse.getRefundAmt()));
            orderAliRefundRepository.save(orderAliRefund);
        } else if (PayEntry.WXPAY.equals(payEntry)) {
            OrderWXRefund orderWXRefund = new OrderWXRefund(orderRefund.getId(), mybankOrderRefundResponse.getRefundAmt() == null ? BigDecimal.ZERO : new BigDecimal(mybankOrderRefundResponse.getRefundAmt()));
            orderWXRefundRepository.save(orderWXRefund);
        }
    }

    /**
     * No synchronisation is done for Mybank refunds; the result is fully recorded inside execute.
     */
    @Override
    public void sync(Object obj) {

    }
}
