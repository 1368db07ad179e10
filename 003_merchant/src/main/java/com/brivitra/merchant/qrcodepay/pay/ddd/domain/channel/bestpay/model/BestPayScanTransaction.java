/*
 * Runs a barcode payment through the BestPay channel for one existing pay order and records the
 * outcome on this transaction object. execute loads the order, the merchant's signing data and the
 * channel record from the Spring registry, and rejects disabled or unsigned merchants. It then
 * picks a flow from the channel record's version: the 2.0 flow signs and posts a form order, polls
 * the query endpoint, and reverses and flags the order when payment is not confirmed; the 3.0 flow
 * uses the SDK client and falls back to a polling query. Both flows read orderSeq, orderReqTranSeq
 * and orderReqTime, which execute must set before calling them, and several error paths mark the
 * order failed through payOrderRepository.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.bestpay.request.BestQueryRequest;
import com.brivitra.bestpay.request.BestScanPayRequest;
import com.brivitra.bestpay.response.BestQueryResponse;
import com.brivitra.bestpay.response.BestScanPayResponse;
import com.brivitra.bestpay.utils.BestPayModelClient;
import com.brivitra.commons.ConvertUtils;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.Md5Tool;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.config.BestPayConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.OrderBestPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.partner.platform.model.InOrderBestpay;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 翼支付支付交易
 */
public class BestPayScanTransaction extends AbstractScanPayTransaction {

    /**
     * Uses the shared logger named "pay" rather than a per-class logger, so its output follows
     * that logger's configuration.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    // ------------对外摄入对象------------------
    private OrderBestPayRepository orderBestPayRepository;
    /**
     * These repositories are looked up from SpringDomainRegistry inside execute, so their getters
     * return null until execute has run; bestPayConfig comes from the constructor instead.
     */
    private PayOrderRepository payOrderRepository;
    private BestPayMerchantRepository bestPayMerchantRepository;
    private BestPayConfig bestPayConfig;

    // ------------对外流出对象----------------------
    // 业务返回码
    private String returnCode;
    // 业务错误码
    private String errorCode;
    // 业务错误信息
    private String errorMsg;
    // 翼支付交易流水号
    private String upTranSeq;
    // 交易金额
    private String transAmt;
    // 翼支付会员id
    private String customerId;
    // 交易状态
    private String transStatus;
    // 编码方式
    private String encodeType;
    // 签名
    private String sign;

    // ---------业务内部属性---------------
    // 商户订单请求时间(yyyyMMddHHmmss)
    private String orderReqTime;
    // 商户订单请求流水号
    private String orderReqTranSeq;
    // 商户订单号
    private String orderSeq;

    // ----------对外服务对象----------------
    private OrderExceptionRepository orderExceptionRepository;

    public BestPayScanTransaction(PayOrderId payOrderId,PayChannelId payChannelId, PayEntry payEntry, Money amount, SearchIndex attach, String authCode, BestPayConfig bestPayConfig) {
        super(payOrderId,payChannelId,payEntry,amount,authCode);
        // Resolved here, ahead of execute, because both flows may record an exception order
        // through it.
        this.orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");
        this.bestPayConfig = bestPayConfig;
    }

