/*
 * MyBatis mapper for manager-side scan-payment statistics: per-cashier and per-QR-code payment and
 * refund lists with their counts, order-stream detail pages with totals, a single order's pay
 * details, export lists and a fee lookup by transaction id. MyBatis binds each method to the
 * mapped statement with the same id in this interface's namespace. Each @Param value is the name
 * the SQL uses to reach the argument's properties. All methods but one take a condition object:
 * ManagerOrderStreamCountCondition for the cashier, QR-code and export queries,
 * ManagerStreamDetailsCondition for the detail and total queries, and OrderDetailsCondition for
 * one order. Count methods take the same condition type as their list methods, so one filter
 * object can serve both a page of rows and its total.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerOrderStreamCountCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerStreamDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.ExportDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantTotalDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderPayDetailDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamDetailsDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamQrcodeDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamUserCountDTO;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ManagerOrderStreamDalMapper {

    //扫码订单-收银台收款成功的数量
    Integer cashierOrderPayCount(@Param("managerOrderStreamCountCondition") ManagerOrderStreamCountCondition managerOrderStreamCountCondition);
    //扫码订单-收银台
    List<OrderStreamUserCountDTO> cashierOrderPay(@Param("managerOrderStreamCountCondition") ManagerOrderStreamCountCondition managerOrderStreamCountCondition);
    //扫码订单-收银台退款
    List<OrderStreamUserCountDTO> cashierOrderRefund(@Param("managerOrderStreamCountCondition") ManagerOrderStreamCountCondition managerOrderStreamCountCondition);
    //扫码订单-二维码总数
    Integer qrcodeOrderPayCount(@Param("managerOrderStreamCountCondition") ManagerOrderStreamCountCondition managerOrderStreamCountCondition);
    //扫码订单-二维码
    List<OrderStreamQrcodeDTO> qrcodeOrderPay(@Param("managerOrderStreamCountCondition") ManagerOrderStreamCountCondition managerOrderStreamCountCondition);
    //扫码订单-二维码退款
    List<OrderStreamQrcodeDTO> qrcodeOrderRefund(@Param("managerOrderStreamCountCondition") ManagerOrderStreamCountCondition managerOrderStreamCountCondition);

    //查询收银员和收银二维码-用于导出
    List<OrderStreamUserCountDTO> searchStoreNameAndId(@Param("managerOrderStreamCountCondition") ManagerOrderStreamCountCondition managerOrderStreamCountCondition);

    //查询收银员和收银二维码-用于导出(不分页)
    List<OrderStreamUserCountDTO> searchStoreNameAndIdByNoPage(@Param("managerOrderStreamCountCondition") ManagerOrderStreamCountCondition managerOrderStreamCountCondition);

    /**
     * 获取商家订单流-明细
     * @param managerStreamDetailsCondition 查询条件
     * @return list
     */
    List<OrderStreamDetailsDTO> findOrderStreamDetails(@Param("managerStreamDetailsCondition") ManagerStreamDetailsCondition managerStreamDetailsCondition);

    /**
     * 获取商家订单流-明细分页条数
     * @param managerStreamDetailsCondition 查询条件
     * @return int
     */
    Integer findOrderStreamDetailsCount(@Param("managerStreamDetailsCondition") ManagerStreamDetailsCondition managerStreamDetailsCondition);

    /**
     * 获取订单流-订单支付详情
     * @param orderDetailsCondition
     */
    OrderPayDetailDTO orderDetails(@Param("orderDetailsCondition") OrderDetailsCondition orderDetailsCondition);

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
     * 收银台/扫码购所有二维码支付实收和退款总值
     */
    MerchantTotalDTO getTotalByPay(@Param("managerOrderStreamCountCondition") ManagerOrderStreamCountCondition managerOrderStreamCountCondition);

    /**
     * 获取所有店员id用在每日流水导出
     * @param condition
     * @return ExportDTO
     */
    List<ExportDTO> getUserNameAndQrcodeName(@Param("managerOrderStreamCountCondition") ManagerOrderStreamCountCondition condition);


    /**
     * 获取手续费
     * @param transactionId
     */
    BigDecimal getServiceFeeByTransactionId(Long transactionId);
}
