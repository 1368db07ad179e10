/*
 * Sends a refund for an Alipay fund-authorization order through the Poly client and records the
 * channel's reply on this transaction. execute() loads the pay order, the merchant's signed Alipay
 * auth record, the authorization pay record, the merchant and the Alipay order record, and throws
 * if any is missing or the merchant is disabled. It then builds the refund request from those
 * records and the config. On a reply whose success flag is "T" it copies the reply's fields into
 * this object and sets the trade state to "SUCCESS"; on any other reply it throws. Until a
 * successful execute(), the reply getters and getTradeState() return null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.config.AliPayFundAuthConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.PayOrderAuthAuthorizationRelationRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderAliPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.exception.AliFundAuthNotExistsException;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthRefundRequest;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthRefundResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.math.BigDecimal;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances are built with new by the fund-auth transaction factory, so collaborators are looked
 * up by bean name inside execute() rather than injected.
 */
public class AliPayFundAuthRefundTransaction extends AbstractRefundPayTransaction {

    /**
     * Writes to the shared logger named "pay" rather than one named after this class.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    private AliPayFundAuthConfig aliPayFundAuthConfig;

    /**
     * Stays null until execute() gets a successful reply. A failed refund is reported by the
     * thrown exception, not by this field.
     */
    private String tradeState = null;

    private String payerLogonId;

    private String payerUserId;

    private String storeName;

    private String merchantNum;

    private String outOrderPayNum;

    private String aliOrderPayNum;

    private String outOrderRefundNum;

    /**
     * Parsed from the reply string with Byte.valueOf, so a null, non-numeric or out-of-range value
     * throws NumberFormatException.
     */
    private Byte fundChange;

    private BigDecimal totalRefundAmount;

    private BigDecimal realRefundAmount;

    /**
     * Derived from the reply's refund time, read as epoch milliseconds by switchTime.
     */
    private Date refundTime;

    /**
     * The reply's refund bill list, stored as a JSON string produced by fastjson.
     */
    private String refundBillList;

