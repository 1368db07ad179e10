/*
 * MyBatis mapper for AgentAliPayMerchant records: one record by merchant id, or every record with
 * a given status.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.dao;

import com.brivinia.partner.platform.model.AgentAliPayMerchant;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentAliPayMerchantCommonMapper {
    public AgentAliPayMerchant selectByMerchantId(@Param("merchantId") Long id);
    public List<AgentAliPayMerchant> selectByStatus(int status);
}
