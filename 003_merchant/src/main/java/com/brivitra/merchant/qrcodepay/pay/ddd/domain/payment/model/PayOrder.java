package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.Entity;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.member.mvc.service.MemberPayService;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CjPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.UnifiedPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.config.RocketMQConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliPayFundAuthPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractBestPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractLBFPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractLakalaRefundTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPosPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPreOrderTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractReverseTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractUnifiedTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractWxMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.LacaraRefundCallbackForm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactory;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderTransConfigMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderTransRecordMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderTransConfig;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderTransConfigExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderTransRecord;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderTransRecordExample;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.rocketmq.client.exception.MQBrokerException;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.common.message.Message;
import org.apache.rocketmq.remoting.exception.RemotingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

/**
 *  聚合
 * 实体层
 */
public class PayOrder extends Entity<PayOrderId> {

    /**
     * Static logger for statistics debug lines, missing-producer warnings, send failures and the
     * refund state trace.
     */
    private static final Logger log = LoggerFactory.getLogger(PayOrder.class);
    /** 所属代理商 */
    private AgentId agentId;
    /** 商家 */
    private MerchantId merchantId;
    /** 商家下的系统后台用户 */
    private MerchantUserId merchantUserId;
    /** 商家下的门店用户 */
    private StoreUserId storeUserId;
    /** 商户的门店 */
    private StoreId storeId;
    /** 二维码 */
    private QrcodeId qrcodeId;
    /** 商品信息 */
    private Good good;
    /** 支付值对象 */
    private Payment payment;
    /** 退款 */
    private Refundment refundment;
    /** 订单号 */
    private PayOrderNumber payOrderNumber;
    /** 备注说明 */
    private String note;

    /** 订单状态 */
    private Status status;

    /** 订单下的收益信息 */
    private Prorata prorata;

    /** 创建时间 */
    private Date createTime;

    /** 订单修改时间 */
    private Date updateTime;

    /** 一个订单分几次完成退款 */
    private int refundCount;

    /* 终端号 */
    private String terminalNum;

    /**
     * 会员订单主键
     */
    private Long memberId;

    /**
     * 微信公众号网页支付回调地址
     */
    private String redirectUrl;

    /**
     * 微信公众号网页支付和小程序支付 必传 支付用户的openid
     */
    private String payerId;

    /**
     * 微信公众号下穿的子商户appid   调特约商户接口必传
     */
    private String subAppid;
    /**
     * 子商户用户支付宝uid
     */
    private String subOpenId;


    /**
     * Creates an order that carries only its identity; every other field, including payment and
     * status, stays null, so the status checks below and the transaction-driven methods would
     * throw NullPointerException until those fields are filled in.
     */
    public PayOrder(PayOrderId id) {
        setId(id);
    }

    /**
     * Builds an order from merchant, goods, payment, refundment and number only; no id is assigned
     * and status, store, operator and QR code ids stay null, so isPaid and its siblings throw
     * NullPointerException on such an instance until a status is set.
     */
    public PayOrder(MerchantId merchantId, Good good, Payment payment, Refundment refundment, PayOrderNumber payOrderNumber) {
        this.merchantId = merchantId;
        this.good = good;
        this.payment = payment;
        this.refundment = refundment;
        this.payOrderNumber = payOrderNumber;
    }

