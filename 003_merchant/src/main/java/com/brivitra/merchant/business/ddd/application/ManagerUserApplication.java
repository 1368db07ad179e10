/*
 * Handles merchant manager accounts: creating and editing managers, editing the caller's own
 * details, setting portraits, resetting passwords and disabling or enabling store users. Most
 * methods first load the acting MerchantUser by id and throw MerchantNotExistsException when it is
 * absent. They then copy command fields into a domain command, override the merchant and store ids
 * from the loaded records, and delegate to UserDomainService. The class-level @Transactional runs
 * each public method in one transaction, and the exceptions thrown here are unchecked. So, for
 * example, a failing portrait update after creation rolls back the creation as well.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.application.command.CreateManagerUserCommand;
import com.brivitra.merchant.business.ddd.application.command.EditManagerUserCommand;
import com.brivitra.merchant.business.ddd.application.command.ResetUserNameAndPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.StoreUserStatusCommand;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.UserDomainService;
import com.brivitra.merchant.business.ddd.domain.service.command.CreateManagerUser;
import com.brivitra.merchant.business.ddd.domain.service.command.EditManagerUser;
import com.brivitra.merchant.business.mvc.service.command.MainEditMyDetailsCommon;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class ManagerUserApplication {
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;
    @Autowired
    private UserDomainService userDomainService;
    @Autowired
    private UploadFileService uploadFileService;
    /**
     * 创建商户用户
     *
     * @param createManagerUserCommand
     */
    public void createManagerUser(CreateManagerUserCommand createManagerUserCommand) {
        // The id in the command is the acting user, not the manager being created.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(createManagerUserCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // The caller's store user supplies the store id, so the new manager is placed in the
        // caller's store.
        StoreUser storeUser = storeUserRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        CreateManagerUser createManagerUser = new CreateManagerUser();
        BeanUtils.copyProperties(createManagerUserCommand, createManagerUser);
        // Setting these after copyProperties overrides any merchant or store id the command
        // carried.
        createManagerUser.setMerchantId(merchantUser.getMerchantId().getId());
        createManagerUser.setStoreId(storeUser.getStoreId().getId());
        userDomainService.createManagerUser(createManagerUser);
        // The portrait is set only after creation, using the caller's merchantUserId and the new
        // manager's store user id.
        if (createManagerUserCommand.getPortrait() != null) {
            // The new manager is found by username, so the record created above must be visible by
            // that username within this transaction. The caller's merchantUserId is what
            // setStoreUserImg checks for existence.
            setStoreUserImg(createManagerUserCommand.getMerchantUserId(), merchantUserRepository.fromByUsername(createManagerUserCommand.getUsername()).getStoreUserId().getId(), createManagerUserCommand.getPortrait());
        }
    }

    /**
     * 编辑商户用户
     *
     * @param editManagerUserCommand
     */
    public void editManagerUser(EditManagerUserCommand editManagerUserCommand) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(editManagerUserCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        EditManagerUser user = new EditManagerUser();
        BeanUtils.copyProperties(editManagerUserCommand, user);
        user.setMerchantId(merchantUser.getMerchantId().getId());
        userDomainService.editManagerUser(user);
    }
    /**
     * Sets the merchant and store ids from the acting user's records, targets the user named by
     * the command's id, and applies a non-null portrait to that edited user.
     */
    public void appEditManagerUser(EditManagerUserCommand editManagerUserCommand) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(editManagerUserCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUserRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        EditManagerUser editManagerUser = new EditManagerUser();
        BeanUtils.copyProperties(editManagerUserCommand, editManagerUser);
        editManagerUser.setMerchantId(merchantUser.getMerchantId().getId());
        editManagerUser.setStoreId(storeUser.getStoreId().getId());
        editManagerUser.setId(editManagerUserCommand.getId());
        userDomainService.editManagerUser(editManagerUser);
        if (editManagerUserCommand.getPortrait() != null) {
            setStoreUserImg(editManagerUserCommand.getMerchantUserId(), editManagerUserCommand.getId(), editManagerUserCommand.getPortrait());
        }
    }

    /**
     * 商户编辑我的详细资料
     *
     * @param mainEditMyDetailsCommon
     */
    public void storeEditMyDetails(Long userId, MainEditMyDetailsCommon mainEditMyDetailsCommon) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        if (storeUser==null){
            // A merchant user whose store user cannot be found is reported as a parameter error
            // rather than a missing merchant.
            throw new BaseException("000020","参数有误");
        }

        storeUser.enableStoreUser(mainEditMyDetailsCommon.getRealname(),
                mainEditMyDetailsCommon.getMobilePhone(),
                StoreUser.Sex.getSex(mainEditMyDetailsCommon.getSex()),
                mainEditMyDetailsCommon.getPortrait());
        storeUserRepository.update(storeUser);

    }
    /**
     * merchantUserId is only checked for existence; the portrait is written to the store user
     * given by StoreUserId.
     */
    public void setStoreUserImg(Long merchantUserId,Long StoreUserId,String portrait){
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        userDomainService.setStoreUserImg(StoreUserId, portrait);
    }

    /**
     * 重置密码
     *
     * @param resetUserNameAndPasswordCommand
     */
    public void resetPassword(ResetUserNameAndPasswordCommand resetUserNameAndPasswordCommand) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(resetUserNameAndPasswordCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUserRepository.fromId(new StoreUserId(resetUserNameAndPasswordCommand.getId()));
        if (storeUser == null) {
            throw new BaseException("000020","参数有误");
        }
        userDomainService.resetPassword(merchantUser.getMerchantId().getId(),storeUser.getId().getId(),resetUserNameAndPasswordCommand.getPassword());
    }

    /**
     * No existence checks happen here; both ids are wrapped as value objects and passed to the
     * domain service.
     */
    public void disableStore(StoreUserStatusCommand storeUserStatusCommand) {
        userDomainService.disableStore(new StoreUserId(storeUserStatusCommand.getStoreUserId()),new MerchantUserId(storeUserStatusCommand.getMerchantUserId()));
    }

    public void enabledStore(StoreUserStatusCommand storeUserStatusCommand) {
        userDomainService.enabledStore(new StoreUserId(storeUserStatusCommand.getStoreUserId()),new MerchantUserId(storeUserStatusCommand.getMerchantUserId()));
    }
}
