/*
 * MyBatis mapper that fetches an order's return-back record, binding the id under the name
 * orderId.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao;

import com.brivinia.partner.platform.model.AgentOrderReturnBack;

import org.apache.ibatis.annotations.Param;

public interface MerchantOrderReturnBackCommonMapper {

    AgentOrderReturnBack getOrderReturnBackByOrderId(@Param("orderId") Long orderId);
}
