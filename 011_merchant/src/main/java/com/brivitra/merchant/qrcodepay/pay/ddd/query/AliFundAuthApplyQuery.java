/*
 * Declares a POST-only HTTP contract under one path prefix with three lookups: a pay channel, a
 * merchant's sign and pay flags, and an auth URL returned as a plain string. Each method takes one
 * request object. AliFundAuthApplyQueryClient extends this interface, so callers run these methods
 * as remote calls to the merchant-qrcodepay service.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.brivitra.merchant.qrcodepay.pay.ddd.query.dto.AliAuthMerchantSignInfoDTO;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.dto.ApplyPayChannelDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.request.AliFundAuthInfoReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.request.GetAuthurlReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.request.PayChannelReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/qrcode-AliFundAuthApplyQuery")
public interface AliFundAuthApplyQuery {


    /**
     * Returns an ApplyPayChannelDTO, a type from the sign module's query package.
     */
    @RequestMapping(value = "/payChannel",method = RequestMethod.POST)
    ApplyPayChannelDTO payChannel(PayChannelReq payChannelReq);

    /**
     * Returns the two Byte flags wrapped in AliAuthMerchantSignInfoDTO.
     */
    @RequestMapping(value = "/aliFundAuthInfo",method = RequestMethod.POST)
    AliAuthMerchantSignInfoDTO aliFundAuthInfo(AliFundAuthInfoReq aliFundAuthInfoReq);

    @RequestMapping(value = "/getAuthUrl",method = RequestMethod.POST)
    String getAuthUrl(GetAuthurlReq getAuthurlReq);
}
