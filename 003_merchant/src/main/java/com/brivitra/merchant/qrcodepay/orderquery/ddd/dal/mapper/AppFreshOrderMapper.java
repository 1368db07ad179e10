/*
 * Declares the MyBatis queries behind the app's order-flow screens, each one scoped to a single
 * caller by the id it takes: a merchantId, a storeId or a storeUserId. Every list query has a
 * count query with the same condition object and id, so a paged screen can read the total from the
 * count and the rows from the list using one filter. The amount queries take a separate statistics
 * condition and return one summary object rather than rows. Order detail comes in two parts:
 * orderInfo returns a single payment record, and orderRefundInfo returns its refunds under the
 * same four arguments. The time-based statistics and latest-order queries accept all three ids
 * together, and the latest-order pair also takes a stateType.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.AppSelectOrderInfoFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.AppSelectOrderListFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.AppSelectOrderStatisticalFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.AppSelectOrderStatisticsFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.LatestOrdersFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppMerchantUser;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppResultOrderByTimeStatistics;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppResultOrderStatistical;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderInfoDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderListDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderStatisticsDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSeltctOrderRefundInfoDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.LatestOrdersList;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 类说明:app流水数据
 *
 */
public interface AppFreshOrderMapper {
    /**
     * 条件查询流水(收银员角色)
     *
     * @param vo
     * @param merchantId
     * @return
     */
    List<AppSelectOrderListDto> selectOrderList(@Param("vo") AppSelectOrderListFrom vo, @Param("merchantId") Long merchantId);

    /**
     * 条件查询流水(管理员角色)
     *
     * @param vo
     * @param merchantId
     * @return
     */
    List<AppSelectOrderListDto> selectMerchantOrderList(@Param("vo") AppSelectOrderListFrom vo, @Param("merchantId") Long merchantId);

    /**
     * 条件查询流水(收银员角色)数量
     *
     * @param vo
     * @param merchantId
     * @return
     */
    int selectOrderListCount(@Param("vo") AppSelectOrderListFrom vo, @Param("merchantId") Long merchantId);

    /**
     * 条件查询流水(管理员角色)数量
     *
     * @param vo
     * @param merchantId
     * @return
     */
    int selectMerchantOrderListCount(@Param("vo") AppSelectOrderListFrom vo, @Param("merchantId") Long merchantId);

    /**
     * 筛选流水金额(收银员)
     *
     * @param vo
     * @param merchantId
     * @return
     */
    AppSelectOrderStatisticsDto orderQueryAmount(@Param("vo") AppSelectOrderStatisticsFrom vo, @Param("merchantId") Long merchantId);

    /**
     * 查询收银员basic信息
     *
     * @param merchantId
     * @return
     */
    AppMerchantUser getMyInfo(@Param("merchantId") Long merchantId);

    /**
     * 查询订单详情-支付
     *
     * @param vo
     * @param merchantId
     * @param storeUserId
     * @param storeId
     * @return
     */
    AppSelectOrderInfoDto orderInfo(@Param("vo") AppSelectOrderInfoFrom vo, @Param("merchantId") Long merchantId, @Param("storeUserId") Long storeUserId, @Param("storeId") Long storeId);

    /**
     * Takes exactly the same four arguments as orderInfo, so the condition and ids used to load an
     * order's payment detail can be passed unchanged to fetch its refunds. It returns a list
     * because one order can carry several refund records. An order with no refunds should give an
     * empty list rather than null.
     */
    List<AppSeltctOrderRefundInfoDto> orderRefundInfo(@Param("vo") AppSelectOrderInfoFrom vo, @Param("merchantId") Long merchantId, @Param("storeUserId") Long storeUserId, @Param("storeId") Long storeId);

    /**
     * 条件查询流水(店员角色)
     *
     * @param vo
     * @param storeUserId
     * @return
     */
    List<AppSelectOrderListDto> selectStoreUserOrderList(@Param("vo") AppSelectOrderListFrom vo, @Param("storeUserId") Long storeUserId);