    @Override
    public void execute() {
        // The order must already exist; its merchant id drives both the signing-data lookup and
        // the disabled-merchant check below.
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
        bestPayMerchantRepository = (BestPayMerchantRepository) SpringDomainRegistry.getBean("bestPayMerchantRepository");
        BestPayMerchant bestPayMerchant = bestPayMerchantRepository.fromMerchantId(payOrder.getMerchantId());
        orderSeq = payOrder.getPayOrderNumber().getOrderNumber();
        orderReqTranSeq = SerialNum.getOrderNo("orderreq","");
        orderReqTime = new SimpleDateFormat("yyyyMMddHHmmss").format(payOrder.getCreateTime());
        // Converts yuan to fen as a whole-number string: 12.34 times 100 as a double may come out
        // as 1233.9999..., and HALF_UP at scale 0 turns it into "1234". doReverse repeats this
        // conversion so the reversal amount matches.
        String orderAmt = String.valueOf(new BigDecimal(getAmount().getValue().doubleValue()*100).setScale(0, BigDecimal.ROUND_HALF_UP));
        orderBestPayRepository = (OrderBestPayRepository) SpringDomainRegistry.getBean("orderBestPayRepository");
        InOrderBestpay inOrderBestpay = orderBestPayRepository.fromOrderId(getPayOrderId());
        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        // Any failed check marks the order failed and persists it before rethrowing, so the caller
        // gets a closed order along with the error. Only BaseException is caught here.
        try {
            Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
            if(merchant.isDisable()){
                //强制抛出异常
                throw new BaseException("080000","商户已禁用支付功能，请联系上级服务商开通");
            }
            if(bestPayMerchant==null){
                throw new BaseException("080000","签约信息有误");
            }
            if(inOrderBestpay==null){
                throw new BaseException("080000","初始化有误");
            }

        } catch (BaseException e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw  e;
        }
        // These values are assigned again after the checks: a new request serial is drawn and the
        // request time becomes the current time. The signed order, the query and the reversal all
        // use these later values, not the ones set above.
        orderSeq = payOrder.getPayOrderNumber().getOrderNumber();
        orderReqTranSeq = SerialNum.getOrderNo("orderreq","");
        orderReqTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // Only "3.0" and "2.0" select a flow. For a null or any other version, execute returns
        // without contacting the channel and the order stays as it was.
        if(inOrderBestpay.getVersion()!=null&&"3.0".equals(inOrderBestpay.getVersion())){
            bestPayThreeScan(payOrder,bestPayMerchant,orderAmt);

        }else if (inOrderBestpay.getVersion()!=null&&"2.0".equals(inOrderBestpay.getVersion())){
            bestPayScan(payOrder,bestPayMerchant,orderAmt);
        }
    }

    /**
     * 翼支付冲正接口
     */
    private void doReverse(BestPayMerchant bestPayMerchant, PayOrder payOrder) {
        // 初始化参数
        String refundOrderNumber = payOrder.getPayOrderNumber().getOrderNumber() + RandomDigital.randomOnlyNumber(5);
        // The refund request number is the order number plus five random digits, and the request
        // date is today's, in yyyyMMdd.
        String refundReqDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String orderAmt = String.valueOf(new BigDecimal(getAmount().getValue().doubleValue()*100).setScale(0, BigDecimal.ROUND_HALF_UP));

        // 拼接
        StringBuilder sb = new StringBuilder();
        // The MAC input is these fields in exactly this order, with uppercase names and the data
        // key last; the digest is the uppercase MD5 hex. subMerchantId and channel are sent in the
        // request but are not part of this string.
        sb.append("MERCHANTID=")
                .append(bestPayMerchant.getBestpayParentMerchantId());     // 商户编号
        sb.append("&MERCHANTPWD=")
                .append(bestPayMerchant.getDealKey());                    // 商户交易密码
        sb.append("&OLDORDERNO=")
                .append(orderSeq);                                        // 订单号
        sb.append("&OLDORDERREQNO=")
                .append(orderReqTranSeq);                                 // 订单请求流水号
        sb.append("&REFUNDREQNO=")
                .append(refundOrderNumber);                               // 退款请求流水号
        sb.append("&REFUNDREQDATE=")
                .append(refundReqDate);                                   // 退款请求时间(yyyyMMdd)
        sb.append("&TRANSAMT=")
                .append(orderAmt);                                        // 交易金额 单位:分
        sb.append("&KEY=")
                .append(bestPayMerchant.getDataKey());                    // key
        String mac = Md5Tool.getMD5Hex(sb.toString()).toUpperCase();

        Map<String,String> param = new HashMap<>();
        param.put("merchantId",bestPayMerchant.getBestpayParentMerchantId());
        param.put("subMerchantId",bestPayMerchant.getBestpayMerchantId());
        param.put("merchantPwd",bestPayMerchant.getDealKey());
        param.put("oldOrderNo",orderSeq);
        param.put("oldOrderReqNo",orderReqTranSeq);
        param.put("refundReqNo",refundOrderNumber);
        param.put("refundReqDate",refundReqDate);
        param.put("transAmt",orderAmt);
        param.put("channel","01");
        param.put("mac",mac);
        // Any exception in this block ends with the order marked failed and a BaseException
        // carrying the original message. This covers the BaseExceptions thrown for a blank or
        // unsuccessful reply, as well as parse errors.
        try {
            // 日志中不输出交易密码
            Map<String,String> logParam = new HashMap<>(param);
            logParam.remove("merchantPwd");
            log.info("翼支付冲正请求："+logParam.toString());
            String reverseRes = HttpService.sendPost(bestPayConfig.getBestpayReverseUrl(), HttpService.getUrlParamsByMap(param));
            log.info("翼支付冲正响应："+reverseRes);
            // Double negation: this throws when the reply is null, empty or whitespace.
            if (!StringUtils.isNotBlank(reverseRes)){
                throw new BaseException("080000", "系统异常请稍后再试");
            }
            JSONObject reverseResJson = JSONObject.parseObject(reverseRes);
            boolean success = reverseResJson.getBoolean("success");
            if (success==false){
                throw new BaseException("080000", reverseResJson.getString("errorMsg"));
            }
        } catch (Exception e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new BaseException("080000", e.getMessage());
        }
    }

