/*
 * Pairs a pay entry with a pay type as a value object, so two instances holding the same pair are
 * equal and hash alike. That lets lists of these pairs be searched with contains.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 支付配置
 **/

@Getter
@ToString
@Setter
public class PayConf {
    private PayEntry payEntry;
    private PayType payType;

    /**
     * Compares both fields by reference with ==. The shared constants that PayConfMap builds from
     * therefore match only when the same constant objects are used.
     */
    public boolean equals(PayConf payConf) {
        if (payEntry == payConf.payEntry && payType == payConf.payType) return true;
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // A null or foreign object fails instanceof and yields false. Only an actual PayConf
        // reaches the typed overload.
        return o instanceof PayConf && equals((PayConf) o);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal pairs land in the same bucket
        // of hashed collections.
        return Objects.hash(payEntry, payType);
    }

    public PayConf(PayEntry payEntry, PayType payType) {
        this.payEntry = payEntry;
        this.payType = payType;
    }

}
