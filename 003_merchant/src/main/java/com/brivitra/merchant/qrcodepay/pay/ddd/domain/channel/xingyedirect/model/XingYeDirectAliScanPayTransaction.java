/*
 * Runs one Alipay scan payment through a direct gateway, using the payment code the scanning
 * terminal read, and records the outcome on this transaction object. execute loads the pay order,
 * the merchant and its signing record from Spring-registered repositories, marks the order failed
 * and rethrows if the merchant is disabled or no signing record exists, then builds the pay
 * request and hands it to micropay. micropay copies the gateway's reply into the fields when it
 * reports a paid result; otherwise it registers an order exception, polls through doPayQuery, and
 * reverses through doReverse when the query does not end in SUCCESS. The key, mch_id, url and
 * PARTNER fields are assigned in execute and read by the query and reverse helpers, so those
 * helpers depend on execute running first. Back in execute, the returned totals become the amount,
 * discount and paid figures.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model;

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
import com.brivitra.sdkpay.application.AliPayApplication;
import com.brivitra.sdkpay.application.CloseOrderApplication;
import com.brivitra.sdkpay.application.OrderQueryApplication;
import com.brivitra.sdkpay.request.AlipayRequest;
import com.brivitra.sdkpay.request.CloseOrderRequest;
import com.brivitra.sdkpay.request.OrderQueryRequest;
import com.brivitra.sdkpay.response.AlipayResponse;
import com.brivitra.sdkpay.response.CloseOrderResponse;
import com.brivitra.sdkpay.response.OrderQueryResponse;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 直连-支付宝被扫支付交易
 *
 */
@Data
public class XingYeDirectAliScanPayTransaction extends AbstractScanPayTransaction {

    /**
     * Writes to the logger named "pay" rather than one named after this class, so these lines land
     * wherever that named logger is routed.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Signing key copied from the merchant's signing record in execute; doPayQuery and doReverse
     * send it as the security key of their own requests.
     */
    private String key;
    /**
     * Gateway merchant number from the signing record, reused by the pay, query and reverse
     * requests.
     */
    private String mch_id;
    /**
     * Gateway address fixed in execute and reused for every request this object sends.
     */
    private String url;
    /**
     * Partner value from the signing record; the pay and query requests send it as sign_agentno,
     * the reverse request does not set it.
     */
    private String PARTNER;

    protected String errorMsg;

    /**
     * 返回信息，如非空，为错误原因 签名失败 参数格式校验错误
     */
    private String message;

    /**
     * 设备号 否 String(32) 13467007045764 终端设备号
     */
    private String deviceInfo;

    /**
     * 错误信息
     */
    private String errMsg;

    /**
     * openid OpenId 否 String(128) 123456789 用户在商户appid下的唯一标识
     */
    private String openid;

    /**
     * 交易类型 trade_type trade_type 是 String(16) APP 取值如下： JSAPI，MICRO，NATIVE，APP； 请参考后面的表格中对应的名称
     */
    private String tradeType;

    /**
     * 是否关注公众账号 is_subscribe String(1) Y Y-关注，N-未关注，仅在公众账号类型支付有效
     */
    private String isSubscribe;

    /**
     * 微信的返回参数 pay_info String(1024) Y 交易类型为：（MICRO）时，返回的参数，后期获取openid会用到
     */
    private String payInfo;

    /**
     * 平台订单号 transaction_id
     */
    private String transactionId;

    /**
     * 第三方订单号 out_transaction_id String(64) 1009660380201506130728806387 由微信、银联、支付宝等返回的订单号
     */
    private String outTransactionId;

    /**
     * 微信的返回参数 sub_is_subscribe String(1) Y 是否关注子公众账号：Y-关注，N-未关注
     */
    private String subIsSubscribe;

    /**
     * 微信的返回参数 sub_appid String(32) 子公众账号appid
     */
    private String subAppid;

    /**
     * 商户订单号 out_trade_no out_trade_no 是 String(32) 20150806125346 商户系统内部订单号
     */
    private String outTradeNo;

    /**
     * 总金额 total_fee 总金额
     */
    private BigDecimal totalFee;

    /**
     * 代金券金额 coupon_fee
     */
    private BigDecimal couponFee;

