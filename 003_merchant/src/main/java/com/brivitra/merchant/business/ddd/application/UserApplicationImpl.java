/*
 * Handles merchant-user account operations as a Spring REST controller. Login and component
 * listing are passed to UserDomainService. Password changes, the first-login username and password
 * reset, password retrieval and merchant profile edits are done here against
 * MerchantUserRepository and MerchantRepository. Each write loads the current MerchantUser, by id
 * or by username, and throws MerchantNotExistsException when the lookup returns null. It then
 * validates the input and saves a newly built MerchantUser or Merchant through the repository's
 * update. Validation failures surface as exceptions carrying a code and message, and successful
 * writes return nothing.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.AppForceEditPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantCommand;
import com.brivitra.merchant.business.ddd.application.command.ResetUserNameAndPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.UpdatePasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.UserLoginCommand;
import com.brivitra.merchant.business.ddd.application.dto.MerchantUserComponentDTO;
import com.brivitra.merchant.business.ddd.application.exception.PasswordErrorException;
import com.brivitra.merchant.business.ddd.application.exception.UserNameException;
import com.brivitra.merchant.business.ddd.application.request.MerchantUserComponentListRequest;
import com.brivitra.merchant.business.ddd.application.request.RetrievePasswordReq;
import com.brivitra.merchant.business.ddd.dal.dto.UserComponentDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserLoginDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.UserDalDomainMapper;
import com.brivitra.merchant.business.ddd.domain.service.UserDomainService;
import com.brivitra.merchant.business.ddd.domain.service.command.UserLogin;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserExistException;
import com.brivitra.merchant.foundation.domain.model.Merchant;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.Password;
import com.brivitra.merchant.foundation.domain.repository.MerchantRepository;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserApplicationImpl implements UserApplication {

      @Autowired
     private UserDomainService userService;

      /**
       * Loads and saves MerchantUser records; each password change reads the current user from it
       * and writes the result back through update.
       */
      @Autowired
      private MerchantUserRepository merchantUsersRepository;

      @Autowired
      private MerchantRepository merchantsRepository;

      /**
       * Supplies the username-availability counts checked in forceEditPassword and
       * updateUserNameAndPassword.
       */
      @Autowired
      private UserDalDomainMapper userDalDomainMapper;

      String REDIS_RONGLIAN_SFYZ_SMS = "ronglian_sfyz_sms";

    /**
     * 登录接口
     * @param userLoginCommand
     * @return
     */
    @Override
    public UserLoginDTO merchantLogin(@RequestBody UserLoginCommand userLoginCommand){
        // 登陆的查询实体对象
        UserLogin userLogin=new UserLogin();
        // 转换
        BeanUtils.copyProperties(userLoginCommand,userLogin);
        // 查询返回结果
        UserLoginDTO userLoginDTO= userService.merchantLogin(userLogin);
        // A null from the domain service is returned as null unchanged.
        if(userLoginDTO!=null){
            return userLoginDTO;
        }
        return null;
    }

    /**
     * 根据商户用户id和商户id 查询用户组件列表接口
     * @param merchantUserComponentListRequest
     * @return
     * @throws IOException
     */
    @Override
    public List<MerchantUserComponentDTO> merchantUserComponentList(@RequestBody MerchantUserComponentListRequest merchantUserComponentListRequest) throws IOException {
      // 调用 实体的 查询外部接口进行查询
        List<UserComponentDTO> userComonentDTOS= userService.merchantUserComponentList(merchantUserComponentListRequest.getUserId(),merchantUserComponentListRequest.getMerchantId());
        // 将对象 从 UserComponent 转为 MerchantUserComponent
        return com.brivitra.commons.BeanUtils.convertCollection(userComonentDTOS,MerchantUserComponentDTO.class);
    }

    /**
     * 修改密码
     * @param updatePasswordCommand
     */
    @Override
    public void updatePassword(@RequestBody UpdatePasswordCommand updatePasswordCommand) {
        // A null lookup result becomes MerchantNotExistsException before any password is compared.
        MerchantUser merchantUser=merchantUsersRepository.fromId(new MerchantUserId(updatePasswordCommand.getMerchantUserId()));

        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }

        // The stored value is compared with the MD5 hex of the supplied old password, so this only
        // passes when stored passwords are in that form; a mismatch throws code 000010.
        if(!merchantUser.getPassword().getPassword().equals(DigestUtils.md5Hex(updatePasswordCommand.getWornPassword()))){
            throw new PasswordErrorException("000010","原密码不正确");
        }
        //新密码和旧密码是否一样 和验证密码
        boolean pwd=commonPwd(updatePasswordCommand.getWornPassword(),updatePasswordCommand.getNewPassword(),updatePasswordCommand.getVerifyPassword());
        // commonPwd either throws or returns true, so the update runs whenever it returns.
        if(pwd){
            // Only the id and a Password built from the raw new password are passed, so any
            // encoding is whatever that constructor applies.
            MerchantUser updateMerchantUser=new MerchantUser(new MerchantUserId(merchantUser.getId().getId()),new Password(updatePasswordCommand.getNewPassword()));
            merchantUsersRepository.update(updateMerchantUser);
        }
    }

    /**
     * 修改用户信息
     * @param editMerchantCommand
     */
    @Override
    public void editMerchantInfo(@RequestBody EditMerchantCommand editMerchantCommand) {
        MerchantUser merchantUser=merchantUsersRepository.fromId(new MerchantUserId(editMerchantCommand.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        // The merchant is found through the user's own merchant id, not an id in the command, so a
        // user can only edit the merchant it belongs to; a missing merchant row gives the same
        // MerchantNotExistsException.
        Merchant merchant=merchantsRepository.fromId(new MerchantId(merchantUser.getMerchantId().getId()));
        if(merchant==null){
            throw new MerchantNotExistsException();
        }
        // Keeps the loaded id and takes name, contact, mobile phone, goods description and logo
        // URL all from the command.
        Merchant merchantUpdate=new Merchant(merchant.getId(),editMerchantCommand.getName(),editMerchantCommand.getContact(),
                editMerchantCommand.getMobilePhone(),editMerchantCommand.getGoodsDescription(),
                editMerchantCommand.getLogoUrl());
        merchantsRepository.update(merchantUpdate);
    }

    /**
     * 强制修改密码
     * @param appForceEditPasswordCommand
     */
    @Override
    public void forceEditPassword(@RequestBody AppForceEditPasswordCommand appForceEditPasswordCommand) {
        MerchantUser merchantUser=merchantUsersRepository.fromId(new MerchantUserId(appForceEditPasswordCommand.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        // Proceeds only when the mapper's count for this user id and requested name is exactly 0;
        // any other count throws MerchantUserExistException.
        if(Objects.equals(userDalDomainMapper.checkMerchantUsername(appForceEditPasswordCommand.getMerchantUserId(),appForceEditPasswordCommand.getName()),0)){
            // The old-password check and commonPwd run only after the name passes, so a rejected
            // name is reported before a wrong password.
            if(!merchantUser.getPassword().getPassword().equals(DigestUtils.md5Hex(appForceEditPasswordCommand.getPassword()))){
                throw new PasswordErrorException("000010","原密码不正确");
            }
            //新密码和旧密码是否一样 和验证密码
            boolean pwd=commonPwd(appForceEditPasswordCommand.getPassword(),appForceEditPasswordCommand.getNewPassword(),appForceEditPasswordCommand.getVerifyPassword());
            if(pwd){
                // Writes the new name and new password together, passing 0 as the fourth argument.
                MerchantUser updateMerchantUser=new MerchantUser(new MerchantUserId(merchantUser.getId().getId()),appForceEditPasswordCommand.getName(),
                        new Password(appForceEditPasswordCommand.getNewPassword()),0);
                merchantUsersRepository.update(updateMerchantUser);
            }
        }else{
            throw new MerchantUserExistException();
        }

        return;
    }

    /**
     * 首次登陆 修改用户名和密码
     * @param resetUserNameAndPasswordCommand
     */
    @Override
    public void updateUserNameAndPassword(@RequestBody ResetUserNameAndPasswordCommand resetUserNameAndPasswordCommand) {
        MerchantUser merchantUser=merchantUsersRepository.fromId(new MerchantUserId(resetUserNameAndPasswordCommand.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        // Counts users with this name, passing 1L as the second argument; only a count of exactly
        // 1 is rejected.
        int merchantUserName=userDalDomainMapper.checkMerchantUserName(resetUserNameAndPasswordCommand.getUserName(),1L);
        if(merchantUserName==1){
            throw new MerchantUserExistException();
        }
        // Here the old password is compared through a Password built from it, not through md5Hex
        // as in updatePassword and forceEditPassword.
        if(!merchantUser.getPassword().getPassword().equals(new Password(resetUserNameAndPasswordCommand.getOldPassword()).getPassword())){
            throw new PasswordErrorException("000010","原密码不正确");
        }
        // The checks run in this order: name taken, old password, name format, then new-password
        // rules; the first failure is the one thrown.
        if(!checkStringStandard(resetUserNameAndPasswordCommand.getUserName())){
            throw new UserNameException();
        }
        boolean pwd=commonPwd(resetUserNameAndPasswordCommand.getOldPassword(),resetUserNameAndPasswordCommand.getPassword(),resetUserNameAndPasswordCommand.getCheckPassword());
        if(pwd){
            MerchantUser updateMerchantUser=new MerchantUser(new MerchantUserId(merchantUser.getId().getId()),resetUserNameAndPasswordCommand.getUserName(),
                    new Password(resetUserNameAndPasswordCommand.getCheckPassword()),0);
            merchantUsersRepository.update(updateMerchantUser);
        }
    }

    // 公共部分，判断密码，失败抛出异常
    private boolean commonPwd(String oldPassword,String password,String checkPassword){
        // Both strings must be non-null because equals is called on them. The same-as-old check
        // runs first: old a1, new a1 and confirm b2 throw 000008, not 000007.
        if(oldPassword.equals(password)){
            throw new PasswordErrorException("000008", "新密码不能与旧密码一样");
        }
        if(!password.equals(checkPassword)){
            throw new PasswordErrorException("000007", "新密码与确认密码不一致");
        }
        return true;
    }
    // 检验用户名规则
    private boolean checkStringStandard(String username){
        boolean status=true;
        if(username!=null){
            // Accepts 6 to 16 ASCII letters or digits that are neither all digits nor all letters:
            // abc123 passes, abcdef and 123456 fail, and ab12 is too short. The pattern is
            // compiled again on each call.
            Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
            Matcher match = pattern.matcher(username);
            status = match.matches();
        }else {
            // A null username counts as invalid, which leads the caller to throw
            // UserNameException.
            status = false;
        }
        return status;
    }

    /**
     * 重置密码
     * @param retrievePasswordReq
     */
    @Override
    public void retrievePassword(@RequestBody RetrievePasswordReq retrievePasswordReq) {
        // The confirmation is checked before any lookup, so a mismatch fails with 000007 without
        // touching the repository; a null checkPassword throws NullPointerException.
        if(!retrievePasswordReq.getRetrievePasswordCommand().getCheckPassword().equals(retrievePasswordReq.getRetrievePasswordCommand().getPassword())){
            throw new PasswordErrorException("000007","新密码与确认密码不一致");
        }
        // The user is located by username rather than by id.
        MerchantUser merchantUser=merchantUsersRepository.fromByUsername(retrievePasswordReq.getRetrievePasswordCommand().getUsername());
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        MerchantUser updateMerchantUser=new MerchantUser(new MerchantUserId(merchantUser.getId().getId()),new Password(retrievePasswordReq.getRetrievePasswordCommand().getCheckPassword()));
        merchantUsersRepository.update(updateMerchantUser);
    }
}
