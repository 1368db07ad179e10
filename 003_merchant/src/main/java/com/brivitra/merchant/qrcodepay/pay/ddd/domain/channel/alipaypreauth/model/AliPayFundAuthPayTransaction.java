/*
 * Settles one pre-authorized payment order by charging the captured amount against an earlier
 * freeze and releasing the rest. execute loads the order, merchant, signing record and
 * authorization record. If orderAmount is non-zero it sends a trade-pay request and copies the
 * response into fields. If it is zero the order is marked as an exception, left NOT_PAID, and the
 * whole frozen amount is released by an unfreeze call, with a polling query and a cancel as
 * fallback. Apart from failed-order updates, the exception record and the new thaw record, results
 * stay in fields and are read back through the getters once execute has run.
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
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationThawRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliPayFundAuthPayTransaction;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.exception.AliFundAuthNotExistsException;
import com.brivitra.partner.platform.dao.InAliMerchantStoreMapper;
import com.brivitra.partner.platform.dao.InSmilePayInitializeMapper;
import com.brivitra.partner.platform.model.InAliMerchantStore;
import com.brivitra.partner.platform.model.InAliMerchantStoreExample;
import com.brivitra.partner.platform.model.InSmilePayInitialize;
import com.brivitra.partner.platform.model.InSmilePayInitializeExample;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthCancelRequest;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthOperationDetailQueryRequset;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthTradeCancelRequest;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthTradePayRequest;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthUnfreezeRequest;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthCancelResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthOperationDetailQueryResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthTradeCancelResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthTradePayResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthUnfreezeResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 预授权支付宝交易
 *
 **/
public class AliPayFundAuthPayTransaction extends AbstractAliPayFundAuthPayTransaction {

    /**
     * Uses the shared "pay" logger category rather than one named after this class, so these lines
     * appear with the other payment logs.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * The repository fields stay null until execute fetches them from the Spring registry; the
     * getters below return whatever execute stored.
     */
    private PayOrderRepository payOrderRepository;
    private SignAliAuthMerchantRepository signAliAuthMerchantRepository;
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;
    private OrderAuthorizationThawRepository orderAuthorizationThawRepository;
    private AliPayServiceProviderRepository aliPayServiceProviderRepository;

    /**
     * 回显id
     */
    protected WebSocketId webSocketId;
    /**
     * 支付金额
     */
    protected BigDecimal orderAmount;

    /**
     * 支付宝配置对象
     */
    private AliPayFundAuthConfig aliPayFundAuthConfig;

    /**
     * 解冻ID
     */
    private OrderAuthorizationThawId orderAuthorizationThawId;
    /**
     * 解冻支付宝操作流水号
     */
    private String thawAliOperationNumber;
    /**
     * 解冻外部操作流水号
     */
    private String thawOutOperationNumber;
    /**
     * 解冻时间
     */
    private Date thawTime;
    /**
     * 是否解冻成功
     */
    private OrderAuthorizationThaw.Status thawStatus = OrderAuthorizationThaw.Status.FALSE;
    /**
     * 解冻金额
     */
    private BigDecimal thawAmount;
    /**
     * 主订单ID
     */
    private OrderAuthorizationPayId orderAuthorizationPayId;
    /**
     * 总解冻金额
     */
    private BigDecimal sumThawAmount;
    /**
     * 支付状态
     */
    private OrderAuthorizationPay.Status payStatus = null;
    /**
     * 最后解冻时间
     */
    private Date lastThawTime;

    //==================================支付成功返回字段 start=======================================
    /**
     * 支付宝交易号
     */
    private String tradeNo;

    /**
     * 买家支付宝账号
     */
    private String buyerLogonId;
    /**
     * 实收金额（商家实际到账的金额），单位为元，两位小数。
     */
    private BigDecimal receiptAmount;
    /**
     * 买家实付金额，单位为元，两位小数。
     */
    private BigDecimal buyerPayAmount;
    /**
     * 集分宝支付金额
     */
    private BigDecimal pointAmount;
    /**
     * 总的开票金额
     */
    private BigDecimal invoiceAmount;
    /**
     * 卡余额
     */
    private BigDecimal cardBalance;
    /**
     * 支付宝门店名称
     */
    private String storeName;
    /**
     * 买家在支付宝的用户id
     */
    private String buyerUserId;
    /**
     * 优惠详情
     */
    private String discountGoodsDetail;
    /**
     * 交易支付使用的资金渠道
     */
    private String fundBillList;
    /**
     * 服务商的id
     */
    private Long isvId;

