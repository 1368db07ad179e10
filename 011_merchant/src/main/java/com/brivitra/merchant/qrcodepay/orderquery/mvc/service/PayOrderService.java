/*
 * Declares one POST endpoint that reports a merchant's QR code pay application status as a
 * Boolean; PayOrderServiceClient extends it so Feign builds requests from it.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request.MerchantApplicationStatusReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Joined with the method path, giving /qrcode-pay-order-service/merchantApplicationStatus.
 */
@RequestMapping(value = "/qrcode-pay-order-service")
public interface PayOrderService {

    /**
     * 查询二维码支付在商户的申请状态
     */
    @RequestMapping(value = "/merchantApplicationStatus", method = RequestMethod.POST)
    Boolean merchantApplicationStatus(MerchantApplicationStatusReq merchantApplicationStatusReq) throws Exception;
}
