/*
 * Declares a MyBatis query returning bill rows for a date and an app id; the @Param names bind
 * each argument to the mapped statement.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao;

import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.OrderBillDto;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderBillMapper {

	List<OrderBillDto> checkBillByDate(@Param(value = "date")Date deteB,@Param(value = "appId")String appId);
	
}
