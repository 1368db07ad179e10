/*
 * Creates a Bestpay payment for an existing pay order and builds the parameter set a client needs
 * to finish paying. execute loads the pay order, the merchant's Bestpay signing record, the
 * initialization record and the merchant. It rejects disabled or incomplete setups, fixes the
 * order sequence, request serial and request time, then branches on the initialization record's
 * version to the 2.0 or 3.0 flow. Both flows sign ordered key=value strings with MD5, store a JSON
 * parameter map in returnData with returnCode "200", and mark the order as awaiting password
 * input. On failure the pay order is marked failed and persisted before a BaseException
 * propagates.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.bestpay.request.BestProCreateRequest;
import com.brivitra.bestpay.response.BestProCreateDTO;
import com.brivitra.bestpay.response.BestProCreateResponse;
import com.brivitra.bestpay.utils.BestPayClient;
import com.brivitra.bestpay.utils.BestPayModelClient;
import com.brivitra.commons.ConvertUtils;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.Md5Tool;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.config.BestPayConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.OrderBestPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractBestPayTransaction;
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
 * Per-payment transaction object: the fields below are filled during execute and read by the
 * private flows, so one instance serves a single payment attempt.
 */
public class BestPayTransaction extends AbstractBestPayTransaction {

    /**
     * Writes to the logger named "pay" rather than a class-named logger, so request and response
     * lines land wherever that logger is routed.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");
    /**
     * This field and the two below are assigned only inside execute, so their getters return null
     * until execute has run. The private flows rely on payOrderRepository having been set there to
     * persist failures.
     */
    private OrderBestPayRepository orderBestPayRepository;
    private PayOrderRepository payOrderRepository;
    private BestPayMerchantRepository bestPayMerchantRepository;

    /**
     * Resolved once, when the instance is constructed, unlike the other repositories, which
     * execute looks up on every call.
     */
    private OrderExceptionRepository orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");

    /**
     * Passed in at construction. The 2.0 flow sends it as PRODUCTDESC in the order request, and
     * both flows return it as NOTE.
     */
    private String note;
    /**
     * The pay order's number, set in execute. The 2.0 flow sends it as ORDERSEQ, while the 3.0
     * flow uses it as OutTradeNo and as ORDERREQTRANSEQ.
     */
    private String orderSeq;
    private String orderReqTranSeq;
    private String orderReqTime;
    /**
     * Set only by the 3.0 flow, from the trade number Bestpay returns. It stays null after a 2.0
     * payment or a failed call.
     */
    private String upTranSeq;

