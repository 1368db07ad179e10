/*
 * Spring MVC controller that serves the app's JSON endpoints for listing, viewing, creating,
 * editing, enabling and disabling payment QR codes, plus lookups of store names and staff real
 * names to fill the forms. Handlers fall into two groups: those with permission codes starting 201
 * and those after the divider with codes starting 301, which call store-scoped service methods.
 * Every handler resolves the caller through redisService.getMerchantUserID using the "token"
 * request header and passes that ID to a service. Results are copied field by field into response
 * DTOs, then wrapped in a Response whose success flag is set to true at the end.
 */
package com.brivitra.merchant.qrcode.web.controller;

import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.dao.dto.ResultStoreName;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserRealname;
import com.brivitra.merchant.business.mvc.service.AppStoreService;
import com.brivitra.merchant.business.mvc.service.AppStoreUserService;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.common.response.StoreNameDto;
import com.brivitra.merchant.common.response.StoreNameDtoVO;
import com.brivitra.merchant.common.response.StoreUserRealnameDto;
import com.brivitra.merchant.common.response.StoreUserRealnameDtoVO;
import com.brivitra.merchant.qrcode.mvc.dao.command.QrcodeCreateCommon;
import com.brivitra.merchant.qrcode.mvc.dao.condition.QrcodeSearchCommon;
import com.brivitra.merchant.qrcode.mvc.dao.dto.ResultQrcodInfo;
import com.brivitra.merchant.qrcode.mvc.dao.dto.ResultQrcodeSearch;
import com.brivitra.merchant.qrcode.mvc.service.AppQrcodeService;
import com.brivitra.merchant.qrcode.mvc.service.dto.ResultQrcodeSearchVO;
import com.brivitra.merchant.qrcode.web.response.QrcodInfoDto;
import com.brivitra.merchant.qrcode.web.response.QrcodeSearchDto;
import com.brivitra.merchant.qrcode.web.response.QrcodeSearchDtoVO;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The only state held here is the injected beans and commitUrl, none of which a handler modifies.
 * Under Spring's default singleton scope, one instance therefore serves all concurrent requests
 * without extra synchronisation.
 */
@Controller
@RequestMapping("/qrcode/app")
public class AppQrcodeController {
    @Autowired
    private AppQrcodeService                      appQrcodeService;
    @Autowired
    private UploadFileService                     uploadFileService;
    @Autowired
    private RedisService                          redisService;
    @Autowired
    private AppStoreUserService                   appStoreUserService;
    @Autowired
    private AppStoreService                       appStoreService;
    //二维码url的前缀
    @Value("${wxPay.commitUrl:}")
    private String commitUrl;

