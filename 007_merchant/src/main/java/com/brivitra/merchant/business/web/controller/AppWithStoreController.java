/*
 * Provides store management for the app: searching receipt QR code names, paged store search,
 * creating and editing stores, viewing one store, two status changes, a city-and-store-name lookup
 * and district data. Every endpoint derives the merchant user id from the token header through the
 * inherited getMerchantUserID, so the owner is never taken from request input. Reads go through
 * StoreQuery and QRCodeQuery and are copied into response classes. Writes build a command object,
 * hand it to StoreApplication and return a bare success response.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.request.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.business.ddd.application.StoreApplication;
import com.brivitra.merchant.business.ddd.application.command.CreateStoreCommand;
import com.brivitra.merchant.business.ddd.application.command.EditStoreCommand;
import com.brivitra.merchant.business.ddd.application.command.EditStoreStatusCommand;
import com.brivitra.merchant.query.condition.StoreCityNameCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.StoreListCondition;
import com.brivitra.merchant.qrcode.ddd.dal.dto.QRCodeNameAndIdDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreListDTO;
import com.brivitra.merchant.business.ddd.query.QRCodeQuery;
import com.brivitra.merchant.business.ddd.query.StoreQuery;
import com.brivitra.merchant.business.ddd.query.dto.AppStoreInfoDTO;
import com.brivitra.merchant.business.ddd.query.dto.RegionalListInfoDTO;
import com.brivitra.merchant.business.web.request.AppStoreCreateRequest;
import com.brivitra.merchant.business.web.request.AppStoreEditRequest;
import com.brivitra.merchant.business.web.request.AppStoreListRequest;
import com.brivitra.merchant.business.web.response.AppRegionalInfoResponse;
import com.brivitra.merchant.business.web.response.AppStoreInfoResponse;
import com.brivitra.merchant.business.web.response.AppStoreListResponse;
import com.brivitra.merchant.business.web.response.QRCodeNameAndIdResponse;
import com.brivitra.merchant.common.BeanUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 门店模块相关 APP 端接口
 */
@RestController
@RequestMapping("/store/app")
public class AppWithStoreController extends BaseController {

    /**
     * Read side for store lists, store details, city names and districts.
     */
    @Autowired
    private StoreQuery storeQuery;
    /**
     * Read side for QR code names.
     */
    @Autowired
    private QRCodeQuery qrCodeQuery;
    /**
     * Write side: every create, edit and status change ends in one of its methods.
     */
    @Autowired
    private StoreApplication storeApplication;


