/*
 * Runs a merchant-presented WeChat scan payment through the XingYe poly client and records the
 * outcome on the transaction. execute loads the pay order, the merchant's XingYe sign and the
 * merchant, stops on a missing sign or a disabled merchant, builds the scan-pay request and hands
 * it to micropay. micropay takes the result fields from an immediate success response. When the
 * result is not settled, it polls through doPayQuery and closes the order through doReverse if the
 * final state is not SUCCESS. The sign credentials stored in execute are read by all three
 * helpers, so execute must set them before any of them runs.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivitra.polypay.xingye.request.PolyCloseOrderRequest;
import com.brivitra.polypay.xingye.request.PolyOrderQueryRequest;
import com.brivitra.polypay.xingye.request.PolyWeiXinScanPayRequest;
import com.brivitra.polypay.xingye.response.CloseOrderResponse;
import com.brivitra.polypay.xingye.response.OrderQueryResponse;
import com.brivitra.polypay.xingye.response.WeiXinScanPayResponse;

import java.math.BigDecimal;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 兴业微信支付
 **/
@Data
public class XingYeWxScanPayTransaction extends AbstractScanPayTransaction {

    /**
     * Logs to the logger named "pay" rather than one named after the class, so output follows that
     * logger's configuration.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");


    /**
     * These three credentials are copied from the XingYe sign at the start of execute; the pay,
     * query and close requests all read them from these fields, so they are null until execute has
     * run.
     */
    private String customerAppId;

    /**
     * Used only to build the PolyModelClient; it is never put on a request object itself.
     */
    private String customerKey;

    private String mch_id;

    protected String errorMsg;

    /**
     * The fields from here down are filled by micropay from either the pay response or the query
     * response; they stay null when the order is revoked or an exception is thrown.
     */
    private String appid;

    private String message;

    private String deviceInfo;

    private String errMsg;

    private String openid;

    private String tradeType;

    private String isSubscribe;

    /**
     * Set only on the direct-success path, because the query-response path never reads a pay info
     * value.
     */
    private String payInfo;

    private String transactionId;

    private String subIsSubscribe;

    private String subAppid;

    private String outTransactionId;

    /**
     * In the same unit as the order amount: micropay divides the bank's integer fee by 100, so
     * 1234 becomes 12.34; null when the bank sent no fee.
     */
    private BigDecimal totalFee;

    private BigDecimal couponFee;

    private String feeType;

    private String attach;

    private String bankType;

    private String bankBillno;

    private String timeEnd;

