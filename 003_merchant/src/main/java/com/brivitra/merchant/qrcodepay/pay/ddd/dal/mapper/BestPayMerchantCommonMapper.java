/*
 * MyBatis mapper that loads one InSignBestMerchant by merchant id, bound in the SQL as merchantId.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.partner.platform.model.InSignBestMerchant;

import org.apache.ibatis.annotations.Param;

public interface BestPayMerchantCommonMapper {

    InSignBestMerchant queryByMerchantId(@Param("merchantId") Long merchantId);
}
