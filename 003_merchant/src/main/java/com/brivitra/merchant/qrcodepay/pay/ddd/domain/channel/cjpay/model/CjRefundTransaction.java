/*
 * Refunds a paid order through the CjPay channel and records the outcome. execute looks up its
 * repositories and channel client from the Spring registry and loads the pay order. It then saves
 * an INITIAL refund transaction and a refund order marked FAILED, and sends a signed
 * RefundRequest. The channel status drives the status of both records, and the raw channel result
 * is saved as an OrderCjRefund row. A BaseException raised while sending or reading the request
 * marks both records failed and is rethrown.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.OrderCjRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.SignCjPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.CjPayInterface;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.RefundRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.RefundResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.config.PolyPayConfig;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.SignatureUtils;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 聚合根（退款）
 */
public class CjRefundTransaction extends AbstractRefundPayTransaction {
    private static final Logger log = LoggerFactory.getLogger("pay");

    //支付接口
    private CjPayInterface cjPayInterface;

    private PayOrderRepository payOrderRepository;

    private OrderRefundRepository orderRefundRepository;

    private OrderTransactionRepository orderTransactionRepository;

    private OrderCjRefundRepository orderCjRefundRepository;

    private SignCjPayMerchantRepository signCjPayMerchantRepository;

    private PolyPayConfig polyPayConfig;

