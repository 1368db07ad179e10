/*
 * Serves JSON endpoints under /card/app that look up card redemption codes, redeem them, list
 * redemption records and check a product. The lookup, redeem and list operations each come in
 * three variants that differ only in mapping path, permission code and, for lists, the service
 * method called. Every handler resolves the caller's merchant user ID from the request's "token"
 * header through RedisService and passes it, with the request parameters, to WxCardService. A
 * response starts unsuccessful and is marked successful only after the service call returns;
 * exceptions propagate out of the handler. The list handlers convert the service result through
 * switchCancelList before returning it.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.CancelList;
import com.brivitra.merchant.weixinmp.mvc.service.WxCardService;
import com.brivitra.merchant.weixinmp.mvc.service.dto.CancelListVO;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxCancelCode;
import com.brivitra.merchant.weixinmp.web.request.CancelCardList;
import com.brivitra.merchant.weixinmp.web.response.CancelListDto;
import com.brivitra.merchant.weixinmp.web.response.CancelListDtoVO;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * APP CardController
 */
@RequestMapping("/card/app")
@Controller
public class AppCardController {

    /**
     * Performs every card lookup, redemption, listing and product check these handlers expose.
     */
    @Autowired
    private WxCardService wxCardService;

    /**
     * Used here only to turn the "token" request header into a merchant user ID.
     */
    @Autowired
    private RedisService redisService;

    /**
     * 查询卡券核销码
     */
    @Token
    @RequestMapping(value = "/search-card",produces = "application/json")
    @ResponseBody
    @Permissions(value = "24001")
    public Response searchCard(HttpServletRequest httpServletRequest, String code) throws Exception {
        // Starts unsuccessful; if searchCode throws, the exception leaves the method and this
        // object is never returned.
        Response result = new Response(false);
        // The found code object is set as data without checks, so a null result still yields
        // success true.
        WxCancelCode wxCancelCode =wxCardService.searchCode(redisService.getMerchantUserID(httpServletRequest.getHeader("token")),code,"");
        result.setData(wxCancelCode);
        result.setSuccess(true);
        return result;
    }

    /**
     * 门店扫码查询卡券信息
     */
    @Token
    @RequestMapping(value = "/store-search-card",produces = "application/json")
    @ResponseBody
    @Permissions(value = "34001")
    public Response storeSearchCard(HttpServletRequest httpServletRequest, String code) throws Exception {
        Response result = new Response(false);
        // Same service call and arguments as searchCard; only the path and permission code differ.
        WxCancelCode wxCancelCode = wxCardService.searchCode(redisService.getMerchantUserID(httpServletRequest.getHeader("token")),code,"");
        result.setData(wxCancelCode);
        result.setSuccess(true);
        return result;
    }

    /**
     * 店员登录查询核销码
     */
    @Token
    @RequestMapping(value = "/clerk-search-card",produces = "application/json")
    @ResponseBody
    @Permissions(value = "44001")
    public Response clerkSearchCard(HttpServletRequest httpServletRequest, String code) throws Exception {
        Response result = new Response(false);
        // Identical to searchCard apart from the path and permission code.
        WxCancelCode wxCancelCode =wxCardService.searchCode(redisService.getMerchantUserID(httpServletRequest.getHeader("token")),code,"");
        result.setData(wxCancelCode);
        result.setSuccess(true);

        return result;
    }

    /**
     * 卡券码核销
     */
    @Token
    @RequestMapping(value = "/cancel-card",produces = "application/json")
    @ResponseBody
    @Permissions(value = "24002")
    public Response cancelCode(HttpServletRequest httpServletRequest, String code, String note) throws Exception {
        Response result = new Response(false);
        // No data is set, so success true only signals that cancelCode returned without throwing;
        // note is null when the request omits it.
        wxCardService.cancelCode(redisService.getMerchantUserID(httpServletRequest.getHeader("token")),code,note);
        result.setSuccess(true);
        return result;
    }

