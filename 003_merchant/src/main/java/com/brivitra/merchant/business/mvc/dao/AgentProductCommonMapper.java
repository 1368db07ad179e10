/*
 * Data access that looks up one product together with its audit status for a given merchant.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivinia.partner.platform.model.AgentProductAudit;

import org.apache.ibatis.annotations.Param;

/**
 * The productId argument is bound as id in the mapped query.
 */
public interface AgentProductCommonMapper {
    /**
     * 获取商户的产品及审核状态
     * @param merchantId 商户Id
     * @param productId 产品Id
     */
    AgentProductAudit selectProductAndAuditStatusByMerchantIdAndProductId(@Param("merchantId") Long merchantId, @Param("id") Long productId);
}
