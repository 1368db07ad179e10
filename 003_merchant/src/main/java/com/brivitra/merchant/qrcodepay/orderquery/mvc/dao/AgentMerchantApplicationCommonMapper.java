/*
 * Declares two lookups of MerchantApplicationCommon records: one record by a merchant app id
 * string, and the full list for a merchant id.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.MerchantApplicationCommon;

import java.util.List;

public interface AgentMerchantApplicationCommonMapper {

    MerchantApplicationCommon getMerchantKey(String merchantAppid);

    List<MerchantApplicationCommon> merchantApplicationStatus(Long merchantId);

}
