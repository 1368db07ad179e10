/*
 * Serves two JSON endpoints under /smile-pay. Each handler passes the validation result to
 * releaseError and the servlet request to checkRequest. It then resolves the merchant and merchant
 * user through ApplicationQuery from the request's app, org and merchant identifiers, and passes
 * those ids to SmilePayService in a command. Finally it copies the returned DTO into a response
 * with code "0". The handlers keep no state of their own beyond the two injected collaborators.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.openapp.ddd.dal.dto.OpenApplicationUserInfoDTO;
import com.brivitra.merchant.openapp.ddd.query.ApplicationQuery;
import com.brivitra.merchant.openapp.ddd.query.conditon.OpenApplicationUserInfoCondition;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.SmilePayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.GetMerchantInfoCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.SmilePayInitializeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.GetMerchantInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.SmilePayInitializeDTO;
import com.brivitra.merchant.qrcodepay.pay.web.request.GetMerchantInfoRequest;
import com.brivitra.merchant.qrcodepay.pay.web.request.SmilePayInitializeRequest;
import com.brivitra.merchant.qrcodepay.pay.web.response.GetMerchantInfoResponse;
import com.brivitra.merchant.qrcodepay.pay.web.response.SmilePayInitializeResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/smile-pay")
public class SmilePayController extends BaseController {

    /**
     * Both handlers call this before the service, so an unknown merchant never reaches
     * SmilePayService.
     */
    @Autowired
    private ApplicationQuery applicationQuery;

    /**
     * Receives internal merchant and user ids plus pass-through request fields, never appid or
     * org_id.
     */
    @Autowired
    private SmilePayService smilePayService;

    /**
     * 支付宝刷脸初始化
     */
    @RequestMapping(value = "/initialize", produces = "application/json")
    @ResponseBody
    public Response initialize(HttpServletRequest httpServletRequest,
                               @Validated SmilePayInitializeRequest smilePayInitializeRequest,
                               BindingResult result) {
        // BindingResult must directly follow the @Validated argument, so Spring records constraint
        // failures here instead of throwing; releaseError sees them before any lookup.
        releaseError(result);
        // Inherited check that runs after field validation and before the merchant lookup, in both
        // handlers.
        checkRequest(httpServletRequest);
        // Finds the merchant from appid, org_id, merchant_no and out_merchant_no as sent in the
        // request, and the merchant user as a staff member of the store_code store.
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(
                new OpenApplicationUserInfoCondition(smilePayInitializeRequest.getAppid(), smilePayInitializeRequest.getOrg_id(), smilePayInitializeRequest.getMerchant_no(), smilePayInitializeRequest.getOut_merchant_no(), null, smilePayInitializeRequest.getStore_code())
        );
        // The two ids come from the lookup; the other arguments come from the request in
        // constructor order: amount, device, cert number and name, biz type, both store codes,
        // phone and metainfo.
        SmilePayInitializeDTO smilePayInitializeDTO = smilePayService.initialize(
                new SmilePayInitializeCommand(openApplicationUserInfoDTO.getMerchantId(), openApplicationUserInfoDTO.getMerchantUserId(), smilePayInitializeRequest.getTotal_amount(),
                        smilePayInitializeRequest.getDevice_num(), smilePayInitializeRequest.getCert_no(), smilePayInitializeRequest.getCert_name(),
                        smilePayInitializeRequest.getBiz_type(), smilePayInitializeRequest.getStore_code(), smilePayInitializeRequest.getAlipay_store_code(),
                        smilePayInitializeRequest.getPhone_number(), smilePayInitializeRequest.getMetainfo())
        );
        SmilePayInitializeResponse smilePayInitializeResponse = new SmilePayInitializeResponse();
        // This method has no path that returns another code; only zim_id and zim_init_client_data
        // from the DTO reach the client.
        smilePayInitializeResponse.setCode("0");
        smilePayInitializeResponse.setZim_id(smilePayInitializeDTO.getZimId());
        smilePayInitializeResponse.setZim_init_client_data(smilePayInitializeDTO.getZimInitClientData());
        return smilePayInitializeResponse;
    }

    /**
     * 支付宝刷脸 支付宝商户信息接口
     */
    @RequestMapping(value = "/merchant-info-initialize", produces = "application/json")
    @ResponseBody
    public Response getMerchantInfoDTO(HttpServletRequest httpServletRequest,
                                       @Validated GetMerchantInfoRequest getMerchantInfoRequest,
                                       BindingResult result) {
        releaseError(result);
        checkRequest(httpServletRequest);
        // Unlike initialize, this uses the four-argument condition, so no store code is passed to
        // the lookup.
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(
                new OpenApplicationUserInfoCondition(getMerchantInfoRequest.getAppid(), getMerchantInfoRequest.getOrg_id(), getMerchantInfoRequest.getMerchant_no(), getMerchantInfoRequest.getOut_merchant_no())
        );
        // The merchant and merchant user ids reach the service; the other request identifiers
        // serve just to find them.
        GetMerchantInfoDTO getMerchantInfoDTO = smilePayService.getMerchantInfoDTO(new GetMerchantInfoCommand(openApplicationUserInfoDTO.getMerchantId(), openApplicationUserInfoDTO.getMerchantUserId(), null));
        GetMerchantInfoResponse getMerchantInfoResponse = new GetMerchantInfoResponse();
        // The app, merchant, partner and store code values are echoed from the service DTO, not
        // from the request.
        getMerchantInfoResponse.setCode("0");
        getMerchantInfoResponse.setApp_id(getMerchantInfoDTO.getAppId());
        getMerchantInfoResponse.setMerchant_id(getMerchantInfoDTO.getMerchantId());
        getMerchantInfoResponse.setPartner_id(getMerchantInfoDTO.getPartnerId());
        getMerchantInfoResponse.setStore_code(getMerchantInfoDTO.getStoreCode());
        return getMerchantInfoResponse;
    }
}
