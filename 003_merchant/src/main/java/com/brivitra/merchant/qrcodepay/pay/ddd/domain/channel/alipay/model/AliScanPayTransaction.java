/*
 * Runs one Alipay barcode or sound-wave (security_code) payment for an order that already exists,
 * and keeps Alipay's reply on this object. execute loads the order, merchant, agent and service
 * provider and picks the app auth token and seller id. It then builds the pay model and calls
 * tradePay, which sends the pay request. When Alipay reports the buyer still paying or a system
 * error, tradePay either raises a waiting exception at once or polls through tradeQuery. On
 * success the reply fields are copied here, and execute derives the discount, real-pay and paid-in
 * amounts held by AbstractScanPayTransaction. Business and base exceptions from the pay call mark
 * the order failed; a waiting exception leaves the order as it is.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradePayModel;
import com.alipay.api.domain.AlipayTradeQueryModel;
import com.alipay.api.domain.ExtendParams;
import com.alipay.api.domain.GoodsDetail;
import com.alipay.api.domain.TradeFundBill;
import com.alipay.api.domain.VoucherDetail;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayTradePayRequest;
import com.alipay.api.request.AlipayTradeQueryRequest;
import com.alipay.api.response.AlipayTradePayResponse;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.activity.mvc.service.exception.BusinessException;
import com.brivitra.merchant.activity.mvc.service.exception.OrderWaitPayException;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantAliPay;
import com.brivitra.merchant.business.ddd.domain.model.PayAdditionalEnum;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.agent.Agent;
import com.brivitra.merchant.business.ddd.domain.repository.AgentRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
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
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.partner.platform.dao.InSmilePayInitializeMapper;
import com.brivitra.partner.platform.model.InSmilePayInitialize;
import com.brivitra.partner.platform.model.InSmilePayInitializeExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 支付宝 扫码交易
 */
public class AliScanPayTransaction extends AbstractScanPayTransaction {

    /**
     * Logs go to the logger named "pay" rather than one named after this class, so the request and
     * response dumps appear under that name.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * code, msg, subCode and subMsg hold the status fields of the accepted Alipay reply. That is
     * the pay response on direct success, or the query response after polling. subMsg is also set
     * from a failing query response just before its exception.
     */
    private String code;
    private String msg;
    private String subCode;
    private String subMsg;

    /**
     * Reply fields are filled only on success. alipayStoreId, industrySepcDetail, sendPayDate,
     * storeId, terminalId and tradeStatus are set only on the query path, so they stay null when
     * the pay call succeeds directly.
     */
    private String body;
    private String alipayStoreId;
    private String buyerLogonId;
    private String buyerPayAmount;
    private String buyerUserId;
    private String discountGoodsDetail;
    /**
     * execute reads fundBillList to split the discounts; when it is null, the discount and coupon
     * discount stay zero.
     */
    private List<TradeFundBill> fundBillList;
    private String industrySepcDetail;
    private String invoiceAmount;
    private String openId;
    private String outTradeNo;
    private String pointAmount;
    private String receiptAmount;
    private Date sendPayDate;
    private String storeId;
    private String storeName;
    private String terminalId;
    /**
     * totalAmount and receiptAmount are decimal strings that execute turns into BigDecimal values;
     * a null or empty string leaves the derived amount unassigned.
     */
    private String totalAmount;
    private String tradeNo;
    private String tradeStatus;
    private List<VoucherDetail> voucherDetailList;
    /**
     * Optional amount sent as the discountable part of the order; when null, the field is left out
     * of the pay model.
     */
    private Money discountableAmount;
    private String authNo;
    /**
     * Seller id given by the caller; when non-null it takes precedence over the seller id that
     * execute finds through the seller record.
     */
    private String sellerId;
    private String buyerId;
    private String productCode;
    private String authConfirmMode;
    private PayType payType;
    /**
     * When non-blank, this token is sent as the auth code in place of the scanned code, and the
     * scene becomes security_code.
     */
    private String ftoken;

    //额外的支付宝字段
    private String cardBalance;
    /**
     * The values from here down are copied from Alipay's reply. cardBalance, transPayRate,
     * chargeAmount, chargeFlags and businessParams come only from a direct pay success, because
     * the query path does not set them.
     */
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
     * “条码”模式
     */
    private static final String BARCODE_SCENE = "bar_code";

    /**
     * “条码”模式 - 声波
     */
    private static final String SECURITY_SCENE = "security_code";

    /**
     * Private, so the discountable amount can only come from the constructor, while the other
     * options also have public setters.
     */
    private void setDiscountableAmount(Money discountableAmount) {
        this.discountableAmount = discountableAmount;
    }


