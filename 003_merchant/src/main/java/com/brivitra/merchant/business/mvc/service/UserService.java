/*
 * Declares the merchant-user operations: login and logout, permission lists, password and username
 * changes, phone verification codes, merchant info, keys, app versions and device registration.
 * User state comes back as MerchantUserCommon and permissions as lists of MerchantComponentCommon,
 * both from the redis commons package. Most methods identify the user by a Long id, while loginOut
 * and synchronizeVersion work from a token string instead. Many declare throws Exception, so
 * callers handle failures without a specific type.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.dao.dto.AvailableProductList;
import com.brivitra.merchant.business.mvc.service.command.MainEditMyDetailsCommon;
import com.brivitra.merchant.business.mvc.service.command.ReSetLoginInfo;
import com.brivitra.merchant.business.mvc.service.command.UpdateMerchantInfoDTO;
import com.brivitra.merchant.business.mvc.service.condition.DeviceRegisterCondition;
import com.brivitra.merchant.business.mvc.service.condition.DeviceSynMerchantCondition;
import com.brivitra.merchant.business.mvc.service.condition.VersionCondition;
import com.brivitra.merchant.business.mvc.service.dto.AliForKey;
import com.brivitra.merchant.business.mvc.service.dto.LastestVersionDTO;
import com.brivitra.merchant.business.mvc.service.dto.LoginRequestDTO;
import com.brivitra.merchant.business.mvc.service.dto.LoginResultDto;
import com.brivinia.partner.platform.model.AgentAppVersion;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;

public interface UserService {

    /**
     * Receives both a password and an encryptPwd string and returns the user state as
     * MerchantUserCommon.
     */
    MerchantUserCommon login(String username,String password,String encryptPwd);

    List<MerchantComponentCommon> getPriorities(MerchantUserCommon merchantUserCommon);

    MerchantUserCommon getMyInfo(Long user);

    /**
     * updatePass and updateUsernameAndPassword both read their new values from a ReSetLoginInfo
     * for the given user id.
     */
    void updatePass(Long user,ReSetLoginInfo reSetLoginInfo) throws Exception;

    void updateUsernameAndPassword(Long user,ReSetLoginInfo reSetLoginInfo) throws Exception;

    List<MerchantComponentCommon> appComponentList(Long uid) throws Exception;

    /**
     * Takes the token as a String; validateLogin takes the device type as a Byte.
     */
    List<MerchantComponentCommon> getPrioritiesByCashierAndPlat(Long merchantUserId,String token) throws Exception;

    /**
     * 根据用户id获取请求到pc端的权限
     */
    List<MerchantComponentCommon> getPrioritiesByCashier(Long merchantUserId);

    AgentAppVersion appVersion() throws Exception;

    void saveMerchantCID(Long merchantId,String cid);

    void setMerchantInfo(Long merchantUserId,UpdateMerchantInfoDTO UpdateMerchantInfoDTO) throws Exception;

    UpdateMerchantInfoDTO getMerchantInfo(Long userId) throws Exception;

    String getPhoneByUsername(String username) throws Exception;

    String getCode(String phone)throws Exception;

    void updatePwd(String password,String username)throws Exception;

    /**
     * The only method here declaring ParseException; it takes the MAC code, CID and device type
     * and returns a String.
     */
    String validateLogin(Long merchantUserId,String macCode,String merchantCID,Byte deviceType) throws ParseException;

    void loginOut(String token) throws Exception;

    /**
     * getKey and setKey both return an AliForKey for the user id.
     */
    AliForKey getKey(Long merchantUserId)throws Exception;

    AliForKey setKey(Long merchantUserId) throws Exception;

    /**
     * Unlike updatePassword below, takes a name instead of the old password; both also take a
     * confirmPwd string.
     */
    void forceUpdatePassword(Long merchantUserId,String name,String newPassword,String confirmPwd)throws Exception;

    void updatePassword(Long merchantUserId,String oldPassword,String newPassword,String confirmPwd) throws Exception;

    Boolean checkRefundPassword(Long merchantUserId,String password) throws Exception;

    String usernameCheck(String username) throws Exception;

    void phoneCheck(String phone,String username)throws Exception;

    void codeCheck(String phone,String code)throws Exception;

    /**
     * Takes the username, the verification code and phone together with the new password and its
     * confirmation in one call.
     */
    void forgetPwdAlter(String username,String code,String phone,String newPwd,String confirmPwd)throws Exception;

    void refreshTokenExpire(Long merchantUserId,String merchantUserToken) throws Exception;

    /**
     * 旧版本app登录执行方法
     */
    LoginResultDto oldAppLoginExecute(LoginRequestDTO requestDTO)throws Exception;

    /**
     * 新版本app登录执行方法
     */
    LoginResultDto newAppLoginExecute(LoginRequestDTO requestDTO)throws Exception;

    /**
     * Declares no checked exception, unlike most methods around it.
     */
    void synchronizeVersion(String token,String version);

    /**
     * Takes both a user id and a merchant id, returning AvailableProductList entries.
     */
    List<AvailableProductList> getAvailableProductList(Long userId, Long merchantId);

    void storeEditMyDetails(Long userId,MainEditMyDetailsCommon detailsCommon) throws Exception;

    LastestVersionDTO getLastVersion(VersionCondition condition) throws Exception;

    //商户注册到平台
    void deviceRegister(DeviceRegisterCondition condition) throws IOException;

    //商户同步到平台
    void synMerchant(DeviceSynMerchantCondition condition) throws IOException;
}
