package com.brivitra.merchant.base.web.controller;

import com.brivitra.commons.redis.ForgotPassword;
import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.weixinmp.mvc.service.exception.ParameterException;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;

/**
 * controller基层
 *
 */
public class BaseController {

    private static final Logger log = LoggerFactory.getLogger(BaseController.class);

    /**
     * session中存放用户信息的key
     */
    public static final String SESSION_USER = "session.user";

    /**
     * session中存放用户权限信息的key
     */
    public static final String SESSION_USER_COMPONENTS = "session.user.components";

    /**
     * 登陆时存放验证码的key
     */
    public static final String SESSION_CODE = "session.code";

    /**
     * Sessions store values under this exact text, so a changed key no longer finds values that
     * are already stored.
     */
    public static final String LOGIN_FLAG = "sessin.login_flag";

    public static final String CODE_MAP = "codeMap";
    
    //有效遗忘密码key
    public static final String FORGOT_PWD = "session.forgot";

    protected static final int EXPORT_SIZE = 10000;

    /**
     * 修改excel字符串的方法
     * excel无法解析超过15个数字的数字字符串，必顺转成字符串，追加符号，才能被正常识别
     *
     * @param excelStr
     * @return
     */
    protected String getCompleteExcelString(String excelStr) {
        // The trailing tab makes Excel keep a long digit string as text, e.g. "123456789012345678"
        // becomes "123456789012345678\t" and is shown with every digit.
        return excelStr + '\t';
    }

    /**
     * 获取忘记密码对象
     * @param session
     * @return
     */
    protected ForgotPassword getForgotPwd(HttpSession session) {
        return (ForgotPassword) session.getAttribute(FORGOT_PWD);
    }
    /**
     * 设置忘记密码对象
     * @param session
     */
    protected void setForgotPwd(HttpSession session, ForgotPassword forgotPassword) {
        session.setAttribute(FORGOT_PWD,forgotPassword);
    }

    /**
     * 从session中获取用户id参数
     *
     * @param session
     * @return
     */
    protected Long getUserId(HttpSession session) {
        // A logged-in user must be in the session; with none, the cast gives null and getId throws
        // NullPointerException.
        return ((MerchantUserCommon) session.getAttribute(SESSION_USER)).getId();
    }

    /**
     * 从session中获取商户id参数
     *
     * @param session
     * @return
     */
    protected Long getMerchantId(HttpSession session) {
        // Same precondition as getUserId: no session user means a NullPointerException here.
        return ((MerchantUserCommon) session.getAttribute(SESSION_USER)).getMerchantId();
    }

    /**
     * 从session中获取用户
     *
     * @param session
     * @return
     */
    protected MerchantUserCommon getUser(HttpSession session) {
        // Returns null when nobody is logged in, so callers must check.
        return (MerchantUserCommon) session.getAttribute(SESSION_USER);
    }

    /**
     * 将用户保存入session中
     *
     * @param session
     */
    protected void setUser(HttpSession session, MerchantUserCommon user) {
        session.setAttribute(SESSION_USER, user);
    }

    /**
     * 从session中获取权限
     *
     * @param session
     */
    protected List<MerchantComponentCommon> getComponents(HttpSession session) {
        // Unchecked cast; the attribute must hold the list written by setComponents.
        return (List<MerchantComponentCommon>) session.getAttribute(SESSION_USER_COMPONENTS);
    }

    /**
     * 把权限保存到session中
     *
     * @param session
     */
    protected void setComponents(HttpSession session, List<MerchantComponentCommon> components) {
        session.setAttribute(SESSION_USER_COMPONENTS, components);
    }

    /**
     * 把用户登录标志保存到session中
     *
     * @param session
     */
    protected void setLoginFlag(HttpSession session, String login_flag) {
        session.setAttribute(LOGIN_FLAG, login_flag);
    }

    /**
     * 从session中获取用户登录标志
     *
     * @param session
     */
    protected String getLoginFlag(HttpSession session) {
        return (String) session.getAttribute(LOGIN_FLAG);
    }

    /**
     * 从BindingResult中提取验证错误的信息
     */
    protected void releaseError(BindingResult bindingResult) throws Exception {
        // Only the first validation error's message is reported, even when several fields fail.
        if (bindingResult.hasErrors()) {
            throw new ParameterException(bindingResult.getAllErrors().get(0).getDefaultMessage());
        }
    }




}