    /**
     * Order id, channel, entry, amount, search index and the scanned auth code go to the base
     * class. The remaining options are stored here; execute copies discountable amount, auth
     * number, seller, buyer, product code, confirm mode and ftoken into the pay request.
     */
    public AliScanPayTransaction(PayOrderId payOrderId,
                                 PayChannelId payChannelId,
                                 PayEntry payEntry,
                                 Money amount,
                                 SearchIndex searchIndex,
                                 String authCode,
                                 Money discountableAmount,
                                 String authNo,
                                 String sellerId,
                                 String buyerId,
                                 String productCode,
                                 String authConfirmMode,
                                 PayType payType,
                                 String ftoken) {

        super(payOrderId, payChannelId, payEntry, amount, searchIndex, authCode);

        this.setDiscountableAmount(discountableAmount);
        this.setAuthNo(authNo);
        this.setSellerId(sellerId);
        this.setBuyerId(buyerId);
        this.setProductCode(productCode);
        this.setAuthConfirmMode(authConfirmMode);
        this.setPayType(payType);
        this.setFtoken(ftoken);
    }

    /**
     * Provider ISV id, recorded during execute and exposed by getIsvId; it is zero until execute
     * has read the provider.
     */
    private long isvId;

    /**
     * 支付宝交易执行
     */
    @Override
    public void execute() {

        //获取支付宝的商户相关数据
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        // Repositories are looked up from the Spring registry by bean name each time execute runs.
        // They are kept in package fields that the getters further down return.
        merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        agentRepository = (AgentRepository) SpringDomainRegistry.getBean("agentRepository");
        aliPayServiceProviderRepository = (AliPayServiceProviderRepository) SpringDomainRegistry.getBean("aliPayServiceProviderRepository");
        orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");

        //获取先前创建的订单
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        //根据商户id获取平台商户信息
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());

        //获取商户的代理商
        Agent agent = agentRepository.fromId(merchant.getAgentId());

