/*
 * MyBatis mapper that loads one InBestpayMchConfig by config id, bound in the SQL as mchConfigId.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.partner.platform.model.InBestpayMchConfig;

import org.apache.ibatis.annotations.Param;

public interface BestPayMerchantConfigCommonMapper {

    InBestpayMchConfig queryByMchConfigId(@Param("mchConfigId") Long mchConfigId);
}
