/*
 * Sends a refund for an earlier BestPay order to the provider and records the outcome on this
 * transaction. execute looks up the pay order, its BestPay order record, the BestPay merchant
 * settings and the merchant through SpringDomainRegistry beans. It then rejects disabled
 * merchants, builds the refund number and the amount in cents, and picks a path by the stored
 * order's version: 3.0 goes through the SDK client with a certificate, and 2.0 posts an MD5-signed
 * form. Both paths set tradeState and isSuccess, keep the provider's errorCode and errorMsg when
 * it refuses, and report failure by throwing BaseException with code 080000.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.bestpay.request.BestRefundRequest;
import com.brivitra.bestpay.response.BestRefundResponse;
import com.brivitra.bestpay.utils.BestPayClient;
import com.brivitra.bestpay.utils.BestPayModelClient;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.Md5Tool;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.config.BestPayConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.OrderBestPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.partner.platform.model.InOrderBestpay;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc: 翼支付退款交易
 */
public class BestPayRefundTransaction extends AbstractRefundPayTransaction {

    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Set only by the two refund paths; it stays false when execute stops early or the stored
     * version matches neither branch.
     */
    private boolean isSuccess;

    private String errorCode;

    private String errorMsg;

    /**
     * Provider order number of the original payment, copied from the BestPay order record in
     * execute before either refund path reads it.
     */
    private String oldOrderNo;

    /**
     * Original payment's request sequence number; only the 2.0 path uses it.
     */
    private String oldOrderReqNo;

    private BestPayConfig bestPayConfig;


    public BestPayRefundTransaction(PayOrderId payOrderId,
                                    PayChannelId payChannelId,
                                    PayEntry payEntry,
                                    Money amount,
                                    BestPayConfig bestPayConfig,
                                    OperatorInfo operatorInfo) {
        super(payOrderId, payChannelId, payEntry, amount, operatorInfo);
        this.bestPayConfig = bestPayConfig;
    }

