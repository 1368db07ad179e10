/*
 * Serves three JSON endpoints for WeChat card codes: looking up one code, cancelling a code, and
 * listing cancellation records. Each handler follows the same steps in order. It rejects
 * bean-validation errors with the first error's message, runs the base controller's request check,
 * and copies the request into HaiPayCommon to resolve the merchant user from appid, org_id,
 * merchant_no, out_merchant_no and openid. It then stops with CardUnauthorizedException when
 * wxCardService.check for that user and 5L returns 1. Only after these steps does it call
 * WxCardService and map the result into snake_case response DTOs marked with code "0".
 */
package com.brivitra.merchant.weixinmp.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.openapp.ddd.dal.dto.OpenApplicationUserInfoDTO;
import com.brivitra.merchant.openapp.ddd.query.ApplicationQuery;
import com.brivitra.merchant.openapp.ddd.query.conditon.OpenApplicationUserInfoCondition;
import com.brivitra.merchant.qrcodepay.pay.web.request.HaiPayCommon;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.CancelList;
import com.brivitra.merchant.weixinmp.mvc.service.WxCardService;
import com.brivitra.merchant.weixinmp.mvc.service.dto.CancelListVO;
import com.brivitra.merchant.weixinmp.mvc.service.dto.TimeInfoList;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxCancelCode;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;
import com.brivitra.merchant.weixinmp.web.common.CardPageApi;
import com.brivitra.merchant.weixinmp.web.controller.exception.CardUnauthorizedException;
import com.brivitra.merchant.weixinmp.web.request.CancelCardListApi;
import com.brivitra.merchant.weixinmp.web.request.CancelListApi;
import com.brivitra.merchant.weixinmp.web.request.SearchCardsApi;
import com.brivitra.merchant.weixinmp.web.response.CancelListApiDto;
import com.brivitra.merchant.weixinmp.web.response.SearchCardApiDto;
import com.brivitra.merchant.weixinmp.web.response.TimeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Slf4j
@Controller
public class WeiXinCardController extends BaseController {


    /**
     * Does the access check, code lookup, cancellation and record listing, always keyed by the
     * resolved merchant user ID.
     */
    @Autowired
    private WxCardService wxCardService;

    /**
     * Maps the caller's application identifiers to an open-application user record, which gives
     * the merchant user ID.
     */
    @Autowired
    private ApplicationQuery applicationQuery;


    /**
     * Returns details and validity periods of the card code in the request, as seen by the
     * resolved merchant user.
     */
    @RequestMapping(value = "/search-card",produces = "application/json")
    @ResponseBody
    public Response searchCard(HttpServletRequest httpServletRequest, @Valid SearchCardsApi searchCardApi, BindingResult result) throws Exception{

        // 验证参数
        if(result.hasErrors()){
            // Only the first validation error is reported. get(0) cannot fail here because
            // hasErrors() was true.
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }

        // Runs before any lookup, so a request that fails the base controller's check never
        // reaches the service.
        this.checkRequest(httpServletRequest);

        HaiPayCommon haiPayCommon = new HaiPayCommon();
        // Spring copies only properties whose names and types match, so only the shared identifier
        // fields reach HaiPayCommon.
        BeanUtils.copyProperties(searchCardApi, haiPayCommon);

        // 根据appid、org_id、merchant_no、out_merchant_no、openid找到用户ID
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(haiPayCommon.getAppid(), haiPayCommon.getOrg_id(), haiPayCommon.getMerchant_no(), haiPayCommon.getOut_merchant_no(), haiPayCommon.getOpenid()));

        // Any return value other than 1 lets the request continue.
        int product = wxCardService.check(openApplicationUserInfoDTO.getMerchantUserId(),5L);
        if(product == 1) {
            throw new CardUnauthorizedException();
        }

