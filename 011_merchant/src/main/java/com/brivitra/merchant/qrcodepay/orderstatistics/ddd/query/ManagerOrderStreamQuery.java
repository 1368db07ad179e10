/*
 * Declares the head back-office (总后台) order-stream endpoints: paged flow statistics grouped by
 * payer account or by QR code, paged payment details, one order's detail, and three exports. Every
 * endpoint is a POST under one base path. The two statistics methods share
 * ManagerOrderStreamCountCondition, so a single filter object drives both groupings; details and
 * exports each take their own request type. Paged results come back wrapped in PagingResult. The
 * export methods return void, so nothing reaches the caller through the return value.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerOrderStreamCountCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerStreamDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamDetailsDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamQrcodeDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamUserCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.OrderDetailDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.ManagerExportReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.OrderDetailsExportReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.OrderPayExportReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Base path for every method below. Method paths mix camelCase (orderStreamByUser) with hyphenated
 * forms (order-details, manager-export), and clients must call each exactly as written.
 * findOrderStreamDetails has the same method path as in the merchant query interface, but the base
 * paths differ, so the two routes stay apart. orderDetails and orderPayExport are the only methods
 * here without a throws Exception clause.
 */
@RequestMapping("/qrcode-manager-orderstream-query")
public interface ManagerOrderStreamQuery {

    /**
     * 微信支付宝账号用户流水统计
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/orderStreamByUser", method = RequestMethod.POST)
    PagingResult<OrderStreamUserCountDTO> orderStreamByUser(ManagerOrderStreamCountCondition condition)throws Exception;

    /**
     * 微信支付宝账号二维码流水统计
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/orderStreamByQrcode", method = RequestMethod.POST)
    PagingResult<OrderStreamQrcodeDTO> orderStreamByQrcode(ManagerOrderStreamCountCondition condition)throws Exception;

    /**
     * 收款明细
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/findOrderStreamDetails", method = RequestMethod.POST)
    PagingResult<OrderStreamDetailsDTO> findOrderStreamDetails(ManagerStreamDetailsCondition condition)throws Exception;

    /**
     * 详情
     */
    @RequestMapping(value = "/order-details", method = RequestMethod.POST)
    OrderDetailDTO orderDetails(OrderDetailsCondition condition);

    /**总后台扫码订单统计导出
     * @throws Exception
     */
    @RequestMapping(value = "/manager-export", method = RequestMethod.POST)
    void managerExport(ManagerExportReq managerExportReq) throws Exception;

    /**总后台扫码订单统计详情导出
     * @param orderDetailsExportReq
     * @throws Exception
     */
    @RequestMapping(value = "/order-details-export", method = RequestMethod.POST)
    void orderDetailsExport(OrderDetailsExportReq orderDetailsExportReq) throws Exception;

    /**总后台收款明细导出
     * @param orderPayExportReq
     */
    @RequestMapping(value = "/order-pay-export", method = RequestMethod.POST)
    void orderPayExport(OrderPayExportReq orderPayExportReq);
}
