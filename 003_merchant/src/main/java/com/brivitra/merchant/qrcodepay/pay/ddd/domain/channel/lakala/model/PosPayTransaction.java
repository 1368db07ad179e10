/*
 * Creates and then updates a POS payment order on an aggregation service for the Lakala channel.
 * Both entry points look up the pay order and the merchant's Lakala sign through the Spring
 * registry and copy the sign's app id, secret and merchant id into fields. The private push
 * helpers read those fields, so the entry points must fill them before the push. sync additionally
 * copies the Lakala result into fields and derives the trade state and end time from it. Both
 * pushes throw BaseException "080000" on a null response or any success flag other than "T".
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.repository.LakalaMerchantSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.LakalaPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPosPayTransaction;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.pos.request.PosCrateOrderRequest;
import com.brivitra.polypay.pos.request.PosUpdateOrderRequest;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivitra.sdkpay.utils.RandomUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * POS payment for the Lakala channel: execute() asks the aggregation service to create the order,
 * and sync() reports the Lakala result back to it as an order update.
 */
public class PosPayTransaction extends AbstractPosPayTransaction {

    /**
     * Uses the shared logger named "pay" rather than one named after this class.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Set from the Lakala merchant sign in both execute and sync; used as the app id on both
     * aggregation requests.
     */
    private String customerAppId;

    /**
     * The sign's customer secret; each push builds its PolyModelClient with it.
     */
    private String customerKey;

    /**
     * The sign's merchant id; sent as mchId on both create and update requests.
     */
    private String mch_id;

    /**
     * The result fields from here down are filled only by sync, copied one-to-one from the
     * LakalaPay result, and stay null after execute alone.
     */
    private String rescode;

    private String reason;

    private String refernumber;

    private String appid;

    private String merid;

    private String termid;

    private String batchno;

    private String authcode;

    private String pay_tp;

    private String card_org;

    private String batchbillno;

    private String systraceno;

    private String orderid_scan;


