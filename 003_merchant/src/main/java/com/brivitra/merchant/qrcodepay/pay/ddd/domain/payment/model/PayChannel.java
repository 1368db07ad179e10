/*
 * Describes a payment channel: its name, its code, the pay entries and pay types it supports, and
 * a key for the bean that builds its transactions. getPayTransactionFactory resolves that key
 * through SpringDomainRegistry on each call and casts the result to PayTransactionFactory. The
 * stored string must therefore name a registered bean of that type. The constructors range from
 * identity-only to fully populated.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.dddbase.domain.shared.Timestamp;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactory;

import java.util.List;

public class PayChannel extends Entity<PayChannelId> {

    private String name;

    private String code;

    private List<PayEntry> supportEntries;

    private List<PayType> supportTypes;

    /**
     * Kept as a lookup key rather than a resolved object, so a wrong value only surfaces when
     * getPayTransactionFactory runs.
     */
    private String payTransactionFactoryClazz;

    /**
     * Sets only the identity; every other field, including the timestamp, stays null.
     */
    public PayChannel(PayChannelId payChannelId) {
        this.setId(payChannelId);
    }

    /**
     * Sets only name and factory key; the identity, code and both lists stay unset.
     */
    public PayChannel(String name, String payTransactionFactoryClazz) {
        this.name = name;
        this.payTransactionFactoryClazz = payTransactionFactoryClazz;
    }

    public PayChannel(String name, String code, List<PayEntry> supportEntries,
                      List<PayType> supportTypes, String payTransactionFactoryClazz) {
        // A channel not yet identified gets a null id and a fresh Timestamp, then goes through the
        // full constructor.
        this(null, name, code, supportEntries, supportTypes, payTransactionFactoryClazz, new Timestamp());
    }

    public PayChannel(PayChannelId id, String name, String code, List<PayEntry> supportEntries,
                      List<PayType> supportTypes, String payTransactionFactoryClazz, Timestamp timestamp) {
        this.setId(id);
        this.name = name;
        this.code = code;
        this.supportEntries = supportEntries;
        this.supportTypes = supportTypes;
        this.payTransactionFactoryClazz = payTransactionFactoryClazz;
        this.setTimestamp(timestamp);
    }


    /**
     * 根据类型获取 获取交易事物工厂
     */
    public PayTransactionFactory getPayTransactionFactory() {
        // Nothing is cached, so every call repeats the registry lookup; the cast throws
        // ClassCastException if the bean is not a PayTransactionFactory.
        return (PayTransactionFactory) SpringDomainRegistry.getBean(payTransactionFactoryClazz);
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<PayEntry> getSupportEntries() {
        return supportEntries;
    }

    public List<PayType> getSupportTypes() {
        return supportTypes;
    }

    public String getPayTransactionFactoryClazz() {
        return payTransactionFactoryClazz;
    }
}
