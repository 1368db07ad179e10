/*
 * Runs one scan-to-pay charge for a pay order against an external payment channel and records the
 * outcome. execute first looks up its repositories and the channel client from the Spring
 * registry. It then resets or creates the order's transaction record, builds a signed micropay
 * request from the order, the merchant's signing record and PolyPayConfig, and sends it. A pending
 * answer leads to signed status queries through userPayingNeedDoQuery, with sleeps between tries.
 * Success fills the inherited amount fields and saves a channel order record; a still-pending end
 * throws OrderWaitPayException unchanged; other failures mark both the transaction and the order
 * failed before rethrowing.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.activity.mvc.service.exception.BusinessException;
import com.brivitra.merchant.activity.mvc.service.exception.OrderWaitPayException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.OrderCjPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.SignCjPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.CjPayInterface;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.CjPayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.MicropayRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.RefreshRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.MicropayResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.RefreshResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception.PayExceptionCodeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.config.PolyPayConfig;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.SignatureUtils;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 扫码支付交易
 *
 */
public class CjScanPayTransaction extends AbstractScanPayTransaction {
    private static final Logger log = LoggerFactory.getLogger("pay");
    /**
     * Set only when a successful reply carries a non-empty fund bill list; it stays null
     * otherwise.
     */
    private List<FundBillRes> fundBillList;

    /**
     * This client and the repositories below stay null until execute runs, because execute looks
     * each one up by bean name at its start.
     */
    private CjPayInterface cjPayInterface;
    private PayOrderRepository payOrderRepository;
    private OrderTransactionRepository orderTransactionRepository;
    private OrderCjPayRepository orderCjPayRepository;
    private SignCjPayMerchantRepository signCjPayMerchantRepository;

    /**
     * Supplies the app id and the signing key used by every micropay and refresh request built
     * here.
     */
    private PolyPayConfig polyPayConfig;

