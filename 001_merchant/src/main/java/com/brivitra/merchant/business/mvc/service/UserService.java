/*
 * Declares the merchant user HTTP POST contract under one base path: login and app login variants,
 * priority and component lists, user info, verification codes, password changes and the
 * forgot-password steps, tokens and versions. Login returns a MerchantUserCommon, the same type
 * getPriorities takes, so a login result can feed that query directly. The three app login
 * endpoints share LoginRequestDTO as input and LoginResultDto as output. Each operation takes one
 * request object, except appVersion, which takes none.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.dao.dto.AvailableProductList;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantComponentCommon;
import com.brivitra.merchant.business.mvc.service.command.LoginRequestDTO;
import com.brivitra.merchant.business.mvc.service.dto.AliForKey;
import com.brivitra.merchant.business.mvc.service.dto.LoginResultDto;
import com.brivitra.merchant.business.mvc.service.dto.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.service.request.AligetkeyReq;
import com.brivitra.merchant.business.mvc.service.request.CheckRefundPasReq;
import com.brivitra.merchant.business.mvc.service.request.CodeCheckReq;
import com.brivitra.merchant.business.mvc.service.request.ComponentListReq;
import com.brivitra.merchant.business.mvc.service.request.ForceUpdatePwdReq;
import com.brivitra.merchant.business.mvc.service.request.ForgetPwdAfterReq;
import com.brivitra.merchant.business.mvc.service.request.GetAvaliableProductListReq;
import com.brivitra.merchant.business.mvc.service.request.GetCodeUserReq;
import com.brivitra.merchant.business.mvc.service.request.GetMyinfoReq;
import com.brivitra.merchant.business.mvc.service.request.GetPrioritiesByCashierReq;
import com.brivitra.merchant.business.mvc.service.request.LoginRequest;
import com.brivitra.merchant.business.mvc.service.request.LoginoutReq;
import com.brivitra.merchant.business.mvc.service.request.PhoneCheckReq;
import com.brivitra.merchant.business.mvc.service.request.RefreshTokenReq;
import com.brivitra.merchant.business.mvc.service.request.SynchronizeVersionReq;
import com.brivitra.merchant.business.mvc.service.request.UpdatePwdReq;
import com.brivitra.merchant.business.mvc.service.request.UpdatePwdUserReq;
import com.brivitra.merchant.business.mvc.service.request.UserNameCheckReq;
import com.brivitra.merchant.business.mvc.service.request.ValidateLoginReq;
import com.brivinia.partner.platform.model.AgentAppVersion;

import java.text.ParseException;
import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The interface-level mapping prefixes every method path below, so /login is served as
 * /business-UserService/login.
 */
@RequestMapping("/business-UserService")
public interface UserService {

    /**
     * Declares no checked exception, unlike most methods here, so implementations must report a
     * failed login through the returned value or an unchecked exception.
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    MerchantUserCommon login(LoginRequest request);


    @RequestMapping(value = "/getPriorities", method = RequestMethod.POST)
    List<MerchantComponentCommon> getPriorities(MerchantUserCommon request);

    /**
     * Returns the same MerchantUserCommon type as login, so user info from either call can be
     * passed to getPriorities.
     */
    @RequestMapping(value = "/getMyInfo", method = RequestMethod.POST)
    MerchantUserCommon getMyInfo(GetMyinfoReq request);

    @RequestMapping(value = "/appComponentList", method = RequestMethod.POST)
    List<MerchantComponentCommon> appComponentList(ComponentListReq request) throws Exception;

    /**
     * Shares the MerchantComponentCommon element type with getPriorities and appComponentList, so
     * all three lists can be handled by the same code on the caller side.
     */
    @RequestMapping(value = "/getPrioritiesByCashierAndPlat", method = RequestMethod.POST)
    List<MerchantComponentCommon> getPrioritiesByCashierAndPlat(GetPrioritiesByCashierReq request) throws Exception;

    /**
     * Has no parameters, so nothing in the call itself selects which version comes back; the
     * AgentAppVersion type comes from the partner platform model package.
     */
    @RequestMapping(value = "/appVersion", method = RequestMethod.POST)
    AgentAppVersion appVersion()throws Exception;

    @RequestMapping(value = "/getCode", method = RequestMethod.POST)
    String getCode(GetCodeUserReq request)throws Exception;

