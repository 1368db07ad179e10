/*
 * Read-only lookups: one returns a merchant's agent ratio, and two return Alipay order records by
 * order id or reward order id.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantALiPayOrderCommon;

public interface MerchantALiPayOrderCommonMapper {
    Double getAgentProrataByMerchantId(Long merchantId);

    MerchantALiPayOrderCommon getALiPayOrderByOrderId( Long orderId);
    
    MerchantALiPayOrderCommon getAliRewardOrderByrewardOrderId( Long rewardOrderId);
}
