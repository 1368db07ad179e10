/*
 * Declares the return-fee HTTP contract under business-return-fee-service, shared by the server
 * implementation and by AppReturnFeeServiceClient through Feign. Every endpoint is a POST and
 * every method may throw BaseException. Most methods take merchant, store or merchant-user ids as
 * named request parameters, while add-phone and detail-history take one whole object each.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.mvc.dao.dto.ResultStoreName;
import com.brivitra.merchant.business.mvc.service.command.ReturnFeePhoneCommon;
import com.brivitra.merchant.business.mvc.service.dto.MerchantReturnFeeVo;
import com.brivitra.merchant.business.mvc.service.dto.ReturnFeeHistoryDetailVo;
import com.brivitra.merchant.business.mvc.service.dto.ReturnFeeHistoryVo;
import com.brivitra.merchant.business.mvc.service.request.ReturnFeeHistoryDetailRequest;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RequestMapping("business-return-fee-service")
public interface AppReturnFeeService {

    @RequestMapping(value = "/merchant-info",method = RequestMethod.POST)
    MerchantReturnFeeVo getMerchantFeeInfo(@RequestParam("merchantId") Long merchantId,
                                           @RequestParam("merchantUserId") Long merchantUserId,
                                           @RequestParam("storeId") Long storeId)throws BaseException;

    /**
     * Takes the same merchantId and storeId pair as the stores endpoint below, but returns history
     * entries instead of store names.
     */
    @RequestMapping(value = "/histories", method = RequestMethod.POST)
    List<ReturnFeeHistoryVo> getMerchantFeeHistories(@RequestParam("merchantId") Long merchantId,
                                                     @RequestParam("storeId")Long storeId)throws BaseException;

    @RequestMapping(value = "/add-phone", method = RequestMethod.POST)
    Integer addMerchantReturnFeePhone(ReturnFeePhoneCommon returnFeePhoneCommon)throws BaseException;

    /**
     * The phone is chosen by phoneId alone, and merchantUserId and storeId travel with it as
     * separate named parameters.
     */
    @RequestMapping(value = "/delete-phone", method = RequestMethod.POST)
    Integer deleteMerchantReturnFeePhone(@RequestParam("phoneId")Long phoneId,
                                         @RequestParam("merchantUserId") Long merchantUserId,
                                         @RequestParam("storeId") Long storeId)throws BaseException;

    /**
     * Like add-phone, this takes one unannotated object, so its filter fields come from
     * ReturnFeeHistoryDetailRequest and not from named parameters.
     */
    @RequestMapping(value = "/detail-history", method = RequestMethod.POST)
    List<ReturnFeeHistoryDetailVo> getReturnFeeHistoryDetail(ReturnFeeHistoryDetailRequest request)throws BaseException;

    @RequestMapping(value = "/stores", method = RequestMethod.POST)
    List<ResultStoreName> getReturnFeeStores(@RequestParam("merchantId") Long merchantId,
                                             @RequestParam("storeId") Long storeId)throws BaseException;

}
