/*
 * Runs an Alipay fund-authorization freeze (pre-authorization hold) for one pay order, using a
 * customer bar-code auth code sent through a PolyClient. execute first checks the merchant and its
 * pre-auth signing and marks the pay order failed if a check throws. It then saves a CREATE_ORDER
 * authorization record and sends the freeze request. If the channel reports SUCCESS at once, the
 * freeze details are copied into fields. Otherwise the order is flagged as an exception and the
 * operation is polled, and a CLOSED result triggers a cancel. The outcome is left in fields that
 * callers read through the getters after execute returns.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.common.AliAuthConstant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.config.AliPayFundAuthConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliPayFundAuthPayTransaction;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.exception.AliFundAuthNotExistsException;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthCancelRequest;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthFreezeRequest;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthOperationDetailQueryRequset;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthCancelResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthFreezeResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthOperationDetailQueryResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.math.BigDecimal;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 支付宝预授权码冻结交易
 */
public class AliPayFundAuthFreezeTransaction extends AbstractAliPayFundAuthPayTransaction {

    /**
     * Uses the shared "pay" logger category rather than one named after this class.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * websocket账号ID
     */
    protected WebSocketId webSocketId;

    /**
     * 授权码
     */
    protected String authCode;

    /**
     * 支付宝预授权配置
     */
    private AliPayFundAuthConfig aliPayFundAuthConfig;

    /**
     * 冻结金额
     */
    private BigDecimal freezeAmount;

    /**
     * 预授权冻结时间
     */
    private Date freezeTime;

    /**
     * 商户资金授权请求号
     */
    private String outAuthOrderNumber;

    /**
     * 支付宝资金授权请求号
     */
    private String aliAuthOrderNumber;

    /**
     * 授权支付订单状态
     */
    private OrderAuthorizationPay.Status authorizationStatus = null;

    /**
     * 实际订单状态
     */
    private PayOrder.Status orderStatus = null;

    /**
     * 支付宝冻结操作流水号
     */
    private String freezeAliOperationNumber;

    /**
     * 商户冻结操作流水号
     */
    private String freezeOutOperationNumber;

    /**
     * 授权支付订单ID
     */
    private OrderAuthorizationPayId orderAuthorizationPayId;