    /**
     * Builds a transaction without a SearchIndex argument; the other constructor passes one
     * through, and execute uses it to limit status queries.
     */
    public CjScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, String authCode,
                                PolyPayConfig polyPayConfig) {
        super(payOrderId, payChannelId, payEntry, amount, authCode);
        this.polyPayConfig =polyPayConfig;
    }

    /**
     * A non-empty SearchIndex makes execute set needQuery to 0 and use its index as the number of
     * status queries; an index of 0 reports a pending payment as waiting at once, with no query.
     */
    public CjScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, SearchIndex searchIndex, String authCode,
                                PolyPayConfig polyPayConfig) {
        super(payOrderId, payChannelId, payEntry, amount, searchIndex, authCode);
        this.polyPayConfig =polyPayConfig;
    }

    /**
     * 执行支付
     */
    @Override
    public void execute() {
        // These lookups must come first: createOrderTransaction, two lines down, uses
        // orderTransactionRepository, which would otherwise still be null.
        this.payOrderRepository= (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        this.cjPayInterface = (CjPayInterface) SpringDomainRegistry.getBean("cjPayInterfaceImpl");
        this.orderTransactionRepository= (OrderTransactionRepository) SpringDomainRegistry.getBean("orderTransactionRepository");
        this.orderCjPayRepository= (OrderCjPayRepository)SpringDomainRegistry.getBean("orderCjPayRepository");
        this.signCjPayMerchantRepository= (SignCjPayMerchantRepository)SpringDomainRegistry.getBean("signCjPayMerchantRepository");

        // Resets the order's transaction record to INITIAL before any channel call, so a retried
        // order reuses its existing record.
        AgentOrderTransaction agentOrderTransaction = createOrderTransaction(getAmount());
        PayOrder payOrder=this.payOrderRepository.fromId(getPayOrderId());

        // Every path through this block either reaches the success persistence at its end or
        // throws; the catches below decide whether the order is marked failed.
        try {
            String status;
            String transactionNumber;
            String payTime;
            MicropayRequest micropayRequest=new MicropayRequest();
            //支付入口
            switch (super.getPayEntry()){
                // Maps the domain pay entry to the channel's code; any other entry throws
                // BaseException, which the last catch turns into a failed order and transaction.
                case WXPAY:micropayRequest.setPayEntry(CjPayEntry.WXPAY.value);break;
                case ALIPAY:micropayRequest.setPayEntry(CjPayEntry.ALIPAY.value);break;
                case UNIONPAY:micropayRequest.setPayEntry(CjPayEntry.UNIONPAY.value);break;
                default:throw new BaseException("080000","不支持该支付入口");
            }
            micropayRequest.setBody(payOrder.getGood().getBody());//商品描述
            micropayRequest.setAuthCode(super.getAuthCode());//付款码
            micropayRequest.setOutOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());//商户订单号
            // Rounds the amount to two decimals, half up, through its double value; for example
            // 12.345 becomes 12.35 and 8 becomes 8.00.
            micropayRequest.setTransactionFee(BigDecimal.valueOf(getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));//订单金额
            micropayRequest.setSpbillCreateIp("127.0.0.1");//调用接口与后台之间ip
            micropayRequest.setDetail(payOrder.getGood().getDetail());//服务商品
            // The merchant's signing record provides the channel merchant number, which every
            // later status query reuses as well.
            CjPayMerchant cjPayMerchant= this.signCjPayMerchantRepository.findByMerchantId(payOrder.getMerchantId());
            micropayRequest.setAppid(this.polyPayConfig.getCustomerAppId());//第三方机构支付系统分配的商户标识(操作员编号)
            micropayRequest.setMerchantNo(cjPayMerchant.getChannelMerchantNo());//支付系统分配的商户号
            // Each request gets a fresh 32-digit numeric nonce, the longest the field comment
            // allows.
            micropayRequest.setNonceStr(RandomStringUtils.randomNumeric(32));//随机字符串不长于32位
            // With a caller-supplied search index the channel is asked not to query by itself (0),
            // which leaves polling to this class; otherwise needQuery keeps the request's default.
            if (!searchIndexIsEmpty()){
                micropayRequest.setNeedQuery(0);//0不做查询
            }
            // Signing must stay the last step of building the request: the signature is computed
            // from the request's contents at this moment, so a field set afterwards would not be
            // covered.
            micropayRequest.setSign(SignatureUtils.sign(micropayRequest,this.polyPayConfig.getCustomerKey()));

            // A non-success Result is classified below by its error code; a successful one is read
            // by its transaction status in the else branch.
            Result<MicropayResponse> micropayResponseResult=cjPayInterface.micropay(micropayRequest);
            if(!micropayResponseResult.isSuccess()){
                // An error code unknown to CjRespCode is mapped straight to a business failure
                // through the SCAN_PAY error table.
                CjRespCode cjRespCode= CjRespCode.getCjRespCodeByCode(micropayResponseResult.getErrCode());
                if (cjRespCode == null) {
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.SCAN_PAY, micropayResponseResult.getErrCode());
                    ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.SCAN_PAY);
                    throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
                }
                // Only NEED_QUERY codes mean the payment may still complete, so only they lead to
                // status queries; any other known code fails the order. Inside, a search index of
                // 0 allows no queries, so the payment is reported as waiting rather than failed.
                if (PayExceptionCodeType.NEED_QUERY.equals(cjRespCode.payExceptionCodeType)) {
                    //被扫支付，用户行为不确定，必须查询支付结果
                    if (!searchIndexIsEmpty() && getSearchIndex().getIndex() == 0) {
                        //首次查询已超过最大查询次数
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.SCAN_PAY, micropayResponseResult.getErrCode());
                        ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.SCAN_PAY);
                        throw new OrderWaitPayException(error.getCode(), error.getMessage(), getPayOrderId());
                    }
                    // 用户正在支付中等待结果
                    RefreshResponse refreshResponse = userPayingNeedDoQuery(searchIndexIsEmpty() ? payQueryLoopInvokedCount : getSearchIndex().getIndex().intValue(), cjPayMerchant, micropayRequest, micropayResponseResult);
                    if (refreshResponse == null) {
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, "QUERY_NULL");
                        ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
                        throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
                    }
                    // Status, channel transaction number and pay time now come from the last
                    // query, not from the micropay reply, and these are the values saved in
                    // OrderCjPay.
                    status = refreshResponse.getStatus();
                    transactionNumber = refreshResponse.getTransactionNumber();
                    payTime = refreshResponse.getPayTime();
                    // On success the inherited amount fields are filled from the query; the
                    // paid-in fee serves both as the merchant's receipt and as the initial
                    // settlement total.
                    if (CjPayTransactionStatus.SUCCESS.getCode().equals(refreshResponse.getStatus())) {
                        tradeState = "SUCCESS";
                        discountAmount = refreshResponse.getDiscountFee();
                        paidInAmount = refreshResponse.getPaidInFee();
                        realPayAmount = refreshResponse.getRealPayFee();

                        settlementTotalAmount = refreshResponse.getPaidInFee();

                        takeFundBillList(refreshResponse.getFundBillList());
                    } else if (CjPayTransactionStatus.PAYING.getCode().equals(refreshResponse.getStatus())) {
                        // Still paying after the last allowed query ends as a waiting result,
                        // which the first catch rethrows without marking anything failed.
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, CjPayConstant.getCodeByStatus(CjPayTransactionStatus.getByCode(refreshResponse.getStatus())));
                        ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
                        throw new OrderWaitPayException(error.getCode(), error.getMessage(), getPayOrderId());
                    } else {
                        // Any other final query status is mapped through CjPayConstant to an error
                        // code and fails the order through the BusinessException catch.
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, CjPayConstant.getCodeByStatus(CjPayTransactionStatus.getByCode(refreshResponse.getStatus())));
                        ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
                        throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
                    }
                }else {
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.SCAN_PAY, micropayResponseResult.getErrCode());
                    ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.SCAN_PAY);
                    throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
                }
            }else {
                // A successful Result without data counts as a failed payment under the PAY_NULL
                // code.
                MicropayResponse micropayResponse = micropayResponseResult.getData();
                if (micropayResponse == null) {
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.SCAN_PAY, "PAY_NULL");
                    ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.SCAN_PAY);
                    throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
                }
                // SUCCESS finishes at once without any query; PAYING follows the same query path
                // as a NEED_QUERY error code; any other status fails the order.
                status = micropayResponse.getStatus();
                transactionNumber = micropayResponse.getTransactionNumber();
                payTime = micropayResponse.getPayTime();
                //获取结果
                if (CjPayTransactionStatus.SUCCESS.getCode().equals(status)) {
                    tradeState = "SUCCESS";
                    discountAmount = micropayResponse.getDiscountFee();//优惠总金额
                    paidInAmount = micropayResponse.getPaidInFee();//商家实收金额（根据结算公式计算的金额）
                    realPayAmount = micropayResponse.getRealPayFee();//实付金额

                    settlementTotalAmount = micropayResponse.getPaidInFee();//初始结算总金额

                    takeFundBillList(micropayResponse.getFundBillList());
                } else if (CjPayTransactionStatus.PAYING.getCode().equals(status)) {
                    // Same zero-index rule as in the error branch: no queries are allowed, so the
                    // pending payment is reported as waiting.
                    if (!searchIndexIsEmpty() && getSearchIndex().getIndex() == 0) {
                        //首次查询已超过最大查询次数
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.SCAN_PAY, CjPayConstant.getCodeByStatus(CjPayTransactionStatus.getByCode(status)));
                        ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.SCAN_PAY);
                        throw new OrderWaitPayException(error.getCode(), error.getMessage(), getPayOrderId());
                    }
                    // 用户正在支付中等待结果
                    RefreshResponse refreshResponse = userPayingNeedDoQuery(searchIndexIsEmpty() ? payQueryLoopInvokedCount : getSearchIndex().getIndex().intValue(), cjPayMerchant, micropayRequest, micropayResponseResult);
                    if (refreshResponse == null) {
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, "QUERY_NULL");
                        ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
                        throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
                    }
                    status = refreshResponse.getStatus();
                    transactionNumber = refreshResponse.getTransactionNumber();
                    payTime = refreshResponse.getPayTime();
                    if (CjPayTransactionStatus.SUCCESS.getCode().equals(refreshResponse.getStatus())) {
                        tradeState = "SUCCESS";
                        discountAmount = refreshResponse.getDiscountFee();
                        paidInAmount = refreshResponse.getPaidInFee();
                        realPayAmount = refreshResponse.getRealPayFee();

                        settlementTotalAmount = refreshResponse.getPaidInFee();

                        takeFundBillList(refreshResponse.getFundBillList());
                    } else if (CjPayTransactionStatus.PAYING.getCode().equals(refreshResponse.getStatus())) {
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, CjPayConstant.getCodeByStatus(CjPayTransactionStatus.getByCode(refreshResponse.getStatus())));
                        ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
                        throw new OrderWaitPayException(error.getCode(), error.getMessage(), getPayOrderId());
                    } else {
                        BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, CjPayConstant.getCodeByStatus(CjPayTransactionStatus.getByCode(refreshResponse.getStatus())));
                        ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
                        throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
                    }
                } else {
                    // Any other status of the direct reply is mapped through CjPayConstant to an
                    // error code and fails the order.
                    BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.SCAN_PAY, CjPayConstant.getCodeByStatus(CjPayTransactionStatus.getByCode(status)));
                    ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.SCAN_PAY);
                    throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
                }
            }

            // Reached only after SUCCESS, since every other branch above throws; the transaction
            // is closed as FINISHED with an end time before the channel record is saved.
            agentOrderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
            agentOrderTransaction.setEndTime(new Date());
            this.orderTransactionRepository.update(agentOrderTransaction);
            // A new channel record is created on each successful execute, holding the channel's
            // own transaction number, its status text and the amounts captured above.
            OrderCjPay orderCjPay = new OrderCjPay();
            orderCjPay.setOrderId(payOrder.getId().getId());
            orderCjPay.setTransactionNumber(transactionNumber);
            orderCjPay.setStatus(status);
            orderCjPay.setPayTime(payTime);
            orderCjPay.setDiscountFee(discountAmount);
            orderCjPay.setRealPayFee(realPayAmount);
            orderCjPay.setPaidInFee(paidInAmount);
            orderCjPay.setPayEntry((byte)payOrder.getPayment().getPayEntry().value);
            this.orderCjPayRepository.save(orderCjPay);
        } catch (OrderWaitPayException e) {
            // Caught first so that a still-pending payment skips the failure handling below; the
            // order and its transaction keep their current state, with the transaction left at
            // INITIAL.
            throw e;
        }catch (BusinessException e) {
            log.error("聚合支付失败",e);
            agentOrderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
            this.orderTransactionRepository.update(agentOrderTransaction);
            payOrder.failedPaid();
            this.payOrderRepository.update(payOrder);
            throw e;
        } catch (BaseException e){
            // Handles the unsupported pay entry case and any other BaseException the same way as a
            // business failure.
            log.error("聚合支付失败",e);
            agentOrderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
            this.orderTransactionRepository.update(agentOrderTransaction);
            payOrder.failedPaid();
            this.payOrderRepository.update(payOrder);
            throw e;
        }
    }

    @Override
    public void sync(Object obj) {

    }

    /**
     * 用户正在支付发出查询请求
     */
    public RefreshResponse userPayingNeedDoQuery(int index, CjPayMerchant cjPayMerchant, MicropayRequest micropayRequest, Result<MicropayResponse> micropayResponseResult) {
        // Polls the channel up to index times, and an index of 0 or below means one query. The
        // first non-PAYING reply is returned at once. After a PAYING reply it sleeps
        // WAITINGTIMEQUERYARRAY[i] before the next try, so with index 3 and replies PAYING,
        // PAYING, SUCCESS it sleeps on slots 0 and 1 and returns the SUCCESS reply.
        RefreshResponse refreshResponse = null;
        if (index <= 0) {
            index = 1;
        }
        for (int i = 0; i < index; i++) {
            // Each query builds its own request with a new nonce and a signature computed after
            // all fields are set.
            RefreshRequest refreshRequest=new RefreshRequest();
            refreshRequest.setOutOrderNumber(micropayRequest.getOutOrderNumber());
            refreshRequest.setAppid(this.polyPayConfig.getCustomerAppId());
            refreshRequest.setMerchantNo(cjPayMerchant.getChannelMerchantNo());
            refreshRequest.setNonceStr(RandomStringUtils.randomNumeric(32));
            refreshRequest.setSign(SignatureUtils.sign(refreshRequest,this.polyPayConfig.getCustomerKey()));
            Result<RefreshResponse> refreshResponseResult=cjPayInterface.refresh(refreshRequest);
            // A failed query Result ends polling with a business failure, which execute's catch
            // turns into a failed order.
            if (!refreshResponseResult.isSuccess()) {
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, refreshResponseResult.getErrCode());
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
                throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
            }
            refreshResponse=refreshResponseResult.getData();
            if (refreshResponse == null) {
                BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, "QUERY_NULL");
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
                throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
            }
            // If every try stays PAYING, the method still sleeps after the last one and then
            // returns that PAYING reply, which execute reports as waiting.
            if (CjPayTransactionStatus.PAYING.getCode().equals(refreshResponse.getStatus())) {
                try {
                    Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
                } catch (InterruptedException e) {
                    // On interrupt the flag is restored and the current PAYING reply is returned,
                    // so the caller reports a waiting result instead of polling again.
                    log.error("Thread.sleep error", e);
                    Thread.currentThread().interrupt();
                    return refreshResponse;
                }
            } else {
                return refreshResponse;
            }
        }
        return refreshResponse;
    }

    /**
     * 用户正在支付发出一次查询请求
     */
    public RefreshResponse userPayingNeedDoQueryOptimize(CjPayMerchant cjPayMerchant, MicropayRequest micropayRequest, Result<MicropayResponse> micropayResponseResult) {
        // Builds the same signed refresh request as one iteration of userPayingNeedDoQuery, but
        // sends it once, without sleeping or retrying.
        RefreshRequest refreshRequest=new RefreshRequest();
        refreshRequest.setOutOrderNumber(micropayRequest.getOutOrderNumber());
        refreshRequest.setAppid(this.polyPayConfig.getCustomerAppId());
        refreshRequest.setMerchantNo(cjPayMerchant.getChannelMerchantNo());
        refreshRequest.setNonceStr(RandomStringUtils.randomNumeric(32));
        refreshRequest.setSign(SignatureUtils.sign(refreshRequest,this.polyPayConfig.getCustomerKey()));
        Result<RefreshResponse> refreshResponseResult=cjPayInterface.refresh(refreshRequest);
        if (!refreshResponseResult.isSuccess()) {
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, refreshResponseResult.getErrCode());
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
            throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
        }
        RefreshResponse refreshResponse=refreshResponseResult.getData();
        if (refreshResponse == null) {
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, "QUERY_NULL");
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
            throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
        }
        // Only SUCCESS is returned to the caller; NOT_PAY or PAYING throw OrderWaitPayException,
        // and any other status throws BusinessException.
        if (CjPayTransactionStatus.SUCCESS.getCode().equals(refreshResponse.getStatus())) {
            return refreshResponse;
        } else if (CjPayTransactionStatus.NOT_PAY.getCode().equals(refreshResponse.getStatus()) || CjPayTransactionStatus.PAYING.getCode().equals(refreshResponse.getStatus())) {
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, CjPayConstant.getCodeByStatus(CjPayTransactionStatus.getByCode(refreshResponse.getStatus())));
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
            throw new OrderWaitPayException(error.getCode(), error.getMessage(), getPayOrderId());
        } else {
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFRESH, CjPayConstant.getCodeByStatus(CjPayTransactionStatus.getByCode(refreshResponse.getStatus())));
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), error, PayChannel.POLY_2, ExeType.REFRESH);
            throw new BusinessException(error.getCode(), error.getMessage(), getPayOrderId());
        }
    }
    /**
     * Loads the order's existing transaction record or starts a new one, then overwrites order,
     * channel, entry, type and amount and resets the status to INITIAL; whether an id is present
     * decides between update and save. The amount keeps full precision here, unlike the
     * two-decimal request amount.
     */
    private AgentOrderTransaction createOrderTransaction(Money amount){
        AgentOrderTransaction agentOrderTransaction=this.orderTransactionRepository.findByOrder(getPayOrderId());
        if (agentOrderTransaction==null){
            agentOrderTransaction=new AgentOrderTransaction();
        }
        agentOrderTransaction.setOrderId(getPayOrderId().getId());
        agentOrderTransaction.setPayChannelId(getPayChannelId().getId());
        agentOrderTransaction.setPayEntry((byte) getPayEntry().value);
        agentOrderTransaction.setType((byte) getType().getCode());
        agentOrderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        agentOrderTransaction.setAmount(BigDecimal.valueOf(amount.getValue().doubleValue()));
        if (agentOrderTransaction.getId()!=null){
            this.orderTransactionRepository.update(agentOrderTransaction);
        }else {
            this.orderTransactionRepository.save(agentOrderTransaction);
        }
        return agentOrderTransaction;
    }


    /**
     * A null or empty list changes nothing, so fundBillList, mchDiscount and otherDiscount keep
     * any earlier values; otherwise the list is kept and both discount fields are read from
     * CjFundBillCalculate after it processes the list.
     */
    private void takeFundBillList(List<FundBillRes> fundBills) {
        if (!CollectionUtils.isEmpty(fundBills)) {
            this.fundBillList = fundBills;
            CjFundBillCalculate fundBillCalculate = new CjFundBillCalculate();
            fundBillCalculate.calFundBill(fundBillList);

            mchDiscount = fundBillCalculate.getMchDiscount();
            otherDiscount = fundBillCalculate.getOtherDiscount();
        }
    }

    /**
     * Null unless a successful payment returned fund bills.
     */
    public List<FundBillRes> getFundBillList() {
        return fundBillList;
    }

    /**
     * This getter and the repository getters below return null until execute has run, since those
     * fields are assigned only there.
     */
    public CjPayInterface getCjPayInterface() {
        return cjPayInterface;
    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public OrderTransactionRepository getOrderTransactionRepository() {
        return orderTransactionRepository;
    }

    public OrderCjPayRepository getOrderCjPayRepository() {
        return orderCjPayRepository;
    }

    public SignCjPayMerchantRepository getSignCjPayMerchantRepository() {
        return signCjPayMerchantRepository;
    }

    /**
     * Set at construction, unlike the other dependencies, so it is available before execute runs.
     */
    public PolyPayConfig getPolyPayConfig() {
        return polyPayConfig;
    }
}
