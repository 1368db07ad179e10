/*
 * Serves the desktop account center's endpoints under /user/app for managing store user accounts,
 * in two parallel families of routes. The plain routes (search, create, edit, edit-password, info,
 * enable, disable) go through MerchantUserQuery and MerchantUserApplication, and search-store-name
 * goes through StoreQuery. The "store-" routes go through ManagerUserQuery and
 * ManagerUserApplication instead. Every handler takes the caller's merchant user id from the
 * "token" header via getMerchantUserID and stamps it on the condition or command, so every lookup
 * and change is scoped to that caller. Request fields are copied by name with Spring's
 * BeanUtils.copyProperties, and differently named fields are set by hand afterwards.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.request.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.business.ddd.application.ManagerUserApplication;
import com.brivitra.merchant.business.ddd.application.MerchantUserApplication;
import com.brivitra.merchant.business.ddd.application.command.CreateManagerUserCommand;
import com.brivitra.merchant.business.ddd.application.command.CreateMerchantUserCommand;
import com.brivitra.merchant.business.ddd.application.command.EditManagerUserCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantUserCommand;
import com.brivitra.merchant.business.ddd.application.command.ResetUserNameAndPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.StoreUserStatusCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.ManagerUserListCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.StoreNameAndIdCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.StoreUserSearchCondition;
import com.brivitra.merchant.business.ddd.dal.dto.AppStoreNameAndIdDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreUserSearchDTO;
import com.brivitra.merchant.business.ddd.query.ManagerUserQuery;
import com.brivitra.merchant.business.ddd.query.MerchantUserQuery;
import com.brivitra.merchant.business.ddd.query.StoreQuery;
import com.brivitra.merchant.business.web.request.AppStoreCreateUserRequest;
import com.brivitra.merchant.business.web.request.AppStoreEditPasswordRequest;
import com.brivitra.merchant.business.web.request.AppStoreEditUserRequest;
import com.brivitra.merchant.business.web.request.AppStoreUserSearchRequest;
import com.brivitra.merchant.business.web.request.ManagerCreateRequest;
import com.brivitra.merchant.business.web.request.ManagerEditRequest;
import com.brivitra.merchant.business.web.response.AppSearchStoreUserResponse;
import com.brivitra.merchant.business.web.response.AppStoreSearchStoreNameResponse;
import com.brivitra.merchant.business.web.response.AppStoreUserInfoResponse;
import com.brivitra.merchant.common.BeanUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Holds no per-request state, only injected query and application beans, so each handler works
 * only from its own request and the token header.
 */
@RestController
@RequestMapping(value = "/user/app")
public class AppWithStoreUserController extends BaseController{

    /**
     * Supplies the caller's stores as name and id pairs for search-store-name.
     */
    @Autowired
    private StoreQuery storeQuery;

    /**
     * Read side of the plain store-user routes: the paged list and the single-user detail.
     */
    @Autowired
    private MerchantUserQuery merchantUserQuery;

    /**
     * Write side of the plain store-user routes: create, edit, password reset and the enable or
     * disable switch.
     */
    @Autowired
    private MerchantUserApplication merchantUserApplication;
    /**
     * Read side of the "store-" routes, returning a paged list and a detail in the same DTO type
     * as MerchantUserQuery.
     */
    @Autowired
    private ManagerUserQuery managerUserQuery;
    /**
     * Write side of the "store-" routes, mirroring MerchantUserApplication's operations under its
     * own method names.
     */
    @Autowired
    private ManagerUserApplication managerUserApplication;

    /**
    * 桌面端-账户中心-按门店查询-门店列表
    *
    * @param  request
    */
    @RequestMapping(value = "/search-store-name",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20401")
    public Response searchStoreName(HttpServletRequest request) throws Exception {
        // The condition carries only the merchant user id, so the query gets no paging and no
        // filter other than the caller.
        StoreNameAndIdCondition storeNameAndIdCondition = new StoreNameAndIdCondition();
        storeNameAndIdCondition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));