    /**
     * Only note is kept here; every other argument, including the config whose URLs and codes the
     * flows read, goes to the superclass.
     */
    public BestPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, CallBackUrl callBackUrl, SpbillCreateIp spbillCreateIp, String note, WebSocketId webSocketId, BestPayConfig bestPayConfig) {
        super(payOrderId, payChannelId, payEntry, amount, callBackUrl, spbillCreateIp, webSocketId, bestPayConfig);
        this.note = note;
    }

    @Override
    public void execute() {
        //1.获取订单信息
        this.payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        // The order is loaded before anything is validated, so the catch below always has an order
        // to mark failed.
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());
        //2.获取商户签约信息
        this.bestPayMerchantRepository = (BestPayMerchantRepository) SpringDomainRegistry.getBean("bestPayMerchantRepository");
        // The signing record and initialization record are fetched outside the try, so a null here
        // only surfaces through the checks inside it.
        BestPayMerchant bestPayMerchant = bestPayMerchantRepository.fromMerchantId(payOrder.getMerchantId());
        //3.获取交易初始化订单
        this.orderBestPayRepository = (OrderBestPayRepository) SpringDomainRegistry.getBean("orderBestPayRepository");
        InOrderBestpay inOrderBestpay = orderBestPayRepository.fromOrderId(this.getPayOrderId());
        //4.获取商户信息
        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        // The checks run in a fixed order: a disabled merchant is reported before a missing
        // signing record, which is reported before a missing initialization record. The first
        // failure marks the order failed, saves it and rethrows the same exception.
        try {
            Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
            //判断商户是否被禁用 如果被禁用不允许支付
            if (merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }
            if (null == bestPayMerchant) {
                throw new BaseException("080000", "签约信息有误");
            }
            if (null == inOrderBestpay) {
                throw new BaseException("080000", "初始化有误");
            }
        } catch (BaseException e) {
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }
        // These three values are shared by both flows and must be set before either runs. The time
        // uses the pattern yyyyMMddHHmmss, so 5 March 2024 14:07:09 becomes "20240305140709".
        this.orderSeq = payOrder.getPayOrderNumber().getOrderNumber(); //总订单系统流水号
        this.orderReqTranSeq = SerialNum.getOrderNo("orderreq", ""); //请求流水号
        this.orderReqTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());//请求时间
        // Only the exact strings "3.0" and "2.0" pick a flow. A null or any other version returns
        // without setting returnCode or returnData and without failing the order.
        if (inOrderBestpay.getVersion() != null && "3.0".equals(inOrderBestpay.getVersion())) {
            bestPayThree(payOrder, bestPayMerchant, inOrderBestpay.getVersion());
        } else if (inOrderBestpay.getVersion() != null && "2.0".equals(inOrderBestpay.getVersion())) {
            bestPay(payOrder, bestPayMerchant, inOrderBestpay.getVersion());
        }
    }

    /**
     * Has no body, so calling it has no effect on this transaction.
     */
    @Override
    public void sync(Object object) {

    }

    /**
     * 2.0 flow. It first posts an order request to the configured order URL, then builds a second
     * signed parameter set for the client. varchar is the version string, echoed back as VARCHAR.
     */
    private void bestPay(PayOrder payOrder, BestPayMerchant bestPayMerchant, String varchar) {
        // Holds only the final JSON; it is filled once, just before returnData is set.
        StringBuilder result = new StringBuilder();
        //拼接 翼支付需要验签的字段
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MERCHANTID=").append(bestPayMerchant.getBestpayParentMerchantId());
        stringBuilder.append("&ORDERSEQ=").append(this.orderSeq);
        stringBuilder.append("&ORDERREQTRANSEQ=").append(this.orderReqTranSeq);
        stringBuilder.append("&ORDERREQTIME=").append(this.orderReqTime);
        stringBuilder.append("&KEY=").append(bestPayMerchant.getDataKey());
        // The MAC covers exactly MERCHANTID, ORDERSEQ, ORDERREQTRANSEQ, ORDERREQTIME and the data
        // key, in this order, as an upper-case hex MD5. Changing the order or the separators
        // changes the digest.
        String mac = StringUtils.upperCase(Md5Tool.getMD5Hex(stringBuilder.toString()));
        //发起支付
        Map<String, String> param = new HashMap<>();
        //注意 元转化成分 支付为整数 四舍五入
        String orderAmount = String.valueOf(new BigDecimal(this.getAmount().getValue().doubleValue() * 100).setScale(0, BigDecimal.ROUND_HALF_UP));
        param.put("MERCHANTID", bestPayMerchant.getBestpayParentMerchantId());
        /** 子商户id***/
        if (StringUtils.isBlank(bestPayMerchant.getBestpayMerchantId())) {
            param.put("SUBMERCHANTID", bestPayMerchant.getBestpayParentMerchantId());
        } else {
            param.put("SUBMERCHANTID", bestPayMerchant.getBestpayMerchantId());
        }
        param.put("ORDERSEQ", this.orderSeq);
        param.put("ORDERREQTRANSEQ", this.orderReqTranSeq);
        param.put("ORDERREQTIME", this.orderReqTime);
        param.put("TRANSCODE", this.bestPayConfig.getTransCode());
        param.put("ORDERAMT", orderAmount);
        param.put("ORDERCCY", this.getAmount().getCurrency());
        param.put("SERVICECODE", this.bestPayConfig.getServiceCode());
        param.put("PRODUCTID", this.bestPayConfig.getProductId());
        param.put("PRODUCTDESC", this.note);
        param.put("LOGINNO", "");
        param.put("PROVINCECODE", "");
        param.put("CITYCODE", "");
        // With a sub-merchant, the whole cent amount is assigned to it as "subId:cents", for
        // example "S1:1234". Without one, DIVDETAILS is empty.
        if (StringUtils.isBlank(bestPayMerchant.getBestpayMerchantId())) {
            param.put("DIVDETAILS", "");
        } else {
            StringBuilder divDetailsSb = new StringBuilder();
            divDetailsSb.append(bestPayMerchant.getBestpayMerchantId()).append(":").append(orderAmount);
            param.put("DIVDETAILS", divDetailsSb.toString());
        }
        param.put("ENCODETYPE", "1");
        param.put("MAC", mac);
        param.put("SESSIONKEY", "");
        param.put("ENCODE", "");
        param.put("ATTACH", "");
        // Stays empty until the POST returns, so a blank response falls into the "no error
        // message" branch below.
        String orderRes = "";
        try {
            log.info("翼支付公众号支付请求：" + param.toString());
            orderRes = HttpService.sendPost(this.bestPayConfig.getOrderUrl(), HttpService.getUrlParamsByMap(param));
            log.info("翼支付公众号支付响应：" + orderRes);
            // A response is accepted only if it is non-blank, contains "&" and its first segment
            // is exactly "00". For example, "00&…" passes, while "01&…" throws with the whole
            // response as the message.
            if (StringUtils.isNotBlank(orderRes) && orderRes.contains("&")) {
                if (!"00".equals(orderRes.split("&")[0])) {
                    throw new BaseException("080000", orderRes);
                }
            } else {
                // The exceptions thrown inside this try are caught by the catch below. That catch
                // also sets returnCode to 500, marks the order failed and rethrows with the same
                // message.
                this.returnCode = "500";
                throw new BaseException("080000", "系统异常，翼支付未返回错误信息");
            }
            // The callback URL carries the websocket id as a query parameter when one exists. The
            // same value is both signed and returned as BACKMERCHANTURL, so the two must match.
            StringBuffer callback = new StringBuffer(this.bestPayConfig.getBackMerchantUrl());
            if (null != this.webSocketId) {
                callback.append("?webSocketId=").append(this.webSocketId.getId());
            }
            // This second signature covers a different field set from the MAC, including the
            // merchant password. Its ORDERAMOUNT is the yuan value from toString, not the cent
            // amount sent as ORDERAMT.
            StringBuilder sign = new StringBuilder();
            sign.append("SERVICE=").append(this.bestPayConfig.getService())
                    .append("&MERCHANTID=").append(bestPayMerchant.getBestpayParentMerchantId())
                    .append("&MERCHANTPWD=").append(bestPayMerchant.getDealKey());
            if (StringUtils.isBlank(bestPayMerchant.getBestpayMerchantId())) {
                sign.append("&SUBMERCHANTID=").append(bestPayMerchant.getBestpayParentMerchantId());
            } else {
                /** 子商户id***/
                sign.append("&SUBMERCHANTID=").append(bestPayMerchant.getBestpayMerchantId());
                param.put("SUBMERCHANTID", bestPayMerchant.getBestpayMerchantId());
            }
            sign.append("&BACKMERCHANTURL=").append(callback)
                    .append("&ORDERSEQ=").append(this.orderSeq)
                    .append("&ORDERREQTRANSEQ=").append(this.orderReqTranSeq)
                    .append("&ORDERTIME=").append(this.orderReqTime)
                    .append("&ORDERVALIDITYTIME=").append("")
                    .append("&CURTYPE=").append(this.getAmount().getCurrency())
                    .append("&ORDERAMOUNT=").append(this.getAmount().getValue().toString())
                    .append("&SUBJECT=").append(payOrder.getGood().getBody())
                    .append("&PRODUCTID=").append(this.bestPayConfig.getProductId())
                    .append("&PRODUCTDESC=").append(payOrder.getGood().getBody())
                    .append("&CUSTOMERID=").append("")
                    .append("&SWTICHACC=").append(false)
                    .append("&KEY=").append(bestPayMerchant.getDataKey());

            // Returned params reuse the map from the POST, so the earlier request fields (MAC,
            // ORDERAMT, DIVDETAILS and others) are also in the JSON.
            param.put("SIGN", Md5Tool.getMD5Hex(sign.toString()).toUpperCase());
            param.put("MERCHANTPWD", bestPayMerchant.getDealKey());
            param.put("BACKMERCHANTURL", callback.toString());
            param.put("NOTE", this.note);
            param.put("SUBJECT", payOrder.getGood().getBody());
            // Overwrites the PRODUCTDESC sent in the POST: the server received the note, while the
            // returned JSON carries the goods body.
            param.put("PRODUCTDESC", payOrder.getGood().getBody());
            param.put("ORDERAMOUNT", this.getAmount().getValue().toString());
            param.put("VARCHAR", varchar);
            result.append(JSONObject.toJSONString(param));
            this.returnCode = "200";
            this.returnData = result.toString();
            // Runs only after returnData is set, so a successful order is always flagged as
            // waiting for password input.
            orderIsException(this.orderExceptionRepository, this.getPayOrderId());

        } catch (Exception e) {
            this.returnCode = "500";
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new BaseException("080000", e.getMessage());
        } finally {
            // Runs on success and on failure alike, so timestampString is refreshed even when the
            // method throws.
            this.timestampString = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        }

    }

    /**
     * 翼支付3.0扫码支付
     */
    private void bestPayThree(PayOrder payOrder, BestPayMerchant bestPayMerchant, String varchar) {
        // The 3.0 request identifies the merchant by institution code and type, and the trade
        // amount is given in cents.
        BestProCreateRequest bestProCreateRequest = new BestProCreateRequest();
        // 入网机构号
        bestProCreateRequest.setInstitutionCode(bestPayMerchant.getInstitutionCode());
        // 机构类型
        bestProCreateRequest.setInstitutionType(bestPayMerchant.getInstitutionType());
        String orderAmount = String.valueOf(new BigDecimal(this.getAmount().getValue().doubleValue() * 100).setScale(0, BigDecimal.ROUND_HALF_UP));
        // Uses the 3.0 callback URL from config, with the same webSocketId suffix rule as the 2.0
        // flow.
        StringBuffer callback = new StringBuffer(this.bestPayConfig.getBestpayThreeCallbackUrl());
        if (null != this.webSocketId) {
            callback.append("?webSocketId=").append(this.webSocketId.getId());
        }
        //特约商户号
        bestProCreateRequest.setMerchantNo(bestPayMerchant.getBestpayParentMerchantId());
        // 外部订单号
        bestProCreateRequest.setOutTradeNo(this.orderSeq);
        // 金额单位是分
        bestProCreateRequest.setTradeAmt(orderAmount);
        // 商品信息
        bestProCreateRequest.setSubject(payOrder.getGood().getBody());
        // 币种 156表示人民币
        bestProCreateRequest.setCcy("156");
        // 请求时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses the dashed pattern yyyy-MM-dd HH:mm:ss, unlike orderReqTime, which is compact; the
        // two are formatted independently.
        bestProCreateRequest.setRequestDate(formatter.format(new Date()));
        // 交易渠道
        bestProCreateRequest.setTradeChannel("APP");
        bestProCreateRequest.setAccessCode(bestPayMerchant.getAccessCode());
        // 支付方式
        bestProCreateRequest.setMediumType("QRCODE");
        // The operator is set to the parent merchant id, the same value as MerchantNo.
        bestProCreateRequest.setOperator(bestPayMerchant.getBestpayParentMerchantId());
        bestProCreateRequest.setNotifyUrl(callback.toString());
        BestPayClient bestPayClient = null;
        try {
            // The client is built from the merchant's certificate file and password. If the file
            // is missing, the order is failed and saved, and the message is rethrown.
            bestPayClient = new BestPayModelClient(new FileInputStream(new File(bestPayMerchant.getCertLocalPath())), bestPayMerchant.getCertPassword());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.returnCode = "500";
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new BaseException("080000", e.getMessage());
        }
        log.info("翼支付3.0公众号支付请求:" + bestProCreateRequest.toString() + "...");
        // A null response is handled by the final else branch, which fails the order with a
        // generic message.
        BestProCreateResponse bestProCreateResponse = bestPayClient.execute(bestProCreateRequest);
        Map<String, String> param = new HashMap<>();
        StringBuilder result = new StringBuilder();
        if (bestProCreateResponse != null) {
            log.info("翼支付3.0公众号支付返回:" + JSON.toJSONString(bestProCreateResponse) + "...");
            BestProCreateDTO bestProCreateDTO = bestProCreateResponse.getResult();
            if (true == bestProCreateResponse.isSuccess()) {
                // Success needs a non-empty trade number and a trade status that is not "FAIL"
                // ignoring case. For example, status "fail" with trade number "T1" is rejected,
                // and so is an empty trade number with status "SUCCESS".
                if (!(bestProCreateDTO.getTradeNo() != null && !"".equals(bestProCreateDTO.getTradeNo()) && !"FAIL".equals(ConvertUtils.toUpperCase(bestProCreateDTO.getTradeStatus())))) {
                    this.returnCode = "500";
                    payOrder.failedPaid();
                    payOrderRepository.update(payOrder);
                    throw new BaseException("080000", bestProCreateResponse.getErrorMsg() == null ? "创建订单失败，请确保已签约成功后再试" : "创建订单失败，请确保已签约成功后再试，翼支付异常原因：" + bestProCreateResponse.getErrorMsg());
                }
                this.upTranSeq = bestProCreateDTO.getTradeNo();
            } else {
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);
                throw new BaseException("080000",bestProCreateResponse.getErrorMsg());
            }
            // Differs from the 2.0 signature: ORDERSEQ is Bestpay's product trade number,
            // ORDERREQTRANSEQ is this order's sequence, and there are no MERCHANTPWD, PRODUCTID or
            // CUSTOMERID fields.
            StringBuilder sign = new StringBuilder();
            sign.append("SERVICE=").append(this.bestPayConfig.getService())
                    .append("&MERCHANTID=").append(bestPayMerchant.getBestpayParentMerchantId());
            if (StringUtils.isBlank(bestPayMerchant.getBestpayMerchantId())) {
                sign.append("&SUBMERCHANTID=").append(bestPayMerchant.getBestpayParentMerchantId());
            } else {
                /** 子商户id***/
                sign.append("&SUBMERCHANTID=").append(bestPayMerchant.getBestpayMerchantId());
                param.put("SUBMERCHANTID", bestPayMerchant.getBestpayMerchantId());
            }
            sign.append("&BACKMERCHANTURL=").append(callback)
                    .append("&ORDERSEQ=").append(bestProCreateDTO.getTradeprodNo())
                    .append("&ORDERREQTRANSEQ=").append(this.orderSeq)
                    .append("&ORDERTIME=").append(this.orderReqTime)
                    .append("&ORDERVALIDITYTIME=").append("")
                    .append("&CURTYPE=").append(this.getAmount().getCurrency())
                    .append("&ORDERAMOUNT=").append(this.getAmount().getValue().toString())
                    .append("&SUBJECT=").append(payOrder.getGood().getBody())
                    .append("&PRODUCTDESC=").append(payOrder.getGood().getBody())
                    .append("&SWTICHACC=").append(false)
                    .append("&KEY=").append(bestPayMerchant.getDataKey());
            // Starts from a fresh map. SUBMERCHANTID is present only when the merchant has a
            // sub-merchant id.
            param.put("SIGN", Md5Tool.getMD5Hex(sign.toString()).toUpperCase());
            param.put("MERCHANTPWD", bestPayMerchant.getDealKey());
            param.put("BACKMERCHANTURL", callback.toString());
            param.put("NOTE", this.note);
            param.put("SUBJECT", payOrder.getGood().getBody());
            param.put("PRODUCTDESC", payOrder.getGood().getBody());
            param.put("MERCHANTID", bestPayMerchant.getBestpayParentMerchantId());
            // ORDERSEQ and ORDERREQTRANSEQ here must equal the values in the signed string above,
            // or the signature will not match.
            param.put("ORDERSEQ", bestProCreateDTO.getTradeprodNo());
            param.put("ORDERAMOUNT", this.getAmount().getValue().toString());
            param.put("INSTITUTIONCODE", bestPayMerchant.getInstitutionCode());
            param.put("INSTITUTIONTYPE", bestPayMerchant.getInstitutionType());
            param.put("TRADENO", bestProCreateDTO.getTradeNo());
            param.put("VARCHAR", varchar);
            param.put("ORDERREQTIME", this.orderReqTime);
            param.put("ORDERREQTRANSEQ", this.orderSeq);
            param.put("ORDERAMT", orderAmount);
            // Same split rule as the 2.0 flow: the whole cent amount goes to the sub-merchant when
            // one exists.
            if (StringUtils.isBlank(bestPayMerchant.getBestpayMerchantId())) {
                param.put("DIVDETAILS", "");
            } else {
                StringBuilder divDetailsSb = new StringBuilder();
                divDetailsSb.append(bestPayMerchant.getBestpayMerchantId()).append(":").append(orderAmount);
                param.put("DIVDETAILS", divDetailsSb.toString());
            }
            result.append(JSONObject.toJSONString(param));
            this.returnCode = "200";
            this.returnData = result.toString();
            // Reached only after a successful create, so the order is flagged as waiting for the
            // password.
            orderIsException(this.orderExceptionRepository, this.getPayOrderId());
            // Set only on this success path, unlike the 2.0 flow, which sets it in a finally
            // block.
            this.timestampString = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        } else {
            this.returnCode = "500";
            log.info("翼支付3.0公众号支付返回 is null ...");
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new BaseException("080000", "系统异常，请重新支付");
        }
    }

    /**
     * 判断订单是否为异常订单
     *
     * @param payOrderId               总订单id
     */
    private void orderIsException(OrderExceptionRepository orderExceptionRepository, PayOrderId payOrderId) {
        // Looks up any existing exception record for the order. If none exists, it creates and
        // saves a new one; otherwise it moves the existing one to EXCEPTION. Either way the remark
        // is "待输密码", so repeated calls do not create duplicates.
        OrderException orderException = orderExceptionRepository.fromOrderId(payOrderId);
        if (null == orderException) {
            orderException = new OrderException(payOrderId, "待输密码");
            orderExceptionRepository.save(orderException);
        } else {
            orderException.editOrderException(OrderException.Status.EXCEPTION, "待输密码");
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

    public String getNote() {
        return note;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public String getOrderReqTranSeq() {
        return orderReqTranSeq;
    }

    public String getOrderReqTime() {
        return orderReqTime;
    }

    public String getUpTranSeq() {
        return upTranSeq;
    }

    public OrderExceptionRepository getOrderExceptionRepository() {
        return orderExceptionRepository;
    }
}
