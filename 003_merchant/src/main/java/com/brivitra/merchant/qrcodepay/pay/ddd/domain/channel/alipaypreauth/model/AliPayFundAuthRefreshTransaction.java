/*
 * Refreshes the local records of a pay order paid through Alipay fund authorization (a freeze of
 * buyer funds) by querying the aggregate payment gateway through a PolyClient and writing the
 * answers back. execute() loads the pay order, the signed merchant and the freeze record, pulling
 * each repository from SpringDomainRegistry on every call, so repository fields stay null until
 * execute runs. When no freeze record is linked to the order directly, it goes through the
 * order-to-freeze relation record, runs only the trade query and refund reconciliation, and
 * returns. Otherwise it queries the freeze operation and saves it, queries the trade unless the
 * authorization was released with nothing paid, reconciles refunds, then re-queries every thaw row
 * to settle the freeze status. Results are left on this object's fields and on inherited fields
 * such as tradeState and payTime, which callers read through the Lombok getters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.alibaba.fastjson.JSON;
import com.alipay.api.domain.TradeFundBill;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.config.AliPayFundAuthConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationThawRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.PayOrderAuthAuthorizationRelationRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refundment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderAliPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.exception.AliFundAuthNotExistsException;
import com.brivitra.partner.platform.dao.InOrderAuthorizationThawMapper;
import com.brivitra.partner.platform.dao.InOrderRefundMapper;
import com.brivitra.partner.platform.model.InOrderAuthorizationThaw;
import com.brivitra.partner.platform.model.InOrderAuthorizationThawExample;
import com.brivitra.partner.platform.model.InOrderRefund;
import com.brivitra.partner.platform.model.InOrderRefundExample;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthOperationDetailQueryRequset;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthRefundQueryRequest;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthTradeQueryRequest;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthOperationDetailQueryResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthRefundQueryResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthTradeQueryResponse;
import com.brivitra.polypay.aliFundAuth.response.RefundBillList;
import com.brivitra.polypay.aliFundAuth.response.VoucherDetailList;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 支付宝资金授权刷新交易
 */

@Getter
public class AliPayFundAuthRefreshTransaction extends AbstractRefreshTransaction {

    /**
     * The logger is looked up by the name "pay", not by this class, so every line logged here goes
     * to that shared logger.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");
    /**
     * 支付订单
     */
    private PayOrderRepository payOrderRepository;
    /**
     * 签约支付宝授权商户
     */
    private SignAliAuthMerchantRepository signAliAuthMerchantRepository;
    /**
     * 支付宝服务商
     */
    private AliPayServiceProviderRepository aliPayServiceProviderRepository;
    /**
     * 关联预授权关系库
     */
    private PayOrderAuthAuthorizationRelationRepository payOrderAuthAuthorizationRelationRepository;
    /**
     * 订单预授权
     */
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;
    /**
     * 预授权解冻
     */
    private OrderAuthorizationThawRepository orderAuthorizationThawRepository;
    /**
     * 支付宝支付订单
     */
    private OrderAliPayRepository orderAliPayRepository;
    /**
     * 原先解冻表
     */
    private InOrderAuthorizationThawMapper inOrderAuthorizationThawMapper;
    /**
     * 原先退款表
     */
    private InOrderRefundMapper inOrderRefundMapper;
    /**
     * 聚合支付接口收款配置
     */
    private AliPayFundAuthConfig aliPayFundAuthConfig;

    /**
     * 支付宝订单号
     */
    private String tradeNo;

    /**
     * 门店名称
     */
    private String storeName;
    /**
     * 优惠信息
     */
    private String discountGoodsDetail;
    /**
     * 资金明细列表
     */
    private List<TradeFundBill> fundBillList;
    /**
     * The buyer and amount fields below are copied from the trade query response; amount fields go
     * through Objects.toString with a null default, so an absent value stays null instead of the
     * text "null".
     */
    private String buyerLogonId;
    private String buyerUserId;
    private String buyerPayAmount;
    private String invoiceAmount;
    private String pointAmount;
    private String receiptAmount;
    private String totalAmount;
    private Long isvId;
    private OrderAuthorizationThawId orderAuthorizationThawId;

