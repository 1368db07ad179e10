/*
 * Refunds a paid order through the WeChat Pay proxy and records the result on this transaction.
 * execute loads the pay order, its merchant and the merchant's WeChat service-provider settings
 * from Spring beans, builds a WeixinPayService from those credentials, and requests a refund for
 * the amount given at construction. Orders whose payment type is ALI_PAY_FUND_AUTH use the deposit
 * refund and deposit refund query calls; all other orders use the ordinary refund and refund query
 * calls. In both paths a follow-up query sets tradeState from the refund status, and the response
 * values are kept in fields read through getters, with amounts converted from fen to yuan.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantWxPay;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.exception.OtherException;
import com.brivitra.merchant.qrcodepay.pay.common.WxRequestUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception.RefundQueryErrException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.InitWXPayException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.RefundFailedException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.SubMchIdNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.RefundOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.WxPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderWxPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPayWithBLOBs;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxyException;
import com.brivinia.weixin.pay.protocol.DepositRefundQueryReq;
import com.brivinia.weixin.pay.protocol.DepositRefundQueryResp;
import com.brivinia.weixin.pay.protocol.DepositRefundReq;
import com.brivinia.weixin.pay.protocol.DepositRefundResp;
import com.brivinia.weixin.pay.protocol.RefundData;
import com.brivinia.weixin.pay.protocol.RefundQueryReq;
import com.brivinia.weixin.pay.protocol.RefundQueryResp;
import com.brivinia.weixin.pay.protocol.RefundReq;
import com.brivinia.weixin.pay.protocol.RefundResp;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 微信退款交易
 *
 */
public class WxRefundTransaction extends AbstractRefundPayTransaction {

    /**
     * Writes to the shared logger named "pay" rather than a per-class logger, so this class's
     * output appears with the other payment logs.
     */
    private final static Logger log = LoggerFactory.getLogger("pay");

    /**
     * 返回信息
     */
    private String return_msg;
    /**
     * 错误代码
     */
    private String err_code;
    /**
     * 错误代码描述
     */
    private String err_code_des;
    /**
     * 微信分配的公众账号ID
     */
    private String appid;
    /**
     * 微信分配的商户号ID
     */
    private String mch_id;
    /**
     * 微信分配的子商户公众账号ID
     */
    private String sub_appid;
    /**
     * 微信分配的子商户ID
     */
    private String sub_mch_id;
    /**
     * 设备号
     */
    private String device_info;
    /**
     * 随机字符串
     */
    private String nonce_str;
    /**
     * 签名
     */
    private String sign;
    /**
     * 微信订单号
     */
    private String transaction_id;
    /**
     * 商户订单号
     */
    private String out_trade_no;
    /**
     * 商户退款单号
     */
    private String out_refund_no;
    /**
     * 微信退款单号
     */
    private String refund_id;
    /**
     * 退款渠道
     */
    private String refund_channel;
    /**
     * 退款总金额,单位为元,可以做部分退款
     */
    private BigDecimal refund_fee;
    /**
     * 订单总金额，单位为分，只能为整数
     */
    private String total_fee;
    /**
     * 货币类型，符合ISO 4217标准的三位字母代码，默认人民币： CNY
     */
    private String fee_type;
    /**
     * 现金支付金额，单位为元
     */
    private BigDecimal cash_fee;
    /**
     * 现金退款金额，单位为元
     */
    private BigDecimal cash_refund_fee;
    /**
     * 代金券退款金额，单位为元。
     */
    private BigDecimal coupon_refund_fee;
    /**
     * 代金券退款数量。
     */
    private String coupon_refund_count;
    /**
     * 代金券退款ID。
     */
    private String coupon_refund_id;
    /**
     * 	退款笔数。
     */
    private Integer refundCount;
    /**
     * 	总退款笔数。
     */
    private Integer totalRefundCount;
    /**
     * 	代金券退款数据（JSON）。
     */
    private String refundData;

