/*
 * Extends the generated refund mapper with one query that takes an OrderProfileSearch, bound as
 * "search", and returns the matching refund rows.
 */
package com.brivitra.merchant.orderonline.dao.mapper;

import com.brivitra.merchant.orderonline.query.model.order.OrderProfileSearch;
import com.brivitra.partner.platform.dao.InOrderOnlineRefundMapper;
import com.brivitra.partner.platform.model.InOrderOnlineRefund;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderOnlineRefundDalMapper extends InOrderOnlineRefundMapper {

    List<InOrderOnlineRefund> selectRefundByStoreIdAndTimeInterval(@Param("search") OrderProfileSearch search);
}
