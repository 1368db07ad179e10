/*
 * MyBatis mapper for merchant-side order statistics. It declares store counts with per-store
 * success and refund figures, paid-order stream details with a row count, summary totals and
 * statistics, and refund stream details with a row count, statistics and an export list. It uses
 * three condition types. MerchantOrderStreamCountCondition is bound as
 * merchantOrderStreamCountCondition for the store queries. ManagerStreamDetailsCondition is bound
 * as managerStreamDetailsCondition for the order queries and is also used by
 * ManagerOrderStreamDalMapper. RefundStreamDetailsCondition is bound as condition for the refund
 * queries. Each SQL statement must use the matching bound name to read its filter fields.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerStreamDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.MerchantOrderStreamCountCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.RefundStreamDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantOrderDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantOrderStatisticsDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantRefundDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantRefundStatisticsDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantStoreCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantTotalDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderPayDetailDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * storeCount returns a primitive int, unlike the Integer counts elsewhere in these mappers, so its
 * statement must always produce a value.
 */
public interface MerchantOrderStreamDalMapper {

    /**
     * 查询商户下的店铺总数
     * @param merchantOrderStreamCountCondition
     */
    int storeCount(@Param("merchantOrderStreamCountCondition") MerchantOrderStreamCountCondition merchantOrderStreamCountCondition);

    /**
     * 统计店铺 成功订单
     * @param merchantOrderStreamCountCondition
     */
    List<MerchantStoreCountDTO> findByOrder(@Param("merchantOrderStreamCountCondition") MerchantOrderStreamCountCondition merchantOrderStreamCountCondition);

    /**
     * 统计店铺 退款订单
     * @param merchantOrderStreamCountCondition
     */
    List<MerchantStoreCountDTO> findByRefund(@Param("merchantOrderStreamCountCondition") MerchantOrderStreamCountCondition merchantOrderStreamCountCondition);

    /***
     * 获取所有支付成功的订单
     * @param managerStreamDetailsCondition
     */
    List<MerchantOrderDTO> findOrderStreamDetails(@Param("managerStreamDetailsCondition") ManagerStreamDetailsCondition managerStreamDetailsCondition);
    /**
     * Takes the same condition as findOrderStreamDetails above, so passing one object to both
     * keeps the row page and its total count on the same filter.
     */
    Integer findOrderStreamDetailsCount(@Param("managerStreamDetailsCondition") ManagerStreamDetailsCondition managerStreamDetailsCondition);
    /**
     * 根据商户查询所有支付成功的订单
     * @param managerStreamDetailsCondition 查询条件
     * @return MerchantTotalDTO
     */
    MerchantTotalDTO findOrderPayTotal(@Param("managerStreamDetailsCondition") ManagerStreamDetailsCondition managerStreamDetailsCondition);

    /**
     * 根据商户查询所有支付成功的订单
     * @param managerStreamDetailsCondition 查询条件
     * @return List<OrderPayDetailDTO>
     */
    List<OrderPayDetailDTO> findOrderPayDetails(@Param("managerStreamDetailsCondition") ManagerStreamDetailsCondition managerStreamDetailsCondition);

    /**
     * 获取退款流水-明细
     * @param condition
     */
    List<MerchantRefundDTO> findRefundStreamDetails(@Param("condition") RefundStreamDetailsCondition condition);
    /**
     * Pairs with findRefundStreamDetails on the same RefundStreamDetailsCondition, bound under the
     * short name condition. exportRefundStreamDetails takes the same type, so an export can reuse
     * the filter built for the paged view.
     */
    Integer findRefundStreamDetailsCount(@Param("condition") RefundStreamDetailsCondition condition);


    /**
     * 退款流水统计
     * @param condition
     */
    MerchantRefundStatisticsDTO refundStreamDetailsStatistics(@Param("condition") RefundStreamDetailsCondition condition);

    /**
     * 订单流水-统计
     * @param managerStreamDetailsCondition
     */
    MerchantOrderStatisticsDTO orderStreamDetailsStatistics(@Param("managerStreamDetailsCondition") ManagerStreamDetailsCondition managerStreamDetailsCondition);

    /**
     * 退款流水导出
     * @param condition
     */
    List<MerchantRefundDTO> exportRefundStreamDetails(@Param("condition") RefundStreamDetailsCondition condition);
}
