/*
 * Reconciles one payment order paid through the Lakala aggregated channel with the gateway's
 * answer. execute loads the order and the merchant's signing record and maps the stored payment
 * entry to a gateway channel code. It then queries the gateway by our order number and, on a
 * success flag, writes the channel-specific order row, the Lakala detail row and the amounts and
 * state inherited from AbstractRefreshTransaction. sync applies an already parsed callback to the
 * same fields. Both paths send per-channel row updates through editOrder, keyed by the channel
 * string.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.config.LakalaPolyConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.OrderLbfPolyPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.OrderUnionPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.SignLklPolyMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.LakalapolyCallbackConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderAliPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWXPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.WxPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.partner.platform.dao.InOrderRefundMapper;
import com.brivitra.polypay.lakalapolypay.request.LakalaOrderGetRequest;
import com.brivitra.polypay.lakalapolypay.response.LakalaOrderGetResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.math.BigDecimal;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Brings a Lakala poly order up to date, either by querying the gateway (execute) or by applying a
 * pushed result (sync). It updates the per-channel order row and this transaction's state and
 * amounts.
 */
public class LakalaPolyRefreshTransaction extends AbstractRefreshTransaction {

    /**
     * Output goes to the logger named "pay" rather than a class-based logger, so it lands wherever
     * that logger is routed.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");
    /**
     * Repositories are resolved from the Spring registry in field initializers, so the registry
     * must be ready before any instance is constructed.
     */
    private PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
    private SignLklPolyMerchantRepository signLklPolyMerchantRepository = (SignLklPolyMerchantRepository) SpringDomainRegistry.getBean("signLklPolyMerchantRepository");
    private OrderAliPayRepository orderAliPayRepository = (OrderAliPayRepository) SpringDomainRegistry.getBean("orderAliPayRepository");
    private AliPayServiceProviderRepository aliPayServiceProviderRepository = (AliPayServiceProviderRepository) SpringDomainRegistry.getBean("aliPayServiceProviderRepository");
    private OrderWXPayRepository orderWXPayRepository = (OrderWXPayRepository) SpringDomainRegistry.getBean("orderWXPayRepository");
    private WxPayServiceProviderRepository wxPayServiceProviderRepository = (WxPayServiceProviderRepository) SpringDomainRegistry.getBean("wxPayServiceProviderRepository");
    private OrderLbfPolyPayRepository orderLbfPolyPayRepository = (OrderLbfPolyPayRepository) SpringDomainRegistry.getBean("orderLbfPolyPayRepository");
    private InOrderRefundMapper inOrderRefundMapper = (InOrderRefundMapper) SpringDomainRegistry.getBean("inOrderRefundMapper");
    private OrderUnionPayRepository orderUnionPayRepository = (OrderUnionPayRepository) SpringDomainRegistry.getBean("orderUnionPayRepository");
    /**
     * Provides the customer key handed to PolyModelClient and the app id sent with each query;
     * execute dereferences it, so a null config fails there.
     */
    private LakalaPolyConfig lakalaPolyConfig;

