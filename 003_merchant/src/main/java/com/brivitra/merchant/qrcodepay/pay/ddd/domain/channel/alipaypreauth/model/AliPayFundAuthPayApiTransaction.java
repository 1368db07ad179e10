/*
 * Runs an Alipay fund-authorization payment against an existing freeze record and keeps the
 * results on this object. execute loads the pay order, the merchant's signing record and the
 * authorization pay record found by outAuthOrderNumber. It then checks the merchant and sends a
 * trade-pay request through a PolyModelClient built from the configured customer key. On success
 * it copies the response's ids, amounts and times into fields that the getters expose. It then
 * queries the freeze operation and writes the refreshed freeze amount, time, numbers and status
 * back to the authorization pay record. A zero order amount is refused and logged in the order
 * exception table instead, and repositories come from SpringDomainRegistry inside execute, so
 * their getters return null until it runs.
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
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthCancelResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthOperationDetailQueryResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthTradeCancelResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthTradePayResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extends the abstract fund-auth transaction, which keeps the pay order id, channel, entry and
 * money; the fields below are mostly output state written by execute and read back through
 * getters.
 */
public class AliPayFundAuthPayApiTransaction extends AbstractAliPayFundAuthPayTransaction {

    // -----------------------------
    //  Repository
    // -----------------------------
    private PayOrderRepository payOrderRepository;

    /**
     * Looked up by merchant id in execute; a null result there stops the payment with
     * AliFundAuthNotExistsException after the order is marked failed.
     */
    private SignAliAuthMerchantRepository signAliAuthMerchantRepository;

    /**
     * Finds the authorization pay record by outAuthOrderNumber; that record's id drives
     * getAliStoreNum, and its freeze fields are rewritten after a successful pay.
     */
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;

    private OrderAuthorizationThawRepository orderAuthorizationThawRepository;

    private AliPayServiceProviderRepository aliPayServiceProviderRepository;
    // -----------------------------
    //  Field
    // -----------------------------

    /**
     * 异步ID
     */
    protected WebSocketId webSocketId;

    /**
     * 定单金额
     */
    protected BigDecimal orderAmount;

    // -----------------------------
    //  Other Field
    // -----------------------------

    private static final Log logger = LogFactory.getLog("pay");

    /**
     * Supplies the customer key for the PolyModelClient and the app id placed on both the
     * trade-pay request and the operation detail query.
     */
    private AliPayFundAuthConfig aliPayFundAuthConfig;
    private OrderAuthorizationThawId orderAuthorizationThawId;

    //        预授权解冻阿里操作单号
    private String thawAliOperationNumber;

    //        预授权解冻商户操作单号
    private String thawOutOperationNumber;

    //        支付宝的修改或解冻时间
    private Date thawTime;

    //        解冻状态
    private OrderAuthorizationThaw.Status thawStatus = OrderAuthorizationThaw.Status.FALSE;

    //        解冻金额
    private BigDecimal thawAmount;

    // -----------------历史支付-----------------
    private OrderAuthorizationPayId orderAuthorizationPayId;

    //          历史解冻总金额
    private BigDecimal sumThawAmount;

    private OrderAuthorizationPay.Status payStatus = null;

    //          最后一次解冻时间
    private Date lastThawTime;
    // -----------------历史支付-----------------

    // -----------------接口调用-----------------
    //          商户测auth订单号
    private String outAuthOrderNumber;

    //        请求的返回值:支付宝交易号
    private String tradeNo;

    //        请求的返回值:	买家支付宝账号
    private String buyerLogonId;

    //        请求的返回值:收款金额 入账金额:商户宣传的交易金额+集分宝+盒码-非积分的优惠券-各种优惠-交易手续费,-代表商家赔付给用户的钱
    private BigDecimal receiptAmount;

    //        请求的返回值:	买家付款的金额
    private BigDecimal buyerPayAmount;

    //        请求的返回值:	积分支付的金额
    private BigDecimal pointAmount;

    //        请求的返回值:交易中用户支付的可开具发票的金额
    private BigDecimal invoiceAmount;

    //        请求的返回值:用户预付卡金额
    private BigDecimal cardBalance;


    //        请求的返回值:	门店名称
    private String storeName;


