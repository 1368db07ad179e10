/*
 * Charges one stored pay order through WeChat Pay and keeps the channel's response fields so they
 * can be read after the call. execute loads the order, merchant, agent, optional store and
 * cashier, and the provider configuration from repositories it looks up by bean name, then builds
 * a WeixinPayService. Depending on the payment's PayType it sends one of three requests: a
 * payment-code micropay, a deposit consume, or a face payment. A pending or errored micropay or
 * face payment is followed by polling order queries and, when still unpaid, a reversal. After a
 * successful call, fen amounts are converted to yuan in the inherited amount fields, and most
 * failures mark the order failed before rethrowing.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.activity.mvc.service.exception.BusinessException;
import com.brivitra.merchant.activity.mvc.service.exception.OrderWaitPayException;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantWxPay;
import com.brivitra.merchant.business.ddd.domain.model.PayAdditionalEnum;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.agent.Agent;
import com.brivitra.merchant.business.ddd.domain.repository.AgentRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.qrcodepay.pay.common.WxRequestUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.SubMchIdNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository.WXPayGoodsTagRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.WxPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxyException;
import com.brivinia.weixin.pay.protocol.DepositConsumeReq;
import com.brivinia.weixin.pay.protocol.DepositConsumeResp;
import com.brivinia.weixin.pay.protocol.FacePayQueryReq;
import com.brivinia.weixin.pay.protocol.FacePayQueryResp;
import com.brivinia.weixin.pay.protocol.FacePayReq;
import com.brivinia.weixin.pay.protocol.FacePayResp;
import com.brivinia.weixin.pay.protocol.MicropayReq;
import com.brivinia.weixin.pay.protocol.MicropayResp;
import com.brivinia.weixin.pay.protocol.OrderqueryReq;
import com.brivinia.weixin.pay.protocol.OrderqueryResp;
import com.brivinia.weixin.pay.protocol.ReverseReq;
import com.brivinia.weixin.pay.protocol.ReverseResp;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance holds the state of one transaction. processWxPromotionDetail adds to mchDiscount,
 * otherDiscount and couponFee rather than resetting them, so running execute a second time on the
 * same object would add the discounts again.
 */
public class WxScanPayTransaction extends AbstractScanPayTransaction {

    /**
     * Logs under the shared name "pay" rather than the class name, so these entries go wherever
     * the logging setup routes that name.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /** 返回状态码 */
    private String returnCode;

    /** 返回信息 */
    private String returnMsg;

    /** 应用ID*/
    private String appid;
    /** 子应用ID*/
    private String subAppid;

    /** 商户号*/
    private String mchId;

    /** 子商户号 */
    private String subMchId;

    /** 设备号 */
    private String deviceInfo;

    /** 随机字符串 */
    private String nonceStr;

    /** 签名 */
    private String sign;

    /** 业务结果 */
    private String resultCode;

    /** 错误代码 */
    private String errCode;

    /** 错误信息描述 */
    private String errCodeDes;

    /** 用户标识 */
    private String openid;

    /** 是否关注公众账号 */
    private String isSubscribe;

    /** 用户子标识 */
    private String subOpenid;

    /** 是否关注子公众账号 */
    private String subIsSubscribe;

    /** 交易类型 */
    private String tradeType;

    /** 付款银行 */
    private String bankType;

    /** 货币种类 */
    private String feeType;

    /** 总金额 */
    private String totalFee;

    /** 现金支付货币类型 */
    private String cashFeeType;

    /** 现金支付金额 */
    private BigDecimal cashFee;

    /** 总代金券金额 */
    private BigDecimal couponFee;

    /** 微信支付订单号 */
    private String transactionId;

    /** 商户订单号 */
    private String outTradeNo;

    /** 附加数据 */
    private String attach;

    /** 支付完成时间 */
    private String timeEnd;

    /** 结算总金额*/
    private String settlementTotalFee;

    /** 微信支付优惠活动*/
    private String promotionDetail;

    /** ISV商家号 */
    private long isvId;

    /** 微信支付是否免手续费优惠券 */
    private byte freeChargeCoupon;

    /** 总金额*/
    private Money totalAmount;

    /** 微信授权人脸标识 */
    private String faceCode;

    /** 商品详情 */
    private String detail;
    /** 代金券使用数量  */
    private String couponCount;
    /** 交易状态的描述*/
    private String tradeStateDesc;
    /** 版本号*/
    private String version;
    /** 优惠卷详情*/
    private String couponData;


    /**
     * The repository fields start null and are filled inside execute by looking each one up from
     * SpringDomainRegistry by bean name, in the order execute reaches them. None of them is
     * injected through the constructor.
     */
    PayOrderRepository payOrderRepository;

    MerchantRepository merchantRepository;

    AgentRepository agentRepository;

    WxPayServiceProviderRepository wxPayServiceProviderRepository;

    /**
     * Assigned only when the order carries a store id that is non-null and not 0, so it can stay
     * null after a successful execute.
     */
    StoreRepository storeRepository;

    /**
     * Assigned only when the order has both a usable store id and a non-zero store user id. A
     * cashier id on an order without a store is never looked up.
     */
    StoreUserRepository storeUserRepository;