        //获取支付宝服务商信息
        AliPayServiceProvider aliPayServiceProvider = aliPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());

        //校验渠道流水信息
        MerchantAliPay merchantAliPay = merchant.getMerchantAliPay();
        // A merchant without Alipay settings fails here with code 080000 before the order is
        // touched, so the order's stored state does not change.
        if (merchantAliPay == null) {
            throw new BaseException("080000", "支付宝支付信息不存在");
        }

        String appAuthToken = merchantAliPay.getAppAuthToken();
        // With a blank app auth token the order is marked failed and saved before the exception,
        // so the stored order reflects the outcome.
        if (StringUtils.isBlank(appAuthToken)) {
            log.info("merchant_id：{}未授权...", merchant.getId());
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);

            throw new AppAuthTokenNoteExistsException();
        }

        // The provider pid is sent later as the system service provider id in the extend params.
        String pid = aliPayServiceProvider.getPid();

        String shopId = null;
        String sellerId = null;

        // The merchant's Alipay limit is passed on as a double; -1 is used when the merchant has
        // no Alipay settings.
        Double aliProraraLimit = merchant.getMerchantAliPay() != null ? merchant.getMerchantAliPay().getAliProraraLimit().doubleValue() : -1;

        // The agent's prorataAlipay value, the provider's thisProrata and the limit are combined
        // by Prorata.calProrata into the inherited prorata value kept on this transaction.
        prorata = new Prorata().calProrata(agent.getProrataAlipay().doubleValue(),aliPayServiceProvider.getThisProrata(), aliProraraLimit);

        isvId = aliPayServiceProvider.getIsvId();

        aliPayMerchantSellerRepository = (AliPayMerchantSellerRepository) SpringDomainRegistry.getBean("aliPayMerchantSellerRepository");
        // Seller record linked to this merchant. A null result keeps the merchant's own token and
        // leaves the local seller id null.
        AliPayMerchantSeller aliPayMerchantSeller = aliPayMerchantSellerRepository.fromMerchantId(payOrder.getMerchantId());

        // For a merchant registered as a seller under a parent merchant, the parent's app auth
        // token replaces the merchant's own. The seller id becomes the seller record's Alipay pid.
        // The replaced token is checked for blank in the same way as the merchant's own.
        if (aliPayMerchantSeller != null) {
            Merchant parentMerchant = merchantRepository.fromId(aliPayMerchantSeller.getPMerchantId());
            appAuthToken = parentMerchant.getMerchantAliPay() != null ? parentMerchant.getMerchantAliPay().getAppAuthToken() : null;
            if (StringUtils.isBlank(appAuthToken)) {
                log.info("merchant_id：{}未授权...", aliPayMerchantSeller.getPMerchantId());
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);

                throw new AppAuthTokenNoteExistsException();
            }
            sellerId = aliPayMerchantSeller.getAliPid();
        }

        Store store = null;
        StoreUser storeUser = null;
        // A store is loaded only for a non-null, non-zero store id; its shop id becomes the Alipay
        // store id in the model.
        if (payOrder.getStoreId() != null && payOrder.getStoreId().getId() != 0) {
            storeRepository = (StoreRepository) SpringDomainRegistry.getBean("storeRepository");
            store = storeRepository.fromId(payOrder.getStoreId());
            shopId = store.getShopId();

            // The store user is looked up only inside the store branch, so an order with a store
            // user but no store sends neither.
            if (payOrder.getStoreUserId() != null && payOrder.getStoreUserId().getId() != 0) {
                storeUserRepository = (StoreUserRepository) SpringDomainRegistry.getBean("storeUserRepository");
                storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
            }
        }


        final AlipayClient alipayClient;

        //初始化支付宝服务商
        log.info("实例支付宝基本参数:Appid" + aliPayServiceProvider.getAppid());
        // The client takes the provider's app id, the key in the SDK's private-key position, the
        // Alipay public key and the sign type, with JSON format and UTF-8 charset. The arguments
        // follow the order of the DefaultAlipayClient constructor.
        alipayClient = new DefaultAlipayClient(AliPayTransactionFactory.gatewayUrl,
                aliPayServiceProvider.getAppid(),
                aliPayServiceProvider.getAliKey(),
                "json",
                "UTF-8",
                aliPayServiceProvider.getPublicKey(),
                aliPayServiceProvider.getSignType());

        AlipayTradePayModel model = new AlipayTradePayModel();
        // The platform order number becomes out_trade_no, which the query path later uses to find
        // the same trade.
        model.setOutTradeNo(payOrder.getPayOrderNumber().getOrderNumber());
        // The total is the order payment's amount value turned into a string by String.valueOf.
        model.setTotalAmount(String.valueOf(payOrder.getPayment().getAmount().getValue()));

        if (this.getDiscountableAmount() != null) {
            model.setDiscountableAmount(String.valueOf(this.getDiscountableAmount().getValue()));

        }
        // The operator defaults to the merchant user id; below, the store user's real name may
        // replace it.
        model.setOperatorId(String.valueOf(payOrder.getMerchantUserId().getId()));

        // The store number and the store user's name are added only when the merchant's pay
        // additional setting maps to ON.
        if (PayAdditionalEnum.ON.equals(PayAdditionalEnum.getCode(merchant.getPayAdditional()))) {
            if (store != null) {
                model.setStoreId(store.getStoreNo());
            }

            if (storeUser != null) {
                model.setOperatorId(storeUser.getRealname());
            }
        }
        // An initialise record for this order may supply the scene; a missing record or a blank
        // scene falls back to bar_code.
        InSmilePayInitialize inSmilePayInitialize = getAliStoreNum(payOrder.getId().getId());
        String scene = null;
        if (inSmilePayInitialize != null && StringUtils.isNotBlank(inSmilePayInitialize.getScene())) {
            scene = inSmilePayInitialize.getScene();
        } else {
            scene = BARCODE_SCENE;
        }
        // The scanned auth code from the base class is the default auth code.
        model.setAuthCode(this.getAuthCode());
        // A non-blank ftoken overrides both the scene and the auth code, replacing the scanned
        // code set just above.
        if (StringUtils.isNotBlank(ftoken)) {
            scene = SECURITY_SCENE;
            model.setAuthCode(this.ftoken);
        }

        model.setScene(scene);//场景 条码/声波
        // Alipay is asked to close the trade if it is not paid within one minute.
        model.setTimeoutExpress("1m");
        // The good's body text is used as both the subject and the body.
        model.setSubject(payOrder.getGood().getBody());
        model.setBody(payOrder.getGood().getBody());
        model.setAlipayStoreId(shopId);
        // this.sellerId is the caller's field and wins when non-null. Otherwise the local seller
        // id from the seller record is used, which is null when there is no record.
        model.setSellerId(this.sellerId != null ? this.sellerId : sellerId);
        model.setBuyerId(this.buyerId);

        model.setProductCode(this.productCode);
        model.setAuthConfirmMode(this.authConfirmMode);
        model.setAuthNo(this.authNo);

        //商品明细列表，需填写购买商品详细信息
        try {
            // Goods detail is optional. Any error while parsing or building it is only logged, and
            // the payment goes on without goods detail.
            if (!StringUtils.isBlank(payOrder.getGood().getDetail())) {

                AliGoodDetail aliGoodDetail = new AliGoodDetail();
                List<AliGoodDetail> parse = aliGoodDetail.parse(payOrder.getGood().getDetail());

                final List<GoodsDetail> goodsDetail = aliGoodDetail.buildAliGoodsDetail(parse);

                model.setGoodsDetail(goodsDetail);
            }
        } catch (Exception e) {
            log.error("出错",e) ;
        }//支付宝的未知异常

        //拓展参数
        ExtendParams extendParams = new ExtendParams();

        //服务商pid
        extendParams.setSysServiceProviderId(pid);
        // The extend params carry only the provider pid.
        model.setExtendParams(extendParams);


        // 4.执行扫码交易
        try {
            // The SDK's JSONWriter turns the model into the biz content string that tradePay
            // sends.
            String json = new JSONWriter().write(model, true);
            tradePay(json, appAuthToken, alipayClient);

        } catch (OrderWaitPayException OWPE) {

            // A waiting exception is passed on unchanged, and the order is not marked failed.
            throw OWPE;

        } catch (BusinessException bsx) {

            // Business failures mark the order failed and save it before rethrowing.
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);

            throw bsx;

        } catch (BaseException bsx2) {

            // A plain BaseException, including the WAIT_BUYER_PAY case raised after polling, marks
            // the order failed in the same way.
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);

            throw bsx2;
        }

        // The discounts are reset before the fund bills are read. mchDiscount and otherDiscount
        // are assigned only when a fund bill list is present.
        discountAmount = BigDecimal.ZERO;
        couponDiscount = BigDecimal.ZERO;

        //Alipay fund bill description
        AliFundBill aliFundBill = new AliFundBill();
        if (fundBillList != null) {
            aliFundBill.fundBill(fundBillList);
            // fundBill must run before the getters, which return the four discount values it
            // computed from the list.
            discountAmount = aliFundBill.getDiscount();
            mchDiscount = aliFundBill.getMchDiscount();
            otherDiscount = aliFundBill.getOtherDiscount();
            couponDiscount = aliFundBill.getCouponDiscount();

        }

        if (totalAmount != null && !totalAmount.isEmpty()) {
            // Real pay amount is the reply's total minus the coupon discount. A total of "100.00"
            // with a coupon discount of 5 gives 95.00; with no fund bills it stays 100.00.
            realPayAmount = new BigDecimal(totalAmount).subtract(couponDiscount);
        }

        if (receiptAmount != null && !receiptAmount.isEmpty()) {
            // The receipt amount becomes both the paid-in amount and the settlement total.
            paidInAmount = new BigDecimal(receiptAmount);
            settlementTotalAmount = paidInAmount;
        }
    }

    /**
     * sync has no behaviour for this transaction type.
     */
    @Override
    public void sync(Object obj) {

    }


    /**
     * 统一扫码交易
     *
     * @param bizContent
     * @param app_auth_token
     * @param alipayClient
     */
    public void tradePay(String bizContent, String app_auth_token, AlipayClient alipayClient) {

        AlipayTradePayRequest request = new AlipayTradePayRequest();
        request.setBizContent(bizContent);
        // The chosen app auth token, from the merchant or its parent, is sent as a separate text
        // parameter next to the biz content.
        request.putOtherTextParam("app_auth_token", app_auth_token);

        try {

            log.info("支付宝官方B2C请求参数：{}", JSON.toJSONString(request));
            // A transport or signing failure surfaces as AlipayApiException and is mapped to
            // PAY_OVERTIME in the catch below.
            AlipayTradePayResponse alipayTradePayResponse = alipayClient.execute(request);
            log.info("支付宝官方B2C返回结果：{}", JSON.toJSONString(alipayTradePayResponse));

            // 4.1返回成功,直接返回
            if (alipayTradePayResponse == null) {

                // A null response is a failure with the message mapped from PAY_NULL, logged
                // against this pay order.
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.SCAN_PAY, "PAY_NULL");
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(),error, PayChannel.ALIPAY, ExeType.SCAN_PAY);
                throw  new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());

            } else if ("10000".equals(alipayTradePayResponse.getCode())) {

                // Code 10000 means the payment completed; tradeState becomes SUCCESS and the pay
                // response's fields are copied onto this object.
                tradeState = "SUCCESS";

                code = alipayTradePayResponse.getCode();
                msg = alipayTradePayResponse.getMsg();
                subCode = alipayTradePayResponse.getSubCode();
                subMsg = alipayTradePayResponse.getSubMsg();

                body = alipayTradePayResponse.getBody();
                buyerLogonId = alipayTradePayResponse.getBuyerLogonId();
                buyerPayAmount = alipayTradePayResponse.getBuyerPayAmount();
                buyerUserId = alipayTradePayResponse.getBuyerUserId();
                discountGoodsDetail = alipayTradePayResponse.getDiscountGoodsDetail();
                fundBillList = alipayTradePayResponse.getFundBillList();
                invoiceAmount = alipayTradePayResponse.getInvoiceAmount();
                openId = alipayTradePayResponse.getOpenId();
                outTradeNo = alipayTradePayResponse.getOutTradeNo();
                pointAmount = alipayTradePayResponse.getPointAmount();
                receiptAmount = alipayTradePayResponse.getReceiptAmount();
                storeName = alipayTradePayResponse.getStoreName();
                totalAmount = alipayTradePayResponse.getTotalAmount();
                tradeNo = alipayTradePayResponse.getTradeNo();
                voucherDetailList = alipayTradePayResponse.getVoucherDetailList();
                cardBalance = alipayTradePayResponse.getCardBalance();
                transCurrency = alipayTradePayResponse.getTransCurrency();
                settleCurrency = alipayTradePayResponse.getSettleCurrency();
                payCurrency = alipayTradePayResponse.getPayCurrency();
                settleAmount = alipayTradePayResponse.getSettleAmount();
                payAmount = alipayTradePayResponse.getPayAmount();
                settleTransRate = alipayTradePayResponse.getSettleTransRate();
                transPayRate = alipayTradePayResponse.getTransPayRate();
                chargeAmount = alipayTradePayResponse.getChargeAmount();
                mdiscountAmount = alipayTradePayResponse.getMdiscountAmount();
                aliDiscountAmount = alipayTradePayResponse.getDiscountAmount();
                chargeFlags = alipayTradePayResponse.getChargeFlags();
                businessParams = alipayTradePayResponse.getBusinessParams();
                settlementId = alipayTradePayResponse.getSettlementId();
                authTradePayMode = alipayTradePayResponse.getAuthTradePayMode();
                buyerUserType = alipayTradePayResponse.getBuyerUserType();

                // 4.2返回失败,等待用户付款或系统错误，需要轮询查询订单状态
            } else if ("10003".equals(alipayTradePayResponse.getCode()) || "ACQ.SYSTEM_ERROR".equals(alipayTradePayResponse.getSubCode())) {

                // Code 10003 (buyer still paying) or an ACQ.SYSTEM_ERROR sub code leaves the
                // outcome open. The query is keyed by both the out trade number and Alipay's trade
                // number from the pay reply.
                AlipayTradeQueryModel queryModel = new AlipayTradeQueryModel();
                queryModel.setOutTradeNo(alipayTradePayResponse.getOutTradeNo());
                queryModel.setTradeNo(alipayTradePayResponse.getTradeNo());

                // When a search index is present and equals zero, there is no polling. A waiting
                // exception is raised at once, mapped from USERPAYING for code 10003 and from the
                // sub code otherwise.
                if (!searchIndexIsEmpty() && getSearchIndex().getIndex().longValue() == 0L) {

                    BaseErrorMsgDTO error;
                    if ("10003".equals(alipayTradePayResponse.getCode())) {
                        error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.SCAN_PAY, "USERPAYING");
                    } else {
                        error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.SCAN_PAY, alipayTradePayResponse.getSubCode());
                    }
                    ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.SCAN_PAY);
                    throw new OrderWaitPayException(error.getCode(), error.getMessage(),getPayOrderId());
                }

                // The query count is payQueryLoopInvokedCount when there is no search index, else
                // the index value; an index of 3 allows up to three queries.
                AlipayTradeQueryResponse alipayTradeQueryResponse = tradeQuery(searchIndexIsEmpty() ? payQueryLoopInvokedCount : getSearchIndex().getIndex().intValue(), alipayClient, new JSONWriter().write(queryModel, true), app_auth_token);

                //查询返回为空
                if (alipayTradeQueryResponse == null) {

                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, "QUERY_NULL");
                    ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
                    throw new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());

                } else if ("WAIT_BUYER_PAY".equals(alipayTradeQueryResponse.getTradeStatus())) {

                    // Still WAIT_BUYER_PAY after every allowed query ends as a failure raised as
                    // BaseException. This differs from the OrderWaitPayException of the index-zero
                    // case.
                    subMsg = alipayTradeQueryResponse.getSubMsg();

                    //等待用户支付时需要更改此提醒字段
                    tradeState = "FAIL";

                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, AliPayConstant.getCodeByTradeStatus(alipayTradeQueryResponse.getTradeStatus()));
                    ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
                    throw new BaseException(error.getCode(), error.getMessage());

                } else if (!"TRADE_SUCCESS".equals(alipayTradeQueryResponse.getTradeStatus())) {

                    // Any status other than TRADE_SUCCESS also fails, with a BusinessException
                    // mapped from that trade status.
                    subMsg = alipayTradeQueryResponse.getSubMsg();

                    tradeState = "FAIL";

                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, AliPayConstant.getCodeByTradeStatus(alipayTradeQueryResponse.getTradeStatus()));
                    ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
                    throw new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());

                }

                // Reaching here means the query reported TRADE_SUCCESS. The query response's
                // fields replace the values, including several that the direct pay branch never
                // sets.
                tradeState = "SUCCESS";

                code = alipayTradeQueryResponse.getCode();
                msg = alipayTradeQueryResponse.getMsg();
                subCode = alipayTradeQueryResponse.getSubCode();
                subMsg = alipayTradeQueryResponse.getSubMsg();

                body = alipayTradeQueryResponse.getBody();
                alipayStoreId = alipayTradeQueryResponse.getAlipayStoreId();
                buyerLogonId = alipayTradeQueryResponse.getBuyerLogonId();
                buyerPayAmount = alipayTradeQueryResponse.getBuyerPayAmount();
                buyerUserId = alipayTradeQueryResponse.getBuyerUserId();
                discountGoodsDetail = alipayTradeQueryResponse.getDiscountGoodsDetail();
                fundBillList = alipayTradeQueryResponse.getFundBillList();
                industrySepcDetail = alipayTradeQueryResponse.getIndustrySepcDetail();
                invoiceAmount = alipayTradeQueryResponse.getInvoiceAmount();
                openId = alipayTradeQueryResponse.getOpenId();
                outTradeNo = alipayTradeQueryResponse.getOutTradeNo();
                pointAmount = alipayTradeQueryResponse.getPointAmount();
                receiptAmount = alipayTradeQueryResponse.getReceiptAmount();
                sendPayDate = alipayTradeQueryResponse.getSendPayDate();
                storeId = alipayTradeQueryResponse.getStoreId();
                storeName = alipayTradeQueryResponse.getStoreName();
                terminalId = alipayTradeQueryResponse.getTerminalId();
                totalAmount = alipayTradeQueryResponse.getTotalAmount();
                tradeNo = alipayTradeQueryResponse.getTradeNo();
                tradeStatus = alipayTradeQueryResponse.getTradeStatus();
                voucherDetailList = alipayTradeQueryResponse.getVoucherDetailList();
                transCurrency = alipayTradeQueryResponse.getTransCurrency();
                settleCurrency = alipayTradeQueryResponse.getSettleCurrency();
                payCurrency = alipayTradeQueryResponse.getPayCurrency();
                settleAmount = alipayTradeQueryResponse.getSettleAmount();
                payAmount = alipayTradeQueryResponse.getPayAmount();
                settleTransRate = alipayTradeQueryResponse.getSettleTransRate();
                mdiscountAmount = alipayTradeQueryResponse.getMdiscountAmount();
                aliDiscountAmount = alipayTradeQueryResponse.getDiscountAmount();
                settlementId = alipayTradeQueryResponse.getSettlementId();
                authTradePayMode = alipayTradeQueryResponse.getAuthTradePayMode();
                buyerUserType = alipayTradeQueryResponse.getBuyerUserType();

            } else if(!"10000".equals(alipayTradePayResponse.getCode()) || StringUtils.isNotBlank(alipayTradePayResponse.getSubMsg())){

                // Reaching this branch, the code is not 10000, so the condition always holds:
                // every remaining reply fails with a message mapped from its sub code.
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.SCAN_PAY, alipayTradePayResponse.getSubCode());
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.SCAN_PAY);
                throw new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());

            }

        } catch (OrderWaitPayException e) {
            // Known failures set tradeState to FAIL and are rethrown unchanged for execute to
            // handle.
            log.error("支付宝支付失败", e);
            tradeState = "FAIL";
            throw e;
        } catch (BusinessException e) {
            log.error("支付宝支付失败", e);
            tradeState = "FAIL";
            throw e;
        } catch (BaseException e) {
            log.error("支付宝支付失败", e);
            tradeState = "FAIL";

            throw e;
        } catch (AlipayApiException | InterruptedException e) {
            // SDK errors and interrupted sleeps during polling are reported as PAY_OVERTIME,
            // because the payment outcome is not known.
            log.error("出错",e) ;
            tradeState = "FAIL";

            //当前支付订单状态未能及时获知
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.SCAN_PAY, "PAY_OVERTIME");
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.SCAN_PAY);
            throw  new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());
        }
    }

    /**
     * 支付宝官方(当面付！B2C)-查询订单请求接口
     *
     * @param index
     * @param alipayClient
     * @param bizContent
     * @throws AlipayApiException
     */
    @SuppressWarnings({"AlibabaUndefineMagicConst", "SpellCheckingInspection", "AliDeprecation"})
    private AlipayTradeQueryResponse tradeQuery(int index, AlipayClient alipayClient, String bizContent, String app_auth_token) throws AlipayApiException, InterruptedException {

        // Polls alipay.trade.query up to index times, reusing one request. It sleeps
        // WAITINGTIMEQUERYARRAY[i] after each WAIT_BUYER_PAY or ACQ.SYSTEM_ERROR reply, even after
        // the last attempt. It returns at the first TRADE_SUCCESS and throws on a null reply, any
        // other status or any other error.
        AlipayTradeQueryResponse alipayTradeQueryResponse = null;

        // 实例化具体API对应的request类,类名称和接口名称对应,当前调用接口名称：alipay.trade.query
        AlipayTradeQueryRequest request = new AlipayTradeQueryRequest();
        request.setBizContent(bizContent);

        request.putOtherTextParam("app_auth_token", app_auth_token);

        // A zero or negative count still makes one query.
        if (index <= 0) {
            index = 1;
        }

        log.info("支付宝官方订单查询请求参数：{}", JSON.toJSONString(request));
        // i also indexes WAITINGTIMEQUERYARRAY, so the count must not exceed that array's length.
        // With index 3 and replies WAIT_BUYER_PAY, WAIT_BUYER_PAY, TRADE_SUCCESS, it sleeps for
        // entries 0 and 1 and returns the third reply.
        for (int i = 0; i < index; i++) {

            alipayTradeQueryResponse = alipayClient.execute(request);
            log.info("支付宝官方订单查询返回结果：{}", JSON.toJSONString(alipayTradeQueryResponse));

            // 4.1本次查询返回结果为null

            if (alipayTradeQueryResponse == null) {

                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, "QUERY_NULL");
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
                throw new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());

            } else if ("10000".equals(alipayTradeQueryResponse.getCode())) {

                // sleep＋轮询查询订单状态

                //查询成功后交易状态为支付宝交易成功
                if ("TRADE_SUCCESS".equals(alipayTradeQueryResponse.getTradeStatus())) {

                    //等待条件满足时跳出循环

                    return alipayTradeQueryResponse;

                } else if ("WAIT_BUYER_PAY".equals(alipayTradeQueryResponse.getTradeStatus())) {

                    Thread.sleep(WAITINGTIMEQUERYARRAY[i]);

                } else {

                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, AliPayConstant.getCodeByTradeStatus(alipayTradeQueryResponse.getTradeStatus()));
                    ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
                    throw new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());
                }

                //支付宝的系统错误
            } else if ("ACQ.SYSTEM_ERROR".equals(alipayTradeQueryResponse.getSubCode())) {

                // A system error is retried like a waiting buyer, with the same delay for that
                // attempt.
                Thread.sleep(WAITINGTIMEQUERYARRAY[i]);

            } else {

                // Any other failing reply ends polling at once, with a message mapped from its sub
                // code.
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, alipayTradeQueryResponse.getSubCode());
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
                throw new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());
            }
        }

        // Reached only when every attempt slept, so the reply returned is the last WAIT_BUYER_PAY
        // or ACQ.SYSTEM_ERROR one, for tradePay to judge.
        return alipayTradeQueryResponse;
    }

    /**
     * 优化后查询方法
     *
     * @param alipayClient
     * @param bizContent
     * @param app_auth_token
     * @return
     * @throws AlipayApiException
     * @throws InterruptedException
     */
    private AlipayTradeQueryResponse tradeQueryOptimize(AlipayClient alipayClient, String bizContent, String app_auth_token) throws AlipayApiException, InterruptedException {

        // 实例化具体API对应的request类
        AlipayTradeQueryRequest request = new AlipayTradeQueryRequest();
        // Makes a single query with no sleeping. TRADE_SUCCESS is returned; WAIT_BUYER_PAY and
        // ACQ.SYSTEM_ERROR raise OrderWaitPayException; anything else raises BusinessException.
        request.setBizContent(bizContent);
        request.putOtherTextParam("app_auth_token", app_auth_token);

        log.info("支付宝官方订单查询请求参数：{}", JSON.toJSONString(request));
        AlipayTradeQueryResponse alipayTradeQueryResponse = alipayClient.execute(request);
        log.info("支付宝官方订单查询返回结果：{}", JSON.toJSONString(alipayTradeQueryResponse));

        // 4.1本次查询返回结果为null
        if (alipayTradeQueryResponse == null) {

            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, "QUERY_NULL");
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
            throw new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());

        } else if ("10000".equals(alipayTradeQueryResponse.getCode())) {

            //查询成功后交易状态为支付宝交易成功
            if ("TRADE_SUCCESS".equals(alipayTradeQueryResponse.getTradeStatus())) {

                return alipayTradeQueryResponse;

            } else if ("WAIT_BUYER_PAY".equals(alipayTradeQueryResponse.getTradeStatus())) {
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, AliPayConstant.getCodeByTradeStatus(alipayTradeQueryResponse.getTradeStatus()));
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
                throw new OrderWaitPayException(error.getCode(), error.getMessage(),getPayOrderId());
            } else {

                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, AliPayConstant.getCodeByTradeStatus(alipayTradeQueryResponse.getTradeStatus()));
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
                throw new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());
            }

            //支付宝的系统错误
        } else if ("ACQ.SYSTEM_ERROR".equals(alipayTradeQueryResponse.getSubCode())) {

            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, alipayTradeQueryResponse.getSubCode());
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
            throw new OrderWaitPayException(error.getCode(), error.getMessage(),getPayOrderId());

        } else {

            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REFRESH, alipayTradeQueryResponse.getSubCode());
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.ALIPAY, ExeType.REFRESH);
            throw new BusinessException(error.getCode(), error.getMessage(),getPayOrderId());
        }

    }

    //根据订单id获取初始化记录，不存在返回null
    private InSmilePayInitialize getAliStoreNum(Long orderId) {

        // The mapper is fetched from the registry on each call and stored in a package field.
        inSmilePayInitializeMapper = (InSmilePayInitializeMapper) SpringDomainRegistry.getBean("inSmilePayInitializeMapper");

        InSmilePayInitializeExample inSmilePayInitializeExample = new InSmilePayInitializeExample();
        inSmilePayInitializeExample.createCriteria().andOrderIdEqualTo(orderId);
        List<InSmilePayInitialize> inSmilePayInitializes = inSmilePayInitializeMapper.selectByExample(inSmilePayInitializeExample);

        // When several rows match the order id, only the first is used; no match gives null.
        if (inSmilePayInitializes != null && inSmilePayInitializes.size() > 0) {
            return inSmilePayInitializes.get(0);
        }
        return null;

    }

    public String getCode() {
        return code;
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

    public String getAlipayStoreId() {
        return alipayStoreId;
    }

    public String getBuyerLogonId() {
        return buyerLogonId;
    }

    public String getBuyerPayAmount() {
        return buyerPayAmount;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public String getDiscountGoodsDetail() {
        return discountGoodsDetail;
    }

    public List<TradeFundBill> getFundBillList() {
        return fundBillList;
    }

    public String getIndustrySepcDetail() {
        return industrySepcDetail;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPointAmount() {
        return pointAmount;
    }

    public String getReceiptAmount() {
        return receiptAmount;
    }

    public Date getSendPayDate() {
        return sendPayDate;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTradeNo() {
        return tradeNo;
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

    public String getAuthNo() {
        return authNo;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getAuthConfirmMode() {
        return authConfirmMode;
    }

    public PayType getPayType() {
        return payType;
    }

    public String getFtoken() {
        return ftoken;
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
     * Zero until execute has read the service provider.
     */
    public long getIsvId() {
        return isvId;
    }

    /**
     * execute sets these repository fields. storeRepository and storeUserRepository are set only
     * when the order has a store or store user; otherwise they keep their earlier value, which is
     * null on a new object.
     */
    PayOrderRepository payOrderRepository;

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    MerchantRepository merchantRepository;

    public MerchantRepository getMerchantRepository() {
        return merchantRepository;
    }

    AgentRepository agentRepository;

    public AgentRepository getAgentRepository() {
        return agentRepository;
    }

    AliPayServiceProviderRepository aliPayServiceProviderRepository;

    public AliPayServiceProviderRepository getAliPayServiceProviderRepository() {
        return aliPayServiceProviderRepository;
    }

    OrderExceptionRepository orderExceptionRepository;

    public OrderExceptionRepository getOrderExceptionRepository() {
        return orderExceptionRepository;
    }

    AliPayMerchantSellerRepository aliPayMerchantSellerRepository;

    public AliPayMerchantSellerRepository getAliPayMerchantSellerRepository() {
        return aliPayMerchantSellerRepository;
    }

    StoreRepository storeRepository;

    public StoreRepository getStoreRepository() {
        return storeRepository;
    }

    InSmilePayInitializeMapper inSmilePayInitializeMapper;

    public InSmilePayInitializeMapper getInSmilePayInitializeMapper() {
        return inSmilePayInitializeMapper;
    }

    StoreUserRepository storeUserRepository;

    public StoreUserRepository getStoreUserRepository() {
        return storeUserRepository;
    }

    /**
     * These public setters change the options after construction; execute reads authNo, sellerId,
     * buyerId, productCode and authConfirmMode when it builds the pay model.
     */
    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setAuthConfirmMode(String authConfirmMode) {
        this.authConfirmMode = authConfirmMode;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    /**
     * A non-blank ftoken set before execute switches the payment to the security_code scene and
     * replaces the scanned auth code.
     */
    public void setFtoken(String ftoken) {
        this.ftoken = ftoken;
    }
}
