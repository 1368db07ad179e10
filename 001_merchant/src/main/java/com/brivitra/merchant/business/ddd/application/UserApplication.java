/*
 * Declares the merchant user account endpoints under one prefix, all mapped to POST. They cover
 * login, listing user components, changing and force-changing a password, editing merchant info,
 * setting the initial username and password, retrieving a password, and checking the current
 * credentials. Login and the credential check both take UserLoginCommand and return UserLoginDTO,
 * so one request shape feeds both. Most operations take a command object and return nothing. The
 * component list is the exception: it takes a request object, returns a list, and is the only
 * method that declares a checked IOException.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.AppForceEditPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantCommand;
import com.brivitra.merchant.business.ddd.application.command.ResetUserNameAndPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.UpdatePasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.UserLoginCommand;
import com.brivitra.merchant.business.ddd.application.dto.MerchantUserComponentDTO;
import com.brivitra.merchant.business.ddd.application.request.MerchantUserComponentListRequest;
import com.brivitra.merchant.business.ddd.application.request.RetrievePasswordReq;
import com.brivitra.merchant.business.ddd.dal.dto.UserLoginDTO;

import java.io.IOException;
import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 商户【用户】应用服务
 *
 */
@RequestMapping("/business-user-application")
public interface UserApplication {

    /**
     * 登陆
     * @param command command
     * @return UserLoginDTO
     */
    @RequestMapping(value = "/merchant-login", method = RequestMethod.POST)
    UserLoginDTO merchantLogin(UserLoginCommand command);

    /**
     * Callers must use the mapped path exactly as written,
     * /business-user-application/merchant-user-componebt-list, because Spring routes by this value
     * and not by the method name. The IOException in the signature means callers have to catch or
     * propagate it.
     */
    @RequestMapping(value = "/merchant-user-componebt-list", method = RequestMethod.POST)
    List<MerchantUserComponentDTO> merchantUserComponentList(MerchantUserComponentListRequest command) throws IOException;

    /**
     * 修改密码
     * @param command command
     */
    @RequestMapping(value = "/update-password", method = RequestMethod.POST)
    void updatePassword(UpdatePasswordCommand command);

    /**
     * 编辑用户信息
     * @param command
     */
    @RequestMapping(value = "/edit-merchant-info", method = RequestMethod.POST)
    void editMerchantInfo(EditMerchantCommand command);

    /**
     * 强制修改密码
     *
     * @param command
     */
    @RequestMapping(value = "/force-edit-password", method = RequestMethod.POST)
    void forceEditPassword(AppForceEditPasswordCommand command);

    /**
     * 用户初始化更新用户名和密码
     * @param command
     */
    @RequestMapping(value = "/update-username-and-password", method = RequestMethod.POST)
    void updateUserNameAndPassword(ResetUserNameAndPasswordCommand command);

    /**
     * 找回密码
     * @param command
     */
    @RequestMapping(value = "/retrieve-password", method = RequestMethod.POST)
    void retrievePassword(RetrievePasswordReq command);

    /**
     * 判断当前账号密码是否为统一密码
     * @param command
     * @return
     */
    @RequestMapping(value = "/check-password-and-username", method = RequestMethod.POST)
    UserLoginDTO checkPasswordAndUsername(UserLoginCommand command);
}