    /**
     * Only the gateway config is stored here; the config supplies the client key and app id used
     * on every request execute sends.
     */
    public AliPayFundAuthRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,AliPayFundAuthConfig aliPayFundAuthConfig) {
        super(payOrderId, payChannelId, payEntry);
        this.aliPayFundAuthConfig = aliPayFundAuthConfig;
    }

    /**
     * 执行刷新
     */
    @Override
    public void execute() {
        // 获取订单实体
        this.payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");

        // A missing pay order aborts the refresh with code 080000 before any gateway call is made.
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());
        if (payOrder == null) {
            throw new BaseException("080000", "订单信息有误");
        }
        // 拿到聚合支付商户号
        this.signAliAuthMerchantRepository = (SignAliAuthMerchantRepository) SpringDomainRegistry.getBean("signAliAuthMerchantRepository");
        // The merchant is found by the order's merchant id; its merchant number goes on every
        // gateway request below, so when it is absent the refresh stops with
        // AliFundAuthNotExistsException.
        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(payOrder.getMerchantId());
        if (null == signAliAuthMerchant) {
            throw new AliFundAuthNotExistsException();
        }

        // 根据订单在订单预授权中能否拿到数据，
        this.orderAuthorizationPayRepository = (OrderAuthorizationPayRepository) SpringDomainRegistry.getBean("orderAuthorizationPayRepository");
        // A null result here is expected for some orders and selects the relation path below
        // instead of the freeze-detail path.
        OrderAuthorizationPay orderAuthorizationPay = orderAuthorizationPayRepository.infoByOrderId(this.getPayOrderId());

        // 订单预授权冻结解冻实体
        this.orderAuthorizationThawRepository = (OrderAuthorizationThawRepository) SpringDomainRegistry.getBean("orderAuthorizationThawRepository");

        // 订单预授权支付关系
        this.payOrderAuthAuthorizationRelationRepository = (PayOrderAuthAuthorizationRelationRepository) SpringDomainRegistry.getBean("payOrderAuthAuthorizationRelationRepository");

        // 支付宝支付订单
        this.orderAliPayRepository = (OrderAliPayRepository) SpringDomainRegistry.getBean("orderAliPayRepository");
        // May be null; each request below sets the Alipay order number only when this record
        // exists, and always sends the local order number.
        OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(this.getPayOrderId());
        // 原先解冻表
        this.inOrderAuthorizationThawMapper = (InOrderAuthorizationThawMapper) SpringDomainRegistry.getBean("inOrderAuthorizationThawMapper");
        // 原先退款表
        this.inOrderRefundMapper = (InOrderRefundMapper) SpringDomainRegistry.getBean("inOrderRefundMapper");


        // 交易查询不到时为 true，与解冻结果一起决定支付单状态
        boolean checkStatus = false;
        // 预授权订单冻结不存在这个业务订单就不再走刷新流程，去查询是否存在冻结解冻关系库数据，存在对应的订单预授权表，用这张表的aliauthno 和 outauthno 去查询
        if (orderAuthorizationPay == null) {
            // 根据订单去获取订单与订单预授权冻结解冻关系表数据，用关系数据去获取订单预授权数据
            PayOrderAuthAuthorizationRelation payOrderAuthAuthorizationRelation = payOrderAuthAuthorizationRelationRepository.infoByOrderId(this.getPayOrderId());
            // The relation record maps this pay order to the id of its freeze record; with no
            // relation there is nothing to refresh, so it throws.
            if (payOrderAuthAuthorizationRelation == null) {
                throw new BaseException("080000", "没有找到支付单关联冻结单信息");
            } else {
                // 根据关系表数据获取订单预授权信息
                orderAuthorizationPay = orderAuthorizationPayRepository.fromId(payOrderAuthAuthorizationRelation.getOrderAuthorizationPayId());
                // A relation that points at a freeze record that cannot be loaded also aborts with
                // code 080000.
                if (orderAuthorizationPay == null) {
                    throw new BaseException("080000", "刷新失败");
                }

                // 查询订单
                PolyClient client = new PolyModelClient(aliPayFundAuthConfig.getCustomerKey());
                // Every request carries the app id, the merchant number and a fresh 24-digit
                // random nonce produced per request.
                AliFundAuthTradeQueryRequest request = new AliFundAuthTradeQueryRequest();
                request.setAppId(aliPayFundAuthConfig.getCustomerAppId());
                request.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                if (null != orderAliPay) {
                    request.setAliOrderPayNum(orderAliPay.getTradeNo());
                }
                request.setOutOrderPayNum(payOrder.getPayOrderNumber().getOrderNumber());
                request.setNonceStr(RandomDigital.randomNumberAll(24));
                // tradeQuery logs the request and returns the raw client result, which can be
                // null.
                AliFundAuthTradeQueryResponse aliFundAuthTradeQueryResponse = tradeQuery(client, request);
                // Only a non-null response whose isSuccess is exactly "T" counts as a found trade;
                // a null response, "F" or any other value falls into the not-found branch at the
                // bottom.
                if (null != aliFundAuthTradeQueryResponse && "T".equals(aliFundAuthTradeQueryResponse.getIsSuccess())) {
                    log.info("支付宝授权订单查询返回:response=" + aliFundAuthTradeQueryResponse.toString());
                    String tradeState = aliFundAuthTradeQueryResponse.getStatus();
                    // A missing status is only logged; the code below still runs, and the status
                    // lookups receive null.
                    if (tradeState == null) {
                        log.info("刷新订单异常,无法获取订单状态：" + JSON.toJSONString(aliFundAuthTradeQueryResponse) + "...");
                    }
                    // Only TRADE_SUCCESS sets payTime; when the status maps to PAY_WAIT,
                    // tradeState keeps the order's current status code instead of going back to
                    // waiting.
                    if ("TRADE_SUCCESS".equals(tradeState)) {
                        payTime = switchTime(aliFundAuthTradeQueryResponse.getPayTime());
                        this.tradeState = Dictionary.getALiPayStatus(tradeState) == Dictionary.PAY_WAIT.byteValue() ? (byte) payOrder.getStatus().getCode() : Dictionary.getALiPayStatus(tradeState);
                    }
                    if (null != aliFundAuthTradeQueryResponse.getTotalAmount()) {
                        // The gateway total is a decimal string parsed as a double, so "12.50"
                        // becomes Money of 12.5.
                        super.setAmount(new Money(Double.parseDouble(aliFundAuthTradeQueryResponse.getTotalAmount())));
                    }
                    /*处理退款状态*/
                    if (payOrder.getStatus().getCode() != Dictionary.PAY_REFUND.byteValue()) {
                        // Unless the order is already marked fully refunded, tradeState is derived
                        // again from the gateway status, using the same PAY_WAIT fallback.
                        this.tradeState = Dictionary.getALiPayStatus(tradeState) == Dictionary.PAY_WAIT.byteValue() ? (byte) payOrder.getStatus().getCode() : Dictionary.getALiPayStatus(tradeState);
                    }
                    // These refund overrides read the refund totals stored on the order before the
                    // reconciliation below rewrites them; for example paid 100.00 and refunded
                    // 30.00 gives PAY_PART_REFUND, while refunded 100.00 gives PAY_REFUND at the
                    // next check.
                    if (payOrder.getRefundment().getRefundAmount().getValue().doubleValue() != 0.00) {
                        /*已退金额不等于订单金额时为部分退款*/
                        if (payOrder.getPayment().getAmount().getValue().doubleValue() != payOrder.getRefundment().getRefundAmount().getValue().doubleValue()) {
                            this.tradeState = Dictionary.PAY_PART_REFUND;
                        }
                    }
                    if (payOrder.getPayment().getAmount().getValue().doubleValue() == payOrder.getRefundment().getRefundAmount().getValue().doubleValue()) {
                        this.tradeState = Dictionary.PAY_REFUND;
                    }
                    if (null != aliFundAuthTradeQueryResponse.getBuyerPayAmount()) {
                        // Amounts are built from the gateway strings; a non-numeric string throws
                        // NumberFormatException, which nothing on this path catches, so execute
                        // fails.
                        realPayAmount = new BigDecimal(aliFundAuthTradeQueryResponse.getBuyerPayAmount());
                    }
                    if (null != aliFundAuthTradeQueryResponse.getReceiptAmount()) {
                        paidInAmount = new BigDecimal(aliFundAuthTradeQueryResponse.getReceiptAmount());
                    }
                    /*处理优惠金额*/
                    for (int i = 0; aliFundAuthTradeQueryResponse.getVoucherDetailList() != null && i < aliFundAuthTradeQueryResponse.getVoucherDetailList().size(); i++) {
                        VoucherDetailList voucherDetail = aliFundAuthTradeQueryResponse.getVoucherDetailList().get(i);
                        discountAmount.add(new BigDecimal(voucherDetail.getAmount()));
                    }
                    // The Alipay order number, store name and discount details are taken as
                    // returned, including null.
                    this.tradeNo = aliFundAuthTradeQueryResponse.getAliOrderPayNum();
                    this.storeName = aliFundAuthTradeQueryResponse.getStoreName();
                    this.discountGoodsDetail = aliFundAuthTradeQueryResponse.getDiscountGoodsDetail();
                    // The gateway returns fund bills as RefundBillList items; each is copied into
                    // an Alipay SDK TradeFundBill with amount, channel and real amount, and a null
                    // or empty list yields an empty list, never null.
                    List<RefundBillList> refundBillLists = aliFundAuthTradeQueryResponse.getFundBillList();
                    List<TradeFundBill> tradeFundBills = new ArrayList<>();
                    if (refundBillLists != null && refundBillLists.size() > 0) {
                        for (RefundBillList refundBillList : refundBillLists) {
                            TradeFundBill tradeFundBill = new TradeFundBill();
                            tradeFundBill.setAmount(refundBillList.getAmount());
                            tradeFundBill.setFundChannel(refundBillList.getFundChannel());
                            tradeFundBill.setRealAmount(refundBillList.getRealAmount());
                            tradeFundBills.add(tradeFundBill);
                        }
                    }
                    this.fundBillList = tradeFundBills;
                    // Buyer logon id and user id come from the payer fields of the response.
                    this.buyerLogonId = aliFundAuthTradeQueryResponse.getPayerLogonId();
                    this.buyerUserId = aliFundAuthTradeQueryResponse.getPayerUserId();
                    this.buyerPayAmount = Objects.toString(aliFundAuthTradeQueryResponse.getBuyerPayAmount(), null);
                    this.invoiceAmount = Objects.toString(aliFundAuthTradeQueryResponse.getInvoiceAmount(), null);
                    this.pointAmount = Objects.toString(aliFundAuthTradeQueryResponse.getPointAmount(), null);
                    this.receiptAmount = Objects.toString(aliFundAuthTradeQueryResponse.getReceiptAmount(), null);
                    this.totalAmount = Objects.toString(aliFundAuthTradeQueryResponse.getTotalAmount(), null);
                    /*查询订单下退款*/
                    InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
                    // Refund rows are selected from the legacy refund table by the pay order's
                    // numeric id.
                    inOrderRefundExample.createCriteria().andOrderIdEqualTo(this.getPayOrderId().getId());
                    List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
                    /**退款笔数*/
                    int refundCount = 0;
                    /**退款金额*/
                    double refundAmount = 0.00;
                    // Each refund row is queried by its own refund order number together with the
                    // order's numbers; the totals are rebuilt only from rows the gateway confirms.
                    if (inOrderRefunds != null) {
                        for (InOrderRefund inOrderRefund : inOrderRefunds) {
                            // 聚合支付只有退款单查询
                            AliFundAuthRefundQueryRequest refundQueryRequest = new AliFundAuthRefundQueryRequest();
                            refundQueryRequest.setAppId(aliPayFundAuthConfig.getCustomerAppId());
                            refundQueryRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                            refundQueryRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                            refundQueryRequest.setOutOrderPayNum(payOrder.getPayOrderNumber().getOrderNumber());
                            if (null != orderAliPay) {
                                refundQueryRequest.setAliOrderPayNum(orderAliPay.getTradeNo());
                            }
                            refundQueryRequest.setOutOrderRefundNum(inOrderRefund.getRefundOrderNumber());
                            AliFundAuthRefundQueryResponse refundQueryResponse = aliFundAuthRefundQuery(client, refundQueryRequest);
                            // A null response resets the row's status to 0 and saves it; the row
                            // is left out of the count and the total.
                            if (refundQueryResponse == null) {
                                inOrderRefund.setStatus((byte) 0);
                                inOrderRefundMapper.updateByPrimaryKeySelective(inOrderRefund);
                                continue;
                            }
                            // On "T" the row gets the confirmed amount, status 1 and an update
                            // time. The running total is added through BigDecimal, so 0.1 then 0.2
                            // gives 0.3 where plain double addition gives 0.30000000000000004. Any
                            // other isSuccess value leaves the row unchanged and uncounted.
                            if ("T".equals(refundQueryResponse.getIsSuccess())) {
                                /*修改退款*/
                                inOrderRefund.setUpdateTime(new Date());
                                inOrderRefund.setRefundAmount(new BigDecimal(refundQueryResponse.getRefundAmount()));
                                inOrderRefund.setStatus((byte) 1);
                                inOrderRefundMapper.updateByPrimaryKeySelective(inOrderRefund);
                                refundAmount = new BigDecimal(refundAmount).add(new BigDecimal(refundQueryResponse.getRefundAmount())).doubleValue();
                                refundCount += 1;
                            }
                        }
                        // The order's refund totals are replaced by the reconciled count and sum,
                        // keeping its settlement refund amount; an empty refund list gives 0
                        // refunds and 0.00, clearing earlier totals.
                        Refundment refundment = new Refundment(refundCount, new Money(refundAmount), payOrder.getRefundment().getSettlementRefundAmount());
                        payOrder.updateRefund(refundment);
                        // 更新支付订单
                        payOrderRepository.update(payOrder);
                    }
                } else {
                    // Not found: checkStatus is set, the amount falls back to the order's own
                    // payment amount when no amount was set yet, and the settlement total becomes
                    // 0. On this path checkStatus is not read again, because the method returns
                    // before the thaw phase.
                    log.info("刷新订单...交易不存在：" + JSON.toJSONString(aliFundAuthTradeQueryResponse) + "...");
                    checkStatus = true;
                    if (this.getAmount() == null) {
                        super.setAmount(payOrder.getPayment().getAmount());
                    }
                    settlementTotalAmount = new BigDecimal(0);
                }
                // The relation path ends here; it never queries the freeze operation or the thaw
                // rows.
                return;
            }
        }


        // 拿到支付宝冻结单号
        String aliAuthOperationNum = orderAuthorizationPay.getFreezeAliOperationNumber();
        String outAuthOperationNum = orderAuthorizationPay.getFreezeOutOperationNumber();

        // 去支付宝查询授权详情
        PolyClient client = new PolyModelClient(aliPayFundAuthConfig.getCustomerKey());
        AliFundAuthOperationDetailQueryRequset request = new AliFundAuthOperationDetailQueryRequset();
        request.setAppId(aliPayFundAuthConfig.getCustomerAppId());
        request.setMerchantNum(signAliAuthMerchant.getMerchantNum());
        request.setAliAuthOperationNum(aliAuthOperationNum);
        request.setAliAuthOrderNum(orderAuthorizationPay.getAliAuthOrderNumber());
        request.setOutAuthOperationNum(outAuthOperationNum);
        request.setOutAuthOrderNum(orderAuthorizationPay.getOutAuthOrderNumber());
        request.setNonceStr(RandomDigital.randomNumberAll(24));
        // Queries the freeze operation using both the order numbers and the operation numbers of
        // the freeze record.
        AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse = authoriseQuery(client, request);
        log.info("支付宝预授权授权信息查询返回参数：" + String.valueOf(aliFundAuthOperationDetailQueryResponse));

        // 判断支付宝冻结状态是否是合法状态，否则从支付宝查询失败
        if (aliFundAuthOperationDetailQueryResponse == null || "F".equals(aliFundAuthOperationDetailQueryResponse.getIsSuccess())) {
            log.info("支付宝预授权查询授权失败："+ JSON.toJSONString(aliFundAuthOperationDetailQueryResponse)+"...");
            throw new BaseException("080000", aliFundAuthOperationDetailQueryResponse == null ? "刷新失败" : aliFundAuthOperationDetailQueryResponse.getErrorMsg());
        }

        // A freeze still in INIT returns at once, leaving the freeze record, the order and
        // tradeState untouched.
        if ("INIT".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
            /*初始状态*/
            return;
        }

        // Both the CLOSED and SUCCESS freeze states keep the freeze record at FREEZE; the order
        // becomes CLOSED or FREEZE. Any other status leaves authorizationStatus null, and null is
        // what is passed to the edit below.
        PayOrder.Status orderStatus = null;
        OrderAuthorizationPay.Status authorizationStatus = null;
        if ("CLOSED".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
            this.tradeState = (byte) PayOrder.Status.CLOSED.getCode();
            authorizationStatus = OrderAuthorizationPay.Status.FREEZE;
        }
        if ("SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
            // 将冻结变为成功的
            this.tradeState = (byte) PayOrder.Status.FREEZE.getCode();
            authorizationStatus = OrderAuthorizationPay.Status.FREEZE;
        }

        // 更新订单预授权表记录
        orderAuthorizationPay.editOrderAuthorizationPay(new BigDecimal(aliFundAuthOperationDetailQueryResponse.getFreezeAmount()),
                switchTime(aliFundAuthOperationDetailQueryResponse.getAliTransTime()),
                aliFundAuthOperationDetailQueryResponse.getOutAuthOrderNum(),
                aliFundAuthOperationDetailQueryResponse.getAliAuthOrderNum(),
                authorizationStatus,
                aliFundAuthOperationDetailQueryResponse.getAliAuthOperationNum(),
                aliFundAuthOperationDetailQueryResponse.getOutAuthOperationNum());
        // The freeze record is saved before the trade query, so it stays updated even if a later
        // step throws.
        orderAuthorizationPayRepository.update(orderAuthorizationPay);
        // 消费完毕，类型为解冻并且付款金额为0，撤销授权时，不需要去查询交易，交易未生成
        if ("0.00".equals(aliFundAuthOperationDetailQueryResponse.getPayAmount()) && "UNFREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType())) {
            // 这种情况就可以直接去处理散单后续

        } else {
            // 查询订单
            AliFundAuthTradeQueryRequest tradeQueryRequest = new AliFundAuthTradeQueryRequest();
            // Same trade query, field mapping and refund reconciliation as on the relation path;
            // the same client is reused afterwards for the thaw queries.
            tradeQueryRequest.setAppId(aliPayFundAuthConfig.getCustomerAppId());
            tradeQueryRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
            if (null != orderAliPay) {
                tradeQueryRequest.setAliOrderPayNum(orderAliPay.getTradeNo());
            }
            tradeQueryRequest.setOutOrderPayNum(payOrder.getPayOrderNumber().getOrderNumber());
            tradeQueryRequest.setNonceStr(RandomDigital.randomNumberAll(24));
            AliFundAuthTradeQueryResponse aliFundAuthTradeQueryResponse = tradeQuery(client, tradeQueryRequest);
            if (null != aliFundAuthTradeQueryResponse && "T".equals(aliFundAuthTradeQueryResponse.getIsSuccess())) {
                log.info("支付宝授权订单查询返回:response=" + aliFundAuthTradeQueryResponse.toString());
                String tradeState = aliFundAuthTradeQueryResponse.getStatus();
                if (tradeState == null) {
                    log.info("刷新订单异常,无法获取订单状态：" + JSON.toJSONString(aliFundAuthTradeQueryResponse) + "...");
                }
                if ("TRADE_SUCCESS".equals(tradeState)) {
                    payTime = switchTime(aliFundAuthTradeQueryResponse.getPayTime());
                    // As on the relation path, only TRADE_SUCCESS sets payTime here, and PAY_WAIT
                    // falls back to the order's current status.
                    this.tradeState = Dictionary.getALiPayStatus(tradeState) == Dictionary.PAY_WAIT.byteValue() ? (byte) payOrder.getStatus().getCode() : Dictionary.getALiPayStatus(tradeState);
                }
                if (null != aliFundAuthTradeQueryResponse.getTotalAmount()) {
                    super.setAmount(new Money(Double.parseDouble(aliFundAuthTradeQueryResponse.getTotalAmount())));
                }
                /*处理退款状态*/
                if (payOrder.getStatus().getCode() != Dictionary.PAY_REFUND.byteValue()) {
                    this.tradeState = Dictionary.getALiPayStatus(tradeState) == Dictionary.PAY_WAIT.byteValue() ? (byte) payOrder.getStatus().getCode() : Dictionary.getALiPayStatus(tradeState);
                }
                // These overrides use the refund totals stored before the loop below, so
                // tradeState follows the totals from the previous refresh.
                if (payOrder.getRefundment().getRefundAmount().getValue().doubleValue() != 0.00) {
                    /*已退金额不等于订单金额时为部分退款*/
                    if (payOrder.getPayment().getAmount().getValue().doubleValue() != payOrder.getRefundment().getRefundAmount().getValue().doubleValue()) {
                        this.tradeState = Dictionary.PAY_PART_REFUND;
                    }
                }
                if (payOrder.getPayment().getAmount().getValue().doubleValue() == payOrder.getRefundment().getRefundAmount().getValue().doubleValue()) {
                    this.tradeState = Dictionary.PAY_REFUND;
                }
                if (null != aliFundAuthTradeQueryResponse.getBuyerPayAmount()) {
                    realPayAmount = new BigDecimal(aliFundAuthTradeQueryResponse.getBuyerPayAmount());
                }
                if (null != aliFundAuthTradeQueryResponse.getReceiptAmount()) {
                    paidInAmount = new BigDecimal(aliFundAuthTradeQueryResponse.getReceiptAmount());
                }
                /*处理优惠金额*/
                for (int i = 0; aliFundAuthTradeQueryResponse.getVoucherDetailList() != null && i < aliFundAuthTradeQueryResponse.getVoucherDetailList().size(); i++) {
                    VoucherDetailList voucherDetail = aliFundAuthTradeQueryResponse.getVoucherDetailList().get(i);
                    discountAmount.add(new BigDecimal(voucherDetail.getAmount()));
                }
                this.tradeNo = aliFundAuthTradeQueryResponse.getAliOrderPayNum();
                this.storeName = aliFundAuthTradeQueryResponse.getStoreName();
                this.discountGoodsDetail = aliFundAuthTradeQueryResponse.getDiscountGoodsDetail();
                List<RefundBillList> refundBillLists = aliFundAuthTradeQueryResponse.getFundBillList();
                List<TradeFundBill> tradeFundBills = new ArrayList<>();
                // The converted fund bill list is never null, so callers can iterate it directly.
                if (refundBillLists != null && refundBillLists.size() > 0) {
                    for (RefundBillList refundBillList : refundBillLists) {
                        TradeFundBill tradeFundBill = new TradeFundBill();
                        tradeFundBill.setAmount(refundBillList.getAmount());
                        tradeFundBill.setFundChannel(refundBillList.getFundChannel());
                        tradeFundBill.setRealAmount(refundBillList.getRealAmount());
                        tradeFundBills.add(tradeFundBill);
                    }
                }
                this.fundBillList = tradeFundBills;
                this.buyerLogonId = aliFundAuthTradeQueryResponse.getPayerLogonId();
                this.buyerUserId = aliFundAuthTradeQueryResponse.getPayerUserId();
                this.buyerPayAmount = Objects.toString(aliFundAuthTradeQueryResponse.getBuyerPayAmount(), null);
                this.invoiceAmount = Objects.toString(aliFundAuthTradeQueryResponse.getInvoiceAmount(), null);
                this.pointAmount = Objects.toString(aliFundAuthTradeQueryResponse.getPointAmount(), null);
                this.receiptAmount = Objects.toString(aliFundAuthTradeQueryResponse.getReceiptAmount(), null);
                this.totalAmount = Objects.toString(aliFundAuthTradeQueryResponse.getTotalAmount(), null);
                /*查询订单下退款*/
                InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
                // Legacy refund rows for this order id; each is re-queried and its status set to 1
                // on "T" or 0 when there is no response.
                inOrderRefundExample.createCriteria().andOrderIdEqualTo(this.getPayOrderId().getId());
                List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
                /**退款笔数*/
                int refundCount = 0;
                /**退款金额*/
                double refundAmount = 0.00;
                if (inOrderRefunds != null) {
                    for (InOrderRefund inOrderRefund : inOrderRefunds) {
                        // 聚合支付只有退款单查询
                        AliFundAuthRefundQueryRequest refundQueryRequest = new AliFundAuthRefundQueryRequest();
                        refundQueryRequest.setAppId(aliPayFundAuthConfig.getCustomerAppId());
                        refundQueryRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                        refundQueryRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                        refundQueryRequest.setOutOrderPayNum(payOrder.getPayOrderNumber().getOrderNumber());
                        if (null != orderAliPay) {
                            refundQueryRequest.setAliOrderPayNum(orderAliPay.getTradeNo());
                        }
                        refundQueryRequest.setOutOrderRefundNum(inOrderRefund.getRefundOrderNumber());
                        AliFundAuthRefundQueryResponse refundQueryResponse = aliFundAuthRefundQuery(client, refundQueryRequest);
                        if (refundQueryResponse == null) {
                            inOrderRefund.setStatus((byte) 0);
                            inOrderRefundMapper.updateByPrimaryKeySelective(inOrderRefund);
                            continue;
                        }
                        if ("T".equals(refundQueryResponse.getIsSuccess())) {
                            /*修改退款*/
                            inOrderRefund.setUpdateTime(new Date());
                            inOrderRefund.setRefundAmount(new BigDecimal(refundQueryResponse.getRefundAmount()));
                            inOrderRefund.setStatus((byte) 1);
                            inOrderRefundMapper.updateByPrimaryKeySelective(inOrderRefund);
                            // The running total is kept as a double but added through BigDecimal,
                            // as above.
                            refundAmount = new BigDecimal(refundAmount).add(new BigDecimal(refundQueryResponse.getRefundAmount())).doubleValue();
                            refundCount += 1;
                        }
                    }
                    // The refund totals are rewritten only when the select returns a list, and the
                    // order is saved with them.
                    Refundment refundment = new Refundment(refundCount, new Money(refundAmount), payOrder.getRefundment().getSettlementRefundAmount());
                    payOrder.updateRefund(refundment);
                    // 更新支付订单
                    payOrderRepository.update(payOrder);
                }
            } else {
                log.info("刷新订单...交易不存在：" + JSON.toJSONString(aliFundAuthTradeQueryResponse) + "...");
                // Here checkStatus matters: if the trade is not found and any thaw below succeeds,
                // the order is reset to NOT_PAID.
                checkStatus = true;
                if (this.getAmount() == null) {
                    super.setAmount(payOrder.getPayment().getAmount());
                }
                settlementTotalAmount = new BigDecimal(0);
            }
        }
        // Only the thaw phase is inside this try; any exception in it is logged and swallowed, so
        // execute returns normally with the trade-phase results, and status writes after the
        // failing point are skipped.
        try {
            // 查询订单解冻表就可以了，将数据刷新一下就好了
            InOrderAuthorizationThawExample inOrderAuthorizationThawExample = new InOrderAuthorizationThawExample();
            inOrderAuthorizationThawExample.createCriteria().andOrderIdEqualTo(this.getPayOrderId().getId());
            // Thaw rows come from the legacy thaw table by order id and are iterated directly.
            List<InOrderAuthorizationThaw> inOrderAuthorizationThaws = inOrderAuthorizationThawMapper.selectByExample(inOrderAuthorizationThawExample);
            // Becomes true as soon as any single thaw is confirmed; one success is enough to mark
            // the whole freeze as thawed.
            Boolean checkThawStatus = false;
            // 遍历订单所有解冻并统计最终冻结状态
            for (InOrderAuthorizationThaw inOrderAuthorizationThaw : inOrderAuthorizationThaws) {
                // 查询支付宝解冻状态
                request = new AliFundAuthOperationDetailQueryRequset();
                request.setAppId(aliPayFundAuthConfig.getCustomerAppId());
                request.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                request.setOutAuthOperationNum(inOrderAuthorizationThaw.getThawOutOperationNumber());
                request.setOutAuthOrderNum(orderAuthorizationPay.getOutAuthOrderNumber());
                request.setNonceStr(RandomDigital.randomNumberAll(24));
                AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponses = authoriseQuery(client, request);
                // A null or non-"T" response leaves that thaw row unchanged and does not affect
                // checkThawStatus.
                if (aliFundAuthOperationDetailQueryResponses != null && "T".equals(aliFundAuthOperationDetailQueryResponses.getIsSuccess())) {
                    OrderAuthorizationThaw.Status thawStatus = null;
                    log.info("支付宝预授权授权信息查询返回参数：" + aliFundAuthOperationDetailQueryResponses.toString());
                    // 判断解冻是否成功
                    if (aliFundAuthOperationDetailQueryResponses != null && "UNFREEZE".equals(aliFundAuthOperationDetailQueryResponses.getOperationType())
                            && "SUCCESS".equals(aliFundAuthOperationDetailQueryResponses.getStatus())) {
                        thawStatus = OrderAuthorizationThaw.Status.TRUE;
                        checkThawStatus = true;
                    } else if (aliFundAuthOperationDetailQueryResponses != null && "FREEZE".equals(aliFundAuthOperationDetailQueryResponses.getOperationType()) &&
                            "SUCCESS".equals(aliFundAuthOperationDetailQueryResponses.getStatus()) && "0.00".equals(aliFundAuthOperationDetailQueryResponses.getRestAmount())) {
                        thawStatus = OrderAuthorizationThaw.Status.TRUE;
                        checkThawStatus = true;
                    } else {
                        thawStatus = OrderAuthorizationThaw.Status.FALSE;

                    }
                    // The operation numbers and time come from the gateway response, not from the
                    // legacy row.
                    String thawAliOperationNumber = aliFundAuthOperationDetailQueryResponses.getAliAuthOperationNum();
                    String thawOutOperationNumber = aliFundAuthOperationDetailQueryResponses.getOutAuthOperationNum();
                    Date thawTime = switchTime(aliFundAuthOperationDetailQueryResponses.getAliTransTime());

                    // The domain thaw record reuses the legacy row's id, so this update writes to
                    // the same thaw entry that was just queried.
                    OrderAuthorizationThaw orderAuthorizationThaw = new OrderAuthorizationThaw(new OrderAuthorizationThawId(inOrderAuthorizationThaw.getId()), thawStatus, thawTime, thawAliOperationNumber, thawOutOperationNumber);
                    orderAuthorizationThawRepository.update(orderAuthorizationThaw);
                }
            }
            // 更新订单冻结状态
            if (checkThawStatus) {
                orderAuthorizationPay.editStatus(OrderAuthorizationPay.Status.THAW);
            } else {
                orderAuthorizationPay.editStatus(OrderAuthorizationPay.Status.FREEZE);
            }
            orderAuthorizationPayRepository.update(orderAuthorizationPay);
            // 更新支付单状态
            if (checkStatus && checkThawStatus) {
                this.tradeState = (byte) PayOrder.Status.NOT_PAID.getCode();
            }
        } catch (Exception e) {
            log.error("出错", e);
            e.printStackTrace();
        }
    }

    /**
     * 获取退款信息
     */
    private AliFundAuthRefundQueryResponse aliFundAuthRefundQuery(PolyClient client, AliFundAuthRefundQueryRequest request) {
        // The request is logged through its toString before it is sent; the returned response may
        // be null, and callers check for that.
        log.info("支付宝预授权退款查询请求参数：" + request.toString());
        return client.execute(request);
    }

    /**
     * 获取交易信息
     */
    private AliFundAuthTradeQueryResponse tradeQuery(PolyClient client, AliFundAuthTradeQueryRequest request) {
        // Used on both paths for the trade lookup; the response type follows from the request type
        // passed to execute.
        log.info("支付宝预授权订单查询请求参数：" + request.toString());
        return client.execute(request);
    }

    /**
     * 获取授权信息
     */
    private AliFundAuthOperationDetailQueryResponse authoriseQuery(PolyClient client, AliFundAuthOperationDetailQueryRequset request) {
        // Used once for the freeze operation and once per thaw row, with differently filled
        // requests.
        log.info("支付宝预授权授权信息查询请求参数：" + request.toString());
        return client.execute(request);
    }

    /**
     * Nothing is synced from outside; the refresh results are only exposed through this object's
     * fields.
     */
    @Override
    public void sync(Object obj) {
    }

    /**
     * 字符串（毫秒时间戳）转时间
     */
    private Date switchTime(String time) {
        // The string is read as milliseconds since the Unix epoch, so "1000" gives one second
        // after the epoch; null gives null, and non-numeric text throws NumberFormatException.
        return time != null ? new Date(Long.valueOf(time)) : null;
    }
}