    /**
     * Passes the order, channel, entry, amount and auth code to the base transaction; nothing
     * channel-specific is set until execute runs.
     */
    public XingYeWxScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, SearchIndex searchIndex, String authCode) {
        super(payOrderId, payChannelId, payEntry, amount, authCode);
    }

    @Override
    public void execute() {
        // Repositories are looked up by bean name on each call; the pay order is loaded first
        // because its merchant id drives both later lookups.
        PayOrderRepository payOrderRepository = (PayOrderRepository)SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        XingYeSignRepository xingYeSignRepository = (XingYeSignRepository)SpringDomainRegistry.getBean("xingYeSignRepository");
        XingYeSign xingYeSign = xingYeSignRepository.fromMerchantId(payOrder.getMerchantId(), getPayChannelId());
        // A missing sign stops the payment before any bank call is made.
        if(xingYeSign==null){
            throw new BaseException("080000","获取签约信息失败");
        }

        //查看商户是否被禁用
        MerchantRepository merchantRepository = (MerchantRepository)SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        // The disabled check runs after the sign check, so a missing sign is reported first when
        // both apply.
        if(merchant.isDisable()){
            throw new BaseException("080000","商户已禁用支付功能，请联系上级服务商开通");
        }

        // These assignments must come before micropay, since doPayQuery and doReverse read the
        // fields rather than taking them as parameters.
        customerAppId = xingYeSign.getCustomerAppId();
        customerKey = xingYeSign.getCustomerSecret();
        mch_id = xingYeSign.getMch_id();

        // The request carries the amount in hundredths as an integer: 12.34 times 100 as a double
        // is 1233.9999…, which the half-up rounding to scale 0 turns into 1234. Unused optional
        // fields are set to null explicitly.
        PolyWeiXinScanPayRequest polyWeiXinScanPayRequest = new PolyWeiXinScanPayRequest();
        // AppId
        polyWeiXinScanPayRequest.setAppId(customerAppId);
        // 商户号
        polyWeiXinScanPayRequest.setMch_id(mch_id);
        // 订单号
        polyWeiXinScanPayRequest.setMch_order_number(payOrder.getPayOrderNumber().getOrderNumber());
        // 设备号
        polyWeiXinScanPayRequest.setDevice_info(null);
        // 商品描述
        polyWeiXinScanPayRequest.setBody(payOrder.getGood().getBody());
        // 附加数据
        polyWeiXinScanPayRequest.setAttach(payOrder.getPayment().getAttach());
        // 支付金额
        polyWeiXinScanPayRequest.setTotal_fee(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()*100).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        // 授权码
        polyWeiXinScanPayRequest.setAuth_code(getAuthCode());
        // 开始付款时间
        polyWeiXinScanPayRequest.setTime_start(null);
        // 失效时间
        polyWeiXinScanPayRequest.setTime_expire(null);
        // 操作员号
        polyWeiXinScanPayRequest.setOp_user_id(String.valueOf(payOrder.getMerchantUserId().getId()));
        // 门店号
        polyWeiXinScanPayRequest.setOp_shop_id(null);
        // 设备id
        polyWeiXinScanPayRequest.setOp_device_id(null);
        // 订单优惠标记
        polyWeiXinScanPayRequest.setGoods_tag(null);


        // One client, built with the sign's secret, is shared by the pay, query and close calls of
        // this execution.
        PolyClient polyClient = new PolyModelClient(customerKey);

        log.info("支付请求:"+polyWeiXinScanPayRequest.toString()+"...");

        // micropay either returns with tradeState set or throws a BaseException, in which case the
        // amount adjustment below never runs.
        micropay(polyWeiXinScanPayRequest,polyClient);



        // totalFee is null after the REVOKED path or when the bank omitted the fee, and the order
        // amount is then left as built.
        if(this.totalFee != null){
            // The order amount is replaced with the amount the bank reports; the real paid amount
            // is that total minus any coupon, so 12.34 with a 2.00 coupon gives 10.34, computed in
            // BigDecimal.
            super.setAmount(new Money(this.totalFee.doubleValue()));
            if(this.couponFee!=null){
                this.discountAmount = this.couponFee;
                this.paidInAmount = this.totalFee.subtract(this.discountAmount);
                this.realPayAmount = this.paidInAmount;
            }else {
                // Without a coupon, the paid-in amount equals the reported total that setAmount
                // just stored, read back through a double.
                this.paidInAmount = BigDecimal.valueOf(super.getAmount().getValue().doubleValue());
                this.realPayAmount = this.paidInAmount;
            }
        }


    }

    /**
     * Checks the pay response in stages: a null response, an IsSuccess other than "T", or a Status
     * other than "0" without Need_query "Y" each throw. Only when Result_code and Pay_result are
     * both "0" is the payment taken as settled directly; anything else goes through the query
     * path.
     */
    private void micropay(PolyWeiXinScanPayRequest polyWeiXinScanPayRequest, PolyClient polyClient) throws BaseException {
        log.info("银行支付请求:"+polyWeiXinScanPayRequest.toString()+"...");
        WeiXinScanPayResponse weiXinScanPayResponse = polyClient.execute(polyWeiXinScanPayRequest);
        if(weiXinScanPayResponse==null){
            log.info("weiXinScanPayResponse is null ...");
            throw new BaseException("080000","系统异常，请稍后再试");
        }
        log.info("银行支付请求返回结果:"+weiXinScanPayResponse.toString()+"...");

        if(!"T".equals(weiXinScanPayResponse.getIsSuccess())){
            log.info(weiXinScanPayResponse.getErrorMsg());
            throw new BaseException("080000",weiXinScanPayResponse.getErrorMsg());
        }
        // A non-"0" Status is let through only when Need_query is "Y", and it then falls through
        // to the result check below.
        if(!"0".equals(weiXinScanPayResponse.getStatus())&&!"Y".equals(weiXinScanPayResponse.getNeed_query())){
            log.info(weiXinScanPayResponse.getMessage());
            throw new BaseException("080000",weiXinScanPayResponse.getMessage());
        }
        if(!"0".equals(weiXinScanPayResponse.getResult_code())||!"0".equals(weiXinScanPayResponse.getPay_result())){
            // 支付结果未确定时发起查询，查询结果不是成功则走撤销流程
            OrderQueryResponse orderQueryResponse = doPayQuery(1,polyClient,polyWeiXinScanPayRequest.getMch_order_number());
            // The first query is a single attempt (count 1); each of the following failure checks
            // throws without closing the order.
            if(orderQueryResponse==null){
                log.info("系统异常，请稍后再试");
                throw new BaseException("080000","系统异常，请稍后再试");
            }
            if(!"T".equals(orderQueryResponse.getIsSuccess())){
                log.info(orderQueryResponse.getErrorMsg());
                throw new BaseException("080000",orderQueryResponse.getErrorMsg());
            }
            if(!"0".equals(orderQueryResponse.getStatus())){
                log.info(orderQueryResponse.getMessage());
                throw new BaseException("080000",orderQueryResponse.getMessage());
            }
            if(!"0".equals(orderQueryResponse.getResult_code())){
                log.info(orderQueryResponse.getErr_msg());
                throw new BaseException("080000",orderQueryResponse.getErr_msg());
            }

            // A still-paying state starts a second polling round of payQueryLoopInvokedCount
            // attempts; its result may be null if every attempt returned nothing.
            if("USERPAYING".equals(orderQueryResponse.getTrade_state())){
                orderQueryResponse = doPayQuery(payQueryLoopInvokedCount,polyClient,polyWeiXinScanPayRequest.getMch_order_number());
            }

            // Any state other than SUCCESS after polling, including null or a still-paying state,
            // leads to the close call and REVOKED.
            this.tradeState = orderQueryResponse == null ? null : orderQueryResponse.getTrade_state();
            if ("SUCCESS".equals(this.tradeState)) {
                // appid comes from the sign, not from the query response.
                this.appid = this.customerAppId;
                this.message = orderQueryResponse.getMessage();
                this.deviceInfo = orderQueryResponse.getDevice_info();

                this.errMsg = orderQueryResponse.getErr_msg();
                this.openid = orderQueryResponse.getOpenid();
                this.tradeType = orderQueryResponse.getTrade_type();
                this.isSubscribe = orderQueryResponse.getIs_subscribe();
                this.transactionId = orderQueryResponse.getTransaction_id();
                this.subIsSubscribe = orderQueryResponse.getSub_is_subscribe();
                this.subAppid = orderQueryResponse.getSub_appid();
                this.outTransactionId = orderQueryResponse.getOut_transaction_id();
                if(orderQueryResponse.getTotal_fee()!=null){
                    // The fee is divided by 100, so 1234 gives 12.34; divide without a scale is
                    // fine here because division by 100 always terminates.
                    this.totalFee = new BigDecimal(orderQueryResponse.getTotal_fee()).divide(BigDecimal.valueOf(100));
                }
                if(orderQueryResponse.getCoupon_fee()!=null){
                    this.couponFee =  new BigDecimal(orderQueryResponse.getCoupon_fee()).divide(BigDecimal.valueOf(100));
                }
                this.feeType = orderQueryResponse.getFee_type();
                this.bankType = orderQueryResponse.getBank_type();
                this.bankBillno = orderQueryResponse.getBank_billno();
                this.timeEnd = orderQueryResponse.getTime_end();
                // Returning here skips the direct-success assignments below.
                return;
            }
            log.info("支付失败走撤销流程...");
            // 支付失败，就走撤销流程
            doReverse(polyClient,polyWeiXinScanPayRequest.getMch_order_number());
            // REVOKED is set only after doReverse returns; if the close fails it throws, and
            // tradeState keeps the state from the query.
            this.tradeState = "REVOKED";

            return;
        }

        log.info("支付成功...");

        // Reached only when Result_code and Pay_result were both "0", so no query is made.
        this.tradeState = "SUCCESS";
        this.appid = this.customerAppId;
        this.message = weiXinScanPayResponse.getMessage();
        this.deviceInfo = weiXinScanPayResponse.getDevice_info();

        this.errMsg = weiXinScanPayResponse.getErr_msg();
        this.openid = weiXinScanPayResponse.getOpenid();
        this.tradeType = weiXinScanPayResponse.getTrade_type();
        // The subscription flags are converted with String.valueOf only when present, so a missing
        // flag stays null instead of becoming the text "null".
        if(weiXinScanPayResponse.getIs_subscribe()!=null){
            this.isSubscribe = String.valueOf(weiXinScanPayResponse.getIs_subscribe());
        }

        this.payInfo = weiXinScanPayResponse.getPay_info();
        this.transactionId = weiXinScanPayResponse.getTransaction_id();
        if(weiXinScanPayResponse.getSub_is_subscribe()!=null){
            this.subIsSubscribe = String.valueOf(weiXinScanPayResponse.getSub_is_subscribe());
        }

        this.subAppid = weiXinScanPayResponse.getSub_appid();
        this.outTransactionId = weiXinScanPayResponse.getOut_transaction_id();
        if(weiXinScanPayResponse.getTotal_fee()!=null){
            // The pay response fee is read through intValue, then scaled down by 100 like the
            // query fee.
            this.totalFee = new BigDecimal(weiXinScanPayResponse.getTotal_fee().intValue()).divide(BigDecimal.valueOf(100));
        }
        if(weiXinScanPayResponse.getCoupon_fee()!=null){
            this.couponFee =  new BigDecimal(weiXinScanPayResponse.getCoupon_fee().intValue()).divide(BigDecimal.valueOf(100));
        }
        this.feeType = weiXinScanPayResponse.getFee_type();
        this.bankType = weiXinScanPayResponse.getBank_type();
        this.bankBillno = weiXinScanPayResponse.getBank_billno();
        this.timeEnd = weiXinScanPayResponse.getTime_end();

    }

    @Override
    public void sync(Object notifyContext) {

    }


    /**
     * 查询订单，交易状态为USERPAYING或无返回时按WAITINGTIMEQUERYARRAY的间隔重试，
     * count为0时只查询一次，返回最后一次查询结果。
     */
    private OrderQueryResponse doPayQuery(int count,PolyClient polyClient,String order_number) throws BaseException {
        OrderQueryResponse orderQueryResponse = null;
        PolyOrderQueryRequest polyOrderQueryRequest = new PolyOrderQueryRequest();
        polyOrderQueryRequest.setAppId(customerAppId);
        polyOrderQueryRequest.setMch_id(mch_id);
        polyOrderQueryRequest.setMch_order_number(order_number);

        log.info("查询订单:"+polyOrderQueryRequest.toString()+"...");

        // Count 0 is raised to 1 so the loop runs at least once; a negative count skips the loop
        // and returns null.
        if (count == 0)
            count = 1;

        for (int i = 0; i < count; i++) {
            orderQueryResponse = polyClient.execute(polyOrderQueryRequest);
            if(orderQueryResponse!=null){
                log.info("银行查询订单返回结果:"+orderQueryResponse.toString()+"...");
                if(!"USERPAYING".equals(orderQueryResponse.getTrade_state())){
                    return orderQueryResponse;
                }
            }else{
                log.info("银行查询订单返回结果:"+null+"...");
            }
            try {
                // The wait index matches the attempt index, so the pause after attempt i comes
                // from WAITINGTIMEQUERYARRAY[i].
                Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
            } catch (InterruptedException e) {
                log.error("出错",e);
                e.printStackTrace();
                // The interrupt flag is restored, and the latest response, possibly null or still
                // paying, is returned at once.
                Thread.currentThread().interrupt();
                return orderQueryResponse;
            }
        }
        // After the last attempt the result may still be USERPAYING or null; micropay treats
        // anything but SUCCESS as a failure.
        return orderQueryResponse;
    }

    /**
     * 发现支付失败，走撤销流程
     */
    private void doReverse(PolyClient polyClient, String orderNumber) throws BaseException {
        log.info("撤销流程...");
        PolyCloseOrderRequest polyCloseOrderRequest = new PolyCloseOrderRequest();
        polyCloseOrderRequest.setMch_id(mch_id);
        polyCloseOrderRequest.setAppId(customerAppId);
        polyCloseOrderRequest.setMch_order_number(orderNumber);
        log.info("撤销请求："+polyCloseOrderRequest.toString()+"...");
        // Applies the same staged checks as the pay response: a null response, IsSuccess not "T",
        // Status not "0" or Result_code not "0" each throw, so a normal return means all of them
        // passed.
        CloseOrderResponse closeOrderResponse = polyClient.execute(polyCloseOrderRequest);
        if(closeOrderResponse==null){
            log.info("closeOrderResponse is null ...");
            throw new BaseException("080000","系统异常，请稍后再试");
        }
        log.info("撤销返回："+closeOrderResponse.toString()+"...");
        if(!"T".equals(closeOrderResponse.getIsSuccess())){
            log.info(closeOrderResponse.getErrorMsg());
            throw new BaseException("080000",closeOrderResponse.getErrorMsg());
        }
        if(!"0".equals(closeOrderResponse.getStatus())){
            log.info(closeOrderResponse.getMessage());
            throw new BaseException("080000",closeOrderResponse.getMessage());
        }
        if(!"0".equals(closeOrderResponse.getResult_code())){
            log.info(closeOrderResponse.getErr_msg());
            throw new BaseException("080000",closeOrderResponse.getErr_msg());
        }
    }
}
