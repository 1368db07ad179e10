/*
 * Runs a POS card payment over the Lakala direct channel in two calls. execute() loads the pay
 * order, reads the merchant's signing for this channel into mch_id, then checks that the terminal
 * is registered, belongs to the order's merchant and that the merchant is not disabled.
 * sync(Object) takes a LakalaPay result, sets mch_id the same way, marks the trade successful on
 * code "00", and copies the channel's reference fields for the getters. Each method fetches its
 * repositories by bean name from SpringDomainRegistry on every call.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.repository.LakalaDirectDeviceRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.repository.LakalaDirectMerchantSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.LakalaPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPosPayTransaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.jdom.IllegalDataException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * POS card payment over the Lakala direct channel. execute() runs the pre-payment checks, and
 * sync() copies the channel's result fields onto this object.
 */
public class LakalaDirectPayTransaction extends AbstractPosPayTransaction {

    /**
     * Uses the logger named "pay" rather than one named after this class, so its lines go wherever
     * that name is configured.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Null until execute() or sync() has run, since only those two methods assign it.
     */
    private String mch_id;

    /**
     * Holds the raw code from the last sync(); "00" is the only value sync() treats as success.
     */
    private String rescode;

    private String reason;

    private double totalFee;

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
     * All arguments go to the POS base constructor; the channel result fields stay null until
     * sync() fills them.
     */
    public LakalaDirectPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, Terminal terminal) {
        super(payOrderId, payChannelId, payEntry, money, terminal);
    }

    @Override
    public void execute() {
        //查询订单
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        // The order supplies the merchant id that every later check in this method keys on.
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());

        //查询这个商户是否签约并支持这个支付通道
        LakalaDirectMerchantSignRepository lakalaDirectMerchantSignRepository = (LakalaDirectMerchantSignRepository) SpringDomainRegistry.getBean("lakalaDirectMerchantSignRepository");
        // The signing is looked up by both the order's merchant and this transaction's channel id.
        LakalaDirectMerchantSign lakalaDirectMerchantSign = lakalaDirectMerchantSignRepository.fromMerchantId(payOrder.getMerchantId(), this.getPayChannelId());

        //查询商户
        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");

        // Set before the device checks, so mch_id holds the signing's value even when a later
        // check throws.
        mch_id = lakalaDirectMerchantSign.getMchId();

        //判断设备号是否已经注册
        log.info("设备码:" + terminal.getNumber());
        LakalaDirectDeviceRepository lakalaDorectDeviceRepository = (LakalaDirectDeviceRepository) SpringDomainRegistry
            .getBean("lakalaDirectDeviceRepository");
        // The whole Terminal is passed in; the log line above records terminal.getNumber() as the
        // code being checked.
        LakalaDirectDevice lakalaDorectDevice = lakalaDorectDeviceRepository.fromDeviceCode(terminal);
        if (lakalaDorectDevice == null) {
            log.info("设备码不存在...ERROR");
            throw new IllegalDataException("设备号有误");
        }

        //判断设备号与商户是否匹配
        if (!lakalaDorectDevice.getMerchantId().equals(payOrder.getMerchantId().getId())) {
            log.info("设备码和商户不匹配...ERROR");
            throw new IllegalDataException("设备码和商户不匹配");
        }
        // The merchant is loaded only after both device checks pass; a disabled merchant raises
        // BaseException with code "080000" rather than IllegalDataException.
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }
    }

    @Override
    public void sync(Object obj) {
        // Any argument other than a LakalaPay makes this cast throw ClassCastException before any
        // lookup runs.
        LakalaPay lakalaPay = (LakalaPay)obj;

        //查询订单
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());

        //查询这个商户是否签约并支持这个支付通道
        LakalaDirectMerchantSignRepository lakalaDirectMerchantSignRepository = (LakalaDirectMerchantSignRepository) SpringDomainRegistry.getBean("lakalaDirectMerchantSignRepository");
        // sync() looks up the signing on its own, so it sets mch_id without relying on execute().
        LakalaDirectMerchantSign lakalaDirectMerchantSign = lakalaDirectMerchantSignRepository.fromMerchantId(payOrder.getMerchantId(), this.getPayChannelId());

        mch_id = lakalaDirectMerchantSign.getMchId();

        //判断订单的状态 是否成功
        if (lakalaPay.getRescode() != null && lakalaPay.getRescode().equals("00")) {
            tradeState = "SUCCESS";
            if (lakalaPay.getEndTime() != null && !lakalaPay.getEndTime().isEmpty()) {
                // The pattern reads 14 digits from year to second; the format is built locally on
                // each call, so no SimpleDateFormat instance is shared between threads.
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    endTime = sf.parse(lakalaPay.getEndTime());
                } catch (ParseException e) {
                    log.error("出错", e);
                    e.printStackTrace();
                }
            }
        }

        // These copies run whatever the result code, so a failed payment still exposes the
        // channel's reason and reference numbers.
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

    }

    public String getMch_id() {
        return mch_id;
    }

    /**
     * This and the getters below return what the last sync() copied from LakalaPay, and null
     * before any sync().
     */
    public String getRescode() {
        return rescode;
    }

    public String getReason() {
        return reason;
    }

    public double getTotalFee() {
        return totalFee;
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
