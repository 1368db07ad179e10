/*
 * Declares lookups by merchant or order id: a Double prorata value, a WX pay order, a WX reward
 * order and an AgentAlipayOrder.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantWXPayOrderCommon;
import com.brivinia.partner.platform.model.AgentAlipayOrder;

public interface MerchantWXPayOrderCommonMapper {

    /**
     * The boxed Double can come back null, so it needs a check before unboxing.
     */
    Double getAgentProrataByMerchantId(Long merchantId);

    MerchantWXPayOrderCommon getWXPayOrderByOrderId(Long orderId);

    MerchantWXPayOrderCommon getWXrewardOrderByRewardOrderId(Long orderId);

    AgentAlipayOrder getAlipayOrderByOrderId(Long orderId);
}
