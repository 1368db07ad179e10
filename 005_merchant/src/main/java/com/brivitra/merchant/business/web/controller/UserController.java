/*
 * Handles the merchant user's session under /main: login, logout, a four-step forgotten-password
 * flow, profile and merchant reads and edits, password changes and the permission list kept in the
 * session. The plain and new login variants share one private routine. It loads the user through
 * UserApplication, filters the user's component list, and stores both the components and a
 * MerchantUserCommon in the HttpSession through the BaseController helpers. The forgotten-password
 * steps share a ForgotPassword object kept in the session and the key string session.forgot, so
 * they depend on running in order within one session. Edits and password changes take the user id
 * from the session rather than from the request.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.business.ddd.domain.service.config.AliyunConfig;
import com.brivitra.merchant.business.ddd.domain.service.config.FastdfsConfig;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.ForgotPassword;
import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Operation;
import com.brivitra.merchant.business.ddd.application.PushMessageApplication;
import com.brivitra.merchant.business.ddd.application.UserApplication;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantCommand;
import com.brivitra.merchant.business.ddd.application.command.ResetUserNameAndPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.RetrievePasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.UpdatePasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.UserLoginCommand;
import com.brivitra.merchant.business.ddd.application.dto.MerchantUserComponentDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserLoginDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.domain.service.exception.UserLoginException;
import com.brivitra.merchant.business.ddd.query.UserQuery;
import com.brivitra.merchant.business.ddd.query.dto.MerchantInfoDTO;
import com.brivitra.merchant.business.web.request.EditMerchantRequest;
import com.brivitra.merchant.business.web.request.ResetUserNameAndPasswordRequest;
import com.brivitra.merchant.business.web.request.RetrievePasswordRequest;
import com.brivitra.merchant.business.web.request.UpdatePasswordRequest;
import com.brivitra.merchant.business.web.request.UserLoginRequest;
import com.brivitra.merchant.business.web.response.MerchantInfoResponse;
import com.brivitra.merchant.business.web.response.UserInfoResponse;
import com.brivitra.merchant.business.web.response.UserLoginInfoResponse;
import com.brivitra.merchant.common.BeanUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/main")
public class UserController extends BaseController {

    @Autowired
    private UserApplication userApplication;

    @Autowired
    private PushMessageApplication pushMessageApplication;

    @Autowired
    private UserQuery userQuery;

    /**
     * Read for CUSTOMER_PRODUCT_ID, which turns on the component filtering in login and
     * getUserPermission.
     */
    @Autowired
    private Environment env;

    @Autowired
    private FastdfsConfig fastdfsConfig;

    @Autowired
    private AliyunConfig aliyunConfig;

    /**
     * 商户用户登录
     *
     * @param userLoginRequest
     * @param httpSession
     * @param result
     * @return
     */
    @RequestMapping(value = "/login", produces = "application/json")
    @ResponseBody
    @Operation(flag = "0", channel = "1")
    public Response login(@Valid UserLoginRequest userLoginRequest, BindingResult result, HttpSession httpSession) throws Exception {
        // Classic login: the request is bound from parameters and passed on with isNew set to
        // false.
        return login(userLoginRequest, httpSession, result, false);
    }

    @RequestMapping(value = "/login-new", produces = "application/json")
    @ResponseBody
    @Operation(flag = "0", channel = "1")
    public Response loginNew(@Valid UserLoginRequest userLoginRequest, BindingResult result, HttpSession httpSession) throws Exception {
        // The new variant writes the servlet session id into csessionid before the shared routine
        // maps the request into the command, and marks the login with isNew true.
        userLoginRequest.setCsessionid(httpSession.getId());
        return login(userLoginRequest, httpSession, result, true);
    }

    private Response login(UserLoginRequest userLoginRequest, HttpSession httpSession, BindingResult result, boolean isNew) throws Exception {
        // Runs before the login flag is touched, so the session flag stays as it was for invalid
        // requests.
        releaseError(result);
        //防止重复登录
        String loginFlag = getLoginFlag(httpSession);
        //登录，获取用户登录对象
        UserLoginCommand userLoginCommand = new UserLoginCommand();
        // The value captured above predates this attempt, because it is read before setLoginFlag
        // marks the session with "1" below.
        userLoginCommand.setLoginFlag(loginFlag);
        userLoginCommand.setIsNew(isNew);
        // convertBean copies same-named properties. The callback maps afs_token and afs_scene by
        // hand because their underscored names differ from the command's afsToken and afsScene.
        BeanUtils.convertBean(userLoginRequest, userLoginCommand, (ul, uc) -> {
            uc.setAfsToken(ul.getAfs_token());
            uc.setAfsScene(ul.getAfs_scene());
        });
        //设置防重复登录
        setLoginFlag(httpSession, "1");
        // From here until setLoginFlag(httpSession, "") the session flag stays "1". If
        // merchantLogin throws, or returns null so that UserLoginException is thrown, this method
        // leaves the flag at "1".
        UserLoginDTO userLoginInfoDto = userApplication.merchantLogin(userLoginCommand);
        if (userLoginInfoDto == null) {
            throw new UserLoginException();
        }
        UserLoginInfoResponse userLoginInfoResponse = new UserLoginInfoResponse();

        org.springframework.beans.BeanUtils.copyProperties(userLoginInfoDto, userLoginInfoResponse);

        // Components are looked up with the id and merchant id just copied from the login DTO into
        // the response.
        List<MerchantUserComponentDTO> merchantUserComponentDTOList = userApplication.merchantUserComponentList(userLoginInfoResponse.getId(), userLoginInfoResponse.getMerchantId());

        // Only the first component whose isIndex is 1 sets the response state. If none matches,
        // state keeps whatever the property copy gave it.
        for (MerchantUserComponentDTO component : merchantUserComponentDTOList) {
            if (component.getIsIndex() == (byte) 1) {
                userLoginInfoResponse.setState(component.getState());
                break;
            }
        }
        // These are two separate conversions of the same DTO list. componentCommons is trimmed and
        // stored, while bankComponentCommons stays intact so the loop below can walk the original
        // order while removing from the other list.
        List<MerchantComponentCommon> componentCommons = com.brivitra.merchant.common.BeanUtils.convertCollection(merchantUserComponentDTOList, MerchantComponentCommon.class);
        List<MerchantComponentCommon> bankComponentCommons = com.brivitra.merchant.common.BeanUtils.convertCollection(merchantUserComponentDTOList, MerchantComponentCommon.class);
        //指定产品下的指定商户特殊处理：去掉编号56和35的功能
        if ("10043".equals(env.getProperty("CUSTOMER_PRODUCT_ID"))) {
            if (5143l == userLoginInfoResponse.getMerchantId()) {
                int removed = 0;
                // i indexes the untouched copy and removed counts deletions so far, so i - removed
                // is the same element's position in the shrinking list. Example with ids [10, 56,
                // 35, 7]: at i=1, index 1 (56) is removed and removed becomes 1. At i=2, index
                // 2-1=1 (35) is removed and removed becomes 2. The result is [10, 7].
                for (int i = 0; i < bankComponentCommons.size(); i++) {
                    MerchantComponentCommon componentCommon = bankComponentCommons.get(i);
                    if (componentCommon.getId() == 56l || componentCommon.getId() == 35
                            ) {
                        componentCommons.remove(i - removed);
                        removed++;
                    }
                }
            }
        }
        //设置权限
        setComponents(httpSession, componentCommons);
        //设置登录常量
        MerchantUserCommon merchantUserCommon = new MerchantUserCommon();
        // Copied from the response after state and ids are filled in, so the session user carries
        // the same fields that are returned to the client.
        org.springframework.beans.BeanUtils.copyProperties(userLoginInfoResponse, merchantUserCommon);
        //防重复登录置为NULL
        setLoginFlag(httpSession, "");
        // Components were stored earlier in this method, so the session already holds the
        // permission list when the user entry is written.
        setUser(httpSession, merchantUserCommon);
        return ResponseUtils.success(userLoginInfoResponse);
    }


    /**
     * Recomputes the permission list the same way login does, including the filter for the
     * configured product and merchant, without touching the session; refreshUserPermission stores
     * the result.
     */
    private List<MerchantComponentCommon> getUserPermission(Long userId, Long merchantId) throws IOException {
        List<MerchantUserComponentDTO> merchantUserComponentDTOList = userApplication.merchantUserComponentList(userId, merchantId);

        List<MerchantComponentCommon> componentCommons = com.brivitra.merchant.common.BeanUtils.convertCollection(merchantUserComponentDTOList, MerchantComponentCommon.class);
        List<MerchantComponentCommon> bankComponentCommons = com.brivitra.merchant.common.BeanUtils.convertCollection(merchantUserComponentDTOList, MerchantComponentCommon.class);
        //指定产品下的指定商户特殊处理：去掉编号56和35的功能
        if ("10043".equals(env.getProperty("CUSTOMER_PRODUCT_ID"))) {
            if (5143l == merchantId) {
                int removed = 0;
                for (int i = 0; i < bankComponentCommons.size(); i++) {
                    MerchantComponentCommon componentCommon = bankComponentCommons.get(i);
                    if (componentCommon.getId() == 56l || componentCommon.getId() == 35
                    ) {
                        // Same index arithmetic as in login: each removal shifts later elements of
                        // componentCommons left by one, and removed compensates.
                        componentCommons.remove(i - removed);
                        removed++;
                    }
                }
            }
        }
        return componentCommons;
    }


    /**
     * 当前账号退出登录
     *
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/logout", produces = "application/json")
    @ResponseBody
    @Operation(flag = "1", channel = "1")
    public Response logout(HttpSession httpSession) {
        //除去user设置为无
        setUser(httpSession, null);
        // Only the user entry is cleared by this method; the component list and login flag written
        // by login are left as they are.
        return ResponseUtils.success();
    }

    /**
     * 忘记密码步骤一，获取账号绑定的手机号
     *
     * @param httpSession
     * @param username
     * @return
     */
    @RequestMapping(value = "/forgetPwd-befor", produces = "application/json")
    @ResponseBody
    public Response getPhoneByUsername(HttpSession httpSession, String username) throws Exception {
        // A missing or empty username is rejected with error code 080000 before any decoding.
        if (username == null || "".equals(username)) {
            throw new BaseException("080000", "账号不能为空");
        }
        // The username arrives Base64-encoded and is decoded as UTF-8; java.util.Base64 throws
        // IllegalArgumentException for malformed input.
        byte[] asBytes = Base64.getDecoder().decode(username);
        username = new String(asBytes, "utf-8");


        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //记录找回次数
        ForgotPassword forgotPassword = getForgotPwd(httpSession);
        // A session without a ForgotPassword starts a fresh record and gets a new idle timeout.
        // Each later call in the same session increments the count instead.
        if (forgotPassword == null) {//第一次找回
            forgotPassword = new ForgotPassword();
            forgotPassword.initializeForgotPassword();
            httpSession.setMaxInactiveInterval(1800);      //30分钟后session失效
        } else {
            forgotPassword.addCount();
        }
        // Stored before checkForgotPassword runs, so the updated count is already in the session
        // if the check throws and the request fails.
        setForgotPwd(httpSession, forgotPassword);
        forgotPassword.checkForgotPassword();
        String phone = userQuery.getPhoneByUsername(username);
        // Masks the middle four digits of an eleven-digit run: 12345678901 becomes 123****8901. A
        // value without eleven consecutive digits comes back unchanged.
        String phoneNumber = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        forgotPassword.setUserName(username);
        // The full number is kept in the session record, while only the masked form goes back to
        // the client.
        forgotPassword.setPhoneNumber(phone);
        // Stored again because the user name and phone were set after the first store; steps two
        // and four read this session object.
        setForgotPwd(httpSession, forgotPassword);
        return ResponseUtils.success(phoneNumber);
    }

    /**
     * 忘记密码步骤二，发送验证码
     *
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/forgetPwd-code", produces = "application/json")
    @ResponseBody
    public Response getCode(HttpSession httpSession) throws Exception {
        // Depends on step one having run in this session, since that step saved the ForgotPassword
        // passed here along with the key string session.forgot.
        pushMessageApplication.getCode(httpSession, "session.forgot", getForgotPwd(httpSession));
        return ResponseUtils.success();
    }

    /**
     * 忘记密码步骤三，验证短信验证码
     *
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/forgetPwd-iscode", produces = "application/json")
    @ResponseBody
    public Response isCode(HttpSession httpSession, String code) {
        // Passes the same key string as step two, so both calls name the same session entry.
        pushMessageApplication.isCode(httpSession, code, "session.forgot");
        return ResponseUtils.success();
    }

    /**
     * 忘记密码步骤四，重置密码
     *
     * @param httpSession
     * @param retrievePasswordRequest
     * @param result
     * @return
     */
    @RequestMapping(value = "/forgetPwd-update", produces = "application/json")
    @ResponseBody
    public Response updatePwd(HttpSession httpSession, @RequestBody @Valid RetrievePasswordRequest retrievePasswordRequest, BindingResult result) throws Exception {
        releaseError(result);
        //设置密码
        RetrievePasswordCommand retrievePasswordCommand = new RetrievePasswordCommand();
        // Both password fields are copied as given. The user name comes from the ForgotPassword
        // saved by step one rather than from the request, so this step relies on that record
        // existing in the same session.
        retrievePasswordCommand.setCheckPassword(retrievePasswordRequest.getCheckPassword());
        retrievePasswordCommand.setPassword(retrievePasswordRequest.getPassword());
        retrievePasswordCommand.setForgotPwd("session.forgot");
        retrievePasswordCommand.setUsername(getForgotPwd(httpSession).getUserName());
        userApplication.retrievePassword(retrievePasswordCommand, httpSession);
        return ResponseUtils.success();
    }

    /**
     * 商户管理员获取用户信息(头像，用户名，邮箱，手机号)
     *
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/myself", produces = "application/json")
    @ResponseBody
    @Login
    public Response myself(HttpSession httpSession) {
        // The profile is looked up by the session user id, and the DTO's matching properties are
        // copied into the response.
        MerchantUserInfoDTO userInfoDTO = userQuery.getMyInfo(getUserId(httpSession));
        // 设置对象
        UserInfoResponse userInfoResponse = new UserInfoResponse();
        org.springframework.beans.BeanUtils.copyProperties(userInfoDTO, userInfoResponse);
        return ResponseUtils.success(userInfoResponse);
    }

    /**
     * 获取优先级列表
     *
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/priority/list", produces = "application/json")
    @ResponseBody
    @Login
    public Response getPriorities(HttpSession httpSession) {
        // Returns the list stored by login or refresh and writes the same list back to the
        // session.
        List<MerchantComponentCommon> merchantComponentCommonList = getComponents(httpSession);
        setComponents(httpSession, merchantComponentCommonList);
        return ResponseUtils.success(merchantComponentCommonList);
    }

    /**
     * 刷新用户权限列表
     *
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/priority/refresh", produces = "application/json")
    @ResponseBody
    @Login
    public Response refreshUserPermission(HttpSession httpSession) throws IOException {
        // Rebuilds the list from current component data for the session's user and merchant ids,
        // so the session copy is replaced without a new login.
        List<MerchantComponentCommon> componentCommons = getUserPermission(getUserId(httpSession), getMerchantId(httpSession));
        setComponents(httpSession, componentCommons);
        return ResponseUtils.success();
    }


    /**
     * 获取商户信息
     *
     * @param httpSession
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/get-info", produces = "application/json")
    @ResponseBody
    @Login
    public Response getMerchantInfo(HttpSession httpSession) throws Exception {
        // Merchant info is keyed by the session user id, not by a merchant id from the request.
        MerchantInfoDTO merchantInfoDTO = userQuery.getMerchantInfo(getUserId(httpSession));
        // 设置对象
        MerchantInfoResponse merchantInfoResponse = new MerchantInfoResponse();
        org.springframework.beans.BeanUtils.copyProperties(merchantInfoDTO, merchantInfoResponse);
        return ResponseUtils.success(merchantInfoResponse);
    }

    /**
     * 编辑商户信息
     *
     * @param
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/update-info", produces = "application/json")
    @ResponseBody
    @Login
    public Response editMerchantInfo(@RequestBody @Valid EditMerchantRequest editMerchantRequest, BindingResult result, HttpSession session) throws Exception {
        releaseError(result);
        EditMerchantCommand editMerchantCommand = new EditMerchantCommand();
        org.springframework.beans.BeanUtils.copyProperties(editMerchantRequest, editMerchantCommand);
        // Set after the copy so the session user id replaces any value from the body.
        editMerchantCommand.setMerchantUserId(getUserId(session));
        userApplication.editMerchantInfo(editMerchantCommand);
        return ResponseUtils.success();
    }

    /**
     * 根据id更新密码
     */
    @RequestMapping(value = "/reset-pass", produces = "application/json")
    @ResponseBody
    @Login
    public Response updatePassword(HttpSession httpSession, @RequestBody @Valid UpdatePasswordRequest updatePasswordRequest, BindingResult result) throws Exception {
        releaseError(result);
        UpdatePasswordCommand updatePasswordCommand = new UpdatePasswordCommand();
        // Request and command name the fields differently: oldPassword goes to wornPassword,
        // password to newPassword, and checkPassword to verifyPassword. The user comes from the
        // session.
        updatePasswordCommand.setWornPassword(updatePasswordRequest.getOldPassword());
        updatePasswordCommand.setNewPassword(updatePasswordRequest.getPassword());
        updatePasswordCommand.setVerifyPassword(updatePasswordRequest.getCheckPassword());
        updatePasswordCommand.setMerchantUserId(getUserId(httpSession));
        userApplication.updatePassword(updatePasswordCommand);
        return ResponseUtils.success();
    }

    /**
     * 重置子商户登录名和密码接口
     */
    @RequestMapping(value = "/reset-uname-pass", produces = "application/json")
    @ResponseBody
    @Login
    public Response updateUserNameAndPassword(HttpSession httpSession, @RequestBody @Valid ResetUserNameAndPasswordRequest resetUserNameAndPasswordRequest, BindingResult result) throws Exception {
        releaseError(result);
        ResetUserNameAndPasswordCommand resetUserNameAndPasswordCommand = new ResetUserNameAndPasswordCommand();
        org.springframework.beans.BeanUtils.copyProperties(resetUserNameAndPasswordRequest, resetUserNameAndPasswordCommand);
        // The session user id is set after the copy, overriding any same-named property from the
        // body; all other fields pass through as the request carries them.
        resetUserNameAndPasswordCommand.setMerchantUserId(getUserId(httpSession));
        userApplication.updateUserNameAndPassword(resetUserNameAndPasswordCommand);
        return ResponseUtils.success();
    }

}