    /**
     * 门店核销
     */
    @Token
    @RequestMapping(value = "/store-cancel-card",produces = "application/json")
    @ResponseBody
    @Permissions(value = "34002")
    public Response storeCancelCode(HttpServletRequest httpServletRequest, String code, String note) throws Exception {
        Response result = new Response(false);
        // Same redemption call as cancelCode, reached under a different path and permission code.
        wxCardService.cancelCode(redisService.getMerchantUserID(httpServletRequest.getHeader("token")),code,note);
        result.setSuccess(true);
        return result;
    }

    /**
     * 店员后台卡券核销
     */
    @Token
    @RequestMapping(value = "/clerk-cancel-card",produces = "application/json")
    @ResponseBody
    @Permissions(value = "44002")
    public Response clerkCancelCode(HttpServletRequest httpServletRequest, String code, String note) throws Exception {
        Response result = new Response(false);
        // Same redemption call as cancelCode, reached under a different path and permission code.
        wxCardService.cancelCode(redisService.getMerchantUserID(httpServletRequest.getHeader("token")),code,note);
        result.setSuccess(true);
        return result;
    }

    /**
     * 核销列表查询
     */
    @Token
    @RequestMapping(value = "/cancel-code-list",produces = "application/json")
    @ResponseBody
    @Permissions(value = "24003")
    public Response cancelList(HttpServletRequest httpServletRequest,CancelCardList cancelCardList) throws Exception {
        // Each filter defaults to null and paging to a new Page, so a request without a
        // CancelCardList queries with no filters and default paging.
        Response result = new Response(false);
        //查询类型
        Byte codeType = null;
        //开始时间
        String startTime = null;
        //结束时间
        String endTime = null;
        //核销人
        String name = null;
        //分页信息
        Page page = new Page();
        if(cancelCardList!=null) {
             codeType= cancelCardList.getCodeType()==null?null:cancelCardList.getCodeType();
            startTime= cancelCardList.getStartTime()==null?null:cancelCardList.getStartTime();
            endTime= cancelCardList.getEndTime()==null?null:cancelCardList.getEndTime();
            name= cancelCardList.getName()==null?null:cancelCardList.getName();
             // A missing page is replaced by a fresh Page, so the service never receives null
             // paging from this handler.
             page= cancelCardList.getPage()==null?new Page():cancelCardList.getPage();
        }


        // The result is scoped by the merchant user ID; the store and clerk handlers pass the same
        // arguments in the same order to their own service methods.
        CancelListVO cancelListVO =wxCardService.cancelList(redisService.getMerchantUserID(httpServletRequest.getHeader("token")),codeType,startTime,endTime,name,page);
        // Rebuilt into CancelListDtoVO rather than returned directly, so each record's name falls
        // back to the merchant name.
        result.setData(switchCancelList(cancelListVO));
        result.setSuccess(true);
        return result;
    }

    /**
     * 门店查询核销列表
     */
    @Token
    @RequestMapping(value = "/store-cancel-code-list",produces = "application/json")
    @ResponseBody
    @Permissions(value = "34003")
    public Response storeCancelList(HttpServletRequest httpServletRequest,CancelCardList cancelCardList) throws Exception {
        Response result = new Response(false);
        //查询类型
        Byte codeType = null;
        //开始时间
        String startTime = null;
        //结束时间
        String endTime = null;
        //核销人
        String name = null;
        //分页信息
        Page page = new Page();
        if(cancelCardList!=null) {
            codeType= cancelCardList.getCodeType()==null?null:cancelCardList.getCodeType();
            startTime= cancelCardList.getStartTime()==null?null:cancelCardList.getStartTime();
            endTime= cancelCardList.getEndTime()==null?null:cancelCardList.getEndTime();
            name= cancelCardList.getName()==null?null:cancelCardList.getName();
            page= cancelCardList.getPage()==null?new Page():cancelCardList.getPage();
        }

        // Only the service method differs from cancelList; the filters are collected the same way.
        CancelListVO cancelListVO =wxCardService.storeCancelList(redisService.getMerchantUserID(httpServletRequest.getHeader("token")),codeType,startTime,endTime,name,page);
        result.setData(switchCancelList(cancelListVO));
        result.setSuccess(true);
        return result;
    }

