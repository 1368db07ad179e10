/*
 * REST endpoints let a logged-in merchant user list, view, create, edit, reset the secret of and
 * submit for review their open-platform applications, each gated by its own permission code. Reads
 * go through ApplicationQuery and changes go through the Application service. Each handler takes
 * the user id from the HTTP session through BaseController.getUserId and passes it down with the
 * request data, so every call carries the session's user. Request beans are copied into conditions
 * or commands by matching property names.
 */
package com.brivitra.merchant.openapp.web.controller;

import com.brivitra.merchant.common.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.openapp.ddd.application.Application;
import com.brivitra.merchant.openapp.ddd.application.command.ApplicationCreateCommand;
import com.brivitra.merchant.openapp.ddd.application.command.ApplicationEditCommand;
import com.brivitra.merchant.openapp.ddd.dal.conditon.ApplicationListCondition;
import com.brivitra.merchant.openapp.ddd.dal.dto.ApplicationListDTO;
import com.brivitra.merchant.openapp.ddd.query.ApplicationQuery;
import com.brivitra.merchant.openapp.ddd.query.dto.ApplicationInfoDTO;
import com.brivitra.merchant.openapp.web.request.ApplicationCreateRequest;
import com.brivitra.merchant.openapp.web.request.ApplicationEditRequest;
import com.brivitra.merchant.openapp.web.request.ApplicationListRequest;
import com.brivitra.merchant.openapp.web.response.ApplicationInfoResponse;
import com.brivitra.merchant.openapp.web.response.ApplicationListResponse;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 *  商户开放平台
 */
@RestController
@RequestMapping("/application")
public class ApplicationController extends BaseController {

    @Autowired
    private ApplicationQuery applicationQuery;

    @Autowired
    private Application application;

    @RequestMapping(value = "/search", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1501"})
    public Response search(HttpSession httpSession, @RequestBody ApplicationListRequest request) throws Exception {
        // Paging values come from the request, but the merchant user id always comes from the
        // session, so the search is tied to the logged-in user.
        ApplicationListCondition condition = new ApplicationListCondition();
        PageUtils.copyPage(condition, request.getPage());
        condition.setMerchantUserId(getUserId(httpSession));
        PagingResult<ApplicationListDTO> result = applicationQuery.applicationSearch(condition);
        // The per-item callback is empty, so each response item holds only what convertCollection
        // copies from its DTO.
        List<ApplicationListResponse> respList = BeanUtils.convertCollection(result.getItems(),ApplicationListResponse.class,(applicationListResponse,applicationListDTO)->{
        });
        // The converted list goes out under the key "applicationList", alongside the paging data
        // from the request and the query result.
        return ResponseUtils.successPage(request.getPage(),result,"applicationList",respList);
    }

    @RequestMapping(value = "/info", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1502"})
    public Response details(HttpSession httpSession, Long id) throws Exception {
        ApplicationInfoDTO info = applicationQuery.details(getUserId(httpSession), id);
        ApplicationInfoResponse infoResponse = new ApplicationInfoResponse();
        // Spring's copyProperties copies only properties whose names match and whose types are
        // assignable; response fields with no such match stay at their defaults.
        org.springframework.beans.BeanUtils.copyProperties(info,infoResponse);
        return  ResponseUtils.success(infoResponse);
    }

    @RequestMapping(value = "/create", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1503"})
    public Response create(HttpSession httpSession,@RequestBody ApplicationCreateRequest request) throws Exception {
        ApplicationCreateCommand command = new ApplicationCreateCommand();
        org.springframework.beans.BeanUtils.copyProperties(request,command);
        // Setting the user id after the copy means the command carries the session's user id,
        // overriding any value the copy may have set.
        command.setMerchantUserId(getUserId(httpSession));
        application.create(command);
        return ResponseUtils.success();
    }

    @RequestMapping(value = "/edit", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1504"})
    public Response edit(HttpSession httpSession,@RequestBody ApplicationEditRequest request) throws Exception {
        ApplicationEditCommand command = new ApplicationEditCommand();
        org.springframework.beans.BeanUtils.copyProperties(request,command);
        // Same ordering as create: the session user id is written last, so the edit command always
        // names the logged-in user.
        command.setMerchantUserId(getUserId(httpSession));
        application.edit(command);
        return ResponseUtils.success();
    }

    @RequestMapping(value = "/reset-key", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1506"})
    public Response resetAppSecret(HttpSession httpSession, Long id) throws Exception {
        // Both the session user id and the application id go to the service, so the reset is
        // requested for that user's application.
        application.resetAppSecret(getUserId(httpSession),id);
        return  ResponseUtils.success();
    }

    @RequestMapping(value = "/submit-review", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1505"})
    public Response examine(HttpSession httpSession, Long id) throws Exception {
        // The /submit-review path maps to Application.audit, with the same user id and application
        // id pair as the secret reset.
        application.audit(getUserId(httpSession),id);
        return  ResponseUtils.success();
    }
}
