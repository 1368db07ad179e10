/*
 * Exposes the merchant's staff-account endpoints under /user: create, edit, change portrait, reset
 * password, page through a staff list, view one staff record, and list the merchant's enabled
 * stores for selection. Every handler requires @Login, and most also require a numeric
 * @Permissions code. Writes copy the request into a command and pass it to
 * MerchantUserApplication. Reads go to MerchantUserQuery or StoreQuery and are mapped into
 * response objects. Each handler stamps the caller's id, resolved from the HTTP session by the
 * base controller, onto the command or query, so every operation is scoped to the logged-in
 * merchant user.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.common.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.business.ddd.application.MerchantUserApplication;
import com.brivitra.merchant.business.ddd.application.command.CreateMerchantUserCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantUserCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.MerchantUserListCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.StoreNameAndIdCondition;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreNameAndIDListDTO;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.query.MerchantUserQuery;
import com.brivitra.merchant.business.ddd.query.StoreQuery;
import com.brivitra.merchant.business.web.request.MerchantUserCreateRequest;
import com.brivitra.merchant.business.web.request.MerchantUserEditRequest;
import com.brivitra.merchant.business.web.request.UserListRequest;
import com.brivitra.merchant.business.web.response.MerchantUserInfoResponse;
import com.brivitra.merchant.business.web.response.MerchantUserListResponse;
import com.brivitra.merchant.business.web.response.UserSearchStoreResponse;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 商户门店人员功能接口
 */
@Controller
@RequestMapping("/user")
public class MerchantUserController extends BaseController {

    /**
     * Read side for staff list and detail lookups; storeQuery supplies store names, and
     * merchantUserApplication carries out every write in this controller.
     */
    @Autowired
    private MerchantUserQuery merchantUserQuery;
    @Autowired
    private StoreQuery storeQuery;
    @Autowired
    private MerchantUserApplication merchantUserApplication;