    /**
     * 店员登录后查询核销列表
     */
    @Token
    @RequestMapping(value = "/clerk-cancel-code-list",produces = "application/json")
    @ResponseBody
    @Permissions(value = "44003")
    public Response clerkCancelList(HttpServletRequest httpServletRequest,CancelCardList cancelCardList) throws Exception {
        Response result = new Response(false);
        //查询类型
        Byte codeType = null;
        //开始时间
        String startTime = null;
        //结束时间
        String endTime = null;
        //核销人
        String name = null;
        //分页信息
        Page page = new Page();
        if(cancelCardList!=null) {
            codeType= cancelCardList.getCodeType()==null?null:cancelCardList.getCodeType();
            startTime= cancelCardList.getStartTime()==null?null:cancelCardList.getStartTime();
            endTime= cancelCardList.getEndTime()==null?null:cancelCardList.getEndTime();
            name= cancelCardList.getName()==null?null:cancelCardList.getName();
            page= cancelCardList.getPage()==null?new Page():cancelCardList.getPage();
        }

        // Only the service method differs from cancelList; the filters are collected the same way.
        CancelListVO cancelListVO = wxCardService.clerkCancelList(redisService.getMerchantUserID(httpServletRequest.getHeader("token")),codeType,startTime,endTime,name,page);
        result.setData(switchCancelList(cancelListVO));
        result.setSuccess(true);
        return result;
    }

    @Token
    @RequestMapping(value = "/check-product",produces = "application/json")
    @ResponseBody
    public Response check( HttpServletRequest httpServletRequest,
            Long productId) throws Exception {
        Response result = new Response(false);
        // productId is passed through as bound and may be null if the request omits it.
        int product = wxCardService.check(redisService.getMerchantUserID(httpServletRequest.getHeader("token")),productId);
        // Success only when check returns exactly 0; any other value, e.g. 1, leaves success false
        // with no data, so the client gets only a yes or no.
        if(product==0)
            result.setSuccess(true);
        return result;
    }

    /**
     * Copies each CancelList into a CancelListDto and carries the page over, producing the shape
     * all three list handlers return.
     */
    private CancelListDtoVO switchCancelList(CancelListVO cancelListVO){
        CancelListDtoVO cancelListDtoVO = new CancelListDtoVO();
        List<CancelListDto> cancelListDtos = new ArrayList<CancelListDto>();
        // For a null or empty list, setCancelListDto is never called, but the page is still copied
        // below; a null cancelListVO throws NullPointerException here.
        if(cancelListVO.getCancelLists()!=null&&cancelListVO.getCancelLists().size()>0){
            for(CancelList cancelList:cancelListVO.getCancelLists()){
                CancelListDto cancelListDto = new CancelListDto();
                cancelListDto.setStatus(cancelList.getStatus());
                cancelListDto.setId(cancelList.getId());
                // Records without a name show the merchant name instead, e.g. a null name with
                // merchant name "X" yields name "X".
                if(cancelList.getName()!=null)
                    cancelListDto.setName(cancelList.getName());
                else cancelListDto.setName(cancelList.getMerchantName());
                cancelListDto.setCodeType(cancelList.getCodeType());
                cancelListDto.setCreateTime(cancelList.getCreateTime());
                cancelListDto.setDescription(cancelList.getDescription());
                cancelListDto.setDiscountNumber(cancelList.getDiscountNumber());
                cancelListDto.setNote(cancelList.getNote());
                cancelListDto.setTitle(cancelList.getTitle());
                cancelListDtos.add(cancelListDto);
            }
            // Set only after the loop, so the DTO list is attached only when at least one record
            // was converted.
            cancelListDtoVO.setCancelListDto(cancelListDtos);
        }
        // The page comes from the service result, not from the request.
        cancelListDtoVO.setPage(cancelListVO.getPage());
        return cancelListDtoVO;
    }
}
