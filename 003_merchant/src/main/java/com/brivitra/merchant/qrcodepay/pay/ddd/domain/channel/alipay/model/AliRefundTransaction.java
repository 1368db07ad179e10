/*
 * Sends an Alipay refund for one pay order, then queries Alipay to settle the refund's final
 * state. execute() resolves repositories from the Spring registry by bean name and picks the
 * authorization token: the merchant's own, or the parent merchant's when a seller record exists.
 * It builds a refund number and sends the refund request, then a refund query, using the same
 * client, token and numbers for both. Each failed call is mapped through ErrorUtil, logged against
 * the pay order and rethrown as BaseException. Values from the refund response are copied into
 * fields exposed by getters, and the outcome of the query decides tradeState.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.AlipayRequest;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradeFastpayRefundQueryModel;
import com.alipay.api.domain.AlipayTradeRefundModel;
import com.alipay.api.domain.TradeFundBill;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayTradeFastpayRefundQueryRequest;
import com.alipay.api.request.AlipayTradeRefundRequest;
import com.alipay.api.response.AlipayTradeFastpayRefundQueryResponse;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantAliPay;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.exception.AppAuthTokenNoteExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository.AliPayMerchantSellerRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Both `tradeState`, `refundOrderNumber` and the BigDecimal refund amounts set in execute are
 * inherited from AbstractRefundPayTransaction. This class only fills them in.
 */
public class AliRefundTransaction extends AbstractRefundPayTransaction {

    /**
     * The logger is looked up by the shared name "pay" rather than by class, so these entries land
     * in the same log category as other payment code.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    private String msg;                                                //响应结果描述
    private String subCode;                                            //交易错误详细代码
    private String subMsg;                                            //交易错误详细描述
    /**
     * Holds the raw body text of the refund response as the SDK returns it.
     */
    private String body;
    private String buyerLogonId;                                    //买家支付宝账号
    private String buyerUserId;                                        //买家在支付宝的用户id
    private String fundChange;                                        //本次退款是否发生了资金变化
    private Date gmtRefundPay;                                        //退款时间
    private String openId;
    private String outTradeNo;                                        //本地订单号，商户自己维护的
    private List<TradeFundBill> refundDetailItemList;                //退款使用的资金渠道
    private String refundFee;                                        //本次退款金额
    /**
     * This value feeds settlementRefundAmount and refundMerchantAmount. It is also the fallback
     * for refundBuyerAmount.
     */
    private String sendBackFee;
    private String storeName;
    private String tradeNo;
    private String refundCurrency;
    private String payAmount;
    /**
     * Stored as a JSON string of the response's list, not as the list itself. It stays null when
     * the response carries no such list.
     */
    private String refundPresetPaytoolList;
    private String refundSettlementId;
    private String refundChargeAmount;
    private String presentRefundBuyerAmount;
    private String presentRefundDiscountAmount;
    private String presentRefundMdiscountAmount;

    /**
     * 支付订单仓储
     */
    PayOrderRepository payOrderRepository;

    /**
     * 商户仓储
     */
    MerchantRepository merchantRepository;

    /**
     * 服务仓储
     */
    AliPayServiceProviderRepository aliPayServiceProviderRepository;

    /**
     * 系统商户授权表
     */
    AliPayMerchantSellerRepository aliPayMerchantSellerRepository;

