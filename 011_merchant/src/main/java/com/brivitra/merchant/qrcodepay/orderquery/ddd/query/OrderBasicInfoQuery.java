/*
 * Declares two POST lookups that take no arguments and return option lists: pay entries as
 * OpenPayEnterDTO and pay statuses as OpenPayStatusDTO.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayEnterDTO;
import com.brivitra.merchant.common.dto.OpenPayStatusDTO;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Unlike the other query interfaces here, neither method takes a request object or declares a
 * checked exception.
 */
@RequestMapping(value="/merchant-qrcodepay-orderbasicinfoquery")
public interface OrderBasicInfoQuery {

    /**
     * 获取支付渠道
     * @return List<OpenPayEnterDTO>
     */
    @RequestMapping(value = "/select-pay-entry",method = RequestMethod.POST)
    List<OpenPayEnterDTO> selectPayEntry();

    /**
     * 选择订单状态
     */
    @RequestMapping(value = "/select-pay-status",method = RequestMethod.POST)
    List<OpenPayStatusDTO> selectPayStatus();

}
