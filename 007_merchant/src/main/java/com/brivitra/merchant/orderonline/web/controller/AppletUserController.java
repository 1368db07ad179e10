/*
 * Exposes order-online user endpoints under /orderonline/user; every endpoint is a POST that
 * produces JSON. Handlers that take a form first pass its binding result to the inherited
 * releaseError, then build a search or command from the form. Searches go to AppletUserQuery,
 * while business-status and auto-accept changes go to AppletUserApplication, and each result is
 * wrapped as data in a successful Response. Login is the only endpoint without @Token.
 * searchMyDetail, updateBusinessStatus and updateAutoAccept take the user id from the request
 * through the inherited getUserId.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.orderonline.application.user.AppletUserApplication;
import com.brivitra.merchant.orderonline.application.user.AutoAcceptOrderCommand;
import com.brivitra.merchant.orderonline.application.user.UpdateBusinessStatusCommand;
import com.brivitra.merchant.orderonline.application.user.exception.UsernameOrPasswordException;
import com.brivitra.merchant.orderonline.query.model.user.ManagerCertificationSearch;
import com.brivitra.merchant.orderonline.query.model.user.StoreConfigureSearch;
import com.brivitra.merchant.orderonline.query.model.user.UserDetailSearch;
import com.brivitra.merchant.orderonline.query.model.user.UserListSearch;
import com.brivitra.merchant.orderonline.query.model.user.UserLoginSearch;
import com.brivitra.merchant.orderonline.query.model.user.UserLoginSearchResult;
import com.brivitra.merchant.orderonline.query.user.AppletUserQuery;
import com.brivitra.merchant.orderonline.web.request.AutoAcceptForm;
import com.brivitra.merchant.orderonline.web.request.ManagerCertificationForm;
import com.brivitra.merchant.orderonline.web.request.StoreConfigureSearchForm;
import com.brivitra.merchant.orderonline.web.request.UpdateBusinessStatusForm;
import com.brivitra.merchant.orderonline.web.request.UserListSearchForm;
import com.brivitra.merchant.orderonline.web.request.UserLoginForm;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 点餐用户Controller
 */
@Controller
@RequestMapping("/orderonline/user")
public class AppletUserController extends BaseController {

    /**
     * Read side: login, own detail, user list, manager certification and store configuration
     * lookups.
     */
    @Autowired
    private AppletUserQuery appletUserQuery;

    /**
     * Write side: business status and auto-accept order changes.
     */
    @Autowired
    private AppletUserApplication appletUserApplication;

    /**
     * 登录
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    public Response login(@Validated @RequestBody UserLoginForm form, BindingResult bindingResult) throws Exception {
        // Runs before the lookup so that validation errors are dealt with before the credentials
        // are queried.
        this.releaseError(bindingResult);
        // Built as a success response up front and returned only if no exception is thrown below.
        Response response = new Response(true);
        UserLoginSearch search = new UserLoginSearch();
        search.setUsername(form.getUsername());
        search.setPassword(form.getPassword());
        UserLoginSearchResult result = appletUserQuery.login(search);
        // A null login result is turned into UsernameOrPasswordException, so the caller never gets
        // a success Response with empty data.
        if (result == null) {
            throw new UsernameOrPasswordException();
        }
        response.setData(result);
        return response;
    }

    /**
     * 我的信息
     */
    @RequestMapping(value = "/search-my-detail", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response searchMyDetail(HttpServletRequest request) throws Exception {
        Response response = new Response(true);
        // The user id comes from the request through getUserId rather than from a body field; this
        // endpoint takes no form.
        response.setData(appletUserQuery.searchMyDetail(new UserDetailSearch(getUserId(request))));
        return response;
    }

    /**
     * 门店用户列表
     */
    @RequestMapping(value = "/search-user-list", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response searchUserList(@Validated @RequestBody UserListSearchForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // Only storeId and manager from the form reach the query.
        response.setData(appletUserQuery.searchUserList(new UserListSearch(form.getStoreId(), form.getManager())));
        return response;
    }

    /**
     * 管理员认证（退款、免单、逃单的授权key）
     */
    @RequestMapping(value = "/manager-certification", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response managerCertification(@Validated @RequestBody ManagerCertificationForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // Certification uses the userId given in the form, not the caller's id from the request,
        // together with the form's password.
        ManagerCertificationSearch search = new ManagerCertificationSearch();
        search.setUserId(form.getUserId());
        search.setPassword(form.getPassword());
        response.setData(appletUserQuery.managerCertification(search));
        return response;
    }

    /**
     * 门店配置
     */
    @RequestMapping(value = "/search-store-configure", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response searchStoreConfigure(@Validated @RequestBody StoreConfigureSearchForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        response.setData(appletUserQuery.searchStoreConfigure(new StoreConfigureSearch(form.getStoreId())));
        return response;
    }

    /**
     * 修改营业状态
     */
    @RequestMapping(value = "/update-business-status", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response updateBusinessStatus(HttpServletRequest request, @Validated @RequestBody UpdateBusinessStatusForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // The command combines storeId and businessStatus from the form with the caller's user id
        // from the request; whatever the application returns becomes the response data.
        response.setData(appletUserApplication.updateBusinessStatus(
                new UpdateBusinessStatusCommand(form.getStoreId(), getUserId(request), form.getBusinessStatus())));
        return response;
    }

    /**
     * 修改自动接单
     */
    @RequestMapping(value = "/update-auto-accept", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response updateAutoAccept(HttpServletRequest request, @Validated @RequestBody AutoAcceptForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // Same shape as the business-status change: storeId and autoAcceptAble come from the form
        // and the user id comes from the request.
        response.setData(appletUserApplication.updateAutoAcceptOrder(
                new AutoAcceptOrderCommand(form.getStoreId(), getUserId(request), form.getAutoAcceptAble())));
        return response;
    }
}