    /**
     * 货币 fee_type fee_type String(16) 否 CODE CNY：人民币，仅支持人民币
     */
    private String feeType;

    /**
     * 附加数据，用于原样返回 attach attach 否 String(127) paytest1 注意该字段内不允许有中文
     */
    private String attach;

    /**
     * 交易信息 bank_type bank_type 是 String(16) WECHAT_BALANCE 银行类型，采用字符串类型的银行标识；请参考后面的表格中对应的名称
     */
    private String bankType;

    /**
     * 银行支付订单号 bank_billno bank_billno String(32) PAT_WAP_1 订单交易用户支付的ID
     */
    private String bankBillno;

    /**
     * 支付完成时间 time_end time_end YYYYMMDDhhmmss，表示时间，时区为GMT+8北京时间
     */
    private String timeEnd;

    /**
     * 支付宝的返回参数 buyer_pay_amount buyer_pay_amount 非必填 String(32) 实付金额，单位是元，保留2位
     */
    private String buyerPayAmount;

    /**
     * 支付宝的返回参数 invoice_amount invoice_amount 非必填 String(32) 开票金额，单位是元，保留2位
     */
    private String invoiceAmount;

    /**
     * 支付宝的返回参数 point_amount
     */
    private String pointAmount;

    /**
     * 支付宝的返回参数 receipt_amount
     */
    private String receiptAmount;

    /**
     * 支付宝的返回参数 uuid uuid 非必填 String(64) 支付宝uuid
     */
    private String uuid;

    /**
     * 支付宝的返回参数 buyer_logon_id buyer_logon_id 非必填 String 支付宝登录号
     */
    private String buyerLogonId;

    /**
     * 支付宝的返回参数 buyer_user_id buyer_user_id 非必填 String(28) 买家支付宝用户号
     */
    private String buyerUserId;

    /**
     * 支付宝的返回参数 fund_bill_list fund_bill_list 非必填 支付宝的资金渠道详情
     */
    private String fundBillList;

