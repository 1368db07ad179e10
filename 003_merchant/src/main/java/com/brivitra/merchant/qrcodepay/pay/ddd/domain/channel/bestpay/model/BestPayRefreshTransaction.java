/*
 * Brings one Bestpay order's local state up to date with the channel, either by querying Bestpay
 * (execute) or by applying a payment notification (sync). Both entry points load the order's
 * Bestpay record and choose a path by its version string: "2.0" goes to an MD5-signed form post or
 * the 2.0 callback, and "3.0" goes to a certificate-based client or the 3.0 callback. Each path
 * writes its findings into inherited fields (tradeState, amounts, payTime, refund totals) for the
 * caller to read afterwards; the 3.0 paths also write to refund records and the Bestpay order
 * table. The repositories it uses come from the Spring registry, some when the object is built and
 * some when execute or sync runs.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.bestpay.request.BestQueryRequest;
import com.brivitra.bestpay.request.BestRefundQueryRequest;
import com.brivitra.bestpay.response.BestQueryDTO;
import com.brivitra.bestpay.response.BestQueryResponse;
import com.brivitra.bestpay.response.BestRefundQueryDTO;
import com.brivitra.bestpay.response.BestRefundQueryResponse;
import com.brivitra.bestpay.utils.BestPayClient;
import com.brivitra.bestpay.utils.BestPayModelClient;
import com.brivitra.commons.BigDecimalUtils;
import com.brivitra.commons.ConvertUtils;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.Md5Tool;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.config.BestPayConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.OrderBestPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayCallback;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayCallbackConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderQueryType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.RefundOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.partner.platform.dao.InBestpayMerchantModeConfigMapper;
import com.brivitra.partner.platform.dao.InOrderBestpayMapper;
import com.brivitra.partner.platform.model.InBestpayMerchantModeConfig;
import com.brivitra.partner.platform.model.InBestpayMerchantModeConfigExample;
import com.brivitra.partner.platform.model.InOrderBestpay;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Refreshes one Bestpay order, either by querying the channel (execute) or from a payment callback
 * (sync). The result goes into the inherited tradeState, the amount fields and payTime. Version
 * 2.0 orders use a signed form post, and version 3.0 orders use a certificate-based client.
 */
public class BestPayRefreshTransaction extends AbstractRefreshTransaction {

    /**
     * Written only on a 2.0 query failure, where it is set to false; no shown path sets it to
     * true.
     */
    private boolean       isSuccess;
    private String        returnCode;                                         // 返回码
    private String        errorCode;                                          // 错误码
    private String        errorMsg;                                           // 错误信息

    private String        upTranSeq;                                          // 翼支付平台流水号
    private String        transAmt;                                           // 交易金额，分

    private String        customerId;                                         // 渠道编号
    private String        encodeType;                                         // 摘要算法
    private String        buyerLogon;                                         // 买家登陆名，脱敏处理
    private String        sign;                                               // 签名
  
    // 刷新类型
    private OrderQueryType executeType;
    // 退款单号
    private String        refundOrderNumber ;

    /**
     * Supplies the query URL for the 2.0 form post; the 3.0 paths do not read it.
     */
    private BestPayConfig bestPayConfig;                                  // 平台支付配置


    private OrderExceptionRepository orderExceptionRepository   = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");

    private BestPayRefundRepository bestPayRefundRepository = (BestPayRefundRepository) SpringDomainRegistry.getBean("bestPayRefundRepository");

    private OrderRefundRepository orderRefundRepository = (OrderRefundRepository) SpringDomainRegistry.getBean("orderRefundRepository");

    private PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry .getBean("payOrderRepository");

    /**
     * Looked up in execute and sync rather than at construction, so it is null until one of them
     * has run.
     */
    private OrderBestPayRepository orderBestPayRepository;

    /**
     * Looked up in execute only; sync never assigns it.
     */
    private BestPayMerchantRepository bestPayMerchantRepository;