    /**
     * 支付宝退款流水
     *
     * @param payOrderId 订单id
     * @param payChannelId 渠道id
     * @param payEntry 控制台枚举
     * @param amount 退款金额
     * @param operatorInfo 操作者信息
     */
    public AliRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount,
            OperatorInfo operatorInfo) {
        // Only stores the refund parameters. Repositories and remote calls are resolved later, in
        // execute.
        super(payOrderId, payChannelId, payEntry, amount, operatorInfo);
    }

    /**
     * Preconditions: the pay order and its merchant must be found by id, because their results are
     * dereferenced directly. On success tradeState ends as "SUCCESS" or "FILED". Any thrown
     * BaseException leaves whatever fields were set before the throw.
     */
    @Override
    public void execute() {

        log.info("支付宝退款start...");

        // Beans are fetched by name on every call. A renamed or missing bean breaks the refund
        // here, before anything is sent to Alipay.
        payOrderRepository = (PayOrderRepository)SpringDomainRegistry.getBean("payOrderRepository");
        merchantRepository = (MerchantRepository)SpringDomainRegistry.getBean("merchantRepository");
        aliPayServiceProviderRepository =
                (AliPayServiceProviderRepository)SpringDomainRegistry.getBean("aliPayServiceProviderRepository");

        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());

        MerchantAliPay merchantAliPay = merchant.getMerchantAliPay();
        // A merchant with no Alipay record fails with code 080000 before any token lookup or
        // remote call.
        if (merchantAliPay == null) {
            throw new BaseException("080000", "支付宝支付信息不存在");
        }

        String appAuthToken = merchantAliPay.getAppAuthToken();
        // A null or empty token is rejected with AppAuthTokenNoteExistsException. The log records
        // which merchant id lacked authorization.
        if (appAuthToken == null || appAuthToken.isEmpty()) {
            log.info("merchant_id：{}未授权...", merchant.getId());
            throw new AppAuthTokenNoteExistsException();
        } else {
            // The service provider looked up for the order's merchant supplies the appid, private
            // key, Alipay public key and sign type used to build the client.
            AliPayServiceProvider aliPayServiceProvider =
                    aliPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());
            // The seller repository is resolved only on this branch. It is therefore still null
            // whenever the token check above has thrown.
            aliPayMerchantSellerRepository =
                    (AliPayMerchantSellerRepository)SpringDomainRegistry.getBean("aliPayMerchantSellerRepository");

            AliPayMerchantSeller aliPayMerchantSeller =
                    aliPayMerchantSellerRepository.fromMerchantId(payOrder.getMerchantId());
            if (aliPayMerchantSeller != null) {
                // The parent is loaded by the seller record's parent id. It must exist, because
                // getMerchantAliPay is called on it without a null check.
                Merchant parentMerchant = merchantRepository.fromId(aliPayMerchantSeller.getPMerchantId());
                // When a seller record exists, the parent merchant's token replaces the merchant's
                // own token, and is null if the parent has no Alipay info. A null or empty parent
                // token stops the refund the same way as the merchant's own.
                appAuthToken = parentMerchant.getMerchantAliPay() != null ? parentMerchant.getMerchantAliPay().getAppAuthToken() : null;
                if (appAuthToken == null || appAuthToken.isEmpty()) {
                    log.info("merchant_id：{}未授权...", parentMerchant.getId());
                    throw new AppAuthTokenNoteExistsException();
                }
            }

            // 生成退款订单号
            log.info("生成退款单号...");
            // The refund number is the order number followed by five random digits. For example,
            // order "100123" with digits "48213" gives "10012348213". The same value is sent as
            // out_request_no in both the refund and the query, which is how the query finds this
            // particular refund.
            refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber() + RandomDigital.randomOnlyNumber(5);

            // The client uses JSON format and UTF-8. The gateway URL is a static value from
            // AliPayTransactionFactory.
            AlipayClient alipayClient = new DefaultAlipayClient(AliPayTransactionFactory.gatewayUrl,
                    aliPayServiceProvider.getAppid(), aliPayServiceProvider.getAliKey(),
                    "json", "UTF-8", aliPayServiceProvider.getPublicKey(),
                    aliPayServiceProvider.getSignType());

            AlipayTradeRefundModel model = new AlipayTradeRefundModel();
            // out_trade_no is the original order number, which tells Alipay which payment the
            // refund applies to.
            model.setOutTradeNo(payOrder.getPayOrderNumber().getOrderNumber());
            model.setOutRequestNo(refundOrderNumber);
            // The operator id sent to Alipay is the order's merchant user id, turned into a
            // string.
            model.setOperatorId(String.valueOf(payOrder.getMerchantUserId().getId()));
            // The refund amount is the string form of this transaction's Money value, passed
            // through unchanged.
            model.setRefundAmount(String.valueOf(getAmount().getValue()));

            AlipayTradeRefundResponse alipayTradeRefundResponse = null;

            AlipayTradeRefundRequest alipayTradeRefundRequest = new AlipayTradeRefundRequest();
            // The model is written to JSON as the request's biz_content.
            alipayTradeRefundRequest.setBizContent(new JSONWriter().write(model, true));
            // app_auth_token makes the call act for the authorizing merchant. This is the
            // merchant's own token, or the parent's token when one was substituted above.
            alipayTradeRefundRequest.putOtherTextParam("app_auth_token", appAuthToken);

            try {
                log.info("支付宝官方退款请求参数：{}", JSON.toJSONString(alipayTradeRefundRequest));
                // An SDK exception here is reported under the error key REFUND_OVERTIME. A null
                // response is reported under REFUND_NULL. Both are logged against the pay order id
                // before being thrown.
                alipayTradeRefundResponse = alipayClient.execute(alipayTradeRefundRequest);
                log.info("支付宝官方退款返回结果：{}", JSON.toJSONString(alipayTradeRefundResponse));
            } catch (AlipayApiException e) {
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFUND, "REFUND_OVERTIME");
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFUND);
                throw new BaseException(error.getCode(), error.getMessage());
            }
            if (alipayTradeRefundResponse == null) {
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFUND, "REFUND_NULL");
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFUND);
                throw new BaseException(error.getCode(), error.getMessage());
            }

            // "10000" is Alipay's success code. Any other code is reported by its sub_code, so
            // ErrorUtil can give a message specific to that failure.
            if (!"10000".equals(alipayTradeRefundResponse.getCode())) {
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFUND, alipayTradeRefundResponse.getSubCode());
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFUND);
                throw new BaseException(error.getCode(), error.getMessage());
            }

            // The state is set to "FILED" for now, once the refund has been accepted. It changes
            // only if the query below completes, so any query failure leaves "FILED" with the
            // response fields already stored.
            tradeState = "FILED";

            msg = alipayTradeRefundResponse.getMsg();
            subCode = alipayTradeRefundResponse.getSubCode();
            subMsg = alipayTradeRefundResponse.getSubMsg();
            body = alipayTradeRefundResponse.getBody();
            buyerLogonId = alipayTradeRefundResponse.getBuyerLogonId();
            buyerUserId = alipayTradeRefundResponse.getBuyerUserId();
            fundChange = alipayTradeRefundResponse.getFundChange();
            gmtRefundPay = alipayTradeRefundResponse.getGmtRefundPay();
            openId = alipayTradeRefundResponse.getOpenId();
            outTradeNo = alipayTradeRefundResponse.getOutTradeNo();
            refundDetailItemList = alipayTradeRefundResponse.getRefundDetailItemList();
            refundFee = alipayTradeRefundResponse.getRefundFee();
            sendBackFee = alipayTradeRefundResponse.getSendBackFee();
            storeName = alipayTradeRefundResponse.getStoreName();
            tradeNo = alipayTradeRefundResponse.getTradeNo();
            refundCurrency = alipayTradeRefundResponse.getRefundCurrency();
            // The SDK list is serialized only when present. Without this guard the field would
            // hold the JSON of null instead of staying null.
            if (alipayTradeRefundResponse.getRefundPresetPaytoolList() != null)
                refundPresetPaytoolList = JSON.toJSONString(alipayTradeRefundResponse.getRefundPresetPaytoolList());
            refundSettlementId = alipayTradeRefundResponse.getRefundSettlementId();
            refundChargeAmount = alipayTradeRefundResponse.getRefundChargeAmount();
            presentRefundBuyerAmount = alipayTradeRefundResponse.getPresentRefundBuyerAmount();
            presentRefundDiscountAmount = alipayTradeRefundResponse.getPresentRefundDiscountAmount();
            presentRefundMdiscountAmount = alipayTradeRefundResponse.getPresentRefundMdiscountAmount();

            //清算退款金额
            if (StringUtils.isNotBlank(sendBackFee)) {
                settlementRefundAmount = new BigDecimal(sendBackFee);
            }
            //商户实际收款退款金额
            if (StringUtils.isNotBlank(alipayTradeRefundResponse.getSendBackFee())) {
                refundMerchantAmount = new BigDecimal(alipayTradeRefundResponse.getSendBackFee());
            }

            //买家实际收款退款金额
            if (StringUtils.isNotBlank(alipayTradeRefundResponse.getPresentRefundBuyerAmount())) {
                refundBuyerAmount = new BigDecimal(alipayTradeRefundResponse.getPresentRefundBuyerAmount());
            } else if (StringUtils.isNotBlank(alipayTradeRefundResponse.getSendBackFee())) {
                refundBuyerAmount = new BigDecimal(alipayTradeRefundResponse.getSendBackFee());
            }

            //退款资金列表
            AliFundBill aliFundBill = new AliFundBill();
            if (refundDetailItemList != null) {
                aliFundBill.fundBill(refundDetailItemList);
                if (null != aliFundBill.getDiscount()) {
                    refundDiscountAmount = aliFundBill.getDiscount();
                }
            }

            // 查询退款状态
            AlipayTradeFastpayRefundQueryModel alipayTradeFastpayRefundQueryModel =
                    new AlipayTradeFastpayRefundQueryModel();
            // The query repeats the refund number and order number used in the refund request,
            // with the same client and token.
            alipayTradeFastpayRefundQueryModel.setOutRequestNo(refundOrderNumber);
            alipayTradeFastpayRefundQueryModel.setOutTradeNo(payOrder.getPayOrderNumber().getOrderNumber());

            AlipayTradeFastpayRefundQueryRequest alipayTradeFastpayRefundQueryRequest = new AlipayTradeFastpayRefundQueryRequest();
            alipayTradeFastpayRefundQueryRequest.setBizContent(new JSONWriter().write(alipayTradeFastpayRefundQueryModel, true));
            alipayTradeFastpayRefundQueryRequest.putOtherTextParam("app_auth_token", appAuthToken);

            AlipayTradeFastpayRefundQueryResponse alipayTradeFastpayRefundQueryResponse = null;
            try {
                log.info("支付宝官方退款查询请求参数：{}", JSON.toJSONString(alipayTradeFastpayRefundQueryRequest));
                alipayTradeFastpayRefundQueryResponse = alipayClient.execute(alipayTradeFastpayRefundQueryRequest);
                log.info("支付宝官方退款查询返回结果：{}", JSON.toJSONString(alipayTradeFastpayRefundQueryResponse));
            } catch (AlipayApiException e) {
                // Query errors are recorded under REFUND_REFRESH rather than REFUND. Alipay has
                // already accepted the refund at this point, yet the method still throws.
                log.error("出错", e);
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFUND_REFRESH, "QUERY_OVERTIME");
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFUND_REFRESH);
                throw new BaseException(error.getCode(), error.getMessage());
            }
            if (alipayTradeFastpayRefundQueryResponse == null) {
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFUND_REFRESH, "QUERY_NULL");
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFUND_REFRESH);
                throw new BaseException(error.getCode(), error.getMessage());
            }

            if (!"10000".equals(alipayTradeFastpayRefundQueryResponse.getCode())) {
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFUND_REFRESH, alipayTradeFastpayRefundQueryResponse.getSubCode());
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFUND_REFRESH);
                throw new BaseException(error.getCode(), error.getMessage());
            }

            // The refund counts as successful only if the query returns a non-blank refund amount.
            // For example, "10.00" gives "SUCCESS", while null or "" keeps "FILED".
            if (StringUtils.isNotBlank(alipayTradeFastpayRefundQueryResponse.getRefundAmount())) {
                tradeState = "SUCCESS";
            } else {
                tradeState = "FILED";
            }

        }

    }

    /**
     * Has no body, so calling sync changes no state on this transaction.
     */
    @Override
    public void sync(Object obj) {

    }

    public String getMsg() {
        return msg;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public String getBody() {
        return body;
    }

    public String getBuyerLogonId() {
        return buyerLogonId;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public String getFundChange() {
        return fundChange;
    }

    public Date getGmtRefundPay() {
        return gmtRefundPay;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public List<TradeFundBill> getRefundDetailItemList() {
        return refundDetailItemList;
    }

    public String getRefundFee() {
        return refundFee;
    }

    public String getSendBackFee() {
        return sendBackFee;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getRefundCurrency() {
        return refundCurrency;
    }

    public String getPayAmount() {
        return payAmount;
    }

    /**
     * Returns the JSON text built in execute, or null if the response had no list.
     */
    public String getRefundPresetPaytoolList() {
        return refundPresetPaytoolList;
    }

    public String getRefundSettlementId() {
        return refundSettlementId;
    }

    public String getRefundChargeAmount() {
        return refundChargeAmount;
    }

    public String getPresentRefundBuyerAmount() {
        return presentRefundBuyerAmount;
    }

    public String getPresentRefundDiscountAmount() {
        return presentRefundDiscountAmount;
    }

    public String getPresentRefundMdiscountAmount() {
        return presentRefundMdiscountAmount;
    }

    /**
     * This and the next two repository getters return null until execute has run.
     */
    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public MerchantRepository getMerchantRepository() {
        return merchantRepository;
    }

    public AliPayServiceProviderRepository getAliPayServiceProviderRepository() {
        return aliPayServiceProviderRepository;
    }

    /**
     * Non-null only once execute has passed the merchant's own token check.
     */
    public AliPayMerchantSellerRepository getAliPayMerchantSellerRepository() {
        return aliPayMerchantSellerRepository;
    }

}