    /**
     * The searchIndex argument is accepted but not passed to the superclass, which receives only
     * order id, channel, entry, amount and auth code.
     */
    public XingYeDirectAliScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, SearchIndex searchIndex, String authCode) {
        // Hands the buyer's payment code to the superclass, and execute later reads it back
        // through getAuthCode for the auth_code request field.
        super(payOrderId, payChannelId, payEntry, amount, authCode);
    }

    /**
     * Any BaseException from the checks or from the gateway exchange marks the order failed and is
     * rethrown, so callers see the same exception after the order state has been stored.
     */
    @Override
    public void execute() {

        // Repositories are looked up by bean name at call time instead of injected, so execute
        // works only after the Spring domain registry has been set up.
        OrderExceptionRepository orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");

        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        // The pay order is loaded first because the merchant id, order number, goods body, attach,
        // amount and operator id all come from it.
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        XingYeDirectSignRepository xingYeDirectSignRepository = (XingYeDirectSignRepository) SpringDomainRegistry.getBean("xingYeDirectSignRepository");
        // May give back null when the merchant has no signing record; that case is checked inside
        // the try below, so it too ends with the order marked failed.
        XingYeDirectSign xingYeDirectSign = xingYeDirectSignRepository.fromMerchantId(payOrder.getMerchantId());

        // 判断商户是否可用 根据商户ID校验是否被禁用 如果被禁用抛出异常
        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");

        Merchant merchant;
        // Both checks sit in one try so a disabled merchant and a missing signing record take the
        // same path: log, mark the order failed, store it, rethrow.
        try {
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
            // The disabled check runs before the signing check, so a disabled merchant without a
            // signing record reports the disabled message.
            if(merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }
            if(xingYeDirectSign == null){
                throw new BaseException("080000", "获取签约信息失败");
            }
        } catch (BaseException e) {
            log.error("出错", e);
            // failedPaid changes the order in memory only; the update on the next line is what
            // stores that state.
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            // Rethrowing the same exception keeps its code and message for the caller after the
            // failure has been recorded.
            throw e;
        }

        // These assignments must come after the null check above, since xingYeDirectSign is
        // dereferenced here.
        key = xingYeDirectSign.getKey();
        mch_id = xingYeDirectSign.getMch_id();
        // The same gateway address is used for pay, query and reverse, as all three read this
        // field.
        url = "https://pay.swiftpass.cn/pay/gateway";
        PARTNER = xingYeDirectSign.getPartner();

        //调用直连接口
        AlipayRequest xingyeAlipayRequest = new AlipayRequest();

        xingyeAlipayRequest.setMch_id(mch_id);
        xingyeAlipayRequest.setURL(url);
        // Selects the Alipay micropay service of the gateway; the query and reverse helpers name
        // their own services.
        xingyeAlipayRequest.setService("pay.alipay.micropayv3");
        xingyeAlipayRequest.setSECURITY_KEY(key);
        xingyeAlipayRequest.setSign_agentno(PARTNER);

        try {
            // If the local host name cannot be resolved the error is only logged and mch_create_ip
            // stays unset, so the payment still goes ahead.
            xingyeAlipayRequest.setMch_create_ip(InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            log.error("出错", e);
            e.printStackTrace();
        }

        // The merchant's order number is the key the later query and reverse requests use to find
        // this same trade.
        xingyeAlipayRequest.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());

        // Group number, device info, start and expiry times, shop, device, goods tag and nonce are
        // all sent as null explicitly.
        xingyeAlipayRequest.setGroupno(null);

        xingyeAlipayRequest.setDevice_info(null);

        xingyeAlipayRequest.setBody(payOrder.getGood().getBody());

        // An empty attach string is sent as null instead of as an empty value. The amount set next
        // goes out in fen: 12.34 yuan times 100.0 gives about 1234.0, and setScale(0,
        // ROUND_HALF_UP) turns it into the string "1234".
        xingyeAlipayRequest.setAttach("".equals(payOrder.getPayment().getAttach()) ? null : payOrder.getPayment().getAttach());

        //交易金额：这里的参数value是元，需要转换成分，并且精度是0
        xingyeAlipayRequest.setTotal_fee(String.valueOf(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue() * 100.0).setScale(0, BigDecimal.ROUND_HALF_UP)));

        //销售系统请求接口时，传入扫码终端的支付码
        xingyeAlipayRequest.setAuth_code(super.getAuthCode());

        xingyeAlipayRequest.setTime_start(null);
        xingyeAlipayRequest.setTime_expire(null);
        // The operator id sent to the gateway is the id of the merchant user stored on the pay
        // order.
        xingyeAlipayRequest.setOp_user_id(String.valueOf(payOrder.getMerchantUserId().getId()));
        xingyeAlipayRequest.setOp_shop_id(null);
        xingyeAlipayRequest.setOp_device_id(null);
        xingyeAlipayRequest.setGoods_tag(null);
        xingyeAlipayRequest.setNonce_str(null);
        // Version "2.0" is also what the query and reverse requests send.
        xingyeAlipayRequest.setVersion("2.0");

        // The logged request comes from its toString, so whatever that method prints, the security
        // key included, appears in the pay log.
        log.info("支付请求:" + xingyeAlipayRequest.toString() + "...");

        //调用直连支付接口
        try {
            // micropay sets totalFee and couponFee only when the payment or the follow-up query
            // reports SUCCESS; on the reverse path they stay null, and the amount block after this
            // call changes nothing. Example: totalFee 12.34 and couponFee 2 give amount 12.34,
            // discount 2 and paid and received amount 10.34.
            this.micropay(xingyeAlipayRequest, orderExceptionRepository);
        } catch (BaseException e) {
            // Failures from micropay include gateway errors, query errors and reverse errors, and
            // each one marks the order failed the same way.
            log.error("出错", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        //支付结果从SDK返回结果中获取
        if (this.totalFee != null) {
            //订单金额更新为返回的总金额（元）
            this.setAmount(new Money(this.totalFee.doubleValue()));
            //是否使用优惠
            if (this.couponFee != null) {
                //优惠金额
                this.discountAmount = this.couponFee;
                //实付金额 = 订单金额 - 优惠金额
                this.paidInAmount = BigDecimal.valueOf(this.getAmount().getValue().doubleValue()).subtract(this.discountAmount);
                //实收金额
                this.realPayAmount = this.paidInAmount;
            } else {
                //实付金额 = 订单金额
                this.paidInAmount = BigDecimal.valueOf(this.getAmount().getValue().doubleValue());
                //实收金额
                this.realPayAmount = this.paidInAmount;
            }
        }

    }

    /**
     * The body is empty, so a notification object passed here changes no state; the outcome comes
     * only from the calls made in execute.
     */
    @Override
    public void sync(Object notifyJsonString) {

    }

    /**
     * Sets tradeState to SUCCESS, to the query's state on SUCCESS, or to REVOKED after a reversal;
     * every other outcome leaves by a BaseException.
     */
    private void micropay(AlipayRequest xingyeAlipayRequest, OrderExceptionRepository orderExceptionRepository) throws BaseException {

        // The same application instance is handed to doReverse, which does not use it and builds
        // its own close-order application.
        AliPayApplication xingyeAliPayApplication = AliPayApplication.getInstance();
        AlipayResponse xingyeAlipayResponse = xingyeAliPayApplication.pay(xingyeAlipayRequest);

        // A null reply means no result at all, so the outcome is unknown and the call fails with a
        // generic retry message.
        if (xingyeAlipayResponse == null) {
            log.info("xingyeAlipayResponse is null ...");
            throw new BaseException("080000", "系统异常，请稍后再试");
        } else {
            log.info("直连支付请求返回结果:" + xingyeAlipayResponse.toString() + "...");
        }

        // There are three levels of success: IsSuccess "T" means the request was transported,
        // status "0" means it was accepted, and result_code plus pay_result both "0" means it was
        // paid. Each failed level throws with the response's error text or message.
        if (!"T".equals(xingyeAlipayResponse.getIsSuccess())) {
            //IsSuccess不为T，表明请求过程中出现了错误，原因通过ErrorMsg获取
            log.info(xingyeAlipayResponse.getErrorMsg());
            // The exception carries the gateway's own error text, which execute keeps when it
            // rethrows after marking the order failed.
            throw new BaseException("080000", xingyeAlipayResponse.getErrorMsg());
        } else {
            //表示请求已正常到达服务器
            if (!"0".equals(xingyeAlipayResponse.getStatus())) {
                //请求已经到达管理后台，但是提交失败，原因通过message值获取
                log.info(xingyeAlipayResponse.getMessage());
                // Here the gateway received the request but rejected it, and its message field
                // becomes the exception text.
                throw new BaseException("080000", xingyeAlipayResponse.getMessage());
            } else {
                //表示流水已正常到达管理后台
                if ("0".equals(xingyeAlipayResponse.getResult_code()) && "0".equals(xingyeAlipayResponse.getPay_result())) {
                    //交易成功
                    log.info("支付成功...");

                    // The SUCCESS string is the same value that the query path compares against,
                    // so both paths report success alike.
                    this.tradeState = "SUCCESS";

                    // Each response field is copied as given; only the two fee fields below are
                    // converted.
                    this.message = xingyeAlipayResponse.getMessage();
                    this.deviceInfo = xingyeAlipayResponse.getDevice_info();
                    this.errMsg = xingyeAlipayResponse.getErr_msg();
                    this.openid = xingyeAlipayResponse.getOpenid();
                    this.tradeType = xingyeAlipayResponse.getTrade_type();
                    this.isSubscribe = xingyeAlipayResponse.getIs_subscribe();
                    this.payInfo = xingyeAlipayResponse.getPay_info();
                    this.transactionId = xingyeAlipayResponse.getTransaction_id();
                    this.subIsSubscribe = xingyeAlipayResponse.getSub_is_subscribe();
                    this.subAppid = xingyeAlipayResponse.getSub_appid();
                    this.outTransactionId = xingyeAlipayResponse.getOut_transaction_id();
                    //将total_fee的単位从“分“转换成“元”
                    if(xingyeAlipayResponse.getTotal_fee() != null){
                        // Gateway fees are whole fen, so 1234 divided by 100 gives 12.34; divide
                        // without a scale works because dividing an integer by 100 always has an
                        // exact two-place result.
                        this.totalFee = new BigDecimal(xingyeAlipayResponse.getTotal_fee().intValue()).divide(new BigDecimal(100));
                    }
                    //将coupon_fee的単位从“分“转换成“元”
                    if(xingyeAlipayResponse.getCoupon_fee() != null){
                        // A coupon fee of 200 fen becomes 2 yuan, which execute later subtracts
                        // from the total.
                        this.couponFee = new BigDecimal(xingyeAlipayResponse.getCoupon_fee().intValue()).divide(new BigDecimal(100));
                    }
                    // Fee type, bank fields, end time and the Alipay-specific amount and buyer
                    // fields are copied straight from the reply.
                    this.feeType = xingyeAlipayResponse.getFee_type();
                    this.bankType = xingyeAlipayResponse.getBank_type();
                    this.bankBillno = xingyeAlipayResponse.getBank_billno();
                    this.timeEnd = xingyeAlipayResponse.getTime_end();
                    this.buyerPayAmount = xingyeAlipayResponse.getBuyer_pay_amount();
                    this.invoiceAmount = xingyeAlipayResponse.getInvoice_amount();
                    this.pointAmount = xingyeAlipayResponse.getPoint_amount();
                    this.receiptAmount = xingyeAlipayResponse.getReceipt_amount();
                    this.uuid = xingyeAlipayResponse.getUuid();
                    this.buyerLogonId = xingyeAlipayResponse.getBuyer_logon_id();
                    this.buyerUserId = xingyeAlipayResponse.getBuyer_user_id();
                    this.fundBillList = xingyeAlipayResponse.getFund_bill_list();

                } else {
                    //做异常处理 先登记该异常，并发查询，直到状态变为其它状态（直到成功或失败，不包括：交易进行中）
                    this.orderIsException(orderExceptionRepository, this.getPayOrderId());
                    // Payment is still unresolved at this point. payQueryLoopInvokedCount caps the
                    // number of queries, and 0 still gives one query. The trade state comes from
                    // the query, and on SUCCESS so do the amounts, ids and the other fields the
                    // query returns; the rest are copied from the original pay response.
                    OrderQueryResponse orderQueryResponse = this.doPayQuery(this.payQueryLoopInvokedCount, xingyeAlipayRequest.getOut_trade_no());
                    // With a count of at least one, doPayQuery throws instead of returning a null
                    // reply, so this read has a response to use.
                    this.tradeState = orderQueryResponse.getTrade_state();
                    // Any state other than SUCCESS, including USERPAYING left over after the last
                    // poll, goes to the reverse branch.
                    if ("SUCCESS".equals(this.tradeState)) {
                        this.message = orderQueryResponse.getMessage();
                        this.deviceInfo = orderQueryResponse.getDevice_info();
                        this.errMsg = orderQueryResponse.getErr_msg();
                        this.openid = orderQueryResponse.getOpenid();
                        this.tradeType = orderQueryResponse.getTrade_type();
                        this.isSubscribe = orderQueryResponse.getIs_subscribe();
                        this.payInfo = xingyeAlipayResponse.getPay_info();
                        this.transactionId = orderQueryResponse.getTransaction_id();
                        this.subIsSubscribe = orderQueryResponse.getSub_is_subscribe();
                        this.subAppid = orderQueryResponse.getSub_appid();
                        this.outTransactionId = orderQueryResponse.getOut_transaction_id();
                        //将total_fee的単位从“分“转换成“元”
                        if(orderQueryResponse.getTotal_fee() != null){
                            this.totalFee = new BigDecimal(orderQueryResponse.getTotal_fee().intValue()).divide(new BigDecimal(100));
                        }
                        //将coupon_fee的単位从“分“转换成“元”
                        if(orderQueryResponse.getCoupon_fee() != null){
                            this.couponFee = new BigDecimal(orderQueryResponse.getCoupon_fee().intValue()).divide(new BigDecimal(100));
                        }
                        this.feeType = orderQueryResponse.getFee_type();
                        this.bankType = orderQueryResponse.getBank_type();
                        this.bankBillno = orderQueryResponse.getBank_billno();
                        this.timeEnd = orderQueryResponse.getTime_end();
                        // These eight fields come from the original pay response even though the
                        // trade was settled by the query.
                        this.buyerPayAmount = xingyeAlipayResponse.getBuyer_pay_amount();
                        this.invoiceAmount = xingyeAlipayResponse.getInvoice_amount();
                        this.pointAmount = xingyeAlipayResponse.getPoint_amount();
                        this.receiptAmount = xingyeAlipayResponse.getReceipt_amount();
                        this.uuid = xingyeAlipayResponse.getUuid();
                        this.buyerLogonId = xingyeAlipayResponse.getBuyer_logon_id();
                        this.buyerUserId = xingyeAlipayResponse.getBuyer_user_id();
                        this.fundBillList = xingyeAlipayResponse.getFund_bill_list();
                    } else {
                        // Reached when the query ends with any state but SUCCESS, so the pending
                        // trade is reversed instead of left open.
                        log.info("支付失败走撤销流程...");
                        // If the reversal fails it throws, tradeState keeps the query's value, and
                        // execute marks the order failed.
                        this.doReverse(xingyeAliPayApplication, xingyeAlipayRequest.getOut_trade_no());
                        // REVOKED is set only after doReverse returns without an exception.
                        this.tradeState = "REVOKED";
                    }
                }
            }

        }

    }

    /**
     * 直连查询订单
     *
     * @param count           查询次数
     * @param outTradeNo 商户订单号
     * @throws BaseException
     */
    private OrderQueryResponse doPayQuery(int count, String outTradeNo) throws BaseException {

        // Stays null only if the loop body never runs; every reply received overwrites it.
        OrderQueryResponse orderQueryResponse = null;
        OrderQueryApplication orderQueryApplication = OrderQueryApplication.getInstance();
        OrderQueryRequest orderQueryRequest = new OrderQueryRequest();

        // Uses the gateway's unified query service and looks the trade up by the merchant order
        // number.
        orderQueryRequest.setService("unified.trade.query");
        orderQueryRequest.setMch_id(mch_id);
        orderQueryRequest.setSign_agentno(PARTNER);
        orderQueryRequest.setVersion("2.0");

        //需要查询哪笔订单的交易状态，通过商户订单号提交
        orderQueryRequest.setOut_trade_no(outTradeNo);

        log.info("银行查询订单请求:" + orderQueryRequest.toString() + "...");
        if (count == 0) {
            count = 1;
        }
        // Each pass sends a fresh query; a state other than USERPAYING returns at once, and if
        // every pass sees USERPAYING the last reply is returned.
        for (int i = 0; i < count; i++) {

            // Key and url come from the fields execute assigned, so this method works only after
            // execute has filled them.
            orderQueryRequest.setSECURITY_KEY(key);
            orderQueryRequest.setURL(url);

            //调用直连支付查询接口
            orderQueryResponse = orderQueryApplication.query(orderQueryRequest);

            // A null reply ends polling with an exception at once instead of trying the next pass.
            if (orderQueryResponse == null) {
                log.info("orderQueryResponse is null ...");
                throw new BaseException("080000", "系统异常，请稍后再试");
            }

            // The query reply is checked in the same three levels as the pay reply, and a failure
            // at any level ends polling.
            if (!"T".equals(orderQueryResponse.getIsSuccess())) {
                //orderQueryResponse返回的IsSuccess字段不为T，表明请求过程中出现了错误
                log.info(orderQueryResponse.getErrorMsg());
                // Transport failures during polling throw, so micropay's reverse branch is not
                // reached and execute marks the order failed.
                throw new BaseException("080000", orderQueryResponse.getErrorMsg());
            } else {
                //表示请求已正常到达服务器
                if (!"0".equals(orderQueryResponse.getStatus())) {
                    //表示请求已经到达管理后台，但是提交失败，原因通过message值获取
                    log.info(orderQueryResponse.getMessage());
                    // A rejected query throws with the gateway's message rather than being retried
                    // on the next pass.
                    throw new BaseException("080000", orderQueryResponse.getMessage());
                } else {
                    //表示流水已正常到达管理后台
                    if (!"0".equals(orderQueryResponse.getResult_code())) {
                        //业务结果失败，详情见err_msg
                        log.info(orderQueryResponse.getErr_msg());
                        // A query whose business result is not "0" throws with err_msg, ending
                        // polling without a reversal.
                        throw new BaseException("080000", orderQueryResponse.getErr_msg());
                    } else {
                        log.info("银行直连查询订单返回结果:" + orderQueryResponse.toString() + "...");
                        // Only USERPAYING causes another pass; SUCCESS or any other settled state
                        // is returned for micropay to act on.
                        if (!"USERPAYING".equals(orderQueryResponse.getTrade_state())) {
                            return orderQueryResponse;
                        } else {
                            try {
                                // i indexes WAITINGTIMEQUERYARRAY, so count must not exceed that
                                // array's length. The sleep happens only while the state is
                                // USERPAYING, and an interrupted sleep is logged and ends the
                                // polling with the last response.
                                Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
                            } catch (InterruptedException e) {
                                // The interrupt flag is set again after logging so code further up
                                // the call chain can still see the thread was interrupted.
                                log.error("出错", e);
                                e.printStackTrace();
                                Thread.currentThread().interrupt();
                                // The reply returned here still has state USERPAYING, which
                                // micropay treats as not paid and reverses.
                                return orderQueryResponse;
                            }
                        }
                    }
                }

            }
        }

        // Reached only after every pass saw USERPAYING, so the reply returned has that state.
        return orderQueryResponse;
    }

    /**
     * 直连撤销订单
     *
     * @param xingyeAliPayApplication
     * @param outTradeNo 商户订单号
     */
    private void doReverse(AliPayApplication xingyeAliPayApplication, String outTradeNo) {
        // Called only after the query ended without SUCCESS; the passed application instance is
        // not used.
        log.info("撤销流程...");
        CloseOrderRequest closeOrderRequest = new CloseOrderRequest();
        CloseOrderApplication closeOrderApplication = CloseOrderApplication.getInstance();
        closeOrderRequest.setURL(url);
        closeOrderRequest.setMch_id(mch_id);
        closeOrderRequest.setVersion("2.0");
        // The reverse service is named on the request, and it finds the trade by the merchant
        // order number set below.
        closeOrderRequest.setService("unified.micropay.reverse");
        closeOrderRequest.setSECURITY_KEY(key);
        closeOrderRequest.setOut_trade_no(outTradeNo);
        log.info("直连撤销请求：" + closeOrderRequest.toString() + "...");
        // The reverse request reuses the key, url and mch_id fields from execute but sets no
        // sign_agentno.
        CloseOrderResponse closeOrderResponse = closeOrderApplication.closeOrder(closeOrderRequest);

        // A null reply throws with the generic retry message, which execute handles by marking the
        // order failed.
        if (closeOrderResponse == null) {
            log.info("closeOrderResponse is null ...");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }
        log.info("直连撤销返回：" + closeOrderResponse.toString() + "...");
        // Only the transport flag is checked here; a reply with IsSuccess "T" counts as reversed
        // whatever its status fields hold.
        if (!"T".equals(closeOrderResponse.getIsSuccess())) {
            log.info(closeOrderResponse.getErrorMsg());
            throw new BaseException("080000", closeOrderResponse.getErrorMsg());
        }

    }

    /**
     * 判断订单异常并登记
     *
     * @param orderExceptionRepository
     * @param payOrderId
     */
    private void orderIsException(OrderExceptionRepository orderExceptionRepository, PayOrderId payOrderId) {
        // Runs before polling starts, so the exception record stays in place even if the query or
        // reversal later throws.
        OrderException orderException = orderExceptionRepository.fromOrderId(payOrderId);
        // With no record for this order a new one is created and saved; an existing one is set
        // back to EXCEPTION and updated, so each order keeps one record.
        if (orderException == null) {
            // The record's text tells the user to refresh, since the final state is settled by the
            // query that follows.
            orderException = new OrderException(payOrderId, "请刷新");
            orderExceptionRepository.save(orderException);
        } else {
            // Reusing the existing record keeps repeated attempts on the same order from adding a
            // second record.
            orderException.editOrderException(OrderException.Status.EXCEPTION, "请刷新");
            orderExceptionRepository.update(orderException);
        }
    }

}
