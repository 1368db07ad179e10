/*
 * Thin repository over a shared BestPay order mapper. It updates a detail row by its order
 * sequence after a channel callback, and it loads a detail row by pay order id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.MerchantOrderBestPayCommonMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.model.InOrderBestpay;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderBestPayRepository {
    private static final Logger log = LoggerFactory.getLogger(OrderBestPayRepository.class);
    @Autowired
    private MerchantOrderBestPayCommonMapper orderBestPayCommonMapper;

    /**
     * 回调后按orderSeq更新记录
     */
    public int updateAfterCallBack(InOrderBestpay record){
        // Returns the mapper's affected row count, so zero means no row carried the record's order
        // sequence.
        return orderBestPayCommonMapper.updateByOrderSeq(record);
    }

    public InOrderBestpay fromOrderId(PayOrderId payOrderId) {
        // Unwraps the pay order id to its long value before querying.
        return orderBestPayCommonMapper.fromOrderid(payOrderId.getId());
    }
}
