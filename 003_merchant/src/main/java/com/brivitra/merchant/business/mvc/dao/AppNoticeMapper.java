/*
 * Paged notice queries: trade notices at merchant, store or clerk scope, plus system notices. Each
 * list query takes a Page and has a matching count query over the same scope, so callers can
 * report totals.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivitra.merchant.business.mvc.dao.dto.ResultSystemNotice;
import com.brivitra.merchant.business.mvc.dao.dto.ResultTradeNotice;
import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AppNoticeMapper {

    // 交易通知
    List<ResultTradeNotice> tradeNotice(@Param("page") Page pageParam, @Param("merchantId")Long merchantId);

    /**
     * Counts the rows behind tradeNotice; it takes only the scope and no page.
     */
    int tradeNoticeCount(@Param("merchantId") Long merchantId);

    List<ResultTradeNotice> tradeNoticeStore(@Param("page") Page pageParam,@Param("storeId") Long storeId);

    int tradeNoticeStoreCount(@Param("storeId")Long storeId);

    /**
     * Clerk scope filters by both the store user and the store.
     */
    List<ResultTradeNotice> tradeNoticeClerk(@Param("page") Page pageParam, @Param("storeUserId") Long storeUserId, @Param("storeId")Long storeId);

    int tradeNoticeClerkCount(@Param("storeUserId") Long storeUserId, @Param("storeId")Long storeId);

    // 系统通知
    List<ResultSystemNotice> systemNotice(@Param("page")Page pageParam);

    /**
     * System notices have no scope, so their count takes no arguments.
     */
    int systemNoticeCount();
}
