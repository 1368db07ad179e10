/*
 * Declares a single POST endpoint, freeze-info, which takes a FreezeInfoReq and returns a
 * FreezeInfoDTO; AlipayfundAuthsQueryClient extends it to call the endpoint remotely.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.FreezeInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.request.FreezeInfoReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/qrcodepay-alipayfund-auths-query")
public interface AlipayfundauthsQuery {

    @RequestMapping(value = "/freeze-info" ,method = RequestMethod.POST)
    public FreezeInfoDTO freezeInfo(FreezeInfoReq freezeInfoReq);
}