    //查询门店员工名称服务
    @RequestMapping(value = "/search-user-realname", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("20101")
    public Response searchUserRealname(HttpServletRequest request,Long storeId) throws Exception {
        // The response starts as failed and is flipped only after all work succeeds. If a service
        // throws, the exception leaves the method and this object is never returned.
        Response response = new Response(false);
        // storeId is a plain request parameter, so it may be null when the client omits it; it is
        // passed on to the service unchanged.
        List<ResultUserRealname> resultUserRealname = appStoreUserService.searchUserRealname(redisService.getMerchantUserID(request.getHeader("token")),storeId);
        StoreUserRealnameDtoVO storeUserRealnameDtoVO = new StoreUserRealnameDtoVO();
        // When the service returns null or an empty list, the VO is sent without its list ever
        // being set. searchStoreName, by contrast, always sets a list.
        if (resultUserRealname != null && resultUserRealname.size() > 0) {
            List<StoreUserRealnameDto> storeUserRealnameDtos = new ArrayList<StoreUserRealnameDto>();
            for (int i = 0; i < resultUserRealname.size(); i++) {
                //后台返回数据,装入dto,返回给前台
                StoreUserRealnameDto storeUserRealnameDto = new StoreUserRealnameDto();
                storeUserRealnameDto.setRealname(resultUserRealname.get(i).getRealname());
                storeUserRealnameDto.setStoreUserId(resultUserRealname.get(i).getStoreUserId());
                storeUserRealnameDtos.add(storeUserRealnameDto);
            }
            storeUserRealnameDtoVO.setStoreUserRealnameDto(storeUserRealnameDtos);
        }
        response.setData(storeUserRealnameDtoVO);
        response.setSuccess(true);
        return response;
    }

    //查询门店名称服务
    @RequestMapping(value = "/search-store-name", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("20102")
    public Response searchStoreName(HttpServletRequest request) throws Exception {
        Response response = new Response(false);
        // The lookup is keyed only by the caller's ID taken from the token, so the request itself
        // carries no store filter.
        List<ResultStoreName> resultStoreNames = appStoreService.searchStoreName(redisService.getMerchantUserID(request.getHeader("token")));

        StoreNameDtoVO storeNameDtoVO = new StoreNameDtoVO();
        List<StoreNameDto> storeNameDtos = new ArrayList<StoreNameDto>();
        //遍历出列表传递到前台
        if(resultStoreNames!=null&&resultStoreNames.size()>0) {
        for (int i = 0; i < resultStoreNames.size(); i++) {
            //转换为返回前台dto
            StoreNameDto storeNameDto = new StoreNameDto();
            storeNameDto.setStoreId(resultStoreNames.get(i).getStoreId());
            storeNameDto.setStoreName(resultStoreNames.get(i).getStoreName());
            storeNameDtos.add(storeNameDto);
        }
        }
        storeNameDtoVO.setStoreNameDto(storeNameDtos);

        response.setData(storeNameDtoVO);
        response.setSuccess(true);
        return response;
    }

    //查询二维码列表服务
    @RequestMapping(value = "/search", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("20103")
    public Response searchQrcode(HttpServletRequest request, QrcodeSearchCommon vo) throws Exception {
        Response response = new Response(false);
        //查询方法
        ResultQrcodeSearchVO resultQrcodeSearchVO =appQrcodeService.searchQrcode(redisService.getMerchantUserID(request.getHeader("token")),vo);
        // The wrapper is dereferenced with no null check, so searchQrcode is expected to return a
        // non-null object even when nothing matches. The list inside it may be null, which the
        // check below handles.
        List<ResultQrcodeSearch> resultQrcodeSearch = resultQrcodeSearchVO.getResultQrcodeSearches();
        QrcodeSearchDtoVO qrcodeSearchDtoVO = new QrcodeSearchDtoVO();
        List<QrcodeSearchDto> storeNameDtos = new ArrayList<QrcodeSearchDto>();
        if(resultQrcodeSearch!=null&&resultQrcodeSearch.size()>0) {
            for (int i = 0; i < resultQrcodeSearch.size(); i++) {
                //返回前台dto
                QrcodeSearchDto qrcodeSearchDto = new QrcodeSearchDto();
                qrcodeSearchDto.setRealname(resultQrcodeSearch.get(i).getRealname());
                qrcodeSearchDto.setId(resultQrcodeSearch.get(i).getId());
                qrcodeSearchDto.setAmount(resultQrcodeSearch.get(i).getAmount());
                qrcodeSearchDto.setStoreName(resultQrcodeSearch.get(i).getStoreName());
                qrcodeSearchDto.setEnable(resultQrcodeSearch.get(i).getEnable());
                qrcodeSearchDto.setQrcodeName(resultQrcodeSearch.get(i).getQrcodeName());
                //二维码url路径
                qrcodeSearchDto.setQrcodeUrl(commitUrl+"id="+resultQrcodeSearch.get(i).getId());
                //二维码logourl路径
                if(resultQrcodeSearch!=null&&resultQrcodeSearch.get(i).getLogoUrl()!=null&&!"".equals(resultQrcodeSearch.get(i).getLogoUrl())) {
                    qrcodeSearchDto.setLogoUrl(uploadFileService.getDownloadUrl(resultQrcodeSearch.get(i).getLogoUrl()));
                }else{qrcodeSearchDto.setLogoUrl("");
                }
                //二维码图片样式,为空时取0
                if(resultQrcodeSearch.get(i).getTemplateStyle()==null){
                    // A missing template style is reported as 0, so the client always receives a
                    // number.
                    qrcodeSearchDto.setTemplateStyle((byte)0);
                }else{qrcodeSearchDto.setTemplateStyle(resultQrcodeSearch.get(i).getTemplateStyle());}
                storeNameDtos.add(qrcodeSearchDto);
            }
        }
            // Paging data is copied even when no rows matched, so the client still receives totals
            // for an empty page.
            qrcodeSearchDtoVO.setPage(resultQrcodeSearchVO.getPage());
            qrcodeSearchDtoVO.setQrcodeSearchDto(storeNameDtos);
            response.setData(qrcodeSearchDtoVO);
        response.setSuccess(true);
        return response;
    }

    //新建二维码服务
    @RequestMapping(value = "/create", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("20104")
    public Response createQrcode(HttpServletRequest request, @Valid QrcodeCreateCommon vo,BindingResult result) throws Exception {
        // BindingResult must directly follow the @Valid parameter. With it there, Spring hands
        // validation errors to the method instead of throwing before the method runs.
        Response response = new Response(false);
        //错误提示
        if (result.hasErrors()) {
            // Only the first validation message is reported; any others are dropped. The thrown
            // ParameterException also means the Response built above is never returned.
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        //写入
        appQrcodeService.createQrcode(redisService.getMerchantUserID(request.getHeader("token")), vo);
        response.setSuccess(true);
        return response;
    }

    //编辑二维码服务
    @RequestMapping(value = "/edit", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("20106")
    public Response editQrcode(HttpServletRequest request, @Valid QrcodeCreateCommon vo,BindingResult result) throws Exception {
        // Uses the same command type and the same first-error-only validation as create, so a rule
        // added to QrcodeCreateCommon applies to both.
        Response response = new Response(false);
        //错误提示
        if (result.hasErrors()) {
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        //写入
        appQrcodeService.editQrcode(redisService.getMerchantUserID(request.getHeader("token")), vo);
        response.setSuccess(true);
        return response;
    }
    //查询二维码信息服务
    @RequestMapping(value = "/info", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("20105")
    public Response infoQrcode(HttpServletRequest request, Long id) throws Exception {
        // id is an optional request parameter and may arrive null.
        Response response = new Response(false);
        //查询方法
        ResultQrcodInfo resultQrcodInfo = appQrcodeService.infoQrcode(redisService.getMerchantUserID(request.getHeader("token")), id);
        QrcodInfoDto qrcodInfoDto = new QrcodInfoDto();
        // If nothing is found, an empty QrcodInfoDto is still returned with success true. The
        // client has to tell "not found" apart by its empty fields.
        if (resultQrcodInfo != null) {
            //返回前台dto
            qrcodInfoDto.setId(resultQrcodInfo.getId());
            // Built the same way as in the list endpoints, so a code's URL matches between the
            // list and detail views.
            qrcodInfoDto.setQrcodeUrl(commitUrl+"id="+resultQrcodInfo.getId());
            qrcodInfoDto.setEnable(resultQrcodInfo.getEnable());
            qrcodInfoDto.setQrcodeName(resultQrcodInfo.getQrcodeName());
            qrcodInfoDto.setRealname(resultQrcodInfo.getRealname());
            qrcodInfoDto.setAmount(resultQrcodInfo.getAmount());
            qrcodInfoDto.setDetail(resultQrcodInfo.getDetail());
            qrcodInfoDto.setStreUserId(resultQrcodInfo.getStreUserId());
            qrcodInfoDto.setStoreName(resultQrcodInfo.getStoreName());
            qrcodInfoDto.setStoreId(resultQrcodInfo.getStoreId());
            //二维码logourl路径
            if(resultQrcodInfo!=null&&resultQrcodInfo.getLogoUrl()!=null&&!"".equals(resultQrcodInfo.getLogoUrl())) {
                qrcodInfoDto.setLogoUrl(uploadFileService.getDownloadUrl(resultQrcodInfo.getLogoUrl()));
            }else{ qrcodInfoDto.setLogoUrl("");}
            //二维码图片样式,为空时取0
            if(resultQrcodInfo.getTemplateStyle()==null){
                // Same default as the list: a null template style becomes 0.
                qrcodInfoDto.setTemplateStyle((byte)0);
            }else{qrcodInfoDto.setTemplateStyle(resultQrcodInfo.getTemplateStyle());}
        }
        response.setData(qrcodInfoDto);
        response.setSuccess(true);
        return response;
    }

    //启用二维码服务
    @RequestMapping(value = "/enable", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("20107")
    public Response enableQrcode(HttpServletRequest request, Long qrcodeId) throws Exception {
        Response response = new Response(false);
        // Enable and disable share qrcodeStatus and differ only in the status byte: 1 here, 0 in
        // disableQrcode. qrcodeId is not checked here, so a null ID goes to the service as is.
        appQrcodeService.qrcodeStatus(redisService.getMerchantUserID(request.getHeader("token")), qrcodeId,(byte)1);
        response.setSuccess(true);
        return response;
    }

    //禁用二维码服务
    @RequestMapping(value = "/disable", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("20108")
    public Response disableQrcode(HttpServletRequest request, Long qrcodeId) throws Exception {
        Response response = new Response(false);
        // Status 0 here against 1 in enableQrcode. Repeating either call simply passes the same
        // value again to the service.
        appQrcodeService.qrcodeStatus(redisService.getMerchantUserID(request.getHeader("token")), qrcodeId,(byte)0);
        response.setSuccess(true);
        return response;
    }

////////////////////////////////////////以下店员权限接口////////////////////////////////////////////////////////////////////////////////////////
    //查询门店员工名称服务
    @RequestMapping(value = "/store-search-user-realname", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("30101")
    public Response storeSearchUserRealname(HttpServletRequest request) throws Exception {
        // The staff variant takes no storeId. It calls storeSearchUserRealname with only the
        // caller ID, so any store scoping comes from that ID.
        Response response = new Response(false);
        // Conversion below mirrors searchUserRealname, including leaving the VO's list unset when
        // the result is null or empty.
        List<ResultUserRealname> resultUserRealname = appQrcodeService.storeSearchUserRealname(redisService.getMerchantUserID(request.getHeader("token")));
        StoreUserRealnameDtoVO storeUserRealnameDtoVO = new StoreUserRealnameDtoVO();
        if (resultUserRealname != null && resultUserRealname.size() > 0) {
            List<StoreUserRealnameDto> storeUserRealnameDtos = new ArrayList<StoreUserRealnameDto>();
            for (int i = 0; i < resultUserRealname.size(); i++) {
                //后台返回数据,装入dto,返回给前台
                StoreUserRealnameDto storeUserRealnameDto = new StoreUserRealnameDto();
                storeUserRealnameDto.setRealname(resultUserRealname.get(i).getRealname());
                storeUserRealnameDto.setStoreUserId(resultUserRealname.get(i).getStoreUserId());
                storeUserRealnameDtos.add(storeUserRealnameDto);
            }
            storeUserRealnameDtoVO.setStoreUserRealnameDto(storeUserRealnameDtos);
        }
        response.setData(storeUserRealnameDtoVO);
        response.setSuccess(true);
        return response;
    }


    //查询二维码列表服务
    @RequestMapping(value = "/store-search", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("30103")
    public Response storeSearchQrcode(HttpServletRequest request, QrcodeSearchCommon vo) throws Exception {
        // Store-scoped list: storeSearchQrcode replaces searchQrcode, and the DTO mapping, URL
        // building, logo and template defaults are the same as in searchQrcode.
        Response response = new Response(false);
        //查询方法
        ResultQrcodeSearchVO resultQrcodeSearchVO =appQrcodeService.storeSearchQrcode(redisService.getMerchantUserID(request.getHeader("token")),vo);
        // As in searchQrcode, the wrapper must be non-null, while its list may be null.
        List<ResultQrcodeSearch> resultQrcodeSearch = resultQrcodeSearchVO.getResultQrcodeSearches();
        QrcodeSearchDtoVO qrcodeSearchDtoVO = new QrcodeSearchDtoVO();
        List<QrcodeSearchDto> storeNameDtos = new ArrayList<QrcodeSearchDto>();
        if(resultQrcodeSearch!=null&&resultQrcodeSearch.size()>0) {
            for (int i = 0; i < resultQrcodeSearch.size(); i++) {
                //返回前台dto
                QrcodeSearchDto qrcodeSearchDto = new QrcodeSearchDto();
                qrcodeSearchDto.setRealname(resultQrcodeSearch.get(i).getRealname());
                qrcodeSearchDto.setId(resultQrcodeSearch.get(i).getId());
                qrcodeSearchDto.setAmount(resultQrcodeSearch.get(i).getAmount());
                qrcodeSearchDto.setStoreName(resultQrcodeSearch.get(i).getStoreName());
                qrcodeSearchDto.setEnable(resultQrcodeSearch.get(i).getEnable());
                qrcodeSearchDto.setQrcodeName(resultQrcodeSearch.get(i).getQrcodeName());
                // The same commitUrl + "id=" rule as the merchant list, so both groups return
                // identical URLs for the same code.
                qrcodeSearchDto.setQrcodeUrl(commitUrl+"id="+resultQrcodeSearch.get(i).getId());
                //二维码logourl路径
                if(resultQrcodeSearch!=null&&resultQrcodeSearch.get(i).getLogoUrl()!=null&&!"".equals(resultQrcodeSearch.get(i).getLogoUrl())) {
                    qrcodeSearchDto.setLogoUrl(uploadFileService.getDownloadUrl(resultQrcodeSearch.get(i).getLogoUrl()));
                }else{qrcodeSearchDto.setLogoUrl("");}
                //二维码图片样式,为空时取0
                if(resultQrcodeSearch.get(i).getTemplateStyle()==null){
                    qrcodeSearchDto.setTemplateStyle((byte)0);
                }else{qrcodeSearchDto.setTemplateStyle(resultQrcodeSearch.get(i).getTemplateStyle());}
                storeNameDtos.add(qrcodeSearchDto);
            }
        }
        // Page data is set outside the row check, as in searchQrcode.
        qrcodeSearchDtoVO.setPage(resultQrcodeSearchVO.getPage());
        qrcodeSearchDtoVO.setQrcodeSearchDto(storeNameDtos);
        response.setData(qrcodeSearchDtoVO);
        response.setSuccess(true);
        return response;
    }

    //新建二维码服务
    @RequestMapping(value = "/store-create", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("30104")
    public Response storeCreateQrcode(HttpServletRequest request, @Valid QrcodeCreateCommon vo,BindingResult result) throws Exception {
        // Validation is handled as in createQrcode; only the service call differs.
        Response response = new Response(false);
        //错误提示
        if (result.hasErrors()) {
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        //写入
        appQrcodeService.storeCreateQrcode(redisService.getMerchantUserID(request.getHeader("token")), vo);
        response.setSuccess(true);
        return response;
    }

    //编辑二维码服务
    @RequestMapping(value = "/store-edit", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("30106")
    public Response storeEditQrcode(HttpServletRequest request, @Valid QrcodeCreateCommon vo,BindingResult result) throws Exception {
        // Same first-error-only validation as the other write endpoints.
        Response response = new Response(false);
        //错误提示
        if (result.hasErrors()) {
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        //写入
        appQrcodeService.storeEditQrcode(redisService.getMerchantUserID(request.getHeader("token")), vo);
        response.setSuccess(true);
        return response;
    }
    //查询二维码信息服务
    @RequestMapping(value = "/store-info", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("30105")
    public Response storeInfoQrcode(HttpServletRequest request, Long id) throws Exception {
        Response response = new Response(false);
        //查询方法
        ResultQrcodInfo resultQrcodInfo = appQrcodeService.infoQrcode(redisService.getMerchantUserID(request.getHeader("token")), id);
        QrcodInfoDto qrcodInfoDto = new QrcodInfoDto();
        // A null result again gives an empty DTO with success true.
        if (resultQrcodInfo != null) {
            //返回前台dto
            qrcodInfoDto.setId(resultQrcodInfo.getId());
            qrcodInfoDto.setQrcodeUrl(commitUrl+"id="+resultQrcodInfo.getId());
            qrcodInfoDto.setEnable(resultQrcodInfo.getEnable());
            qrcodInfoDto.setQrcodeName(resultQrcodInfo.getQrcodeName());
            qrcodInfoDto.setRealname(resultQrcodInfo.getRealname());
            qrcodInfoDto.setAmount(resultQrcodInfo.getAmount());
            qrcodInfoDto.setDetail(resultQrcodInfo.getDetail());
            qrcodInfoDto.setStreUserId(resultQrcodInfo.getStreUserId());
            qrcodInfoDto.setStoreName(resultQrcodInfo.getStoreName());
            qrcodInfoDto.setStoreId(resultQrcodInfo.getStoreId());
            //二维码logourl路径
            if(resultQrcodInfo!=null&&resultQrcodInfo.getLogoUrl()!=null&&!"".equals(resultQrcodInfo.getLogoUrl())) {
                // Logo resolution and the empty-string fallback match the other handlers.
                qrcodInfoDto.setLogoUrl(uploadFileService.getDownloadUrl(resultQrcodInfo.getLogoUrl()));
            }else{ qrcodInfoDto.setLogoUrl("");}
            //二维码图片样式,为空时取0
            if(resultQrcodInfo.getTemplateStyle()==null){
                qrcodInfoDto.setTemplateStyle((byte)0);
            }else{qrcodInfoDto.setTemplateStyle(resultQrcodInfo.getTemplateStyle());}
        }
        response.setData(qrcodInfoDto);
        response.setSuccess(true);
        return response;
    }

    //启用二维码服务
    @RequestMapping(value = "/store-enable", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("30107")
    public Response storeEnableQrcode(HttpServletRequest request, Long qrcodeId) throws Exception {
        Response response = new Response(false);
        // Store enable and disable reuse the merchant qrcodeStatus method with the same status
        // bytes, 1 to enable and 0 to disable.
        appQrcodeService.qrcodeStatus(redisService.getMerchantUserID(request.getHeader("token")), qrcodeId,(byte)1);
        response.setSuccess(true);
        return response;
    }

    //禁用二维码服务
    @RequestMapping(value = "/store-disable", produces = { "application/json" })
    @ResponseBody
    @Token
    @Permissions("30108")
    public Response storeDisableQrcode(HttpServletRequest request, Long qrcodeId) throws Exception {
        Response response = new Response(false);
        // Status 0 disables, the same as disableQrcode.
        appQrcodeService.qrcodeStatus(redisService.getMerchantUserID(request.getHeader("token")), qrcodeId,(byte)0);
        response.setSuccess(true);
        return response;
    }
}
