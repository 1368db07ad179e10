/*
 * Serves merchant-account user management in two styles. API-account calls take the merchant id
 * straight from the request. Caller-based calls first load the calling MerchantUser, throw
 * MerchantNotExistsException when it is missing, and take the merchant id from it. Work is
 * delegated to UserDomainService, except editUser, which also updates the Merchant aggregate's
 * contact and logo through MerchantRepository. In this class, setStoreUserImg is the one method
 * that checks that the target store user belongs to the caller's merchant, and editUser routes its
 * portrait change through it.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.business.ddd.application.command.CreateMerchantUserApiCommand;
import com.brivitra.merchant.business.ddd.application.command.CreateMerchantUserCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantUserApiCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantUserCommand;
import com.brivitra.merchant.business.ddd.application.command.StoreUserStatusCommand;
import com.brivitra.merchant.business.ddd.application.request.MerchantRsetapiPasswordRequest;
import com.brivitra.merchant.business.ddd.application.request.MerchantresetPasswordReqeust;
import com.brivitra.merchant.business.ddd.application.request.SetStoreUserImgrRequest;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.UserDomainService;
import com.brivitra.merchant.business.ddd.domain.service.command.CreateMerchantUser;
import com.brivitra.merchant.business.ddd.domain.service.command.EditMerchantUser;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.foundation.domain.model.Merchant;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.StoreUser;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantRepository;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.foundation.domain.repository.StoreUserRepository;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商家用户应用接口
 */
@RestController
@Transactional
public class MerchantUserApplicationImpl implements MerchantUserApplication {

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private UserDomainService userDomainService;

    @Autowired
    private UploadFileService uploadFileService;

    @Autowired
    private StoreUserRepository storeUsersRepository;

    @Autowired
    private MerchantRepository merchantRepository;

    /**
     * Creates an API account for the merchant id given in the command and returns the open id
     * produced by the domain service; no caller lookup is made.
     */
    @Override
    public String createApiUser(CreateMerchantUserApiCommand createMerchantUserApiCommand) {
        CreateMerchantUser createMerchantUser = new CreateMerchantUser();
        BeanUtils.copyProperties(createMerchantUserApiCommand,createMerchantUser);
        // Set after the property copy, so this value is what the domain service receives.
        createMerchantUser.setMerchantId(createMerchantUserApiCommand.getMerchantId());
        String openId = userDomainService.createApiUser(createMerchantUser);
        return openId;
    }

