/*
 * Serves the merchant app's account endpoints under /main: two login variants, component lists,
 * profile, logout, version, password changes, forgotten-password checks and token upkeep. Several
 * handlers take the token header and use RedisService to map it to a merchant user id before
 * calling UserService, which does the work. Results are wrapped in Response. Both login handlers
 * put the token string in data and report failure as err_code 000004. The password-change handlers
 * catch exceptions and return the message, while the forgotten-password handlers let exceptions
 * propagate.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Operation;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.business.mvc.dao.dto.AvailableProductList;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.dto.LoginRequestDTO;
import com.brivitra.merchant.business.mvc.service.dto.LoginResultDto;
import com.brivitra.polypay.lbf.response.LBFOrderQueryResponse;
import com.brivinia.partner.platform.model.AgentClientToken;
import com.sun.jmx.snmp.ThreadContext;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 商户用户登录
 */
@Controller
@RequestMapping("/main")
@Api("userController相关api")
public class AppUserController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(AppUserController.class);

    @Autowired
    private UserService userService;
    /**
     * RedisService maps a token to its merchant user id; UserService handles login, lookups and
     * passwords.
     */
    @Autowired
    private RedisService redisService;

    /**
     * 登录
     *
     * @param loginRequestDto
     */
    @ApiOperation("商户APP登录接口")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "username", value = "账号", required = true, paramType = "header",defaultValue = "",dataType = "String"),
        @ApiImplicitParam(name = "password", value = "密码", required = true, paramType = "query",defaultValue = "",dataType = "String"),
    })
    @ApiResponses({
        @ApiResponse(code = 400, message = "请求参数没填好"),
        @ApiResponse(code = 404, message = "请求路径没有或页面跳转路径不对")
    })
    @RequestMapping(value = "/app/login", produces = {"application/json"})
    @ResponseBody
    @Operation(flag = "0",channel = "2")
    public Response appLogin(LoginRequestDTO loginRequestDto) throws Exception {
        // The response starts as a failure and is switched to success only when the login result
        // says so.
        Response response = new Response(false);
        LoginResultDto loginResultDto;
        // A blank code (null, empty or only whitespace) selects the old login path, and any other
        // code selects the new one. For example, code=" " goes to oldAppLoginExecute, while
        // code="abc" goes to newAppLoginExecute.
        boolean oldAppLogin = StringUtils.isBlank(loginRequestDto.getCode());
        if (oldAppLogin) {
            loginResultDto = userService.oldAppLoginExecute(loginRequestDto);
        } else {
            loginResultDto = userService.newAppLoginExecute(loginRequestDto);
        }
        // On success only the token goes back, as data. On failure the service's own message is
        // passed through under err_code 000004.
        if (loginResultDto.isSuccess()) {
            response.setSuccess(true);
            response.setData(loginResultDto.getToken());
        } else {
            response.setErr_code("000004");
            response.setErr_msg(loginResultDto.getMsg());
        }
        return response;
    }


    /**
     * 登录
     *
     * @param loginRequestDTO 参数
     * @return 信息
     * @throws Exception 异常
     */
    @RequestMapping(value = "/loginApp", headers = "token", produces = {"application/json"})
    @ResponseBody
    @Operation(flag = "0",channel = "2")
    public Response loginApp(LoginRequestDTO loginRequestDTO) throws Exception {
        // The no-argument Response gets its success flag set explicitly in both branches below.
        Response response = new Response();
        // The third argument is passed as null. A null result is reported to the client as a wrong
        // username or password.
        MerchantUserCommon merchantUserCommon = userService.login(loginRequestDTO.getUsername(), loginRequestDTO.getPassword(), null);
        if (merchantUserCommon != null) {
        	// Binds the login to the device's macCode, cid and deviceType, and returns the token
        	// that the client receives as data.
        	String token = userService.validateLogin(merchantUserCommon.getId(), 
        			loginRequestDTO.getMacCode(), loginRequestDTO.getCid(),
                    loginRequestDTO.getDeviceType());
        	response.setData(token);
            response.setSuccess(true);
        } else {
            response.setSuccess(false);
            response.setErr_code("000004");
            response.setErr_msg("用户名或密码错误");
        }
        
        return response;
    }

    /**
     * 获取app导航页面的方法列表
     */
    @RequestMapping(value = "/app-component-list", produces = {"application/json"})
    @ResponseBody
    @Token
    public Response appComponentList(HttpServletRequest request) throws Exception {
        // Resolves the token header to a merchant user id, then asks UserService for that user's
        // app components.
        Response response = new Response(true);
        String token = request.getHeader("token");
        List<MerchantComponentCommon> componentList = userService.appComponentList(redisService.getMerchantUserID(token));
        response.setData(componentList);
        return response;
    }

    /**
     * headers = "token" limits this mapping to requests that carry a token header, whatever its
     * value; Spring does not route requests without one here.
     */
    @RequestMapping(value = "/componentList", headers = "token", produces = {"application/json"})
    @ResponseBody
    @Token
    public Response componentList(HttpServletRequest request) throws Exception {
        Response response = new Response(true);
        String token = request.getHeader("token");
        // Unlike appComponentList, this passes the token itself along with the resolved user id.
        List<MerchantComponentCommon> componentList = userService.getPrioritiesByCashierAndPlat(redisService.getMerchantUserID(token), token);
        response.setData(componentList);
        return response;
    }

    /**
     * 商户个人信息
     */
    @RequestMapping(value = "/myself", headers = "token", produces = {"application/json"})
    @ResponseBody
    @Token
    public Response myself(@RequestHeader("token") String token) {
        // The token is bound by RequestHeader, which is required by default, so a request without
        // it is rejected before this line. The profile is looked up by the user id the token maps
        // to.
        MerchantUserCommon myInfo = userService.getMyInfo(redisService.getMerchantUserID(token));
        Response response = new Response();
        response.setSuccess(true);
        response.setData(myInfo);
        return response;
    }
    /**
     * 用户注销
     */
    @RequestMapping(value = "/logout", headers = "token", produces = {"application/json"})
    @ResponseBody
    @Operation(flag = "1",channel = "2")
    public Response logout(HttpServletRequest request) throws Exception {
        Response response = new Response(true);
        String token = request.getHeader("token");
        // Logout is keyed by the raw token; no user id is resolved first.
        userService.loginOut(token);
        return response;
    }


    /**
     * 获取app最新版本
     *
     * @return 正常返回
     */
    @RequestMapping(value = "/app/version", headers = "token", produces = {"application/json"})
    @ResponseBody
    public Response appVersion() throws Exception {
        Response response = new Response(true);
        // The mapping requires a token header but this handler never reads it; it returns whatever
        // version data UserService reports.
        response.setData(userService.appVersion());
        return response;
    }

    @RequestMapping(value = "/forceUpdatePassword", produces = { "application/json" })
    @ResponseBody
    @Token
    public Response forceUpdatePassword(HttpServletRequest request, String name, String newPassword, String verifyPassword) {
        Response response = new Response(true);
        try {
            String token = request.getHeader("token");
            // name is passed to the service along with the new password and its confirmation.
            userService.forceUpdatePassword(redisService.getMerchantUserID(token), name, newPassword, verifyPassword);
        } catch (Exception e) {
            // Any exception becomes success=false with its message as err_msg, so the service's
            // validation text reaches the client. The stack trace goes to standard error.
            response.setSuccess(false);
            response.setErr_msg(e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    @RequestMapping(value = "/updatePassword", produces = { "application/json" })
    @ResponseBody
    @Token
    public Response updatePassword(HttpServletRequest request, String wornPassword, String newPassword, String verifyPassword) {
        Response response = new Response(true);
        try {
            String token = request.getHeader("token");
            // The old password arrives as the parameter wornPassword, so clients must send exactly
            // that name.
            userService.updatePassword(redisService.getMerchantUserID(token), wornPassword, newPassword, verifyPassword);
        } catch (Exception e) {
            // As in forceUpdatePassword, an exception's message becomes err_msg and success turns
            // false.
            response.setSuccess(false);
            response.setErr_msg(e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 忘记密码
     *
     * @param username
     */
    @RequestMapping(value = "/forget-pwd/name-check", produces = { "application/json" })
    @ResponseBody
    public Response forgetPwdNameCheck(String username) throws Exception{
        // The response starts false and turns true only after the service returns. A failed check
        // throws instead, so no failure Response is built here.
        Response response = new Response(false);
        // The phone string the service returns for the username is sent back as data.
        String phone = userService.usernameCheck(username);
        response.setSuccess(true);
        response.setData(phone);
        return response;
    }

    @RequestMapping(value = "/forget-pwd/phone-check", produces = { "application/json" })
    @ResponseBody
    public Response forgetPwdPhoneCheck(String phone,String username) throws Exception{
        Response response = new Response(false);
        // Checks the phone against the username; success carries no data.
        userService.phoneCheck(phone, username);
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/forget-pwd/code-check", produces = { "application/json" })
    @ResponseBody
    public Response forgetPwdCodeCheck(String phone,String code) throws Exception{
        Response response = new Response(false);
        // Checks the code for the phone; success carries no data.
        userService.codeCheck(phone, code);
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/forget-pwd/alter-paw", produces = { "application/json" })
    @ResponseBody
    public Response forgetPwdAlter(String username,String code,String phone,String newPassword, String verifyPassword) throws Exception{
        Response response = new Response(false);
        // Takes all five values again, because this controller keeps no record that the earlier
        // checks passed.
        userService.forgetPwdAlter(username,code,phone, newPassword,verifyPassword);
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/refresh-token-expire", produces = { "application/json" })
    @ResponseBody
    @Token
    public Response refreshTokenExpire(HttpServletRequest request) throws Exception {
        Response response = new Response(true);
        String token = request.getHeader("token");
        // Refreshes the expiry for this token, passing the resolved user id with it.
        userService.refreshTokenExpire(redisService.getMerchantUserID(token), token);
        return response;
    }

    @RequestMapping(value = "/synchronize-version", produces = { "application/json" })
    @ResponseBody
    @Token
    public Response synchronizeVersion(HttpServletRequest request, String version) throws Exception {
        Response response = new Response(true);
        String token = request.getHeader("token");
        // Records the reported version against the token. If the version parameter is absent it
        // binds as null.
        userService.synchronizeVersion(token, version);
        return response;
    }

    @RequestMapping(value = "/getAvailableProductList", produces = { "application/json" })
    @ResponseBody
    @Token
    public Response getAvailableProductList(HttpServletRequest request) {
        // The current login is read from ThreadContext under current_login_user_key rather than
        // from the header. If nothing is stored there, agentClientToken is null and the next line
        // throws NullPointerException.
        AgentClientToken agentClientToken = (AgentClientToken) ThreadContext.get("current_login_user_key");
        MerchantUserCommon myInfo = userService.getMyInfo(agentClientToken.getMerchantUserId());
        // Products are listed for the user's own id and merchant id, and ResponseUtils.success
        // wraps the list under the key productList.
        List<AvailableProductList> availableProductList = userService.getAvailableProductList(myInfo.getId(), myInfo.getMerchantId());
        return ResponseUtils.success("productList", availableProductList);
    }



    @RequestMapping(value = "/test_rabit", headers = "token", produces = "application/json")
    public void test9() {
        LBFOrderQueryResponse lbfOrderQueryResponse = null;
        lbfOrderQueryResponse.getContractsCode();
    }
}
