/*
 * Base class for merchant controllers. It names the session keys and offers typed getters and
 * setters over HttpSession for the logged-in user, that user's permission components, the login
 * flag and the forgot-password state; the interceptors read the session through the same public
 * key constants. It also turns the first validation error into a ParameterException, resolves a
 * client-app token to a merchant user id through Redis, resolves a store from a store code and/or
 * an API store id, and checks the open-API version parameter. Subclasses get the Redis template
 * and the store query by field injection.
 */
package com.brivitra.merchant.base.web.controller;

import com.brivitra.commons.redis.ForgotPassword;
import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.ddd.dal.dto.StoreInfoDTO;
import com.brivitra.merchant.business.ddd.query.StoreQuery;
import com.brivitra.merchant.common.exception.ParameterException;
import com.brivitra.partner.platform.model.InClientToken;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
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
     * Only setLoginFlag and getLoginFlag use this key, so the two always agree on its spelling.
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
        // Appending a tab makes Excel keep a long run of digits as text; for example
        // "123456789012345678" becomes "123456789012345678\t".
        return excelStr + '\t';
    }

    /**
     * 获取忘记密码对象
     * @param session
     * @return
     */
    protected ForgotPassword getForgotPwd(HttpSession session) {
        // Returns null when no forgot-password state has been stored in this session.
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
        // Requires a logged-in session: with no user stored, the cast yields null and getId()
        // throws NullPointerException; getMerchantId below behaves the same way.
        return ((MerchantUserCommon) session.getAttribute(SESSION_USER)).getId();
    }

    /**
     * 从session中获取商户id参数
     *
     * @param session
     * @return
     */
    protected Long getMerchantId(HttpSession session) {
        return ((MerchantUserCommon) session.getAttribute(SESSION_USER)).getMerchantId();
    }

    /**
     * 从session中获取用户
     *
     * @param session
     * @return
     */
    protected MerchantUserCommon getUser(HttpSession session) {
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
        // Unchecked cast; the list is whatever setComponents stored, or null if nothing was
        // stored.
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
    protected void releaseError(BindingResult bindingResult) throws ParameterException {
        if (bindingResult.hasErrors()) {
            // Only the first error's default message is reported, even when several fields fail.
            throw new ParameterException(bindingResult.getAllErrors().get(0).getDefaultMessage());
        }
    }




    /**
     * Injected for the token and store helpers below; a subclass instance not created by Spring
     * would leave these fields null.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private StoreQuery storeQuery;

    /**
     * 根据令牌从redis中获取用户id (client app, from 007's copy)
     * @param token 令牌
     * @return Long 用户id
     */
    protected Long getMerchantUserID(String token){
        // The Redis value under the raw token is JSON for InClientToken; when parsing yields null,
        // for instance because no value is stored under the key, the token is reported as invalid.
        InClientToken tokenVo=JSONObject.parseObject(redisTemplate.opsForValue().get(token),InClientToken.class);
        if (tokenVo == null) {
            throw new ParameterException("令牌无效或已过期");
        }
        return tokenVo.getMerchantUserId();
    }

    /**
     * 验证门店id和门店编号是否合法并返回门店id (open API, from 004's copy)
     */
    protected Long checkStoreCodeAndApiStoreId(String storeCode, String apiStoreId, Long merchantId) {
        Long storeId = null;
        // Empty strings count as absent. When both values are given, one lookup must match code,
        // id and merchant together; when only the code or only the id is given, the matching
        // single lookup runs; when neither is given, the request is rejected. For example,
        // storeCode "S01" with apiStoreId "" takes the store-number branch.
        if (storeCode != null && !"".equals(storeCode) && apiStoreId != null && !"".equals(apiStoreId)) {
            //一次性判断门店id和门店编号是否合法
            StoreInfoDTO storeInfoDTO = storeQuery.fromAaiInfoById(storeCode, apiStoreId, merchantId);
            if (storeInfoDTO == null) {
                // These branches throw the controller package's ParameterException, which is a
                // different class from the one imported at the top.
                throw new com.brivitra.merchant.base.web.controller.exception.ParameterException("门店编号或门店id有误");
            }
            storeId = storeInfoDTO.getId();
        } else if (storeCode != null && !"".equals(storeCode) && (apiStoreId == null || "".equals(apiStoreId))) {
            //判断门店编号是否合法
            StoreInfoDTO storeInfoDTO = storeQuery.fromMerchantIdAndStoreNo(storeCode, merchantId);
            if (storeInfoDTO == null) {
                throw new com.brivitra.merchant.base.web.controller.exception.ParameterException("门店编号有误");
            }
            storeId = storeInfoDTO.getId();
        } else if ((storeCode == null || "".equals(storeCode)) && apiStoreId != null && !"".equals(apiStoreId)) {
            //判断门店id是否合法
            StoreInfoDTO storeInfoDTO = storeQuery.fromMerchantIdAndStoreId(apiStoreId, merchantId);
            if (storeInfoDTO == null) {
                throw new com.brivitra.merchant.base.web.controller.exception.ParameterException("门店id有误");
            }
            storeId = storeInfoDTO.getId();
        } else {
            //判断是否有数值
            throw new com.brivitra.merchant.base.web.controller.exception.ParameterException("门店id和门店编号必传其中一个参数");
        }
        return storeId;
    }

    /**
     * 检查请求版本号和参数是否为空 (open API, from 004's copy)
     * @param httpServletRequest
     */
    protected void checkRequest(HttpServletRequest httpServletRequest) {
        Map<String, String[]> parameterMap = httpServletRequest.getParameterMap();
        if (parameterMap != null && parameterMap.size() > 0) {
            // Only the first version value is compared, and it must equal "V1.0" exactly, so
            // "v1.0" or "V1" is rejected.
            if (parameterMap.get("version") != null) {
                if(!"V1.0".equals(parameterMap.get("version")[0])){
                    throw new ParameterException("版本号错误");
                }
            } else {
                throw new ParameterException("版本号不能为空");
            }
        } else {
            // An empty parameter map, such as a request with no query or form fields, is refused
            // before any version check.
            throw new com.brivitra.merchant.base.web.controller.exception.ParameterException("请求参数不能为空");
        }
    }

}