    /**
     * Takes UpdatePwdUserReq, a different request type from the UpdatePwdReq of updatePassword, so
     * the two password-change endpoints are not interchangeable for callers.
     */
    @RequestMapping(value = "/updatePwd", method = RequestMethod.POST)
    void updatePwd(UpdatePwdUserReq request) throws Exception;

    /**
     * Declares only java.text.ParseException, so callers need to catch just that checked
     * exception; the String result is the only value handed back.
     */
    @RequestMapping(value = "/validateLogin", method = RequestMethod.POST)
    String validateLogin(ValidateLoginReq request) throws ParseException;

    @RequestMapping(value = "/loginOut", method = RequestMethod.POST)
    void loginOut(LoginoutReq request) throws Exception;

    @RequestMapping(value = "/getKey", method = RequestMethod.POST)
    AliForKey getKey(AligetkeyReq request) throws Exception;


    /**
     * 0.商家用户强制更改登录密码
     */

    @RequestMapping(value = "/forceUpdatePassword", method = RequestMethod.POST)
    void forceUpdatePassword(ForceUpdatePwdReq request) throws Exception;

    /**
     * 1.商家用户更改登录密码
     */

    @RequestMapping(value = "/updatePassword", method = RequestMethod.POST)
    void updatePassword(UpdatePwdReq updatePwdReq) throws Exception;

    /**
     * 1.商家用户更改退款密码
     */
    @RequestMapping(value = "/update-refund-Password", method = RequestMethod.POST)
    void updateRefundPassword(UpdatePwdReq updatePwdReq) throws Exception;
    /**
     * 2.商家用户校验退款密码
     */
    @RequestMapping(value = "/checkRefundPassword", method = RequestMethod.POST)
    Boolean checkRefundPassword(CheckRefundPasReq checkRefundPasReq) throws Exception;


    /**
     * 3.商家用户申请更改登录密码-用户名校验
     */
    @RequestMapping(value = "/usernameCheck", method = RequestMethod.POST)
    String usernameCheck(UserNameCheckReq userNameCheckReq) throws Exception;
    /**
     * 4.商家用户申请更改登录密码-手机号校验
     */
    @RequestMapping(value = "/phoneCheck", method = RequestMethod.POST)
    void phoneCheck(PhoneCheckReq phoneCheckReq) throws Exception;
    /**
     * 4.商家用户申请更改登录密码-短信验证码校验
     */
    @RequestMapping(value = "/codeCheck", method = RequestMethod.POST)
    void codeCheck(CodeCheckReq codeCheckReq) throws Exception;


    /**
     *商家用户申请更改登录密码-修改密码
     */
    @RequestMapping(value = "/forgetPwdAlter", method = RequestMethod.POST)
    void forgetPwdAlter(ForgetPwdAfterReq forgetPwdAfterReq) throws Exception;

    /**
     * Returns nothing, so a caller learns of a refresh failure only through the declared
     * exception.
     */
    @RequestMapping(value = "/refreshTokenExpire", method = RequestMethod.POST)
    void refreshTokenExpire(RefreshTokenReq request) throws Exception;


    /**
     * 旧版app登录接口
     */
    @RequestMapping(value = "/oldAppLoginExecute", method = RequestMethod.POST)
    LoginResultDto oldAppLoginExecute(LoginRequestDTO request) throws Exception;

    /**
     * 新版app登录接口
     */
    @RequestMapping(value = "/newAppLoginExecute", method = RequestMethod.POST)
    LoginResultDto newAppLoginExecute(LoginRequestDTO request) throws Exception;

    /**
     * Like getAvailableProductList below, declares no checked exception, so failures can reach the
     * caller only as unchecked exceptions.
     */
    @RequestMapping(value = "/synchronizeVersion", method = RequestMethod.POST)
    void synchronizeVersion(SynchronizeVersionReq request);

    @RequestMapping(value = "/getAvailableProductList", method = RequestMethod.POST)
    List<AvailableProductList> getAvailableProductList(GetAvaliableProductListReq request);

    /**
     * Mapped with a hyphenated path while most paths here use camel case, so clients must send
     * this exact string; it reuses the app login request and result types.
     */
    @RequestMapping(value = "/check-password-and-username", method = RequestMethod.POST)
    LoginResultDto checkPasswordAndUsername(LoginRequestDTO request) throws Exception;
}