    /**
     * Passes everything to the base class; no credentials or result fields are set until execute
     * or sync runs.
     */
    public PosPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, Terminal terminal) {
        super(payOrderId, payChannelId, payEntry, money, terminal);
    }

    /**
     * 业务逻辑
     */
    @Override
    public void execute() {
        /**找到支付订单*/
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        LakalaMerchantSignRepository lakalaMerchantSignRepository = (LakalaMerchantSignRepository) SpringDomainRegistry.getBean("lakalaMerchantSignRepository");
        // The sign is looked up per merchant and per channel, so one merchant can hold different
        // credentials on different channels.
        LakalaMerchantSign lakalaMerchantSign = lakalaMerchantSignRepository.fromMerchantId(payOrder.getMerchantId(), getPayChannelId());

        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        // The check runs before any credential is copied or request sent, so a disabled merchant
        // produces no call to the aggregation service.
        if (merchant.isDisable()) {
            //商户已禁用支付功能，请联系上级服务商开通
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        // These assignments must precede pushCreatePolyPay, which reads the fields rather than
        // taking the sign as a parameter.
        customerAppId = lakalaMerchantSign.getCustomerAppId();
        customerKey = lakalaMerchantSign.getCustomerSecret();
        mch_id = lakalaMerchantSign.getMchId();

        pushCreatePolyPay(payOrder);
    }

    @Override
    public void sync(Object obj) {
        // The cast throws ClassCastException if the caller passes anything other than a LakalaPay.
        LakalaPay lakalaPay = (LakalaPay) obj;

        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        LakalaMerchantSignRepository lakalaMerchantSignRepository = (LakalaMerchantSignRepository) SpringDomainRegistry.getBean("lakalaMerchantSignRepository");
        LakalaMerchantSign lakalaMerchantSign = lakalaMerchantSignRepository.fromMerchantId(payOrder.getMerchantId(), getPayChannelId());

        // sync loads the sign itself and does not depend on execute having run on this instance.
        // Unlike execute, it has no disabled-merchant check.
        customerAppId = lakalaMerchantSign.getCustomerAppId();
        customerKey = lakalaMerchantSign.getCustomerSecret();
        mch_id = lakalaMerchantSign.getMchId();

        rescode = lakalaPay.getRescode();
        reason = lakalaPay.getReason();
        refernumber = lakalaPay.getRefernumber();
        appid = lakalaPay.getAppid();
        merid = lakalaPay.getMerid();
        termid = lakalaPay.getTermid();
        batchno = lakalaPay.getBatchno();
        authcode = lakalaPay.getAuthcode();
        pay_tp = lakalaPay.getPay_tp();
        card_org = lakalaPay.getCard_org();
        batchbillno = lakalaPay.getBatchbillno();
        systraceno = lakalaPay.getSystraceno();
        orderid_scan = lakalaPay.getOrderid_scan();

        // Only rescode "00" marks the trade as SUCCESS; any other code, or null, leaves the
        // inherited tradeState and endTime as they were, and the update is still pushed.
        if(lakalaPay.getRescode() != null && "00".equals(lakalaPay.getRescode())){
            tradeState = "SUCCESS";
            if(StringUtils.isNotEmpty(lakalaPay.getEndTime())){
                // Lakala's end time is read as a 14-digit yyyyMMddHHmmss string; a new formatter
                // per call avoids sharing a SimpleDateFormat, which is not thread-safe.
                SimpleDateFormat sf=new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    // On a parse failure the error is only logged, so endTime keeps its prior
                    // value and the update may go out without a pay time.
                    endTime = sf.parse(lakalaPay.getEndTime());
                } catch (ParseException e) {
                    log.error("出错", e);
                    e.printStackTrace();
                }
            }


        }
        log.info("提交同步拉卡拉订单...");
        // Runs for both success and non-success results, so the aggregation side receives failures
        // too.
        pushSyncPolyPay(payOrder);
    }


    /**
     * 推送到聚合推送订单
     *
     * @param payOrder
     * @throws BaseException
     */
    private void pushCreatePolyPay(PayOrder payOrder) throws BaseException{

        PosCrateOrderRequest posCrateOrderRequest = new PosCrateOrderRequest();
        posCrateOrderRequest.setAppId(customerAppId);
        posCrateOrderRequest.setMchId(mch_id);
        posCrateOrderRequest.setTerminalNumber(terminal.getNumber());
        // The pay order number is the key that the later update request also carries, tying the
        // two calls to the same order.
        posCrateOrderRequest.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
        // The amount passes through a double, and BigDecimal.valueOf uses the double's shortest
        // decimal string, so a value of 12.30 is sent as 12.3.
        posCrateOrderRequest.setAmount(BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()));
        // A fresh 12-character nonce is generated for every request.
        posCrateOrderRequest.setNonceStr(RandomUtils.numbers(12));
        // A new client is built per call, keyed with the secret copied from the sign.
        PolyClient polyClient = new PolyModelClient(customerKey);

        GenerateResponse generateResponse = polyClient.execute(posCrateOrderRequest);

        // A null response is treated as a system error rather than a business failure.
        if(generateResponse == null){
            //系统异常，请稍后再试
            log.info("系统异常，请稍后再试");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }

        // Anything other than exactly "T", including a null flag, is a failure, and the remote
        // error message becomes the exception message.
        if (!"T".equals(generateResponse.getIsSuccess())) {
            log.info(generateResponse.getErrorMsg());
            throw new BaseException("080000", generateResponse.getErrorMsg());
        }

    }


    /**
     * 提交同步聚合订单信息
     *
     * @param payOrder
     */
    private void pushSyncPolyPay(PayOrder payOrder){
        // The pay time goes out as yyyy-MM-dd HH:mm:ss, unlike the compact format Lakala supplies
        // in sync.
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PosUpdateOrderRequest posUpdateOrderRequest = new PosUpdateOrderRequest();
        posUpdateOrderRequest.setNonceStr(RandomUtils.numbers(12));
        posUpdateOrderRequest.setAppId(customerAppId);
        posUpdateOrderRequest.setMchId(mch_id);
        // Sends the inherited tradeState as-is, so it is "SUCCESS" only when sync saw rescode
        // "00".
        posUpdateOrderRequest.setStatus(tradeState);
        posUpdateOrderRequest.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
        // The pay time is omitted when no end time was parsed.
        if(endTime != null){
            posUpdateOrderRequest.setPayTime(sf.format(endTime));
        }
        // Lakala's own app id travels in a separate field from customerAppId, which identifies the
        // caller to the aggregation service.
        posUpdateOrderRequest.setLKlAppId(appid);

        posUpdateOrderRequest.setReason(reason);
        posUpdateOrderRequest.setMerId(merid);
        posUpdateOrderRequest.setTermId(termid);
        posUpdateOrderRequest.setBatchNo(batchno);
        posUpdateOrderRequest.setAuthCode(authcode);
        posUpdateOrderRequest.setPayTp(pay_tp);
        posUpdateOrderRequest.setCardOrg(card_org);
        posUpdateOrderRequest.setBatchBillNo(batchbillno);
        posUpdateOrderRequest.setSysTraceNo(systraceno);
        posUpdateOrderRequest.setOrderIdScan(orderid_scan);


        PolyClient polyClient = new PolyModelClient(customerKey);

        // Error handling matches pushCreatePolyPay: a null response or a non-"T" flag throws
        // BaseException "080000".
        GenerateResponse generateResponse = polyClient.execute(posUpdateOrderRequest);

        if(generateResponse == null){
            //系统异常，请稍后再试
            log.info("系统异常，请稍后再试");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }

        if (!"T".equals(generateResponse.getIsSuccess())) {
            log.info(generateResponse.getErrorMsg());
            throw new BaseException("080000", generateResponse.getErrorMsg());
        }

    }


    /**
     * The getters return whatever the last execute or sync copied in, and null before either has
     * run.
     */
    public String getCustomerAppId() {
        return customerAppId;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getRescode() {
        return rescode;
    }

    public String getReason() {
        return reason;
    }

    public String getRefernumber() {
        return refernumber;
    }

    public String getAppid() {
        return appid;
    }

    public String getMerid() {
        return merid;
    }

    public String getTermid() {
        return termid;
    }

    public String getBatchno() {
        return batchno;
    }

    public String getAuthcode() {
        return authcode;
    }

    public String getPay_tp() {
        return pay_tp;
    }

    public String getCard_org() {
        return card_org;
    }

    public String getBatchbillno() {
        return batchbillno;
    }

    public String getSystraceno() {
        return systraceno;
    }

    public String getOrderid_scan() {
        return orderid_scan;
    }
}
