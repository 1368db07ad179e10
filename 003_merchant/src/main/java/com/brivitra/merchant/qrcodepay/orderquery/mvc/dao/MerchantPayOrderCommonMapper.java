/*
 * Declares MyBatis queries over merchant pay orders. They cover filtered searches with matching
 * counts for the general, manager and cashier views, money sums, order business rows and aggregate
 * counts at three scopes. The rest are single-order lookups, note saving and a time-range repair
 * lookup. Every filter query takes MerchantPayOrderCommonVO, so one filled object can drive both a
 * search and its count.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantCountOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.MerchantPayOrderNoteVO;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MerchantPayOrderCommonMapper {


    List<MerchantPayOrderCommon> orderSearch(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    int orderSearchCount(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    List<MerchantPayOrderCommon> managerOrderSearch(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    int managerOrderSearchCount(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    List<MerchantPayOrderCommon> moneySum(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    int cashierOrderSearchCount(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    List<MerchantPayOrderCommon> cashierOrderSearch(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    MerchantPayOrderCommon getOrderById(Long id);

    /**
     * In MyBatis, an int result from a write statement is the number of rows affected.
     */
    int saveOrderNote(MerchantPayOrderNoteVO merchantPayOrderNoteVO);


    MerchantCountOrderCommon getMerchantCountOrderCommon(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    MerchantCountOrderCommon getMerchantCountOrderCommonForMerchant(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    MerchantCountOrderCommon getMerchantCountOrderCommonForCashier(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    List<MerchantPayOrderCommon> orderBusiness(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    @Deprecated
    MerchantPayOrderCommon getOrderDetailByOrderNumber(String orderNumber);

    String getOpenid(Long id);
    AgentPayOrderWithBLOBs selectOrderByOutTradeNoAndMerchantId(@Param("outTradeNo") String outTradeNo,@Param("merchantId") Long merchantId);


    /**
     * 查询 startTime 至 endTime 之间支付宝退款查询失败的订单ID
     * */
    List<Long> aliRefreshErrRepair(@Param("startTime") Date startTime,@Param("endTime") Date endTime);
}
