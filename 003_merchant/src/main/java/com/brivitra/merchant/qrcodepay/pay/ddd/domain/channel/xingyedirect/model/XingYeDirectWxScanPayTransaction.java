/*
 * Charges a customer's scanned WeChat payment code for one pay order through a bank direct-connect
 * gateway, and records the outcome in this object's fields. execute loads the order, the merchant
 * and the merchant's sign record from the Spring registry and rejects disabled merchants or a
 * missing sign record. It then copies the gateway credentials into shared fields, builds the
 * charge request and hands it to micropay. micropay either takes an immediate success, or records
 * an order exception, polls with doPayQuery and reverses with doReverse when the final state is
 * not SUCCESS. Every BaseException that execute catches marks the order failed before it is
 * rethrown.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.sdkpay.application.CloseOrderApplication;
import com.brivitra.sdkpay.application.OrderQueryApplication;
import com.brivitra.sdkpay.application.WeiXinMicropayApplication;
import com.brivitra.sdkpay.request.CloseOrderRequest;
import com.brivitra.sdkpay.request.OrderQueryRequest;
import com.brivitra.sdkpay.request.WeiXinMicropayRequest;
import com.brivitra.sdkpay.response.CloseOrderResponse;
import com.brivitra.sdkpay.response.OrderQueryResponse;
import com.brivitra.sdkpay.response.WeiXinMicropayResponse;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class XingYeDirectWxScanPayTransaction extends AbstractScanPayTransaction {

    /**
     * Logs go to the shared logger named "pay", not to a logger named after this class.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * key, mch_id, url and PARTNER are filled in by execute and then read by doPayQuery and
     * doReverse, so execute must run before either of them.
     */
    private String key;
    private String mch_id;
    private String url;
    private String PARTNER;
    protected String errorMsg;

    private String appid;          //应用ID
    private String message;             //返回消息
    private String deviceInfo;              //设备号
    private String errMsg;                      //返回错误信息
    private String openid;                      //OPENID
    private String tradeType;            //交易类型
    private String isSubscribe;            //是否关注
    private String payInfo;                    //支付信息
    private String transactionId;            //交易订单号
    private String subIsSubscribe;        //子商户是否关注
    private String subAppid;        //子商户AppID
    private String outTransactionId;
    /**
     * The gateway reports totals in hundredths; micropay divides by 100 before storing, so 1234 is
     * stored as 12.34.
     */
    private BigDecimal totalFee;                //总金额
    private BigDecimal couponFee;        //优惠券面值
    private String feeType;                        //货币种类
    private String attach;                       //附加数据
    private String bankType;                //银行类型
    private String bankBillno;                //银行订单号
    private String timeEnd;                        //完成时间

    /**
     * Taken from the initial charge response on both success paths, even when the other fields
     * come from a later order query.
     */
    private String uuid;

    /**
     * authCode is the code scanned from the customer; execute reads it back with getAuthCode when
     * it builds the request.
     */
    public XingYeDirectWxScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, SearchIndex searchIndex, String authCode) {
        super(payOrderId, payChannelId, payEntry, amount, authCode);
    }

    @Override
    public void execute() {

        // The repositories are looked up by bean name on each call instead of being injected, so
        // these names must match the registered beans.
        final OrderExceptionRepository orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");

        final PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        final XingYeDirectSignRepository xingYeDirectSignRepository = (XingYeDirectSignRepository) SpringDomainRegistry.getBean("xingYeDirectSignRepository");
        // Can be null; that case is rejected inside the try block below, so the order is marked
        // failed.
        final XingYeDirectSign xingYeDirectSign = xingYeDirectSignRepository.fromMerchantId(payOrder.getMerchantId());

        final MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");

        // The catch marks the order failed and saves it before rethrowing, so a rejected merchant
        // never leaves the order pending.
        try {
            // 判断商户是否已禁用支付，以及是否有签约信息
            Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
            if (merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }
            if (xingYeDirectSign == null) {
                throw new BaseException("080000", "获取签约信息失败");
            }
        } catch (BaseException e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        // These credential fields must be set before micropay runs, because the query and reverse
        // requests read them from here.
        key = xingYeDirectSign.getKey();
        mch_id = xingYeDirectSign.getMch_id();
        // The gateway endpoint is fixed here and not taken from the sign record; the query and
        // reverse requests reuse it.
        url = "https://pay.swiftpass.cn/pay/gateway";
        PARTNER = xingYeDirectSign.getPartner();

        WeiXinMicropayRequest xinMicropayRequest = new WeiXinMicropayRequest();

        xinMicropayRequest.setMch_id(mch_id);
        xinMicropayRequest.setSECURITY_KEY(key);
        xinMicropayRequest.setService("pay.weixin.micropay");
        xinMicropayRequest.setURL(url);
        xinMicropayRequest.setSign_agentno(PARTNER);

        try {
            // If the local host cannot be resolved, the stack trace is printed and the request
            // goes out without a client IP.
            xinMicropayRequest.setMch_create_ip(InetAddress.getLocalHost().getHostAddress() + "");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        xinMicropayRequest.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());
        xinMicropayRequest.setDevice_info(null);
        xinMicropayRequest.setBody(payOrder.getGood().getBody());

        // An empty attach string is sent as null instead of as an empty value.
        xinMicropayRequest.setAttach("".equals(payOrder.getPayment().getAttach()) ? null : payOrder.getPayment().getAttach());
        // Converts the amount to hundredths and rounds half-up (rounding mode 4). For example,
        // 0.125 becomes 12.5 and then 13, and 12.34 becomes 1234.
        xinMicropayRequest.setTotal_fee(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue() * 100).setScale(0, 4).intValue());
        xinMicropayRequest.setAuth_code(getAuthCode());

        xinMicropayRequest.setTime_start(null);
        xinMicropayRequest.setTime_expire(null);
        // The operator id is the numeric id of the merchant user who placed the order.
        xinMicropayRequest.setOp_user_id(String.valueOf(payOrder.getMerchantUserId().getId()));
        xinMicropayRequest.setOp_shop_id(null);
        xinMicropayRequest.setOp_device_id(null);
        xinMicropayRequest.setGoods_tag(null);
        xinMicropayRequest.setVersion("2.0");

        log.info("支付请求:" + xinMicropayRequest.toString() + "...");
        try {
            this.micropay(xinMicropayRequest,orderExceptionRepository);
        } catch (BaseException e) {
            // Only a BaseException marks the order failed. A reverse that ends with tradeState
            // REVOKED returns normally and leaves the order as it is.
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        // totalFee stays null after a reversal or when the gateway sent no total. In that case
        // amount, paidInAmount and realPayAmount are left untouched.
        if (totalFee != null) {
            // The gateway-reported total replaces the amount the order was created with.
            setAmount(new Money(Double.valueOf(totalFee.doubleValue())));
            if (couponFee != null) {
                discountAmount = couponFee;
                // Net paid is the total minus the coupon. For example, a total of 12.34 with a
                // coupon of 2.00 gives 10.34.
                paidInAmount = BigDecimal.valueOf(getAmount().getValue().doubleValue()).subtract(discountAmount);
                realPayAmount = paidInAmount;
            }else {
                // Without a coupon, the net paid equals the total, for example 12.34 paid in full.
                paidInAmount = BigDecimal.valueOf(getAmount().getValue().doubleValue());
                realPayAmount = paidInAmount;
            }
        }
    }

    @Override
    public void sync(Object o) {

    }

    /**
     * 授权码支付
     * @throws BaseException
     */
    private void micropay(WeiXinMicropayRequest weiXinMicropayRequest,OrderExceptionRepository orderExceptionRepository) throws BaseException {
        // The response decides between three outcomes: throw on a transport or business failure,
        // accept an immediate success, or go on to query the order and possibly reverse it.
        WeiXinMicropayApplication weiXinMicropayApplication = WeiXinMicropayApplication.getInstance();
        log.info("银行直连支付请求:" + weiXinMicropayRequest.toString() + "...");
        WeiXinMicropayResponse weiXinMicropayResponse = weiXinMicropayApplication.pay(weiXinMicropayRequest);
        log.info("银行直连支付返回:" + weiXinMicropayResponse + "...");
        // A null response is treated as a system error, so the order is marked failed by execute.
        if (weiXinMicropayResponse == null) {
            log.info("weiXinMicropayResponse is null ...");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }

        log.info("银行直连支付请求返回结果:" + weiXinMicropayResponse.toString() + "...");
        // "T" means the gateway call itself succeeded. Any other value ends the payment using the
        // gateway's message.
        if (!"T".equals(weiXinMicropayResponse.getIsSuccess())) {
            log.info(weiXinMicropayResponse.getMessage());
            throw new BaseException("080000", weiXinMicropayResponse.getMessage());
        }

        // 状态失败且无需查询订单时直接失败
        if (!"0".equals(weiXinMicropayResponse.getStatus()) && !"Y".equals(weiXinMicropayResponse.getNeed_query())) {
            log.info(weiXinMicropayResponse.getMessage());
            throw new BaseException("080000", weiXinMicropayResponse.getMessage());
        }

        // Reached when status is "0", or when need_query is "Y". A result code or pay result other
        // than "0" means the outcome is not yet known.
        if (!"0".equals(weiXinMicropayResponse.getResult_code()) || !"0".equals(weiXinMicropayResponse.getPay_result())) {
            // The exception record is written before querying, so it exists even if one of the
            // query checks below throws.
            orderIsException(orderExceptionRepository,getPayOrderId());
            // 主动查询订单
            OrderQueryResponse query = doPayQuery(1, weiXinMicropayRequest.getOut_trade_no());
            // The first query runs only once (count 1). The checks below reject a null reply, a
            // failed call, a bad status or a bad result code in that order.
            if (query == null) {
                log.info("系统异常，请稍后再试");
                throw new BaseException("080000", "系统异常，请稍后再试");
            }

            if (!"T".equals(query.getIsSuccess())) {
                log.info(query.getErrorMsg());
                throw new BaseException("080000", query.getErrorMsg());
            }

            if (!"0".equals(query.getStatus())) {
                log.info(query.getMessage());
                throw new BaseException("080000", query.getMessage());
            }

            if (!"0".equals(query.getResult_code())) {
                log.info(query.getErr_msg());
                throw new BaseException("080000", query.getErr_msg());
            }

            // While the customer is still confirming, the order is polled again with the inherited
            // loop count.
            if ("USERPAYING".equals(query.getTrade_state())) {
                // Only null is checked on this repeated query; its trade state goes straight to
                // the decision below.
                query = doPayQuery(payQueryLoopInvokedCount, weiXinMicropayRequest.getOut_trade_no());
                if (query == null) {
                    log.info("系统异常，请稍后再试");
                    throw new BaseException("080000", "系统异常，请稍后再试");
                }
            }

            this.tradeState = query.getTrade_state();
            // Only SUCCESS keeps the payment. Any other final state, including a still-USERPAYING
            // reply, leads to the reversal.
            if ("SUCCESS".equals(this.tradeState)) {
                this.message = query.getMessage();
                this.deviceInfo = query.getDevice_info();
                this.errMsg = query.getErr_msg();
                this.openid = query.getOpenid();
                this.tradeType = query.getTrade_type();
                this.isSubscribe = query.getIs_subscribe();
                this.transactionId = query.getTransaction_id();
                this.subIsSubscribe = query.getSub_is_subscribe();
                this.subAppid = query.getSub_appid();
                this.outTransactionId = query.getOut_transaction_id();
                // Fees arrive in hundredths and are divided by 100 exactly, so a coupon of 200
                // becomes 2.
                if(query.getTotal_fee()!= null)
                this.totalFee = new BigDecimal(query.getTotal_fee().intValue()).divide(new BigDecimal(100));
                if(query.getCoupon_fee()!= null)
                this.couponFee = new BigDecimal(query.getCoupon_fee().intValue()).divide(new BigDecimal(100));
                this.feeType = query.getFee_type();
                this.bankType = query.getBank_type();
                this.bankBillno = query.getBank_billno();
                this.timeEnd = query.getTime_end();
                this.uuid = weiXinMicropayResponse.getUuid();
                return;
            }

            // If the reversal fails, doReverse throws a BaseException, and execute then marks the
            // order failed instead of recording REVOKED.
            log.info("直连支付失败走撤销流程...");
            doReverse(weiXinMicropayRequest.getOut_trade_no());
            this.tradeState = "REVOKED";
            return;
        }

        // This condition always holds here, because the branch above ends in return or throw
        // whenever either code is not "0".
        if ("0".equals(weiXinMicropayResponse.getResult_code()) && "0".equals(weiXinMicropayResponse.getPay_result())) {
            log.info("支付成功...");
            this.tradeState = "SUCCESS";
            this.message = weiXinMicropayResponse.getMessage();
            this.deviceInfo = weiXinMicropayResponse.getDevice_info();
            this.errMsg = weiXinMicropayResponse.getErr_msg();
            this.openid = weiXinMicropayResponse.getOpenid();
            this.tradeType = weiXinMicropayResponse.getTrade_type();
            // The subscribe flags are converted to strings only when present, so a missing value
            // stays null instead of becoming "null".
            if(weiXinMicropayResponse.getIs_subscribe() != null)
            this.isSubscribe = String.valueOf(weiXinMicropayResponse.getIs_subscribe());
            this.payInfo = weiXinMicropayResponse.getPay_info();
            this.transactionId = weiXinMicropayResponse.getTransaction_id();
            if(weiXinMicropayResponse.getSub_is_subscribe() != null)
            this.subIsSubscribe = String.valueOf(weiXinMicropayResponse.getSub_is_subscribe());
            this.subAppid = weiXinMicropayResponse.getSub_appid();
            this.outTransactionId = weiXinMicropayResponse.getOut_transaction_id();
            if(weiXinMicropayResponse.getTotal_fee() != null)
            this.totalFee = new BigDecimal(weiXinMicropayResponse.getTotal_fee().intValue()).divide(new BigDecimal(100));
            if(weiXinMicropayResponse.getCoupon_fee() != null)
            this.couponFee = new BigDecimal(weiXinMicropayResponse.getCoupon_fee().intValue()).divide(new BigDecimal(100));
            this.feeType = weiXinMicropayResponse.getFee_type();
            this.bankType = weiXinMicropayResponse.getBank_type();
            this.bankBillno = weiXinMicropayResponse.getBank_billno();
            this.timeEnd = weiXinMicropayResponse.getTime_end();
            this.uuid = weiXinMicropayResponse.getUuid();
        }
    }

    /**
     * Sends up to loopInvokeCount order queries and stops at the first non-null reply whose state
     * is not USERPAYING. It returns the last reply, which may be null or still USERPAYING.
     */
    private OrderQueryResponse doPayQuery(int loopInvokeCount, String orderNo) throws BaseException {
        OrderQueryResponse query = null;
        OrderQueryApplication orderQueryApplication = OrderQueryApplication.getInstance();
        OrderQueryRequest orderQueryRequest = new OrderQueryRequest();
        orderQueryRequest.setSign_agentno(PARTNER);
        orderQueryRequest.setMch_id(mch_id);
        orderQueryRequest.setVersion("2.0");
        orderQueryRequest.setService("unified.trade.query");
        orderQueryRequest.setOut_trade_no(orderNo);
        log.info("查询订单:" + orderQueryRequest.toString() + "...");
        // A count of 0 still sends one query. A negative count sends none and returns null.
        int _loopCount = loopInvokeCount == 0 ? 1 : loopInvokeCount;
        for (int i = 0; i < _loopCount; i++) {
            // The credentials are set again on each pass, so the loop depends on key and url
            // already being set by execute.
            orderQueryRequest.setSECURITY_KEY(key);
            orderQueryRequest.setURL(url);
            query = orderQueryApplication.query(orderQueryRequest);
            if (query != null) {
                log.info("银行直连查询订单返回结果:" + JSON.toJSONString(query) + "...");
                if (!"USERPAYING".equals(query.getTrade_state())) {
                    break;
                }
            } else {
                log.info("银行直连查询订单返回结果:" + query + "...");
            }
            // The pause also follows the last attempt. With count 1 and a USERPAYING reply, it
            // waits WAITINGTIMEQUERYARRAY[0] and then returns that reply, so the array needs at
            // least as many entries as the count.
            try {
                Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and returns the latest reply at once, without
                // waiting for the remaining attempts.
                Thread.currentThread().interrupt();
                return query;
            }
        }
        return query;
    }

    /**
     * Asks the gateway to reverse the charge for the order number. It returns normally only when
     * the call reports "T", and otherwise throws so the caller's failure handling runs.
     */
    private void doReverse(String orderNo) throws BaseException {
        log.info("直连撤销流程...");
        CloseOrderRequest closeOrderRequest = new CloseOrderRequest();
        closeOrderRequest.setURL(url);
        closeOrderRequest.setSECURITY_KEY(key);
        closeOrderRequest.setMch_id(mch_id);
        closeOrderRequest.setSign_agentno(PARTNER);
        // The reverse service is sent through the close-order client, using the same credentials
        // and version as the charge.
        closeOrderRequest.setService("unified.micropay.reverse");
        closeOrderRequest.setVersion("2.0");
        closeOrderRequest.setOut_trade_no(orderNo);

        CloseOrderApplication closeOrderApplication = CloseOrderApplication.getInstance();
        log.info("直连撤销请求：" + orderNo + "...");
        CloseOrderResponse closeOrderResponse = closeOrderApplication.closeOrder(closeOrderRequest);
        // A missing reply is not taken as success; it throws the generic system error.
        if (closeOrderResponse == null) {
            log.info("closeOrderResponse is null ...");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }
        log.info("直连撤销返回：" + JSON.toJSONString(closeOrderResponse) + "...");
        if (!"T".equals(closeOrderResponse.getIsSuccess())) {
            log.info(closeOrderResponse.getErrorMsg());
            throw new BaseException("080000", closeOrderResponse.getErrorMsg());
        }
    }

    /**
     * Creates or updates the order's exception record so it carries the refresh message while the
     * outcome is being queried.
     */
    private void orderIsException(OrderExceptionRepository orderExceptionRepository,PayOrderId payOrderId) {
        OrderException orderException = orderExceptionRepository.fromOrderId(payOrderId);
        // With no record yet, a new one is saved. Otherwise the existing record is set to
        // EXCEPTION status and updated, so an order keeps a single record.
        if (orderException == null) {
            orderException = new OrderException(payOrderId, "请刷新");
            orderExceptionRepository.save(orderException);
        } else {
            orderException.editOrderException(OrderException.Status.EXCEPTION, "请刷新");
            orderExceptionRepository.update(orderException);
        }
    }
}