    /**
     * Full constructor that also accepts an existing refundment and a QR code id; note and
     * terminal number stay null, and no id is assigned here.
     */
    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId, StoreId storeId, QrcodeId qrcodeId, Good good, Payment payment, Refundment refundment,PayOrderNumber orderNumber, Status status) {
        this.agentId = agentId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.storeUserId = storeUserId;
        this.storeId = storeId;
        this.qrcodeId = qrcodeId;
        this.good = good;
        this.payment = payment;
        this.refundment = refundment;
        this.payOrderNumber = orderNumber;
        this.status = status;
    }

    /**
     * Variant without QR code or refundment; the null refundment is handled by refund(), which
     * creates an empty Refundment on the first refund the channel accepts.
     */
    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId, StoreId storeId,  Good good, Payment payment, PayOrderNumber payOrderNumber, Status status) {
        this.agentId = agentId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.storeUserId = storeUserId;
        this.storeId = storeId;
        this.good = good;
        this.payment = payment;
        this.payOrderNumber = payOrderNumber;
        this.status = status;
    }

    /**
     * 记录手输金额订单
     * @param agentId
     * @param merchantId
     * @param merchantUserId
     * @param storeUserId
     * @param storeId
     * @param payment
     * @param payOrderNumber
     * @param status
     */
    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId, StoreId storeId, Payment payment, PayOrderNumber payOrderNumber, Status status) {
        this.agentId = agentId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.storeUserId = storeUserId;
        this.storeId = storeId;
        this.payment = payment;
        this.payOrderNumber = payOrderNumber;
        this.status = status;
    }

    /**
     * Manual-amount variant that also records goods and a note, leaving QR code, refundment and
     * terminal number null.
     */
    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId, StoreId storeId, Payment payment, PayOrderNumber payOrderNumber, Status status, Good good,String note) {
        this.agentId = agentId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.storeUserId = storeUserId;
        this.storeId = storeId;
        this.payment = payment;
        this.payOrderNumber = payOrderNumber;
        this.status = status;
        this.good = good;
        this.note = note;
    }

    /**
     * Replaces payment and status together and stamps updateTime with the current time; apart from
     * setUpdateTime, it is the only method here that touches updateTime, so editPayOrder and
     * updateStatus leave the timestamp as it was.
     */
    public void updatePayment(Payment payment,Status status){
        this.status = status;
        this.payment = payment;
        this.updateTime = new Date();
    }

    /**
     * Compares the numeric code, where 1 is PAID.
     */
    public boolean isPaid(){
        // getStatus() must be non-null here, as in the three other code checks below; a null
        // status throws NullPointerException rather than returning false.
        if(getStatus().getCode() == Status.PAID.getCode()){
            return true;
        }
        return false;
    }

    /**
     * True only for NOT_PAID (code 0); INIT (code -1) is a separate state and returns false.
     */
    public boolean isWaitPaid(){
        if(getStatus().getCode() == Status.NOT_PAID.getCode()){
            return true;
        }
        return false;
    }

    /**
     * True only for a full refund; PARTIAL_REFUNDED (code 5) returns false, so a caller wanting
     * any refunded order has to test both states.
     */
    public boolean isRefunded(){
        if(getStatus().getCode() == Status.REFUNDED.getCode()){
            return  true;
        }
        return false;
    }

    /**
     * Matches REFUNDPROCESSING (code 8) alone; an order in REFUNDFILED (code 9) is not reported
     * here.
     */
    public boolean isRefundProcessing(){
        if(getStatus().getCode() == Status.REFUNDPROCESSING.getCode()){
            return  true;
        }
        return false;
    }
    /**
     * A further refund is allowed from PAID, PARTIAL_REFUNDED, REFUNDPROCESSING or REFUNDFILED,
     * and every other state returns false. Unlike the code checks above, it calls equals on the
     * constants, so a null status yields false instead of throwing.
     */
    public boolean isCanRefund() {
        return Status.PAID.equals(getStatus()) || Status.PARTIAL_REFUNDED.equals(this.status) || Status.REFUNDPROCESSING.equals(this.status)
                || Status.REFUNDFILED.equals(this.status);
    }

    /**
     * True when the payment came from the WX_CARD terminal and its amount, converted to double, is
     * exactly zero; 0.00 matches while 0.01 does not. Requires payment and its amount to be
     * non-null.
     */
    public boolean isWXCardAndAmountIsZero() {
        return PayTerminal.WX_CARD.equals(getPayment().getPayTerminal()) && getPayment().getAmount().getValue().doubleValue() == 0d;
    }

    /**
     * Swaps in the given refundment without changing status; lakalaRefundCallBack calls it right
     * after recording the refund and before setting REFUNDED.
     */
    public void updateRefund(Refundment refundment) {
        this.refundment = refundment;
    }

    /**
     * Scan-code variant that also carries a note; terminal number stays null, so unified() sends a
     * null terminal for orders built this way.
     */
    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId, StoreId storeId, QrcodeId qrcodeId, Good good, Payment payment, PayOrderNumber payOrderNumber, Status status,String note) {
        this.agentId = agentId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.storeUserId = storeUserId;
        this.storeId = storeId;
        this.qrcodeId = qrcodeId;
        this.good = good;
        this.payment = payment;
        this.payOrderNumber = payOrderNumber;
        this.status = status;
        this.note = note;
    }

    /**
     * Replaces only the payment value object; status, refundment and updateTime are left as they
     * were.
     */
    public void editPayOrder(Payment payment){
        this.payment = payment;
    }

    /**
     * The only way in this class to set terminalNum, since no setter exists for it; unified()
     * passes that value to the unified transaction.
     */
    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId, StoreId storeId, QrcodeId qrcodeId, Good good, Payment payment, PayOrderNumber payOrderNumber, Status status,String note,String terminalNum) {
        this.agentId = agentId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.storeUserId = storeUserId;
        this.storeId = storeId;
        this.qrcodeId = qrcodeId;
        this.good = good;
        this.payment = payment;
        this.payOrderNumber = payOrderNumber;
        this.status = status;
        this.note = note;
        this.terminalNum = terminalNum;
    }

    /**
     * 记录扫二维码收款订单
     * @param agentId
     * @param merchantId
     * @param merchantUserId
     * @param storeUserId
     * @param storeId
     * @param qrcodeId
     * @param good
     * @param payment
     * @param payOrderNumber
     * @param status
     */
    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId, StoreId storeId, QrcodeId qrcodeId, Good good, Payment payment, PayOrderNumber payOrderNumber, Status status) {
        this.agentId = agentId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.storeUserId = storeUserId;
        this.storeId = storeId;
        this.qrcodeId = qrcodeId;
        this.good = good;
        this.payment = payment;
        this.payOrderNumber = payOrderNumber;
        this.status = status;
    }

    /**
     * 订单支付成功
     */
    public void successPaid(){
        // Sets PAID directly; unlike scanPay or refresh, no payment amounts are finished and
        // neither a statistics event nor an auto-transfer request is sent here.
        this.status = Status.PAID;
    }

    /**
     * 订单退款成功
     */
    public void successRefund() {
        // Moves straight to REFUNDED without touching refundment totals or sending refund
        // statistics.
        this.status = Status.REFUNDED;
    }

    /**
     * 订单支付失败
     */
    public void failedPaid(){
        // Marks the order FAILED without any event, so a payment that was already counted in
        // statistics is not reversed by this call.
        this.status = Status.FAILED;
    }

    /**
     * 支付冻结
     */
    public void freezePaid(){
        // FREEZE (code 7) belongs to neither group that publishPayStatisticsEvent compares, so
        // moving into or out of it produces no statistics event.
        this.status = Status.FREEZE;
    }

    /**
     * 会员退款成功，会员消息推送
     */
    private void publishMemberRefundFinishEvent(AbstractRefundPayTransaction transaction) {
        // Runs after refund() has set the new status: it proceeds only for REFUNDED or
        // PARTIAL_REFUNDED, so a refund that left the status unchanged (for example one exceeding
        // the paid amount) sends nothing to the member service.
        if(getStatus() != Status.REFUNDED && getStatus() != Status.PARTIAL_REFUNDED){
            return;
        }
        //会员如果是储值卡支付则不需要退款
        if (Objects.equals(PayEntry.MSCARDPAY, this.payment.getPayEntry())) {
            return;
        }
        // The member service is resolved at call time and receives the merchant id, the original
        // order number, the new refund order number and the numeric pay entry value.
        MemberPayService memberPayService = (MemberPayService)SpringDomainRegistry.getBean("memberPayService");
        memberPayService.postRefund(this.getMerchantId().getId(),this.getPayOrderNumber().getOrderNumber(),transaction.getRefundOrderNumber(),this.payment.getPayEntry().value);
    }

    /**
     * 发送自动转账消息
     *
     * @param number 当交易为支付时 number为订单号, type为0
     *                当交易为退款时 number为退款单号, type为1
     * @param type
     */
    private void publishTransOrderEvent(String number, Byte type) {
        // Auto-transfer needs two conditions: the merchant has at least one AutoOrderTransConfig
        // row, and no AutoOrderTransRecord yet exists for this merchant and transaction number.
        // Example: merchant 42 with one config and order number N not yet recorded gets one
        // message; a later call with N, once a record for N exists, sends nothing.
        AutoOrderTransConfigMapper autoOrderTransConfigMapper = (AutoOrderTransConfigMapper) SpringDomainRegistry.getBean("autoOrderTransConfigMapper");
        AutoOrderTransConfigExample autoOrderTransConfigExample = new AutoOrderTransConfigExample();
        AutoOrderTransConfigExample.Criteria criteria = autoOrderTransConfigExample.createCriteria();
        criteria.andMerchantIdEqualTo(getMerchantId().getId());
        List<AutoOrderTransConfig> autoOrderTransConfigs = autoOrderTransConfigMapper.selectByExample(autoOrderTransConfigExample);
        // An empty config list means the merchant has no auto-transfer setup, so neither the
        // record lookup nor a message happens.
        if (autoOrderTransConfigs.size() > 0) {
            AutoOrderTransRecordMapper autoOrderTransRecordMapper = (AutoOrderTransRecordMapper) SpringDomainRegistry.getBean("autoOrderTransRecordMapper");
            AutoOrderTransRecordExample autoOrderTransRecordExample = new AutoOrderTransRecordExample();
            AutoOrderTransRecordExample.Criteria criteria1 = autoOrderTransRecordExample.createCriteria();
            criteria1.andMerchantIdEqualTo(getMerchantId().getId());
            criteria1.andTransactionNunberEqualTo(number);
            List<AutoOrderTransRecord> autoOrderTransRecords = autoOrderTransRecordMapper.selectByExample(autoOrderTransRecordExample);
            // The record lookup is what keeps repeated callers such as refresh and the confirm
            // methods from publishing twice, but only once a record for the number is present.
            if (autoOrderTransRecords.size() == 0) {
                TransOrderEvent transOrderEvent = new TransOrderEvent(getMerchantId().getId(), number, type);
                // The event is serialized with fastjson and published on the Redis channel
                // "transOrder" through convertAndSend, which is Redis publish/subscribe, so
                // delivery reaches only subscribers listening at that moment.
                RedisTemplate redisTemplate = (RedisTemplate) SpringDomainRegistry.getBean("redisTemplate");
                redisTemplate.convertAndSend("transOrder", JSON.toJSONString(transOrderEvent));
            }
        }
    }

    /**
     * 发送统计
     * @param initStatus
     * @param afterExecuteStatus
     */
    public void publishPayStatisticsEvent(PayOrder.Status initStatus, PayOrder.Status afterExecuteStatus) {
        Operator operator = null;
        // initStatus must be non-null because equals is called on it first, and afterExecuteStatus
        // is dereferenced as soon as the first test reaches it. Operator is chosen only when the
        // order crosses between the unsettled group (NOT_PAID, CLOSED, FAILED, CANCELLED) and the
        // settled group (PAID, REFUNDED, PARTIAL_REFUNDED): NOT_PAID to PAID gives PLUSAMOUNT,
        // PAID to CLOSED gives MINUSAMOUNT.
        if ((initStatus.equals(Status.NOT_PAID)
                || initStatus.equals(Status.CLOSED)
                || initStatus.equals(Status.FAILED)
                || initStatus.equals(Status.CANCELLED))
                && (afterExecuteStatus.equals(Status.PAID)
                || afterExecuteStatus.equals(Status.REFUNDED)
                || afterExecuteStatus.equals(Status.PARTIAL_REFUNDED))) {
            operator = Operator.PLUSAMOUNT;
        } else if ((afterExecuteStatus.equals(Status.NOT_PAID)
                || afterExecuteStatus.equals(Status.CLOSED)
                || afterExecuteStatus.equals(Status.FAILED)
                || afterExecuteStatus.equals(Status.CANCELLED))
                && (initStatus.equals(Status.PAID)
                || initStatus.equals(Status.REFUNDED)
                || initStatus.equals(Status.PARTIAL_REFUNDED))) {
            operator = Operator.MINUSAMOUNT;
        } else {
            // Reached for moves within one group, such as PAID to REFUNDED, and whenever INIT,
            // FREEZE, REFUNDPROCESSING or REFUNDFILED is on either side; only a debug line is
            // written and nothing is sent.
            log.debug("订单状态未变更... initStatus = {}，afterExecuteStatus = {}", initStatus, afterExecuteStatus);
        }
        // With no operator the method ends without any bean lookups, so unchanged orders cost
        // nothing beyond the comparison.
        if (operator != null) {
            DefaultMQProducer paymentMQProducer = (DefaultMQProducer) SpringDomainRegistry.getBean("paymentMQProducer");
            // A missing producer bean only logs a warning and drops the event; the caller sees no
            // error.
            if (paymentMQProducer == null) {
                log.warn("paymentMQProducer is null... ");
                return;
            }
            // Pay statistics use the order number and createTime as the transaction identity and
            // time, plus the current payment amount; a null payment gives a null amount, which
            // createPaymentStatisticsEvent turns into 0.00.
            PaymentStatisticsEvent paymentStatisticsEvent = createPaymentStatisticsEvent(payOrderNumber.getOrderNumber(),
                    createTime,
                    operator,
                    this.payment != null ? this.payment.getAmount() : null);
            rocketMQSendMsg(paymentMQProducer, paymentStatisticsEvent);
        }
    }

    /**
     * 退款发送统计
     * @param refundOrderNumber
     * @param refundTime
     * @param amount
     * @param initStatus
     * @param afterExecuteStatus
     */
    public void publishRefundStatisticsEvent(String refundOrderNumber, Date refundTime, Money amount, Refundment.Status initStatus, Refundment.Status afterExecuteStatus) {
        // Refund statistics follow the same pattern with Refundment states: FAILED to SUCCESS or
        // PROCESSING counts the refund (PLUSREFUNDAMOUNT), SUCCESS or PROCESSING back to FAILED
        // removes it (MINUSREFUNDAMOUNT), and SUCCESS to PROCESSING or any same-state pair sends
        // nothing. refund() always passes FAILED as the starting state, so each refund it accepts
        // yields PLUSREFUNDAMOUNT.
        Operator operator = null;
        if (initStatus.equals(Refundment.Status.FAILED)
                && (afterExecuteStatus.equals(Refundment.Status.SUCCESS) || afterExecuteStatus.equals(Refundment.Status.PROCESSING))) {
            operator = Operator.PLUSREFUNDAMOUNT;
        } else if (afterExecuteStatus.equals(Refundment.Status.FAILED)
                && (initStatus.equals(Refundment.Status.SUCCESS) || initStatus.equals(Refundment.Status.PROCESSING))) {
            operator = Operator.MINUSREFUNDAMOUNT;
        } else {
            log.debug("退款订单状态未变更... initStatus = {}，afterExecuteStatus = {}", initStatus, afterExecuteStatus);
        }
        if (operator != null) {
            // Same guard as for payments: without a producer the event is dropped after a warning.
            DefaultMQProducer paymentMQProducer = (DefaultMQProducer) SpringDomainRegistry.getBean("paymentMQProducer");
            if (paymentMQProducer == null) {
                log.warn("paymentMQProducer is null... ");
                return;
            }
            // Unlike pay statistics, the refund order number, refund time and refunded amount come
            // from the caller rather than from the order's own fields.
            PaymentStatisticsEvent paymentStatisticsEvent = createPaymentStatisticsEvent(refundOrderNumber,
                    refundTime,
                    operator,
                    amount);
            rocketMQSendMsg(paymentMQProducer, paymentStatisticsEvent);
        }
    }

    /**
     * Fills one statistics event from the operator, the given amount and the order's ids. Payment
     * operators set amount and refund operators set refundAmount; in both cases commission is that
     * figure times prorata divided by 100, rounded half-up to two places, and is left unset when
     * no prorata is present. Location comes from the store with the merchant address as fallback,
     * and both repositories are queried on every call.
     */
    private PaymentStatisticsEvent createPaymentStatisticsEvent(String transactionNumber, Date transactionTime, Operator operator, Money amount) {
        PaymentStatisticsEvent paymentStatisticsEvent = new PaymentStatisticsEvent();
        paymentStatisticsEvent.setOperatorType(operator.getType());
        // 1 计算本次交易额，计算佣金
        if (operator.equals(Operator.PLUSAMOUNT)
                || operator.equals(Operator.MINUSAMOUNT)) {
            // The Money value goes through double into BigDecimal and is rounded half-up to two
            // decimals; a null amount becomes 0.00.
            paymentStatisticsEvent.setAmount(new BigDecimal(amount != null ? amount.getValue().doubleValue() : 0d).setScale(2, BigDecimal.ROUND_HALF_UP));
            // Commission example: amount 100.00 with prorata 0.38 gives 100.00 × 0.0038 = 0.38;
            // amount 12.34 with prorata 0.6 gives 0.07404, rounded to 0.07. A BigDecimal built
            // from a double has a finite decimal expansion, so dividing it by 100 terminates and
            // divide without a rounding mode does not throw here.
            if (this.prorata != null && this.prorata.getProrata() != null) {
                paymentStatisticsEvent.setCommissionAmount(paymentStatisticsEvent.getAmount()
                        .multiply(new BigDecimal(this.prorata.getProrata().doubleValue()).divide(new BigDecimal(100)))
                        .setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        } else if (operator.equals(Operator.PLUSREFUNDAMOUNT)
                || operator.equals(Operator.MINUSREFUNDAMOUNT)) {
            // Refund operators fill refundAmount instead, with the same conversion and zero
            // default, so the amount field stays unset on refund events.
            paymentStatisticsEvent.setRefundAmount(new BigDecimal(amount != null ? amount.getValue().doubleValue() : 0d).setScale(2, BigDecimal.ROUND_HALF_UP));
            if (this.prorata != null && this.prorata.getProrata() != null) {
                paymentStatisticsEvent.setCommissionAmount(paymentStatisticsEvent.getRefundAmount()
                        .multiply(new BigDecimal(this.prorata.getProrata().doubleValue()).divide(new BigDecimal(100)))
                        .setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
        //2. 交易地理位置（使用门店的，没有则使用商户的）
        Integer province = null;
        Integer city = null;
        // Store location is preferred and is read only when a store id is set and the repository
        // finds the store.
        if (this.storeId != null) {
            StoreRepository storeRepository = (StoreRepository) SpringDomainRegistry.getBean("storeRepository");
            Store store = storeRepository.fromId(this.storeId);
            if (store != null) {
                province = store.getProvince();
                city = store.getCity();
            }
        }
        // If either code is still null, including a store with a province but no city, both codes
        // are replaced from the merchant address when the merchant and its address exist;
        // otherwise whatever the store gave is kept, possibly with one side null.
        boolean isUseMerchantAddr = (province == null || city == null);
        if (isUseMerchantAddr && this.merchantId != null) {
            MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
            Merchant merchant = merchantRepository.fromId(this.merchantId);
            if (merchant != null && merchant.getAddress() != null) {
                province = merchant.getAddress().getProvince();
                city = merchant.getAddress().getCity();
            }
        }
        //3. 代理商
        paymentStatisticsEvent.setAgentId(this.agentId != null ? this.agentId.getId() : null);
        //4. 商户
        paymentStatisticsEvent.setMerchantId(this.merchantId != null ? this.merchantId.getId() : null);
        //5. 省市
        paymentStatisticsEvent.setProvinceCode(String.valueOf(province));
        // String.valueOf on a null Integer yields the text "null", so an event with no location
        // found carries "null" in both province and city codes rather than a null field.
        paymentStatisticsEvent.setCityCode(String.valueOf(city));
        //6. 门店
        paymentStatisticsEvent.setStoreId(this.storeId != null ? this.storeId.getId() : null);
        //7. 商户用户、门店用户
        paymentStatisticsEvent.setMerchantUserId(this.merchantUserId != null ? this.merchantUserId.getId() : null);
        paymentStatisticsEvent.setStoreUserId(this.storeUserId != null ? this.storeUserId.getId() : null);
        // 二维码
        paymentStatisticsEvent.setQrcodeId(this.qrcodeId != null ? this.qrcodeId.getId() : null);
        // 支付渠道
        paymentStatisticsEvent.setPayChannelId(payment != null && payment.getPayChannelId() != null ? payment.getPayChannelId().getId().byteValue() : null);
        // 支付方式
        paymentStatisticsEvent.setPayType(payment != null && payment.getPayType() != null ? Byte.valueOf((byte) payment.getPayType().value) : null);
        // 支付入口
        paymentStatisticsEvent.setPayEntry(payment != null && payment.getPayEntry() != null ? Byte.valueOf((byte) payment.getPayEntry().value) : null);
        // 终端方式
        paymentStatisticsEvent.setPayTerminal(payment != null && payment.getPayTerminal() != null ? Byte.valueOf((byte) payment.getPayTerminal().code) : null);
        paymentStatisticsEvent.setTransactionTime(transactionTime);
        paymentStatisticsEvent.setTransactionNumber(transactionNumber != null ? transactionNumber : null);
        // Event time is the moment the event is built, distinct from the transaction time passed
        // in.
        paymentStatisticsEvent.setEventTime(new Date());
        return paymentStatisticsEvent;
    }

    /**
     * Serializes the event to UTF-8 JSON and sends it to the payment topic with a tag derived from
     * the event's dimension. The listed checked exceptions are logged and swallowed, so a failed
     * send does not reach the caller of scanPay, refund or the confirm methods, and a missing
     * config bean returns silently.
     */
    private void rocketMQSendMsg(DefaultMQProducer paymentMQProducer, PaymentStatisticsEvent paymentStatisticsEvent) {
        try {
            // 发送rocketmq消息
            RocketMQConfig rocketMQConfig = (RocketMQConfig) SpringDomainRegistry.getBean("rocketMQConfig");
            if(rocketMQConfig == null) {
                return;
            }
            String str = JSON.toJSONString(paymentStatisticsEvent);
            byte[] bytes = str.getBytes("UTF-8");
            Dimension dimension = new Dimension();
            dimension.build(paymentStatisticsEvent);
            StringBuilder realTag = new StringBuilder(rocketMQConfig.getRealtimePaymentStatistics());
            // Without a configured tag count the base tag is used as is. With a count, a suffix
            // comes from the dimension hash: count "4" and hashCode -7 give -7 % 4 = -3, abs 3,
            // tag base_3; hashCode 10 gives base_2. Suffixes therefore run from 0 to count minus
            // one. The count must parse as a positive int, because NumberFormatException, or
            // ArithmeticException for zero, is not in the catch list and propagates.
            if(!StringUtils.isBlank(rocketMQConfig.getRealtimePaymentStatisticsTagsCount())) {
                //对于相同的业务场景，生成哈希值一样（hashCode一样）
                //所以可以生成hashCode转换成int，转换为正数去绝对值
                int index = dimension.hashCode() % Integer.parseInt(rocketMQConfig.getRealtimePaymentStatisticsTagsCount());
                // Java's remainder keeps the sign of the dividend, which is why the absolute value
                // is taken after the modulo.
                realTag.append("_").append(Math.abs(index));
            }
            Message msg = new Message(rocketMQConfig.getTopicPayment(), realTag.toString(), bytes);
            log.info("topic = {}，tags = {}，rocketmq消息推送 str = {}， Message = {}",
                    rocketMQConfig.getTopicPayment(), realTag.toString(), str, msg);
            // 发送消息，尝试3次
            int tryAgainTimes = 3;
            // Up to three sends of the same message; the loop stops at the first SEND_OK. Other
            // statuses such as a flush or slave timeout lead to another send, and after three
            // non-OK results the method just returns. An exception from send ends the loop at once
            // and goes to the catch below.
            for (int i = 0; i < tryAgainTimes; i++) {
                SendResult send = paymentMQProducer.send(msg);
                if (SendStatus.SEND_OK.equals(send.getSendStatus())) {
                    break;
                }
            }
        } catch (UnsupportedEncodingException | MQClientException | RemotingException | InterruptedException | MQBrokerException e) {
            // Only logging happens here; the calling domain method continues as if the event had
            // been sent.
            log.error("rocketMQ消费发送失败，但是暂时没有做处理，还请见谅，打算将失败消息进行记录，后续取出进行发送...", e);
            e.printStackTrace();
        }
    }

    /**
     * Runs a scan-code payment through the channel's scan transaction. On a SUCCESS trade state it
     * finishes the payment, copies the commission rate and marks the order PAID. The starting
     * status is captured first so the statistics event can compare before and after.
     */
    public void scanPay(ScanPay scanPay) throws BaseException {
        //获取旧状态
        PayOrder.Status initStatus = this.status;
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(payment.getPayEntry(), payment.getPayType(), PayTransaction.Type.PAY);
        AbstractScanPayTransaction scanPayTransaction = payTransactionFactory.createScanPayTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                scanPay.getAmount(),
                scanPay.getSearchIndex(),
                scanPay.getAuthCode(),
                scanPay.getDiscountableAmount(),
                scanPay.getAuthNo(),
                scanPay.getSellerId(),
                scanPay.getBuyerId(),
                scanPay.getProductCode(),
                scanPay.getAuthConfirmMode(),
                scanPay.getTotalAmount(),
                scanPay.getOpenId(), scanPay.getFaceCode(), payment.getPayType(), scanPay.getFtoken());
        // The repository is chosen by pay entry, pay type and the PAY kind. The transaction is
        // saved before execute so a record exists even if the channel call throws; in that case
        // the update below is skipped, the saved record keeps its pre-execute state, and the
        // exception leaves scanPay.
        payTransactionRepository.save(scanPayTransaction);
        scanPayTransaction.execute();
        payTransactionRepository.update(scanPayTransaction);
        // A null trade state is treated as a hard failure and thrown as BaseException 080000; any
        // other non-SUCCESS state returns normally with the order status untouched.
        if(scanPayTransaction.getTradeState() == null) {
            throw new BaseException("080000", "支付失败");
        }
        if("SUCCESS".equals(scanPayTransaction.getTradeState())) {
            // Missing discount, merchant discount, other discount, real-pay and paid-in figures
            // default to 0, and the settlement total falls back to the transaction amount. Pay
            // time is the local clock at this moment, not a time from the channel.
            this.payment.finish(scanPayTransaction.getAmount(),
                    new Money(scanPayTransaction.getDiscountAmount() != null ? scanPayTransaction.getDiscountAmount().doubleValue() : 0d),
                    new Money(scanPayTransaction.getMchDiscount() != null ?scanPayTransaction.getMchDiscount().doubleValue():0d),
                    new Money(scanPayTransaction.getOtherDiscount() != null ?scanPayTransaction.getOtherDiscount().doubleValue():0d),
                    new Money(scanPayTransaction.getRealPayAmount() != null ? scanPayTransaction.getRealPayAmount().doubleValue() : 0d),
                    new Money(scanPayTransaction.getPaidInAmount() != null ? scanPayTransaction.getPaidInAmount().doubleValue() : 0d),
                    scanPayTransaction.getSettlementTotalAmount() != null ? new Money(scanPayTransaction.getSettlementTotalAmount().doubleValue()) : scanPayTransaction.getAmount(),
                    new Date());
            // The commission rate is copied before publishPayStatisticsEvent runs, because the
            // event's commission is computed from it.
            this.prorata = scanPayTransaction.getProrata();
            this.status = Status.PAID;
            // 推送毫秒级实时统计
            publishPayStatisticsEvent(initStatus, this.status);
            // 自动转账
            publishTransOrderEvent(getPayOrderNumber().getOrderNumber(), (byte) 0);
        }
    }

    /**
     * Requests payer-side payment parameters using the order amount together with payerId,
     * subAppid, subOpenId and terminalNum, which must already be set on the order. Nothing is
     * saved through a repository and the status does not change; the caller receives only the pay
     * info wrapped in UnifiedPayResult.
     */
    public UnifiedPayResult unified() {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractUnifiedTransaction unifiedTransaction = payTransactionFactory.createUnifiedTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getAmount(),
                payerId,
                subAppid,
                subOpenId,
                terminalNum
                );
        unifiedTransaction.execute();
        return new UnifiedPayResult(unifiedTransaction.getPayInfo());
    }

    /**
     * Asks the channel for a payment URL using the order amount and redirectUrl, which must be set
     * beforehand with setRedirectUrl. No transaction is persisted and status stays as it was; the
     * result pairs the URL with the order id and order number.
     */
    public PreOrderResult preOrder() {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPreOrderTransaction preOrderTransaction = payTransactionFactory.createPreOrderTransaction(this.getId(), payment.getPayChannelId(), payment.getPayEntry(), payment.getAmount(), getRedirectUrl());
        preOrderTransaction.execute();
        return new PreOrderResult(this.getId().getId(), this.getPayOrderNumber().getOrderNumber(), preOrderTransaction.getPaymentUrl());
    }

    /**
     * Creates, saves, executes and updates a micro-pay transaction for the requested amount, then
     * copies its commission rate. Status is not changed here; the result carries the appid, nonce,
     * signature, sign type, prepay id and timestamp the client needs, plus the order id and
     * number.
     */
    public WxMicroPayResult wxMicroPay(WxMicroPay wxMicroPay) {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(payment.getPayEntry(), payment.getPayType(), PayTransaction.Type.PAY);
        AbstractWxMicroPayTransaction wxMicroPayTransaction = payTransactionFactory.createWxMicroPayTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                wxMicroPay.getAmount(),
                wxMicroPay.getSpbillCreateIp(),
                wxMicroPay.getWeiXinAccess(),
                wxMicroPay.getWebSocketId());
        payTransactionRepository.save(wxMicroPayTransaction);
        wxMicroPayTransaction.execute();
        payTransactionRepository.update(wxMicroPayTransaction);

        // prorata is set without any status change; createPaymentStatisticsEvent reads it whenever
        // a statistics event is later built for this instance.
        this.prorata = wxMicroPayTransaction.getProrata();

        return new WxMicroPayResult(wxMicroPayTransaction.getAppid(),
                wxMicroPayTransaction.getNonce_str(),
                wxMicroPayTransaction.getSign(),
                wxMicroPayTransaction.getSignType(),
                wxMicroPayTransaction.getPrepay_id(),
                wxMicroPayTransaction.getTimestampString(),
                getId().getId(),
                this.getPayOrderNumber().getOrderNumber());
    }


    /**
     * Same save, execute, update sequence for the Ali micro-pay transaction, also copying the
     * commission rate; the result carries the channel trade number, and the order status is not
     * changed here.
     */
    public AliMicroPayResult aliMicroPay(AliMicroPay aliMicroPay) {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(payment.getPayEntry(), payment.getPayType(), PayTransaction.Type.PAY);
        AbstractAliMicroPayTransaction aliMicroPayTransaction = payTransactionFactory.createAliMicroPayTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                aliMicroPay.getAmount(),
                aliMicroPay.getAliUserId(),
                aliMicroPay.getWebSocketId());
        payTransactionRepository.save(aliMicroPayTransaction);
        aliMicroPayTransaction.execute();
        payTransactionRepository.update(aliMicroPayTransaction);

        this.prorata = aliMicroPayTransaction.getProrata();

        return new AliMicroPayResult(this.getId().getId(),
                payOrderNumber.getOrderNumber(),
                aliMicroPayTransaction.getTradeNo());
    }

    /**
     * Same sequence for the best-pay transaction, without copying a commission rate; the result
     * returns the channel's return code and data, the timestamp and the transaction's order id.
     */
    public BestPayResult bestPay(BestPay bestPay) {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(payment.getPayEntry(), payment.getPayType(), PayTransaction.Type.PAY);
        AbstractBestPayTransaction bestPayTransaction = payTransactionFactory.createBestPayTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                bestPay.getAmount(),
                bestPay.getSpbillCreateIp(),
                bestPay.getNote(),
                bestPay.getWebSocketId());
        payTransactionRepository.save(bestPayTransaction);
        bestPayTransaction.execute();
        payTransactionRepository.update(bestPayTransaction);
        return new BestPayResult(bestPayTransaction.getReturnCode(), bestPayTransaction.getReturnData(), bestPayTransaction.getTimestampString(), bestPayTransaction.getPayOrderId().getId());
    }
    /**
     * Plain status setter with no statistics or timestamp; lakalaRefundCallBack uses it on the
     * order passed to it.
     */
    public void updateStatus(Status status) {
        this.status = status;
    }

    public void confirmAliMicroPay() {
    }

        /**
         * Starts a POS payment for the given money and terminal: the transaction is saved and then
         * executed, with no update afterwards, and the order status is not changed.
         */
        public void lakalaPay(Money money,LakalaPay lakalaPay) throws BaseException {

            PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
            AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(payment.getPayEntry(), payment.getPayType(), PayTransaction.Type.PAY);
            AbstractPosPayTransaction lakalaPayTransaction = payTransactionFactory.createPosPayTransaction(
                    getId(),
                    payment.getPayChannelId(),
                    payment.getPayEntry(),
                    money,
                    lakalaPay.getTerminal());
            payTransactionRepository.save(lakalaPayTransaction);
            lakalaPayTransaction.execute();
    }

    /**
     * Starts a POS refund for the given amount and refund order number through the REFUND
     * repository; saving precedes execute so the attempt is recorded. Neither status nor
     * refundment changes here; lakalaRefundCallBack is where a POS refund result is applied to an
     * order.
     */
    public void lakalaRefund(Money money,String refundOrderNumber ,Terminal terminal) throws BaseException {

        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(payment.getPayEntry(), payment.getPayType(), PayTransaction.Type.REFUND);
        AbstractLakalaRefundTransaction lakalaRefundTransaction = payTransactionFactory.createLakalaRefundTransaction(
                getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                money,
                terminal,
                refundOrderNumber);
        payTransactionRepository.save(lakalaRefundTransaction);
        lakalaRefundTransaction.execute();
    }

    /**
     * Applies a POS refund result to the order passed in, while the factory and repository come
     * from this order's payment. On success the full paid-in amount is recorded as refunded, that
     * order becomes REFUNDED and the OrderRefund SUCCESS; otherwise only the OrderRefund is marked
     * FAILED. The callback transaction receives status number 3 on success and 2 on failure. No
     * refund statistics or auto-transfer event are sent.
     */
    public void lakalaRefundCallBack(PayOrder payOrder,OrderRefund orderRefund,LacaraRefundCallbackForm lacaraRefundCallbackForm,boolean status) throws BaseException {

        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        int orderTransactionStatus = 2;
        if(status){
            orderTransactionStatus = 3;
        }
        if(status){
            // Success refunds the whole paid-in amount in one step, passed as Money and as a
            // BigDecimal from its double value; for example paid-in 58.50 records 58.50. The
            // order's refundment must already exist, or this throws NullPointerException.
            payOrder.getRefundment().refund(new Money(payOrder.getPayment().getPaidInAmount().getValue()), BigDecimal.valueOf(payOrder.getPayment().getPaidInAmount().getValue().doubleValue()));
            payOrder.updateRefund(payOrder.getRefundment());
            payOrder.updateStatus(Status.REFUNDED);
            orderRefund.setStatus(OrderRefund.Status.SUCCESS);
        }else {
            orderRefund.setStatus(OrderRefund.Status.FAILED);
        }
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(payment.getPayEntry(), payment.getPayType(), PayTransaction.Type.REFUND);
        AbstractLakalaRefundTransaction lakalaRefundCallBackTransaction = payTransactionFactory.createLakalaRefundCallBackTransaction(
                payOrder,
                new Terminal(lacaraRefundCallbackForm.getTerminal()),
                orderRefund,
                lacaraRefundCallbackForm,
                orderTransactionStatus,status
        );
        // Here the update runs before execute, so the stored transaction is written as built from
        // the callback data and does not include anything execute changes afterwards.
        payTransactionRepository.update(lakalaRefundCallBackTransaction);
        lakalaRefundCallBackTransaction.execute();
    }

    /**
     * The result comes from the POS callback through sync rather than a remote call, so the
     * transaction is built without a terminal. Anything other than "SUCCESS" marks the order
     * FAILED, whereas scanPay leaves status unchanged in that case.
     */
    public void confirmLakalaPay(Money money, LakalaPay lakalaPay) throws BaseException{
        //获取旧状态
        PayOrder.Status initStatus = this.status;

        // The transaction is updated but not saved here; sync applies the callback content instead
        // of a remote call.
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(payment.getPayEntry(), payment.getPayType(), PayTransaction.Type.PAY);
        AbstractPosPayTransaction lakalaPayTransaction = payTransactionFactory.createPosPayTransaction(
                getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                money,
                null);
        lakalaPayTransaction.sync(lakalaPay);
        payTransactionRepository.update(lakalaPayTransaction);

        // Success finishes the payment, sets PAID and then sends statistics and the auto-transfer
        // event. The FAILED branch sends no statistics, so an order already counted as PAID that
        // is confirmed failed here produces no MINUSAMOUNT event.
        if(lakalaPayTransaction.getTradeState() != null && "SUCCESS".equals(lakalaPayTransaction.getTradeState())) {
            this.payment.finish();
            status = Status.PAID;
            // The channel end time replaces the payment's pay time only when the callback supplied
            // one.
            if(lakalaPayTransaction.getEndTime() != null){
                this.payment.setPayTime(lakalaPayTransaction.getEndTime());
            }
            // 推送毫秒级实时统计
            publishPayStatisticsEvent(initStatus, this.status);
            //发送自动转账事件
            publishTransOrderEvent(getPayOrderNumber().getOrderNumber(),(byte)0);
        }else {
            this.status = Status.FAILED;
        }
    }


    /**
     * Runs a POS payment transaction for the given money and terminal without saving or updating
     * it through a repository; the order status is unchanged.
     */
    public void chinaumsPay(Money money,ChinaumsPayConfirm chinaumsPayConfirm) throws BaseException {

        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        payTransactionFactory.getPayTransactionRepository(payment.getPayEntry(), payment.getPayType(), PayTransaction.Type.PAY);
        AbstractPosPayTransaction chinaumsPayTransaction = payTransactionFactory.createPosPayTransaction(
                getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                money,
                chinaumsPayConfirm.getTerminal());
        chinaumsPayTransaction.execute();
    }

    /**
     * Applies the pushed result with sync and then runs execute on the same transaction.
     * Statistics and the auto-transfer event are sent whatever the resulting status. Repeats are
     * skipped only through the record check in publishTransOrderEvent.
     */
    public void chinaumsRefreshPay(ChinaumsRefreshConfirm chinaumsRefreshConfirm){
        //获取旧状态
        PayOrder.Status initStatus = this.status;

        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        payTransactionFactory.getPayTransactionRepository(this.getPayment().getPayEntry(), null, PayTransaction.Type.REFRESH);
        AbstractRefreshTransaction chinaumsRefreshTransaction = payTransactionFactory.createRefreshTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getPayType()
                );
        chinaumsRefreshTransaction.sync(chinaumsRefreshConfirm);
        chinaumsRefreshTransaction.execute();

        // Each figure falls back to the order's current value when the channel leaves it null, so
        // a partial push does not wipe known amounts; the settlement total falls back to the
        // transaction amount, which may itself be null. This is the six-argument finish, without
        // merchant and other discounts.
        this.payment.finish(chinaumsRefreshTransaction.getAmount() != null ? chinaumsRefreshTransaction.getAmount() : payment.getAmount(),
                chinaumsRefreshTransaction.getDiscountAmount() != null ? new Money(chinaumsRefreshTransaction.getDiscountAmount().doubleValue()) : payment.getDiscount(),
                chinaumsRefreshTransaction.getRealPayAmount() != null ? new Money(chinaumsRefreshTransaction.getRealPayAmount().doubleValue()) : payment.getRealPayAmount(),
                chinaumsRefreshTransaction.getPaidInAmount() != null ? new Money(chinaumsRefreshTransaction.getPaidInAmount().doubleValue()) : payment.getPaidInAmount(),
                chinaumsRefreshTransaction.getSettlementTotalAmount() != null ? new Money(chinaumsRefreshTransaction.getSettlementTotalAmount().doubleValue()) : chinaumsRefreshTransaction.getAmount(),
                chinaumsRefreshTransaction.getPayTime());

        // A reported refund count rebuilds the refundment from scratch with the count, the refund
        // amount (0 when absent) and the settlement refund amount, which falls back to the refund
        // amount, so a count must arrive with at least one of the two amounts. Without a count the
        // existing refundment is kept.
        if (chinaumsRefreshTransaction.getRefundCount() != null) {
            this.refundment = new Refundment(chinaumsRefreshTransaction.getRefundCount().intValue(),
                    new Money((chinaumsRefreshTransaction.getRefundAmount() != null ? chinaumsRefreshTransaction.getRefundAmount().doubleValue() : 0d)),
                    new Money(chinaumsRefreshTransaction.getSettlementRefundAmount() != null ? chinaumsRefreshTransaction.getSettlementRefundAmount().doubleValue() : chinaumsRefreshTransaction.getRefundAmount().doubleValue()));
        }
        // The trade state is read as a Status code through getStatusByCode; a code outside -1 to 9
        // throws IllegalArgumentException before any event is sent, and a null trade state keeps
        // the current status.
        if (chinaumsRefreshTransaction.getTradeState() != null) {
            this.status = Status.getStatusByCode(chinaumsRefreshTransaction.getTradeState());
        }
        // 推送毫秒级实时统计
        publishPayStatisticsEvent(initStatus, this.status);
        //发送自动转账事件
        publishTransOrderEvent(getPayOrderNumber().getOrderNumber(),(byte)0);
    }

    /**
     * Refunds the given amount through the channel's refund transaction and updates refundment and
     * status when the channel answers SUCCESS or PROCESSING. A Refund is returned for any trade
     * state; with FAILED or an unknown state the order itself is left unchanged.
     */
    public Refund refund(Money amount, MerchantUserId operatorId) {
        //获取旧状态
        Refundment.Status initStatus = Refundment.Status.FAILED;
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.payment.getPayEntry(), null, PayTransaction.Type.REFUND);
        // storeUserId and storeId are dereferenced, so refunding an order without a store user or
        // store throws NullPointerException before any channel call.
        OperatorInfo operatorInfo = new OperatorInfo(this.getMerchantId().getId(),operatorId.getId(),this.storeUserId.getId(),this.storeId.getId());
        AbstractRefundPayTransaction refundPayTransaction = payTransactionFactory.createRefundPayTransaction(
                getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                amount,
                operatorInfo);
        // A failing execute still saves the transaction so the failed attempt is recorded, then
        // rethrows; nothing on the order changes on that path.
        try {
            refundPayTransaction.execute();
        } catch (Exception e) {
            //失败流水报錯日志
            payTransactionRepository.save(refundPayTransaction);
            //把报错的状态消息对外
            throw e;
        }
        // The normal path saves only after execute, so the stored transaction already holds the
        // channel's answer.
        payTransactionRepository.save(refundPayTransaction);
        log.info("退款后状态：{}", JSON.toJSONString(refundPayTransaction.getTradeState()));
        // PROCESSING is treated like SUCCESS for the order: the refund is recorded and the status
        // updated immediately, without waiting for a final channel result.
        if (refundPayTransaction.getTradeState() != null && ("SUCCESS".equals(refundPayTransaction.getTradeState())||"PROCESSING".equals(refundPayTransaction.getTradeState()))) {
            // Orders built without a refundment get an empty one on their first accepted refund.
            if (this.refundment == null) {
                this.refundment = new Refundment();
            }
            // 记录实体退款记录
            this.refundment.refund(refundPayTransaction.getAmount(), refundPayTransaction.getSettlementRefundAmount());
            // Status comes from comparing the paid amount with the refundment's refund amount
            // after this refund, both rounded half-up to two decimals. Example: paid 100.00
            // against 30.00 gives PARTIAL_REFUNDED, and a reading of 100.00 gives REFUNDED. If the
            // refund amount exceeds the paid amount neither branch applies and status is
            // unchanged. equals matches here because both sides were set to scale 2.
            BigDecimal payAmount = new BigDecimal(this.payment.getAmount().getValue().doubleValue());
            payAmount = payAmount.setScale(2, RoundingMode.HALF_UP);
            BigDecimal refundAmount = new BigDecimal(this.refundment.getRefundAmount().getValue().doubleValue());
            refundAmount = refundAmount.setScale(2, RoundingMode.HALF_UP);
            if (payAmount.compareTo(refundAmount) > 0) {
                this.status = Status.PARTIAL_REFUNDED;
            }else if(payAmount.equals(refundAmount)) {
                this.status = Status.REFUNDED;
            }
            // Must follow the status update, because the member event returns early unless the
            // order is already REFUNDED or PARTIAL_REFUNDED.
            publishMemberRefundFinishEvent(refundPayTransaction);
            //获取新状态，退款只能返回成功或者处理中状态，交易的退款方法只会重退款接口返回值来设置交易的状态
            Refundment.Status afterExecuteStatus;
            // getTradeState is non-null here because the enclosing test already matched SUCCESS or
            // PROCESSING.
            if(refundPayTransaction.getTradeState().equals("SUCCESS")){
                afterExecuteStatus = Refundment.Status.SUCCESS;
            }else {
                afterExecuteStatus = Refundment.Status.PROCESSING;
            }
            // 退款数据实时统计
            publishRefundStatisticsEvent(refundPayTransaction.getRefundOrderNumber(),
                    this.refundment != null ? this.refundment.getRefundTime() : null,
                    amount,
                    initStatus,
                    afterExecuteStatus);
            //发送自动转账事件
            publishTransOrderEvent(refundPayTransaction.getRefundOrderNumber(),(byte)1);
        }
        // Amount and refund order number come from the transaction, not from the amount that was
        // requested.
        return new Refund(refundPayTransaction.getAmount(), refundPayTransaction.getRefundOrderNumber());
    }

    private void refundCheck() {
    }

    /**
     * Uses the four-argument refresh transaction by passing false.
     */
    public void refresh(){
        this.refresh(false);
    }

    /**
     * Queries the channel for the current order state and copies amounts, refunds and status onto
     * the order. Null or false newApi selects the four-argument factory method; only true passes
     * the flag to the five-argument one. Statistics are sent on every call, the auto-transfer
     * request only when the resulting status is PAID.
     */
    public void refresh(Boolean newApi){
        //获取旧状态
        PayOrder.Status initStatus = this.status;

        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.getPayment().getPayEntry(), this.getPayment().getPayType(), PayTransaction.Type.REFRESH);
        AbstractRefreshTransaction refreshTransaction;
        if(newApi != null && newApi ){
            refreshTransaction = payTransactionFactory.createRefreshTransaction(this.getId(), payment.getPayChannelId(), payment.getPayEntry(), payment.getPayType(),newApi);
        }else{
            refreshTransaction = payTransactionFactory.createRefreshTransaction(this.getId(), payment.getPayChannelId(), payment.getPayEntry(), payment.getPayType());
        }
        // execute comes before update so the stored transaction holds the queried values.
        refreshTransaction.execute();
        payTransactionRepository.update(refreshTransaction);

        // Null channel figures keep the order's current amount, discount, real-pay, paid-in and
        // pay time; merchant and other discounts default to 0 instead, and the settlement total
        // falls back to the transaction amount.
        this.payment.finish(refreshTransaction.getAmount() != null ? refreshTransaction.getAmount() : this.payment.getAmount(),
                refreshTransaction.getDiscountAmount() != null ? new Money(refreshTransaction.getDiscountAmount().doubleValue()) : this.payment.getDiscount(),
                new Money(refreshTransaction.getMchDiscount() != null ? refreshTransaction.getMchDiscount().doubleValue() : 0D),
                new Money(refreshTransaction.getOtherDiscount() != null ? refreshTransaction.getOtherDiscount().doubleValue() : 0D),
                refreshTransaction.getRealPayAmount() != null ? new Money(refreshTransaction.getRealPayAmount().doubleValue()) : this.payment.getRealPayAmount(),
                refreshTransaction.getPaidInAmount() != null ? new Money(refreshTransaction.getPaidInAmount().doubleValue()) : this.payment.getPaidInAmount(),
                refreshTransaction.getSettlementTotalAmount() != null ? new Money(refreshTransaction.getSettlementTotalAmount().doubleValue()) : refreshTransaction.getAmount(),
                refreshTransaction.getPayTime() != null ? refreshTransaction.getPayTime() : this.getPayment().getPayTime());

        // Same refundment rebuild as in chinaumsRefreshPay: a refund count replaces the whole
        // refundment, with the settlement refund defaulting to the refund amount.
        if (refreshTransaction.getRefundCount() != null) {
            this.refundment = new Refundment(refreshTransaction.getRefundCount().intValue(),
                    new Money((refreshTransaction.getRefundAmount() != null ? refreshTransaction.getRefundAmount().doubleValue() : 0d)),
                    new Money(refreshTransaction.getSettlementRefundAmount() != null ? refreshTransaction.getSettlementRefundAmount().doubleValue() : refreshTransaction.getRefundAmount().doubleValue()));
        }

        // Trade state maps to a Status code; for example a state of 5 makes the order
        // PARTIAL_REFUNDED, which publishPayStatisticsEvent counts as settled.
        if (refreshTransaction.getTradeState() != null) {
            this.status = Status.getStatusByCode(refreshTransaction.getTradeState());
        }
        // 推送毫秒级实时统计
        publishPayStatisticsEvent(initStatus, this.status);
        //发送自动转账事件
        if(this.status.equals(Status.PAID)) {
            // Only PAID orders request a transfer here; status must be non-null at this point
            // because equals is called on it.
            publishTransOrderEvent(getPayOrderNumber().getOrderNumber(), (byte) 0);
        }
    }

    /**
     * Applies a pushed micro-pay confirmation through sync and updates the transaction, then
     * finishes the payment with missing discount, real-pay and paid-in figures as 0 and settlement
     * equal to the amount, and maps the trade state. Unlike refresh, no statistics or
     * auto-transfer event is sent.
     */
    public void confirmXingYeMicroPay(XingYeMicroPayConfirm microPayConfirm){
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.getPayment().getPayEntry(), null, PayTransaction.Type.REFRESH);
        AbstractRefreshTransaction refreshTransaction = payTransactionFactory.createRefreshTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getPayType()
        );
        refreshTransaction.sync(microPayConfirm);
        payTransactionRepository.update(refreshTransaction);

        this.payment.finish(refreshTransaction.getAmount(),
                new Money((refreshTransaction.getDiscountAmount() != null ? refreshTransaction.getDiscountAmount().doubleValue() : 0d)),
                new Money((refreshTransaction.getRealPayAmount() != null ? refreshTransaction.getRealPayAmount().doubleValue() : 0d)),
                new Money((refreshTransaction.getPaidInAmount() != null ? refreshTransaction.getPaidInAmount().doubleValue() : 0d)),
                refreshTransaction.getAmount(),
                refreshTransaction.getPayTime());

        if (refreshTransaction.getTradeState() != null) {
            this.status = Status.getStatusByCode(refreshTransaction.getTradeState());
        }
    }

    /**
     * Same flow as confirmXingYeMicroPay for the direct confirmation form: sync, update, finish
     * with zero defaults, map the trade state, and send no events.
     */
    public void confirmXingYeDirectMicroPay(XingYeDirectMicroPayConfirm microPayConfirm){
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.getPayment().getPayEntry(), null, PayTransaction.Type.REFRESH);
        AbstractRefreshTransaction refreshTransaction = payTransactionFactory.createRefreshTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getPayType()
        );
        refreshTransaction.sync(microPayConfirm);
        payTransactionRepository.update(refreshTransaction);

        this.payment.finish(refreshTransaction.getAmount(),
                new Money((refreshTransaction.getDiscountAmount() != null ? refreshTransaction.getDiscountAmount().doubleValue() : 0d)),
                new Money((refreshTransaction.getRealPayAmount() != null ? refreshTransaction.getRealPayAmount().doubleValue() : 0d)),
                new Money((refreshTransaction.getPaidInAmount() != null ? refreshTransaction.getPaidInAmount().doubleValue() : 0d)),
                refreshTransaction.getAmount(),
                refreshTransaction.getPayTime());

        if (refreshTransaction.getTradeState() != null) {
            this.status = Status.getStatusByCode(refreshTransaction.getTradeState());
        }
    }

    /**
     * Applies a pushed callback through sync without writing the transaction through a repository,
     * finishes the payment with zero defaults and maps the trade state. Statistics and the
     * auto-transfer request follow whatever the new status is, so a failed callback still reaches
     * publishTransOrderEvent, whose record check is what stops repeats.
     */
    public void confirmLakalapolyPay(LakalapolyCallbackConfirm lakalapolyCallbackConfirm){
        //获取旧状态
        PayOrder.Status initStatus = this.status;
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        payTransactionFactory.getPayTransactionRepository(this.getPayment().getPayEntry(), null, PayTransaction.Type.REFRESH);
        AbstractRefreshTransaction lakalaPolyRefreshTransaction = payTransactionFactory.createRefreshTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getPayType()
        );

        lakalaPolyRefreshTransaction.sync(lakalapolyCallbackConfirm);
        this.payment.finish(lakalaPolyRefreshTransaction.getAmount(),
                new Money((lakalaPolyRefreshTransaction.getDiscountAmount() != null ? lakalaPolyRefreshTransaction.getDiscountAmount().doubleValue() : 0d)),
                new Money((lakalaPolyRefreshTransaction.getRealPayAmount() != null ? lakalaPolyRefreshTransaction.getRealPayAmount().doubleValue() : 0d)),
                new Money((lakalaPolyRefreshTransaction.getPaidInAmount() != null ? lakalaPolyRefreshTransaction.getPaidInAmount().doubleValue() : 0d)),
                lakalaPolyRefreshTransaction.getAmount(),
                lakalaPolyRefreshTransaction.getPayTime());

        if (lakalaPolyRefreshTransaction.getTradeState() != null) {
            this.status = Status.getStatusByCode(lakalaPolyRefreshTransaction.getTradeState());
        }
        // 推送毫秒级实时统计
        publishPayStatisticsEvent(initStatus, this.status);
        //发送自动转账事件
        publishTransOrderEvent(getPayOrderNumber().getOrderNumber(),(byte)0);
    }

    /**
     * Same callback flow as confirmLakalapolyPay for its own confirm form: sync only, no
     * repository write, zero defaults, trade state mapping, then statistics and an auto-transfer
     * request regardless of the resulting status.
     */
    public void confirmMyBank(MyBankCallbackConfirm myBankCallbackConfirm){
        //获取旧状态
        PayOrder.Status initStatus = this.status;
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        payTransactionFactory.getPayTransactionRepository(this.getPayment().getPayEntry(), null, PayTransaction.Type.REFRESH);
        AbstractRefreshTransaction mybankRefreshTransaction = payTransactionFactory.createRefreshTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getPayType()
        );

        mybankRefreshTransaction.sync(myBankCallbackConfirm);
        this.payment.finish(mybankRefreshTransaction.getAmount(),
                new Money((mybankRefreshTransaction.getDiscountAmount() != null ? mybankRefreshTransaction.getDiscountAmount().doubleValue() : 0d)),
                new Money((mybankRefreshTransaction.getRealPayAmount() != null ? mybankRefreshTransaction.getRealPayAmount().doubleValue() : 0d)),
                new Money((mybankRefreshTransaction.getPaidInAmount() != null ? mybankRefreshTransaction.getPaidInAmount().doubleValue() : 0d)),
                mybankRefreshTransaction.getAmount(),
                mybankRefreshTransaction.getPayTime());

        if (mybankRefreshTransaction.getTradeState() != null) {
            this.status = Status.getStatusByCode(mybankRefreshTransaction.getTradeState());
        }
        // 推送毫秒级实时统计
        publishPayStatisticsEvent(initStatus, this.status);
        //发送自动转账事件
        publishTransOrderEvent(getPayOrderNumber().getOrderNumber(),(byte)0);
    }

    /**
     * Wraps the confirmation and this order's id in a BestPayCallback before sync, then updates
     * the transaction, finishes the payment with zero defaults and maps the trade state;
     * statistics and the auto-transfer request follow unconditionally.
     */
    public void confirmBestPay(BestPayConfirm bestPayConfirm){
        //获取旧状态
        PayOrder.Status initStatus = this.status;
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.getPayment().getPayEntry(), null, PayTransaction.Type.REFRESH);
        AbstractRefreshTransaction refreshTransaction = payTransactionFactory.createRefreshTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getPayType()
        );
        BestPayCallback bestPayCallback = new BestPayCallback();
        bestPayCallback.setBestPayConfirm(bestPayConfirm);
        bestPayCallback.setPayOrderId(this.getId());
        refreshTransaction.sync(bestPayCallback);
        payTransactionRepository.update(refreshTransaction);
        this.payment.finish(refreshTransaction.getAmount(),
                new Money(refreshTransaction.getDiscountAmount() != null ? refreshTransaction.getDiscountAmount().doubleValue() : 0d),
                new Money(refreshTransaction.getRealPayAmount() != null ? refreshTransaction.getRealPayAmount().doubleValue() : 0d),
                new Money(refreshTransaction.getPaidInAmount() != null ? refreshTransaction.getPaidInAmount().doubleValue() : 0d),
                refreshTransaction.getAmount(),
                refreshTransaction.getPayTime());
        if (refreshTransaction.getTradeState() != null) {
            this.status = Status.getStatusByCode(refreshTransaction.getTradeState());
        }

        // 推送毫秒级实时统计
        publishPayStatisticsEvent(initStatus, this.status);
        //发送自动转账事件
        publishTransOrderEvent(getPayOrderNumber().getOrderNumber(),(byte)0);
    }

    /**
     * Resolves the PayChannel for the payment's channel id on every call; its factory decides
     * which concrete transaction and repository each operation gets. Requires payment and its
     * channel id to be set.
     */
    private PayTransactionFactory getPayTransactionFactory() throws BaseException {
        PayChannelRepository payChannelRepository = (PayChannelRepository) SpringDomainRegistry.getBean("payChannelRepository");
        PayChannel payChannel = payChannelRepository.fromId(this.payment.getPayChannelId());
        return payChannel.getPayTransactionFactory();
    }

    /**
     * Queries a refund by its refund order number with the ORDER_REFUND query type, executes and
     * updates the transaction, and maps the trade state onto the order status. Payment amounts and
     * refundment are not touched and no event is sent.
     */
    public void confirmBestPayRefund(String refundOrderNumber) {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.payment.getPayEntry(), this.payment.getPayType(), PayTransaction.Type.REFRESH);
        AbstractRefreshTransaction bestPayRefreshTransaction = payTransactionFactory.createRefreshTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                OrderQueryType.ORDER_REFUND,
                refundOrderNumber);
        bestPayRefreshTransaction.execute();
        payTransactionRepository.update(bestPayRefreshTransaction);
        if (bestPayRefreshTransaction.getTradeState() != null) {
            this.status = Status.getStatusByCode(bestPayRefreshTransaction.getTradeState());
        }

    }

    /**
     * Handles a refund callback: the query transaction is keyed by the callback's outTradeNo, the
     * callback and order id are wrapped in a BestPayCallback for sync, and payment amounts and
     * status are then taken from it. Nothing is written through a repository here and no events
     * are sent.
     */
    public void bestpayThreeCallback(BestPayCallbackConfirm bestPayCallbackConfirm) {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        payTransactionFactory.getPayTransactionRepository(this.payment.getPayEntry(), this.payment.getPayType(), PayTransaction.Type.REFRESH);
        AbstractRefreshTransaction bestPayRefreshTransaction = payTransactionFactory.createRefreshTransaction(getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                OrderQueryType.ORDER_REFUND,
                bestPayCallbackConfirm.getOutTradeNo());
        BestPayCallback bestPayCallback = new BestPayCallback();
        bestPayCallback.setBestPayCallbackConfirm(bestPayCallbackConfirm);
        bestPayCallback.setPayOrderId(this.getId());
        bestPayRefreshTransaction.sync(bestPayCallback);
        this.payment.finish(bestPayRefreshTransaction.getAmount(),
                new Money(bestPayRefreshTransaction.getDiscountAmount() != null ? bestPayRefreshTransaction.getDiscountAmount().doubleValue() : 0d),
                new Money(bestPayRefreshTransaction.getRealPayAmount() != null ? bestPayRefreshTransaction.getRealPayAmount().doubleValue() : 0d),
                new Money(bestPayRefreshTransaction.getPaidInAmount() != null ? bestPayRefreshTransaction.getPaidInAmount().doubleValue() : 0d),
                bestPayRefreshTransaction.getAmount(),
                bestPayRefreshTransaction.getPayTime());
        if (bestPayRefreshTransaction.getTradeState() != null) {
            this.status = Status.getStatusByCode(bestPayRefreshTransaction.getTradeState());
        }
    }

    /**
     * Cancels the payment at the channel: execute runs first and the transaction is saved
     * afterwards with its outcome. Only SUCCESS moves the order to CANCELLED; other states leave
     * it unchanged. No statistics are sent, so a PAID order cancelled here emits no MINUSAMOUNT.
     * Returns the transaction's refund order number.
     */
    public String reverse() {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.payment.getPayEntry(), this.payment.getPayType(), PayTransaction.Type.REVERSE);
        AbstractReverseTransaction reverseTransaction = payTransactionFactory.createReverseTransaction(
                getId(),
                payment.getPayChannelId(),
                payment.getPayEntry());
        reverseTransaction.execute();
        payTransactionRepository.save(reverseTransaction);
        if("SUCCESS".equals(reverseTransaction.getTradeState())) {
            this.status = Status.CANCELLED;
        }

        return reverseTransaction.getRefundOrderNumber();
    }

    /**
     * Creates, saves, executes and updates an LBF pay transaction for the full order amount and
     * returns the URL and JSON parameters from it; the order status is unchanged.
     */
    public LBFPay lbfPay(String webSocketId) {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.payment.getPayEntry(), this.payment.getPayType(), PayTransaction.Type.PAY);
        AbstractLBFPayTransaction lbfPayTransaction = payTransactionFactory.createLBFPayTransaction(
                getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getAmount(),
                new WebSocketId(webSocketId));
        payTransactionRepository.save(lbfPayTransaction);
        lbfPayTransaction.execute();

        payTransactionRepository.update(lbfPayTransaction);

        return new LBFPay(lbfPayTransaction.getPolyUrl(), lbfPayTransaction.getParamsJson());
    }

    /**
     * Applies the given note through sync to an LBF transaction built without a websocket id, then
     * updates it; order status and payment are not changed.
     */
    public void lbfReceipt(String carriersNote) {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.payment.getPayEntry(), this.payment.getPayType(), PayTransaction.Type.PAY);

        AbstractLBFPayTransaction lbfPayTransaction = payTransactionFactory.createLBFPayTransaction(
                getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getAmount(),
                null);
        lbfPayTransaction.sync(carriersNote);
        payTransactionRepository.update(lbfPayTransaction);
    }

    /**
     * Freezes funds for pre-authorization using the scanned auth code and the full order amount
     * through the FREEZE repository, in save, execute, update order. The order status is not set
     * to FREEZE here; freezePaid does that separately.
     */
    public void aliPayFundAuthFreeze(ScanPay scanPay, String webSocketId) {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.payment.getPayEntry(), this.payment.getPayType(), PayTransaction.Type.FREEZE);
        AbstractAliPayFundAuthPayTransaction aliPayFundAuth = payTransactionFactory.createAliPayFundAuthFreezeTransaction(
                getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getAmount(),
                new WebSocketId(webSocketId),
                scanPay.getAuthCode());

        payTransactionRepository.save(aliPayFundAuth);
        aliPayFundAuth.execute();
        payTransactionRepository.update(aliPayFundAuth);
    }

    /**
     * Completes a pre-authorized payment for the given order amount: the transaction is executed
     * and then updated, with no save before execute, and the order status is not changed here.
     */
    public void aliPayFundAuthPay(AliPayFundAuthPay aliPayFundAuthPay) {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.payment.getPayEntry(), this.payment.getPayType(), PayTransaction.Type.PAY);
        AbstractAliPayFundAuthPayTransaction aliPayFundAuth = payTransactionFactory.createAliPayFundAuthPayTransaction(
                this.getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getAmount(),
                new WebSocketId(aliPayFundAuthPay.getWebSocketId()),
                aliPayFundAuthPay.getOrderAmount());
        aliPayFundAuth.execute();
        payTransactionRepository.update(aliPayFundAuth);
    }

    /**
     * Variant identified by an outer authorization order number and a confirm mode; the request
     * and transaction are logged as JSON before the save, execute, update sequence, and the order
     * status is not changed.
     */
    public void aliPayFundAuthPayApi(AliPayFundAuthPayApi aliPayFundAuthPayApi) {
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractPayTransactionRepository payTransactionRepository = payTransactionFactory.getPayTransactionRepository(this.payment.getPayEntry(), this.payment.getPayType(), PayTransaction.Type.PAY);
        AbstractAliPayFundAuthPayTransaction aliPayFundAuth = payTransactionFactory.createAliPayFundAuthPayApiTransaction(
                this.getId(),
                payment.getPayChannelId(),
                payment.getPayEntry(),
                payment.getAmount(),
                new WebSocketId(aliPayFundAuthPayApi.getWebSocketId()),
                aliPayFundAuthPayApi.getOrderAmount(),
                aliPayFundAuthPayApi.getOutAuthOrderNumber(),
                aliPayFundAuthPayApi.getAuthConfirmMode());
        log.info("发起支付宝预授权解冻并支付{},,,,,,{}",JSON.toJSONString(aliPayFundAuthPayApi),JSON.toJSONString(aliPayFundAuth));
        payTransactionRepository.save(aliPayFundAuth);
        aliPayFundAuth.execute();
        payTransactionRepository.update(aliPayFundAuth);
    }

    /**
     * Deprecated and has an empty body, so calling it does nothing.
     */
    @Deprecated
    public void storedCardPay(SpbillCreateIp spbillCreateIp, WebSocketId webSocketId) {
    }



    /**
     * Applies a pushed confirmation through sync on a refresh transaction created without any
     * repository, finishes the payment with zero defaults, maps the trade state, and sends
     * statistics and the auto-transfer request for any resulting status.
     */
    public void confirmCjPay(CjPayConfirmCommand cjPayConfirmCommand){

        //获取旧状态
        PayOrder.Status initStatus = this.status;
        PayTransactionFactory payTransactionFactory = this.getPayTransactionFactory();
        AbstractRefreshTransaction refreshTransaction = payTransactionFactory.createRefreshTransaction(this.getId(),this.payment.getPayChannelId(),this.getPayment().getPayEntry(),this.getPayment().getPayType());
        refreshTransaction.sync(cjPayConfirmCommand);
        this.payment.finish(refreshTransaction.getAmount(),
                new Money(refreshTransaction.getDiscountAmount() != null ? refreshTransaction.getDiscountAmount().doubleValue() : 0d),
                new Money(refreshTransaction.getRealPayAmount() != null ? refreshTransaction.getRealPayAmount().doubleValue() : 0d),
                new Money(refreshTransaction.getPaidInAmount() != null ? refreshTransaction.getPaidInAmount().doubleValue() : 0d),
                refreshTransaction.getAmount(),
                refreshTransaction.getPayTime());
        if (refreshTransaction.getTradeState() != null) {
            this.status = Status.getStatusByCode(refreshTransaction.getTradeState());
        }
        // 推送毫秒级实时统计
        publishPayStatisticsEvent(initStatus, this.status);
        //发送自动转账事件
        publishTransOrderEvent(getPayOrderNumber().getOrderNumber(),(byte)0);
    }


    public AgentId getAgentId() {
        return agentId;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public MerchantUserId getMerchantUserId() {
        return merchantUserId;
    }

    public StoreUserId getStoreUserId() {
        return storeUserId;
    }

    public StoreId getStoreId() {
        return storeId;
    }

    public QrcodeId getQrcodeId() {
        return qrcodeId;
    }

    public Good getGood() {
        return good;
    }

    public Payment getPayment() {
        return payment;
    }

    public Refundment getRefundment() {
        return refundment;
    }

    public PayOrderNumber getPayOrderNumber() {
        return payOrderNumber;
    }

    public String getNote() {
        return note;
    }

    public Status getStatus() {
        return status;
    }

    public Prorata getProrata() {
        return prorata;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public String getTerminalNum() {
        return terminalNum;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getPayerId() {
        return payerId;
    }

    public String getSubAppid() {
        return subAppid;
    }

    public String getSubOpenId() {
        return subOpenId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProrata(Prorata prorata) {
        this.prorata = prorata;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public void setSubAppid(String subAppid) {
        this.subAppid = subAppid;
    }

    public void setSubOpenId(String subOpenId) {
        this.subOpenId = subOpenId;
    }

    /**
     * Order states, each with a display name and the numeric code that channel trade states map
     * to. Codes run from -1 (INIT) to 9 (REFUNDFILED) without gaps, and each code belongs to
     * exactly one constant.
     */
    public enum Status{
        /**
         * INIT is outside both statistics groups, so INIT to PAID produces no PLUSAMOUNT event.
         */
        INIT("初始化",-1),
        NOT_PAID("未支付",0),
        PAID("已支付",1),
        CANCELLED("已撤销",2),
        REFUNDED("已退款",3),
        FAILED("支付失败",4),
        PARTIAL_REFUNDED("部分退款",5),
        CLOSED("已关闭",6),
        FREEZE("冻结中",7),
        REFUNDPROCESSING("退款中",8),
        /**
         * REFUNDFILED is one of the states from which isCanRefund still allows another refund.
         */
        REFUNDFILED("退款失败",9),
        ;

        private String name;
        private int code;

        Status(String name, int code){
            this.name = name;
            this.code = code;
        }

        /**
         * Linear scan over values(); for example 3 returns REFUNDED and -1 returns INIT. A code
         * with no constant throws IllegalArgumentException, which aborts the calling refresh or
         * confirm method before its statistics are sent.
         */
        public static Status getStatusByCode(int code) {
            Validate.notNull(code);
            for (Status returnCode : values()) {
                if (Objects.equals(returnCode.code, code)) {
                    return returnCode;
                }
            }
            throw new IllegalArgumentException("Order.Status参数为空");
        }

        public String getName() {
            return name;
        }

        public int getCode(){
            return code;
        }
    }

}
