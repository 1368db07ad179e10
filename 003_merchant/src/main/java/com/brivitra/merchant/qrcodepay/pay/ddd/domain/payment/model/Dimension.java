/*
 * Flattens a PaymentStatisticsEvent into a key of ids, region codes, pay channel, type, entry and
 * terminal codes, and a day string. build copies each field from the event and overwrites what was
 * there before. It cuts the transaction time down to a yyyy-MM-dd day, and @Data adds accessors,
 * equals and hashCode over all these fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

import java.text.SimpleDateFormat;

@Data
public class Dimension {

    private Long agentId;

    private Long merchantId;

    private String provinceCode;

    private String cityCode;

    private Long storeId;

    private Long merchantUserId;

    private Long storeUserId;

    private Long qrcodeId;

    private Byte payChannelId;

    private Byte payType;

    private Byte payEntry;

    private Byte payTerminal;

    /**
     * Day only, with the time of day dropped, so two events on the same calendar day give equal
     * strings.
     */
    private String transactionDate;

    public void build(PaymentStatisticsEvent paymentStatisticsEvent){
        agentId = paymentStatisticsEvent.getAgentId();
        merchantId = paymentStatisticsEvent.getMerchantId();
        provinceCode = paymentStatisticsEvent.getProvinceCode();
        cityCode = paymentStatisticsEvent.getCityCode();
        storeId = paymentStatisticsEvent.getStoreId();
        merchantUserId = paymentStatisticsEvent.getMerchantUserId();
        storeUserId = paymentStatisticsEvent.getStoreUserId();
        qrcodeId = paymentStatisticsEvent.getQrcodeId();
        payChannelId = paymentStatisticsEvent.getPayChannelId();
        payType = paymentStatisticsEvent.getPayType();
        payEntry = paymentStatisticsEvent.getPayEntry();
        payTerminal = paymentStatisticsEvent.getPayTerminal();
        // With no transaction time, transactionDate is left as it was, so a reused Dimension keeps
        // the previous event's day.
        if (paymentStatisticsEvent.getTransactionTime()!=null){
            // SimpleDateFormat uses the JVM default time zone here, so which day a late-night
            // transaction falls on depends on the server's zone.
            transactionDate = new SimpleDateFormat("yyyy-MM-dd").format(paymentStatisticsEvent.getTransactionTime());
        }
    }
}
