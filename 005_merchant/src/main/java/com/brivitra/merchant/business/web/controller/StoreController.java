/*
 * Serves the /store endpoints for a logged-in merchant user. Each handler builds a condition or
 * command from the request and stamps it with the user id from the HTTP session. It then hands
 * that object to StoreQuery, QRCodeQuery or StoreApplication and wraps the outcome with
 * ResponseUtils. Reads copy DTOs into response beans by matching property names. Writes return an
 * empty success once the application call returns. Every handler carries @Login, and all but the
 * QR-code lookup also carry a @Permissions code.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.common.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.business.ddd.application.StoreApplication;
import com.brivitra.merchant.business.ddd.application.command.CreateStoreCommand;
import com.brivitra.merchant.business.ddd.application.command.EditShopIdCommand;
import com.brivitra.merchant.business.ddd.application.command.EditStoreCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.StoreListCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.StoreNameAndIdCondition;
import com.brivitra.merchant.qrcode.ddd.dal.dto.QRCodeNameAndIdDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreNameAndIDListDTO;
import com.brivitra.merchant.business.ddd.query.QRCodeQuery;
import com.brivitra.merchant.business.ddd.query.StoreQuery;
import com.brivitra.merchant.business.web.request.StoreCreateRequest;
import com.brivitra.merchant.business.web.request.StoreEditRequest;
import com.brivitra.merchant.business.web.request.StoreEditShopIdRequest;
import com.brivitra.merchant.business.web.request.StoreListRequest;
import com.brivitra.merchant.business.web.response.QRCodeNameAndIdResponse;
import com.brivitra.merchant.business.web.response.StoreInfoResponse;
import com.brivitra.merchant.business.web.response.StoreListResponse;
import com.brivitra.merchant.business.web.response.StoreNameAndIDListResponse;

import java.util.List;

import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/store")
public class StoreController extends BaseController {

    @Autowired
    private StoreQuery storeQuery;
    @Autowired
    private QRCodeQuery qrCodeQuery;
    /**
     * Write side for create, edit and shop-id changes; the two query beans above serve the reads.
     */
    @Autowired
    private StoreApplication storeApplication;

    @RequestMapping(value = "/search", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1101")
    public Response storeSearch(HttpSession httpSession, @RequestBody StoreListRequest request) throws Exception {
        // Paging is copied first, then the filter fields from merchantStoreCommon, and the
        // merchant user id is set last. That order means the session value wins over any
        // same-named property the copy may have filled.
        StoreListCondition storeListCondition = new StoreListCondition();
        PageUtils.copyPage(storeListCondition, request.getPage());
        BeanUtils.copyProperties(request.getMerchantStoreCommon(),storeListCondition);
        storeListCondition.setMerchantUserId(getUserId(httpSession));
        PagingResult<StoreListDTO> pagingResult = storeQuery.storeList(storeListCondition);
        // Each StoreListDTO becomes a StoreListResponse by property copy; the empty callback adds
        // no extra mapping.
        List<StoreListResponse> respList = com.brivitra.merchant.common.BeanUtils.convertCollection(pagingResult.getItems(), StoreListResponse.class, (dto,response)->{});
        // The page request is echoed back with the paging result, and the converted list is placed
        // under the key merchantStoreCommons.
        return ResponseUtils.successPage(request.getPage(), pagingResult, "merchantStoreCommons", respList);
    }

    @RequestMapping(value = "/info", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1102")
    public Response storeInfo(HttpSession httpSession, Long id) throws Exception {
        // The store id comes from a request parameter. The query receives it together with the
        // session user id, so the lookup is keyed to the caller as well as the store.
        StoreInfoDTO storeInfoDTO = storeQuery.storeInfo(getUserId(httpSession), id);
        StoreInfoResponse storeInfoResponse = new StoreInfoResponse();
        BeanUtils.copyProperties(storeInfoDTO, storeInfoResponse);
        return ResponseUtils.success(storeInfoResponse);
    }

    @RequestMapping(value = "/create", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1103")
    public Response storeCreate(@RequestBody @Valid StoreCreateRequest storeCreateRequest, BindingResult result, HttpSession httpSession) throws Exception {
        // Called with the binding result before the command is built, so any handling of
        // validation errors happens before anything reaches StoreApplication.
        releaseError(result);
        CreateStoreCommand createStoreCommand = new CreateStoreCommand();
        BeanUtils.copyProperties(storeCreateRequest, createStoreCommand);
        // Set after the property copy so the owner is the session user rather than a value from
        // the request body.
        createStoreCommand.setMerchantUserId(getUserId(httpSession));
        storeApplication.storeCreate(createStoreCommand);
        return ResponseUtils.success();
    }

    @RequestMapping(value = "/edit", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1104")
    public Response storeEdit(@RequestBody @Valid StoreEditRequest storeEditRequest, BindingResult result, HttpSession httpSession) throws Exception {
        releaseError(result);
        EditStoreCommand editStoreCommand = new EditStoreCommand();
        BeanUtils.copyProperties(storeEditRequest, editStoreCommand);
        // Same order as in create: copy the body first, then overwrite the user id from the
        // session.
        editStoreCommand.setMerchantUserId(getUserId(httpSession));
        storeApplication.storeEdit(editStoreCommand);
        return ResponseUtils.success();
    }

    @RequestMapping(value = "/edit-shopId", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1106")
    public Response storeEditShopId(HttpSession httpSession, @Valid StoreEditShopIdRequest storeEditShopIdRequest, BindingResult result) throws Exception {
        releaseError(result);
        EditShopIdCommand editShopIdCommand = new EditShopIdCommand();
        BeanUtils.copyProperties(storeEditShopIdRequest, editShopIdCommand);
        // The session user id again replaces whatever the copy put there.
        editShopIdCommand.setMerchantUserId(getUserId(httpSession));
        storeApplication.storeEditShopId(editShopIdCommand);
        return ResponseUtils.success();
    }

    /**
     * 根据门店id查询二维码名称与id列表
     * @param httpSession
     * @param storeId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-qrcode-name", produces = "application/json")
    @ResponseBody
    @Login
    public Response searchQrcodeName(HttpSession httpSession, Long storeId) throws Exception {
        // Only @Login guards this lookup; there is no @Permissions code. The result is a plain
        // list for the given storeId, not a page.
        List<QRCodeNameAndIdDTO> pagingResult = qrCodeQuery.searchQrcodeNameAndId(getUserId(httpSession),storeId);
        List<QRCodeNameAndIdResponse> respList = com.brivitra.merchant.common.BeanUtils.convertCollection(pagingResult, QRCodeNameAndIdResponse.class, (dto,response)->{});
        return ResponseUtils.success(respList);
    }
    
    /**
     * 根据商户id获取门店名称与id(可根据enable状态过滤)
     */
    @RequestMapping(value="/merchant/store")
    @ResponseBody
    @Login
    @Permissions("1314")
    public Response searchStoreNameAndId(HttpSession httpSession) throws Exception {
    	// Takes no request parameters: the condition is built only from the session user and a
    	// fixed enable value, so the enable filter is not caller-controlled.
    	StoreNameAndIdCondition storeNameAndIdCondition = new StoreNameAndIdCondition(); 
    	storeNameAndIdCondition.setMerchantUserId(getUserId(httpSession));
    	//全部
    	storeNameAndIdCondition.setEnable((byte)-1);
    	List<StoreNameAndIDListDTO> pagingResult = storeQuery.searchStoreNameAndId(storeNameAndIdCondition);
    	// Returned unpaged; each DTO is copied into a StoreNameAndIDListResponse with no extra
    	// mapping.
    	List<StoreNameAndIDListResponse> respList =  com.brivitra.merchant.common.BeanUtils.convertCollection(pagingResult, StoreNameAndIDListResponse.class, (dto,response)->{});
    	return ResponseUtils.success(respList);
    }
}