    /**
     * Only identity, amount and payer data are captured here. Everything that reaches the channel
     * is resolved later in execute.
     */
    public WxScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, SearchIndex searchIndex, String authCode, Money totalAmount,String openId,String faceCode) {
        // The shared order id, channel, entry, amount, search index and auth code go to the
        // superclass. The request builders read the auth code and the amount back through
        // getAuthCode and getAmount.
        super(payOrderId, payChannelId, payEntry, amount, searchIndex, authCode);
        // totalAmount is kept apart from amount because the deposit path sends it as total_fee
        // while amount becomes consume_fee. For example, totalAmount 100.00 with amount 35.50
        // gives total_fee 10000 and consume_fee 3550.
        this.totalAmount = totalAmount;
        // On the face path this openid is sent in the request. Every successful response copy
        // replaces it with the openid the channel returns.
        this.openid = openId;
        this.faceCode = faceCode;
    }

    /**
     * Loads everything the request needs, picks the channel call by pay type, and on success
     * copies the fen amounts from the response into the inherited yuan fields. The order is saved
     * as failed for most errors, but an OrderWaitPayException always leaves the order untouched so
     * it stays pending.
     */
    @Override
    public void execute() {
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());

        // 获取商户,代理,服务商，微信服务商信息
        merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        agentRepository = (AgentRepository) SpringDomainRegistry.getBean("agentRepository");
        Agent agent = agentRepository.fromId(merchant.getAgentId());

        // 获取微信支付信息
        MerchantWxPay merchantWxPay = merchant.getMerchantWxPay();
        // This check throws before anything is written, so a merchant without WeChat settings
        // leaves the order in its current state. The later checks differ: they call failedPaid and
        // update first.
        if (merchantWxPay == null) {
            throw new BaseException("080000", "微信支付信息不存在");
        }
        Store store = null;
        StoreUser storeUser = null;
        // A store id of 0 is treated the same as no store. The store user lookup is nested inside
        // this block, so a cashier is only resolved when a store was found first.
        if (payOrder.getStoreId() != null && payOrder.getStoreId().getId() != 0L) {
	        storeRepository = (StoreRepository) SpringDomainRegistry.getBean("storeRepository");
	        store = storeRepository.fromId(payOrder.getStoreId());
	        if (payOrder.getStoreUserId() != null && payOrder.getStoreUserId().getId() != 0L 
	        		) {
	        	storeUserRepository = (StoreUserRepository) SpringDomainRegistry.getBean("storeUserRepository");
	        	storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
	        }
        }
        // subMchId is read from the merchant settings before any request is built, because
        // micropayReq, facePayReq and depositConsumeReq all send it. A successful response later
        // overwrites it with the channel's echoed value.
        this.subMchId = merchantWxPay.getSubMchId();
        if (StringUtils.isBlank(subMchId)) {
            log.info("merchant_id：{}子商户号不存在...", merchant.getId());
            this.returnMsg = "子商户号不存在";
            // The failed state is persisted before the exception leaves the method, so callers see
            // a failed order even though nothing was sent to the channel.
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new SubMchIdNotExistsException();
        }

        // 获取微信支付服务商信息
        wxPayServiceProviderRepository = (WxPayServiceProviderRepository) SpringDomainRegistry.getBean("wxPayServiceProviderRepository");
        WxPayServiceProvider wxPayServiceProvider = wxPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());

        // 计算分润
        Double proraraLimit = merchantWxPay.getProraraLimit();
        // The share is computed from three values: the agent's prorata as a double, the provider's
        // own prorata, and the merchant's limit, which may be null. The result is stored in the
        // inherited prorata field before the payment is attempted.
        this.prorata = new Prorata().calProrata(agent.getProrata().doubleValue(),wxPayServiceProvider.getThisProrata(),proraraLimit);
        this.isvId = wxPayServiceProvider.getIsvId();
        // A missing provider setting is stored as 0 because the field is a primitive byte.
        this.freeChargeCoupon = wxPayServiceProvider.getFreeChargeCoupon() != null ? wxPayServiceProvider.getFreeChargeCoupon().byteValue(): 0;

        WeixinPayService weixinPayService = null;
        try {
            log.info("初始化代理start...");
            // The service is configured per call from the provider's app id, merchant number, key,
            // local path and certificate password. The certificate file is passed separately to
            // WxRequestUtils.get, and any key or keystore failure lands in the catch below.
            Configuration configuration = new Configuration(wxPayServiceProvider.getAppId(), wxPayServiceProvider.getMchId(), wxPayServiceProvider.getAppKey(),wxPayServiceProvider.getLocalPath(), wxPayServiceProvider.getCertPassword());
            weixinPayService = WxRequestUtils.get(configuration, wxPayServiceProvider.getCertFile());
        } catch (UnrecoverableKeyException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            log.error("初始化代理异常...", e);
            // A bad certificate or key configuration fails the order immediately, replacing the
            // low-level exception with a BaseException that carries code "080000".
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new BaseException("080000", "初始化代理异常，请检查服务商配置");
        }

        // Micropay is used when the pay type is null, SCAN_PAY, or FACE_PAY with a non-blank auth
        // code. FACE_PAY with a blank auth code goes to the third branch instead. For example, a
        // FACE_PAY order that carries a scanned code is charged by micropay.
        if(payOrder.getPayment().getPayType() == null
                || PayType.SCAN_PAY.equals(payOrder.getPayment().getPayType())
                || (PayType.FACE_PAY.equals(payOrder.getPayment().getPayType()) && StringUtils.isNotBlank(this.getAuthCode()))){
            MicropayReq micropayReq = this.micropayReq(payOrder, store, storeUser, merchant);
            try {
                micropay(micropayReq, weixinPayService);
            } catch(OrderWaitPayException e){
                throw e;
            }catch (BusinessException e) {
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);
                throw e;
            }catch (BaseException e) {
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);
                throw e;
            }
        } else if(PayType.ALI_PAY_FUND_AUTH.equals(payOrder.getPayment().getPayType())){
            DepositConsumeReq depositConsumeReq = this.depositConsumeReq(payOrder);
            try {
                depositConsume(depositConsumeReq,weixinPayService);
            } catch (BaseException e) {
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);
                throw e;
            }
        }else if(PayType.FACE_PAY.equals(payOrder.getPayment().getPayType()) && StringUtils.isBlank(this.getAuthCode())){
            FacePayReq facePayReq = this.facePayReq(payOrder, store, storeUser, merchant);
            try {
                facepay(facePayReq,weixinPayService);
            } catch(OrderWaitPayException e){
                throw e;
            }catch (BusinessException e) {
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);
                throw e;
            }catch (BaseException e) {
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);
                throw e;
            }
        }

        /// 微信支付优惠活动 处理
        if (StringUtils.isNotBlank(this.promotionDetail)) {
            try {
                JSONObject wxPromotionDetail = JSON.parseObject(this.promotionDetail);
                processWxPromotionDetail(wxPromotionDetail);
            } catch (JSONException ex){
                log.info("微信优惠活动promotion_detail字段解析异常.promotionDetail={}",this.promotionDetail);
            }
        }
        // 支付结果成功，记录支付参数
        if (totalFee != null && totalFee.isEmpty() == false) {
            // Worked example: totalFee "1050" divided by 100 gives amount 10.5.
            this.setAmount(new Money(Double.valueOf(new BigDecimal(totalFee).divide(BigDecimal.valueOf(100)).doubleValue())));
            // A non-zero settlement total wins as the paid-in amount. Otherwise totalFee is
            // shifted two places, so "1050" becomes 10.50 and keeps a scale of 2.
            if (settlementTotalAmount != null && settlementTotalAmount.compareTo(BigDecimal.ZERO)!=0)
            	paidInAmount = settlementTotalAmount;
            else
            	paidInAmount = new BigDecimal(totalFee).movePointLeft(2);

            // cashFee and couponFee are already in yuan, so they are copied directly. When either
            // is null, the inherited field keeps its previous value.
            if (cashFee!=null)
            	realPayAmount = cashFee;

            if (couponFee!=null)
            	discountAmount = couponFee;
        }
    }

    @Override
    public void sync(Object dto) {
    }

    /**
     * Sends the payment-code charge and sorts the result into three outcomes. Success copies the
     * response into the fields. USERPAYING, SYSTEMERROR or BANKERROR lead to polling, or to a wait
     * result when the search index is 0. Every other failure becomes a BusinessException built
     * from the error lookup. All exceptions leaving this method set tradeState to FAIL first.
     */
    private void micropay(MicropayReq micropayReq,WeixinPayService weixinPayService) throws BaseException{
        // 创建交易
        MicropayResp micropayResp;
        try {
            log.info("微信官方B2C请求参数：{}", JSON.toJSONString(micropayReq));
            micropayResp = weixinPayService.micropay(micropayReq);
            // 请求返回结果
            log.info("微信官方B2C返回结果：{}", JSON.toJSONString(micropayResp));
            // A null response is reported under the fixed code "PAY_NULL". ErrorUtil resolves that
            // code into the code and message of the thrown exception and records it against the
            // order id.
            if (micropayResp == null) {
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.SCAN_PAY,"PAY_NULL");
                ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.SCAN_PAY);
                throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
            }

            // A communication-level failure is looked up by the response's err_code under
            // ExeType.SCAN_PAY, not by return_msg.
            if (!"SUCCESS".equals(micropayResp.getReturn_code())) {
                log.info("【支付失败】支付API系统返回失败，请检测Post给API的数据是否规范合法");
                this.returnMsg = "【支付失败】支付API系统返回失败";
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.SCAN_PAY,micropayResp.getErr_code());
                ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.SCAN_PAY);
                throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
            }

            // Only result_code SUCCESS counts as paid at this point. Every other result falls to
            // the pending or failure handling in the else branch.
            if ("SUCCESS".equals(micropayResp.getResult_code())) {
                log.info("支付成功...");
                this.returnCode = micropayResp.getReturn_code();
                this.returnMsg = micropayResp.getReturn_msg();

                this.appid = micropayResp.getAppid();
                this.subAppid = micropayResp.getSub_appid();
                this.mchId = micropayResp.getMch_id();
                this.subMchId = micropayResp.getSub_mch_id();
                this.deviceInfo = micropayResp.getDevice_info();
                this.nonceStr = micropayResp.getNonce_str();
                this.sign = micropayResp.getSign();
                this.resultCode = micropayResp.getResult_code();
                this.errCode = micropayResp.getErr_code();
                this.errCodeDes = micropayResp.getErr_code_des();
                this.openid = micropayResp.getOpenid();
                this.isSubscribe = micropayResp.getIs_subscribe();
                this.subOpenid = micropayResp.getSub_openid();
                this.subIsSubscribe = micropayResp.getSub_is_subscribe();
                this.tradeType = micropayResp.getTrade_type();
                this.bankType = micropayResp.getBank_type();
                this.feeType = micropayResp.getFee_type();
                this.totalFee = micropayResp.getTotal_fee();
                this.cashFeeType = micropayResp.getCash_fee_type();
                // Worked example: cash_fee "995" becomes cashFee 9.95. When cash_fee is blank,
                // cashFee keeps whatever value it had before.
                if (StringUtils.isNotBlank(micropayResp.getCash_fee())) {
                    this.cashFee = new BigDecimal(micropayResp.getCash_fee()).divide(new BigDecimal(100));
                }
                if (StringUtils.isNotBlank(micropayResp.getCoupon_fee()) && StringUtils.isBlank(micropayResp.getPromotion_detail())) {
                    this.couponFee = new BigDecimal(micropayResp.getCoupon_fee()).divide(new BigDecimal(100));
                }
                this.transactionId = micropayResp.getTransaction_id();
                this.outTradeNo = micropayResp.getOut_trade_no();
                this.attach = micropayResp.getAttach();
                this.timeEnd = micropayResp.getTime_end();
                // The settlement total is stored in yuan in the inherited settlementTotalAmount.
                // execute then prefers it over totalFee as the paid-in amount.
                if (StringUtils.isNotBlank(micropayResp.getSettlement_total_fee())) {
                    this.settlementTotalAmount = new BigDecimal(micropayResp.getSettlement_total_fee()).divide(BigDecimal.valueOf(100));
                }
                this.promotionDetail = micropayResp.getPromotion_detail();

                this.tradeState = "SUCCESS";
            } else {
                String errorCode = micropayResp.getErr_code();
                String errorCodeDes = micropayResp.getErr_code_des();
                // These three codes mean the outcome is not final yet, so the order is queried
                // instead of failed. Any other err_code goes to the BusinessException at the end.
                if ((errorCode.equals("USERPAYING")
                        || errorCode.equals("SYSTEMERROR")
                        || errorCode.equals("BANKERROR"))
                ) {

                    // An empty search index, or one with a non-zero value, allows polling here. A
                    // present index equal to 0 skips the query and reports the order as still
                    // waiting.
                    if(this.searchIndexIsEmpty() || this.getSearchIndex().getIndex() != 0L) {
                        //调微信订单接口查询 
                        int getDoPayQueryCount = 0;
                        // The number of polls comes from the inherited payQueryLoopInvokedCount
                        // when no search index exists. Otherwise it comes from the index value, so
                        // an index of 3 allows up to three queries.
                        if(this.searchIndexIsEmpty()) {
                        	getDoPayQueryCount = this.payQueryLoopInvokedCount;
                        } else {
                        	getDoPayQueryCount = this.getSearchIndex().getIndex().intValue();
                        }
                        // The query is keyed by the out_trade_no and sub_mch_id that were sent in
                        // the payment request. transaction_id is left null because the failed
                        // payment returned none.
                        OrderqueryResp orderqueryResp = doPayQuery(getDoPayQueryCount, weixinPayService,
                        		micropayReq.getOut_trade_no(), null, micropayReq.getSub_mch_id());
                        if (orderqueryResp == null) {
                            //返回为空则说明请求微信官方失败
                            this.returnMsg = "【支付失败】通道返回用户支付中，需进行查询订单状态，查询后通道未返回结果";
                            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_NULL");
                            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                            throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                        } else if (!"SUCCESS".equals(orderqueryResp.getTrade_state())) {
                            //多次查询后仍在支付中
                            if("USERPAYING".equals(orderqueryResp.getTrade_state())) {
                                log.info("多次查询后依然支付中...");
                                //查询后订单未支付成功，撤销订单
                                doReverse(weixinPayService, micropayReq.getOut_trade_no(), null, micropayReq.getSub_mch_id());
                                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,WxPayConstant.getCodeByTradeStatus(orderqueryResp.getTrade_state()));
                                ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                                throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                            } else {
                                log.info("查询后支付失败...");
                                this.returnMsg = errorCodeDes;
                                this.tradeState = "REVOKED";
                                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH, WxPayConstant.getCodeByTradeStatus(orderqueryResp.getTrade_state()));
                                ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                                throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                            }
                        } else {
                            // The query confirmed payment, so every field is filled from the query
                            // response. returnMsg is the exception: it keeps the original micropay
                            // message.
                            this.returnCode = "SUCCESS";
                            this.returnMsg = micropayResp.getReturn_msg();
                            this.tradeState = orderqueryResp.getTrade_state();
                            this.appid = orderqueryResp.getAppid();
                            this.subAppid = orderqueryResp.getSub_appid();
                            this.mchId = orderqueryResp.getMch_id();
                            this.subMchId = orderqueryResp.getSub_mch_id();
                            this.deviceInfo = orderqueryResp.getDevice_info();
                            this.nonceStr = orderqueryResp.getNonce_str();
                            this.sign = orderqueryResp.getSign();
                            this.resultCode = orderqueryResp.getResult_code();
                            this.errCode = orderqueryResp.getErr_code();
                            this.errCodeDes = orderqueryResp.getErr_code_des();
                            this.openid = orderqueryResp.getOpenid();
                            this.isSubscribe = orderqueryResp.getIs_subscribe();
                            this.subOpenid = orderqueryResp.getSub_openid();
                            this.subIsSubscribe = orderqueryResp.getSub_is_subscribe();
                            this.tradeType = orderqueryResp.getTrade_type();
                            this.bankType = orderqueryResp.getBank_type();
                            this.feeType = orderqueryResp.getFee_type();
                            this.totalFee = orderqueryResp.getTotal_fee();
                            this.cashFeeType = orderqueryResp.getCash_fee_type();
                            if (StringUtils.isNotBlank(orderqueryResp.getCash_fee())) {
                                this.cashFee = new BigDecimal(orderqueryResp.getCash_fee()).divide(new BigDecimal(100));
                            }
                            if (StringUtils.isNotBlank(orderqueryResp.getCoupon_fee()) && StringUtils.isBlank(orderqueryResp.getPromotion_detail())) {
                                this.couponFee = new BigDecimal(orderqueryResp.getCoupon_fee()).divide(new BigDecimal(100));
                            }
                            this.transactionId = orderqueryResp.getTransaction_id();
                            this.outTradeNo = orderqueryResp.getOut_trade_no();
                            this.attach = orderqueryResp.getAttach();
                            this.timeEnd = orderqueryResp.getTime_end();
                            if (StringUtils.isNotBlank(micropayResp.getSettlement_total_fee())) {
                                this.settlementTotalAmount = new BigDecimal(micropayResp.getSettlement_total_fee()).divide(BigDecimal.valueOf(100));
                            }
                            this.promotionDetail = orderqueryResp.getPromotion_detail();
                            this.detail = orderqueryResp.getDetail();
                            this.couponCount = orderqueryResp.getCoupon_count();
                            this.tradeStateDesc = orderqueryResp.getTrade_state_desc();
                            this.version = orderqueryResp.getVersion();
                            // The coupon data object is stored as a JSON string rather than as a
                            // structured value.
                            if (orderqueryResp.getCouponData() != null) {
                                this.couponData = JSON.toJSONString(orderqueryResp.getCouponData());
                            }
                        }

                    } else {
                        // The wait exception carries the micropay err_code. execute rethrows it
                        // without failing the order, so the order stays pending.
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.SCAN_PAY, errorCode);
                        ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.SCAN_PAY);
                        throw new OrderWaitPayException(error.getCode(),error.getMessage(),this.getPayOrderId());
                    }
                } else {
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.SCAN_PAY,micropayResp.getErr_code());
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.SCAN_PAY);
                    throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                }
            }
        } catch (OrderWaitPayException e){
            log.error("微信支付失败", e);
            tradeState = "FAIL";
            throw e;
        } catch (BusinessException e) {
            log.error("微信支付失败", e);
            tradeState = "FAIL";
            throw e;
        } catch (BaseException e) {
            log.error("微信支付失败", e);
            tradeState = "FAIL";
            throw e;
        } catch (WeixinApiProxyException | InterruptedException e) {
            log.error("出错", e);
            tradeState = "FAIL";
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.SCAN_PAY,"PAY_OVERTIME");
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.SCAN_PAY);
            throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
        }
    }

    /**
     * Expects an object holding a "promotion_detail" array and sums every entry, converting fen to
     * yuan. merchant_contribute goes to mchDiscount. wxpay_contribute and other_contribute both
     * add to otherDiscount. amount adds up into couponFee, which holds no coupon_fee when the
     * response carries promotion_detail, as coupon_fee is their total. For example, entries with
     * amount 100 and 50 give couponFee 1.50. A missing array or a null first entry leaves all
     * totals unchanged.
     */
    private void processWxPromotionDetail(JSONObject wxPromotionDetail) {
        if (wxPromotionDetail == null) {
            return;
        }
        if (wxPromotionDetail.getJSONArray("promotion_detail") == null) {
            return;
        }
        if (wxPromotionDetail.getJSONArray("promotion_detail").getJSONObject(0) == null) {
            return;
        }

        JSONArray promotionDetail = wxPromotionDetail.getJSONArray("promotion_detail");
        // Each entry is read independently, and an entry that lacks one of the four keys simply
        // skips that sum.
        for (int i = 0; i < promotionDetail.size(); i++) {
            JSONObject promotionDetailObj = promotionDetail.getJSONObject(i);
            if (promotionDetailObj.getString("merchant_contribute") != null) {
                // A null total is started from the first value found instead of being added to, so
                // the first entry seeds each sum.
                this.mchDiscount = (this.mchDiscount == null) ? new BigDecimal(promotionDetailObj.getString("merchant_contribute")).divide(BigDecimal.valueOf(100)) : this.mchDiscount.add(new BigDecimal(promotionDetailObj.getString("merchant_contribute")).divide(BigDecimal.valueOf(100)));
            }
            if (promotionDetailObj.getString("wxpay_contribute") != null) {
                this.otherDiscount = (this.otherDiscount == null) ? new BigDecimal(promotionDetailObj.getString("wxpay_contribute")).divide(BigDecimal.valueOf(100)) : this.otherDiscount.add(new BigDecimal(promotionDetailObj.getString("wxpay_contribute")).divide(BigDecimal.valueOf(100)));
            }
            if (promotionDetailObj.getString("other_contribute") != null) {
                this.otherDiscount = (this.otherDiscount == null) ? new BigDecimal(promotionDetailObj.getString("other_contribute")).divide(BigDecimal.valueOf(100)) : this.otherDiscount.add(new BigDecimal(promotionDetailObj.getString("other_contribute")).divide(BigDecimal.valueOf(100)));
            }
            if (promotionDetailObj.getString("amount") != null) {
                this.couponFee = (this.couponFee == null) ? new BigDecimal(promotionDetailObj.getString("amount")).divide(BigDecimal.valueOf(100)) : this.couponFee.add(new BigDecimal(promotionDetailObj.getString("amount")).divide(BigDecimal.valueOf(100)));
            }
        }
    }


    /**
     * Sends a consume against a deposit and, on success, records the amounts. Every exception
     * raised inside, including its own BaseException, is caught at the end and rethrown as
     * BaseException "080000" carrying the original message.
     */
    private void depositConsume(DepositConsumeReq depositConsumeReq,WeixinPayService weixinPayService) throws BaseException{
        // 创建交易
        DepositConsumeResp consumeResp;
        try {
            // Unlike micropay, there is no null check on the response. A null response fails at
            // toString and ends up in the catch-all as a BaseException.
            consumeResp = weixinPayService.depositConsume(depositConsumeReq);
            log.info("支付请求返回结果:"+consumeResp.toString()+"...");
            // A response with no return_code is treated as a request that never reached the
            // channel, and the order fails with a generic message.
            if (consumeResp.getReturn_code() == null) {
                //如果为空则说明请求微信官方失败
                log.info("【支付失败】支付请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问");
                this.returnMsg = "【支付失败】支付请求逻辑错误";
                throw new BaseException("080000","支付失败");
            }
            if (!consumeResp.getReturn_code().equals("SUCCESS")) {
                log.info("【支付失败】支付API系统返回失败，请检测Post给API的数据是否规范合法");
                this.returnMsg = "【支付失败】支付API系统返回失败";
                throw new BaseException("080000","支付失败");
            }
            // Success here is decided only by result_code. Unlike the other two paths, no
            // trade-state field is consulted.
            if (consumeResp.getResult_code().equals("SUCCESS")) {
                //返回成功后记录返回Msg,code
                log.info("支付成功...");
                this.returnCode = consumeResp.getReturn_code();
                this.returnMsg = consumeResp.getReturn_msg();

                this.appid = consumeResp.getAppid();
                this.subAppid = consumeResp.getSub_appid();
                this.mchId = consumeResp.getMch_id();
                this.subMchId = consumeResp.getSub_mch_id();
                this.nonceStr = consumeResp.getNonce_str();
                this.sign = consumeResp.getSign();
                this.resultCode = consumeResp.getResult_code();
                this.errCode = consumeResp.getErr_code();
                this.errCodeDes = consumeResp.getErr_code_des();
                this.transactionId = consumeResp.getTransaction_id();
                this.outTradeNo = consumeResp.getOut_trade_no();
                if (consumeResp.getTotal_fee() != null) {
                    // total_fee is an integer number of fen turned into yuan through a double. For
                    // example, 10000 gives a totalAmount of 100.0.
                    this.totalAmount = new Money(Double.valueOf(Double.valueOf(consumeResp.getTotal_fee().intValue()).doubleValue()/100));
                }
                if (consumeResp.getConsume_fee() != null) {
                    // consume_fee fills three fields. totalFee and settlementTotalFee stay in fen
                    // as strings, while cashFee is in yuan. For example, 3550 gives totalFee
                    // "3550" and cashFee 35.5.
                    this.totalFee = String.valueOf(consumeResp.getConsume_fee());
                    this.settlementTotalFee = String.valueOf(consumeResp.getConsume_fee());
                    this.cashFee = new BigDecimal(consumeResp.getConsume_fee().intValue()).divide(new BigDecimal(100));
                }
                if (consumeResp.getFee_type() != null) {
                    this.feeType = consumeResp.getFee_type();
                }
                this.tradeState = "SUCCESS";
            } else {
                String errorCode = consumeResp.getErr_code();
                String errorCodeDes = consumeResp.getErr_code_des();

                log.info("业务返回失败");
                log.info("err_code:" + errorCode);
                log.info("err_code_des:" + errorCodeDes);
                // 结算中不作为失败处理
                if (!errorCode.equals("SETTLING")) {
                    throw new BaseException("080000", consumeResp.getErr_code_des());
                }
            }
        } catch (Exception e) {
            log.error("支付失败", e);
            throw new BaseException("080000",e.getMessage());
        }
    }

    /**
     * Queries the order up to getDoPayQueryCount times. It stops at the first SUCCESS and sleeps
     * between USERPAYING answers. Any other answer throws a BusinessException right away, so a
     * returned response always has trade_state SUCCESS or USERPAYING.
     */
    private OrderqueryResp  doPayQuery(int getDoPayQueryCount, WeixinPayService weixinPayService,String orderNumber,String transactionId,String subMchId) throws WeixinApiProxyException, InterruptedException {
        OrderqueryResp orderqueryResp = null;
        OrderqueryReq orderqueryReq = new OrderqueryReq();
        orderqueryReq.setTransaction_id(transactionId);
        orderqueryReq.setOut_trade_no(orderNumber);
        orderqueryReq.setSub_mch_id(subMchId);
        // Every query and reversal gets a fresh 32-digit nonce from RandomDigital.
        orderqueryReq.setNonce_str(RandomDigital.randomNumber(32));
        orderqueryReq.setVersion("1.0");

        // A zero or negative count is raised to 1, so at least one query is always sent.
        if(getDoPayQueryCount <=0)
        	getDoPayQueryCount = 1;

        log.info("微信官方查询订单请求参数：{}", JSON.toJSONString(orderqueryReq.toString()));
        // Worked example with a count of 2: USERPAYING, then sleep WAITINGTIMEQUERYARRAY[0], then
        // USERPAYING, then sleep WAITINGTIMEQUERYARRAY[1], then the loop ends and the last
        // USERPAYING response is returned.
        for(int  i= 0; i < getDoPayQueryCount;i++)
        {
       		orderqueryResp = weixinPayService.orderquery(orderqueryReq);
            log.info("微信官方查询订单返回结果：{}", JSON.toJSONString(orderqueryResp));
            //请求返回结果
            if(orderqueryResp == null) {
                //返回为空则说明请求微信官方失败
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_NULL");
                ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
            }else if (!"SUCCESS".equals(orderqueryResp.getReturn_code())) {
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,orderqueryResp.getErr_code());
                ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
            }else {
                if (!"SUCCESS".equals(orderqueryResp.getResult_code())) {
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,orderqueryResp.getErr_code());
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                    throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                }else {
                    // On SUCCESS the loop breaks with no sleep, and the successful response is
                    // returned.
                    if("SUCCESS".equals(orderqueryResp.getTrade_state())){//若支付成功，直接退出循环
                        break;
                    }else if("USERPAYING".equals(orderqueryResp.getTrade_state())){//若继续支付中
                        // The wait before the next query is taken from the inherited
                        // WAITINGTIMEQUERYARRAY, indexed by the attempt number.
                        Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
                        continue;
                    }else{
                        //其他交易状态直接表明支付失败或者订单取消
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,WxPayConstant.getCodeByTradeStatus(orderqueryResp.getTrade_state()));
                        ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                        throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                    }
                }
            }
        }
        // This response is either SUCCESS or the last USERPAYING answer. The caller tells the two
        // apart by trade_state.
        return orderqueryResp;
    }

    /**
     * Sends a single query with no waiting and turns every outcome that is not a success into an
     * exception. A channel SYSTEMERROR and a trade state of USERPAYING both give
     * OrderWaitPayException, which leaves the outcome open. Any other failure gives
     * BusinessException. The response is returned only when trade_state is SUCCESS.
     */
    private OrderqueryResp  doPayQueryOptimize(WeixinPayService weixinPayService,String orderNumber,String transactionId,String subMchId) throws WeixinApiProxyException, InterruptedException {
        OrderqueryReq orderqueryReq = new OrderqueryReq();
        orderqueryReq.setTransaction_id(transactionId);
        orderqueryReq.setOut_trade_no(orderNumber);
        orderqueryReq.setSub_mch_id(subMchId);
        orderqueryReq.setNonce_str(RandomDigital.randomNumber(32));
        orderqueryReq.setVersion("1.0");

        log.info("微信官方查询订单请求参数：{}", JSON.toJSONString(orderqueryReq.toString()));
        OrderqueryResp orderqueryResp = weixinPayService.orderquery(orderqueryReq);
        log.info("微信官方查询订单返回结果：{}", JSON.toJSONString(orderqueryResp));
        //请求返回结果
        if(orderqueryResp == null) {
            //返回为空则说明请求微信官方失败
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_NULL");
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
            throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
        }else if (!"SUCCESS".equals(orderqueryResp.getReturn_code())) {
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,orderqueryResp.getErr_code());
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
            throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
        }else {
            if (!"SUCCESS".equals(orderqueryResp.getResult_code())) {
                // Only SYSTEMERROR among the business failures is treated as temporary. Every
                // other err_code is final.
                if ("SYSTEMERROR".equals(orderqueryResp.getErr_code())) {
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,orderqueryResp.getErr_code());
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                    throw new OrderWaitPayException(error.getCode(), error.getMessage(), this.getPayOrderId());
                } else {
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,orderqueryResp.getErr_code());
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                    throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                }
            }else{
                if("SUCCESS".equals(orderqueryResp.getTrade_state())){//若支付成功，直接返回
                    return orderqueryResp;
                }else if("USERPAYING".equals(orderqueryResp.getTrade_state())){//若继续支付中
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,WxPayConstant.getCodeByTradeStatus(orderqueryResp.getTrade_state()));
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                    throw new OrderWaitPayException(error.getCode(),error.getMessage(),this.getPayOrderId());
                }else{
                    //其他交易状态直接表明支付失败或者订单取消
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,WxPayConstant.getCodeByTradeStatus(orderqueryResp.getTrade_state()));
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                    throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                }
            }
        }
    }

    /**
     * Cancels the order identified by out_trade_no and sub_mch_id. The same request, with the same
     * nonce, is resent every 5 seconds until a response arrives that is not null and does not ask
     * for a recall.
     */
    private ReverseResp doReverse(WeixinPayService weixinPayService,String orderNumber,String transactionId,String subMchId) throws WeixinApiProxyException, InterruptedException {
        ReverseReq reverseOrder = new ReverseReq();
        reverseOrder.setSub_mch_id(subMchId);
        reverseOrder.setTransaction_id(transactionId);
        reverseOrder.setOut_trade_no(orderNumber);
        reverseOrder.setNonce_str(RandomDigital.randomNumber(32));
        log.info("撤单请求:" + reverseOrder.toString()+"...");
        ReverseResp reverseResp = weixinPayService.reverse(reverseOrder);

        //无返回或接口返回recall为Y时，需重新提交撤单
        while (reverseResp == null || "Y".equals(reverseResp.getRecall())) {
            Thread.sleep(5000);
            reverseResp = weixinPayService.reverse(reverseOrder);
        }
        log.info("撤单请求返回结果:" + reverseResp.toString() + "...");
        return reverseResp;
    }

    /**
     * Reads the merchant's stored goods tag, or null when no record exists. The repository is
     * looked up on every call.
     */
    public String getWXPayGoodsTag(MerchantId merchantId){
        WXPayGoodsTagRepository wxPayGoodsTagRepository = (WXPayGoodsTagRepository) SpringDomainRegistry.getBean("wxPayGoodsTagRepository");

        WXPayGoodsTag wxPayGoodsTag = wxPayGoodsTagRepository.fromMerchantId(merchantId);
        String goodsTag = null;
        if(wxPayGoodsTag != null){
            goodsTag = wxPayGoodsTag.getGoodsTag();
        }
        return  goodsTag;
    }

    /**
     * Builds the payment-code request from the order and the current subMchId, so execute must set
     * subMchId before calling this. The amount is sent as whole fen, and the attach text is added
     * only when the merchant has its pay-additional setting switched on.
     */
    private MicropayReq micropayReq(PayOrder payOrder, Store store, StoreUser storeUser, Merchant merchant){
        MicropayReq micropayReq = new MicropayReq();
        micropayReq.setSub_mch_id(this.subMchId);
        micropayReq.setAuth_code(super.getAuthCode());
        micropayReq.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());
        // Yuan is multiplied by 100 as a double, then rounded half-up to whole fen. For example,
        // 10.50 becomes "1050".
        micropayReq.setTotal_fee(String.valueOf(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue() * 100).setScale(0,BigDecimal.ROUND_HALF_UP)));
        micropayReq.setBody(payOrder.getGood().getBody());
        micropayReq.setDetail(payOrder.getGood().getDetail());
        micropayReq.setGoods_tag(payOrder.getGood().getTag());
        micropayReq.setNonce_str(RandomDigital.randomNumber(32));
        // This second setGoods_tag replaces the tag copied from the order's goods with the
        // merchant-level tag, which is null when the merchant has none.
        micropayReq.setGoods_tag(getWXPayGoodsTag(payOrder.getMerchantId()));
        //关于备注做了自定义
        if (PayAdditionalEnum.ON.equals(PayAdditionalEnum.getCode(merchant.getPayAdditional()))) {
        	StringBuffer attach = new StringBuffer();
        	if (store != null) {
        		attach.append(store.getStoreNo());
        	}
        	
        	if (storeUser != null) {
        		attach.append(storeUser.getRealname());
        	}

        	micropayReq.setAttach(attach.toString());
        }
        //此处需要添加服务器的IP地址
        try {
            // The server's own address is sent as the creating IP. If it cannot be resolved, the
            // error is logged and the request is still sent without it.
            micropayReq.setSpbill_create_ip(InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            log.error("出错",e);
            e.printStackTrace();
        }
        micropayReq.setVersion("1.0");

        return micropayReq;
    }


    /**
     * Builds the face-payment request from the order, openid and face code, with a fixed body and
     * the same fen rounding as micropayReq. It differs from micropayReq in two ways: it sends no
     * goods tag, and its attach wraps each part in brackets.
     */
    private FacePayReq facePayReq(PayOrder payOrder,Store store,StoreUser storeUser, Merchant merchant){
        FacePayReq req = new FacePayReq();
        req.setVersion("1.0");
        req.setNonce_str(RandomDigital.randomNumber(32));
        req.setBody("商户-门店-商品");
        req.setSub_mch_id(this.subMchId);
        req.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());
        req.setTotal_fee(String.valueOf(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue() * 100).setScale(0,BigDecimal.ROUND_HALF_UP)));
        req.setOpenid(this.openid);
        req.setFace_code(this.getFaceCode());
        //关于备注做了自定义
        if (PayAdditionalEnum.ON.equals(PayAdditionalEnum.getCode(merchant.getPayAdditional()))) {
        	StringBuffer attach = new StringBuffer();
        	if (store != null) {
        		// When a store exists, its name and number are both included, each as its own
        		// bracketed part, followed by the cashier's name if one was found.
        		attach.append("【"+store.getStoreName()+"】");
	     		attach.append("【"+store.getStoreNo()+"】");
        	}
	     	
        	if (storeUser != null) {
        		attach.append("【"+storeUser.getRealname()+"】");
        	}
	     	req.setAttach(attach.toString());
        }
        
        try {
            req.setSpbill_create_ip(InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            log.error("出错",e);
            e.printStackTrace();
        }

        log.info("支付请求:" + req.toString() + "...");

        return req;
    }

    /**
     * Runs the face payment with the same outcome rules as micropay. The difference is in how it
     * polls and reverses: it uses doFacePayQuery, reverses on any failed query answer, and sets
     * tradeState REVOKED. Its catch blocks do not change tradeState.
     */
    private void facepay(FacePayReq req,WeixinPayService weixinPayService) throws BaseException{
        FacePayResp facePayResp;
        try {
            facePayResp = weixinPayService.facePay(req);
            log.info("人脸支付请求返回结果:"+facePayResp.toString()+"...");
            // Only a missing return_code is checked here. A null response fails at toString and
            // reaches the caller as a BusinessException only if WeixinApiProxyException covers it;
            // otherwise it leaves as the raw exception.
            if (facePayResp.getReturn_code() == null) {
                //如果为空则说明请求微信官方失败
                log.info("【支付失败】支付请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问");
                this.returnMsg = "【支付失败】支付请求逻辑错误";

                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.SCAN_PAY,"PAY_NULL");
                ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.SCAN_PAY);
                throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
            }
            if (!"SUCCESS".equals(facePayResp.getReturn_code())) {
                log.info("【支付失败】支付API系统返回失败，请检测Post给API的数据是否规范合法");
                this.returnMsg = "【支付失败】支付API系统返回失败";

                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.SCAN_PAY,facePayResp.getErr_code());
                ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.SCAN_PAY);
                throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
            }

            if ("SUCCESS".equals(facePayResp.getResult_code())) {
                //返回成功后记录返回Msg,code
                log.info("支付成功...");
                this.returnCode = facePayResp.getReturn_code();
                this.returnMsg = facePayResp.getReturn_msg();

                this.appid = facePayResp.getAppid();
                this.mchId = facePayResp.getMch_id();
                this.subMchId = facePayResp.getSub_mch_id();
                this.deviceInfo = facePayResp.getDevice_info();
                this.nonceStr = facePayResp.getNonce_str();
                this.sign = facePayResp.getSign();
                this.resultCode = facePayResp.getResult_code();
                this.errCode = facePayResp.getErr_code();
                this.errCodeDes = facePayResp.getErr_code_des();
                this.openid = facePayResp.getOpenid();
                this.isSubscribe = facePayResp.getIs_subscribe();
                this.subOpenid = facePayResp.getSub_openid();
                this.subIsSubscribe = facePayResp.getSub_is_subscribe();
                this.tradeType = facePayResp.getTrade_type();
                this.bankType = facePayResp.getBank_type();
                this.feeType = facePayResp.getFee_type();
                // total_fee arrives as an object and is turned into a fen string with toString. A
                // missing total_fee would throw here even though the result was SUCCESS.
                this.totalFee = facePayResp.getTotal_fee().toString();
                this.cashFeeType = facePayResp.getCash_fee_type();
                if (facePayResp.getCash_fee() != null) {
                    // cash_fee is an integer number of fen. For example, 995 becomes cashFee 9.95.
                    this.cashFee = new BigDecimal(facePayResp.getCash_fee().intValue()).divide(new BigDecimal(100));
                }
                this.transactionId = facePayResp.getTransaction_id();
                this.outTradeNo = facePayResp.getOut_trade_no();
                this.attach = facePayResp.getAttach();
                this.timeEnd = facePayResp.getTime_end();
                this.promotionDetail = facePayResp.getPromotion_detail();


                this.tradeState = "SUCCESS";
            } else {
                String errorCode = facePayResp.getErr_code();
                String errorCodeDes = facePayResp.getErr_code_des();

                log.info("业务返回失败");
                log.info("err_code:" + errorCode);
                log.info("err_code_des:" + errorCodeDes);
                if ((errorCode.equals("USERPAYING")
                        || errorCode.equals("SYSTEMERROR")
                        || errorCode.equals("BANKERROR"))
                ) {

                    // The rule matches micropay: an empty or non-zero search index allows polling,
                    // while a present index of 0 raises OrderWaitPayException.
                    if(this.searchIndexIsEmpty() || getSearchIndex().getIndex() != 0L) {
                        // 查询订单，未成功时调用撤单接口
                        FacePayQueryResp doPayQuery = doFacePayQuery(this.getSearchIndex(), weixinPayService,facePayResp.getOut_trade_no(),null,facePayResp.getSub_mch_id());
                        if (doPayQuery == null) {
                            log.info("支付失败查询返回结果：" + (String) null);
                            this.returnMsg = "支付异常，查询无订单";

                            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,"QUERY_NULL");
                            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                            throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                        } else {
                            // Unlike micropay, every non-success answer is handled the same way
                            // here, whether the trade is still paying or has failed: the order is
                            // reversed, marked REVOKED, and an error is raised keyed on the trade
                            // state.
                            if(!"SUCCESS".equals(doPayQuery.getReturn_code()) || !"SUCCESS".equals(doPayQuery.getResult_code()) || !"SUCCESS".equals(doPayQuery.getTrade_state())){
                                log.info("支付失败查询返回结果："+doPayQuery.getTrade_state());
                                this.returnMsg = errorCodeDes;
                                //查询后订单未支付成功，撤销订单
                                doReverse(weixinPayService, req.getOut_trade_no(), null, req.getSub_mch_id());
                                this.tradeState = "REVOKED";

                                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFRESH,WxPayConstant.getCodeByTradeStatus(doPayQuery.getTrade_state()));
                                ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFRESH);
                                throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                            }else {
                                log.info("支付失败查询返回结果："+JSON.toJSONString(doPayQuery.getReturn_msg()));
                                this.returnCode = "SUCCESS";
                                this.returnMsg = facePayResp.getReturn_msg();
                                this.tradeState = doPayQuery.getTrade_state();
                                this.appid = doPayQuery.getAppid();
                                this.mchId = doPayQuery.getMch_id();
                                this.subMchId = doPayQuery.getSub_mch_id();
                                this.deviceInfo = doPayQuery.getDevice_info();
                                this.nonceStr = doPayQuery.getNonce_str();
                                this.sign = doPayQuery.getSign();
                                this.resultCode = doPayQuery.getResult_code();
                                this.errCode = doPayQuery.getErr_code();
                                this.errCodeDes = doPayQuery.getErr_code_des();
                                this.openid = doPayQuery.getOpenid();
                                this.isSubscribe = doPayQuery.getIs_subscribe();
                                this.subOpenid = doPayQuery.getSub_openid();
                                this.subIsSubscribe = doPayQuery.getSub_is_subscribe();
                                this.tradeType = doPayQuery.getTrade_type();
                                this.bankType = doPayQuery.getBank_type();
                                this.feeType = doPayQuery.getFee_type();
                                this.totalFee = doPayQuery.getTotal_fee().toString();
                                this.cashFeeType = doPayQuery.getCash_fee_type();
                                if (doPayQuery.getCash_fee() != null) {
                                    this.cashFee = new BigDecimal(doPayQuery.getCash_fee().intValue()).divide(new BigDecimal(100));
                                }
                                this.transactionId = doPayQuery.getTransaction_id();
                                this.outTradeNo = doPayQuery.getOut_trade_no();
                                this.attach = doPayQuery.getAttach();
                                this.timeEnd = doPayQuery.getTime_end();
                                this.promotionDetail = doPayQuery.getPromotion_detail();
                            }
                        }
                    } else {
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.SCAN_PAY, errorCode);
                        ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.SCAN_PAY);
                        throw new OrderWaitPayException(error.getCode(), error.getMessage(), this.getPayOrderId());
                    }
                }  else {
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.SCAN_PAY,facePayResp.getErr_code());
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.SCAN_PAY);
                    throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
                }
            }
        }catch (OrderWaitPayException e){
            log.error("微信刷脸支付失败", e);
            throw e;
        } catch (BusinessException e) {
            log.error("微信刷脸支付失败", e);
            throw e;
        } catch (BaseException e) {
            log.error("微信刷脸支付失败", e);
            throw e;
        } catch (WeixinApiProxyException | InterruptedException e) {
            log.error("出错",e);
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.SCAN_PAY,"PAY_OVERTIME");
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.SCAN_PAY);
            throw new BusinessException(error.getCode(), error.getMessage(), this.getPayOrderId());
        }
    }

    /**
     * Polls the face-pay order query up to a computed number of times and returns the last
     * response, which may be null or unfinished. Unlike doPayQuery, it never throws on a failed
     * answer. The caller decides what the returned response means.
     */
    private FacePayQueryResp doFacePayQuery(SearchIndex searchIndex, WeixinPayService weixinPayService,String orderNumber,String transactionId,String subMchId) throws WeixinApiProxyException, InterruptedException {
        FacePayQueryResp queryResp = null;
        FacePayQueryReq queryReq = new FacePayQueryReq();
        queryReq.setVersion("1.0");
        queryReq.setTransaction_id(transactionId);//可以不用传
        queryReq.setOut_trade_no(orderNumber);
        queryReq.setSub_mch_id(subMchId);
        queryReq.setNonce_str(RandomDigital.randomNumber(32));
        queryReq.setSign_type("MD5");

        int index = 0;
        // A missing index, a null value or 0 all fall back to payQueryLoopInvokedCount. If the
        // resulting count is 0 or less, the loop is skipped and null is returned.
        if(searchIndex == null || searchIndex.getIndex() == null || searchIndex.getIndex() == 0){
            index = this.payQueryLoopInvokedCount;
        } else {
            index = searchIndex.getIndex().intValue();
        }

        log.info("查询订单:" + queryReq.toString()+"...");
        for(int i = 0 ; i < index; i++){
            queryResp = weixinPayService.facePayQuery(queryReq);
            if (queryResp != null) {
                log.info("查询订单返回结果:" + queryResp.toString()+"...");
                // Only a response where both result_code and trade_state are SUCCESS ends the
                // polling early. Everything else, including a null response, keeps polling.
                if ("SUCCESS".equals(queryResp.getResult_code()) && "SUCCESS".equals(queryResp.getTrade_state())) {
                    break;
                }
            } else {
                log.info("查询订单返回结果:" + (FacePayQueryResp) null + "...");
            }
            // The sleep follows every attempt that did not succeed, including the last one, so the
            // final wait delays the return by WAITINGTIMEQUERYARRAY[index-1].
            Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
        }
        return queryResp;
    }

    /**
     * Builds the deposit consume request. It sends the full deposit from totalAmount and the
     * amount to take from getAmount, both rounded half-up to whole fen, and it relies on subMchId
     * having been set by execute.
     */
    private DepositConsumeReq depositConsumeReq(PayOrder payOrder){
        DepositConsumeReq depositConsumeReq = new DepositConsumeReq();
        depositConsumeReq.setSub_mch_id(this.subMchId);
        depositConsumeReq.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());
        // Worked example: totalAmount 100.00 gives total_fee 10000, and an amount of 35.50 gives
        // consume_fee 3550.
        depositConsumeReq.setTotal_fee(new BigDecimal(totalAmount.getValue().doubleValue() * 100).setScale(0,BigDecimal.ROUND_HALF_UP).intValue());
        depositConsumeReq.setConsume_fee(new BigDecimal(this.getAmount().getValue().doubleValue() * 100).setScale(0,BigDecimal.ROUND_HALF_UP).intValue());
        depositConsumeReq.setFee_type("CNY");
        // Unlike the other requests, this nonce comes from RandomStringUtils, but it is still 32
        // random digits.
        depositConsumeReq.setNonce_str(RandomStringUtils.randomNumeric(32));
        // This request asks for HMAC-SHA256 signing, while doFacePayQuery asks for MD5. The other
        // requests set no sign type.
        depositConsumeReq.setSign_type("HMAC-SHA256");

        log.info("支付请求:" + depositConsumeReq.toString()+"...");

        return depositConsumeReq;

    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getAppid() {
        return appid;
    }

    public String getSubAppid() {
        return subAppid;
    }

    public String getMchId() {
        return mchId;
    }

    public String getSubMchId() {
        return subMchId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrCodeDes() {
        return errCodeDes;
    }

    public String getOpenid() {
        return openid;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public String getSubOpenid() {
        return subOpenid;
    }

    public String getSubIsSubscribe() {
        return subIsSubscribe;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getBankType() {
        return bankType;
    }

    public String getFeeType() {
        return feeType;
    }

    /**
     * Fen as a string, for example "1050" for 10.50 yuan. It stays null until a request succeeds.
     */
    public String getTotalFee() {
        return totalFee;
    }

    public String getCashFeeType() {
        return cashFeeType;
    }

    /**
     * cashFee and couponFee are in yuan. couponFee may come from coupon_fee or from the summed
     * promotion_detail amounts, never from both.
     */
    public BigDecimal getCashFee() {
        return cashFee;
    }

    public BigDecimal getCouponFee() {
        return couponFee;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getAttach() {
        return attach;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    /**
     * Only the deposit path sets this field, and it holds consume_fee in fen. The other paths keep
     * their settlement total in the inherited settlementTotalAmount, in yuan.
     */
    public String getSettlementTotalFee() {
        return settlementTotalFee;
    }

    public String getPromotionDetail() {
        return promotionDetail;
    }

    public long getIsvId() {
        return isvId;
    }

    public byte getFreeChargeCoupon() {
        return freeChargeCoupon;
    }

    /**
     * Returns the constructor value unless a deposit consume succeeded with a total_fee, in which
     * case it holds that value converted to yuan.
     */
    public Money getTotalAmount() {
        return totalAmount;
    }

    public String getFaceCode() {
        return faceCode;
    }

    public String getDetail() {
        return detail;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public String getTradeStateDesc() {
        return tradeStateDesc;
    }

    public String getVersion() {
        return version;
    }

    public String getCouponData() {
        return couponData;
    }

    /**
     * The repository getters return null before execute has run, and also for any lookup that
     * execute skipped or never reached.
     */
    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public MerchantRepository getMerchantRepository() {
        return merchantRepository;
    }

    public AgentRepository getAgentRepository() {
        return agentRepository;
    }

    public WxPayServiceProviderRepository getWxPayServiceProviderRepository() {
        return wxPayServiceProviderRepository;
    }

    public StoreRepository getStoreRepository() {
        return storeRepository;
    }

    public StoreUserRepository getStoreUserRepository() {
        return storeUserRepository;
    }
}