        // Despite the variable name this is a plain List, not a page; the whole result is
        // returned.
        List<AppStoreNameAndIdDTO> pagingResult = storeQuery.appSearchStoreNameAndId(storeNameAndIdCondition);
        // The callback is empty, so no per-item adjustment is made after each DTO is converted to
        // a response.
        List<AppStoreSearchStoreNameResponse> respList=
                BeanUtils.convertCollection(pagingResult, AppStoreSearchStoreNameResponse.class, (dto, response) -> {
                });
        return ResponseUtils.success("storeNameDto",respList);
    }

    /**
    * 桌面端-账户中心-按门店查询-搜索
    *
    * @param  appStoreUserSearchRequest
    * @param  request
     */
    @RequestMapping(value = "/search",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20402")
    public Response searchStoreUser(@Valid AppStoreUserSearchRequest appStoreUserSearchRequest,
                                         HttpServletRequest request) throws Exception {
        // Paging is copied before the other properties, so a same-named property copied from the
        // request could overwrite a paging value on the condition.
        StoreUserSearchCondition storeUserSearchCondition = new StoreUserSearchCondition();
        PageUtils.copyPage(storeUserSearchCondition, appStoreUserSearchRequest.getPage());
        org.springframework.beans.BeanUtils.copyProperties(appStoreUserSearchRequest, storeUserSearchCondition);
        // Set after copyProperties so the token-derived id wins over any same-named request
        // property; without this order a client could query another merchant's users.
        storeUserSearchCondition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));

        PagingResult<StoreUserSearchDTO> pagingResult = merchantUserQuery.appMerchantUserList(storeUserSearchCondition);
        List<AppSearchStoreUserResponse> respList=
                BeanUtils.convertCollection(pagingResult.getItems(), AppSearchStoreUserResponse.class, (dto, response) -> {
                });

        // The original request page object is passed alongside the query's PagingResult, and the
        // converted items go under the key userSearchDto.
        return ResponseUtils.successPage(appStoreUserSearchRequest.getPage(), pagingResult, "userSearchDto", respList);
    }

    /**
    * 桌面端-账户中心-按门店查询-新建
    *
    * @param  appStoreCreateUserRequest
    * @param  request
    * @param  result
    */
    @RequestMapping(value = "/create",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20403")
    public Response createStoreUser(@Valid AppStoreCreateUserRequest appStoreCreateUserRequest,
                                    HttpServletRequest request,BindingResult result) throws Exception {
        // The binding result is passed to releaseError before anything is copied or saved, so
        // nothing is built from a request it rejects.
        releaseError(result);
        CreateMerchantUserCommand storeUserCreateCommand = new CreateMerchantUserCommand();
        org.springframework.beans.BeanUtils.copyProperties(appStoreCreateUserRequest,storeUserCreateCommand);
        // copyProperties matches by name, so the request's enable is not copied into
        // merchantEnable and must be moved by hand.
        storeUserCreateCommand.setMerchantEnable(appStoreCreateUserRequest.getEnable());
        // Set last so the creator id always comes from the token, not from the request body.
        storeUserCreateCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        merchantUserApplication.createUser(storeUserCreateCommand);
        return ResponseUtils.success();
    }

    /**
    * 桌面端-账户中心-按门店查询-编辑
    *
    * @param  appStoreEditUserRequest
    * @param  request
    * @param  result
    */
    @RequestMapping(value = "/edit",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20404")
    public Response editStoreUser(@Valid AppStoreEditUserRequest appStoreEditUserRequest,
                                  HttpServletRequest request, BindingResult result) throws Exception {
        releaseError(result);
        // Same shape as create: copy by name, move enable to merchantEnable, then stamp the
        // token's merchant user id.
        EditMerchantUserCommand merchantUserCommand = new EditMerchantUserCommand();
        org.springframework.beans.BeanUtils.copyProperties(appStoreEditUserRequest, merchantUserCommand);
        merchantUserCommand.setMerchantEnable(appStoreEditUserRequest.getEnable());
        // Overwrites any copied merchantUserId, tying the edit to the caller.
        merchantUserCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        merchantUserApplication.editStoreUser(merchantUserCommand);
        return ResponseUtils.success();
    }

    /**
    * 桌面端-账户中心-按门店查询-编辑密码
    *
    * @param  appStoreEditPasswordRequest
    * @param  request
    */
    @RequestMapping(value = "/edit-password",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20405")
    public Response editPassword(@Valid AppStoreEditPasswordRequest appStoreEditPasswordRequest,
                                  HttpServletRequest request) throws Exception {
        // The command is filled only as a carrier; resetPassword receives its three values as
        // separate arguments, not the command.
        ResetUserNameAndPasswordCommand passwordCommand = new ResetUserNameAndPasswordCommand();
        org.springframework.beans.BeanUtils.copyProperties(appStoreEditPasswordRequest,passwordCommand);
        passwordCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // The merchant user id passed here is the token one set just above, so the reset is
        // checked against the caller, with id naming the target store user.
        merchantUserApplication.resetPassword(passwordCommand.getMerchantUserId(),passwordCommand.getId(),passwordCommand.getPassword());
        return ResponseUtils.success();
    }
    /**
    * 桌面端-账户中心-按门店查询-详情
    *
    * @param  request
    * @param  id
    */
    @RequestMapping(value = "/info",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20406")
    public Response storeUserInfo(HttpServletRequest request,long id) throws Exception {
        // id is a primitive long, so Spring cannot bind an absent id parameter to it and the
        // request must supply one.
        AppStoreUserInfoResponse appStoreUserInfoResponse=new AppStoreUserInfoResponse();
        MerchantUserInfoDTO infoDTO = merchantUserQuery.merchantUserInfo(getMerchantUserID(request.getHeader("token")), id);
        // Same-named properties are copied first; the two setters after it then cover fields whose
        // names differ between DTO and response.
        org.springframework.beans.BeanUtils.copyProperties(infoDTO,appStoreUserInfoResponse);
        appStoreUserInfoResponse.setEnable(infoDTO.getMerchantEnable());
        // The response id is the DTO's storeUserId, not any DTO id property, because this explicit
        // set runs after the copy.
        appStoreUserInfoResponse.setId(infoDTO.getStoreUserId());
        return ResponseUtils.success("userStoreUserInfoDto",appStoreUserInfoResponse);
    }
    /**
    * 桌面端-账户中心-按门店查询-启用
    *
    * @param  request
    * @param  storeUserId
    */
    @RequestMapping(value = "/enable",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20407")
    public Response enableStoreUser(HttpServletRequest request,Long storeUserId) throws Exception {
        // storeUserId is a boxed Long, so an absent parameter arrives as null and is passed on
        // unchanged.
        StoreUserStatusCommand storeUserStatusCommand=new StoreUserStatusCommand();
        storeUserStatusCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        storeUserStatusCommand.setStoreUserId(storeUserId);
        // Enabling is a separate call from disabling; the command shape is the same and only the
        // application method differs.
        merchantUserApplication.enabledStore(storeUserStatusCommand);
        return ResponseUtils.success();
    }
    /**
    * 桌面端-账户中心-按门店查询-停用
    *
    * @param  request
    * @param  storeUserId
     */
    @RequestMapping(value = "/disable",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("20308")
    public Response disableStoreUser(HttpServletRequest request,Long storeUserId) throws Exception {
        // Mirrors enableStoreUser, with disableStore as the only difference.
        StoreUserStatusCommand storeUserStatusCommand=new StoreUserStatusCommand();
        storeUserStatusCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        storeUserStatusCommand.setStoreUserId(storeUserId);
        merchantUserApplication.disableStore(storeUserStatusCommand);
        return ResponseUtils.success();
    }

    /**
    * 桌面端-账户中心-按门店查询-搜索
    *
    * @param  appStoreUserSearchRequest
    * @param  request
     */
    @RequestMapping(value = "/store-search",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("30402")
    public Response storeSearchUser(@Valid AppStoreUserSearchRequest appStoreUserSearchRequest,
                                    HttpServletRequest request) throws Exception {
        // Same flow as searchStoreUser, but uses ManagerUserListCommand and the manager query.
        ManagerUserListCommand managerUserListCommand = new ManagerUserListCommand();
        PageUtils.copyPage(managerUserListCommand, appStoreUserSearchRequest.getPage());
        org.springframework.beans.BeanUtils.copyProperties(appStoreUserSearchRequest, managerUserListCommand);
        // Set after the bulk copy so the token's id, not a request field, scopes the list.
        managerUserListCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));

        PagingResult<ManagerUserListDTO> pagingResult = managerUserQuery.managerUserList(managerUserListCommand);
        // ManagerUserListDTO items are converted to the same AppSearchStoreUserResponse type and
        // key as the plain search, so clients read both lists the same way.
        List<AppSearchStoreUserResponse> respList=
                BeanUtils.convertCollection(pagingResult.getItems(), AppSearchStoreUserResponse.class, (dto, response) -> {
                });

        return ResponseUtils.successPage(appStoreUserSearchRequest.getPage(), pagingResult, "userSearchDto", respList);
    }

    /**
    * 桌面端-账户中心-门店账号-搜索-新建
    *
    * @param  appStoreCreateUserRequest
    * @param  request
    * @param  result
     */
    @RequestMapping(value = "/store-create",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("30403")
    public Response storeCreateStoreUser(@Valid ManagerCreateRequest appStoreCreateUserRequest,
                                    HttpServletRequest request,BindingResult result) throws Exception {
        releaseError(result);
        // The manager variant of create: same copy, enable-to-merchantEnable move and token
        // stamping, sent to createManagerUser.
        CreateManagerUserCommand storeUserCreateCommand = new CreateManagerUserCommand();
        org.springframework.beans.BeanUtils.copyProperties(appStoreCreateUserRequest,storeUserCreateCommand);
        // enable is moved by hand because its name differs from merchantEnable.
        storeUserCreateCommand.setMerchantEnable(appStoreCreateUserRequest.getEnable());
        storeUserCreateCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        managerUserApplication.createManagerUser(storeUserCreateCommand);
        return ResponseUtils.success();
    }

    /**
    * 桌面端-账户中心-门店账号-搜索-编辑
    *
    * @param  appStoreEditUserRequest
    * @param  request
    * @param  result
     */
    @RequestMapping(value = "/store-edit",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("30404")
    public Response storeEditUser(@Valid ManagerEditRequest appStoreEditUserRequest,
                                  HttpServletRequest request, BindingResult result) throws Exception {
        releaseError(result);
        // The manager variant of edit, sent to appEditManagerUser instead of editStoreUser.
        EditManagerUserCommand editManagerUserCommand =new EditManagerUserCommand();
        org.springframework.beans.BeanUtils.copyProperties(appStoreEditUserRequest, editManagerUserCommand);
        editManagerUserCommand.setMerchantEnable(appStoreEditUserRequest.getEnable());
        // The token id is stamped after the copy so the caller cannot be replaced through the
        // request.
        editManagerUserCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        managerUserApplication.appEditManagerUser(editManagerUserCommand);
        return ResponseUtils.success();
    }

    /**
    * 桌面端-账户中心-门店账号-重置密码
    *
    * @param  appStoreEditPasswordRequest
    * @param  request
     */
    @RequestMapping(value = "/store-edit-password",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("30405")
    public Response storeEditPassword(@Valid AppStoreEditPasswordRequest appStoreEditPasswordRequest,
                                 HttpServletRequest request) throws Exception {
        // Unlike editPassword, the whole command is handed to resetPassword here rather than its
        // unpacked fields.
        ResetUserNameAndPasswordCommand passwordCommand = new ResetUserNameAndPasswordCommand();
        org.springframework.beans.BeanUtils.copyProperties(appStoreEditPasswordRequest,passwordCommand);
        // Only the merchant user id is overridden; id and password come from the request as
        // copied.
        passwordCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        managerUserApplication.resetPassword(passwordCommand);
        return ResponseUtils.success();
    }
    /**
    * 桌面端-账户中心-门店账号-详情
    *
    * @param  request
    * @param  id
     */
    @RequestMapping(value = "/store-info",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("30406")
    public Response storeUserStoreInfo(HttpServletRequest request,long id) throws Exception {
        // Same mapping as storeUserInfo, but the detail comes from managerUserInfo, which also
        // returns MerchantUserInfoDTO.
        AppStoreUserInfoResponse appStoreUserInfoResponse=new AppStoreUserInfoResponse();
        MerchantUserInfoDTO infoDTO = managerUserQuery.managerUserInfo(getMerchantUserID(request.getHeader("token")), id);
        org.springframework.beans.BeanUtils.copyProperties(infoDTO,appStoreUserInfoResponse);
        appStoreUserInfoResponse.setEnable(infoDTO.getMerchantEnable());
        // storeUserId becomes the response id, and the setter after the copy decides the value
        // sent back.
        appStoreUserInfoResponse.setId(infoDTO.getStoreUserId());
        return ResponseUtils.success("userStoreUserInfoDto",appStoreUserInfoResponse);
    }
    /**
    * 桌面端-账户中心-门店账号-搜索-启用
    *
    * @param  request
    * @param  storeUserId
     */
    @RequestMapping(value = "/store-enable",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("30407")
    public Response storeEnableUser(HttpServletRequest request,Long storeUserId) throws Exception {
        // The manager variant of enable; storeUserId may be null when the parameter is absent.
        StoreUserStatusCommand storeUserStatusCommand=new StoreUserStatusCommand();
        storeUserStatusCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        storeUserStatusCommand.setStoreUserId(storeUserId);
        // Only the application bean differs from enableStoreUser; the command is built the same
        // way.
        managerUserApplication.enabledStore(storeUserStatusCommand);

        return ResponseUtils.success();
    }
    /**
    * 桌面端-账户中心-门店账号-搜索-停用
    *
    * @param  request
    * @param  storeUserId
     */
    @RequestMapping(value = "/store-disable",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("30308")
    public Response storeDisableUser(HttpServletRequest request,Long storeUserId) throws Exception {
        // The manager variant of disable, built the same way as storeEnableUser.
        StoreUserStatusCommand storeUserStatusCommand=new StoreUserStatusCommand();
        storeUserStatusCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        storeUserStatusCommand.setStoreUserId(storeUserId);
        // The target user and caller pass through the command, and disableStore receives both.
        managerUserApplication.disableStore(storeUserStatusCommand);
        return ResponseUtils.success();
    }
}
