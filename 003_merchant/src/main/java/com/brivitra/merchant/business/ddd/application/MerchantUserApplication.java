/*
 * Application-layer entry points for managing merchant users and the store users under them, with
 * each public call wrapped in a Spring transaction by the class-level @Transactional. Most methods
 * first load the merchant user named by an id and throw MerchantNotExistsException when it is
 * absent. They then take the merchant id from that loaded user, not from the caller's command,
 * before handing the work to UserDomainService. The API variants skip that lookup and use the
 * merchant id carried in their command or argument. editUser instead writes to the Merchant
 * aggregate through MerchantRepository.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.business.ddd.application.command.CreateMerchantUserApiCommand;
import com.brivitra.merchant.business.ddd.application.command.CreateMerchantUserCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantUserApiCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantUserCommand;
import com.brivitra.merchant.business.ddd.application.command.StoreUserStatusCommand;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.UserDomainService;
import com.brivitra.merchant.business.ddd.domain.service.command.CreateMerchantUser;
import com.brivitra.merchant.business.ddd.domain.service.command.EditMerchantUser;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商户用户应用类
 * @see MerchantUser
 *
 */
@Component
@Transactional
public class MerchantUserApplication {

    /**
     * Resolves a merchant user id to its MerchantUser, whose merchant id scopes most operations
     * below.
     */
    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    /**
     * Performs the actual user creation, edits, password resets and status changes; this class
     * only prepares the commands it receives.
     */
    @Autowired
    private UserDomainService userDomainService;

    @Autowired
    private UploadFileService uploadFileService;

    /**
     * Used only by setStoreUserImg, to check that the store user belongs to the caller's merchant.
     */
    @Autowired
    private StoreUserRepository storeUsersRepository;

    /**
     * Used only by editUser, to load and save the Merchant whose contact and logo are changed.
     */
    @Autowired
    private MerchantRepository merchantRepository;

    /**
     * 创建API用户
     * 
     * @param createMerchantUserApiCommand
     * @return openId
     */
    public String createApiUser(CreateMerchantUserApiCommand createMerchantUserApiCommand){
        // BeanUtils copies each property whose name matches between the API command and the domain
        // command. The merchant id is then set explicitly from the API command, with no merchant
        // user lookup.
        CreateMerchantUser createMerchantUser = new CreateMerchantUser();
        BeanUtils.copyProperties(createMerchantUserApiCommand, createMerchantUser);
        createMerchantUser.setMerchantId(createMerchantUserApiCommand.getMerchantId());
        // Returns the openId produced by the domain service for the new API user.
        String openId = userDomainService.createApiUser(createMerchantUser);
        return openId;
    }

    /**
     * 创建用户
     * 
     * @param createMerchantUserCommand
     */
    public void createUser(CreateMerchantUserCommand createMerchantUserCommand){
        // The new user is placed under the merchant of the existing merchant user named in the
        // command. An unknown id fails with MerchantNotExistsException before anything is copied.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId( createMerchantUserCommand.getMerchantUserId()));
        if (merchantUser ==null) {
            throw new MerchantNotExistsException();
        }
        CreateMerchantUser createMerchantUser = new CreateMerchantUser();
        BeanUtils.copyProperties(createMerchantUserCommand, createMerchantUser);
        // Overwrites any merchant id copied from the command with the looked-up one, so the
        // created user belongs to the caller's merchant whatever the command held.
        createMerchantUser.setMerchantId(merchantUser.getMerchantId().getId());
        userDomainService.createUser(createMerchantUser);
    }

    /**
     * 编辑用户
     * 
     * @param editMerchantUserCommand
     */
    public void editStoreUser(EditMerchantUserCommand editMerchantUserCommand){
        // Same lookup-then-scope pattern as createUser: the edit is applied with the merchant id
        // taken from the merchant user, not from the command.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId( editMerchantUserCommand.getMerchantUserId()));
        if (merchantUser ==null) {
            throw new MerchantNotExistsException();
        }
        EditMerchantUser user = new EditMerchantUser();
        BeanUtils.copyProperties(editMerchantUserCommand, user);
        user.setMerchantId(merchantUser.getMerchantId().getId());
        userDomainService.editUser(user);
    }