    /**
     * Only polyPayConfig is kept here. Every other collaborator stays null until execute looks it
     * up.
     */
    public CjRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, OperatorInfo operatorInfo,PolyPayConfig polyPayConfig) {
        super(payOrderId, payChannelId, payEntry, amount, operatorInfo);
        this.polyPayConfig=polyPayConfig;
    }

    @Override
    public void execute() {
        // Beans are fetched by name on each execute call, so they must be registered under exactly
        // these names. The create helpers called below use orderTransactionRepository and
        // orderRefundRepository, so these lookups must come first.
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        orderRefundRepository = (OrderRefundRepository) SpringDomainRegistry.getBean("orderRefundRepository");
        cjPayInterface = (CjPayInterface) SpringDomainRegistry.getBean("cjPayInterfaceImpl");
        orderTransactionRepository = (OrderTransactionRepository) SpringDomainRegistry.getBean("orderTransactionRepository");
        orderCjRefundRepository = (OrderCjRefundRepository) SpringDomainRegistry.getBean("orderCjRefundRepository");
        signCjPayMerchantRepository = (SignCjPayMerchantRepository) SpringDomainRegistry.getBean("signCjPayMerchantRepository");
        // The order number is the base of the refund number, which is that number plus five random
        // digits: order A1001 may give A100183716. The transaction and refund order are created
        // before the try, so a failure while creating them skips the failed-status updates in the
        // catch.
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        //退款订单号
        refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber()+ RandomStringUtils.randomNumeric(5);

        //创建退款流水
        AgentOrderTransaction agentOrderTransaction = createOrderTransaction(getAmount());

        //创建退款订单
        OrderRefund refundOrder = createRefundOrder(payOrder,agentOrderTransaction);

        // Everything from building the request to saving the channel record sits inside this try.
        // Any BaseException thrown here therefore marks both saved records failed.
        try {

            RefundRequest refundRequest = new RefundRequest();

            // The original order number identifies the paid order. The generated refund number
            // identifies this particular refund.
            refundRequest.setOutOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());

            refundRequest.setOutRefundNumber(refundOrderNumber);

            refundRequest.setRefundDesc(null);

            // Both amounts pass through double and are rounded half up to two decimals, so 12.345
            // becomes 12.35. The transaction fee is the full original payment, while the refund
            // fee is this refund's amount, which can be smaller.
            refundRequest.setTransactionFee(BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue()
                    .doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));

            refundRequest.setRefundFee(BigDecimal.valueOf(getAmount().getValue().doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP));

            // The app id comes from configuration, and the merchant number comes from the
            // merchant's signed CjPay record.
            CjPayMerchant cjPayMerchant = signCjPayMerchantRepository.findByMerchantId(payOrder.getMerchantId());

            refundRequest.setAppid(polyPayConfig.getCustomerAppId());

            refundRequest.setMerchantNo(cjPayMerchant.getChannelMerchantNo());


            // A 32-digit random nonce is set before signing, so the signature covers it.
            refundRequest.setNonceStr(RandomStringUtils.randomNumeric(32));


            // The signature is computed over the whole request with the customer key, so it must
            // come after every other field is set. Changing a field after this line would leave
            // the signature out of step with the request.
            refundRequest.setSign(SignatureUtils.sign(refundRequest,polyPayConfig.getCustomerKey()));

            PayTransaction.Status payTransactionStatus;

            RefundResponse refundResponse;

            CjRefundTransactionStatus cjRefundTransactionStatus;

            BaseErrorMsgDTO error;

            Result<RefundResponse> refundResponseResult = cjPayInterface.refund(refundRequest);

            // On a failed call, the channel error code is translated through ErrorUtil for POLY_2
            // refunds and logged against the pay order id. It is then thrown as a BaseException,
            // which the catch turns into failed records.
            if (!refundResponseResult.isSuccess()){
                error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFUND,refundResponseResult.getErrCode());
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(),error,PayChannel.POLY_2,ExeType.REFUND);
                throw new BaseException(error.getCode(), error.getMessage());
            }

            refundResponse = refundResponseResult.getData();
            // A successful result that carries no data is reported with the "PAY_NULL" error code.
            if(refundResponse==null){
                error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFUND,"PAY_NULL");
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(),error,PayChannel.POLY_2,ExeType.REFUND);
                throw new BaseException(error.getCode(), error.getMessage());
            }

            // getByCode returns null for any code outside "1" to "6", for example "7". That case
            // is then treated like a missing response, with "PAY_NULL".
            cjRefundTransactionStatus = CjRefundTransactionStatus.getByCode(refundResponse.getStatus());

            if (cjRefundTransactionStatus==null){
                error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REFUND,"PAY_NULL");
                ErrorUtil.pushErrorsLog(getPayOrderId().getId(),error,PayChannel.POLY_2,ExeType.REFUND);
                throw new BaseException(error.getCode(), error.getMessage());
            }

            // SUCCESS and PROCESSING both mark the transaction FINISHED and differ only in the
            // refund order status. Every other status, including any not listed, marks both
            // records FAILED. tradeState keeps a matching string for each branch.
            OrderRefund.Status orderRefundStatus;

            //判断退款状态
            switch (cjRefundTransactionStatus) {
                //成功
                case SUCCESS:
                    payTransactionStatus = PayTransaction.Status.FINISHED;
                    orderRefundStatus = OrderRefund.Status.SUCCESS;
                    tradeState = "SUCCESS";
                    break;
                //退款中
                case PROCESSING:
                    payTransactionStatus = PayTransaction.Status.FINISHED;
                    orderRefundStatus = OrderRefund.Status.PROCESS;
                    tradeState = "PROCESSING";
                    break;
                //失败
                case NOT_REFUND:
                case CLOSE:
                case FILED:
                case REVERSE:
                default:
                    payTransactionStatus = PayTransaction.Status.FAILED;
                    orderRefundStatus = OrderRefund.Status.FAILED;
                    tradeState = "FILED";
            }

            //修改退款流水状态
            agentOrderTransaction.setStatus((byte) payTransactionStatus.getCode());

            // The transaction is updated first, then the refund order gets its status and amounts.
            orderTransactionRepository.update(agentOrderTransaction);

            //修改退款订单状态
            refundOrder.setStatus(orderRefundStatus);

            // Each channel amount is optional. When present, it is rounded half up to two decimals
            // and stored as Money, so 3.456 becomes 3.46; when absent, the refund order field is
            // left unset.
            if (null != refundResponse.getRefundPaidInFee()) {
                refundOrder.setRefundMerchantAmount(new Money(Double.valueOf(refundResponse.getRefundPaidInFee()
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())));
            }
            if (null != refundResponse.getRefundRealPayFee()) {
                refundOrder.setRefundBuyerAmount(new Money(Double.valueOf(refundResponse.getRefundRealPayFee()
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())));
            }
            if (null != refundResponse.getRefundDiscountFee()) {
                refundOrder.setRefundDiscountAmount(new Money(Double.valueOf(refundResponse.getRefundDiscountFee()
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())));
            }

            orderRefundRepository.update(refundOrder);

            //保存退款结果到数据库
            OrderCjRefund orderCjRefund = new OrderCjRefund();
            // The channel record keeps the raw, unrounded amounts and the raw status code string.
            // It is linked to the pay order id and the refund order id.
            orderCjRefund.setOrderId(payOrder.getId().getId());
            orderCjRefund.setOrderRefundId(refundOrder.getId().getId());
            orderCjRefund.setRefundTransactionNumber(refundResponse.getRefundTransactionNumber());
            orderCjRefund.setStatus(refundResponse.getStatus());
            orderCjRefund.setRefundDiscountFee(refundResponse.getRefundDiscountFee());
            orderCjRefund.setRefundRealPayFee(refundResponse.getRefundRealPayFee());
            orderCjRefund.setRefundPaidInFee(refundResponse.getRefundPaidInFee());
            orderCjRefundRepository.save(orderCjRefund);
        } catch (BaseException e) {
            // Only BaseException is caught here. Any other exception leaves the records as
            // created: transaction INITIAL and refund order FAILED. The exception is rethrown so
            // the caller still sees the error.
            agentOrderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
            orderTransactionRepository.update(agentOrderTransaction);
            refundOrder.setStatus(OrderRefund.Status.FAILED);
            orderRefundRepository.update(refundOrder);
            throw e;
        }
    }

    /**
     * The method body is empty, so a sync call changes nothing here.
     */
    @Override
    public void sync(Object obj) {

    }

    //创建退款订单
    private OrderRefund createRefundOrder(PayOrder payOrder,AgentOrderTransaction agentOrderTransaction){
        // This must run after refundOrderNumber is set and the transaction is saved, because it
        // copies the transaction's id, its create time and the refund number. The status starts as
        // FAILED and changes only when the channel answers SUCCESS or PROCESSING. The record is
        // saved immediately so it exists before the channel call.
        OrderRefund orderRefund = new OrderRefund();
        orderRefund.setPayOrderId(getPayOrderId());
        orderRefund.setOrderTranscationId(agentOrderTransaction.getId());
        orderRefund.setMerchantId(payOrder.getMerchantId());
        orderRefund.setMerchantUserId(new MerchantUserId(getOperatorInfo().getMerchantUserId()));
        orderRefund.setPayEntry(payOrder.getPayment().getPayEntry());
        orderRefund.setStoreId(payOrder.getStoreId());
        orderRefund.setRefundAmount(getAmount());
        orderRefund.setRefundOrderNumber(refundOrderNumber);
        orderRefund.setStatus(OrderRefund.Status.FAILED);
        orderRefund.setRefundTime(agentOrderTransaction.getCreateTime());
        orderRefundRepository.save(orderRefund);
        return orderRefund;
    }

    //创建退款流水
    private AgentOrderTransaction createOrderTransaction(Money amount){
        // The transaction is saved with INITIAL status and the type reported by getType(). Its
        // amount is converted through double without rounding. Saving it here gives it the id the
        // refund order links to.
        AgentOrderTransaction agentOrderTransaction = new AgentOrderTransaction();
        agentOrderTransaction.setOrderId(getPayOrderId().getId());
        agentOrderTransaction.setPayChannelId(getPayChannelId().getId());
        agentOrderTransaction.setPayEntry((byte) getPayEntry().value);
        agentOrderTransaction.setType((byte) getType().getCode());
        agentOrderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        agentOrderTransaction.setAmount(BigDecimal.valueOf(amount.getValue().doubleValue()));
        orderTransactionRepository.save(agentOrderTransaction);
        return agentOrderTransaction;
    }

    /**
     * This getter and the repository getters below return null until execute has run.
     */
    public CjPayInterface getCjPayInterface() {
        return cjPayInterface;
    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public OrderRefundRepository getOrderRefundRepository() {
        return orderRefundRepository;
    }

    public OrderTransactionRepository getOrderTransactionRepository() {
        return orderTransactionRepository;
    }

    public OrderCjRefundRepository getOrderCjRefundRepository() {
        return orderCjRefundRepository;
    }

    public SignCjPayMerchantRepository getSignCjPayMerchantRepository() {
        return signCjPayMerchantRepository;
    }

    public PolyPayConfig getPolyPayConfig() {
        return polyPayConfig;
    }
}