    @Override
    public void execute() {
        log.info("翼支付退款start...");
        // Every collaborator is fetched by bean name at call time, so execute only works inside a
        // running Spring context with these bean names registered.
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = (PayOrder) payOrderRepository.fromId(this.getPayOrderId());
        OrderBestPayRepository orderBestPayRepository = (OrderBestPayRepository) SpringDomainRegistry.getBean("orderBestPayRepository");
        InOrderBestpay orderBestPay = (InOrderBestpay) orderBestPayRepository.fromOrderId((PayOrderId) payOrder.getId());
        BestPayMerchantRepository bestPayMerchantRepository = (BestPayMerchantRepository) SpringDomainRegistry.getBean("bestPayMerchantRepository");
        BestPayMerchant bestPayMerchant = (BestPayMerchant) bestPayMerchantRepository.fromMerchantId(payOrder.getMerchantId());
        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = (Merchant) merchantRepository.fromId(payOrder.getMerchantId());
        // The disabled check runs before any refund number is generated, so a rejected call
        // changes no state on this transaction.
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        } else {
            log.info("生成退款单号...");
            // The refund number is the pay order number plus the suffix from
            // RandomDigital.randomOnlyNumber(5). It is also placed in the 2.0 callback URL so the
            // callback can be matched to this refund.
            this.refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber() + RandomDigital.randomOnlyNumber(5);
            this.oldOrderNo = orderBestPay.getOrderSeq();
            this.oldOrderReqNo = orderBestPay.getOrderReqTranSeq();
            // Converts yuan to cents; rounding mode 4 is BigDecimal.ROUND_HALF_UP. For 12.34, new
            // BigDecimal(12.34) is slightly below 12.34, times 100 gives 1233.99…, and rounding to
            // scale 0 yields "1234".
            String transAmt = (new BigDecimal(this.getAmount().getValue().doubleValue())).multiply(new BigDecimal(100)).setScale(0, 4).toString();
            // A null version or any value other than "3.0" or "2.0" matches neither branch, so
            // execute returns without calling the provider or setting tradeState.
            if (orderBestPay.getVersion() != null && "3.0".equals(orderBestPay.getVersion())) {
                this.bestThreeRefund(payOrder, bestPayMerchant, transAmt);
            } else if (orderBestPay.getVersion() != null && "2.0".equals(orderBestPay.getVersion())) {
                this.bestRefund(payOrder, bestPayMerchant, transAmt, orderBestPay);
            }

        }
    }

    private void bestRefund(PayOrder payOrder, BestPayMerchant bestPayMerchant, String transAmt, InOrderBestpay orderBestPay) {
        // The 2.0 request date carries only the day, in yyyyMMdd form.
        String refundReqTime = (new SimpleDateFormat("yyyyMMdd")).format(new Date());
        // The signed text lists fields in a fixed order with the data key appended last as KEY.
        // Reordering fields or changing any value changes the MD5 mac.
        StringBuilder sb = new StringBuilder();
        sb.append("MERCHANTID=").append(bestPayMerchant.getBestpayParentMerchantId());
        sb.append("&MERCHANTPWD=").append(bestPayMerchant.getDealKey());
        sb.append("&OLDORDERNO=").append(this.oldOrderNo);
        sb.append("&OLDORDERREQNO=").append(this.oldOrderReqNo);
        sb.append("&REFUNDREQNO=").append(this.refundOrderNumber);
        sb.append("&REFUNDREQDATE=").append(refundReqTime);
        sb.append("&TRANSAMT=").append(transAmt);
        // A null split detail is sent as an empty string, and the form field at ledgerDetail does
        // the same so the mac and the form agree.
        sb.append("&LEDGERDETAIL=").append(orderBestPay.getDivDetails() == null ? "" : orderBestPay.getDivDetails());
        sb.append("&KEY=").append(bestPayMerchant.getDataKey());
        String mac = Md5Tool.getMD5Hex(sb.toString());
        // The form also carries subMerchantId, channel and bgUrl, which are not part of the signed
        // text.
        Map<String, String> param = new HashMap();
        param.put("merchantId", bestPayMerchant.getBestpayParentMerchantId());
        param.put("subMerchantId", bestPayMerchant.getBestpayMerchantId());
        param.put("merchantPwd", bestPayMerchant.getDealKey());
        param.put("oldOrderNo", orderBestPay.getOrderSeq());
        param.put("oldOrderReqNo", orderBestPay.getOrderReqTranSeq());
        param.put("refundReqNo", this.refundOrderNumber);
        param.put("refundReqDate", refundReqTime);
        param.put("transAmt", transAmt);
        param.put("channel", "05");
        param.put("ledgerDetail", orderBestPay.getDivDetails() == null ? "" : orderBestPay.getDivDetails());
        param.put("mac", mac);
        // The callback URL carries refundOrderNumber and payOrderNumber as query parameters. The
        // latter is the string form of the PayOrderNumber object, not getOrderNumber().
        param.put("bgUrl", this.bestPayConfig.getRefundCallbackUrl() + "?refundOrderNumber=" + this.refundOrderNumber + "&payOrderNumber=" + payOrder.getPayOrderNumber());

        try {
            // the merchant password is kept out of the log
            Map<String, String> logParam = new HashMap<>(param);
            logParam.remove("merchantPwd");
            log.info("翼支付退款请求：" + logParam.toString());
            // Parameters are form-encoded by HttpService.getUrlParamsByMap and posted to the
            // configured 2.0 refund URL.
            String refundRes = HttpService.sendPost(this.bestPayConfig.getBestpayRefundUrl(), HttpService.getUrlParamsByMap(param));
            log.info("翼支付退款响应：" + refundRes);
            JSONObject refundResJson = JSONObject.parseObject(refundRes);
            // When success is false, the provider's errorCode and errorMsg are kept on the
            // transaction, and the BaseException thrown here is caught just below and rethrown
            // with the same message.
            if (!refundResJson.getBoolean("success")) {
                this.isSuccess = false;
                this.errorCode = refundResJson.getString("errorCode");
                this.errorMsg = refundResJson.getString("errorMsg");
                this.tradeState = "FAIL";
                throw new BaseException("080000", this.errorMsg);
            } else {
                this.isSuccess = true;
                this.tradeState = "SUCCESS";
            }
        } catch (Exception e) {
            log.error("出错", e);
            e.printStackTrace();
            this.tradeState = "FAIL";
            throw new BaseException("080000", e.getMessage());
        }
    }

    /**
     * In the 3.0 path the original order is referenced by oldOrderNo as outTradeNo, and the new
     * refund number is sent as outRequestNo.
     */
    private void bestThreeRefund(PayOrder payOrder, BestPayMerchant bestPayMerchant, String transAmt) {
        BestRefundRequest bestRefundRequest = new BestRefundRequest();
        bestRefundRequest.setInstitutionCode(bestPayMerchant.getInstitutionCode());
        bestRefundRequest.setInstitutionType(bestPayMerchant.getInstitutionType());
        bestRefundRequest.setMerchantNo(bestPayMerchant.getBestpayParentMerchantId());
        bestRefundRequest.setAccessCode(bestPayMerchant.getAccessCode());
        bestRefundRequest.setOutTradeNo(this.oldOrderNo);
        bestRefundRequest.setOutRequestNo(this.refundOrderNumber);
        bestRefundRequest.setCcy("156");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        bestRefundRequest.setRequestDate(formatter.format(new Date()));
        bestRefundRequest.setTradeChannel("APP");
        bestRefundRequest.setRefundAmt(transAmt);
        // The operator field reuses the parent merchant id.
        bestRefundRequest.setOperator(bestPayMerchant.getBestpayParentMerchantId());
        bestRefundRequest.setNotifyUrl(this.bestPayConfig.getBestpayThreeCallbackUrl());
        BestPayModelClient client = null;

        try {
            // The client is built from the merchant's certificate file and password. A missing
            // file marks the trade FAIL and aborts before any request is sent.
            client = new BestPayModelClient(new FileInputStream(new File(bestPayMerchant.getCertLocalPath())), bestPayMerchant.getCertPassword());
        } catch (FileNotFoundException e) {
            log.error("出错", e);
            e.printStackTrace();
            this.tradeState = "FAIL";
            throw new BaseException("080000", e.getMessage());
        }

        log.info("翼支付3.0退款请求：" + bestRefundRequest.toString());
        BestRefundResponse bestRefundResponse = (BestRefundResponse) ((BestPayClient) client).execute(bestRefundRequest);
        if (bestRefundResponse != null) {
            log.info("翼支付3.0退款返回：" + JSON.toJSONString(bestRefundResponse));
            // Success needs both the response flag and a SUCCESS trade status. Otherwise the
            // provider's error fields are stored, and a null message is replaced with a default
            // text.
            if (true == bestRefundResponse.isSuccess()) {
                if ("SUCCESS".equals(bestRefundResponse.getResult().getTradeStatus())) {
                    this.tradeState = "SUCCESS";
                    this.isSuccess = true;
                } else {
                    this.tradeState = "FAIL";
                    this.errorCode = bestRefundResponse.getErrorCode();
                    this.errorMsg = bestRefundResponse.getErrorMsg();
                    this.isSuccess = false;
                    throw new BaseException("080000", this.errorMsg == null ? "退款失败" : this.errorMsg);
                }
            } else {
                this.isSuccess = false;
                this.errorCode = bestRefundResponse.getErrorCode();
                this.errorMsg = bestRefundResponse.getErrorMsg();
                this.tradeState = "FAIL";
                throw new BaseException("080000", this.errorMsg);
            }
        } else {
            log.info("翼支付3.0退款返回 is null...");
            throw new BaseException("080000", "系统异常，请重新支付");
        }
    }

    /**
     * Left empty, so sync has no effect on this refund.
     */
    @Override
    public void sync(Object obj) {
    }

    /**
     * Meaningful only after execute has reached one of the refund paths.
     */
    public boolean isSuccess() {
        return this.isSuccess;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getOldOrderNo() {
        return this.oldOrderNo;
    }

    public String getOldOrderReqNo() {
        return this.oldOrderReqNo;
    }

    public BestPayConfig getBestPayConfig() {
        return this.bestPayConfig;
    }

}