    //        请求的返回值:	买家用户号
    private String buyerUserId;


    //        请求的返回值:	本交易支付时使用的所有优惠券信息
    private String discountGoodsDetail;


    //        请求的返回值:交易支付使用的资金渠道fundChannel-JSON格式
    private String fundBillList;

    private Long isvId;

    //          授权确认模式: AUTO_CONFIRM自动,COMPLETE完成,NOT_COMPLETE未完成
    private String authConfirmMode;

    //        支付金额
    private BigDecimal totalAmount;

    //        实付金额
    private BigDecimal realPayAmount;

    //        入账金额
    private BigDecimal paidInAmount;

    //        付款时间
    private Date payTime;

    // -----------------订单操作-----------------
    private PayOrder.Status orderStatus = null;

    // -----------------流水操作-----------------
    private Byte orderTransactionStatus;

    // -----------------历史冻结操作-----------------
    private Date updateTime = new Date();
    // -----------------方法-----------------

    /**
     * 初始化
     *
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param amount
     * @param webSocketId
     * @param aliPayFundAuthConfig
     * @param orderAmount
     * @param outAuthOrderNumber
     * @param authConfirmMode
     */
    public AliPayFundAuthPayApiTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                        Money amount, WebSocketId webSocketId, AliPayFundAuthConfig aliPayFundAuthConfig,
                                        BigDecimal orderAmount, String outAuthOrderNumber, String authConfirmMode) {
        // The parent keeps these four values; getPayOrderId, used throughout execute, is inherited
        // from it.
        super(payOrderId, payChannelId, payEntry, amount);
        this.webSocketId = webSocketId;
        this.aliPayFundAuthConfig = aliPayFundAuthConfig;
        // This amount, not the Money passed to super, is what execute compares with zero and sends
        // as the request's total amount.
        this.orderAmount = orderAmount;
        this.authConfirmMode = authConfirmMode;
        // execute reads fields of the record found by this number without a null check, so it must
        // match a stored authorization pay record.
        this.outAuthOrderNumber = outAuthOrderNumber;
    }

    /**
     * Steps run in a fixed order: load records, check the merchant, call trade pay, then query and
     * persist the freeze state. Failures surface as BaseException with code 080000. Failed
     * merchant checks and failed pay responses mark the order failed and save it before
     * rethrowing, while the zero-amount path writes an order exception record instead.
     */
    @Override
    public void execute() {

        // Only the zero-amount branch at the end uses this repository, through orderIsException.
        OrderExceptionRepository orderExceptionRepository = SpringDomainRegistry.getBean("orderExceptionRepository");
        payOrderRepository = SpringDomainRegistry.getBean("payOrderRepository");
        // The loaded order supplies the merchant id, the order number, the goods body used as
        // title and description, and the discount sent on the pay request.
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        //查询预授权信息
        signAliAuthMerchantRepository = SpringDomainRegistry.getBean("signAliAuthMerchantRepository");
        // A null result is not rejected here but inside the try below, so that the rejection can
        // first mark the order failed.
        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(payOrder.getMerchantId());

        orderAuthorizationPayRepository = SpringDomainRegistry.getBean("orderAuthorizationPayRepository");
        // Looked up before the merchant checks, but its id is read only after they pass.
        OrderAuthorizationPay orderAuthorizationPay = orderAuthorizationPayRepository.infoByOutAuthOrderNumber(this.outAuthOrderNumber);

        orderAuthorizationThawRepository = SpringDomainRegistry.getBean("orderAuthorizationThawRepository");

        MerchantRepository merchantRepository = SpringDomainRegistry.getBean("merchantRepository");
        // Any BaseException raised in this block marks the order failed, persists it and is
        // rethrown unchanged, so the caller still sees the original code and message.
        try {
            Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
            // A disabled merchant is refused before any remote call is made.
            if (merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }
            if (signAliAuthMerchant == null) {
                throw new AliFundAuthNotExistsException();
            }
        } catch (BaseException e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        // Must happen before getAliStoreNum is called below, because that method filters by this
        // id; the cast requires the record's id to be an OrderAuthorizationPayId.
        this.orderAuthorizationPayId = (OrderAuthorizationPayId) orderAuthorizationPay.getId();

        //调用支付接口
        PolyClient polyClient = new PolyModelClient(aliPayFundAuthConfig.getCustomerKey());

        // Null or blank unless the authorization was initialized with the security_code scene and
        // the merchant has a stored Alipay store; either way the request is still sent, just
        // without a store number.
        String aliStoreNum = this.getAliStoreNum(payOrder.getMerchantId().getId());

        // compareTo ignores scale, so 0 and 0.00 both take the zero branch at the end; any other
        // value, including a negative one, goes on to trade pay.
        if (orderAmount.compareTo(BigDecimal.ZERO) != 0) {
            //预授权支付
            AliFundAuthTradePayRequest aliFundAuthTradePayRequest = new AliFundAuthTradePayRequest();
            // The merchant number comes from the signing record checked above, not from the
            // Merchant entity.
            aliFundAuthTradePayRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
            //预授权请求时的支付宝授权单号
            aliFundAuthTradePayRequest.setAliAuthOrderNum(orderAuthorizationPay.getAliAuthOrderNumber());
            //预授权请求时的商户授权单号
            aliFundAuthTradePayRequest.setOutAuthOrderNum(orderAuthorizationPay.getOutAuthOrderNumber());
            //商户发起支付时的单号
            aliFundAuthTradePayRequest.setOutOrderPayNum(payOrder.getPayOrderNumber().getOrderNumber());
            aliFundAuthTradePayRequest.setPayType("1");
            aliFundAuthTradePayRequest.setProductCode(AliAuthConstant.PRODUCT_CODE);
            //订单标题
            aliFundAuthTradePayRequest.setOrderTitle(payOrder.getGood().getBody());
            //订单金额
            aliFundAuthTradePayRequest.setTotalAmount(String.valueOf(orderAmount));

            // The discount is taken from the order's payment while the total is the constructor's
            // orderAmount, so the two values can come from different sources.
            aliFundAuthTradePayRequest.setDiscountAmount(String.valueOf(payOrder.getPayment().getDiscount().getValue()));
            //订单描述
            aliFundAuthTradePayRequest.setOrderDesc(payOrder.getGood().getBody());
            aliFundAuthTradePayRequest.setTimeoutExpress("1m");
            // A new nonce is generated for this request; the detail query below generates its own
            // rather than reusing this one.
            aliFundAuthTradePayRequest.setNonceStr(RandomDigital.randomNumberAll(24));
            // Uses the customer app id from the config, the same one later set on the detail
            // query.
            aliFundAuthTradePayRequest.setAppId(aliPayFundAuthConfig.getCustomerAppId());
            //AUTO_CONFIRM自动,COMPLETE完成,NOT_COMPLETE未完成
            aliFundAuthTradePayRequest.setAuthConfirmMode(authConfirmMode);
            //门店ID
            if(StringUtils.isNotBlank(aliStoreNum)){
                // Set only when non-blank, so a missing store leaves the field unset on the
                // request.
                aliFundAuthTradePayRequest.setAliStoreNum(aliStoreNum);
            }
            logger.info("预授权发起支付" + JSON.toJSONString(aliFundAuthTradePayRequest) + "...");
            // The client may return null; the try below treats that as a system error.
            AliFundAuthTradePayResponse aliFundAuthTradePayResponse = polyClient.execute(aliFundAuthTradePayRequest);
            logger.info("预授权支付返回" + JSON.toJSONString(aliFundAuthTradePayResponse) + "...");

            // Both failure cases below share one catch, so each marks the order failed and saves
            // it before the exception leaves execute.
            try {
                if (aliFundAuthTradePayResponse == null) {
                    logger.info("aliFundAuthTradePayResponse is null ...");
                    throw new BaseException("080000", "系统异常，请稍后再试");
                }
                // Only the exact string "T" counts as success; null or any other value fails, and
                // the response's error message becomes the exception message.
                if (!"T".equals(aliFundAuthTradePayResponse.getIsSuccess())) {
                    logger.info("聚合支付宝预授权支付错误:" + aliFundAuthTradePayResponse.getErrorMsg());
                    throw new BaseException("080000", aliFundAuthTradePayResponse.getErrorMsg());
                }
            } catch (BaseException e) {
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);
                throw e;
            }

            // On success, results are kept in this object's fields for the caller; orderStatus
            // records PAID here without the PayOrder entity being saved.
            if ("T".equals(aliFundAuthTradePayResponse.getIsSuccess())) {
                //更新定单状态
                this.orderStatus = PayOrder.Status.PAID;

                //更新支付宝交易号
                this.tradeNo = aliFundAuthTradePayResponse.getAliOrderPayNum();
                //买家支付宝账号
                this.buyerLogonId = aliFundAuthTradePayResponse.getPayerLogonId();

                //对应 receipt_amount 入账金额
                this.receiptAmount = new BigDecimal(aliFundAuthTradePayResponse.getReceiptAmount());

                //对应 buyer_pay_amount 买家付款的金额
                this.buyerPayAmount = new BigDecimal(aliFundAuthTradePayResponse.getPayerPayAmount());
                //对应 point_amount 集分宝
                this.pointAmount = new BigDecimal(aliFundAuthTradePayResponse.getPointAmount());
                //对应 invoice_amount 开票金额
                this.invoiceAmount = new BigDecimal(aliFundAuthTradePayResponse.getInvoiceAmount());
                //用户预付卡金额
                if (aliFundAuthTradePayResponse.getCardBalance() != null && !"".equals(aliFundAuthTradePayResponse.getCardBalance())) {
                    // Card balance is parsed only when present and non-empty, otherwise it stays
                    // null; the receipt, payer, point and invoice amounts above are parsed
                    // unconditionally and so must be numeric strings.
                    this.cardBalance = new BigDecimal(aliFundAuthTradePayResponse.getCardBalance());
                }
                //对应 store_name 门店名称
                this.storeName = aliFundAuthTradePayResponse.getStoreName();
                //对应 buyer_user_id
                this.buyerUserId = aliFundAuthTradePayResponse.getPayerUserId();
                //	本交易支付时使用的所有优惠券信息
                this.discountGoodsDetail = aliFundAuthTradePayResponse.getDiscountGoodsDetail();
                //交易支付使用的资金渠道
                if (aliFundAuthTradePayResponse.getTradeFundBillList() != null) {
                    // Stored as the JSON text of whatever object the response holds; left null
                    // when the response has no fund bill list.
                    this.fundBillList = JSON.toJSONString(aliFundAuthTradePayResponse.getTradeFundBillList());
                }
                //更新流水状态
                this.orderTransactionStatus = (byte) 3;
                //支付金额
                this.totalAmount = new BigDecimal(aliFundAuthTradePayResponse.getTotalAmount());
                //实付金额
                this.realPayAmount = new BigDecimal(aliFundAuthTradePayResponse.getPayerPayAmount());
                //入账金额
                this.paidInAmount = new BigDecimal(aliFundAuthTradePayResponse.getReceiptAmount());
                //付款时间
                if (aliFundAuthTradePayResponse.getPayTime() != null && !"".equals(aliFundAuthTradePayResponse.getPayTime())) {
                    // switchTime reads the string as milliseconds since the epoch; a null or empty
                    // pay time falls back to the current time instead.
                    this.payTime = this.switchTime(aliFundAuthTradePayResponse.getPayTime());
                } else {
                    this.payTime = new Date();
                }

                //更新处于冻结的记录
                String aliAuthOperationNum = orderAuthorizationPay.getFreezeAliOperationNumber();
                // These freeze operation numbers, saved on the authorization record, identify the
                // operation to query next.
                String outAuthOperationNum = orderAuthorizationPay.getFreezeOutOperationNumber();

                //查询授权信息
                AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset = new AliFundAuthOperationDetailQueryRequset();
                // The query names the freeze operation by both the Alipay and the merchant-side
                // authorization order and operation numbers, plus the merchant number from the
                // signing record.
                aliFundAuthOperationDetailQueryRequset.setAppId(aliPayFundAuthConfig.getCustomerAppId());
                aliFundAuthOperationDetailQueryRequset.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                aliFundAuthOperationDetailQueryRequset.setAliAuthOperationNum(aliAuthOperationNum);
                aliFundAuthOperationDetailQueryRequset.setAliAuthOrderNum(orderAuthorizationPay.getAliAuthOrderNumber());
                aliFundAuthOperationDetailQueryRequset.setOutAuthOperationNum(outAuthOperationNum);
                aliFundAuthOperationDetailQueryRequset.setOutAuthOrderNum(orderAuthorizationPay.getOutAuthOrderNumber());
                aliFundAuthOperationDetailQueryRequset.setNonceStr(RandomDigital.randomNumberAll(24));
                // authoriseQuery only logs and executes, so the response here may be null.
                AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse = this.authoriseQuery(polyClient, aliFundAuthOperationDetailQueryRequset);
                logger.info("支付宝预授权授权信息查询返回参数：" + String.valueOf(aliFundAuthOperationDetailQueryResponse));
                // Unlike the pay check, only a null response or an isSuccess of exactly "F" counts
                // as failure; any other value, including null, is accepted.
                if (aliFundAuthOperationDetailQueryResponse != null && !"F".equals(aliFundAuthOperationDetailQueryResponse.getIsSuccess())) {
                    // An INIT status ends execute normally without touching the authorization
                    // record, so its stored freeze data is left as it was.
                    if ("INIT".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
                        return;
                    }
                    // FREEZE is the result for every status except SUCCESS with a zero remaining
                    // amount.
                    OrderAuthorizationPay.Status authorizationStatus = OrderAuthorizationPay.Status.FREEZE;
                    if ("CLOSED".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
                        authorizationStatus = OrderAuthorizationPay.Status.FREEZE;
                    }
                    //如果余额金额为0，那么更新状态为完全解冻
                    if ("SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
                        authorizationStatus = OrderAuthorizationPay.Status.FREEZE;
                        // For example, SUCCESS with a rest amount of "0.00" compares equal to zero
                        // and gives COMPLETE, while "12.50" keeps FREEZE; the rest amount must be
                        // a numeric string.
                        BigDecimal restAmount = new BigDecimal(aliFundAuthOperationDetailQueryResponse.getRestAmount());
                        if (restAmount.compareTo(new BigDecimal(0)) == 0) {
                            authorizationStatus = OrderAuthorizationPay.Status.COMPLETE;
                        }
                    }

                    //编辑冻结
                    orderAuthorizationPay.editOrderAuthorizationPay(
                            new BigDecimal(aliFundAuthOperationDetailQueryResponse.getFreezeAmount()),
                            this.switchTime(aliFundAuthOperationDetailQueryResponse.getAliTransTime()),
                            aliFundAuthOperationDetailQueryResponse.getOutAuthOrderNum(),
                            aliFundAuthOperationDetailQueryResponse.getAliAuthOrderNum(),
                            authorizationStatus,
                            aliFundAuthOperationDetailQueryResponse.getAliAuthOperationNum(),
                            aliFundAuthOperationDetailQueryResponse.getOutAuthOperationNum()
                    );
                // Saves the new freeze amount, transaction time, order and operation numbers and
                // status; the freeze amount must parse as a number and the time as epoch
                // milliseconds or be null.
                orderAuthorizationPayRepository.update(orderAuthorizationPay);
                    // Returning here is the normal successful end of execute.
                    return;
                }
                // Reached when the detail query returns null or reports "F"; the pay result fields
                // set above remain on this object.
                logger.info("支付宝预授权查询授权失败：" + JSON.toJSONString(aliFundAuthOperationDetailQueryResponse) + "...");
                // The message is the response's error text, or a generic system-error message when
                // there is no response.
                throw new BaseException("080000", aliFundAuthOperationDetailQueryResponse == null
                        ? "系统异常，请稍后再试" : aliFundAuthOperationDetailQueryResponse.getErrorMsg());
            } else {
                //更新定单状态
                payOrder.updateStatus(PayOrder.Status.FAILED);
                payOrderRepository.update(payOrder);
                logger.info("支付失败" + JSON.toJSONString(aliFundAuthTradePayResponse) + "...");
                throw new BaseException("080000", aliFundAuthTradePayResponse.getErrorMsg());
            }
        } else {
            // A zero amount never contacts Alipay: the status becomes NOT_PAID, an exception
            // record is written for the order, and the message tells the user to use thaw for a
            // full release instead.
            this.orderStatus = PayOrder.Status.NOT_PAID;
            //记录定单异常
            this.orderIsException(orderExceptionRepository, getPayOrderId());
            throw new BaseException("080000", "支付金额不能为0，全额解冻请使用解冻");
        }

    }

    /**
     * No asynchronous result is processed; any call returns without changing state.
     */
    @Override
    public void sync(Object orderResult) {

    }

    /**
     * 支付宝预授权查询
     *
     * @param polyClient
     * @param aliFundAuthOperationDetailQueryRequset
     */
    private AliFundAuthOperationDetailQueryResponse authoriseQuery(PolyClient polyClient, AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset) {
        //查询授权信息
        logger.info("支付宝预授权授权信息查询请求参数：" + aliFundAuthOperationDetailQueryRequset.toString());
        // Logs the request through its toString and returns the client's response unchanged, which
        // may be null.
        return polyClient.execute(aliFundAuthOperationDetailQueryRequset);
    }

    /**
     * 支付宝预授权撤单请求
     *
     * @param polyClient
     * @param aliFundAuthCancelRequest
     */
    private void aliFundAuthCancel(PolyClient polyClient, AliFundAuthCancelRequest aliFundAuthCancelRequest) {
        logger.info("预授权撤单请求参数:" + JSON.toJSONString(aliFundAuthCancelRequest) + "...");
        // The response is only logged as JSON; nothing is returned and no field on this object
        // changes.
        AliFundAuthCancelResponse aliFundAuthCancelResponse = polyClient.execute(aliFundAuthCancelRequest);
        logger.info("预授权撤单请求返回:" + JSON.toJSONString(aliFundAuthCancelResponse) + "...");
    }

    /**
     * 支付宝预授权交易撤销请求
     *
     * @param polyClient
     * @param aliFundAuthTradeCancelRequest
     */
    private void aliFundAuthTradeCancelRequest(PolyClient polyClient, AliFundAuthTradeCancelRequest aliFundAuthTradeCancelRequest) {
        logger.info("预授权撤单请求参数:" + JSON.toJSONString(aliFundAuthTradeCancelRequest) + "...");
        // As with the cancel call above, the response is logged and then dropped, and no state
        // changes.
        AliFundAuthTradeCancelResponse aliFundAuthCancelResponse = polyClient.execute(aliFundAuthTradeCancelRequest);

        logger.info("预授权撤单请求返回:" + JSON.toJSONString(aliFundAuthCancelResponse) + "...");
    }

    /**
     * 转换时间
     *
     * @param time
     * @return java.util.Date
     */
    private Date switchTime(String time) {
        // Parses the text as milliseconds since the epoch, so "60000" becomes one minute after the
        // epoch; null gives null, and a non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        return time != null ? new Date(Long.valueOf(time)) : null;
    }

    /**
     * 更新支付定单异常表信息
     *
     * @param orderExceptionRepository
     * @param payOrderId
     */
    private void orderIsException(OrderExceptionRepository orderExceptionRepository, PayOrderId payOrderId) {
        // Works as an upsert keyed by pay order id: a missing record is created and saved, while
        // an existing one is switched to EXCEPTION and updated, both with the same "please
        // refresh" message.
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
     * 获取支付宝门店ID
     *
     * @param merchantId
     * @return java.lang.String
     */
    private String getAliStoreNum(Long merchantId) {
        // Two lookups in sequence: the initialization row linked to this authorization record must
        // have the security_code scene, and only then is the merchant's Alipay store row read.
        // Every other outcome returns null.
        InSmilePayInitializeMapper inSmilePayInitializeMapper = SpringDomainRegistry.getBean("inSmilePayInitializeMapper");

        InSmilePayInitializeExample inSmilePayInitializeExample = new InSmilePayInitializeExample();
        // Reads orderAuthorizationPayId, so this method must run after execute assigns that field;
        // called earlier, getId would throw NullPointerException.
        inSmilePayInitializeExample.createCriteria().andOrderAuthorizationPayIdEqualTo(this.orderAuthorizationPayId.getId());
        List<InSmilePayInitialize> inSmilePayInitializes = inSmilePayInitializeMapper.selectByExample(inSmilePayInitializeExample);

        if (inSmilePayInitializes != null && inSmilePayInitializes.size() > 0) {
            // When several rows match, only the first one returned by the mapper is considered.
            InSmilePayInitialize inSmilePayInitialize = inSmilePayInitializes.get(0);
            // The equals test alone decides; a blank, null or different scene returns null.
            if (StringUtils.isNotBlank(inSmilePayInitialize.getScene()) && "security_code".equals(inSmilePayInitialize.getScene())) {
                InAliMerchantStoreMapper inAliMerchantStoreMapper = SpringDomainRegistry.getBean("inAliMerchantStoreMapper");

                InAliMerchantStoreExample inAliMerchantStoreExample = new InAliMerchantStoreExample();
                // Stores are looked up by the merchant id passed in, not by the authorization
                // record.
                inAliMerchantStoreExample.createCriteria().andMerchantIdEqualTo(merchantId);
                List<InAliMerchantStore> inAliMerchantStores = inAliMerchantStoreMapper.selectByExample(inAliMerchantStoreExample);

                if (inAliMerchantStores != null && inAliMerchantStores.size() > 0) {
                    // Takes the first store's id, which may itself be blank; execute then leaves
                    // it off the request through its isNotBlank check.
                    return inAliMerchantStores.get(0).getAliStoreId();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null until execute has run, since the field is assigned only there.
     */
    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    /**
     * Null before execute runs; set from the Spring registry during it.
     */
    public SignAliAuthMerchantRepository getSignAliAuthMerchantRepository() {
        return signAliAuthMerchantRepository;
    }

    /**
     * Null before execute runs; execute both reads and updates records through it.
     */
    public OrderAuthorizationPayRepository getOrderAuthorizationPayRepository() {
        return orderAuthorizationPayRepository;
    }

    public OrderAuthorizationThawRepository getOrderAuthorizationThawRepository() {
        return orderAuthorizationThawRepository;
    }

    public AliPayServiceProviderRepository getAliPayServiceProviderRepository() {
        return aliPayServiceProviderRepository;
    }

    /**
     * Constructor input, unchanged by execute.
     */
    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    /**
     * Constructor input; a value comparing equal to zero makes execute refuse the payment.
     */
    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public AliPayFundAuthConfig getAliPayFundAuthConfig() {
        return aliPayFundAuthConfig;
    }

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

    public OrderAuthorizationThaw.Status getThawStatus() {
        return thawStatus;
    }

    public BigDecimal getThawAmount() {
        return thawAmount;
    }

    /**
     * Null until execute has loaded the authorization pay record; getAliStoreNum depends on it.
     */
    public OrderAuthorizationPayId getOrderAuthorizationPayId() {
        return orderAuthorizationPayId;
    }

    public BigDecimal getSumThawAmount() {
        return sumThawAmount;
    }

    public OrderAuthorizationPay.Status getPayStatus() {
        return payStatus;
    }

    public Date getLastThawTime() {
        return lastThawTime;
    }

    /**
     * Constructor input used as the lookup key for the authorization pay record.
     */
    public String getOutAuthOrderNumber() {
        return outAuthOrderNumber;
    }

    /**
     * This and the other response-derived getters return null until a trade-pay call has
     * succeeded.
     */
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
     * Stays null when the pay response omitted the card balance or sent an empty string.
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
     * JSON text of the response's fund bill list, or null when the response had none.
     */
    public String getFundBillList() {
        return fundBillList;
    }

    public Long getIsvId() {
        return isvId;
    }

    /**
     * Constructor input forwarded unchanged as the request's confirm mode.
     */
    public String getAuthConfirmMode() {
        return authConfirmMode;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getRealPayAmount() {
        return realPayAmount;
    }

    /**
     * Parsed from the same receipt amount as getReceiptAmount, so after a successful pay the two
     * values are equal.
     */
    public BigDecimal getPaidInAmount() {
        return paidInAmount;
    }

    /**
     * The response's pay time, or the processing time when the response gave none.
     */
    public Date getPayTime() {
        return payTime;
    }

    /**
     * Null before execute; PAID after a successful pay call, NOT_PAID after the zero-amount
     * refusal.
     */
    public PayOrder.Status getOrderStatus() {
        return orderStatus;
    }

    /**
     * Null until the success path sets it.
     */
    public Byte getOrderTransactionStatus() {
        return orderTransactionStatus;
    }

    /**
     * Captured by the field initializer when this object is constructed, not when execute runs.
     */
    public Date getUpdateTime() {
        return updateTime;
    }
}