    /**
     * @param payOrderId 订单id
     * @param payChannelId 交易通道id
     * @param payEntry 支付入口
     * @param amount 退款金额
     */
    public AliPayFundAuthRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, AliPayFundAuthConfig aliPayFundAuthConfig, OperatorInfo operatorInfo) {
        // The config is kept so that execute() can build the client key, app id and request.
        super(payOrderId, payChannelId, payEntry, amount, operatorInfo);
        this.aliPayFundAuthConfig = aliPayFundAuthConfig;
    }

    /**
     * Left empty: the refund result is captured only by execute().
     */
    @Override
    public void sync(Object arg) {
    }

    @Override
    public void execute() {

        log.info("发送支付宝预授权退款...");

        // Each repository is fetched from SpringDomainRegistry by bean name, so those bean names
        // must exist in the context.
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());
        if (null == payOrder) {
            throw new BaseException("080000", "订单信息有误");
        }

        SignAliAuthMerchantRepository signAliAuthMerchantRepository = (SignAliAuthMerchantRepository) SpringDomainRegistry.getBean("signAliAuthMerchantRepository");
        // The signing record is keyed by the order's merchant id. Its merchant number identifies
        // the merchant to Alipay in the request.
        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(payOrder.getMerchantId());
        if (signAliAuthMerchant == null){
            throw new AliFundAuthNotExistsException();
        }

        // Looks up the authorization pay record directly by order id first. If none is found, it
        // falls back to the order-to-freeze relation and loads the record by the relation's
        // authorization pay id; either missing step throws.
        OrderAuthorizationPayRepository orderAuthorizationPayRepository = (OrderAuthorizationPayRepository) SpringDomainRegistry.getBean("orderAuthorizationPayRepository");
        OrderAuthorizationPay orderAuthorizationPay = orderAuthorizationPayRepository.infoByOrderId(this.getPayOrderId());
        if (orderAuthorizationPay == null){
            //找认证支付相关实体
            PayOrderAuthAuthorizationRelationRepository relationRepository = (PayOrderAuthAuthorizationRelationRepository) SpringDomainRegistry.getBean("payOrderAuthAuthorizationRelationRepository");
            PayOrderAuthAuthorizationRelation relation = relationRepository.infoByOrderId(this.getPayOrderId());
            if (null == relation){
                throw new BaseException("080000", "没有找到支付单关联冻结单信息");
            }

            orderAuthorizationPay = orderAuthorizationPayRepository.fromId(relation.getOrderAuthorizationPayId());
            if (null == orderAuthorizationPay) {
                throw new BaseException("080000", "订单信息有误");
            }
        }

        OrderAliPayRepository orderAliPayRepository = (OrderAliPayRepository) SpringDomainRegistry.getBean("orderAliPayRepository");


        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        // Refunds are refused outright for merchants whose payment function is disabled.
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }


        // The Alipay order record supplies the channel trade number sent as the original pay
        // number.
        OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(this.getPayOrderId());
        if (null == orderAliPay) {
            throw new BaseException("080000", "订单信息有误");
        }

        // Built as the order number followed by RandomDigital.randomOnlyNumber(5). It is only
        // logged and sent; the stored refund number is later taken from the reply.
        String refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber() + RandomDigital.randomOnlyNumber(5);
        log.info("生成退款单号..." + refundOrderNumber);
        // Uses the config's customer key, while the app id in the request also comes from the
        // config.
        PolyClient polyClient = new PolyModelClient(aliPayFundAuthConfig.getCustomerKey());
        AliFundAuthRefundRequest aliFundAuthRefundRequest = new AliFundAuthRefundRequest();
        aliFundAuthRefundRequest.setAppId(aliPayFundAuthConfig.getCustomerAppId());//商户appId
        aliFundAuthRefundRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());//支付宝商户号
        aliFundAuthRefundRequest.setAliOrderPayNum(orderAliPay.getTradeNo());//支付宝预授权交易单号
        aliFundAuthRefundRequest.setOutOrderPayNum(orderAuthorizationPay.getAliAuthOrderNumber());//预授权单号
        aliFundAuthRefundRequest.setOutOrderRefundNum(refundOrderNumber);//退款单号
        // Sends the string form of the requested Money value, not the order total.
        aliFundAuthRefundRequest.setRefundAmount(String.valueOf(this.getAmount().getValue()));//退款金额
        // Reuses the goods body of the pay order as the refund reason.
        aliFundAuthRefundRequest.setRefundReason(payOrder.getGood().getBody());//原因
        aliFundAuthRefundRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        log.info("支付宝预授权退款请求参数：" + aliFundAuthRefundRequest.toString());
        AliFundAuthRefundResponse aliFundAuthRefundResponse = (AliFundAuthRefundResponse) polyClient.execute(aliFundAuthRefundRequest);
        log.info("支付宝预授权授退款返回参数：" + aliFundAuthRefundResponse);

        // Success requires a non-null reply whose success flag is exactly "T". Anything else,
        // including a null reply, falls through to the exception below.
        if (null != aliFundAuthRefundResponse && "T".equals(aliFundAuthRefundResponse.getIsSuccess())){
            this.payerLogonId = aliFundAuthRefundResponse.getPayerLogonId();
            this.payerUserId = aliFundAuthRefundResponse.getPayerUserId();
            this.storeName = aliFundAuthRefundResponse.getStoreName();
            this.merchantNum = aliFundAuthRefundResponse.getMerchantNum();
            this.outOrderPayNum = aliFundAuthRefundResponse.getOutOrderPayNum();
            this.aliOrderPayNum = aliFundAuthRefundResponse.getAliOrderPayNum();
            this.outOrderRefundNum = aliFundAuthRefundResponse.getOutOrderRefundNum();
            // Overwrites the inherited refund number with the value echoed by the channel,
            // replacing the locally generated one.
            this.refundOrderNumber = aliFundAuthRefundResponse.getOutOrderRefundNum();
            this.fundChange = Byte.valueOf(aliFundAuthRefundResponse.getFundChange());
            // Both amounts are built from reply strings with new BigDecimal, which throws
            // NumberFormatException on null or non-numeric text.
            this.totalRefundAmount = new BigDecimal(aliFundAuthRefundResponse.getTotalRefundAmount());
            this.realRefundAmount = new BigDecimal(aliFundAuthRefundResponse.getRealRefundAmount());
            this.refundTime = switchTime(aliFundAuthRefundResponse.getRefundTime());
            this.refundBillList = JSON.toJSONString(aliFundAuthRefundResponse.getRefundBillList());
            this.tradeState = "SUCCESS";
            return;
        }
        // With a null reply the message is null, so the exception carries code "080000" and no
        // message.
        String errorMsg = aliFundAuthRefundResponse == null ? null : aliFundAuthRefundResponse.getErrorMsg();
        log.info(errorMsg);
        throw new BaseException("080000", errorMsg);

    }

    /**
     * 转换时间
     */
    private Date switchTime(String refundTime) {
        // A null time yields null. Otherwise the text is read as epoch milliseconds, so "1000"
        // becomes one second after the epoch, and non-numeric text throws NumberFormatException.
        if (refundTime != null){
            return new Date(Long.valueOf(refundTime));
        }
        return null;
    }

    public AliPayFundAuthConfig getAliPayFundAuthConfig() {
        return aliPayFundAuthConfig;
    }

    @Override
    public String getTradeState() {
        return this.tradeState;
    }

    public String getPayerLogonId() {
        return payerLogonId;
    }

    public String getPayerUserId() {
        return payerUserId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getMerchantNum() {
        return merchantNum;
    }

    public String getOutOrderPayNum() {
        return outOrderPayNum;
    }

    public String getAliOrderPayNum() {
        return aliOrderPayNum;
    }

    public String getOutOrderRefundNum() {
        return outOrderRefundNum;
    }

    public Byte getFundChange() {
        return fundChange;
    }

    public BigDecimal getTotalRefundAmount() {
        return totalRefundAmount;
    }

    public BigDecimal getRealRefundAmount() {
        return realRefundAmount;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public String getRefundBillList() {
        return refundBillList;
    }



}
