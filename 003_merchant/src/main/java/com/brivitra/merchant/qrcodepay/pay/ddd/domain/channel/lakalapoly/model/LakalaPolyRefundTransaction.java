/*
 * Sends a refund for an existing pay order to the channel gateway and throws BaseException on any
 * failed precondition or rejected reply. execute loads the pay order, the merchant's channel
 * signing record and the merchant through beans fetched from SpringDomainRegistry at call time. It
 * then maps the order's PayEntry to a gateway channel code and builds a refund request. The
 * request goes out through a PolyModelClient created from the configured customer key. The
 * generated refund number is kept in the inherited refundOrderNumber field.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.config.LakalaPolyConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.SignLklPolyMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.polypay.lakalapolypay.request.LakalaOrderRefundRequest;
import com.brivitra.polypay.lakalapolypay.response.LakalaOrderRefundResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LakalaPolyRefundTransaction extends AbstractRefundPayTransaction {

    /**
     * Uses the shared logger named "pay", not a per-class logger.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * These repositories are looked up inside execute rather than injected, because this object is
     * created with new by the factory.
     */
    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;
    private PayOrderRepository payOrderRepository;

    private LakalaPolyConfig lakalaPolyConfig;


    public LakalaPolyRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount,LakalaPolyConfig lakalaPolyConfig,OperatorInfo operatorInfo) {
        super(payOrderId, payChannelId, payEntry, amount,operatorInfo);
        // The config supplies the client key and the app id used when the request is sent.
        this.lakalaPolyConfig = lakalaPolyConfig;
    }

    @Override
    public void sync(Object o) {

    }

    @Override
    public void execute() {

        log.info("发送拉卡拉聚合支付退款...");

        // Looked up again by bean name on every execute call.
        this.payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");

        //查询支付订单
        PayOrder payOrder = this.payOrderRepository.fromId(this.getPayOrderId());

        // Every failure in this method uses code 080000, so callers can tell the cases apart only
        // by message.
        if (payOrder == null) {
            throw new BaseException("080000","订单信息有误");
        }

        //查询商户签约信息
        signLklPolyMerchantRepository = (SignLklPolyMerchantRepository) SpringDomainRegistry.getBean("signLklPolyMerchantRepository");

        // The signing record is keyed by the order's merchant id; it supplies the merchantNum sent
        // to the gateway.
        SignLklPolyMerchant signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(payOrder.getMerchantId());

        if (signLklPolyMerchant == null) {
            throw new BaseException("080000","签约信息有误");
        }

        MerchantRepository merchantRepository =  (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant =  merchantRepository.fromId(payOrder.getMerchantId());
        if(merchant.isDisable()){
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        //统一支付方式
        String payChannel = "";
        // The channel code comes from the entry recorded on the order, not from this transaction's
        // own entry: ALIPAY gives "ALIPAY", WXPAY gives "WECHAT" and UNIONPAY gives "UQRCODEPAY".
        if(payOrder.getPayment().getPayEntry() == PayEntry.ALIPAY) {

            payChannel = "ALIPAY";

        } else if (payOrder.getPayment().getPayEntry() == PayEntry.WXPAY) {

            payChannel = "WECHAT";

        } else if (payOrder.getPayment().getPayEntry() == PayEntry.UNIONPAY) {

            payChannel = "UQRCODEPAY";

        } else {
            // The whole order is logged as JSON before the throw, so the bad entry can be traced.
            log.info("拉卡拉聚合订单支付方式有误 ..." + JSON.toJSONString(payOrder));
            throw new BaseException("080000","数据异常，请联系管理员");
        }

        //退款外部订单号
        refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber()+ RandomDigital.randomOnlyNumber(5);

        // A new client is created for each refund, using the configured customer key.
        PolyClient polyClient = new PolyModelClient(lakalaPolyConfig.getCustomerKey());
        LakalaOrderRefundRequest lakalaOrderRefundRequest = new LakalaOrderRefundRequest();
        lakalaOrderRefundRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
        // A fresh 24-character nonce is made for each request.
        lakalaOrderRefundRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        lakalaOrderRefundRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());
        // The original order number ties this refund to the payment it reverses.
        lakalaOrderRefundRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        // This is the order number followed by the suffix from RandomDigital.randomOnlyNumber(5),
        // for example ORD123 becoming ORD12348213. Each execute call makes a new suffix, so a
        // retry sends a different refund number.
        lakalaOrderRefundRequest.setOutRefundNum(refundOrderNumber);
        lakalaOrderRefundRequest.setPayChannel(payChannel);
        // txnAmt is the string form of this transaction's amount, not the order total, so a
        // partial refund amount is passed on as given.
        lakalaOrderRefundRequest.setTxnAmt(String.valueOf(this.getAmount().getValue()));

        log.info("拉卡拉聚合退款请求参数：" + lakalaOrderRefundRequest.toString());

        // execute on the client returns a general response type, so it is cast to the refund
        // response.
        LakalaOrderRefundResponse lakalaOrderRefundResponse = (LakalaOrderRefundResponse) polyClient.execute(lakalaOrderRefundRequest);

        log.info("拉卡拉聚合退款返回参数：" + lakalaOrderRefundResponse.toString());
        // Only "T" counts as success; any other value throws with the gateway's error message. On
        // success nothing is returned, and the caller learns of it only because no exception was
        // thrown.
        if (!"T".equals(lakalaOrderRefundResponse.getIsSuccess())) {
            throw new BaseException("080000", lakalaOrderRefundResponse.getErrorMsg());
        }

    }
}
