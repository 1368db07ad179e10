package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderAllCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderCountQueryCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderListQueryCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderPrintCondition;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderDetailInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderInfoCountDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderListDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderListQueryDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderPrintListDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 商户订单查询及明细
 * （包含商户打印小票）
 * */
public interface MerchantPayOrderMapper {

    /**
     * 按订单编号查询订单
     * */
    MerchantPayOrderCommon getOrderDetailByOrderNumber(String orderNumber);

    /**
     * 查询订单列表
     */
    List<OrderListQueryDTO> orderListQuery(@Param("orderListQueryCondition") OrderListQueryCondition orderListQueryCondition);

    /**
     * 订单管理查询列表
     */
    List<OrderListDTO> findOrderList(OrderAllCondition orderCondition);

    /**
     * 获取订单统计信息
     */
    OrderInfoCountDTO getOrderCount(OrderCountQueryCondition orderCountQueryCondition);

    /**
     * 获取订单详情
     */
    OrderDetailInfoDTO getOrderInfoByOrderNumber(String orderNumber);

    /**
     * 获取打印订单信息
     */
    List<OrderPrintListDTO> findOrderPrintList(OrderPrintCondition orderPrintCondition);
}