    /**
     * 创建商户用户
     */
    @RequestMapping(value = "/create", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions(value = "1203")
    public Response createUser(HttpSession httpSession, @RequestBody @Valid MerchantUserCreateRequest merchantUserCreateRequest, BindingResult result) throws Exception {
        //// 校验业务数据是否合理
        releaseError(result);

        // 创建商户用户
        CreateMerchantUserCommand createMerchantUserCommand = new CreateMerchantUserCommand();
        // Copies same-named properties from the request into the command; the merchant user id is
        // set afterwards, so the session value replaces anything the copy brought in.
        BeanUtils.copyProperties(merchantUserCreateRequest, createMerchantUserCommand);
        createMerchantUserCommand.setMerchantUserId(getUserId(httpSession));
        // Returns a bare success response; a failure in the application layer propagates as the
        // thrown exception rather than as an error Response.
        merchantUserApplication.createUser(createMerchantUserCommand);
        return ResponseUtils.success();
    }


    /**
     * 编辑用户
     */
    @RequestMapping(value = "/edit", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions(value = "1204")
    public Response editUser(@RequestBody @Valid MerchantUserEditRequest merchantUserEditRequest, BindingResult result, HttpSession httpSession) throws Exception {
        //// 校验业务数据是否合理
        releaseError(result);

        // 编辑用户
        EditMerchantUserCommand editMerchantUserCommand = new EditMerchantUserCommand();
        // Same copy-then-stamp order as create: the session user id is written after the bean
        // copy, so it is the id that editStoreUser receives.
        BeanUtils.copyProperties(merchantUserEditRequest, editMerchantUserCommand);
        editMerchantUserCommand.setMerchantUserId(getUserId(httpSession));
        merchantUserApplication.editStoreUser(editMerchantUserCommand);
        return ResponseUtils.success();
    }

    /**
     * 修改头像
     */
    @RequestMapping(value = "/edit-img", produces = "application/json")
    @ResponseBody
    @Login
    public Response setStoreUserImg(HttpSession httpSession, Long id, String portrait) throws Exception {
        // id and portrait arrive as plain request parameters, not a validated body, so an absent
        // one binds as null; they are passed together with the caller's session user id.
        merchantUserApplication.setStoreUserImg(getUserId(httpSession), id, portrait);
        return ResponseUtils.success();
    }

    /**
     * 重置登录密码
     */
    @RequestMapping(value = "/reset", produces = "application/json")
    @ResponseBody
    @Login
    public Response resetPassword(HttpSession httpSession, Long id, String password) throws Exception {
        // Same parameter pattern as edit-img: id and the new password are unvalidated request
        // parameters that bind as null when absent, and the endpoint checks only @Login, with no
        // @Permissions code.
        merchantUserApplication.resetPassword(getUserId(httpSession), id, password);
        return ResponseUtils.success();
    }

    /**
     * 查询人员列表
     */
    @RequestMapping(value = "/search", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions(value = "1201")
    public Response userSearch(HttpSession httpSession, @RequestBody UserListRequest userListRequest) throws Exception {
        // 查询出用户列表
        MerchantUserListCommand merchantUserListCommand = new MerchantUserListCommand();
        // Page settings go onto the command first, then the filter fields from
        // merchantStoreUserCommon are copied over it, and the session user id is set last, so the
        // filter copy cannot replace that id.
        PageUtils.copyPage( merchantUserListCommand, userListRequest.getPage());
        BeanUtils.copyProperties(userListRequest.getMerchantStoreUserCommon(),merchantUserListCommand);
        merchantUserListCommand.setMerchantUserId(getUserId(httpSession));
        PagingResult<MerchantUserListDTO> pagingResult = merchantUserQuery.merchantUserList(merchantUserListCommand);

        // 返回转换
        List<MerchantUserListDTO> listDTOS = pagingResult.getItems();
        List<MerchantUserListResponse> responses = new ArrayList<>();
        // A null or empty item list leaves responses empty, so the call still succeeds with zero
        // rows.
        if (listDTOS != null && listDTOS.size() > 0) {
            for (MerchantUserListDTO merchantUserListDTO : listDTOS) {
                MerchantUserListResponse merchantUserListResponse = new MerchantUserListResponse();
                merchantUserListResponse.setId(merchantUserListDTO.getId());
                merchantUserListResponse.setRealname(merchantUserListDTO.getRealname());
                merchantUserListResponse.setMobilePhone(merchantUserListDTO.getMobilePhone());
                merchantUserListResponse.setUsername(merchantUserListDTO.getUsername());
                merchantUserListResponse.setStoreName(merchantUserListDTO.getStoreName());

                // Sex, type and enable status are stored as codes; each enum's lookup maps the
                // code to a constant, and that constant's name field becomes the display text.
                merchantUserListResponse.setSexText(StoreUser.Sex.getSex(merchantUserListDTO.getSex()).name);
                merchantUserListResponse.setTypeText(StoreUser.UserType.getType(merchantUserListDTO.getType()).name);
                merchantUserListResponse.setMerchantEnableText(StoreUser.Status.getStatus(merchantUserListDTO.getMerchantEnable()).name);

                responses.add(merchantUserListResponse);
            }
        }
        // The converted rows are returned under the key merchantStoreUserCommons, together with
        // the request's page and the paging result.
        return ResponseUtils.successPage( userListRequest.getPage(), pagingResult, "merchantStoreUserCommons", responses);
    }

    /**
     * 查询人员详情
     */
    @RequestMapping(value = "/info", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions(value = "1202")
    public Response userInfo(HttpSession httpSession,Long id) throws Exception {
        // The detail query is scoped by both the caller's session user id and the requested id.
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserQuery.merchantUserInfo(getUserId(httpSession),id);
        MerchantUserInfoResponse merchantUserInfoResponse = new MerchantUserInfoResponse();
        // The bean copy fills the matching fields; the three text fields are then derived from
        // their codes the same way as in the list search.
        BeanUtils.copyProperties(merchantUserInfoDTO,merchantUserInfoResponse);

        merchantUserInfoResponse.setSexText(StoreUser.Sex.getSex(merchantUserInfoDTO.getSex()).name);
        merchantUserInfoResponse.setTypeText(StoreUser.UserType.getType(merchantUserInfoDTO.getType()).name);
        merchantUserInfoResponse.setMerchantEnableText(StoreUser.Status.getStatus(merchantUserInfoDTO.getMerchantEnable()).name);
        return ResponseUtils.success(merchantUserInfoResponse);
    }

    /**
     * 查询商户下的所有门店
     */
    @RequestMapping(value = "/search-store", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions(value = "1205")
    public Response userSearchStore(HttpSession httpSession) throws Exception {
        StoreNameAndIdCondition storeNameAndIdCondition = new StoreNameAndIdCondition();
        storeNameAndIdCondition.setMerchantUserId(getUserId(httpSession));
        // Only stores whose status equals the ENABLED code are listed.
        storeNameAndIdCondition.setEnable(Store.Status.ENABLED.getCode());

        List<StoreNameAndIDListDTO> storeNameAndIDListDTOS = storeQuery.searchStoreNameAndId(storeNameAndIdCondition);

        UserSearchStoreResponse userSearchStoreDTO = new UserSearchStoreResponse();
        UserSearchStoreResponse.MerchantStoreUserCommon merchantStoreUserCommon = new UserSearchStoreResponse.MerchantStoreUserCommon();
        // The merchant id comes from the session, not from the store query.
        merchantStoreUserCommon.setMerchantId(getMerchantId(httpSession));

        List<UserSearchStoreResponse.MerchantStoreUserCommons> merchantStoreUserCommons = new ArrayList<>();
        // A null query result is treated like an empty one and leaves an empty store list in the
        // response.
        if (storeNameAndIDListDTOS != null) {
            for (StoreNameAndIDListDTO storeNameAndIDListDTO : storeNameAndIDListDTOS) {
                UserSearchStoreResponse.MerchantStoreUserCommons storeUserCommon = new UserSearchStoreResponse.MerchantStoreUserCommons();
                storeUserCommon.setStoreId(storeNameAndIDListDTO.getId());
                storeUserCommon.setStoreName(storeNameAndIDListDTO.getName());

                merchantStoreUserCommons.add(storeUserCommon);
            }
        }
        // The response pairs a single merchant-id holder with the list of store id and name
        // entries.
        userSearchStoreDTO.setMerchantStoreUserCommon(merchantStoreUserCommon);
        userSearchStoreDTO.setMerchantStoreUserCommons(merchantStoreUserCommons);
        return ResponseUtils.success(userSearchStoreDTO);
    }
}
