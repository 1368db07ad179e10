/*
 * Spring service that finds the PayChannel matching a pay entry, pay type and merchant by
 * delegating to the field-injected repository, and returns whatever the repository yields without
 * further checks.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PayChannelApplication {

    @Autowired
    private PayChannelRepository payChannelRepository;

    public PayChannel getPayMerchantConfig(PayEntry payEntry, PayType payType, MerchantId merchantId) {
        return payChannelRepository.selectByPayEntryPayTypeMerchantId(payEntry,payType,merchantId);
    }
}
