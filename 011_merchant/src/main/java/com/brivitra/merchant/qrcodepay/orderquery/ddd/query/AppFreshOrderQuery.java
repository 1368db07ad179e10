package com.brivitra.merchant.qrcodepay.orderquery.ddd.query;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppResultOrderStatistical;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderByTimeStatisticsDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderInfoDtoVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderListDtoVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderStatisticsDtoVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.LatestOrdersListVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.LatestOrdersListReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.OrderEditNoteReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.OrderInfoReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.OrderQueryAmountReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.OrderStatisticalReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.SelectOrderListReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.SelectStoreOrderListReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.SelectStoreUserOrderListReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StoreLatestOrderslistReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StoreOrderInfoReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StoreOrderQueryAmountReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StoreOrderStatistialReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StoreTimesStatisticsReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StoreUserLatestOrderListReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StoreUserOrderInfoReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StoreUserOrderQueryAmountReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StoreUserOrderStatisticalReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StoreUserTimeStatisticsReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.TimeStatisticsReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * app相关订单查询接口
 */
@RequestMapping(value="/qrcodepay-freshorder-query")
public interface AppFreshOrderQuery {
    /**
     *  选择订单列表
     */
    @RequestMapping(value="/select-order-list",method=RequestMethod.POST)
    AppSelectOrderListDtoVO selectOrderList(SelectOrderListReq innerReq)throws Exception;

    /**
     * 选择订单后的笔数统计
     */
    @RequestMapping(value="/order-query-amount",method=RequestMethod.POST)
    AppSelectOrderStatisticsDtoVO orderQueryAmount(OrderQueryAmountReq innerReq)throws Exception;

    /**
     * 订单详情
     */
    @RequestMapping(value = "/order-info",method = RequestMethod.POST)
    AppSelectOrderInfoDtoVO orderInfo(OrderInfoReq orderInfoReq)throws Exception;

    /**
     * 订单备注编辑
     */
    @RequestMapping(value = "/order-edit-note",method = RequestMethod.POST)
    void orderEditNote(OrderEditNoteReq orderEditNoteReq)throws Exception;

    /**
     * 时间段统计
     */
    @RequestMapping(value = "/time-statistics",method = RequestMethod.POST)
    AppSelectOrderByTimeStatisticsDto timeStatistics(TimeStatisticsReq timeStatisticsReq)throws Exception;

    /**
     * 订单统计
     */
    @RequestMapping(value = "/order-statistical",method = RequestMethod.POST)
    AppResultOrderStatistical orderStatistical(OrderStatisticalReq orderStatistical)throws Exception;


    /**
     * 最新订单
     */
    @RequestMapping(value = "/latest-oirder-list", method = RequestMethod.POST)
    LatestOrdersListVO latestOrdersList(LatestOrdersListReq latestOrdersListReq) throws Exception;

    /**
     * 根据门店id获取最新订单列表
     * */
    @RequestMapping(value = "/store-latest-order-list",method = RequestMethod.POST)
    LatestOrdersListVO storeLatestOrdersList(StoreLatestOrderslistReq storeLatestOrderslistReq)throws Exception;

    /**
     * 根据门店员工id获取最新订单列表
     * */
    @RequestMapping(value = "/store-user-latest-orderlist",method = RequestMethod.POST)
    LatestOrdersListVO storeUserLatestOrdersList(StoreUserLatestOrderListReq storeUserLatestOrderListReq)throws Exception;

    /**
     * 订单列表查询(店舗用)
     */
    @RequestMapping(value = "/select-store-orderlist",method = RequestMethod.POST)
    AppSelectOrderListDtoVO selectStoreOrderList(SelectStoreOrderListReq innerReq)throws Exception;

    /**
     * 選択订单後の笔数统计(店舗用)
     */
    @RequestMapping(value = "/store-order-query-amount",method = RequestMethod.POST)
    AppSelectOrderStatisticsDtoVO storeOrderQueryAmount(StoreOrderQueryAmountReq innerReq)throws Exception;

    /**
     * 訂單詳細(店舗用)
     */
    @RequestMapping(value = "/store-order-info",method = RequestMethod.POST)
    AppSelectOrderInfoDtoVO storeOrderInfo(StoreOrderInfoReq orderInfoReq)throws Exception;

    /**
     * 店舗用  時間統計
     */
    @RequestMapping(value = "/store-time-statistics",method = RequestMethod.POST)
    AppSelectOrderByTimeStatisticsDto storeTimeStatistics(StoreTimesStatisticsReq timeStatisticsReq)throws Exception;

    /**
     * 訂單統計(店舗用)
     */
    @RequestMapping(value = "/store-order-statistical",method = RequestMethod.POST)
    AppResultOrderStatistical storeOrderStatistical(StoreOrderStatistialReq orderStatistical)throws Exception;

    /**
     * 订单列表查询(店舗員用)
     */
    @RequestMapping(value = "/select-store-user-order-list",method = RequestMethod.POST)
    AppSelectOrderListDtoVO selectStoreUserOrderList(SelectStoreUserOrderListReq innerReq)throws Exception;

    /**
     * 選択订单後の笔数统计(店舗員用)
     */
    @RequestMapping(value = "/store-user-order-query-amount",method = RequestMethod.POST)
    AppSelectOrderStatisticsDtoVO storeUserOrderQueryAmount(StoreUserOrderQueryAmountReq innerReq)throws Exception;

    /**
     * 訂單詳細(店舗員用)
     */
    @RequestMapping(value = "/store-user-orderinfo",method = RequestMethod.POST)
    AppSelectOrderInfoDtoVO storeUserOrderInfo(StoreUserOrderInfoReq orderInfoReq)throws Exception;

    /**
     * 店舗員用  時間統計
     */
    @RequestMapping(value = "/store-user-time-statistics",method = RequestMethod.POST)
    AppSelectOrderByTimeStatisticsDto storeUserTimeStatistics(StoreUserTimeStatisticsReq timeStatisticsReq)throws Exception;

    /**
     * 訂單統計(店舗員用)
     */
    @RequestMapping(value = "/store-user-order-statistical",method = RequestMethod.POST)
    AppResultOrderStatistical storeUserOrderStatistical(StoreUserOrderStatisticalReq orderStatistical)throws Exception;


}