    /**
     * 扫一扫收款码管理中，搜索框下方名称搜索
     */
    @RequestMapping(value = "/search-qrcode-name", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20301")
    public Response searchQrcodeName(HttpServletRequest request, Long storeId) throws Exception {
        //搜索服务
        List<QRCodeNameAndIdDTO> pagingResult = qrCodeQuery.searchQrcodeNameAndId(getMerchantUserID(request.getHeader("token")), storeId);
        //转换成返回响应
        List<QRCodeNameAndIdResponse> nameAndIdResponses = BeanUtils.convertCollection(pagingResult, QRCodeNameAndIdResponse.class,
                (companyQrcodeListDTO, companyQrcodeListResponse) -> {

                });

        // The converted list is returned under the key searchQrcodeNameDto. The conversion lambda
        // above is empty, so each item carries only what BeanUtils.convertCollection copies on its
        // own.
        return ResponseUtils.success("searchQrcodeNameDto", nameAndIdResponses);
    }

    /**
     * 门店信息列表检索
     */
    @RequestMapping(value = "/search", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20302")
    public Response storeSearch(@Valid AppStoreListRequest appStoreListRequest, HttpServletRequest request) throws Exception {
        //搜索匹配条件
        StoreListCondition storeListCondition = new StoreListCondition();
        // Paging is copied first; then request properties with matching names are copied through
        // Spring's copyProperties.
        PageUtils.copyPage(storeListCondition, appStoreListRequest.getPage());
        org.springframework.beans.BeanUtils.copyProperties(appStoreListRequest, storeListCondition);
        // Set after the bulk copy, so the token-derived id overrides any same-named property
        // coming from the request.
        storeListCondition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        //搜索服务
        PagingResult<StoreListDTO> pagingResult = storeQuery.appStoreList(storeListCondition);
        // Only the current page's items are converted; totals stay in pagingResult.
        List<AppStoreListResponse> respList = BeanUtils.convertCollection(pagingResult.getItems(),AppStoreListResponse.class,(dto,response) -> {

        });
        // successPage combines the request's page, the paging result and the converted list under
        // the key storeSearchDto, and the result is cast to Response.
        return (Response) ResponseUtils.successPage(appStoreListRequest.getPage(), pagingResult, "storeSearchDto",respList);
    }

    /**
     * 门店新增
     * @param storeCreateRequest 请求体参数
     * @param result 数据绑定验证
     */
    @RequestMapping(value = "/create", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20303")
    public Response storeCreate(@Valid AppStoreCreateRequest storeCreateRequest, HttpServletRequest request, BindingResult result) throws Exception {
        //校验请求参数
        releaseError(result);
        // The command is built only after releaseError has handled the binding result.
        CreateStoreCommand createStoreCommand = new CreateStoreCommand();
        org.springframework.beans.BeanUtils.copyProperties(storeCreateRequest,createStoreCommand);
        // copyProperties matches properties by name, so mobilePhone on the request is not copied
        // into phone and must be set by hand.
        createStoreCommand.setPhone(storeCreateRequest.getMobilePhone());
        // The owner is taken from the token and overwrites any value copied from the request.
        createStoreCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));

        // Success without data is returned once storeCreate returns; any exception it throws
        // propagates.
        storeApplication.storeCreate(createStoreCommand);

        return ResponseUtils.success();
    }

    /**
     * 门店编辑
     * @return
     */
    @RequestMapping(value = "/edit", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20304")
    public Response storeEdit(@Valid AppStoreEditRequest storeEditRequest, HttpServletRequest request, BindingResult result) throws Exception {
        //校验请求参数
        releaseError(result);
        EditStoreCommand editStoreCommand = new EditStoreCommand();
        org.springframework.beans.BeanUtils.copyProperties(storeEditRequest,editStoreCommand);
        editStoreCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // The request id is converted with Long.valueOf after the bulk copy, so the command's id
        // always comes from this conversion.
        editStoreCommand.setId(Long.valueOf(storeEditRequest.getId()));
        // Same phone mapping as for creation, because the property names differ.
        editStoreCommand.setPhone(storeEditRequest.getMobilePhone());
        storeApplication.storeEdit(editStoreCommand);

        return ResponseUtils.success();
    }

    /**
     * 查询门店详情
     * @param storeId
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/info", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20305")
    public Response storeInfo(HttpServletRequest request, Long storeId) throws Exception {
        //搜索服务
        AppStoreInfoDTO storeInfoDTO = storeQuery.appStoreInfo(getMerchantUserID(request.getHeader("token")), storeId);
        AppStoreInfoResponse infoResponse = new AppStoreInfoResponse();
        // The bulk copy covers properties with matching names; the address DTO is then assigned
        // explicitly, so it reaches the response whether or not copyProperties matched it.
        org.springframework.beans.BeanUtils.copyProperties(storeInfoDTO,infoResponse);
        infoResponse.setStoreAddressDto(storeInfoDTO.getStoreAddressDto());
        //转换成返回响应
        return ResponseUtils.success(infoResponse);
    }

    /**
     * 注销门店
     * @param request
     * @param storeId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/enable", produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseBody
    @Token
    @Permissions("20306")
    public Response storeEnable(HttpServletRequest request, long storeId) throws Exception {
        // Builds a status command from the store id and the token's owner and passes it to
        // writeoffStore. storeId is a primitive long, so the request must carry it for binding to
        // succeed.
        EditStoreStatusCommand editStoreStatusCommand = new EditStoreStatusCommand();
        editStoreStatusCommand.setId(storeId);
        editStoreStatusCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        storeApplication.writeoffStore(editStoreStatusCommand);

        return ResponseUtils.success();
    }

    /**
     * 禁用门店
     * @param request
     * @param storeId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/disable", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20307")
    public Response storeDisable(HttpServletRequest request, long storeId) throws Exception {
        // Same command shape as /enable, passed to enabledStore instead.
        EditStoreStatusCommand editStoreStatusCommand = new EditStoreStatusCommand();
        editStoreStatusCommand.setId(storeId);
        editStoreStatusCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        storeApplication.enabledStore(editStoreStatusCommand);

        return ResponseUtils.success();
    }

    /**
     * 搜索CITY名称
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/city-store-name", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20308")
    public Response cityStoreName(HttpServletRequest request,String storeName) throws Exception {
        // storeName is passed through as received and is null if the parameter is absent.
        StoreCityNameCondition storeCityNameCondition=new StoreCityNameCondition();
        storeCityNameCondition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        storeCityNameCondition.setStoreName(storeName);
        // The query returns a ready JSONObject, which becomes the response data without reshaping.
        JSONObject object = storeQuery.searchCityhStoreName(storeCityNameCondition);
        return ResponseUtils.success(object);
    }

    /**
     * APP端行政区域数据
     * @param request
     * @return
     */
    @RequestMapping(value = "/obtain-district", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20309")
    public Response obtainDistrict(HttpServletRequest request) throws Exception {
        // District data is scoped to the caller's merchant user id and copied by property name
        // into the app response.
        RegionalListInfoDTO regionalListInfoDTO = storeQuery.obtainDistrict(getMerchantUserID(request.getHeader("token")));
        AppRegionalInfoResponse response = new AppRegionalInfoResponse();
        org.springframework.beans.BeanUtils.copyProperties(regionalListInfoDTO,response);
        return ResponseUtils.success(response);
    }
}
