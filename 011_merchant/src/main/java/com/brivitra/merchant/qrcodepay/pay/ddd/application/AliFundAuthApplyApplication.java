/*
 * Declares three POST endpoints for Alipay fund authorization: submitting the application,
 * confirming the signing, and a callback for disbursement and unfreeze results. Every method
 * returns void, so a caller gets no result value and learns of failure only through an exception
 * or an HTTP error.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.AliFundAuthApplyReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.AuthCallBackReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.ConfirmSignReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC matches paths case-sensitively by default, so callers must send this mixed-case
 * prefix exactly.
 */
@RequestMapping("/qrcode-AliFundAuthApplyApplication")
public interface AliFundAuthApplyApplication {


    /**
     * 支付宝资金授权申请
     * @param aliFundAuthApplyReq
     */
    @RequestMapping(value = "/aliFundAuthApply", method = RequestMethod.POST)
    void aliFundAuthApply(AliFundAuthApplyReq aliFundAuthApplyReq);

    /**
     * 支付宝资金授权签约确认
     * @param confirmSignReq
     */
    @RequestMapping(value = "/confirmSign", method = RequestMethod.POST)
    void confirmSign(ConfirmSignReq confirmSignReq);

    /**
     * 放款和解冻回调
     * @param authCallBackReq
     */
    @RequestMapping(value = "/authCallback", method = RequestMethod.POST)
    void authCallback(AuthCallBackReq authCallBackReq);
}
