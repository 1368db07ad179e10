/*
 * Serves three JSON endpoints under /extend/app, each guarded by @Token, for a merchant's
 * extension applications: a paged list of opened ones, a full list, and a click action that
 * returns a code and a jump URL. Each handler reads the "token" request header and turns it into a
 * merchant user id with the inherited getMerchantUserID. It puts that id on a condition or command
 * object and delegates to ExtendApplicationQuery or ExtendAppApplication. It then copies the
 * returned DTOs into response beans before wrapping them with ResponseUtils. The two injected
 * collaborators are the only state the controller holds.
 */
package com.brivitra.merchant.openapp.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.request.PageUtils;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.openapp.ddd.application.ExtendAppApplication;
import com.brivitra.merchant.openapp.ddd.application.command.ClickApplicationCommand;
import com.brivitra.merchant.openapp.ddd.application.command.CodeCommand;
import com.brivitra.merchant.openapp.ddd.query.condition.ExtendApplicationCondition;
import com.brivitra.merchant.openapp.ddd.query.dto.ExtendApplicationDTO;
import com.brivitra.merchant.openapp.ddd.query.ExtendApplicationQuery;
import com.brivitra.merchant.openapp.web.request.ClickApplicationRequest;
import com.brivitra.merchant.openapp.web.request.ExtendApplicationRequest;
import com.brivitra.merchant.openapp.web.response.CodeResponse;
import com.brivitra.merchant.openapp.web.response.ExtendApplicationResponse;
import com.brivitra.commons.page.PagingResult;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/extend/app")
public class ExtendedApplicationController extends BaseController {

    /**
     * Read-side query service, used by both listing endpoints.
     */
    @Autowired
    private ExtendApplicationQuery extendApplicationQuery;

    /**
     * Command-side service, used only by clickApplication to obtain the code and URL.
     */
    @Autowired
    private ExtendAppApplication extendAppApplication;

    /**
     * 已开通拓展服务
     *
     * @param request                  HttpServletRequest
     * @param extendApplicationRequest ExtendApplicationRequest
     * @return Response
     */
    @RequestMapping(value = "/extend-application", produces = "application/json")
    @ResponseBody
    @Token
    public Response extendApplication(HttpServletRequest request, @Valid ExtendApplicationRequest extendApplicationRequest) throws Exception {

        ExtendApplicationCondition condition = new ExtendApplicationCondition();
        // Paging fields from the request's page are copied into the condition before the query
        // runs.
        PageUtils.copyPage(condition, extendApplicationRequest.getPage());
        // The merchant id is taken from the token header, not from request parameters.
        condition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));

        PagingResult<ExtendApplicationDTO> pagingResult = extendApplicationQuery.queryByPage(condition);
        // The empty callback adds no per-item change beyond the bean conversion itself.
        List<ExtendApplicationResponse> repList = BeanUtils.convertCollection(pagingResult.getItems(), ExtendApplicationResponse.class, (dto, response) -> {
        });
        // The original page request and the paging totals are passed together, with the converted
        // list supplied under the name "openApplication".
        return ResponseUtils.successPage(extendApplicationRequest.getPage(), pagingResult, "openApplication", repList);
    }

    /**
     * 查询拓展应用
     *
     * @param request
     */
    @RequestMapping(value = "/extend-list", produces = "application/json")
    @ResponseBody
    @Token
    public Response extendList(HttpServletRequest request) throws Exception {
        ExtendApplicationCondition applicationCondition = new ExtendApplicationCondition();
        applicationCondition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // No paging here: queryAllApp returns every matching application for the merchant in a
        // single list.
        List<ExtendApplicationDTO> extendApplicationDTOS = extendApplicationQuery.queryAllApp(applicationCondition);
        List<ExtendApplicationResponse> extendApplicationResponses = new ArrayList<>();
        // Spring's copyProperties copies same-named properties one by one, and an empty DTO list
        // gives an empty response list.
        extendApplicationDTOS.forEach(extendApplicationDTO -> {
            ExtendApplicationResponse extendApplicationResponse = new ExtendApplicationResponse();
            org.springframework.beans.BeanUtils.copyProperties(extendApplicationDTO, extendApplicationResponse);
            extendApplicationResponses.add(extendApplicationResponse);
        });
        return ResponseUtils.success(extendApplicationResponses);
    }

    /**
     * 点击跳转接口
     *
     * @param request
     * @param clickApplicationRequest
     */
    @RequestMapping(value = "/click-application", produces = "application/json")
    @ResponseBody
    @Token
    public Response clickApplication(HttpServletRequest request, @Valid ClickApplicationRequest clickApplicationRequest) throws Exception {
        ClickApplicationCommand clickApplicationCommand = new ClickApplicationCommand();
        org.springframework.beans.BeanUtils.copyProperties(clickApplicationRequest, clickApplicationCommand);
        // This runs after the property copy, so the token-derived id replaces any merchantUserId
        // copied from the request.
        clickApplicationCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        CodeCommand command = extendAppApplication.sendCodeAndUrl(clickApplicationCommand);
        CodeResponse codeResponse = new CodeResponse();
        org.springframework.beans.BeanUtils.copyProperties(command, codeResponse);
        // Builds the jump link from the code; for example, a firstUrl of "/entry" with code "abc"
        // gives "/entry?code=abc".
        String url = codeResponse.getFirstUrl() + "?code=" + codeResponse.getCode();
        // The combined link overwrites firstUrl, so clients receive the complete jump URL in that
        // field.
        codeResponse.setFirstUrl(url);
        return ResponseUtils.success(codeResponse);
    }

}