        // The third argument is passed as an empty string, and only the user ID and code select
        // the card.
        WxCancelCode wxCancelCode = wxCardService.searchCode(openApplicationUserInfoDTO.getMerchantUserId(),searchCardApi.getCode(),"");
        SearchCardApiDto searchCardApiDto = new SearchCardApiDto();
        searchCardApiDto.setDiscount_number(wxCancelCode.getDiscountNumber());
        searchCardApiDto.setTitle(wxCancelCode.getTitle());
        searchCardApiDto.setLogo_url(wxCancelCode.getLogoUrl());
        // Non-string values are converted with String.valueOf, so the response carries them as
        // text.
        searchCardApiDto.setCan_consume(String.valueOf(wxCancelCode.getCanConsume()));
        searchCardApiDto.setUser_card_status(wxCancelCode.getUserCardStatus());
        searchCardApiDto.setBegin_time(wxCancelCode.getBeginTime());
        searchCardApiDto.setEnd_time(wxCancelCode.getEndTime());
        searchCardApiDto.setCancel_time(wxCancelCode.getCancelTime());
        searchCardApiDto.setNote(wxCancelCode.getNote());
        searchCardApiDto.setCan_use_with_other_discount(String.valueOf(wxCancelCode.getCanUseWithOtherDiscount()));
        searchCardApiDto.setDeal_detail(wxCancelCode.getDealDetail());
        searchCardApiDto.setLeast_cost(wxCancelCode.getLeastCost());
        searchCardApiDto.setReduce_cost(wxCancelCode.getReduceCost());
        searchCardApiDto.setDiscount(wxCancelCode.getDiscount());
        searchCardApiDto.setGift(wxCancelCode.getGift());
        // The response property is spelled default_cetail and is filled from defaultDetail.
        searchCardApiDto.setDefault_cetail(wxCancelCode.getDefaultDetail());
        searchCardApiDto.setDescription(wxCancelCode.getDescription());
        searchCardApiDto.setCode_type(String.valueOf(wxCancelCode.getCodeType()));