    /**
     * The order id given to the base class is the key for every repository lookup below.
     */
    public LakalaPolyRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, LakalaPolyConfig lakalaPolyConfig){
        super(payOrderId,payChannelId,payEntry);
        this.lakalaPolyConfig = lakalaPolyConfig;
    }


    /**
     * Throws BaseException with code 080000 in several cases: the signing record is missing, the
     * entry is not Alipay, WeChat or UnionPay, the gateway returns nothing, or the success flag is
     * not "T". On success it saves the Lakala detail row even when no amount came back.
     */
    @Override
    public void execute() {
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());
        // The signing record supplies the Lakala merchant number, so the method stops here before
        // building a request.
        SignLklPolyMerchant signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(payOrder.getMerchantId());
        if(signLklPolyMerchant == null){
            throw new BaseException("080000","签约信息有误");
        }

        PolyClient polyClient = new PolyModelClient(lakalaPolyConfig.getCustomerKey());
        LakalaOrderGetRequest lakalaOrderGetRequest = new LakalaOrderGetRequest();
        lakalaOrderGetRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
        // A fresh 24-digit random nonce is generated for every request.
        lakalaOrderGetRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        lakalaOrderGetRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());
        // The gateway finds the order by our own order number, not by its payment id.
        lakalaOrderGetRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());

        // Every branch below either assigns a channel code or throws, so the request is never sent
        // with this initial value.
        String payChannel = "";

        // Maps ALIPAY to "ALIPAY", WXPAY to "WECHAT" and UNIONPAY to "UQRCODEPAY"; editOrder
        // selects its branch by these same strings, so both must stay in step.
        if(payOrder.getPayment().getPayEntry()== PayEntry.ALIPAY){
            payChannel = "ALIPAY";
        }else if(payOrder.getPayment().getPayEntry()== PayEntry.WXPAY){
            payChannel = "WECHAT";
        }else if (payOrder.getPayment().getPayEntry()== PayEntry.UNIONPAY){
            payChannel = "UQRCODEPAY";
        }else{
            // Any other entry is logged together with the whole order and rejected.
            log.info("拉卡拉聚合订单支付方式有误 ..."+ JSON.toJSONString(payOrder));
            throw new BaseException("080000","数据异常，请联系管理员");
        }

        lakalaOrderGetRequest.setPayChannel(payChannel);

        log.info("拉卡拉聚合刷新请求"+JSON.toJSONString(lakalaOrderGetRequest)+"...");
        // A null response is treated as a system error, not as an unpaid order.
        LakalaOrderGetResponse lakalaOrderGetResponse = polyClient.execute(lakalaOrderGetRequest);
        if(lakalaOrderGetResponse == null){
            log.info("lakalaOrderGetResponse is null ...");
            throw new BaseException("080000","系统异常，请稍后再试");
        }

        log.info("拉卡拉聚合刷新返回"+JSON.toJSONString(lakalaOrderGetResponse)+"...");

        //交易成功
        if("T".equals(lakalaOrderGetResponse.getIsSuccess())){
            //修改具体订单
            log.info("拉卡拉聚合刷新支付成功");
            // Without an amount the channel row is left alone, but the Lakala detail row below is
            // still saved or updated.
            if(lakalaOrderGetResponse.getTxnAmt()!=null){
                this.editOrder(lakalaOrderGetResponse.getTxnAmt(),lakalaOrderGetResponse.getPayOrderId(),lakalaOrderGetResponse.getUserId(),payChannel);
            }
            // Creates the detail row on the first successful refresh and updates that same row on
            // later ones.
            OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId(this.getPayOrderId());
            if(orderLbfPolyPay == null){
                orderLbfPolyPay = new OrderLbfPolyPay(this.getPayOrderId(),lakalaOrderGetResponse.getMerOrderNo(),lakalaOrderGetResponse.getPayChlDesc(),lakalaOrderGetResponse.getMrkInfo());
                orderLbfPolyPayRepository.save(orderLbfPolyPay);
            }else{
                orderLbfPolyPay.editOrderLbfPolyPay(lakalaOrderGetResponse.getMerOrderNo(),lakalaOrderGetResponse.getPayChlDesc(),lakalaOrderGetResponse.getMrkInfo());
                orderLbfPolyPayRepository.update(orderLbfPolyPay);
            }

            //修改交易
            if(lakalaOrderGetResponse.getTxnAmt()!=null){
                // Only status "0" marks the trade paid; any other status keeps the current trade
                // state, while the amounts below are still overwritten.
                if(lakalaOrderGetResponse.getStatus()!=null && "0".equals(lakalaOrderGetResponse.getStatus())){
                    this.tradeState = (byte)PayOrder.Status.PAID.getCode();
                    if(lakalaOrderGetResponse.getTxnTm()!=null){
                        // txnTm is read as milliseconds since the epoch; a non-numeric value
                        // throws NumberFormatException after the order rows were already written.
                        this.payTime = new Date(Long.valueOf(lakalaOrderGetResponse.getTxnTm()));
                    }
                }
                // For example, txnAmt "12.50" gives a Money of 12.5 through a double, while the
                // three BigDecimal fields keep 12.50 exactly; all four take the gateway's amount,
                // not the amount originally ordered.
                this.setAmount(new Money(Double.valueOf(new BigDecimal(lakalaOrderGetResponse.getTxnAmt()).doubleValue())));
                this.realPayAmount = new BigDecimal(lakalaOrderGetResponse.getTxnAmt());
                this.paidInAmount = new BigDecimal(lakalaOrderGetResponse.getTxnAmt());
                this.settlementTotalAmount = new BigDecimal(lakalaOrderGetResponse.getTxnAmt());
            }

        }else{
            // The gateway's error message becomes the exception message, so the caller sees that
            // text.
            log.info("拉卡拉聚合刷新支付失败...交易不存在："+JSON.toJSONString(lakalaOrderGetResponse)+"...");
            throw new BaseException("080000",lakalaOrderGetResponse.getErrorMsg());
        }
    }


    /**
     * Expects a LakalapolyCallbackConfirm; any other object makes the cast throw
     * ClassCastException. Unlike execute, it never queries the gateway or touches the Lakala
     * detail row, and it marks the trade paid on the success flag alone, without checking a
     * status.
     */
    @Override
    public void sync(Object callback){
        LakalapolyCallbackConfirm lakalapolyCallbackConfirm = (LakalapolyCallbackConfirm) callback;
        log.info("拉卡拉支付回调："+JSON.toJSONString(lakalapolyCallbackConfirm));
        //交易成功
        if("T".equals(lakalapolyCallbackConfirm.getIsSuccess())){
            // A success callback without an amount changes nothing, leaving state and amounts as
            // they were.
            if(lakalapolyCallbackConfirm.getTxnAmt() !=null){
                //更新交易
                this.setAmount(new Money(Double.valueOf(new BigDecimal(lakalapolyCallbackConfirm.getTxnAmt()).doubleValue())));
                this.realPayAmount = new BigDecimal(super.getAmount().getValue().doubleValue());
                // For example, txnAmt "8.00" ends with realPayAmount, paidInAmount and
                // settlementTotalAmount all at 8.00, and the Money amount at 8.0.
                this.paidInAmount = new BigDecimal(lakalapolyCallbackConfirm.getTxnAmt());
                this.realPayAmount = this.paidInAmount;
                this.settlementTotalAmount = this.paidInAmount;
                this.tradeState = (byte)PayOrder.Status.PAID.getCode();
                // Same epoch-millisecond parsing as execute; when absent, the earlier payTime
                // stays.
                if(lakalapolyCallbackConfirm.getTxnTm() != null){
                    this.payTime = new Date(Long.valueOf(lakalapolyCallbackConfirm.getTxnTm()));
                }

                //修改具体订单
                this.editOrder(lakalapolyCallbackConfirm.getTxnAmt(),lakalapolyCallbackConfirm.getPayOrderId(),lakalapolyCallbackConfirm.getUserId(),lakalapolyCallbackConfirm.getPayChannel());
            }
        }else{
            // Any flag other than "T", null included, marks the trade failed without touching the
            // amounts or any order row.
            this.tradeState = (byte)PayOrder.Status.FAILED.getCode();
        }
    }


    /**
     * Updates the order row for the given channel string, using "WECHAT", "ALIPAY" or
     * "UQRCODEPAY". A missing row is skipped without error, and an unknown channel is only logged.
     * In sync the channel comes from the callback, not from the stored entry.
     */
    private void editOrder(String txnAmt,String payOrderId,String userId,String payChannel){
        // The literal is compared first, so a null channel from a callback falls through to the
        // last branch and is only logged. A non-numeric txnAmt throws NumberFormatException when a
        // row is found.
        if("WECHAT".equals(payChannel)){
            OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(this.getPayOrderId());
            if (orderWXPay != null) {
                // The WeChat row stores the gateway payment id, the payer id and the amount.
                orderWXPay.editOrderWXPay(payOrderId,userId,new BigDecimal(txnAmt));
                orderWXPayRepository.update(orderWXPay);
            }
        }else if("ALIPAY".equals(payChannel)){
            OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(this.getPayOrderId());
            if (orderAliPay != null) {
                // The Alipay row receives the same amount in all four amount slots.
                orderAliPay.editOrderAliPay(payOrderId,userId,new BigDecimal(txnAmt),new BigDecimal(txnAmt),new BigDecimal(txnAmt),new BigDecimal(txnAmt));
                orderAliPayRepository.update(orderAliPay);
            }
        }else if("UQRCODEPAY".equals(payChannel)){
            OrderUnionPay orderUnionPay = orderUnionPayRepository.fromOrderId(this.getPayOrderId());
            if (orderUnionPay != null) {
                // The UnionPay row takes no payer id, so userId is not used on this path.
                orderUnionPay.editOrderUnionPay(payOrderId,new BigDecimal(txnAmt));
                orderUnionPayRepository.update(orderUnionPay);
            }
        }else{
            log.info("拉卡拉支付回调暂不支持该回调方式");
        }
    }
}
