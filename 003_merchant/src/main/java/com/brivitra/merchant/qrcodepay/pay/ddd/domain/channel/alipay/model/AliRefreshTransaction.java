/*
 * Refreshes one payment order against Alipay. execute loads the order and its merchant, resolves
 * the app auth token (using a linked parent merchant's token when a seller link exists), builds an
 * Alipay client from the merchant's service provider, and queries the trade by the merchant order
 * number. A failed query is logged through ErrorUtil and thrown; otherwise the response fields are
 * copied into this object. Each local refund of the order is then queried and written back through
 * the refund repositories. Finally the Alipay status is mapped to the inherited state, refund
 * totals may override it, and the paid, discount and settlement amounts are derived.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradeFastpayRefundQueryModel;
import com.alipay.api.domain.AlipayTradeQueryModel;
import com.alipay.api.domain.TradeFundBill;
import com.alipay.api.domain.VoucherDetail;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayTradeFastpayRefundQueryRequest;
import com.alipay.api.request.AlipayTradeQueryRequest;
import com.alipay.api.response.AlipayTradeFastpayRefundQueryResponse;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantAliPay;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.exception.AppAuthTokenNoteExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository.AliPayMerchantSellerRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderAliRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.RefundOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述:支付宝订单刷新实体类主要负责刷新订单</br>
 *          刷新内容包括: 支付宝订单退款</br>
 *
 */
public class AliRefreshTransaction extends AbstractRefreshTransaction {

    /**
     * Writes to the shared "pay" logger rather than a per-class logger, so these lines sit with
     * the other payment logs.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Repositories are looked up by bean name inside execute, not injected, so they stay null
     * until execute has run.
     */
    private PayOrderRepository payOrderRepository;
    private MerchantRepository merchantRepository;
    private AliPayMerchantSellerRepository aliPayMerchantSellerRepository;
    private RefundOrderRepository refundOrderRepository;
    /**
     * Package-private, unlike the repositories above, but also filled only during execute.
     */
    AliPayServiceProviderRepository aliPayServiceProviderRepository;
    OrderAliRefundRepository orderAliRefundRepository;

    /**
     * tradeNo through totalAmount, and the block from alipayStoreId on, are copied from the trade
     * query response in execute. They hold Alipay's raw strings and are not parsed.
     */
    private String tradeNo;
    private String storeName;
    private String discountGoodsDetail;
    private List<TradeFundBill> fundBillList;
    private String buyerLogonId;
    private String buyerUserId;
    private String buyerPayAmount;
    private String invoiceAmount;
    private String pointAmount;
    private String receiptAmount;
    private String totalAmount;
    /**
     * Taken from the service provider record rather than from the Alipay response.
     */
    private Long isvId;
    private String body;

    private String alipayStoreId;
    private String industrySepcDetail;
    private String openId;
    private String outTradeNo;
    private Date sendPayDate;
    private String storeId;
    private String terminalId;
    private String tradeStatus;
    private List<VoucherDetail> voucherDetailList;
    private Money discountableAmount;
    private String cardBalance;
    private String transCurrency;
    private String settleCurrency;
    private String payCurrency;
    private String settleAmount;
    private String payAmount;
    private String settleTransRate;
    private String transPayRate;
    private String chargeAmount;
    private String mdiscountAmount;
    private String aliDiscountAmount;
    private String gmtPayment;
    private String chargeFlags;
    private String businessParams;
    private String settlementId;
    private String authTradePayMode;
    private String buyerUserType;
    /**
     * Only Boolean.TRUE turns on the stricter status check in execute; null and false both skip
     * it.
     */
    private Boolean newApi;

    /**
     * Leaves newApi null, so refreshes built this way never throw for a non-success trade status.
     */
    public AliRefreshTransaction(PayOrderId payOrderId,PayChannelId payChannelId, PayEntry payEntry) {
        super(payOrderId,payChannelId,payEntry);
    }

