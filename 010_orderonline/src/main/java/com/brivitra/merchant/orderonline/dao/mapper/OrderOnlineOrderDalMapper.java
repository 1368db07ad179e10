/*
 * Adds order queries to the generated order mapper. A count query and a page query both take an
 * OrderSearch, and the page query returns OrderDTO rows. A flow pair both take an OrderFlowSearch:
 * one returns a single summary result and the other returns the matching order rows. Each @Param
 * name is the name the mapper SQL uses to reach that argument.
 */
package com.brivitra.merchant.orderonline.dao.mapper;

import com.brivitra.merchant.orderonline.query.model.order.OrderDTO;
import com.brivitra.merchant.orderonline.query.model.order.OrderFlowSearch;
import com.brivitra.merchant.orderonline.query.model.order.OrderFlowSearchResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderSearch;
import com.brivitra.partner.platform.dao.InOrderOnlineOrderMapper;
import com.brivitra.partner.platform.model.InOrderOnlineOrder;
import com.triman.mybatis.generator.plugin.Page;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderOnlineOrderDalMapper extends InOrderOnlineOrderMapper {

    int selectOrderTotal(@Param("search") OrderSearch search);

    List<OrderDTO> selectOrderByPage(@Param("search") OrderSearch search, @Param("page") Page page);

    OrderFlowSearchResult selectOrderFlowProfile(@Param("search")OrderFlowSearch search);

    List<InOrderOnlineOrder> selectOrderFlow(@Param("search")OrderFlowSearch search);
}