    /**
     * 商户个人中心编辑
     * @param editMerchantUserCommand
     */
    public void editUser(EditMerchantUserCommand editMerchantUserCommand){
        // Unlike editStoreUser, this edits the Merchant record behind the merchant user (its
        // contact and logo), not a store user.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId( editMerchantUserCommand.getMerchantUserId()));
        if (merchantUser ==null) {
            throw new MerchantNotExistsException();
        }
        Merchant merchant = null;
        // If the merchant user has no merchant id, or no Merchant is found for it, the method
        // returns without changing anything.
        if(merchantUser!=null&&merchantUser.getMerchantId()!=null){
            merchant = merchantRepository.fromId(new MerchantId(merchantUser.getMerchantId().getId()));
        }

        if(merchant!=null){
            String logoUrl = null;
            // An empty or null portrait leaves logoUrl null, and that null is passed on to
            // updateMerchant.
            if(StringUtils.isNotEmpty(editMerchantUserCommand.getPortrait())){
                logoUrl = editMerchantUserCommand.getPortrait();
            }
            // The contact pairs the submitted real name with the mobile phone, both passed as
            // given.
            Contact contact = new Contact(editMerchantUserCommand.getRealname(),editMerchantUserCommand.getMobilePhone());
            merchant.updateMerchant(contact,logoUrl);
            merchantRepository.update(merchant);
        }

    }

    /**
     * 编辑API用户
     * 
     * @param editMerchantUserApiCommand
     */
    public void editApiUser(EditMerchantUserApiCommand editMerchantUserApiCommand){
        // API edit with no merchant user lookup; the merchant id comes straight from the API
        // command and replaces any copied value.
        EditMerchantUser editUser = new EditMerchantUser();
        BeanUtils.copyProperties(editMerchantUserApiCommand, editUser);
        editUser.setMerchantId(editMerchantUserApiCommand.getMerchantId());
        userDomainService.editApiUser(editUser);
    }
    /**
     * 设置收银员头像
     *
     * @param merchantUserId  商户用户id
     * @param StoreUserId    收银员id
     * @param portrait 头像地址
     */
    public void setStoreUserImg(Long merchantUserId,Long StoreUserId,String portrait){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId( merchantUserId));
        if (merchantUser ==null) {
            throw new MerchantNotExistsException();
        }
        // The store user must exist and belong to the same merchant as the merchant user, compared
        // by MerchantId equality. Otherwise UnauthorizedAccessException is thrown before the
        // portrait is stored.
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(StoreUserId));
        if (storeUser == null || !merchantUser.getMerchantId().equals(storeUser.getMerchantId())) {
            throw new UnauthorizedAccessException();
        }
        userDomainService.setStoreUserImg(StoreUserId,portrait);
    }

    /**
     * 设置重置密码
     *
     * @param merchantUserId    商户用户id
     * @param StoreUserId   收银员id
     * @param password  新密码
     */
    public void resetPassword(Long merchantUserId,Long StoreUserId,String password){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId( merchantUserId));
        if (merchantUser ==null) {
            throw new MerchantNotExistsException();
        }
        // Only the merchant user is looked up here. The store user id is passed on as given,
        // together with the merchant user's merchant id.
        userDomainService.resetPassword(merchantUser.getMerchantId().getId(),StoreUserId,password);
    }

    /**
     * 设置API重置密码
     *
     * @param merchantId 商户id
     * @param StoreUserId   收银员id
     * @param password  新密码
     */
    public void resetAPiPassword(Long merchantId,Long StoreUserId,String password){
        // API variant: the caller supplies the merchant id directly, and no merchant user is
        // loaded.
        userDomainService.resetPassword(merchantId,StoreUserId,password);
    }

    /**
     * 禁用用户
     *
     * @param storeUserStatusCommand 修改用户状态
     */
    public void disableStore(StoreUserStatusCommand storeUserStatusCommand){
        // Raw ids from the command are wrapped into typed ids. No lookup happens here, so both ids
        // reach the domain service as given.
        userDomainService.disableStore(new StoreUserId(storeUserStatusCommand.getStoreUserId()),new MerchantUserId(storeUserStatusCommand.getMerchantUserId()));
    }

    /**
     * 启用用户
     *
     * @param storeUserStatusCommand 修改用户状态
     */
    public void enabledStore(StoreUserStatusCommand storeUserStatusCommand){
        // Mirror of disableStore that calls the enable operation with the same two ids.
        userDomainService.enabledStore(new StoreUserId(storeUserStatusCommand.getStoreUserId()),new MerchantUserId(storeUserStatusCommand.getMerchantUserId()));
    }

}
