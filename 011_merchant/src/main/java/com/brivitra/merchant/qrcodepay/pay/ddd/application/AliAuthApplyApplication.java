/*
 * Exposes one POST endpoint that takes an apply request for Alipay personal service authorization
 * and returns signing information from the sign module.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.brivitra.merchant.qrcodepay.sign.ddd.application.dto.AliIsvSignInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.ApplyReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The full request path is this prefix joined with /apply.
 */
@RequestMapping("/qrcodepay-aliauth-apply-application")
public interface AliAuthApplyApplication {

    /**
     * 支付宝个人服务授权申请
     * @param req
     * @return
     */
    @RequestMapping(value = "/apply", method = RequestMethod.POST)
    AliIsvSignInfo apply(ApplyReq req);
}
