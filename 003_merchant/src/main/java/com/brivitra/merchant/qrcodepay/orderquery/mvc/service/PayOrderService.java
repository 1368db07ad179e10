package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderAllCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderCountQueryCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderListQueryCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderPrintCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.RefundOrderPrintCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderDetailInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderInfoCountDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderListDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderListQueryDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderPrintDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.RefundOrderPrintDTO;
import com.brivitra.microservice.common.PageResponse;

import java.util.List;

/**
 * <p>
 * Description:交易流水管理
 * </p>
 *
 */
public interface PayOrderService {

    /**
     * 功能描述: 查询商户的订单申请状态
     * @param merchantUserId
     * @return
     * @throws Exception
     */
    Boolean merchantApplicationStatus(Long merchantUserId) throws Exception;

    /**
     * 功能描述：订单列表查询
     * @param condition
     * @return
     */
    List<OrderListQueryDTO> orderListQuery(OrderListQueryCondition condition);

    /**
     * 功能描述：订单列表查询
     * @param condition
     * @return
     */
    PageResponse<OrderListDTO> findOrderList(OrderAllCondition condition);

    /**
     * 功能描述：获取{订单号}打印相关的信息
     * @param condition
     * @return
     */
    OrderPrintDTO getPrintOrderMsg(OrderPrintCondition condition);

    /**
     * 功能描述：获取{退款订单号}打印相关的信息
     * @param condition
     * @return
     */
    RefundOrderPrintDTO getPrintRefundOrderMsg(RefundOrderPrintCondition condition) throws Exception;

    /**
     * 功能描述：订单流水金额统计
     * @param condition
     * @return
     */
    OrderInfoCountDTO getOrderCount(OrderCountQueryCondition condition);

    /**
     * 获取订单详细信息 根据订单号
     * @param orderNumber
     * @return
     */
    OrderDetailInfoDTO getOrderInfoByOrderNumber(String orderNumber);
}
