/*
 * Declares two POST endpoints under /merchant-tiger-qrcode-application. One saves an order from a
 * TigerOrderCommand and returns nothing. The other takes a TigerOrderReqCommand and returns a
 * TigerOrderVo.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.command.TigerOrderCommand;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.command.TigerOrderReqCommand;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.TigerOrderVo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/merchant-tiger-qrcode-application")
public interface TigerQrcodepayApplication {

/**
 * 订单存储
 */
    @RequestMapping(value = "/order-save", method = RequestMethod.POST)
void orderSave(TigerOrderCommand vo) throws Exception;

    /**
     * The parameter is named tigerOrderCommand, but its type is the request command, not the save
     * command.
     */
    @RequestMapping(value = "/getOrders", method = RequestMethod.POST)
    TigerOrderVo getOrders(TigerOrderReqCommand tigerOrderCommand) throws Exception ;
}
