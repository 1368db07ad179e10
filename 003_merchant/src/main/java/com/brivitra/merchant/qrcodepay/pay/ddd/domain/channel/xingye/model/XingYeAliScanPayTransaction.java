/*
 * Charges a customer's Alipay payment code through the XingYe gateway for one pay order, filling
 * this transaction's result fields from the gateway's answer. execute loads the order, the
 * merchant's signing record and the merchant, then builds the scan-pay request and hands it to
 * micropay. When the first answer is not a clear success, micropay polls the order through
 * doPayQuery; any final state other than SUCCESS leads to a close call in doReverse and the state
 * REVOKED. customerAppId, customerKey and mch_id are filled in execute and read by the query and
 * close requests, so they must be set before micropay runs.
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
import com.brivitra.polypay.xingye.request.PolyAliScanPayRequest;
import com.brivitra.polypay.xingye.request.PolyCloseOrderRequest;
import com.brivitra.polypay.xingye.request.PolyOrderQueryRequest;
import com.brivitra.polypay.xingye.response.AliScanPayResponse;
import com.brivitra.polypay.xingye.response.CloseOrderResponse;
import com.brivitra.polypay.xingye.response.OrderQueryResponse;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field here, including
 * customerKey.
 */
@Data
public class XingYeAliScanPayTransaction extends AbstractScanPayTransaction {

    /**
     * Writes to the shared logger named "pay", not to a per-class logger.
     */
    private static final Logger log = LoggerFactory
            .getLogger("pay");

    /**
     * 客户应用ID
     */
    private String customerAppId;

    /**
     * 客户秘钥
     */
    private String customerKey;

    /*
     * 商户id
     */
    private String mch_id;

    /*
     * 错误信息
     */
    protected String errorMsg;

    /*
     * 错误描述
     */
    private String message;

    /*
     * 设备号
     */
    private String deviceInfo;

    /*
     * 返回错误码信息
     */
    private String errMsg;

    /*
     * 用户标识
     */
    private String openid;

    /*
     * 交易类型
     */
    private String tradeType;

    /*
     * 是否关注公众账号
     */
    private String isSubscribe;

    /*
     * 预支付ID
     */
    private String payInfo;

    /*
     * 支付订单号
     */
    private String transactionId;

    /*
     * 第三方交易单号
     */
    private String outTransactionId;

    /*
     * 二级商户用户是否关注公众账号
     */
    private String subIsSubscribe;

    /*
     * 公众号id
     */
    private String subAppid;

    /*
     * 商户系统内部的订单号
     */
    private String outTradeNo;

    /*
     * 总金额 以元为单位
     */
    private BigDecimal totalFee;

    /*
     * 现金券金额
     */
    private BigDecimal couponFee;

    /*
     * 货币种类
     */
    private String feeType;

    /*
     * 附加数据
     */
    private String attach;

    /*
     * 银行类型
     */
    private String bankType;

    /*
     * 银行账号
     */
    private String bankBillno;

    /*
     * 支付完成时间
     */
    private String timeEnd;