    /**
     * Used by the 3.0 callback to write the channel trade number and trade date back to the
     * order's Bestpay record.
     */
    private InOrderBestpayMapper inOrderBestpayMapper = (InOrderBestpayMapper) SpringDomainRegistry.getBean("inOrderBestpayMapper");

    /**
     * Holds per-merchant Bestpay mode settings, read by the 3.0 callback to check the notifying
     * merchant number.
     */
    private InBestpayMerchantModeConfigMapper inBestpayMerchantModeConfigMapper = (InBestpayMerchantModeConfigMapper) SpringDomainRegistry .getBean("inBestpayMerchantModeConfigMapper");


    private static final Logger log = LoggerFactory .getLogger("pay");

    /**
     * Full constructor: executeType ORDER_REFUND makes the 2.0 query look up a refund by
     * refundOrderNumber instead of the payment; the injected beans above are resolved here, so the
     * Spring registry must already be populated.
     */
    public BestPayRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, OrderQueryType executeType, String refundOrderNumber, BestPayConfig bestPayConfig) {
        super(payOrderId, payChannelId, payEntry);
        this.executeType = executeType;
        this.refundOrderNumber = refundOrderNumber;
        this.bestPayConfig = bestPayConfig;
    }

    /**
     * Leaves executeType and refundOrderNumber null, so a 2.0 query takes the plain order branch.
     */
    public BestPayRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, BestPayConfig bestPayConfig) {
        super(payOrderId, payChannelId, payEntry);
        this.bestPayConfig = bestPayConfig;
    }

    @Override
    public void execute() {
        // Loads the order, its Bestpay record and the merchant's Bestpay settings; a version other
        // than "2.0" or "3.0", or a null one, matches neither branch and leaves every result field
        // unchanged.
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
        orderBestPayRepository = (OrderBestPayRepository) SpringDomainRegistry .getBean("orderBestPayRepository");
        InOrderBestpay inOrderBestpay = orderBestPayRepository.fromOrderId(payOrder.getId());
        bestPayMerchantRepository = (BestPayMerchantRepository) SpringDomainRegistry.getBean("bestPayMerchantRepository");
        BestPayMerchant bestPayMerchant = bestPayMerchantRepository.fromMerchantId(payOrder.getMerchantId());
        if(inOrderBestpay.getVersion()!=null && "3.0".equals(inOrderBestpay.getVersion())){
           bestPayThreeRefresh(payOrder,inOrderBestpay,bestPayMerchant);
        }else if(inOrderBestpay.getVersion()!=null && "2.0".equals(inOrderBestpay.getVersion())){
            bestPayRefresh(payOrder, inOrderBestpay, bestPayMerchant);
        }


    }

    /**
     * Builds a signed 2.0 query, posts it, and maps the JSON reply onto the inherited state and
     * amounts; any failure surfaces as BaseException code 080000.
     */
    private void bestPayRefresh(PayOrder payOrder,InOrderBestpay orderBestPay,BestPayMerchant bestPayMerchant){

        String refundSeq = null;
        // For a refund query the channel needs the refund request number that was sent when the
        // refund was made, found through the local refund record.
        if (executeType == OrderQueryType.ORDER_REFUND) {
            RefundOrderRepository refundOrderRepository = (RefundOrderRepository) SpringDomainRegistry .getBean("bestPayRefundRepository");
            OrderRefund orderRefund = refundOrderRepository.selectByRefundOrderNumber(new RefundOrderNumber(refundOrderNumber));
            BestPayRefundRepository bestPayRefundRepository = (BestPayRefundRepository) SpringDomainRegistry.getBean("bestPayRefundRepository");
            BestPayRefund bestPayRefund = bestPayRefundRepository.fromRefundId(orderRefund.getId());
            refundSeq = bestPayRefund.getRefundReqNo();
        }

        // The signature input is a fixed-order string MERCHANTID, then OLDORDERNO and REFUNDREQNO
        // or ORDERNO and ORDERREQNO, then ORDERDATE and KEY; changing the order or names changes
        // the MD5 and the channel will reject it.
        StringBuilder sb = new StringBuilder();
        sb.append("MERCHANTID=").append(bestPayMerchant.getBestpayParentMerchantId());
        if (executeType == OrderQueryType.ORDER_REFUND) {
            sb.append("&OLDORDERNO=").append(orderBestPay.getOrderSeq());
            sb.append("&REFUNDREQNO=").append(refundSeq);
        } else {
            sb.append("&ORDERNO=").append(orderBestPay.getOrderSeq());      //orderno
            sb.append("&ORDERREQNO=").append(orderBestPay.getOrderReqTranSeq());    //orderreqno
        }

        // The signed ORDERDATE is the order's creation day as yyyyMMdd, while the posted orderDate
        // below is the first eight characters of orderReqTime.
        sb.append("&ORDERDATE=").append(new SimpleDateFormat("yyyyMMdd").format(payOrder.getCreateTime()));      //orderdate
        sb.append("&KEY=").append(bestPayMerchant.getDataKey());        //key
        // The mac is the MD5 hex of the string above in upper case; the data key is part of the
        // signed text but is never put in the posted parameters.
        String mac = StringUtils.upperCase(Md5Tool.getMD5Hex(sb.toString()));
        Map<String, String> param = new HashMap<>();
        param.put("merchantId", bestPayMerchant.getBestpayParentMerchantId());
        if (executeType == OrderQueryType.ORDER_REFUND) {
            param.put("oldOrderNo", orderBestPay.getOrderSeq());
            param.put("refundReqNo", refundSeq);
        } else {
            param.put("orderNo", orderBestPay.getOrderSeq());
            param.put("orderReqNo", orderBestPay.getOrderReqTranSeq());
        }

        // orderDate is posted only when a request time was stored; otherwise the field is left out
        // of the form entirely.
        if(orderBestPay.getOrderReqTime() != null) {
            param.put("orderDate", orderBestPay.getOrderReqTime().substring(0, 8));    //orderDate
        }

        param.put("mac", mac);      //mac

        try {
            log.info("翼支付刷新请求：" + param.toString());
            String queryRes = HttpService.sendPost(
                    bestPayConfig.getBestpayQueryUrl(),
                    HttpService.getUrlParamsByMap(param));
            log.info("翼支付刷新响应：" + queryRes);

            JSONObject queryResJson = JSONObject.parseObject(queryRes);
            // A BaseException thrown here is caught by the catch below and rethrown as a new
            // BaseException with the same message, so callers see one exception type either way.
            if (queryResJson.getBoolean("success") == false) {
                isSuccess = false;
                errorCode = queryResJson.getString("errorCode");
                errorMsg = queryResJson.getString("errorMsg");
                throw new BaseException("080000",errorMsg);
            }

            JSONObject queryData = queryResJson.getJSONObject("result");
            String refundFlag = queryData.getString("refundFlag");
            String transStatus = queryData.getString("transStatus");
            // A refund flag other than null or "0" takes precedence over transStatus: "1" full
            // refund, "2" partial, "3" full reversal, anything else failed.
            if (refundFlag != null && !"0".equals(refundFlag)) {
                if ("1".equals(refundFlag)) {
                    //全额退款
                    tradeState= Dictionary.PAY_REFUND;
                } else if ("2".equals(refundFlag)) {
                    //部分退款
                    tradeState= Dictionary.PAY_PART_REFUND;
                } else if ("3".equals(refundFlag)) {
                    //全额撤销
                    tradeState= Dictionary.PAY_UNDO;
                } else {
                    //错误
                    tradeState= Dictionary.PAY_FAILD;
                }
            } else if ("B".equals(transStatus)) {
                // Status "A" (awaiting payment) assigns nothing, so tradeState keeps whatever it
                // held before the query.
                tradeState= Dictionary.PAY_SUCCESS;
            } else if ("A".equals(transStatus)) {
                //待支付
            } else if ("G".equals(transStatus)) {
                //全额撤销
                tradeState= Dictionary.PAY_UNDO;
            } else {
                //错误
                tradeState= Dictionary.PAY_FAILD;
            }

            // orderDate arrives as yyyyMMddHHmmss; a malformed value throws ParseException, which
            // the catch turns into BaseException.
            String orderDate = queryData.getString("orderDate");
            if(orderDate != null) {
                payTime =  new SimpleDateFormat("yyyyMMddHHmmss").parse(orderDate);
            }
            upTranSeq = queryData.getString("ourTransNo");
            transAmt = queryData.getString("transAmt");
            customerId = queryData.getString("customerId");
            encodeType = queryData.getString("encodeType");
            sign = queryData.getString("sign");
            // "200" marks that a result body was parsed, not that the payment succeeded.
            returnCode = "200";

            // transAmt is in fen; "1250" becomes amount 12.50 (half-up to two places), and
            // realPayAmount and paidInAmount become 12.5 without fixed scale.
            if(transAmt!=null){
                BigDecimal bd2 = new BigDecimal(100);
                super.setAmount(new Money(new BigDecimal(transAmt).divide(bd2).setScale(2, 4).doubleValue()));
                BigDecimal bd4 = new BigDecimal(100);
                realPayAmount =new BigDecimal(transAmt).divide(bd4);

                BigDecimal bd3 = new BigDecimal(100);
                paidInAmount =new BigDecimal(transAmt).divide(bd3);
            }
        } catch (Exception e) {
            // Every failure in this block, including network errors, JSON errors and the error
            // reply above, ends as BaseException 080000 carrying the original message.
            log.error("出错", e);
            throw new BaseException("080000",e.getMessage());
        }
    }

    /**
     * 翼支付3.0刷新
     */
    private void bestPayThreeRefresh(PayOrder payOrder,InOrderBestpay orderBestPay,BestPayMerchant bestPayMerchant){

        // The 3.0 query names the trade by merchant number, the order sequence and the Bestpay
        // record's creation time as yyyy-MM-dd HH:mm:ss.
        BestQueryRequest bestQueryRequest = new BestQueryRequest();
        bestQueryRequest.setInstitutionCode(bestPayMerchant.getInstitutionCode());
        bestQueryRequest.setInstitutionType(bestPayMerchant.getInstitutionType());
        bestQueryRequest.setMerchantNo(bestPayMerchant.getBestpayParentMerchantId());//翼支付子商户号
        bestQueryRequest.setOutTradeNo(orderBestPay.getOrderSeq());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        bestQueryRequest.setTradeDate(formatter.format(orderBestPay.getCreateTime()));
        BestPayModelClient client = null;
        try {
            // The client is built from the merchant's certificate file on local disk and its
            // password; a missing file is logged and client stays null.
            client = new BestPayModelClient(new FileInputStream(new File(bestPayMerchant.getCertLocalPath())),
               bestPayMerchant.getCertPassword());
        } catch (FileNotFoundException e) {
            log.error("出错", e);
            e.printStackTrace();
        }
        BestQueryResponse bestQueryResponse = client.execute(bestQueryRequest);
        log.info("翼支付3.0刷新查询返回:response="+JSON.toJSONString(bestQueryResponse));
        // A null response or one not marked successful throws BaseException 080000; a successful
        // response whose trade status is not SUCCESS returns without changing any field.
        if(bestQueryResponse != null) {
            if (bestQueryResponse.isSuccess()) {
                if ("SUCCESS".equals(ConvertUtils.toUpperCase(bestQueryResponse.getResult().getTradeStatus()))) {
                    BestQueryDTO bestQueryDTO = bestQueryResponse.getResult();
                    if ("SUCCESS".equals(ConvertUtils.toUpperCase(bestQueryDTO.getTradeStatus()))) {
                        // PAY_SUCCESS is set only when the channel reports no refund; with refund
                        // flag TRUE the refund query below decides the state.
                        if ("FALSE".equals(ConvertUtils.toUpperCase(bestQueryDTO.getRefundFlag()))) {
                        tradeState= Dictionary.PAY_SUCCESS;
                            log.info("翼支付3.0刷新 无退款...");
                        }
                    } else if ("FAIL".equals(ConvertUtils.toUpperCase(bestQueryDTO.getTradeStatus()))) {
                        tradeState= Dictionary.PAY_FAILD;
                    }
                    upTranSeq = bestQueryDTO.getTradeNo();
                    buyerLogon = bestQueryDTO.getBuyerLoginNo();
                    returnCode = "200";
                    // Amounts are in fen; with tradeAmt 1000, discountAmt 200 and payAmt 800,
                    // amount is 10.00, discountAmount 2, and realPayAmount, paidInAmount and
                    // settlementTotalAmount are all 8.
                    if(bestQueryDTO.getTradeAmt()!=null){
                        super.setAmount(new Money(new BigDecimal(bestQueryDTO.getTradeAmt()).divide(new BigDecimal(100)).setScale(2, 4).doubleValue()));
                        if (bestQueryDTO.getDiscountAmt()!=null){
                            discountAmount =new BigDecimal(bestQueryDTO.getDiscountAmt()).divide(new BigDecimal(100));
                        }
                        if (bestQueryDTO.getPayAmt()!=null){
                            realPayAmount=new BigDecimal(bestQueryDTO.getPayAmt()).divide(new BigDecimal(100));
                            paidInAmount=realPayAmount;
                            settlementTotalAmount=realPayAmount;

                        }else{
                            // Without payAmt the whole trade amount counts as paid.
                            realPayAmount =new BigDecimal(bestQueryDTO.getTradeAmt()).divide(new BigDecimal(100)) ;
                            paidInAmount=realPayAmount;
                            settlementTotalAmount=realPayAmount;
                        }
                    }
                    //退款查询
                        if("TRUE".equals(ConvertUtils.toUpperCase(bestQueryDTO.getRefundFlag()))) {
                            log.info("翼支付3.0刷新退款查询 is new...");
                            // The refund query reuses the same certificate client and lists every
                            // refund Bestpay holds for this order sequence.
                            BestRefundQueryRequest bestRefundQueryRequest = new BestRefundQueryRequest();
                            bestRefundQueryRequest.setInstitutionCode(bestPayMerchant.getInstitutionCode());
                            bestRefundQueryRequest.setInstitutionType(bestPayMerchant.getInstitutionType());
                            bestRefundQueryRequest.setMerchantNo(bestPayMerchant.getBestpayParentMerchantId());//翼支付子商户号
                            bestRefundQueryRequest.setOutTradeNo(orderBestPay.getOrderSeq());
                            BestRefundQueryResponse bestRefundQueryResponse = client.execute(bestRefundQueryRequest);
                            if (bestRefundQueryResponse != null && bestRefundQueryResponse.isSuccess()) {
                                List<BestRefundQueryDTO> bestRefundQueryDTOS = bestRefundQueryResponse.getResult();
                                log.info("翼支付3.0刷新退款查询：" + JSON.toJSONString(bestRefundQueryDTOS));
                                int refundCount=0;
                                double refundAmount=0;
                                // Every returned refund is counted and summed, even one with no
                                // local refund record. Only matched records are updated, with
                                // refundAmt (fen, turned into yuan) used for both amounts. An empty list yields a count
                                // and amount of zero.
                                for (BestRefundQueryDTO refundQueryDTO : bestRefundQueryDTOS) {
                                    OrderRefund orderRefund = orderRefundRepository.fromRefundOrderNumber(refundQueryDTO.getOutRequestNo());
                                    double refundAmt = new BigDecimal(refundQueryDTO.getRefundAmt()).divide(new BigDecimal(100)).doubleValue();
                                    if (orderRefund != null) {
                                        orderRefund.updateOrderRefund(new Money(refundAmt), new Money(refundAmt));
                                        orderRefundRepository.update(orderRefund);
                                    }
                                    refundAmount=BigDecimalUtils.add(refundAmount, refundAmt);
                                    refundCount++;
                                }
                                // Both totals cover every refund returned; for refunds of 300 and
                                // 200 fen the count is 2 and refundAmount and
                                // settlementRefundAmount are 5.0.
                                this.refundCount=refundCount;
                                this.refundAmount=BigDecimal.valueOf(refundAmount);
                                settlementRefundAmount=BigDecimal.valueOf(refundAmount);
                                // The partial and full refund choice compares the loaded order's
                                // own recorded refund total with its payment amount, not the
                                // totals just summed: payment 10.00 with 4.00 refunded gives
                                // PARTIAL_REFUNDED, and 10.00 refunded gives REFUNDED. A recorded
                                // refund of zero against a nonzero payment matches neither test
                                // and keeps the earlier state.
                                if(payOrder.getRefundment().getRefundAmount().getValue().doubleValue() !=0d && payOrder.getPayment().getAmount().getValue().doubleValue()!=payOrder.getRefundment().getRefundAmount().getValue().doubleValue()) {
                                    tradeState = (byte) PayOrder.Status.PARTIAL_REFUNDED.getCode();
                                }
                                if(payOrder.getPayment().getAmount().getValue().doubleValue()==payOrder.getRefundment().getRefundAmount().getValue().doubleValue()){
                                    tradeState = (byte) PayOrder.Status.REFUNDED.getCode();
                                }
                            } else {
                                // A failed or empty refund query is only logged; state and refund
                                // totals keep their earlier values.
                                log.info("翼支付3.0刷新退款查询 is null");

                            }

                        }}
            } else {
                throw new BaseException("080000",bestQueryResponse.getErrorMsg() == null ? "刷新失败":bestQueryResponse.getErrorMsg());
            }
        } else {
            log.info("翼支付3.0刷新查询返回 is null");
            throw new BaseException("080000","刷新失败");
        }
    }
    /**
     * The argument must be a BestPayCallback, or the cast throws ClassCastException; as in
     * execute, an unmatched version changes nothing.
     */
    @Override
    public void sync(Object obj) {
        BestPayCallback bestPayCallback = (BestPayCallback) obj;
        orderBestPayRepository = (OrderBestPayRepository) SpringDomainRegistry.getBean("orderBestPayRepository");
        InOrderBestpay inOrderBestpay = orderBestPayRepository.fromOrderId(bestPayCallback.getPayOrderId());
        PayOrder payOrder = payOrderRepository.fromId(bestPayCallback.getPayOrderId());
        log.info("翼支付回调订单查询 ：" + JSON.toJSONString(inOrderBestpay));
        if(inOrderBestpay.getVersion()!=null && "3.0".equals(inOrderBestpay.getVersion())){
            bestPayThreeCallback(bestPayCallback.getBestPayCallbackConfirm(),payOrder,inOrderBestpay);
        }else if (inOrderBestpay.getVersion()!=null && "2.0".equals(inOrderBestpay.getVersion()))
        {
            bestPayCallback(bestPayCallback.getBestPayConfirm());


        }
    }

    /**
     * In the 2.0 notice a return code of "0000" means paid and any other code means failed; a
     * failed notice sets no amounts or pay time.
     */
    private void bestPayCallback(BestPayConfirm bestPayConfirm) {
        log.info("翼支付回调：" + bestPayConfirm.toString());
        if (!bestPayConfirm.getRetncode().equals("0000")){
            tradeState= (byte) PayOrder.Status.FAILED.getCode();
        } else {
            tradeState= (byte)PayOrder.Status.PAID.getCode();
            if(bestPayConfirm.getOrderamount()!=null){
                // Unlike the other paths, orderamount is used as given without dividing by 100,
                // rounded half up to two places, and payTime is the time this notice is handled.
                super.setAmount(new Money(new BigDecimal(bestPayConfirm.getOrderamount()).setScale(2,4).doubleValue()));
                realPayAmount =BigDecimal.valueOf(super.getAmount().getValue().doubleValue());
                paidInAmount  =BigDecimal.valueOf(super.getAmount().getValue().doubleValue());
                payTime=new Date();
            }
        }
    }

    /**
     * Handles only payment notices of type REAL_TIME or REAL_TIME_PRO, matched in any case; the
     * three checks run before any field is written, so a rejected notice leaves this object
     * unchanged.
     */
    private void bestPayThreeCallback(BestPayCallbackConfirm bestPayCallbackConfirm,PayOrder payOrder,InOrderBestpay inOrderBestpay){
        if("REAL_TIME".equals(ConvertUtils.toUpperCase(bestPayCallbackConfirm.getTradeType())) ||"REAL_TIME_PRO".equals(ConvertUtils.toUpperCase(bestPayCallbackConfirm.getTradeType()))){
            // The trade number check is skipped when either side has none, which lets the first
            // notice for an order through before any trade number is stored.
            if(bestPayCallbackConfirm.getTradeNo()!=null && inOrderBestpay!=null && inOrderBestpay.getUpTranSeq()!=null && !inOrderBestpay.getUpTranSeq().equals(bestPayCallbackConfirm.getTradeNo())){
                throw new BaseException("080000","翼支付订单号不匹配");
            }
            if(bestPayCallbackConfirm.getMerchantId()!=null ){
                InBestpayMerchantModeConfigExample inBestpayMerchantModeConfigExample = new InBestpayMerchantModeConfigExample();
                inBestpayMerchantModeConfigExample.createCriteria().andMerchantIdEqualTo(payOrder.getMerchantId().getId()) ;
                List<InBestpayMerchantModeConfig>  inBestpayMerchantModeConfigs = inBestpayMerchantModeConfigMapper.selectByExample(inBestpayMerchantModeConfigExample);
                // Only the first mode config row for the merchant is compared, and only when it
                // carries a merchant number.
                if(inBestpayMerchantModeConfigs!=null && inBestpayMerchantModeConfigs.size()>0){
                    InBestpayMerchantModeConfig inBestpayMerchantModeConfig = inBestpayMerchantModeConfigs.get(0);
                    if(inBestpayMerchantModeConfig.getMerchantNumber()!=null && !inBestpayMerchantModeConfig.getMerchantNumber().equals(bestPayCallbackConfirm.getMerchantId())){
                        throw new BaseException("080000","翼支付商户号不匹配");
                    }
                }
            }

            if(bestPayCallbackConfirm.getTradeAmt()!=null){
               // compareTo ignores scale, so an order amount of 12.5 matches tradeAmt "1250"
               // (12.50); any other difference rejects the notice.
               if(new BigDecimal(String.valueOf(payOrder.getPayment().getAmount().getValue())).compareTo(new BigDecimal(bestPayCallbackConfirm.getTradeAmt()).divide(new BigDecimal(100)).setScale(2,4))!=0){
                   throw  new BaseException("080000","订单金额不一致");
               }

                super.setAmount(new Money(new BigDecimal(bestPayCallbackConfirm.getTradeAmt()).divide(new BigDecimal(100)).setScale(2,4).doubleValue()));
                if (bestPayCallbackConfirm.getDiscountAmt()!=null){
                    discountAmount =new BigDecimal(bestPayCallbackConfirm.getDiscountAmt()).divide(new BigDecimal(100));
                }
                if (bestPayCallbackConfirm.getPayAmt()!=null){
                    realPayAmount=new BigDecimal(bestPayCallbackConfirm.getPayAmt()).divide(new BigDecimal(100));
                    paidInAmount=realPayAmount;
                    settlementTotalAmount=realPayAmount;

                }else{
                    realPayAmount =new BigDecimal(bestPayCallbackConfirm.getTradeAmt()).divide(new BigDecimal(100)) ;
                    paidInAmount=realPayAmount;
                    settlementTotalAmount=realPayAmount;
                }
            }
            log.info("翼支付回调 金额："+getAmount()+"...."+"realPayAmount."+realPayAmount+"...."+"paidInAmount."+paidInAmount);
            // Any status other than SUCCESS, FAIL or WAITFORPAY leaves tradeState as it was.
            if("SUCCESS".equals(ConvertUtils.toUpperCase(bestPayCallbackConfirm.getTradeStatus()))) {
                tradeState= Dictionary.PAY_SUCCESS;
            } else if ("FAIL".equals(ConvertUtils.toUpperCase(bestPayCallbackConfirm.getTradeStatus()))) {
                tradeState= Dictionary.PAY_FAILD;
            }else if("WAITFORPAY".equals(ConvertUtils.toUpperCase(bestPayCallbackConfirm.getTradeStatus()))){
                tradeState= Dictionary.PAY_WAIT;
            }
            if(bestPayCallbackConfirm.getTradeFinishedDate()!=null){
                try {
                    // The finish time arrives in the English Date.toString layout ("EEE MMM dd
                    // HH:mm:ss z yyyy"); it is formatted to yyyy-MM-dd HH:mm:ss in the JVM default
                    // zone and parsed back, keeping whole seconds. A parse failure is logged and
                    // payTime is left unchanged.
                    payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy",Locale.ENGLISH).parse(bestPayCallbackConfirm.getTradeFinishedDate())));
                } catch (ParseException e) {
                    log.error("出错", e);
                    e.printStackTrace();
                }
            }
            if(payOrder!=null){
                // A fresh record carrying only the id and the new values is written with a
                // selective update, so null fields such as a missing tranDate leave the stored
                // column as it was.
                InOrderBestpay orderBestpay = new InOrderBestpay();
                orderBestpay.setId(inOrderBestpay.getId());
                orderBestpay.setUpTranSeq(bestPayCallbackConfirm.getTradeNo());
                if (bestPayCallbackConfirm.getTradeFinishedDate() != null) {
                    try {
                        // tranDate is the finish day as yyyyMMdd in the JVM default zone.
                        orderBestpay.setTranDate(new SimpleDateFormat("yyyyMMdd").format(new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH).parse(bestPayCallbackConfirm.getTradeFinishedDate())));
                    } catch (ParseException e) {
                        log.error("出错", e);
                        e.printStackTrace();
                    }
                }
                inOrderBestpayMapper.updateByPrimaryKeySelective(orderBestpay);
            }
        }else if("REFUND".equals(bestPayCallbackConfirm.getTradeType())){

        }
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Holds "200" once a query result has been read by either query path; the callbacks never set
     * it.
     */
    public String getReturnCode() {
        return returnCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Holds the channel trade number after a query; the callbacks store theirs in the database
     * instead.
     */
    public String getUpTranSeq() {
        return upTranSeq;
    }

    /**
     * Raw fen string from the 2.0 query, before any conversion to yuan.
     */
    public String getTransAmt() {
        return transAmt;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getEncodeType() {
        return encodeType;
    }

    /**
     * Set only by the 3.0 query, from the masked buyer login Bestpay returns.
     */
    public String getBuyerLogon() {
        return buyerLogon;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Null when built with the shorter constructor.
     */
    public OrderQueryType getExecuteType() {
        return executeType;
    }

    public String getRefundOrderNumber() {
        return refundOrderNumber;
    }

    public BestPayConfig getBestPayConfig() {
        return bestPayConfig;
    }

    public OrderExceptionRepository getOrderExceptionRepository() {
        return orderExceptionRepository;
    }

    public BestPayRefundRepository getBestPayRefundRepository() {
        return bestPayRefundRepository;
    }

    public OrderRefundRepository getOrderRefundRepository() {
        return orderRefundRepository;
    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    /**
     * Returns null until execute or sync has run.
     */
    public OrderBestPayRepository getOrderBestPayRepository() {
        return orderBestPayRepository;
    }

    /**
     * Returns null until execute has run.
     */
    public BestPayMerchantRepository getBestPayMerchantRepository() {
        return bestPayMerchantRepository;
    }

    public InOrderBestpayMapper getInOrderBestpayMapper() {
        return inOrderBestpayMapper;
    }

    public InBestpayMerchantModeConfigMapper getInBestpayMerchantModeConfigMapper() {
        return inBestpayMerchantModeConfigMapper;
    }
}