    /**
     * 订单总金额
     */
    private BigDecimal totalAmount;
    /**
     * 用户实际支付金额
     */
    private BigDecimal realPayAmount;
    /**
     * 商家实际到账金额
     */
    private BigDecimal paidInAmount;
    /**
     * 支付宝交易时间
     */
    private Date payTime;

    /**
     * Left null until execute decides between PAID (successful trade pay) and NOT_PAID (zero
     * orderAmount); the caller reads it through getOrderStatus.
     */
    private PayOrder.Status orderStatus = null;
    /**
     * Only set on the successful trade-pay path; stays null when orderAmount is zero.
     */
    private Byte orderTransactionStatus;
    /**
     * Captured once when the transaction object is built, not when execute finishes.
     */
    private Date updateTime = new Date();
    //====================================================================================end

    public AliPayFundAuthPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, WebSocketId webSocketId, AliPayFundAuthConfig aliPayFundAuthConfig, BigDecimal orderAmount) {
        // The Money amount goes to the base transaction, while orderAmount is what is actually
        // charged against the freeze; a zero orderAmount selects the no-charge path in execute.
        super(payOrderId, payChannelId, payEntry, amount);
        this.webSocketId = webSocketId;
        this.aliPayFundAuthConfig = aliPayFundAuthConfig;
        this.orderAmount = orderAmount;
    }

    /**
     * Runs the whole settlement in one pass. First it fetches the beans and records, then checks
     * the merchant and signing record, then charges or flags the order, and finally decides how
     * the leftover frozen amount is released. Any BaseException from the checks or the pay call
     * marks the payment order failed before it is rethrown. Thaw results land in fields only, not
     * in the authorization pay record.
     */
    @Override
    public void execute() {
        // Beans are looked up at call time rather than injected because this is a plain domain
        // object built with new, not a Spring bean.
        OrderExceptionRepository orderExceptionRepository = SpringDomainRegistry.getBean("orderExceptionRepository");

        payOrderRepository = SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        signAliAuthMerchantRepository = SpringDomainRegistry.getBean("signAliAuthMerchantRepository");
        // May return null; that case is turned into AliFundAuthNotExistsException inside the try
        // below, not dereferenced here.
        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(payOrder.getMerchantId());

        orderAuthorizationPayRepository = SpringDomainRegistry.getBean("orderAuthorizationPayRepository");
        OrderAuthorizationPay orderAuthorizationPay = orderAuthorizationPayRepository.infoByOrderId(getPayOrderId());

        orderAuthorizationThawRepository = SpringDomainRegistry.getBean("orderAuthorizationThawRepository");


        MerchantRepository merchantRepository = SpringDomainRegistry.getBean("merchantRepository");
        // Any BaseException thrown by the merchant or signing checks is caught below, so the order
        // is persisted as failed before the exception reaches the caller.
        try {
            Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
            //商户是否停用功能   是 关闭
            if (merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }

            // Checked after the merchant-disabled check, so a disabled merchant reports that
            // reason even when it has no signing record.
            if (signAliAuthMerchant == null) {
                throw new AliFundAuthNotExistsException();
            }
        } catch (BaseException e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        this.orderAuthorizationPayId = orderAuthorizationPay.getId();
        // One client instance, keyed by the configured customer key, serves every request in this
        // method: pay, unfreeze, query and cancel.
        PolyClient polyClient = new PolyModelClient(aliPayFundAuthConfig.getCustomerKey());
        String aliStoreNum = getAliStoreNum(payOrder.getMerchantId().getId());
        // compareTo ignores scale, so 0, 0.0 and 0.00 all count as zero and select the no-charge
        // branch; equals would treat 0.00 and 0 as different.
        if (orderAmount.compareTo(BigDecimal.ZERO) != 0) {
            AliFundAuthTradePayRequest aliFundAuthTradePayRequest = new AliFundAuthTradePayRequest();
            aliFundAuthTradePayRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
            aliFundAuthTradePayRequest.setAliAuthOrderNum(orderAuthorizationPay.getAliAuthOrderNumber());
            aliFundAuthTradePayRequest.setOutAuthOrderNum(orderAuthorizationPay.getOutAuthOrderNumber());
            // Our payment order number becomes the outbound pay number, tying the channel trade to
            // this PayOrder.
            aliFundAuthTradePayRequest.setOutOrderPayNum(payOrder.getPayOrderNumber().getOrderNumber());
            aliFundAuthTradePayRequest.setPayType("1");
            aliFundAuthTradePayRequest.setProductCode(orderAuthorizationPay.getProductCode());
            aliFundAuthTradePayRequest.setOrderTitle(payOrder.getGood().getBody());
            aliFundAuthTradePayRequest.setTotalAmount(String.valueOf(orderAmount));
            // The order's discount value is sent alongside the total; the total is orderAmount,
            // not the base Money amount.
            aliFundAuthTradePayRequest.setDiscountAmount(String.valueOf(payOrder.getPayment().getDiscount().getValue()));
            aliFundAuthTradePayRequest.setOrderDesc(payOrder.getGood().getBody());
            // The store number is only non-blank for orders whose initialization scene is
            // security_code and whose merchant has a store row; otherwise the field is left unset.
            if (StringUtils.isNotBlank(aliStoreNum)) {
                aliFundAuthTradePayRequest.setAliStoreNum(aliStoreNum);
            }
            aliFundAuthTradePayRequest.setTimeoutExpress("1m");
            // Every request in this method gets its own 24-character nonce, so retries never reuse
            // one.
            aliFundAuthTradePayRequest.setNonceStr(RandomDigital.randomNumberAll(24));
            aliFundAuthTradePayRequest.setAppId(aliPayFundAuthConfig.getCustomerAppId());
            aliFundAuthTradePayRequest.setAuthConfirmMode(AliAuthConstant.AUTH_CONFIRM_MODE);

            log.info("预授权发起支付"+ JSON.toJSONString(aliFundAuthTradePayRequest) +"...");

            // The response is logged before any check, so a null result is also visible in the log
            // as "null".
            AliFundAuthTradePayResponse aliFundAuthTradePayResponse = polyClient.execute(aliFundAuthTradePayRequest);
            log.info("预授权支付返回"+ JSON.toJSONString(aliFundAuthTradePayResponse)+"...");
            // Covers both a missing response and an isSuccess other than "T". Either way the order
            // is marked failed and saved, and the error message from the channel (or a generic
            // one) is thrown.
            try {
                if (null == aliFundAuthTradePayResponse) {
                    log.info("aliFundAuthTradePayResponse is null ...");
                    throw new BaseException("080000", "系统异常，请稍后再试");
                }
                if (!"T".equals(aliFundAuthTradePayResponse.getIsSuccess())) {
                    log.info("拉卡拉聚合支付宝预授权支付错误:" + aliFundAuthTradePayResponse.getErrorMsg());
                    throw new BaseException("080000", aliFundAuthTradePayResponse.getErrorMsg());
                }
            } catch (BaseException e) {
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);
                throw e;
            }

            if (!"T".equals(aliFundAuthTradePayResponse.getIsSuccess())) {
                payOrder.updateStatus(PayOrder.Status.FAILED);
                payOrderRepository.update(payOrder);
                log.info("支付失败"+JSON.toJSONString(aliFundAuthTradePayResponse)+"...");
                throw new BaseException("080000", aliFundAuthTradePayResponse.getErrorMsg());
            }

            ///  支付成功 更改订单状态
            orderStatus = PayOrder.Status.PAID;
            // From here on isSuccess is "T", and the response fields are copied into this object
            // for the caller to persist.
            tradeNo = aliFundAuthTradePayResponse.getAliOrderPayNum();
            buyerLogonId = aliFundAuthTradePayResponse.getPayerLogonId();
            // The receipt, payer, point and invoice amounts must arrive as decimal strings; unlike
            // card balance they are parsed without a null or blank check, and the BigDecimal
            // constructor throws otherwise.
            receiptAmount = new BigDecimal(aliFundAuthTradePayResponse.getReceiptAmount());
            buyerPayAmount = new BigDecimal(aliFundAuthTradePayResponse.getPayerPayAmount());
            pointAmount = new BigDecimal(aliFundAuthTradePayResponse.getPointAmount());
            invoiceAmount = new BigDecimal(aliFundAuthTradePayResponse.getInvoiceAmount());
            // Card balance is optional in the response, so it stays null when absent or empty.
            if (aliFundAuthTradePayResponse.getCardBalance() != null && !"".equals(aliFundAuthTradePayResponse.getCardBalance())) {
                cardBalance = new BigDecimal(aliFundAuthTradePayResponse.getCardBalance());
            }
            storeName = aliFundAuthTradePayResponse.getStoreName();
            buyerUserId = aliFundAuthTradePayResponse.getPayerUserId();
            discountGoodsDetail = aliFundAuthTradePayResponse.getDiscountGoodsDetail();
            // The fund bill list is stored as a JSON string, not as objects.
            if (aliFundAuthTradePayResponse.getTradeFundBillList() != null) {
                fundBillList = JSON.toJSONString(aliFundAuthTradePayResponse.getTradeFundBillList());
            }
            orderTransactionStatus = Byte.valueOf("3");
            // realPayAmount and paidInAmount repeat the payer-pay and receipt values as separate
            // BigDecimal instances, filling the order-level totals alongside the channel-specific
            // fields.
            totalAmount = new BigDecimal(aliFundAuthTradePayResponse.getTotalAmount());
            realPayAmount = new BigDecimal(aliFundAuthTradePayResponse.getPayerPayAmount());
            paidInAmount = new BigDecimal(aliFundAuthTradePayResponse.getReceiptAmount());
            //计算剩余解冻金额
            thawAmount = orderAuthorizationPay.getFreezeAmount().subtract(totalAmount);
            // The pay time arrives as a millisecond string; when it is missing or empty the local
            // current time is used instead.
            if (aliFundAuthTradePayResponse.getPayTime() != null && !"".equals(aliFundAuthTradePayResponse.getPayTime())) {
                payTime = switchTime(aliFundAuthTradePayResponse.getPayTime());
            } else {
                payTime = new Date();
            }


        } else {
            ///金额等于0 则定义为异常订单
            orderIsException(orderExceptionRepository, getPayOrderId());
            // With nothing charged, the remainder is the full frozen amount (freeze minus zero),
            // e.g. frozen 50.00 gives thawAmount 50.00, which is released below.
            orderStatus = PayOrder.Status.NOT_PAID;
            //计算剩余解冻金额
            thawAmount = orderAuthorizationPay.getFreezeAmount().subtract(orderAmount);
        }
        //解冻金额不等于0 的时候 解冻账户
        if (thawAmount.compareTo(BigDecimal.ZERO) != 0) {
            //如果支付金额为0 的时候 直接解冻
            if (orderAmount.compareTo(BigDecimal.ZERO) == 0) {
                // Only the zero-amount path calls the channel to unfreeze. When something was
                // charged, the remainder is recorded locally from the freeze data further down.
                // When thawAmount is zero, only payStatus is set.
                String thawOutOperationNum = null;
                // The loop repeats until the repository has no thaw with the same number. Each
                // candidate is "thaw", a second-resolution timestamp and 10 random digits, so
                // duplicates can only come from the same second with the same digits.
                while (true) {
                    thawOutOperationNum = "thaw" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandomDigital.randomOnlyNumber(10);
                    OrderAuthorizationThaw info = orderAuthorizationThawRepository.infoByThawOutOperationNum(thawOutOperationNum);
                    if (info == null) {
                        break;
                    }
                }
                AliFundAuthUnfreezeRequest aliFundAuthUnfreezeRequest = new AliFundAuthUnfreezeRequest();
                aliFundAuthUnfreezeRequest.setAppId(aliPayFundAuthConfig.getCustomerAppId());
                // Uses the computed remainder, which on this path is the whole frozen amount.
                aliFundAuthUnfreezeRequest.setUnfreezeAmount(String.valueOf(thawAmount));
                aliFundAuthUnfreezeRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                aliFundAuthUnfreezeRequest.setAliAuthOrderNum(orderAuthorizationPay.getAliAuthOrderNumber());
                aliFundAuthUnfreezeRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                aliFundAuthUnfreezeRequest.setOutOperationNum(thawOutOperationNum);
                aliFundAuthUnfreezeRequest.setRemark(payOrder.getGood().getBody());

                //定义解冻id
                OrderAuthorizationThaw orderAuthorizationThaw = new OrderAuthorizationThaw(this.getPayOrderId(), thawAmount, thawOutOperationNum, orderAuthorizationPay.getId());
                // The thaw record is saved before the channel call, so it exists with this out
                // operation number whatever the call returns; its id is exposed through
                // getOrderAuthorizationThawId.
                orderAuthorizationThawRepository.save(orderAuthorizationThaw);
                this.orderAuthorizationThawId = orderAuthorizationThaw.getId();

                log.info("预授权解冻请求参数:" + aliFundAuthUnfreezeRequest.toString()+"...");
                // A null response is thrown straight to the caller; no order update is made on
                // this path.
                AliFundAuthUnfreezeResponse aliFundAuthUnfreezeResponse = polyClient.execute(aliFundAuthUnfreezeRequest);
                if (aliFundAuthUnfreezeResponse == null) {
                    log.info("aliFundAuthUnfreezeResponse is null ...");
                    throw new BaseException("080000", "系统异常，请稍后再试");
                }

                log.info("预授权解冻请求返回:" + aliFundAuthUnfreezeResponse.toString()+"...");
                //解冻成功
                if ("T".equals(aliFundAuthUnfreezeResponse.getIsSuccess()) && "SUCCESS".equals(aliFundAuthUnfreezeResponse.getStatus())) {
                    // Success needs both isSuccess "T" and status SUCCESS. The recorded values
                    // come from the channel, so thawAmount is replaced by the reported unfreeze
                    // amount and sumThawAmount matches it, this being the single unfreeze made
                    // here.
                    thawAliOperationNumber = aliFundAuthUnfreezeResponse.getAliOperationNum();
                    thawOutOperationNumber = aliFundAuthUnfreezeResponse.getOutOperationNum();
                    thawTime = switchTime(aliFundAuthUnfreezeResponse.getAliTransTime());
                    thawStatus = OrderAuthorizationThaw.Status.TRUE;
                    thawAmount = new BigDecimal(aliFundAuthUnfreezeResponse.getUnfreezeAmount());

                    sumThawAmount = new BigDecimal(aliFundAuthUnfreezeResponse.getUnfreezeAmount());
                    payStatus = OrderAuthorizationPay.Status.THAW;
                    lastThawTime = switchTime(aliFundAuthUnfreezeResponse.getAliTransTime());
                } else {

                    //解冻失败重新查询状态，查询失败则撤单
                    AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset = new AliFundAuthOperationDetailQueryRequset();
                    // When the direct reply is not a clear success, the result is looked up by the
                    // same out operation number.
                    aliFundAuthOperationDetailQueryRequset.setAppId(aliPayFundAuthConfig.getCustomerAppId());
                    aliFundAuthOperationDetailQueryRequset.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                    aliFundAuthOperationDetailQueryRequset.setOutAuthOperationNum(thawOutOperationNum);
                    aliFundAuthOperationDetailQueryRequset.setOutAuthOrderNum(orderAuthorizationPay.getOutAuthOrderNumber());
                    aliFundAuthOperationDetailQueryRequset.setNonceStr(RandomDigital.randomNumberAll(24));
                    // The attempt count comes from the inherited payQueryLoopInvokedCount; the
                    // polling and its waits run on this thread.
                    AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse = this.authoriseQuery(payQueryLoopInvokedCount, polyClient, aliFundAuthOperationDetailQueryRequset);
                    // Anything other than a "T" query showing a successful UNFREEZE leads to cancel
                    // and throw. A confirmed unfreeze is recorded as thawed below.
                    if (aliFundAuthOperationDetailQueryResponse == null || !"T".equals(aliFundAuthOperationDetailQueryResponse.getIsSuccess())
                            || !"UNFREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType())
                            || !"SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
                        log.info("解冻失败... " + " aliFundAuthOperationDetailQueryResponse " + " is " + " null..." );
                        // The cancel targets the same out operation number as the failed unfreeze.
                        AliFundAuthCancelRequest aliFundAuthCancelRequest = new AliFundAuthCancelRequest();
                        aliFundAuthCancelRequest.setAppId(aliPayFundAuthConfig.getCustomerAppId());
                        aliFundAuthCancelRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                        aliFundAuthCancelRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                        aliFundAuthCancelRequest.setOutAuthOperationNum(thawOutOperationNum);
                        aliFundAuthCancelRequest.setOutAuthOrderNum(orderAuthorizationPay.getOutAuthOrderNumber());
                        aliFundAuthCancelRequest.setRemark("STATUS IS CLOSED");

                        //撤单
                        this.aliFundAuthCancel(polyClient, aliFundAuthCancelRequest);

                        // Thrown regardless of the cancel result, which aliFundAuthCancel only
                        // logs.
                        throw new BaseException("080000", "资金解冻失败");
                    }
                    // Confirmed by the query: thawTime is the local time because the query
                    // response time is not read, and sumThawAmount is the computed remainder
                    // rather than a channel-reported amount.
                    thawAliOperationNumber = aliFundAuthOperationDetailQueryResponse.getAliAuthOperationNum();
                    thawOutOperationNumber = thawOutOperationNum;
                    thawTime = new Date();
                    thawStatus = OrderAuthorizationThaw.Status.TRUE;
                    sumThawAmount = thawAmount;
                    payStatus = OrderAuthorizationPay.Status.THAW;
                    lastThawTime = thawTime;
                }
            } else {//支付金额不为0的时候 解冻的是冻结金额与支付金额的差额，直接记录解冻信息不做额外操作
                // No unfreeze call happens here. The thaw fields reuse the freeze operation
                // numbers from the authorization pay record and take payTime as both thaw time and
                // last thaw time.
                thawAliOperationNumber = orderAuthorizationPay.getFreezeAliOperationNumber();
                thawOutOperationNumber = orderAuthorizationPay.getFreezeOutOperationNumber();
                thawTime = payTime;
                thawStatus = OrderAuthorizationThaw.Status.TRUE;
                sumThawAmount = thawAmount;
                payStatus = OrderAuthorizationPay.Status.THAW;
                lastThawTime = payTime;

            }
        } else {
            // thawAmount is zero, e.g. frozen 50.00 and total 50.00, so nothing is released.
            // payStatus still becomes THAW while the other thaw fields stay null and thawStatus
            // keeps its FALSE default.
            payStatus = OrderAuthorizationPay.Status.THAW;
        }
    }
    /**
     * Has no body; all results come from execute.
     */
    @Override
    public void sync(Object reqData) {
    }




    /**
     * 预授权解冻操作查询，轮询至解冻结果确定
     *
     * @param index 查询次数
     * @return 查询结果
     */
    private AliFundAuthOperationDetailQueryResponse authoriseQuery(int index, PolyClient polyClient, AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset) {
        // Stays null if every call returns null or the first call throws, and the caller treats
        // null as a failed unfreeze.
        AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse = null;

        try {
            // A count of 0 is raised to 1 so at least one query is made; a negative count skips
            // the loop and returns null.
            if (index == 0) {
                index = 1;
            }
            log.info("支付宝预授权冻结查询请求参数：" + aliFundAuthOperationDetailQueryRequset.toString());
            // The loop stops on UNFREEZE/SUCCESS or on any non-null answer that is not
            // UNFREEZE/INIT. Only a null or a still-INIT answer waits 5 seconds and tries again.
            // E.g. a count of 3 with three INIT answers makes three calls, sleeps three times
            // (about 15 s) and returns the last INIT response.
            for (int i = 0; i < index; i++) {
                aliFundAuthOperationDetailQueryResponse = polyClient.execute(aliFundAuthOperationDetailQueryRequset);
                if (aliFundAuthOperationDetailQueryResponse != null && "UNFREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType()) && "SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
                    log.info("支付宝授权解冻查询返回:response=" + aliFundAuthOperationDetailQueryResponse.toString());
                    break;
                }

                if (aliFundAuthOperationDetailQueryResponse != null) {
                    log.info("支付宝查询授权解冻查返回:response=" + JSON.toJSONString(aliFundAuthOperationDetailQueryResponse));
                }
                if (aliFundAuthOperationDetailQueryResponse != null
                        && !("UNFREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType()) && "INIT".equals(aliFundAuthOperationDetailQueryResponse.getStatus()))) {
                    break;
                }
                // The wait also follows the final attempt, so the method takes a full 5 seconds
                // longer than the last call.
                Thread.sleep(5000L);
            }


        } catch (Exception e) {
            // Any exception, including one from the client, is logged and swallowed; the last
            // response seen is still returned.
            log.error("出错", e);
            e.printStackTrace();
            // Restores the interrupt flag that Thread.sleep cleared, so code further up can still
            // see the interruption.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }

        return aliFundAuthOperationDetailQueryResponse;
    }


    /**
     * 预授权撤单
     *
     * @param polyClient               请求客户端
     * @param aliFundAuthCancelRequest 撤单请求
     */
    private void aliFundAuthCancel(PolyClient polyClient, AliFundAuthCancelRequest aliFundAuthCancelRequest) {
        // Fire-and-forget. The response is only logged, so a failed cancel does not change the
        // outcome in execute.
        log.info("预授权撤单请求参数:" + JSON.toJSONString(aliFundAuthCancelRequest)+"...");
        AliFundAuthCancelResponse aliFundAuthCancelResponse = polyClient.execute(aliFundAuthCancelRequest);
        log.info("预授权撤单请求返回:" + JSON.toJSONString(aliFundAuthCancelResponse)+"...");
    }


    /**
     * 预授权支付交易撤单
     *
     * @param polyClient                    请求客户端
     * @param aliFundAuthTradeCancelRequest 交易撤单请求
     */
    private void aliFundAuthTradeCancelRequest(PolyClient polyClient, AliFundAuthTradeCancelRequest aliFundAuthTradeCancelRequest) {
        // Like aliFundAuthCancel, the trade-cancel response is only logged and not returned.
        log.info("预授权撤单请求参数:" + JSON.toJSONString(aliFundAuthTradeCancelRequest)+"...");
        AliFundAuthTradeCancelResponse aliFundAuthCancelResponse = polyClient.execute(aliFundAuthTradeCancelRequest);
        log.info("预授权撤单请求返回:" + JSON.toJSONString(aliFundAuthCancelResponse)+"...");
    }


    /**
     * Parses a string of milliseconds since the epoch. A null string yields null, while an empty
     * or non-numeric string makes Long.valueOf throw NumberFormatException.
     */
    private Date switchTime(String time) {
        return time != null ? new Date(Long.valueOf(time)) : null;
    }


    /**
     * 订单金额为0 订单为异常订单
     *
     * @param orderExceptionRepository 异常订单仓库
     * @param payOrderId               订单ID
     */
    private void orderIsException(OrderExceptionRepository orderExceptionRepository, PayOrderId payOrderId) {
        // Creates the exception record for this order if none exists, otherwise switches the
        // existing one back to EXCEPTION. Either way one record per order carries the same
        // message.
        OrderException orderException = orderExceptionRepository.fromOrderId(payOrderId);
        if (orderException == null) {
            orderException = new OrderException(payOrderId, "请刷新");
            orderExceptionRepository.save(orderException);
        } else {
            orderException.editOrderException(OrderException.Status.EXCEPTION, "请刷新");
            orderExceptionRepository.update(orderException);
        }
    }

    /**
     * Depends on orderAuthorizationPayId having been set by execute, since the lookup is keyed on
     * that id rather than on a parameter.
     */
    private String getAliStoreNum(Long merchantId){
        InSmilePayInitializeMapper inSmilePayInitializeMapper = SpringDomainRegistry.getBean("inSmilePayInitializeMapper");
        InSmilePayInitializeExample example = new InSmilePayInitializeExample();
        example.createCriteria().andOrderAuthorizationPayIdEqualTo(orderAuthorizationPayId.getId());
        List<InSmilePayInitialize> list = inSmilePayInitializeMapper.selectByExample(example);
        // No initialization row means no store number, and the pay request is then sent without
        // one.
        if (list == null || list.size() <= 0){
            return null;
        }

        // 仅security_code场景需要门店号
        InSmilePayInitialize inSmilePayInitialize = list.get(0);
        // Only the first initialization row is inspected; any scene other than security_code
        // returns null.
        if (StringUtils.isBlank(inSmilePayInitialize.getScene()) || !"security_code".equals(inSmilePayInitialize.getScene())){
            return null;
        }

        // 获取aliStoreId
        InAliMerchantStoreMapper inAliMerchantStoreMapper = SpringDomainRegistry.getBean("inAliMerchantStoreMapper");
        InAliMerchantStoreExample inAliMerchantStoreExample = new InAliMerchantStoreExample();
        inAliMerchantStoreExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InAliMerchantStore> inAliMerchantStoreList = inAliMerchantStoreMapper.selectByExample(inAliMerchantStoreExample);
        if (null != inAliMerchantStoreList && inAliMerchantStoreList.size() > 0){
            // Takes the store id of the first store row found for the merchant.
            return inAliMerchantStoreList.get(0).getAliStoreId();
        }
        return null;
    }


    /**
     * Returns null until execute has run and fetched the repository.
     */
    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public SignAliAuthMerchantRepository getSignAliAuthMerchantRepository() {
        return signAliAuthMerchantRepository;
    }

    public OrderAuthorizationPayRepository getOrderAuthorizationPayRepository() {
        return orderAuthorizationPayRepository;
    }

    public OrderAuthorizationThawRepository getOrderAuthorizationThawRepository() {
        return orderAuthorizationThawRepository;
    }

    public AliPayServiceProviderRepository getAliPayServiceProviderRepository() {
        return aliPayServiceProviderRepository;
    }

    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public AliPayFundAuthConfig getAliPayFundAuthConfig() {
        return aliPayFundAuthConfig;
    }

    /**
     * Only set on the zero-amount path when a thaw record is saved; otherwise null.
     */
    public OrderAuthorizationThawId getOrderAuthorizationThawId() {
        return orderAuthorizationThawId;
    }

    public String getThawAliOperationNumber() {
        return thawAliOperationNumber;
    }

    public String getThawOutOperationNumber() {
        return thawOutOperationNumber;
    }

    public Date getThawTime() {
        return thawTime;
    }

    /**
     * Stays FALSE unless execute recorded a release, either by unfreeze, by query confirmation or
     * from the charged remainder.
     */
    public OrderAuthorizationThaw.Status getThawStatus() {
        return thawStatus;
    }

    /**
     * Holds either the computed remainder or, after a direct unfreeze success, the amount the
     * channel reported.
     */
    public BigDecimal getThawAmount() {
        return thawAmount;
    }

    public OrderAuthorizationPayId getOrderAuthorizationPayId() {
        return orderAuthorizationPayId;
    }

    /**
     * Null when nothing was released; otherwise equal to the single amount released in this
     * execute.
     */
    public BigDecimal getSumThawAmount() {
        return sumThawAmount;
    }

    /**
     * Null before execute; set to THAW whenever execute completes without throwing.
     */
    public OrderAuthorizationPay.Status getPayStatus() {
        return payStatus;
    }

    public Date getLastThawTime() {
        return lastThawTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getBuyerLogonId() {
        return buyerLogonId;
    }

    public BigDecimal getReceiptAmount() {
        return receiptAmount;
    }

    public BigDecimal getBuyerPayAmount() {
        return buyerPayAmount;
    }

    public BigDecimal getPointAmount() {
        return pointAmount;
    }

    public BigDecimal getInvoiceAmount() {
        return invoiceAmount;
    }

    /**
     * Null when the pay response carried no card balance.
     */
    public BigDecimal getCardBalance() {
        return cardBalance;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public String getDiscountGoodsDetail() {
        return discountGoodsDetail;
    }

    /**
     * A JSON string of the response's fund bill list, or null.
     */
    public String getFundBillList() {
        return fundBillList;
    }

    public Long getIsvId() {
        return isvId;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getRealPayAmount() {
        return realPayAmount;
    }

    public BigDecimal getPaidInAmount() {
        return paidInAmount;
    }

    public Date getPayTime() {
        return payTime;
    }

    /**
     * PAID after a successful trade pay, NOT_PAID on the zero-amount path, null before execute.
     */
    public PayOrder.Status getOrderStatus() {
        return orderStatus;
    }

    public Byte getOrderTransactionStatus() {
        return orderTransactionStatus;
    }

    /**
     * Reflects construction time, as the field is never refreshed in execute.
     */
    public Date getUpdateTime() {
        return updateTime;
    }
}
