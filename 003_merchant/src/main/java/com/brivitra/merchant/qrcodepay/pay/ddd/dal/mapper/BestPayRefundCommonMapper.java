/*
 * MyBatis mapper that loads one InOrderBestpayRefund by refund id, bound in the SQL as
 * orderRefundId.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.partner.platform.model.InOrderBestpayRefund;

import org.apache.ibatis.annotations.Param;

public interface BestPayRefundCommonMapper {

    InOrderBestpayRefund fromRefundId(@Param("orderRefundId") Long orderRefundId);
}