    public AliRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Boolean newApi) {
        this(payOrderId,payChannelId,payEntry);
        // Stored as given, including null.
        this.newApi =newApi;
    }

    /**
     * Performs the whole refresh in one pass and expects a running Spring context, because each
     * repository is fetched from SpringDomainRegistry by bean name. It throws BaseException when
     * the merchant's Alipay info is missing, when the query fails or returns a non-10000 code, and
     * when the status is absent. Refund updates are written to the database before that final
     * status check.
     */
    @Override
    public void execute() {
        log.info("支付宝订单刷新start...");

        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        aliPayServiceProviderRepository =(AliPayServiceProviderRepository) SpringDomainRegistry.getBean("aliPayServiceProviderRepository");
        //订单
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
        //商户
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        //商户支付宝信息
        MerchantAliPay merchantAliPay = merchant.getMerchantAliPay();
        // Without Alipay info there is no token to query with, so the refresh stops with code
        // 080000.
        if (merchantAliPay == null){
            throw new BaseException("080000", "支付宝支付信息不存在");
        }
        //子商户token
        String appAuthToken = merchantAliPay.getAppAuthToken();
        // Only the merchant's own token is checked here; a null or empty token raises
        // AppAuthTokenNoteExistsException before any Alipay call is made.
        if (appAuthToken == null || appAuthToken.isEmpty()){
            log.info("merchant_id：{}未授权...",merchant.getId());
            throw new AppAuthTokenNoteExistsException();
        }
        //服务商
        AliPayServiceProvider aliPayServiceProvider = aliPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());
        // Recorded so that callers can read it later through getIsvId.
        isvId = aliPayServiceProvider.getIsvId();

        //查找商户对应的服务商授权信息
        aliPayMerchantSellerRepository = (AliPayMerchantSellerRepository)SpringDomainRegistry.getBean("aliPayMerchantSellerRepository");
        AliPayMerchantSeller aliPayMerchantSeller = aliPayMerchantSellerRepository.fromMerchantId(payOrder.getMerchantId());
        // When the merchant has a seller link, all Alipay calls below use the linked parent
        // merchant's token instead of the merchant's own. That token is null when the parent has
        // no Alipay info.
        if(aliPayMerchantSeller != null){
            //商家授权信息
            Merchant pMerchant = merchantRepository.fromId(aliPayMerchantSeller.getPMerchantId());
            appAuthToken = pMerchant.getMerchantAliPay() != null ? pMerchant.getMerchantAliPay().getAppAuthToken() : null;
        }

        // The client signs with the service provider's app id, private key and sign type, and
        // verifies with its public key. Requests are sent as JSON in UTF-8 to the gateway URL held
        // by AliPayTransactionFactory.
        AlipayClient alipayClient = new DefaultAlipayClient(AliPayTransactionFactory.gatewayUrl, aliPayServiceProvider.getAppid(),
                aliPayServiceProvider.getAliKey(), "json", "UTF-8", aliPayServiceProvider.getPublicKey(), aliPayServiceProvider.getSignType());

        AlipayTradeQueryModel model = new AlipayTradeQueryModel();
        // The trade is looked up by the merchant-side order number (out_trade_no), not by Alipay's
        // trade number.
        model.setOutTradeNo(payOrder.getPayOrderNumber().getOrderNumber());

        AlipayTradeQueryResponse alipayTradeQueryResponse = null;
        try {
            alipayTradeQueryResponse = tradeQuery(alipayClient, new JSONWriter().write(model, true), appAuthToken);
        } catch (AlipayApiException e) {
            // Every AlipayApiException is mapped to the QUERY_OVERTIME error key, whatever its
            // cause. The error is pushed to the error log and then thrown, so no state is changed.
            BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, "QUERY_OVERTIME");
            //错误日志推送
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsg, PayChannel.ALIPAY, ExeType.REFRESH);
            throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
        }
        // tradeQuery passes through whatever the client returns, so a null response is handled
        // separately here under QUERY_NULL.
        if (alipayTradeQueryResponse == null) {
            BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, "QUERY_NULL");
            //错误日志推送
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsg, PayChannel.ALIPAY, ExeType.REFRESH);
            throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
        }
        // 10000 is the gateway's success code. For any other code the sub code selects the error
        // message, which is logged and thrown.
        if (!"10000".equals(alipayTradeQueryResponse.getCode())){
            BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, alipayTradeQueryResponse.getSubCode());
            //错误日志推送
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsg, PayChannel.ALIPAY, ExeType.REFRESH);
            throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
        }
        // Under the new API a non-success status is thrown only if its mapped error code is in
        // getRefreshThrowCodes(). Other codes are logged and the refresh carries on.
        if (newApi != null && newApi) {
            if (!"TRADE_SUCCESS".equals(alipayTradeQueryResponse.getTradeStatus())) {
                BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, AliPayConstant.getCodeByTradeStatus(alipayTradeQueryResponse.getTradeStatus()));
                //错误日志推送
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsg, PayChannel.ALIPAY, ExeType.REFRESH);
                if (getRefreshThrowCodes().contains(errorMsg.getCode())) {
                    throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
                }
            }
        }

        // For any status other than TRADE_SUCCESS, such as WAIT_BUYER_PAY, the mapped error is
        // logged but processing continues. On the new-API path this logs the same error a second
        // time.
        if (!"TRADE_SUCCESS".equals(alipayTradeQueryResponse.getTradeStatus())){
            BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, AliPayConstant.getCodeByTradeStatus(alipayTradeQueryResponse.getTradeStatus()));
            //错误日志推送
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsg, PayChannel.ALIPAY, ExeType.REFRESH);
        }

        // The inherited amount is set only when Alipay returns a non-blank total. The string is
        // parsed as a double, for example "100.00" becomes Money(100.0).
        if (StringUtils.isNotBlank(alipayTradeQueryResponse.getTotalAmount())){
            //订单金额
            setAmount(new Money(Double.valueOf(alipayTradeQueryResponse.getTotalAmount())));
        }
        // Raw response fields are copied into this object's own fields; they may be null when
        // Alipay omits them.
        tradeNo = alipayTradeQueryResponse.getTradeNo();
        storeName = alipayTradeQueryResponse.getStoreName();
        discountGoodsDetail = alipayTradeQueryResponse.getDiscountGoodsDetail();
        fundBillList = alipayTradeQueryResponse.getFundBillList();
        buyerLogonId = alipayTradeQueryResponse.getBuyerLogonId();
        buyerUserId = alipayTradeQueryResponse.getBuyerUserId();
        buyerPayAmount = alipayTradeQueryResponse.getBuyerPayAmount();
        invoiceAmount = alipayTradeQueryResponse.getInvoiceAmount();
        pointAmount = alipayTradeQueryResponse.getPointAmount();
        receiptAmount = alipayTradeQueryResponse.getReceiptAmount();
        totalAmount = alipayTradeQueryResponse.getTotalAmount();

        alipayStoreId = alipayTradeQueryResponse.getAlipayStoreId();
        industrySepcDetail = alipayTradeQueryResponse.getIndustrySepcDetail();
        openId = alipayTradeQueryResponse.getOpenId();
        outTradeNo = alipayTradeQueryResponse.getOutTradeNo();
        sendPayDate = alipayTradeQueryResponse.getSendPayDate();
        storeId = alipayTradeQueryResponse.getStoreId();
        terminalId = alipayTradeQueryResponse.getTerminalId();
        tradeStatus = alipayTradeQueryResponse.getTradeStatus();
        voucherDetailList = alipayTradeQueryResponse.getVoucherDetailList();
        transCurrency = alipayTradeQueryResponse.getTransCurrency();

        settleCurrency = alipayTradeQueryResponse.getSettleCurrency();

        payCurrency = alipayTradeQueryResponse.getPayCurrency();

        settleAmount = alipayTradeQueryResponse.getSettleAmount();

        payAmount = alipayTradeQueryResponse.getPayAmount();

        settleTransRate = alipayTradeQueryResponse.getSettleTransRate();

        transPayRate = alipayTradeQueryResponse.getTransPayRate();

        chargeAmount = alipayTradeQueryResponse.getChargeAmount();

        mdiscountAmount = alipayTradeQueryResponse.getMdiscountAmount();

        // Alipay's discount amount is stored as aliDiscountAmount, kept apart from the inherited
        // discountAmount that is computed later from the fund bills.
        aliDiscountAmount = alipayTradeQueryResponse.getDiscountAmount();

        chargeFlags = alipayTradeQueryResponse.getChargeFlags();

        settlementId = alipayTradeQueryResponse.getSettlementId();

        authTradePayMode = alipayTradeQueryResponse.getAuthTradePayMode();

        buyerUserType = alipayTradeQueryResponse.getBuyerUserType();

        //累计退款次数与退款金额
        refundOrderRepository = (RefundOrderRepository) SpringDomainRegistry.getBean("refundOrderRepository");
        //根据支付订单Id查询退款单
        List<OrderRefund> orderRefunds = refundOrderRepository.fromOrderId(payOrder.getId());

        // Each local refund record is queried on its own, using its refund order number as
        // out_request_no together with the order's out_trade_no.
        for (OrderRefund orderRefund : orderRefunds){
            try{
                AlipayTradeFastpayRefundQueryModel alipayTradeFastpayRefundQueryModel = new AlipayTradeFastpayRefundQueryModel();
                alipayTradeFastpayRefundQueryModel.setOutRequestNo(orderRefund.getRefundOrderNumber());
                alipayTradeFastpayRefundQueryModel.setOutTradeNo(payOrder.getPayOrderNumber().getOrderNumber());
                AlipayTradeFastpayRefundQueryRequest alipayTradeFastpayRefundQueryRequest = new AlipayTradeFastpayRefundQueryRequest();
                alipayTradeFastpayRefundQueryRequest.setBizContent(new JSONWriter().write(alipayTradeFastpayRefundQueryModel, true));
                // Every refund query carries the same token that was chosen for the trade query.
                alipayTradeFastpayRefundQueryRequest.putOtherTextParam("app_auth_token", appAuthToken);
                log.info("支付宝官方退款查询请求参数：{}", alipayTradeFastpayRefundQueryRequest.getBizContent());
                AlipayTradeFastpayRefundQueryResponse alipayTradeFastpayRefundQueryResponse = alipayClient.execute(alipayTradeFastpayRefundQueryRequest);
                log.info("支付宝官方退款查询返回结果：{}", JSON.toJSONString(alipayTradeFastpayRefundQueryResponse));
                // A refund with no response is skipped, and its record stays unchanged.
                if (alipayTradeFastpayRefundQueryResponse == null){
                    log.error("支付宝官方退款查询官方未返回数据");
                    continue;
                }
                // Only a 10000 response updates the refund. If the amount is blank, the refund is
                // marked failed and does not count toward the totals.
                if ("10000".equals(alipayTradeFastpayRefundQueryResponse.getCode())){
                    if (StringUtils.isNotBlank(alipayTradeFastpayRefundQueryResponse.getRefundAmount())){
                        // The amount and count accumulate across the loop, starting from null. For
                        // example, refunds of "30.00" and "20.00" leave refundAmount at 50.00 and
                        // refundCount at 2.
                        if (refundAmount == null) {
                            refundAmount = new BigDecimal(alipayTradeFastpayRefundQueryResponse.getRefundAmount());
                        } else {
                            refundAmount = refundAmount.add(new BigDecimal(alipayTradeFastpayRefundQueryResponse.getRefundAmount()));
                        }
                        if (refundCount == null){
                            refundCount = 1;
                        }else{
                            refundCount ++;
                        }
                        //退款成功
                        orderRefund.successRefund();
                    }else {
                        //退款失败
                        orderRefund.failedRefund();
                    }
                    //退款总金额
                    if (StringUtils.isNotBlank(alipayTradeFastpayRefundQueryResponse.getRefundAmount())) {
                        // The refund amount goes through BigDecimal and then double before it
                        // becomes Money.
                        orderRefund.setRefundMerchantAmount(
                                new Money(Double.valueOf(new BigDecimal(alipayTradeFastpayRefundQueryResponse.getRefundAmount()).doubleValue())));
                    }
                    //用户退款金额
                    if (StringUtils.isNotBlank(alipayTradeFastpayRefundQueryResponse.getPresentRefundBuyerAmount())) {
                        // The buyer amount prefers presentRefundBuyerAmount and falls back to the
                        // full refund amount when that field is blank.
                        orderRefund.setRefundBuyerAmount(new Money(Double.valueOf(new BigDecimal(alipayTradeFastpayRefundQueryResponse.getPresentRefundBuyerAmount()).doubleValue())));
                    } else if (StringUtils.isNotBlank(alipayTradeFastpayRefundQueryResponse.getRefundAmount())) {
                        orderRefund.setRefundBuyerAmount(new Money(Double.valueOf(new BigDecimal(alipayTradeFastpayRefundQueryResponse.getRefundAmount()).doubleValue())));
                    }

                    // The refund discount is set only when Alipay returns refund detail items and
                    // AliFundBill derives a non-null discount from them.
                    AliFundBill aliFundBill = new AliFundBill();
                    if (alipayTradeFastpayRefundQueryResponse.getRefundDetailItemList() != null) {
                        aliFundBill.fundBill(alipayTradeFastpayRefundQueryResponse.getRefundDetailItemList());
                        if (null != aliFundBill.getDiscount()) {
                            orderRefund.setRefundDiscountAmount(new Money(Double.valueOf(aliFundBill.getDiscount().doubleValue())));
                        }
                    }
                    // refundOrderRepository 把退款信息更新到DB
                    refundOrderRepository.update(orderRefund);
                    // The Alipay-specific refund record linked to this refund stores channel
                    // details that the generic refund record does not hold.
                    orderAliRefundRepository = (OrderAliRefundRepository) SpringDomainRegistry.getBean("orderAliRefundRepository");
                    OrderAliRefund orderAliRefund = orderAliRefundRepository.fromOrderRefundId(orderRefund.getId());
                    // The trade number and settlement id are always overwritten, even with null.
                    // The optional amounts below are set only when non-blank, so blank values keep
                    // what is already stored.
                    orderAliRefund.setTradeNo(alipayTradeFastpayRefundQueryResponse.getTradeNo());
                    if (StringUtils.isNotBlank(alipayTradeFastpayRefundQueryResponse.getSendBackFee())) {
                        orderAliRefund.setSendBackFee(new BigDecimal(alipayTradeFastpayRefundQueryResponse.getSendBackFee()));
                    }
                    if (alipayTradeFastpayRefundQueryResponse.getRefundDetailItemList() != null) {
                        // The detail items are stored as a JSON string.
                        orderAliRefund.setRefundDetailItemList(JSON.toJSONString(alipayTradeFastpayRefundQueryResponse.getRefundDetailItemList()));
                    }
                    orderAliRefund.setRefundSettlementId(alipayTradeFastpayRefundQueryResponse.getRefundSettlementId());
                    if (StringUtils.isNotBlank(alipayTradeFastpayRefundQueryResponse.getRefundChargeAmount())) {
                        orderAliRefund.setRefundChargeAmount(new BigDecimal(alipayTradeFastpayRefundQueryResponse.getRefundChargeAmount()));
                    }
                    if (StringUtils.isNotBlank(alipayTradeFastpayRefundQueryResponse.getPresentRefundBuyerAmount())) {
                        orderAliRefund.setPresentRefundBuyerAmount(new BigDecimal(alipayTradeFastpayRefundQueryResponse.getPresentRefundBuyerAmount()));
                    }
                    if (StringUtils.isNotBlank(alipayTradeFastpayRefundQueryResponse.getPresentRefundDiscountAmount())) {
                        orderAliRefund.setPresentRefundDiscountAmount(new BigDecimal(alipayTradeFastpayRefundQueryResponse.getPresentRefundDiscountAmount()));
                    }
                    if (StringUtils.isNotBlank(alipayTradeFastpayRefundQueryResponse.getPresentRefundMdiscountAmount())) {
                        orderAliRefund.setPresentRefundMdiscountAmount(new BigDecimal(alipayTradeFastpayRefundQueryResponse.getPresentRefundMdiscountAmount()));
                    }

                    // This is written after the generic refund update, so each refund is saved in
                    // two separate updates.
                    orderAliRefundRepository.update(orderAliRefund);
                }
            }catch (AlipayApiException e){
                // Only AlipayApiException is caught here, so a failed query for one refund does
                // not stop the others or the status mapping below. Any other exception still ends
                // execute.
                log.error("支付宝官方查询退款状态失败，但不影响整体刷新流程", e);
            }
        }

        String tradeState = alipayTradeQueryResponse.getTradeStatus();
        if (tradeState == null) {
            // This check comes after the refund loop, so refund updates are already saved when it
            // throws.
            throw new BaseException("080000", "刷新订单异常,无法获取订单状态");
        }
        //获取支付宝的订单交易状态值
        if (PayOrder.Status.CANCELLED.equals(payOrder.getStatus()) && Dictionary.getALiPayStatus(tradeState) == Dictionary.PAY_CLOSE.byteValue()) {
            //已撤销
            this.tradeState = Dictionary.PAY_UNDO;
        } else {
            // A cancelled local order whose Alipay status maps to PAY_CLOSE becomes PAY_UNDO. If
            // the mapped status is PAY_WAIT, the local order's status code is kept. Otherwise the
            // mapped Alipay status is used.
            this.tradeState = (Dictionary.getALiPayStatus(tradeState) == Dictionary.PAY_WAIT.byteValue())?(byte) payOrder.getStatus().getCode():Dictionary.getALiPayStatus(tradeState);
        }

        // This tests the raw Alipay status string in the local variable, not the mapped byte
        // stored in this.tradeState.
        if ("TRADE_SUCCESS".equals(tradeState) || "TRADE_CLOSED".equals(tradeState)){
            if ("TRADE_SUCCESS".equals(tradeState)){
                // The pay time is taken only for a successful trade.
                payTime = alipayTradeQueryResponse.getSendPayDate();
            }
            // Any counted refund overrides the mapped state, whether the trade is successful or
            // closed.
            if (refundCount != null && refundCount > 0){
                // 退款金额与订单金额不一致时为部分退款，否则为全额退款
                if(payOrder.getPayment().getAmount().getValue().doubleValue() != refundAmount.doubleValue()){
                    this.tradeState = Dictionary.PAY_PART_REFUND;
                }else{
                    this.tradeState = Dictionary.PAY_REFUND;
                }
            }
        }
        // In the refunded and closed states the amount fields are left untouched.
        if (!this.tradeState.equals(Dictionary.PAY_REFUND) && !this.tradeState.equals(Dictionary.PAY_CLOSE)) {
            //等待支付时金额置零
            if (this.tradeState.equals(Dictionary.PAY_WAIT)) {
                // A trade still waiting for payment reports zero for real pay, discount and
                // paid-in amounts.
                realPayAmount = new BigDecimal(0);
                discountAmount = new BigDecimal(0);
                paidInAmount = new BigDecimal(0);
            } else {
                // The discounts default to zero so that the subtraction below still works when
                // there are no fund bills.
                discountAmount = BigDecimal.ZERO;
                couponDiscount = BigDecimal.ZERO;
                AliFundBill aliFundBill = new AliFundBill();
                // The merchant and other discounts are set only when fund bills exist; otherwise
                // they keep their previous values.
                if (fundBillList != null) {
                    aliFundBill.fundBill(fundBillList);
                    discountAmount = aliFundBill.getDiscount();
                    mchDiscount = aliFundBill.getMchDiscount();
                    otherDiscount = aliFundBill.getOtherDiscount();
                    couponDiscount = aliFundBill.getCouponDiscount();
                }

                //实际付款金额
                if (totalAmount != null && !totalAmount.isEmpty()) {
                    // Only the coupon discount is subtracted: a total of "100.00" with a 5.00
                    // coupon gives 95.00.
                    realPayAmount = new BigDecimal(totalAmount).subtract(couponDiscount);
                }
                //计算实际到账金额
                if (receiptAmount != null && !receiptAmount.isEmpty()) {
                    // The received amount is used both as the paid-in amount and as the settlement
                    // total.
                    paidInAmount = new BigDecimal(receiptAmount);
                    settlementTotalAmount = paidInAmount;
                }
            }
        }
    }

    /**
     * Does nothing; all refresh work happens in execute.
     */
    @Override
    public void sync(Object obj){
    }

    /**
     * Sends one trade query on behalf of the merchant that owns appAuthToken, and logs both the
     * biz content and the serialized response. It returns the response unchanged, possibly null,
     * and leaves the code checks to the caller.
     */
    private AlipayTradeQueryResponse tradeQuery(AlipayClient alipayClient,
                                                String bizContent,
                                                String appAuthToken) throws AlipayApiException {
        AlipayTradeQueryRequest request = new AlipayTradeQueryRequest();
        request.setBizContent(bizContent);
        request.putOtherTextParam("app_auth_token", appAuthToken);
        log.info("支付宝官方查询订单请求参数：{}", request.getBizContent());
        AlipayTradeQueryResponse response = alipayClient.execute(request);
        log.info("支付宝官方查询订单返回结果：{}", JSON.toJSONString(response));
        return response;
    }

    /**
     * Each repository getter returns null until execute has looked that repository up.
     */
    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public MerchantRepository getMerchantRepository() {
        return merchantRepository;
    }

    public AliPayMerchantSellerRepository getAliPayMerchantSellerRepository() {
        return aliPayMerchantSellerRepository;
    }

    public RefundOrderRepository getRefundOrderRepository() {
        return refundOrderRepository;
    }

    public AliPayServiceProviderRepository getAliPayServiceProviderRepository() {
        return aliPayServiceProviderRepository;
    }

    public OrderAliRefundRepository getOrderAliRefundRepository() {
        return orderAliRefundRepository;
    }

    /**
     * These getters return what the last execute call stored, and null before execute has run.
     */
    public String getTradeNo() {
        return tradeNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getDiscountGoodsDetail() {
        return discountGoodsDetail;
    }

    public List<TradeFundBill> getFundBillList() {
        return fundBillList;
    }

    public String getBuyerLogonId() {
        return buyerLogonId;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public String getBuyerPayAmount() {
        return buyerPayAmount;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getPointAmount() {
        return pointAmount;
    }

    public String getReceiptAmount() {
        return receiptAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * Set from the service provider during execute, before the Alipay query is sent.
     */
    public Long getIsvId() {
        return isvId;
    }

    public String getBody() {
        return body;
    }

    public String getAlipayStoreId() {
        return alipayStoreId;
    }

    public String getIndustrySepcDetail() {
        return industrySepcDetail;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public Date getSendPayDate() {
        return sendPayDate;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public List<VoucherDetail> getVoucherDetailList() {
        return voucherDetailList;
    }

    public Money getDiscountableAmount() {
        return discountableAmount;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public String getTransCurrency() {
        return transCurrency;
    }

    public String getSettleCurrency() {
        return settleCurrency;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getSettleTransRate() {
        return settleTransRate;
    }

    public String getTransPayRate() {
        return transPayRate;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getMdiscountAmount() {
        return mdiscountAmount;
    }

    public String getAliDiscountAmount() {
        return aliDiscountAmount;
    }

    public String getGmtPayment() {
        return gmtPayment;
    }

    public String getChargeFlags() {
        return chargeFlags;
    }

    public String getBusinessParams() {
        return businessParams;
    }

    public String getSettlementId() {
        return settlementId;
    }

    public String getAuthTradePayMode() {
        return authTradePayMode;
    }

    public String getBuyerUserType() {
        return buyerUserType;
    }

    /**
     * Returns the flag exactly as it was given to the constructor; it is null when the
     * three-argument constructor was used.
     */
    public Boolean getNewApi() {
        return newApi;
    }
}
