/*
 * MyBatis mapper with one lookup by order id returning a FreezeInfoDTO and two string lookups by
 * outTradeNo; each @Param name must match its placeholder in the mapped SQL.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.FreezeInfoDTO;

import org.apache.ibatis.annotations.Param;

public interface AliPayFundAuthMapper {

    FreezeInfoDTO infoByOrderId(@Param("orderId") Long orderId);

    String findByOutTradeNoInFreeze(@Param("outTradeNo") String outTradeNo);

    String findByOutTradeNoInUnfreeze(@Param("outTradeNo") String outTradeNo);
}