    /**
     * 翼支付查询接口
     */
    private JSONObject doPayQuery(int index,BestPayMerchant bestPayMerchant) {
        // Polls the query endpoint up to index times and returns the first result object whose
        // transStatus is "B". Otherwise it returns the result of the last successful reply, or
        // null if no reply succeeded, and each successful pass also stores transStatus in the
        // field. Example: index 3 with every reply pending gives three posts and three five-second
        // sleeps, about 15 seconds, with the last sleep coming after the final query.
        JSONObject queryData = null;
        // 拼接
        StringBuilder sb = new StringBuilder();
        // Only the merchant id, order number, request serial and request time are signed, so they
        // must equal the values used when the order was placed.
        sb.append("MERCHANTID=")
                .append(bestPayMerchant.getBestpayParentMerchantId());       // 商户编号
        sb.append("&ORDERNO=")
                .append(orderSeq);                                           // 订单号
        sb.append("&ORDERREQNO=")
                .append(orderReqTranSeq);                                    // 订单请求流水号
        sb.append("&ORDERDATE=")
                .append(orderReqTime);                                       // 订单请求时间(yyyyMMddHHmmss)
        sb.append("&KEY=")
                .append(bestPayMerchant.getDataKey());                       // key
        String mac = StringUtils.upperCase(Md5Tool.getMD5Hex(sb.toString()));

        Map<String,String> param = new HashMap<>();
        param.put("merchantId",bestPayMerchant.getBestpayParentMerchantId());
        param.put("orderNo",orderSeq);
        param.put("orderReqNo",orderReqTranSeq);
        param.put("orderDate",orderReqTime);
        param.put("mac",mac);
        log.info("翼支付查询请求："+param.toString());
        // Zero is treated as one attempt; a negative count skips the loop and returns null.
        if (index==0){
            index=1;
        }
        for (int i = 0;i<index;i++){
            String queryRes = null;
            // A transport exception is only printed. That leaves queryRes null, which becomes the
            // BaseException below; this exception is not caught here and ends the polling.
            try {
                queryRes = HttpService.sendPost(bestPayConfig.getBestpayQueryUrl(), HttpService.getUrlParamsByMap(param));
            } catch (Exception e) {
                e.printStackTrace();
            }
            log.info("翼支付查询响应："+queryRes);
            if (queryRes==null){
                throw new BaseException("080000", "系统异常请稍后再试");
            }
            JSONObject queryResJson = JSONObject.parseObject(queryRes);
            boolean success = queryResJson.getBoolean("success");
            // An unsuccessful reply keeps the previous queryData and moves on to the sleep and the
            // next attempt.
            if (success){
                queryData = queryResJson.getJSONObject("result");
                transStatus = queryData.getString("transStatus");
                if ("B".equals(transStatus)){
                    return queryData;
                }
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return queryData;
            }
        }
        return queryData;
    }

