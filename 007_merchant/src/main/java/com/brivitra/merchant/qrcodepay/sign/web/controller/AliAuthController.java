/*
 * Serves the merchant app's Alipay sign-up flow under /app/alipay-apply, covering applying,
 * fetching an authorization URL, checking a password and reading sign-up status. Each handler
 * turns the request's token header into a merchant user ID through the inherited
 * getMerchantUserID. apply passes that ID to the application service and the other three pass it
 * to the query service. Each handler has its own @Permissions code, 1410 to 1413, and wraps its
 * result with ResponseUtils.success.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.qrcodepay.sign.ddd.application.AliAuthApplyApplication;
import com.brivitra.merchant.qrcodepay.sign.ddd.application.dto.AliIsvSignInfo;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.AliAuthApplyQuery;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.dto.AliPayMerchantSignInfoDTO;
import com.brivitra.merchant.qrcodepay.sign.web.response.AliIsvSignInfoResponse;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/app/alipay-apply")
public class AliAuthController extends BaseController {

    /**
     * Used only by apply, the one handler here that goes through the application layer instead of
     * the query.
     */
    @Autowired
    private AliAuthApplyApplication aliPayAuthApplyApplication;
    @Autowired
    private AliAuthApplyQuery aliAuthApplyQuery;

    @RequestMapping(value = "/apply",produces="application/json")
    @Token
    @Permissions({"1410"})
    public Response apply(HttpServletRequest request, Long isvId){
        // Only the status of the apply result reaches the client. isvId names the ISV a first
        // application is made through.
        AliIsvSignInfo aliIsvSignInfo = aliPayAuthApplyApplication.apply(getMerchantUserID(request.getHeader("token")), isvId);
        AliIsvSignInfoResponse aliIsvSignInfoResponse = new AliIsvSignInfoResponse(aliIsvSignInfo.getStatus());
        return ResponseUtils.success(aliIsvSignInfoResponse);
    }

    @RequestMapping(value = "/use-qrcode",produces="application/json")
    @Token
    @Permissions({"1411"})
    public Response getAuthUrl(HttpServletRequest request){
        // The query's result is returned whole, while apply and info keep only a status.
        return ResponseUtils.success(aliAuthApplyQuery.getAuthUrl(getMerchantUserID(request.getHeader("token"))));
    }

    @RequestMapping(value = "/password-check",produces="application/json")
    @Token
    @Permissions({"1412"})
    public Response passwordCheck(HttpServletRequest request,
                                  @NotEmpty String password){
        // No data comes back, so reaching the success line only means passwordCheck returned
        // without throwing.
        aliAuthApplyQuery.passwordCheck(getMerchantUserID(request.getHeader("token")),password);
        return ResponseUtils.success();
    }

    @RequestMapping(value = "/info",produces="application/json")
    @Token
    @Permissions({"1413"})
    public Response info(HttpServletRequest request){
        AliPayMerchantSignInfoDTO aliPayMerchantSignInfoDTO = aliAuthApplyQuery.aliPaySignInfo(getMerchantUserID(request.getHeader("token")));
        // Uses the same status-only response type as apply, so both endpoints give the client one
        // shape.
        AliIsvSignInfoResponse aliIsvSignInfo = new AliIsvSignInfoResponse(aliPayMerchantSignInfoDTO.getStatus());
        return ResponseUtils.success(aliIsvSignInfo);
    }
}
