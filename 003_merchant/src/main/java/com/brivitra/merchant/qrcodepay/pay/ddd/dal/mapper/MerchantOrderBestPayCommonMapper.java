/*
 * MyBatis mapper that reads an InOrderBestpay by payOrderId and updates one by order sequence,
 * where the int return is the affected-row count.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.partner.platform.model.InOrderBestpay;

import org.apache.ibatis.annotations.Param;

public interface MerchantOrderBestPayCommonMapper {

    int updateByOrderSeq(InOrderBestpay bestpay);

    InOrderBestpay fromOrderid(@Param("payOrderId") Long payOrderId);
}