    /**
     * Not injected: execute fetches this and the next three repositories from SpringDomainRegistry
     * when it runs, so their getters return null until execute has reached the lookup.
     */
    PayOrderRepository payOrderRepository;

    MerchantRepository merchantRepository;

    WxPayServiceProviderRepository wxPayServiceProviderRepository;

    /**
     * Assigned only on the non-deposit path, just before the refund query, so it stays null after
     * a deposit refund.
     */
    RefundOrderRepository refundOrderRepository;

    /**
     * All arguments go to the superclass unchanged; getAmount() later supplies the refund amount
     * in yuan, and getPayOrderId() identifies the order to refund and the key for error logs.
     */
    public WxRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, OperatorInfo operatorInfo) {
        super(payOrderId, payChannelId, payEntry, amount, operatorInfo);
    }
    /**
     * Control runs in a fixed order: load order, merchant and provider; create the refund number;
     * build the proxy; check the merchant's WeChat settings; then refund and query on one of two
     * paths. Each failure throws, so fields are filled only when the refund and its query both get
     * past every check. tradeState ends as "SUCCESS", "PROCESSING" or "FILED".
     */
    @Override
    public void execute() {
        log.info("微信退款start...");
        // The order is loaded first because its merchant id drives both the merchant lookup and
        // the service-provider lookup below.
        payOrderRepository = (PayOrderRepository)SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
        merchantRepository = (MerchantRepository)SpringDomainRegistry.getBean("merchantRepository");

        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        wxPayServiceProviderRepository = (WxPayServiceProviderRepository)SpringDomainRegistry.getBean("wxPayServiceProviderRepository");
        // The provider is found by the order's merchant id. It holds the app id, mch id, key,
        // certificate path, certificate password and certificate file used to build the proxy.
        WxPayServiceProvider wxPayServiceProvider = wxPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());


        log.info("生成退款单号...");
        // The refund number is the order number followed by the result of
        // RandomDigital.randomOnlyNumber(5). It is set before any call so it can be sent as
        // out_refund_no and then used to find this refund among the query results.
        this.refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber()+ RandomDigital.randomOnlyNumber(5);

        WeixinPayService weixinPayService;

        try {
            log.info("初始化代理start...");

            // Built only from the provider's credentials; the certificate file goes to
            // WxRequestUtils separately. Any of the five key, SSL or I/O exceptions becomes a
            // BaseException with code "080000".
            Configuration configuration = new Configuration(wxPayServiceProvider.getAppId(),wxPayServiceProvider.getMchId(),wxPayServiceProvider.getAppKey(),wxPayServiceProvider.getLocalPath(),wxPayServiceProvider.getCertPassword());
            weixinPayService = WxRequestUtils.get(configuration, wxPayServiceProvider.getCertFile());
        } catch (UnrecoverableKeyException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            log.error("初始化代理异常...",e);
            throw new BaseException("080000","初始化代理异常，请检查服务商配置");
        }

        MerchantWxPay merchantWxPay = merchant.getMerchantWxPay();
        // This check and the sub-merchant check come after the proxy is built, so a bad provider
        // configuration is reported before missing merchant settings.
        if(merchantWxPay==null){
            throw new BaseException("080000","微信支付信息不存在");
        }

        String subMchId = merchantWxPay.getSubMchId();
        if(StringUtils.isBlank(subMchId)){
            log.info("merchant_id：{}子商户号不存在...",merchant.getId());
            // A blank sub-merchant id stops the refund, because every request below is sent for
            // that sub_mch_id.
            throw new SubMchIdNotExistsException();
        }
        // The payment type selects the call family. ALI_PAY_FUND_AUTH orders take the deposit
        // refund path, which needs the stored WeChat order record; every other type takes the
        // ordinary refund path keyed by the order number.
        if(payOrder.getPayment().getPayType()== PayType.ALI_PAY_FUND_AUTH){
            DepositRefundReq depositRefundReq = new DepositRefundReq();
            depositRefundReq.setSub_mch_id(subMchId);
            DepositRefundResp depositRefundResp = null;
            // Called outside the try, so a missing record surfaces as the BaseException from
            // getWxOrderPayById rather than as InitWXPayException.
            AutoOrderWxPay autoOrderWxPay = getWxOrderPayById(payOrder.getId().getId());
            try {
                depositRefundReq.setNonce_str(RandomDigital.randomNumber(32));
                depositRefundReq.setOut_refund_no(refundOrderNumber);
                // The stored total in yuan becomes whole fen, rounded half up. For example, 50.00
                // becomes 5000.
                depositRefundReq.setTotal_fee(autoOrderWxPay.getTotalAmount().multiply(BigDecimal.valueOf(100)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
                // The refund amount in yuan becomes whole fen. For example, 12.34 × 100 becomes
                // 1234; half-up rounding at scale 0 absorbs the small error of the double
                // multiplication.
                depositRefundReq.setRefund_fee(BigDecimal.valueOf(getAmount().getValue()*100).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
                // The deposit refund names the payment by the WeChat transaction id from the
                // stored record, not by the merchant order number.
                depositRefundReq.setTransaction_id(autoOrderWxPay.getTransactionId());
                log.info("退单请求:" + depositRefundReq.toString() + "...");
                depositRefundResp = weixinPayService.depositRefund(depositRefundReq);


            } catch (Exception e) {
                log.error("出错",e);
                throw new InitWXPayException();
            }

            if (depositRefundResp == null) {
                log.info("退款失败...");
                throw new RefundFailedException();
            }
            log.info("退单请求返回结果:" + depositRefundResp.toString() + "...");
            // A missing or non-SUCCESS return_code fails with the gateway's return_msg. The
            // result_code check that follows runs only after this one passes, and fails with
            // err_code_des.
            if (depositRefundResp.getReturn_code() == null || !"SUCCESS".equals(depositRefundResp.getReturn_code())) {

                log.info("退款失败...");
                throw new OtherException(depositRefundResp.getReturn_msg());
            }

            if (!"SUCCESS".equals(depositRefundResp.getResult_code())) {

                log.info("退款失败...");
                throw new OtherException(depositRefundResp.getErr_code_des());
            }
            // Provisional state. It stays "FILED" only if the query returns a status other than
            // SUCCESS or PROCESSING, because any failure of the query itself throws.
            this.tradeState = "FILED";
            //进行退款查询
            try {
                DepositRefundQueryReq depositRefundQueryReq=new DepositRefundQueryReq();
                depositRefundQueryReq.setSub_mch_id(subMchId);
                depositRefundQueryReq.setNonce_str(RandomDigital.randomNumber(32));
                // The query looks up the refund just sent by the same refund number.
                depositRefundQueryReq.setOut_refund_no(refundOrderNumber);
                log.info("退款查询请求" + depositRefundQueryReq.toString());
                DepositRefundQueryResp depositRefundQueryResp = weixinPayService.depositRefundQuery(depositRefundQueryReq);

                if (depositRefundQueryResp == null) {
                    log.info("退款查询失败失败...");
                    throw new RefundQueryErrException();
                }
                log.info("退款查询返回" + depositRefundQueryResp.toString());
                if (!"SUCCESS".equals(depositRefundQueryResp.getReturn_code())) {
                    log.info("退款查询失败失败...");

                    throw new RefundQueryErrException(depositRefundQueryResp.getReturn_msg());
                }
                if (!"SUCCESS".equals(depositRefundQueryResp.getResult_code())) {
                    log.info("退款查询失败失败...");
                    throw new RefundQueryErrException(depositRefundQueryResp.getErr_code_des());
                }
                // The refund status maps to tradeState: "SUCCESS" and "PROCESSING" are copied, and
                // any other status value gives "FILED".
                switch (depositRefundQueryResp.getRefund_status()){
                    case "SUCCESS" : this.tradeState = "SUCCESS";
                        break;
                    case "PROCESSING" : this.tradeState = "PROCESSING";
                        break;
                    default: this.tradeState = "FILED";
                }

            } catch (WeixinApiProxyException e) {
                log.error("错误",e);
                throw new RefundQueryErrException();
            }
            // Response fields are copied only after the query has finished, so a failed query
            // leaves them all unset even though the refund itself was accepted.
            return_msg = depositRefundResp.getReturn_msg();
            err_code = depositRefundResp.getErr_code();
            err_code_des = depositRefundResp.getErr_code_des();
            appid = depositRefundResp.getAppid();
            mch_id = depositRefundResp.getMch_id();
            sub_appid = depositRefundResp.getSub_appid();
            sub_mch_id = depositRefundResp.getSub_mch_id();

            nonce_str = depositRefundResp.getNonce_str();
            sign = depositRefundResp.getSign();
            transaction_id = depositRefundResp.getTransaction_id();
            out_trade_no = depositRefundResp.getOut_trade_no();
            out_refund_no = depositRefundResp.getOut_refund_no();
            refund_id = depositRefundResp.getRefund_id();

            // Deposit responses give fees as numbers in fen; each one present is divided by 100
            // into yuan. For example, 1234 becomes 12.34. Absent fees leave their fields null.
            if (depositRefundResp.getRefund_fee() != null) {
                this.refund_fee = new BigDecimal(depositRefundResp.getRefund_fee().intValue()).divide(new BigDecimal(100));
            }
            if(depositRefundResp.getTotal_fee()!=null){
                // total_fee keeps the fen value as text, unconverted, on both paths.
                this.total_fee = depositRefundResp.getTotal_fee().toString();
            }
            fee_type = depositRefundResp.getFee_type();
            if(depositRefundResp.getCash_fee()!=null){
                this.cash_fee = new BigDecimal(depositRefundResp.getCash_fee().intValue()).divide(new BigDecimal(100));
            }
            if(depositRefundResp.getCash_refund_fee()!=null){
                this.cash_refund_fee = new BigDecimal(depositRefundResp.getCash_refund_fee().intValue()).divide(new BigDecimal(100));
                // The cash part of the refund also becomes refundBuyerAmount, so both fields hold
                // the same yuan value.
                this.refundBuyerAmount = new BigDecimal(depositRefundResp.getCash_refund_fee().intValue()).divide(new BigDecimal(100));
            }
            if(depositRefundResp.getCoupon_refund_fee()!=null){
                this.coupon_refund_fee = new BigDecimal(depositRefundResp.getCoupon_refund_fee().intValue()).divide(new BigDecimal(100));
                // The coupon part of the refund also becomes refundDiscountAmount.
                this.refundDiscountAmount = new BigDecimal(depositRefundResp.getCoupon_refund_fee().intValue()).divide(new BigDecimal(100));
            }
            if(depositRefundResp.getSettlement_refund_fee()!=null){
                this.settlementRefundAmount = new BigDecimal(depositRefundResp.getSettlement_refund_fee().intValue()).divide(new BigDecimal(100));
            }
            // refundMerchantAmount prefers the settlement refund fee and falls back to the refund
            // fee. For example, settlement 900 and refund 1000 give 9.00; with no settlement fee
            // the result is 10.00.
            if(depositRefundResp.getSettlement_refund_fee()!=null){
                this.refundMerchantAmount = new BigDecimal(depositRefundResp.getSettlement_refund_fee().intValue()).divide(new BigDecimal(100));
            }else  if(depositRefundResp.getRefund_fee() !=null){
                this.refundMerchantAmount = new BigDecimal(depositRefundResp.getRefund_fee().intValue()).divide(new BigDecimal(100));
            }
        }else{
            RefundReq refundReq = new RefundReq();
            RefundResp refundResp=null;
            try {
                refundReq.setSub_mch_id(subMchId);
                refundReq.setNonce_str(RandomDigital.randomNumber(32));
                // The same refund number is later matched against out_refund_no in the query
                // results.
                refundReq.setOut_refund_no(refundOrderNumber);//商户退款单号
                // The ordinary refund identifies the payment by the merchant order number.
                refundReq.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());
                // The order's full paid amount in yuan is sent as whole fen in text form. For
                // example, 100.5 becomes "10050".
                refundReq.setTotal_fee(BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()*100).setScale(0,BigDecimal.ROUND_HALF_UP).toString());
                refundReq.setRefund_fee(BigDecimal.valueOf(getAmount().getValue().doubleValue()*100).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
                // The operator id is set to the sub-merchant id.
                refundReq.setOp_user_id(subMchId);
                log.info("微信官方退单请求参数：{}",JSON.toJSONString(refundReq));
                refundResp = weixinPayService.refund(refundReq);

                log.info("微信官方退单返回结果：{}",JSON.toJSONString(refundResp));
                // A null response is resolved by ErrorUtil under the key "REFUND_NULL", logged
                // against the pay order id, and thrown as a BaseException carrying the mapped code
                // and message.
                if (refundResp == null) {
                    log.info("退款失败...");
                    //推送异常信息
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFUND,"REFUND_NULL");
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFUND);
                    throw new BaseException(error.getCode(), error.getMessage());
                }

                // Both codes must equal "SUCCESS". Otherwise the error is resolved from the
                // response's err_code, which may be absent when the return_code check failed, then
                // logged and thrown in the same way.
                if (!"SUCCESS".equals(refundResp.getReturn_code()) || !"SUCCESS".equals(refundResp.getResult_code())) {
                    log.info("退款失败...");
                    //推送异常信息
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFUND, refundResp.getErr_code());
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFUND);
                    throw new BaseException(error.getCode(), error.getMessage());
                }
                // Provisional state, replaced below only when a query record matches this refund
                // number.
                this.tradeState = "FILED";

                return_msg = refundResp.getReturn_msg();
                err_code = refundResp.getErr_code();
                err_code_des = refundResp.getErr_code_des();
                appid = refundResp.getAppid();
                mch_id = refundResp.getMch_id();
                sub_appid = refundResp.getSub_appid();
                sub_mch_id = refundResp.getSub_mch_id();

                nonce_str = refundResp.getNonce_str();
                sign = refundResp.getSign();
                transaction_id = refundResp.getTransaction_id();
                out_trade_no = refundResp.getOut_trade_no();
                out_refund_no = refundResp.getOut_refund_no();
                refund_id = refundResp.getRefund_id();
                // Ordinary responses give fees as fen strings. Each non-blank value is divided by
                // 100 into yuan, and blank or absent values leave the field unset.
                if (StringUtils.isNotBlank(refundResp.getRefund_fee())) {
                    this.refund_fee = new BigDecimal(refundResp.getRefund_fee()).divide(new BigDecimal(100));
                }
                // Copied as returned, so this field stays in fen.
                total_fee = refundResp.getTotal_fee();
                fee_type = refundResp.getFee_type();
                if(StringUtils.isNotBlank(refundResp.getCash_fee())){
                    this.cash_fee = new BigDecimal(refundResp.getCash_fee()).divide(new BigDecimal(100));
                }
                if(StringUtils.isNotBlank(refundResp.getCash_refund_fee())){
                    this.cash_refund_fee = new BigDecimal(refundResp.getCash_refund_fee()).divide(new BigDecimal(100));
                }
                if(StringUtils.isNotBlank(refundResp.getCoupon_refund_fee())){
                    this.coupon_refund_fee = new BigDecimal(refundResp.getCoupon_refund_fee()).divide(new BigDecimal(100));
                }
                coupon_refund_count = refundResp.getCoupon_refund_count();
                if(StringUtils.isNotBlank(refundResp.getSettlement_refund_fee())){
                    this.settlementRefundAmount = new BigDecimal(refundResp.getSettlement_refund_fee()).divide(new BigDecimal(100));
                }
                if(refundResp.getRefundCouponDataList()!= null){
                    // The coupon detail list is kept as a JSON string whenever the response has
                    // one, even an empty list.
                    this.refundData = JSON.toJSONString(refundResp.getRefundCouponDataList());
                }
                // Same rule as the deposit path: the settlement refund fee wins over the refund
                // fee. movePointLeft(2) gives the same value as dividing by 100. For example,
                // "900" becomes 9.00.
                if(StringUtils.isNotBlank(refundResp.getSettlement_refund_fee())){
                    this.refundMerchantAmount = new BigDecimal(refundResp.getSettlement_refund_fee()).movePointLeft(2);
                }else  if(StringUtils.isNotBlank(refundResp.getRefund_fee())){
                    this.refundMerchantAmount = new BigDecimal(refundResp.getRefund_fee()).movePointLeft(2);
                }
                // The cash refund becomes the buyer amount and the coupon refund becomes the
                // discount amount, each in yuan.
                if(StringUtils.isNotBlank(refundResp.getCash_refund_fee())){
                    this.refundBuyerAmount = new BigDecimal(refundResp.getCash_refund_fee()).movePointLeft(2);
                }
                if(StringUtils.isNotBlank(refundResp.getCoupon_refund_fee())){
                    this.refundDiscountAmount = new BigDecimal(refundResp.getCoupon_refund_fee()).movePointLeft(2);
                }
                //进行退款查询
                RefundQueryReq refundQueryReq = new RefundQueryReq();
                refundQueryReq.setSub_mch_id(subMchId);
                refundQueryReq.setNonce_str(RandomDigital.randomNumber(32));
                refundQueryReq.setOut_refund_no(refundOrderNumber);
                refundOrderRepository = (RefundOrderRepository)SpringDomainRegistry.getBean("refundOrderRepository");
                // The number of refund orders already stored for this pay order is passed to
                // refundquery together with the request.
                Integer refundCount = refundOrderRepository.countByOrderId(payOrder.getId().getId());
                log.info("微信官方退款查询请求参数：{}",JSON.toJSONString(refundQueryReq));
                // The query request names this refund by its refund number, but the response can
                // list several refund records, so the matching record is picked out below.
                RefundQueryResp refundQueryResp =  weixinPayService.refundquery(refundQueryReq,refundCount);
                log.info("微信官方退款查询返回结果：{}",JSON.toJSONString(refundQueryResp));
                if (refundQueryResp == null) {
                    log.info("退款查询失败失败...");

                    // A null query response uses the REFUND_REFRESH error type with the key
                    // "QUERY_NULL"; it is logged and thrown like the refund errors.
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFUND_REFRESH,"QUERY_NULL");
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFUND_REFRESH);
                    throw new BaseException(error.getCode(), error.getMessage());
                }
                if (!"SUCCESS".equals(refundQueryResp.getReturn_code()) || !"SUCCESS".equals(refundQueryResp.getResult_code())) {

                    log.info("退款查询失败失败...");

                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFUND_REFRESH,refundQueryResp.getErr_code());
                    ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFUND_REFRESH);
                    throw new BaseException(error.getCode(), error.getMessage());
                }
                // The loop variable hides the refundData field, so the JSON kept above is not
                // touched here. Only the record whose out_refund_no equals this refund number
                // updates state; if none matches, tradeState stays "FILED".
                for(RefundData refundData:refundQueryResp.getRefundData() ){
                    if (refundOrderNumber.equals(refundData.getOut_refund_no()) ) {
                        switch (refundData.getRefund_status()){
                            case "SUCCESS" : this.tradeState = "SUCCESS";
                                break;
                            case "PROCESSING" : this.tradeState = "PROCESSING";
                                break;
                            default: this.tradeState = "FILED";
                        }
                        // Integer.parseInt throws NumberFormatException for any non-blank text
                        // that is not a whole number. A blank value leaves the count null.
                        if(StringUtils.isNotBlank(refundQueryResp.getRefund_count())){
                            this.refundCount = Integer.parseInt(refundQueryResp.getRefund_count());
                        }
                        if(StringUtils.isNotBlank(refundQueryResp.getTotal_refund_count())){
                            this.totalRefundCount = Integer.parseInt(refundQueryResp.getTotal_refund_count());
                        }
                        // The refund channel comes only from the matching record.
                        this.refund_channel = refundData.getRefund_channel();
                    }
                }
            }catch (WeixinApiProxyException e) {
                log.error("退款失败", e);
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.WX, ExeType.REFUND,"REFUND_OVERTIME");
                ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), error, PayChannel.WX, ExeType.REFUND);
                throw new BaseException(error.getCode(), error.getMessage());
            }
        }
    }

    @Override
    public void sync(Object obj) {

    }

    /**
     * Finds the stored WeChat order rows for the given order id through the mapper bean. It
     * returns the first row the mapper yields, and throws a BaseException with code "080000" when
     * there are none.
     */
    private AutoOrderWxPay getWxOrderPayById(Long orderId){
        AutoOrderWxPayMapper autoOrderWxPayMapper = (AutoOrderWxPayMapper)SpringDomainRegistry.getBean("autoOrderWxPayMapper");
        AutoOrderWxPayExample autoOrderWxPayExample = new AutoOrderWxPayExample();
        autoOrderWxPayExample.createCriteria().andOrderIdEqualTo(orderId);
        List<AutoOrderWxPayWithBLOBs> lists = autoOrderWxPayMapper.selectByExampleWithBLOBs(autoOrderWxPayExample);
        if(!CollectionUtils.isEmpty(lists)){
            return lists.get(0);
        }else{
            throw new BaseException("080000","商户已禁用支付功能，请联系上级服务商开通");
        }
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getSub_appid() {
        return sub_appid;
    }

    public String getSub_mch_id() {
        return sub_mch_id;
    }

    public String getDevice_info() {
        return device_info;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getOut_refund_no() {
        return out_refund_no;
    }

    public String getRefund_id() {
        return refund_id;
    }

    public String getRefund_channel() {
        return refund_channel;
    }

    /**
     * Refund amount in yuan, converted from the fen value the gateway returned.
     */
    public BigDecimal getRefund_fee() {
        return refund_fee;
    }

    /**
     * Order total in fen, as text.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public String getFee_type() {
        return fee_type;
    }

    public BigDecimal getCash_fee() {
        return cash_fee;
    }

    public BigDecimal getCash_refund_fee() {
        return cash_refund_fee;
    }

    public BigDecimal getCoupon_refund_fee() {
        return coupon_refund_fee;
    }

    public String getCoupon_refund_count() {
        return coupon_refund_count;
    }

    public String getCoupon_refund_id() {
        return coupon_refund_id;
    }

    /**
     * Null unless a query record matched this refund and the response carried a non-blank
     * refund_count.
     */
    public Integer getRefundCount() {
        return refundCount;
    }

    public Integer getTotalRefundCount() {
        return totalRefundCount;
    }

    /**
     * JSON of the coupon refund list from an ordinary refund; deposit refunds never set it.
     */
    public String getRefundData() {
        return refundData;
    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public MerchantRepository getMerchantRepository() {
        return merchantRepository;
    }

    public WxPayServiceProviderRepository getWxPayServiceProviderRepository() {
        return wxPayServiceProviderRepository;
    }

    /**
     * Null after a deposit refund, because only the ordinary path fetches this repository.
     */
    public RefundOrderRepository getRefundOrderRepository() {
        return refundOrderRepository;
    }
}