    /**
     * Only stores inputs; every result field stays null until execute runs. freezeAmount starts as
     * the requested amount and is replaced by the amount the channel reports.
     */
    public AliPayFundAuthFreezeTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, WebSocketId webSocketId, String authCode,AliPayFundAuthConfig aliPayFundAuthConfig) {
        super(payOrderId, payChannelId, payEntry, amount);
        this.webSocketId = webSocketId;
        this.authCode = authCode;
        this.freezeAmount = new BigDecimal(String.valueOf(amount.getValue()));
        this.aliPayFundAuthConfig = aliPayFundAuthConfig;
    }

    /**
     * Throws BaseException, after marking the pay order failedPaid and updating it, when a
     * merchant check fails or the freeze call returns null or an isSuccess other than "T". Throws
     * from the cancel step without touching the pay order. Otherwise it returns normally, with the
     * outcome only in this object's fields.
     */
    @Override
    public void execute() {
        // Repositories are looked up by bean name from the registry, so the bean names must match
        // the Spring configuration.
        OrderExceptionRepository orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());

        SignAliAuthMerchantRepository signAliAuthMerchantRepository = (SignAliAuthMerchantRepository) SpringDomainRegistry.getBean("signAliAuthMerchantRepository");
        // May be null when the merchant never applied for pre-auth; the null check comes later,
        // inside the try, after the disabled-merchant check.
        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(payOrder.getMerchantId());

        OrderAuthorizationPayRepository orderAuthorizationPayRepository = (OrderAuthorizationPayRepository) SpringDomainRegistry.getBean("orderAuthorizationPayRepository");

        // Only BaseException is caught here, so other exception types skip the failedPaid update.
        try {
            MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
            Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
            // A disabled merchant is rejected before its pre-auth signing is looked at.
            if (merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }
            if (signAliAuthMerchant == null) {
                throw new AliFundAuthNotExistsException();
            }

            // Any sign status other than SUCCESS_AUTH, for example a pending application, rejects
            // the payment.
            if (!signAliAuthMerchant.getSignStatus().equals(SignAliAuthMerchant.SignStatus.SUCCESS_AUTH)) {
                throw new BaseException("080000", "商户未开通预授权功能，请先申请开通");
            }
        } catch(BaseException e){
            // The order is marked failed and saved before the same exception is rethrown, so the
            // caller still sees the original code and message.
            log.error("出错", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }


        //待冻结的预授权支付订单落库
        String outAuthOrderNumber = "auth"+ payOrder.getPayOrderNumber().getOrderNumber();

        // Both numbers come from the pay order number, so order number 123 gives "auth123" and
        // "freeze123", and the same order always gives the same numbers. These locals shadow the
        // same-named fields, which are only filled from channel responses; the locals are reused
        // in the query and cancel requests.
        String freezeOutOperationNumber = "freeze"+payOrder.getPayOrderNumber().getOrderNumber();
        // String.valueOf keeps the decimal text of the amount, so 0.1 is stored as 0.1, like
        // freezeAmount.
        OrderAuthorizationPay orderAuthorizationPay = new OrderAuthorizationPay(payOrder.getId(), new BigDecimal(String.valueOf(this.getAmount().getValue())), OrderAuthorizationPay.Status.CREATE_ORDER,outAuthOrderNumber,freezeOutOperationNumber,payOrder.getMerchantId());
        log.info("初始化预授权订单:"+orderAuthorizationPay.toString()+"...");
        // Saved before the channel call, so a CREATE_ORDER record exists even if the freeze later
        // fails.
        orderAuthorizationPayRepository.save(orderAuthorizationPay);
        // Kept so callers can find the saved authorization record through
        // getOrderAuthorizationPayId.
        this.orderAuthorizationPayId = orderAuthorizationPay.getId();

        AliFundAuthFreezeRequest aliFundAuthFreezeRequest = new AliFundAuthFreezeRequest();
        // The client is signed with the config's customer key and is reused for the status query
        // and the cancel.
        PolyClient polyClient = new PolyModelClient(this.aliPayFundAuthConfig.getCustomerKey());
        // Each request gets its own fresh 24-digit random nonce; the query and cancel requests
        // below draw their own.
        aliFundAuthFreezeRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        aliFundAuthFreezeRequest.setAppId(this.aliPayFundAuthConfig.getCustomerAppId());
        aliFundAuthFreezeRequest.setAuthCode(authCode);
        // Marks the auth code as a scanned bar code rather than another code type.
        aliFundAuthFreezeRequest.setAuthCodeType("bar_code");
        aliFundAuthFreezeRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
        //商户资金授权请求号与操作流水号
        aliFundAuthFreezeRequest.setOutAuthOrderNum(outAuthOrderNumber);
        aliFundAuthFreezeRequest.setOutOperationNum(freezeOutOperationNumber);
        aliFundAuthFreezeRequest.setOrderTitle(payOrder.getGood().getBody());
        //冻结金额
        aliFundAuthFreezeRequest.setFreezeAmount(String.valueOf(this.freezeAmount));
        // Sends the freeze amount as decimal text, which is why freezeAmount is a BigDecimal built
        // from a string.
        aliFundAuthFreezeRequest.setProductCode(AliAuthConstant.PRODUCT_CODE);

        //调用支付宝预授权冻结接口
        log.info("预授权冻结请求参数:"+aliFundAuthFreezeRequest.toString()+"...");
        // The call result is checked for null before any field is read.
        AliFundAuthFreezeResponse aliFundAuthFreezeResponse = polyClient.execute(aliFundAuthFreezeRequest);
        // isSuccess "T" only means the request was handled; the business outcome is the separate
        // status checked below.
        try {
            if(aliFundAuthFreezeResponse==null){
                log.info("aliFundAuthFreezeResponse is null ...");
                throw new BaseException("080000", "系统异常，请稍后再试");
            }
            if(!"T".equals(aliFundAuthFreezeResponse.getIsSuccess())){
                log.info("拉卡拉聚合支付宝预授权支付错误:"+aliFundAuthFreezeResponse.getErrorMsg());
                throw new BaseException("080000", aliFundAuthFreezeResponse.getErrorMsg());
            }
        } catch(BaseException e){
            log.error("出错", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }
        log.info("预授权冻结请求返回:"+aliFundAuthFreezeResponse.toString()+"...");
        // By this point isSuccess is known to be "T", so only a status other than "SUCCESS", such
        // as a pending one, leads to the query branch.
        if("T".equals(aliFundAuthFreezeResponse.getIsSuccess()) && "SUCCESS".equals(aliFundAuthFreezeResponse.getStatus())){
            // The fields are overwritten with the channel's values. fundAuthTime is read as epoch
            // milliseconds by switchTime, and the authorization and order statuses both become
            // FREEZE.
            log.info("冻结成功...");
            //冻结的金额
            this.freezeAmount = new BigDecimal(aliFundAuthFreezeResponse.getFreezeAmount());
            //授权支付时间
            this.freezeTime = switchTime(aliFundAuthFreezeResponse.getFundAuthTime()); ;
            //商户资金授权请求号(商户订单号)
            this.outAuthOrderNumber = aliFundAuthFreezeResponse.getOutAuthOrderNum();
            //支付宝资金授权请求号(支付宝预授权码)
            this.aliAuthOrderNumber = aliFundAuthFreezeResponse.getAliAuthOrderNum();
            //授权订单状态
            this.authorizationStatus = OrderAuthorizationPay.Status.FREEZE;
            //支付宝翻押操作流水号
            this.freezeAliOperationNumber = aliFundAuthFreezeResponse.getAliOperationNum();
            //商户翻押操作流水号
            this.freezeOutOperationNumber = aliFundAuthFreezeResponse.getOutOperationNum();
            //actual_amount 实际交易金额未定
            this.orderStatus = PayOrder.Status.FREEZE;
        }else{
            //更新异常订单表
            this.orderIsException(orderExceptionRepository,this.getPayOrderId());

            /**
             * 系统异常时候，查询订单状态
             */
            AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset = new AliFundAuthOperationDetailQueryRequset();
            // The query names the operation both ways: by the Alipay numbers from the freeze
            // response (possibly null) and by this order's own out numbers.
            aliFundAuthOperationDetailQueryRequset.setAppId(this.aliPayFundAuthConfig.getCustomerAppId());
            aliFundAuthOperationDetailQueryRequset.setMerchantNum(signAliAuthMerchant.getMerchantNum());
            aliFundAuthOperationDetailQueryRequset.setAliAuthOperationNum(aliFundAuthFreezeResponse.getAliOperationNum());
            aliFundAuthOperationDetailQueryRequset.setAliAuthOrderNum(aliFundAuthFreezeResponse.getAliAuthOrderNum());
            aliFundAuthOperationDetailQueryRequset.setOutAuthOperationNum(freezeOutOperationNumber);
            aliFundAuthOperationDetailQueryRequset.setOutAuthOrderNum(outAuthOrderNumber);
            aliFundAuthOperationDetailQueryRequset.setNonceStr(RandomDigital.randomNumberAll(24));

            // payQueryLoopInvokedCount is the inherited number of query attempts; 0 is treated as
            // 1 inside authoriseQuery.
            AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse= authoriseQuery(payQueryLoopInvokedCount,polyClient,aliFundAuthOperationDetailQueryRequset);

            // When the query gives no usable answer, the order stays NOT_PAID and the record
            // CREATE_ORDER. The early return leaves the remaining freeze fields as they were.
            if(aliFundAuthOperationDetailQueryResponse==null || !"T".equals(aliFundAuthOperationDetailQueryResponse.getIsSuccess())){
                log.info("冻结失败...  aliFundAuthOperationDetailQueryResponse  is  null...");
                //authorization cancel
                AliFundAuthCancelRequest aliFundAuthCancelRequest = new AliFundAuthCancelRequest();
                this.orderStatus = PayOrder.Status.NOT_PAID;
                this.authorizationStatus = OrderAuthorizationPay.Status.CREATE_ORDER;
                return;
            }
            // CLOSED sets the order to CLOSED but keeps the authorization at FREEZE, then asks the
            // channel to cancel the authorization by this order's out numbers. A null or non-"T"
            // cancel result throws, and this throw is outside the try blocks, so the pay order is
            // not marked failed.
            if("CLOSED".equals(aliFundAuthOperationDetailQueryResponse.getStatus())){
                //更新订单状态 CLOSED  不更新支付状态
                this.orderStatus = PayOrder.Status.CLOSED;
                this.authorizationStatus = OrderAuthorizationPay.Status.FREEZE;
                //authorization cancel
                AliFundAuthCancelRequest aliFundAuthCancelRequest = new AliFundAuthCancelRequest();
                aliFundAuthCancelRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                aliFundAuthCancelRequest.setOutAuthOperationNum(freezeOutOperationNumber);
                aliFundAuthCancelRequest.setOutAuthOrderNum(outAuthOrderNumber);
                aliFundAuthCancelRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                aliFundAuthCancelRequest.setRemark("STATUS IS CLOSED");
                AliFundAuthCancelResponse aliFundAuthCancelResponse = aliFundAuthCancel(polyClient, aliFundAuthCancelRequest);
                if(aliFundAuthCancelResponse==null){
                    log.info("aliFundAuthCancelResponse is null ...");
                    throw new BaseException("080000", "系统异常，请稍后再试");
                }
                if(!"T".equals(aliFundAuthCancelResponse.getIsSuccess())){
                    throw new BaseException("080000",aliFundAuthCancelResponse.getErrorMsg());
                }

            }
            // SUCCESS found by polling sets the same FREEZE statuses as an immediate success.
            if("SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus())){
                this.orderStatus = PayOrder.Status.FREEZE;
                this.authorizationStatus = OrderAuthorizationPay.Status.FREEZE;
            }
            // INIT after polling is treated as not yet paid. A status other than CLOSED, SUCCESS
            // or INIT leaves both status fields null. Whatever the status, the fields below are
            // then overwritten from the query response: a missing freeze amount becomes 0, and a
            // missing trans time gives a null freezeTime.
            if("INIT".equals(aliFundAuthOperationDetailQueryResponse.getStatus())){
                this.orderStatus = PayOrder.Status.NOT_PAID;
                this.authorizationStatus = OrderAuthorizationPay.Status.CREATE_ORDER;
            }

            //冻结金额
            this.freezeAmount = new BigDecimal(aliFundAuthOperationDetailQueryResponse.getFreezeAmount()==null?"0":aliFundAuthOperationDetailQueryResponse.getFreezeAmount());
            //授权支付时间
            this.freezeTime = switchTime(aliFundAuthOperationDetailQueryResponse.getAliTransTime());
            //商户资金授权请求号(商户订单号)
            this.outAuthOrderNumber = aliFundAuthOperationDetailQueryResponse.getOutAuthOrderNum();
            //支付宝资金授权请求号(支付宝预授权码)
            this.aliAuthOrderNumber = aliFundAuthOperationDetailQueryResponse.getAliAuthOrderNum();
            //支付宝翻押操作流水号
            this.freezeAliOperationNumber = aliFundAuthOperationDetailQueryResponse.getAliAuthOperationNum();
            //商户翻押操作流水号
            this.freezeOutOperationNumber = aliFundAuthOperationDetailQueryResponse.getOutAuthOperationNum();

        }
    }

    /**
     * The body is empty, so calling sync has no effect on this transaction.
     */
    @Override
    public void sync(Object obj) {

    }

    /**
     * 异常情况下，多次查询支付订单状态
     * @param index     查询次数
     * @param polyClient
     * @return {@link AliFundAuthOperationDetailQueryResponse}
     */
    private AliFundAuthOperationDetailQueryResponse authoriseQuery(int index, PolyClient polyClient, AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset) {
        // Stays null if every attempt returns null or the first call throws.
        AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse =null;
        // Any exception, including an interrupt during the sleep, is logged; an interrupt also
        // restores the thread's interrupt flag. The last response seen, possibly null, is returned.
        try {
            // Guarantees at least one query call when the count is 0. A negative count still skips
            // the loop and returns null.
            if (index == 0) {
                index = 1;
            }
            log.info("支付宝预授权冻结查询请求参数："+aliFundAuthOperationDetailQueryRequset.toString());
            for (int i = 0; i < index; i++) {
                aliFundAuthOperationDetailQueryResponse = polyClient.execute(aliFundAuthOperationDetailQueryRequset);
                // Returns at once on a successful FREEZE operation. The operation type test
                // appears twice, which has the same effect as once.
                if (aliFundAuthOperationDetailQueryResponse!= null && "FREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType())
                        && "FREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType())
                        && "SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
                    log.info("支付宝授权冻结查询返回:response="+aliFundAuthOperationDetailQueryResponse.toString());
                    return aliFundAuthOperationDetailQueryResponse;
                }
                if(aliFundAuthOperationDetailQueryResponse!= null){
                    log.info("支付宝查询授权冻结查返回:response="+aliFundAuthOperationDetailQueryResponse.toString());
                }

                // Any other non-null answer ends polling unless it is a FREEZE still at INIT. So
                // only null responses and FREEZE/INIT keep the loop going, for example a CLOSED
                // status returns right away.
                if((aliFundAuthOperationDetailQueryResponse != null && !"FREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType()))
                        || aliFundAuthOperationDetailQueryResponse != null && !"INIT".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
                    return aliFundAuthOperationDetailQueryResponse;
                }
                // Waits 5 seconds after each attempt that did not return. With a count of 3 and
                // INIT every time, that is three calls and three waits, about 15 seconds, and the
                // last INIT response is returned.
                Thread.sleep(5000);
            }
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            log.error("出错", e);
            e.printStackTrace();
        }
        return aliFundAuthOperationDetailQueryResponse;
    }

    /**
     * 更新异常订单
     * @param orderExceptionRepository
     * @param payOrderId
     */
    private void orderIsException(OrderExceptionRepository orderExceptionRepository, PayOrderId payOrderId) {
        //更新异常订单表
        OrderException orderException = orderExceptionRepository.fromOrderId(payOrderId);
        // With no exception record for the order, a new one is saved with the "请刷新" message. An
        // existing one is switched to EXCEPTION with the same message and updated, so repeated
        // calls never add a second record.
        if(orderException==null){
            orderException = new OrderException(payOrderId, "请刷新");
            orderExceptionRepository.save(orderException);
        }else{
            orderException.editOrderException(OrderException.Status.EXCEPTION,"请刷新");
            orderExceptionRepository.update(orderException);
        }
    }

    /**
     * 冻结预授权撤单
     * @param polyClient
     * @param aliFundAuthCancelRequest
     * @return {@link AliFundAuthCancelResponse}
     */
    private AliFundAuthCancelResponse aliFundAuthCancel(PolyClient polyClient, AliFundAuthCancelRequest aliFundAuthCancelRequest){

        // Logs the request and response as fastjson text and returns the response as is, possibly
        // null; the caller checks it.
        log.info("预授权撤单请求参数:"+ JSON.toJSONString(aliFundAuthCancelRequest)+"...");
        AliFundAuthCancelResponse aliFundAuthCancelResponse = polyClient.execute(aliFundAuthCancelRequest);
        log.info("预授权撤单请求返回:"+JSON.toJSONString(aliFundAuthCancelResponse)+"...");
        return aliFundAuthCancelResponse;
    }

    /**
     * 时间戳转换时间
     * @param time 待转换时间
     * @return
     */
    private Date switchTime(String time){
        // Reads the text as milliseconds since the epoch, so "1000" gives one second after the
        // epoch. Null gives null, and non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        if(time!=null){
            return new Date(Long.valueOf(time));
        }
        return null;
    }

    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    public String getAuthCode() {
        return authCode;
    }


    public AliPayFundAuthConfig getAliPayFundAuthConfig() {
        return aliPayFundAuthConfig;
    }

    /**
     * Holds the requested amount until execute replaces it with the channel's figure, or 0 when
     * the query reports no amount.
     */
    public BigDecimal getFreezeAmount() {
        return freezeAmount;
    }

    /**
     * Null until execute reads a time from the channel, and still null if the channel sent none.
     */
    public Date getFreezeTime() {
        return freezeTime;
    }

    /**
     * Set from the channel response, not from the locally built "auth" number, so it stays null if
     * execute returns early.
     */
    public String getOutAuthOrderNumber() {
        return outAuthOrderNumber;
    }

    public String getAliAuthOrderNumber() {
        return aliAuthOrderNumber;
    }

    /**
     * Null before execute and after polling ends on an unhandled status; otherwise FREEZE or
     * CREATE_ORDER.
     */
    public OrderAuthorizationPay.Status getAuthorizationStatus() {
        return authorizationStatus;
    }

    /**
     * Null before execute; otherwise FREEZE, CLOSED or NOT_PAID, or null for an unhandled polled
     * status.
     */
    public PayOrder.Status getOrderStatus() {
        return orderStatus;
    }

    public String getFreezeAliOperationNumber() {
        return freezeAliOperationNumber;
    }

    public String getFreezeOutOperationNumber() {
        return freezeOutOperationNumber;
    }

    /**
     * Null until execute has saved the CREATE_ORDER record.
     */
    public OrderAuthorizationPayId getOrderAuthorizationPayId() {
        return orderAuthorizationPayId;
    }
}