    /**
     * 翼支付2.0支付接口
     */
    private void bestPayScan(PayOrder payOrder,BestPayMerchant bestPayMerchant,String orderAmt) {
        // 下单参数拼接
        StringBuilder sb = new StringBuilder();
        // The same signing pattern as the query, with BARCODE and ORDERAMT added. The remaining
        // posted fields, such as goodsName, ledgerDetail, backUrl and attach, are outside the MAC.
        sb.append("MERCHANTID=")
                .append(bestPayMerchant.getBestpayParentMerchantId());      // 商户编号
        sb.append("&ORDERNO=")
                .append(orderSeq);                                          // 订单号
        sb.append("&ORDERREQNO=")
                .append(orderReqTranSeq);                                   // 订单请求流水号
        sb.append("&ORDERDATE=")
                .append(orderReqTime);                                      // 订单请求时间(yyyyMMddHHmmss)
        sb.append("&BARCODE=")
                .append(getAuthCode());                                     // 条形码
        sb.append("&ORDERAMT=")
                .append(orderAmt);                                          // 订单金额 单位:分
        sb.append("&KEY=")
                .append(bestPayMerchant.getDataKey());                    // key
        String mac = Md5Tool.getMD5Hex(sb.toString()).toUpperCase();

        // 下单请求
        Map<String,String> param = new HashMap<>();
        param.put("merchantId",bestPayMerchant.getBestpayParentMerchantId());
        // With no sub-merchant id, the parent id is sent in the sub-merchant field as well.
        if (StringUtils.isBlank(bestPayMerchant.getBestpayMerchantId())){
            param.put("subMerchantId",bestPayMerchant.getBestpayParentMerchantId());
        }else {
            param.put("subMerchantId",bestPayMerchant.getBestpayMerchantId());
        }
        param.put("barcode",getAuthCode());
        param.put("orderNo",orderSeq);
        param.put("orderReqNo",orderReqTranSeq);
        param.put("orderDate",orderReqTime);
        param.put("channel","05");
        param.put("busiType","0001");
        param.put("orderAmt",orderAmt);
        param.put("productAmt",orderAmt);
        param.put("attachAmt","0");
        param.put("goodsName",payOrder.getGood().getBody());
        param.put("storeId",String.valueOf(payOrder.getStoreId().getId()));
        // ledgerDetail assigns the whole amount to the sub-merchant as "id:fen", for example the
        // sub id followed by ":1234" for 12.34. It is empty when there is no sub-merchant.
        if (StringUtils.isBlank(bestPayMerchant.getBestpayMerchantId())){
            param.put("ledgerDetail","");
        }else {
            StringBuilder divDetailsSb = new StringBuilder();
            divDetailsSb.append(bestPayMerchant.getBestpayMerchantId())
                    .append(":")
                    .append(orderAmt);
            param.put("ledgerDetail",divDetailsSb.toString());
        }
        param.put("backUrl",bestPayConfig.getBackMerchantUrl());
        param.put("attach",payOrder.getPayment().getAttach());
        param.put("mac",mac);

        log.info("翼支付刷卡支付请求："+param.toString());
        String orderRes;
        // Transport errors and a blank reply both mark the order failed and raise the same generic
        // BaseException; the original cause is not passed on.
        try {
            orderRes = HttpService.sendPost(bestPayConfig.getBestpayScanOrderUrl(), HttpService.getUrlParamsByMap(param));
            log.info("翼支付刷卡支付响应："+orderRes);
            if (StringUtils.isBlank(orderRes)){
                throw new BaseException("080000","请求翼支付异常，请稍后再试");
            }
        } catch (Exception e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new BaseException("080000","请求翼支付异常，请稍后再试");
        }
        // Parsing happens outside the try, so a malformed non-blank body throws from here without
        // the failed-order update.
        JSONObject orderResJson = JSONObject.parseObject(orderRes);
        boolean success = orderResJson.getBoolean("success");
        // Outcomes: success with status A or B is confirmed by polling; success with any other
        // status is reversed and flagged; success with an empty result object returns without
        // setting any state; success false fails the order without a reversal.
        if (success){
            JSONObject resultJson = orderResJson.getJSONObject("result");
            if (!resultJson.isEmpty()){
                transStatus = resultJson.getString("transStatus");
                if ("B".equals(transStatus) || "A".equals(transStatus)){
                    // Even a "B" from the order call is checked again; only the query's status
                    // decides success. A null query result clears transStatus.
                    JSONObject queryData = doPayQuery(payQueryLoopInvokedCount,bestPayMerchant);
                    transStatus = queryData == null ? null : queryData.getString("transStatus");
                    if ("B".equals(transStatus)){
                        // 返回参数处理
                        this.tradeState = "SUCCESS";
                        this.upTranSeq = queryData.getString("ourTransNo");
                        this.transAmt = queryData.getString("transAmt");
                        this.customerId = queryData.getString("customerId");
                        this.encodeType = queryData.getString("encodeType");
                        this.sign = queryData.getString("sign");
                        this.returnCode = "200";

                        // transAmt is in fen: "1234" becomes 12.34 for the Money amount,
                        // realPayAmount and paidInAmount. Without it the requested amount stays in
                        // place.
                        if (transAmt!=null){
                            this.setAmount(new Money(Double.valueOf(new BigDecimal(transAmt).divide(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue())));
                            this.realPayAmount = new BigDecimal(transAmt).divide(new BigDecimal(100));
                            this.paidInAmount = new BigDecimal(transAmt).divide(new BigDecimal(100));
                        }
                    }else {

                        // The reversal runs before the exception record. If doReverse throws, the
                        // order has already been marked failed there and orderIsException is
                        // skipped. The error code and message are taken from the order reply, not
                        // the query.
                        doReverse(bestPayMerchant,payOrder);
                        orderIsException(orderExceptionRepository,getPayOrderId());

                        returnCode = "500";
                        errorCode = orderResJson.getString("errorCode");
                        errorMsg = orderResJson.getString("errorMsg");
                        throw new BaseException("080000",errorMsg);
                    }
                }else {

                    doReverse(bestPayMerchant,payOrder);
                    orderIsException(orderExceptionRepository,getPayOrderId());

                    // 返回参数处理
                    returnCode = "500";
                    errorCode = orderResJson.getString("errorCode");
                    errorMsg = orderResJson.getString("errorMsg");
                    throw new BaseException("080000",errorMsg);
                }
            }
        }else {
            // No reversal is sent on this path.
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            // 返回参数处理
            returnCode = "500";
            errorCode = orderResJson.getString("errorCode");
            errorMsg = orderResJson.getString("errorMsg");
            throw new BaseException("080000",errorMsg);
        }
    }


    /**
     * 翼支付3.0支付接口
     */
    private void bestPayThreeScan(PayOrder payOrder,BestPayMerchant bestPayMerchant,String orderAmt) {
        // The 3.0 request is signed by the SDK client instead of a hand-built MAC. The parent
        // merchant id serves as both merchantNo and operator.
        BestScanPayRequest bestScanPayRequest = new BestScanPayRequest();
        bestScanPayRequest.setInstitutionCode(bestPayMerchant.getInstitutionCode());
        bestScanPayRequest.setInstitutionType(bestPayMerchant.getInstitutionType());
        bestScanPayRequest.setMerchantNo(bestPayMerchant.getBestpayParentMerchantId());
        bestScanPayRequest.setOutTradeNo(orderSeq);
        bestScanPayRequest.setTradeAmt(orderAmt);
        bestScanPayRequest.setSubject(payOrder.getGood().getBody());
        bestScanPayRequest.setAuthCode(super.getAuthCode());
        bestScanPayRequest.setCcy("156");
        // This formatter is reused below for the query's trade date.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        bestScanPayRequest.setRequestDate(formatter.format(new Date()));
        bestScanPayRequest.setTradeChannel("APP");
        bestScanPayRequest.setAccessCode(bestPayMerchant.getAccessCode());
        bestScanPayRequest.setOperator(bestPayMerchant.getBestpayParentMerchantId());
        log.info("翼支付3.0刷卡支付请求:" + bestScanPayRequest.toString()+"...");
        BestPayModelClient client = null;
        BestScanPayResponse bestScanPayResponse;
        // The certificate is read from a local file path on each call, and a missing file fails
        // the order. client.execute runs after this try, so an exception it throws does not
        // trigger the failed-order update.
        try {
            client = new BestPayModelClient(new FileInputStream(new File(bestPayMerchant.getCertLocalPath())), bestPayMerchant.getCertPassword());
        } catch (FileNotFoundException e){
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            e.printStackTrace();
            throw new BaseException("080000","系统异常，请稍后再试");
        }
        bestScanPayResponse = client.execute(bestScanPayRequest);
        // A null reply or isSuccess false marks the order failed. The catch turns the thrown
        // BaseException into a new one with the same message.
        try {
            if(bestScanPayResponse==null){
                log.info("翼支付3.0刷卡支付返回 is null");
                throw new BaseException("080000","系统异常，请稍后再试");
            }
            log.info("翼支付3.0刷卡支付返回:" + JSON.toJSONString(bestScanPayResponse)+"...");
            if(!bestScanPayResponse.isSuccess()){
                log.info("翼支付3.0错误:" + bestScanPayResponse.getErrorMsg());
                throw new BaseException("080000",bestScanPayResponse.getErrorMsg());
            }
        } catch (Exception e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new BaseException("080000",e.getMessage());
        }
        // Status is compared case-insensitively by upper-casing. Amounts are in fen: tradeAmt
        // "1000", payAmt "950" and discountAmt "50" give an amount of 10.00; realPayAmount,
        // paidInAmount and settlementTotalAmount of 9.50; and a discountAmount of 0.50. Without
        // payAmt, all three use tradeAmt instead.
        if ("SUCCESS".equals(ConvertUtils.toUpperCase(bestScanPayResponse.getResult().getTradeStatus()))){
            this.tradeState = "SUCCESS";
            this.transAmt = bestScanPayResponse.getResult().getTradeAmt();
            this.upTranSeq = bestScanPayResponse.getResult().getTradeNo();
            this.transStatus = "B";
            if (transAmt!=null){
                this.setAmount(new Money(Double.valueOf(new BigDecimal(transAmt).divide(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue())));
                if(bestScanPayResponse.getResult().getDiscountAmt()!=null){
                    this.discountAmount = new BigDecimal(bestScanPayResponse.getResult().getDiscountAmt()).divide(new BigDecimal(100));
                }
                if (bestScanPayResponse.getResult().getPayAmt()!=null){
                    this.realPayAmount = new BigDecimal(bestScanPayResponse.getResult().getPayAmt()).divide(new BigDecimal(100));
                    this.paidInAmount=this.realPayAmount;
                    // 结算总金额为实际支付的金额
                    this.settlementTotalAmount =this.realPayAmount;
                }else {
                    this.realPayAmount = new BigDecimal(transAmt).divide(new BigDecimal(100));
                    this.paidInAmount = this.realPayAmount;
                    this.settlementTotalAmount=this.realPayAmount;
                }
            }
        }else {
            // Any status other than success first flags the order as exceptional. It then polls
            // using the out trade number echoed in the reply and the order's creation time as
            // trade date, formatted with the same pattern as the request date.
            orderIsException(orderExceptionRepository,getPayOrderId());
            BestQueryRequest bestQueryRequest = new BestQueryRequest();
            bestQueryRequest.setInstitutionCode(bestPayMerchant.getInstitutionCode());
            bestQueryRequest.setInstitutionType(bestPayMerchant.getInstitutionType());
            bestQueryRequest.setMerchantNo(bestPayMerchant.getBestpayParentMerchantId());
            bestQueryRequest.setOutTradeNo(bestScanPayResponse.getResult().getOutTradeNo());
            bestQueryRequest.setTradeDate(formatter.format(payOrder.getCreateTime()));
            BestQueryResponse bestQueryResponse = authoriseQuery(payQueryLoopInvokedCount,bestPayMerchant,bestQueryRequest);
            // If the query does not confirm success, the method returns normally without setting
            // tradeState, and the exception record stays in place; no reversal or failed-order
            // update happens on this path. On a confirmed query, discountAmount and
            // settlementTotalAmount are not set.
            if(bestQueryResponse!=null&&bestQueryResponse.isSuccess()&&"SUCCESS".equals(ConvertUtils.toUpperCase(bestQueryResponse.getResult().getTradeStatus()))){
                this.tradeState = "SUCCESS";
                this.transAmt = bestQueryResponse.getResult().getTradeAmt();
                this.upTranSeq = bestQueryResponse.getResult().getTradeNo();
                this.transStatus = "B";
                if (transAmt!=null){
                    this.setAmount(new Money(Double.valueOf(new BigDecimal(transAmt).divide(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue())));
                    this.realPayAmount = new BigDecimal(transAmt).divide(new BigDecimal(100));
                    this.paidInAmount = new BigDecimal(transAmt).divide(new BigDecimal(100));
                }
            }

        }

    }


    /**
     * Queries up to index times, with zero counting as one, and builds a fresh certificate client
     * on each attempt. It returns at once on a confirmed SUCCESS, and also on any reply that is
     * unsuccessful or in a status other than WAITFORPAY. Only a null reply or WAITFORPAY leads to
     * a five-second wait and another attempt. Example: index 3 with WAITFORPAY each time gives
     * three queries and returns the third reply.
     */
    private BestQueryResponse authoriseQuery(int index,BestPayMerchant bestPayMerchant,BestQueryRequest bestQueryRequest) {
        BestQueryResponse bestQueryResponse = null;
        BestPayModelClient client = null;
        try {
            if(index==0){index=1;}
            log.info("翼支付3.0查询请求参数："+bestQueryRequest.toString());
            for(int i=0;i<index;i++){
                try {
                    // A missing certificate file is only printed, and client keeps its previous
                    // value. On the first pass that value is null, so execute throws and the outer
                    // catch returns the current reply.
                    client = new BestPayModelClient(new FileInputStream(new File(bestPayMerchant.getCertLocalPath())), bestPayMerchant.getCertPassword());
                } catch (FileNotFoundException e){
                    e.printStackTrace();
                }
                bestQueryResponse = client.execute(bestQueryRequest);
                if(bestQueryResponse!=null&&bestQueryResponse.isSuccess()&&"SUCCESS".equals(ConvertUtils.toUpperCase(bestQueryResponse.getResult().getTradeStatus()))){
                    log.info("翼支付3.0查询返回:response=" + bestQueryResponse.toString());
                    return bestQueryResponse;
                }else{
                    if(bestQueryResponse!=null) {
                        log.info("翼支付3.0返回:response=" + bestQueryResponse.toString());
                    }
                    if(bestQueryResponse!=null&&(!bestQueryResponse.isSuccess()||!"WAITFORPAY".equals(ConvertUtils.toUpperCase(bestQueryResponse.getResult().getTradeStatus())))){
                        return bestQueryResponse;
                    }
                }
                Thread.sleep(5*1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends the polling and returns the last reply; an interrupt also
            // restores the thread's interrupt flag.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        return bestQueryResponse;
    }


    /**
     * Nothing is synchronised for this channel; results are set only inside execute.
     */
    @Override
    public void sync(Object obj) {

    }

    /**
     * 将订单记录为异常订单，已存在则更新为异常状态
     */
    private void orderIsException(OrderExceptionRepository orderExceptionRepository, PayOrderId payOrderId) {
        // Looking up by order id first means repeated calls reset one record to EXCEPTION status
        // instead of saving another.
        OrderException orderException= orderExceptionRepository.fromOrderId(payOrderId);
        if(orderException==null){
            orderException = new OrderException(payOrderId,"请刷新");
            orderExceptionRepository.save(orderException);
        }else {
            orderException.editOrderException(OrderException.Status.EXCEPTION,"请刷新");
            orderExceptionRepository.update(orderException);
        }
    }

    public OrderBestPayRepository getOrderBestPayRepository() {
        return orderBestPayRepository;
    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public BestPayMerchantRepository getBestPayMerchantRepository() {
        return bestPayMerchantRepository;
    }

    public BestPayConfig getBestPayConfig() {
        return bestPayConfig;
    }

    /**
     * "200" after a confirmed 2.0 payment and "500" on the 2.0 failure paths that throw. The 3.0
     * flow never sets it, so it stays null there.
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
     * Taken from the query's ourTransNo on the 2.0 path and from tradeNo on the 3.0 path.
     */
    public String getUpTranSeq() {
        return upTranSeq;
    }

    /**
     * The channel's amount in fen, as a string.
     */
    public String getTransAmt() {
        return transAmt;
    }

    /**
     * Like encodeType and sign, this is filled only when a 2.0 payment is confirmed.
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * "B" means paid on both paths. The 3.0 path sets it to "B" itself on success, while the 2.0
     * path keeps the last status returned by the order or query reply.
     */
    public String getTransStatus() {
        return transStatus;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Holds the time assigned after validation in execute, in yyyyMMddHHmmss.
     */
    public String getOrderReqTime() {
        return orderReqTime;
    }

    public String getOrderReqTranSeq() {
        return orderReqTranSeq;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public OrderExceptionRepository getOrderExceptionRepository() {
        return orderExceptionRepository;
    }
}
