/*
 * Reverses a BestPay payment that was already made for a pay order. execute() looks up the pay
 * order, the merchant's BestPay credentials and the stored BestPay order record through beans from
 * SpringDomainRegistry. It then posts an MD5-signed form to the configured reverse URL. The reply
 * is turned into tradeState, plus errorCode and errorMsg when BestPay reports a failure. The
 * getters only return meaningful values after execute() has run; sync does nothing.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.Md5Tool;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.config.BestPayConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.OrderBestPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractReverseTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.partner.platform.model.InOrderBestpay;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BestPayReverseTransaction extends AbstractReverseTransaction {
    private static final Logger log = LoggerFactory.getLogger(BestPayReverseTransaction.class);
    private BestPayConfig bestPayConfig;
    /**
     * Filled only from a failed BestPay reply that has a body; they stay null on success, on an
     * empty reply and on exceptions.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * The original payment's BestPay order sequence and request sequence, copied from the stored
     * order record during execute().
     */
    private String oldOrderNo;
    private String oldOrderReqNo;

    public BestPayReverseTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, BestPayConfig bestPayConfig) {
        super(payOrderId, payChannelId, payEntry);
        this.bestPayConfig = bestPayConfig;
    }
    @Override
    public void execute() {
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());
        BestPayMerchantRepository bestPayMerchantRepository = (BestPayMerchantRepository) SpringDomainRegistry.getBean("bestPayMerchantRepository");
        BestPayMerchant bestPayMerchant = bestPayMerchantRepository.fromMerchantId(payOrder.getMerchantId());
        OrderBestPayRepository orderBestPayRepository = (OrderBestPayRepository) SpringDomainRegistry.getBean("orderBestPayRepository");
        InOrderBestpay orderBestPay = orderBestPayRepository.fromOrderId(payOrder.getId());
        // The refund request number is the pay order number with RandomDigital.randomOnlyNumber(5)
        // appended.
        refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber()+ RandomDigital.randomOnlyNumber(5);;
        this.oldOrderNo = orderBestPay.getOrderSeq();
        this.oldOrderReqNo = orderBestPay.getOrderReqTranSeq();
        String refundReqDate  = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Converts the stored amount from yuan to whole cents, rounding half up (mode 4); for
        // example "12.345" becomes 1234.5, which rounds to "1235". This parse runs outside the try
        // block, so a non-numeric amount throws before any request is sent.
        String orderAmt = String.valueOf(new BigDecimal(orderBestPay.getOrderAmt()).multiply(new BigDecimal(100)).setScale(0, 4));

        this.setType(PayTransaction.Type.REVERSE);
        // The transaction keeps the amount in yuan, as a Double-based Money, while the request
        // sends cents.
        this.setAmount(new Money(Double.valueOf(orderBestPay.getOrderAmt())));

        // The MAC input lists the fields in this fixed order with the data key last, and the MD5
        // hex digest is upper-cased. subMerchantId and channel are sent in the form but are not
        // part of this signature.
        StringBuilder sb = new StringBuilder();
        sb.append("MERCHANTID=").append(bestPayMerchant.getBestpayParentMerchantId());
        sb.append("&MERCHANTPWD=").append(bestPayMerchant.getDealKey());
        sb.append("&OLDORDERNO=").append(orderBestPay.getOrderSeq());
        sb.append("&OLDORDERREQNO=").append(orderBestPay.getOrderReqTranSeq());
        sb.append("&REFUNDREQNO=").append(refundOrderNumber);
        sb.append("&REFUNDREQDATE=").append(refundReqDate);
        sb.append("&TRANSAMT=").append(orderAmt);
        sb.append("&KEY=").append(bestPayMerchant.getDataKey());
        String mac = Md5Tool.getMD5Hex(sb.toString()).toUpperCase();

        Map<String, String> param = new HashMap<String, String>();
        param.put("merchantId", bestPayMerchant.getBestpayParentMerchantId());
        param.put("subMerchantId",bestPayMerchant.getBestpayMerchantId());
        param.put("merchantPwd", bestPayMerchant.getDealKey());
        param.put("oldOrderNo", oldOrderNo);
        param.put("oldOrderReqNo", oldOrderReqNo);
        param.put("refundReqNo", refundOrderNumber);//退款订单号
        param.put("refundReqDate", refundReqDate);
        param.put("transAmt", orderAmt);
        param.put("channel", "01");
        param.put("mac", mac);
        try {
            String reverseRes = HttpService.sendPost(bestPayConfig.getBestpayReverseUrl(), HttpService.getUrlParamsByMap(param));
            // An empty or blank reply counts as FAILED and leaves errorCode and errorMsg unset.
            if(StringUtils.isNotBlank(reverseRes)){
                JSONObject reverseResJson = JSONObject.parseObject(reverseRes);
                if(reverseResJson.getBoolean("success")){//撤销成功
                    tradeState = "SUCCESS";
                }else{
                    tradeState = "FAILED";
                    errorCode = reverseResJson.getString("errorCode");
                    errorMsg = reverseResJson.getString("errorMsg");
                }
            }else{
                tradeState = "FAILED";
            }
        } catch (Exception e) {
            log.error("出错",e);
            e.printStackTrace();
            tradeState = "FAILED";
            throw new BaseException("080000",e.getMessage());
        }

    }

    /**
     * A no-op: this reversal takes no state from the object passed in.
     */
    @Override
    public void sync(Object obj) {

    }

    public BestPayConfig getBestPayConfig() {
        return bestPayConfig;
    }

    /**
     * Holds the error code from BestPay's failure reply; it is null until execute() receives one.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Null until execute() has loaded the stored BestPay order.
     */
    public String getOldOrderNo() {
        return oldOrderNo;
    }

    public String getOldOrderReqNo() {
        return oldOrderReqNo;
    }
}