    /**
     * Passes the order id, channel, entry, amount and payment code to the base transaction;
     * orderIndex is not handed on.
     */
    public XingYeAliScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                  PayEntry payEntry, Money amount, SearchIndex orderIndex,String authCode) {
        super(payOrderId, payChannelId, payEntry, amount,authCode);
    }


    /**
     * Throws BaseException with code 080000 when the signing record is missing, when the merchant
     * is disabled, or when any gateway call fails. On return, tradeState is SUCCESS, REVOKED or
     * the state the query reported.
     */
    @Override
    public void execute() {

        // Repositories are fetched by bean name from the Spring registry because this domain
        // object is created with new and is not injected.
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        //获取对应支付订单信息
        PayOrder payOrder = payOrderRepository.fromId(super.getPayOrderId());

        XingYeSignRepository xingYeSignRepository = (XingYeSignRepository) SpringDomainRegistry
                .getBean("xingYeSignRepository");
        // The signing record is keyed by both merchant and channel, so one merchant can hold
        // different credentials per channel.
        XingYeSign xingYeSign = xingYeSignRepository.fromMerchantId(payOrder.getMerchantId(), super.getPayChannelId());
        if (xingYeSign == null) {
            throw new BaseException("080000", "获取签约信息失败");
        }

        //商户禁用
        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry
                .getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        // Checked only after the signing lookup, so a merchant with no signing record gets the
        // signing error first.
        if (merchant.isDisable()){
            throw new BaseException("080000","商户已禁用支付功能，请联系上级服务商开通");
        }

        // Stored in fields rather than locals because doPayQuery and doReverse build their own
        // requests from them.
        customerAppId = xingYeSign.getCustomerAppId();
        customerKey = xingYeSign.getCustomerSecret();
        mch_id = xingYeSign.getMch_id();

        /*
         * 支付宝被扫付款码支付参数实体
         * */
        PolyAliScanPayRequest polyAliScanPayRequest = new PolyAliScanPayRequest();

        polyAliScanPayRequest.setAppId(customerAppId);
        polyAliScanPayRequest.setMch_id(mch_id);
        polyAliScanPayRequest.setMch_order_number(payOrder.getPayOrderNumber().getOrderNumber());
        // Optional gateway fields are sent explicitly as null.
        polyAliScanPayRequest.setGroupno(null);
        polyAliScanPayRequest.setDevice_info(null);
        polyAliScanPayRequest.setBody(payOrder.getGood().getBody());
        polyAliScanPayRequest.setAttach(payOrder.getPayment().getAttach());
        //订单总金额，单位为分，不能带小数点
        polyAliScanPayRequest.setTotal_fee(String.valueOf(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()*100).setScale(0, 4)));
        polyAliScanPayRequest.setAuth_code(super.getAuthCode());
        polyAliScanPayRequest.setTime_start(null);
        polyAliScanPayRequest.setTime_expire(null);
        // The operator id sent to the gateway is the id of the merchant user on the order.
        polyAliScanPayRequest.setOp_user_id(String.valueOf(payOrder.getMerchantUserId().getId()));
        polyAliScanPayRequest.setOp_shop_id(null);
        polyAliScanPayRequest.setOp_device_id(null);
        polyAliScanPayRequest.setGoods_tag(null);
        polyAliScanPayRequest.setNonce_str(null);
        // If the local host cannot be resolved, the stack trace is printed, the create IP is left
        // unset and the payment still proceeds.
        try {
            polyAliScanPayRequest.setMch_create_ip(""+ InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // One client built with the customer secret serves the pay, query and close calls of this
        // run.
        PolyClient polyClient = new PolyModelClient(customerKey);

        log.info("支付请求:"+ polyAliScanPayRequest.toString() + "...");

        micropay(polyAliScanPayRequest,polyClient);

        // totalFee is set only on micropay's success paths and only when the gateway sent
        // total_fee, so the order amount is replaced only then. Example: total 12.34 and coupon
        // 2.00 give a paid-in and real-pay amount of 10.34; with no coupon both equal the full
        // amount.
        if (totalFee !=null){
            setAmount(new Money(totalFee.doubleValue()));
            if (couponFee !=null){
                discountAmount = couponFee;
                paidInAmount = totalFee.subtract(discountAmount);
                realPayAmount=paidInAmount;
            }else {
                paidInAmount = BigDecimal.valueOf(getAmount().getValue().doubleValue());
                realPayAmount=paidInAmount;
            }
        }

    }

    /**
     * Does nothing for this channel; the result is taken synchronously inside execute.
     */
    @Override
    public void sync(Object o) {
    }


    /**
     * 支付宝被扫付款码支付方法
     * @param polyAliScanPayRequest
     */
    private void micropay(PolyAliScanPayRequest polyAliScanPayRequest,PolyClient polyClient) throws BaseException{
        //用于获取返回结果
        AliScanPayResponse aliScanPayResponse = (AliScanPayResponse)polyClient.execute(polyAliScanPayRequest);
        // The checks run from outer to inner: no response, then isSuccess not "T", then status not
        // "0". Each one throws with the gateway's own message.
        if (aliScanPayResponse == null) {
            // 服务器异常
            log.info("aliScanPayResponse is null ...");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }
        log.info("支付请求返回结果:"+ aliScanPayResponse.toString() + "...");
        // 返回失败
        if( !"T".equals(aliScanPayResponse.getIsSuccess()) ){
            //日志记录
            log.info(aliScanPayResponse.getErrorMsg());
            throw new BaseException("080000", aliScanPayResponse.getErrorMsg());
        }
        // 返回失败
        if( !"0".equals(aliScanPayResponse.getStatus()) ){
            log.info(aliScanPayResponse.getMessage());
            throw new BaseException("080000", aliScanPayResponse.getMessage());
        }

        // 支付成功
        if( "0".equals(aliScanPayResponse.getResult_code()) && "0".equals(aliScanPayResponse.getPay_result())){

            log.info("支付成功...");

            tradeState = "SUCCESS";
            message = aliScanPayResponse.getMessage();
            deviceInfo = aliScanPayResponse.getDevice_info();
            errMsg = aliScanPayResponse.getErr_msg();
            openid = aliScanPayResponse.getOpenid();
            tradeType = aliScanPayResponse.getTrade_type();
            isSubscribe = aliScanPayResponse.getIs_subscribe();
            payInfo = aliScanPayResponse.getPay_info();
            transactionId = aliScanPayResponse.getTransaction_id();
            subIsSubscribe = aliScanPayResponse.getSub_is_subscribe();
            subAppid = aliScanPayResponse.getSub_appid();
            outTransactionId = aliScanPayResponse.getOut_transaction_id();

            if ( aliScanPayResponse.getTotal_fee() != null ){
                // The gateway reports fen; dividing by 100 gives yuan, for example "1234" becomes
                // 12.34. Dividing a whole number by 100 always terminates, so divide needs no
                // rounding mode.
                totalFee = new BigDecimal(aliScanPayResponse.getTotal_fee()).divide(new BigDecimal(100));
            }

            if ( aliScanPayResponse.getCoupon_fee() != null ){
                couponFee = new BigDecimal(aliScanPayResponse.getCoupon_fee()).divide(new BigDecimal(100));
            }

            feeType = aliScanPayResponse.getFee_type();
            bankType = aliScanPayResponse.getBank_type();
            bankBillno = aliScanPayResponse.getBank_billno();
            timeEnd = aliScanPayResponse.getTime_end();

        }else {

            // payQueryLoopInvokedCount, inherited from the base transaction, caps how many times
            // the order is queried.
            OrderQueryResponse orderQueryResponse = this.doPayQuery(payQueryLoopInvokedCount, polyClient, polyAliScanPayRequest.getMch_order_number());

            // The final state comes from the query, and it may still be USERPAYING if polling ran
            // out.
            tradeState = orderQueryResponse.getTrade_state();

            if ("SUCCESS".equals(tradeState)){

                // On a confirmed success the detail fields are copied from the first scan-pay
                // response, not from the query response.
                message = aliScanPayResponse.getMessage();
                deviceInfo = aliScanPayResponse.getDevice_info();
                errMsg = aliScanPayResponse.getErr_msg();
                openid = aliScanPayResponse.getOpenid();
                tradeType = aliScanPayResponse.getTrade_type();
                isSubscribe = aliScanPayResponse.getIs_subscribe();
                payInfo = aliScanPayResponse.getPay_info();
                transactionId = aliScanPayResponse.getTransaction_id();
                subIsSubscribe = aliScanPayResponse.getSub_is_subscribe();
                subAppid = aliScanPayResponse.getSub_appid();
                outTransactionId = aliScanPayResponse.getOut_transaction_id();

                if ( aliScanPayResponse.getTotal_fee() != null ){
                    totalFee = new BigDecimal(aliScanPayResponse.getTotal_fee()).divide(new BigDecimal(100));
                }

                if ( aliScanPayResponse.getCoupon_fee() != null ){
                    couponFee = new BigDecimal(aliScanPayResponse.getCoupon_fee()).divide(new BigDecimal(100));
                }

                feeType = aliScanPayResponse.getFee_type();
                bankType = aliScanPayResponse.getBank_type();
                bankBillno = aliScanPayResponse.getBank_billno();
                timeEnd = aliScanPayResponse.getTime_end();

                return;
            }

            log.info("支付失败走撤销流程...");

            // If the close call throws, tradeState keeps the queried value and REVOKED is never
            // set.
            doReverse(polyClient,polyAliScanPayRequest.getMch_order_number());

            tradeState = "REVOKED";

        }

    }


    /**
     * 银行查询接口
     * */
    private OrderQueryResponse doPayQuery(int count,PolyClient polyClient,String orderNumber) throws BaseException{

        // Polls the gateway until the trade leaves USERPAYING or count tries are used up. The loop
        // always runs at least once, so null is never returned.
        OrderQueryResponse orderQueryResponse = null;

        PolyOrderQueryRequest polyOrderQueryRequest = new PolyOrderQueryRequest();

        polyOrderQueryRequest.setAppId(customerAppId);
        polyOrderQueryRequest.setMch_id(mch_id);
        polyOrderQueryRequest.setMch_order_number(orderNumber);

        log.info("银行查询订单请求:"+ polyOrderQueryRequest.toString() + "...");

        // A count of zero still performs one query.
        if (count ==0){
            count = 1;
        }

        for (int i =0;i<count;i++){

            // The same request object is sent on every try.
            orderQueryResponse = (OrderQueryResponse)polyClient.execute(polyOrderQueryRequest);
            if (orderQueryResponse == null) {
                // 服务器异常
                log.info("orderQueryResponse is null ...");
                throw new BaseException("080000", "系统异常，请稍后再试");
            }

            if (!"T".equals(orderQueryResponse.getIsSuccess())) {
                //日志记录
                log.info(orderQueryResponse.getErrorMsg());
                throw new BaseException("080000", orderQueryResponse.getErrorMsg());
            }
            // 返回失败
            if( !"0".equals(orderQueryResponse.getStatus()) ){
                log.info(orderQueryResponse.getMessage());
                throw new BaseException("080000", orderQueryResponse.getMessage());
            }

            // 返回失败
            if( !"0".equals(orderQueryResponse.getResult_code()) ){

                log.info(orderQueryResponse.getErr_msg());
                throw new BaseException("080000", orderQueryResponse.getErr_msg());

            }

            log.info("银行查询订单返回结果:"+ orderQueryResponse.toString() + "...");

            // Returns the first answer that is no longer USERPAYING, for example SUCCESS or a
            // failed state.
            if (!"USERPAYING".equals(orderQueryResponse.getTrade_state())){
                return  orderQueryResponse;
            }
            try {
                // Sleeps after every USERPAYING answer, the last one included, so
                // WAITINGTIMEQUERYARRAY must hold at least count entries or this throws
                // ArrayIndexOutOfBoundsException. An interrupt keeps the thread's interrupt flag
                // set and ends polling with the last response.
                Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return  orderQueryResponse;
            }
        }
        // Reached only when every try answered USERPAYING; the caller then treats the order as
        // unpaid and closes it.
        return  orderQueryResponse;
    }

    /**
     * Closes the gateway order for the given order number using the same credentials as the
     * payment. Returns without changing any field; micropay sets REVOKED only after this returns
     * normally.
     */
    private void doReverse(PolyClient polyClient, String orderNumber ){

        log.info("撤销流程...");


        PolyCloseOrderRequest polyCloseOrderRequest = new PolyCloseOrderRequest();

        polyCloseOrderRequest.setMch_id(mch_id);
        polyCloseOrderRequest.setAppId(customerAppId);
        polyCloseOrderRequest.setMch_order_number(orderNumber);

        log.info("撤销请求："+ polyCloseOrderRequest.toString() + "...");

        // The request carries only the merchant id, app id and order number.
        CloseOrderResponse closeOrderResponse = (CloseOrderResponse)polyClient.execute(polyCloseOrderRequest);

        if (closeOrderResponse == null) {
            // 服务器异常
            log.info("closeOrderResponse is null ...");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }

        log.info("撤销返回："+ closeOrderResponse.toString() + "...");

        // Same three-level check as the pay call, plus a result_code check. Any failure throws, so
        // the close is either confirmed or the caller gets an exception.
        if ( !"T".equals(closeOrderResponse.getIsSuccess()) ){
            //日志记录
            log.info(closeOrderResponse.getErrorMsg());
            throw new BaseException("080000", closeOrderResponse.getErrorMsg());
        }

        if (!"0".equals(closeOrderResponse.getStatus())) {
            log.info(closeOrderResponse.getMessage());
            throw new BaseException("080000", closeOrderResponse.getMessage());
        }

        if (!"0".equals(closeOrderResponse.getResult_code())) {
            log.info(closeOrderResponse.getErr_msg());
            throw new BaseException("080000", closeOrderResponse.getErr_msg());
        }

    }

}
