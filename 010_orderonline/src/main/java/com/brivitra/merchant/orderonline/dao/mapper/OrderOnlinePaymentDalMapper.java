/*
 * Extends the generated payment mapper with one query that takes an OrderProfileSearch, bound as
 * "search", and returns the matching payment rows.
 */
package com.brivitra.merchant.orderonline.dao.mapper;

import com.brivitra.merchant.orderonline.query.model.order.OrderProfileSearch;
import com.brivitra.partner.platform.dao.InOrderOnlinePaymentMapper;
import com.brivitra.partner.platform.model.InOrderOnlinePayment;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderOnlinePaymentDalMapper extends InOrderOnlinePaymentMapper {

    List<InOrderOnlinePayment> selectPaymentByStoreIdAndTimeInterval(@Param("search") OrderProfileSearch search);
}