    /**
     * The new user is placed under the caller's merchant; the merchant id set after copyProperties
     * replaces any value copied from the request.
     */
    @Override
    public void createUser(@RequestBody CreateMerchantUserCommand createMerchantUserCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(createMerchantUserCommand.getMerchantUserId()));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        CreateMerchantUser createMerchantUser = new CreateMerchantUser();
        BeanUtils.copyProperties(createMerchantUserCommand, createMerchantUser);
        createMerchantUser.setMerchantId(merchantUser.getMerchantId().getId());
        userDomainService.createUser(createMerchantUser);
    }

    /**
     * Same caller check and merchant-id pinning as createUser, delegating to the domain service's
     * editUser.
     */
    @Override
    public void editStoreUser(@RequestBody EditMerchantUserCommand editMerchantUserCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editMerchantUserCommand.getMerchantUserId()));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        EditMerchantUser user = new EditMerchantUser();
        BeanUtils.copyProperties(editMerchantUserCommand, user);
        user.setMerchantId(merchantUser.getMerchantId().getId());
        userDomainService.editUser(user);
    }

    /**
     * Updates the merchant record behind the caller rather than a user account. Real name and
     * mobile phone become the merchant's contact, and a non-empty portrait becomes the logo and
     * also the caller's own store-user image.
     */
    @Override
    public void editUser(@RequestBody EditMerchantUserCommand editMerchantUserCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editMerchantUserCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // When the caller has no merchant id or the merchant cannot be loaded, merchant stays null
        // and the method returns without changing anything.
        Merchant merchant = null;
        if(merchantUser!=null&& merchantUser.getMerchantId()!=null){
            merchant = merchantRepository.fromId(new MerchantId(merchantUser.getMerchantId().getId()));
        }
        if(merchant!=null){
            String logoUrl = null;
            // isNotEmpty is false for both null and an empty string, so in those cases logoUrl
            // stays null and no image update is made.
            if(StringUtils.isNotEmpty(editMerchantUserCommand.getPortrait())){
                logoUrl = editMerchantUserCommand.getPortrait();
                // The caller's own ids are passed, so the ownership check in setStoreUserImg
                // passes when the caller's store user carries the same merchant id as the caller.
                setStoreUserImg(new SetStoreUserImgrRequest(
                        merchantUser.getId().getId()
                        ,merchantUser.getStoreUserId().getId()
                        ,editMerchantUserCommand.getPortrait()));
            }
            Contact contact = new Contact(editMerchantUserCommand.getRealname(),editMerchantUserCommand.getMobilePhone());
            merchant.updateMerchant(contact,logoUrl);
            // Persists the contact and logo changes made on the loaded merchant.
            merchantRepository.update(merchant);
        }
    }

    /**
     * API-account edit keyed by the merchant id in the command, with no caller lookup.
     */
    @Override
    public void editApiUser(@RequestBody EditMerchantUserApiCommand editMerchantUserApiCommand) {
        EditMerchantUser editUser = new EditMerchantUser();
        BeanUtils.copyProperties(editMerchantUserApiCommand, editUser);
        editUser.setMerchantId(editMerchantUserApiCommand.getMerchantId());
        userDomainService.editApiUser(editUser);
    }

    @Override
    public void setStoreUserImg(@RequestBody SetStoreUserImgrRequest setStoreUserImgrRequest) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(setStoreUserImgrRequest.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(setStoreUserImgrRequest.getStoreUserId()));
        // Rejects a missing store user and one whose merchant differs from the caller's, comparing
        // with MerchantId.equals. For example, a caller under merchant 7 asking to change a store
        // user under merchant 9 gets UnauthorizedAccessException.
        if (storeUser == null || !merchantUser.getMerchantId().equals(storeUser.getMerchantId())) {
            throw new UnauthorizedAccessException();
        }
        userDomainService.setStoreUserImg(setStoreUserImgrRequest.getStoreUserId(),setStoreUserImgrRequest.getPortrait());
    }

    /**
     * The merchant id comes from the caller, while the store user id and new password are taken
     * from the request unchanged.
     */
    @Override
    public void resetPassword(@RequestBody MerchantresetPasswordReqeust merchantresetPasswordReqeust) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantresetPasswordReqeust.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        userDomainService.resetPassword(merchantUser.getMerchantId().getId(),merchantresetPasswordReqeust.getStoreUserId(),merchantresetPasswordReqeust.getPassword());
    }

    /**
     * API variant: merchant id, store user id and password all come from the request, with no
     * caller lookup.
     */
    @Override
    public void resetAPiPassword(@RequestBody MerchantRsetapiPasswordRequest merchantRsetapiPasswordRequest) {
        userDomainService.resetPassword(merchantRsetapiPasswordRequest.getMerchantId(),merchantRsetapiPasswordRequest.getStoreUserId(),merchantRsetapiPasswordRequest.getPassword());
    }

    /**
     * Wraps the raw ids in StoreUserId and MerchantUserId and passes them straight to
     * UserDomainService without a lookup in this class.
     */
    @Override
    public void disableStore(@RequestBody StoreUserStatusCommand storeUserStatusCommand) {
        userDomainService.disableStore(new StoreUserId(storeUserStatusCommand.getStoreUserId()),new MerchantUserId(storeUserStatusCommand.getMerchantUserId()));
    }

    /**
     * Counterpart of disableStore that passes the same wrapped ids to enabledStore.
     */
    @Override
    public void enabledStore(@RequestBody StoreUserStatusCommand storeUserStatusCommand) {
        userDomainService.enabledStore(new StoreUserId(storeUserStatusCommand.getStoreUserId()),new MerchantUserId(storeUserStatusCommand.getMerchantUserId()));

    }


}
