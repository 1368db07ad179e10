/*
 * Handles manager-user and store-user account changes requested by a logged-in merchant user. Most
 * operations first load that caller through MerchantUserRepository and throw
 * MerchantNotExistsException when it is absent. They then fill merchant and store ids from the
 * caller's records before handing a command object to UserDomainService. Portrait updates run as a
 * second step through setStoreUserImg after the account itself is created or edited. The
 * class-level @Transactional makes each request, including that second step, commit or roll back
 * as a whole.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.application.command.CreateManagerUserCommand;
import com.brivitra.merchant.business.ddd.application.command.EditManagerUserCommand;
import com.brivitra.merchant.business.ddd.application.command.ResetUserNameAndPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.StoreUserStatusCommand;
import com.brivitra.merchant.business.ddd.application.request.SetStoreUserImgRequest;
import com.brivitra.merchant.business.ddd.application.request.StoreEditMyDetailsRequest;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.UserDomainService;
import com.brivitra.merchant.business.ddd.domain.service.command.CreateManagerUser;
import com.brivitra.merchant.business.ddd.domain.service.command.EditManagerUser;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNotExistsException;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.StoreUser;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.foundation.domain.repository.StoreUserRepository;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Transactional
public class ManagerUserApplicationImpl implements ManagerUserApplication{
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;
    @Autowired
    private UserDomainService userDomainService;
    @Autowired
    private UploadFileService uploadFileService;

    /**
     * Creates a manager under the caller's merchant and store: the caller's store user supplies
     * the store id, so the new manager joins the same store as the caller.
     */
    @Override
    public void createManagerUser(@RequestBody CreateManagerUserCommand createManagerUserCommand) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(createManagerUserCommand.getMerchantUserId()));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUserRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        CreateManagerUser createManagerUser = new CreateManagerUser();
        // Properties with matching names are copied first; the merchant and store ids are set
        // afterwards, so the values derived from the caller replace anything copied from the
        // request.
        BeanUtils.copyProperties(createManagerUserCommand, createManagerUser);
        createManagerUser.setMerchantId(merchantUser.getMerchantId().getId());
        createManagerUser.setStoreId(storeUser.getStoreId().getId());
        userDomainService.createManagerUser(createManagerUser);
        // The portrait is applied only after creation, because the new account's store user id is
        // found by looking the user up by username, which works only once the domain service has
        // stored it.
        if (createManagerUserCommand.getPortrait()!=null){
            setStoreUserImg(new SetStoreUserImgRequest(createManagerUserCommand.getMerchantUserId()
                    ,merchantUserRepository.fromByUsername(createManagerUserCommand.getUsername()).getStoreUserId().getId(),createManagerUserCommand.getPortrait()));
        }
    }

    /**
     * Only the merchant id is taken from the caller here; the store id and id are whatever
     * copyProperties transferred, and this method does not call setStoreUserImg.
     */
    @Override
    public void editManagerUser(@RequestBody EditManagerUserCommand editManagerUserCommand) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(editManagerUserCommand.getMerchantUserId()));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        EditManagerUser user = new EditManagerUser();
        BeanUtils.copyProperties(editManagerUserCommand,user);
        user.setMerchantId(merchantUser.getMerchantId().getId());
        userDomainService.editManagerUser(user);
    }

    /**
     * Edit path that also pins the store id to the caller's store. When a portrait is present, it
     * updates the image of the edited store user identified by the command's id.
     */
    @Override
    public void appEditManagerUser(@RequestBody EditManagerUserCommand editManagerUserCommand) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(editManagerUserCommand.getMerchantUserId()));
        if (merchantUser == null){
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUserRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        EditManagerUser editManagerUser = new EditManagerUser();
        BeanUtils.copyProperties(editManagerUserCommand,editManagerUser);
        editManagerUser.setMerchantId(merchantUser.getMerchantId().getId());
        editManagerUser.setStoreId(storeUser.getStoreId().getId());
        editManagerUser.setId(editManagerUserCommand.getId());
        userDomainService.editManagerUser(editManagerUser);
        if (editManagerUserCommand.getPortrait()!=null){
            setStoreUserImg(new SetStoreUserImgRequest(
                    editManagerUserCommand.getMerchantUserId()
                    ,editManagerUserCommand.getId()
                    ,editManagerUserCommand.getPortrait()));
        }
    }

    /**
     * Edits the caller's own store-user profile: the store user is reached through the caller's
     * record, not through an id in the request.
     */
    @Override
    public void storeEditMyDetails(@RequestBody StoreEditMyDetailsRequest storeEditMyDetailsRequest) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(storeEditMyDetailsRequest.getUserId()));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        if (storeUser==null){
            // A caller without a linked store user is rejected with BaseException code 000020.
            throw new BaseException("000020","参数有误");
        }
        // Real name, mobile phone, sex and portrait are passed to enableStoreUser; the sex value
        // from the request is mapped to the StoreUser.Sex enum by getSex.
        storeUser.enableStoreUser(
                storeEditMyDetailsRequest.getMainEditMyDetailsCommon().getRealname()
                ,storeEditMyDetailsRequest.getMainEditMyDetailsCommon().getMobilePhone()
                ,StoreUser.Sex.getSex(storeEditMyDetailsRequest.getMainEditMyDetailsCommon().getSex())
                ,storeEditMyDetailsRequest.getMainEditMyDetailsCommon().getPortrait()

        );
        // The entity was changed in memory, so update is needed to write those changes back.
        storeUserRepository.update(storeUser);
    }

    /**
     * Checks only that the calling merchant user exists; the image is set on the store user id
     * given in the request.
     */
    @Override
    public void setStoreUserImg(@RequestBody SetStoreUserImgRequest setStoreUserImgRequest) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(setStoreUserImgRequest.getMerchantUserId()));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        userDomainService.setStoreUserImg(setStoreUserImgRequest.getStoreUserId(),setStoreUserImgRequest.getPortrait());
    }

    @Override
    public void resetPassword(@RequestBody ResetUserNameAndPasswordCommand resetUserNameAndPasswordCommand) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(resetUserNameAndPasswordCommand.getMerchantUserId()));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        // The target store user comes from the command id, while the merchant id passed on comes
        // from the caller, so the domain call receives both the account to change and the caller's
        // merchant.
        StoreUser storeUser = storeUserRepository.fromId(new StoreUserId(resetUserNameAndPasswordCommand.getId()));
        if (storeUser==null){
            throw new BaseException("000020","参数有误");
        }
        userDomainService.resetPassword(merchantUser.getMerchantId().getId(),storeUser.getId().getId(),resetUserNameAndPasswordCommand.getPassword());

    }

    /**
     * No lookup happens here; the raw ids are wrapped in StoreUserId and MerchantUserId and passed
     * straight to UserDomainService.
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