    /**
     * Its signature matches selectStoreUserOrderList exactly, so the rows it returns can differ
     * only through the mapped statement it runs. The storeUserId argument is bound under the name
     * "storeUserId", and the condition's properties are reached through the "vo" prefix.
     */
    List<AppSelectOrderListDto> selectServiceUserOrderList(@Param("vo") AppSelectOrderListFrom vo, @Param("storeUserId") Long storeUserId);

    /**
     * 条件查询流水(店员角色)
     * 查询数量
     *
     * @param vo
     * @param storeUserId
     * @return
     */
    int selectStoreUserOrderListCount(@Param("vo") AppSelectOrderListFrom vo, @Param("storeUserId") Long storeUserId);

    /**
     * Count partner of selectServiceUserOrderList. Pass the same vo and storeUserId so the total
     * matches the rows that list query returns. A mismatched filter would give the page count a
     * different row set from the one actually shown.
     */
    int selectServiceUserOrderListCount(@Param("vo") AppSelectOrderListFrom vo, @Param("storeUserId") Long storeUserId);

    /**
     * 统计流水数据(店员角色)
     *
     * @param vo
     * @param storeUserId
     * @return
     */
    AppSelectOrderStatisticsDto storeUserOrderQueryAmount(@Param("vo") AppSelectOrderStatisticsFrom vo, @Param("storeUserId") Long storeUserId);

    /**
     * 条件查询流水(门店管理员角色)
     *
     * @param vo
     * @param storeId
     * @return
     */
    List<AppSelectOrderListDto> selectStoreOrderList(@Param("vo") AppSelectOrderListFrom vo, @Param("storeId") Long storeId);

    /**
     * Has the same shape as selectStoreOrderList, scoped only by storeId and the list condition,
     * so any difference from that query lies in the statement itself.
     */
    List<AppSelectOrderListDto> selectClerkOrderList(@Param("vo") AppSelectOrderListFrom vo, @Param("storeId") Long storeId);

    /**
     * 条件查询流水(门店管理员角色)数量
     *
     * @param vo
     * @param storeId
     * @return
     */
    int selectStoreOrderListCount(@Param("vo") AppSelectOrderListFrom vo, @Param("storeId") Long storeId);

    /**
     * Count partner of selectClerkOrderList. Use it with the same vo and storeId so paging totals
     * agree with the listed rows.
     */
    int selectClerkOrderListCount(@Param("vo") AppSelectOrderListFrom vo, @Param("storeId") Long storeId);

    /**
     * 统计流水数据(门店管理员角色)
     *
     * @param vo
     * @param storeId
     * @return
     */
    AppSelectOrderStatisticsDto storeOrderQueryAmount(@Param("vo") AppSelectOrderStatisticsFrom vo, @Param("storeId") Long storeId);

    /**
     * 按时间段统计(七、15、30)(收银员角色)
     *
     * @param date
     * @param merchantId
     * @return
     */
    AppResultOrderByTimeStatistics timeStatistics(@Param("date") String date, @Param("merchantId") Long merchantId, @Param("storeId") Long storeId, @Param("storeUserId") Long storeUserId);

    /**
     * 按时间自定义查询(收银员角色
     *
     * @param vo
     * @return
     */

    AppResultOrderStatistical orderStatistical(@Param("vo") AppSelectOrderStatisticalFrom vo, @Param("merchantId") Long merchantId, @Param("storeId") Long storeId, @Param("storeUserId") Long storeUserId);

    /**
     * 通过支付时间和状态查询最近流水-个人(分页查询)
     * 查询符合条件的总流水数量
     */
    int latestOrdersListCount(@Param("vo") LatestOrdersFrom vo, @Param("merchantId") Long merchantId, @Param("storeId") Long storeId, @Param("storeUserId") Long storeUserId, @Param("stateType") Byte stateType);

    /**
     * 通过支付时间和状态查询最近流水-个人(分页查询)
     * 查询符合条件的所有流水
     */
    List<LatestOrdersList> latestOrdersList(@Param("vo") LatestOrdersFrom vo, @Param("merchantId") Long merchantId, @Param("storeId") Long storeId, @Param("storeUserId") Long storeUserId, @Param("stateType") Byte stateType);
}