        // Starts as an empty list, so time_info_lists is sent as an empty array when the card has
        // no time entries.
        List<TimeList> timeLists = new ArrayList<>();
        List<TimeInfoList> timeInfoLists = wxCancelCode.getTimeInfoLists();
        if(timeInfoLists.size() > 0){
            for (TimeInfoList timeInfoList : timeInfoLists) {
                TimeList timeList = new TimeList();
                timeList.setTime_type(timeInfoList.getTimeType());
                // Both a null value and the literal text "null" become an empty string. For
                // example, startTime "null" gives start_time "".
                if( timeInfoList.getStartTime() != null && !"null".equals(timeInfoList.getStartTime())){
                    timeList.setStart_time(timeInfoList.getStartTime());
                }else{
                    timeList.setStart_time("");
                }
                if(timeInfoList.getEndTime() != null && !"null".equals(timeInfoList.getEndTime())){
                    timeList.setEnd_time(timeInfoList.getEndTime());
                }else{
                    timeList.setEnd_time("");
                }
                timeLists.add(timeList);
            }
        }
        searchCardApiDto.setTime_info_lists(timeLists);
        // "0" marks success. Failures leave through the exceptions thrown above instead.
        searchCardApiDto.setCode("0");
        return searchCardApiDto;
    }

    /**
     * Cancels the requested code for the resolved user with the given note. It reuses the search
     * request type and uses the same validation, user resolution and check steps as searchCard.
     */
    @RequestMapping(value = "/cancel-card",produces = "application/json")
    @ResponseBody
    public Response cancelCode(HttpServletRequest httpServletRequest, @Valid SearchCardsApi searchCardApi, BindingResult result) throws Exception{

        // 验证参数
        if(result.hasErrors()){
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }

        this.checkRequest(httpServletRequest);

        HaiPayCommon haiPayCommon = new HaiPayCommon();
        BeanUtils.copyProperties(searchCardApi, haiPayCommon);

        // 根据appid、org_id、merchant_no、out_merchant_no、openid找到用户ID
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(haiPayCommon.getAppid(), haiPayCommon.getOrg_id(), haiPayCommon.getMerchant_no(), haiPayCommon.getOut_merchant_no(), haiPayCommon.getOpenid()));

        int product = wxCardService.check(openApplicationUserInfoDTO.getMerchantUserId(),5L);
        if(product == 1) {
            throw new CardUnauthorizedException();
        }

        // The response reports success only, and any failure in the service escapes as an
        // exception before code "0" is set.
        wxCardService.cancelCode(openApplicationUserInfoDTO.getMerchantUserId(),searchCardApi.getCode(),searchCardApi.getNote());
        SearchCardApiDto searchCardApiDto = new SearchCardApiDto();
        searchCardApiDto.setCode("0");
        return searchCardApiDto;
    }

    /**
     * Returns one page of cancellation records for the resolved user, filtered by code type, time
     * range and name. The total count is echoed in the page block.
     */
    @RequestMapping(value = "/cancel-list",produces = "application/json")
    @ResponseBody
    public Response cancelList(HttpServletRequest httpServletRequest, @Valid CancelListApi cancelListApi, BindingResult result) throws Exception{

        // 验证参数
        if(result.hasErrors()){
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }

        this.checkRequest(httpServletRequest);

        HaiPayCommon haiPayCommon = new HaiPayCommon();
        BeanUtils.copyProperties(cancelListApi, haiPayCommon);

        // 根据appid、org_id、merchant_no、out_merchant_no、openid找到用户ID
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(haiPayCommon.getAppid(), haiPayCommon.getOrg_id(), haiPayCommon.getMerchant_no(), haiPayCommon.getOut_merchant_no(), haiPayCommon.getOpenid()));

        int product = wxCardService.check(openApplicationUserInfoDTO.getMerchantUserId(),5L);
        if(product == 1) {
            throw new CardUnauthorizedException();
        }

        // The code_type text is parsed as a byte, for example "2" becomes 2. An absent value
        // passes null so the service does not filter by type. Non-numeric text throws
        // NumberFormatException.
        Byte codeType = cancelListApi.getCode_type() == null ? null : Byte.valueOf(cancelListApi.getCode_type());
        // Start time, end time and name go to the service as raw strings, with no parsing here.
        String startTime = cancelListApi.getStart_time();
        String endTime = cancelListApi.getEnd_time();
        String name = cancelListApi.getName();
        // A missing page block falls back to page 1 with 10 entries.
        CardPageApi page = cancelListApi.getPage() == null ? new CardPageApi() : cancelListApi.getPage();
        // The request's paging is copied into the base Page type, which is what the service takes.
        Page pages = new Page();
        pages.setPageNO(page.getPage_no());
        pages.setEveryPageCount(page.getEvery_page_count());
        CancelListVO cancelListVO = wxCardService.cancelList(openApplicationUserInfoDTO.getMerchantUserId(), codeType, startTime, endTime, name, pages);
        CancelListApiDto cancelListApiDto = new CancelListApiDto();
        // Copies same-named properties from the service result. The record list and page block are
        // set explicitly below.
        BeanUtils.copyProperties(cancelListVO,cancelListApiDto);

        List<CancelCardListApi> cancelCardListApis = new ArrayList<>();
        List<CancelList> cancelLists = cancelListVO.getCancelLists();
        // A null or empty record list leaves cancel_lists as an empty array.
        if(cancelLists != null && cancelLists.size() > 0){
            for (CancelList cancelList : cancelLists) {
                CancelCardListApi cancelCardListApi = new CancelCardListApi();
                cancelCardListApi.setId(cancelList.getId());
                cancelCardListApi.setDiscount_number(cancelList.getDiscountNumber());
                cancelCardListApi.setTitle(cancelList.getTitle());
                cancelCardListApi.setCode_type(String.valueOf(cancelList.getCodeType()));
                cancelCardListApi.setDescription(cancelList.getDescription());
                // A record without its own name shows the merchant name instead.
                if(cancelList.getName() != null){
                    cancelCardListApi.setName(cancelList.getName());
                }else{
                    cancelCardListApi.setName(cancelList.getMerchantName());
                }
                cancelCardListApi.setNote(cancelList.getNote());
                cancelCardListApi.setStatus(cancelList.getStatus());
                // Creation time is formatted as yyyy-MM-dd HH:mm:ss in the JVM's default time
                // zone. It stays unset when the record has none.
                if(cancelList.getCreateTime() != null){
                    SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    cancelCardListApi.setCreate_time(formatDateTime.format(cancelList.getCreateTime()));
                }
                cancelCardListApis.add(cancelCardListApi);
            }
        }
        // The total from the service is written into the same object that carried the requested
        // page number and size, so the response echoes both alongside total_count.
        page.setTotal_count(cancelListVO.getPage().getTotalCount());
        cancelListApiDto.setCancel_lists(cancelCardListApis);
        cancelListApiDto.setPage(page);
        cancelListApiDto.setCode("0");
        return cancelListApiDto;
    }


}
