/*
 * Declares eight POST endpoints under one base path for managing users. They cover creating and
 * editing a manager user, editing one's own details, setting a user image, resetting a password,
 * and disabling or enabling a store. Each method takes a single command or request object and
 * returns nothing, so callers learn of a failure only through exceptions.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.CreateManagerUserCommand;
import com.brivitra.merchant.business.ddd.application.command.EditManagerUserCommand;
import com.brivitra.merchant.business.ddd.application.command.ResetUserNameAndPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.StoreUserStatusCommand;
import com.brivitra.merchant.business.ddd.application.request.SetStoreUserImgRequest;
import com.brivitra.merchant.business.ddd.application.request.StoreEditMyDetailsRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/merchant-business-manageruser-application")
public interface ManagerUserApplication {

    @RequestMapping(value = "/create-manager-user", method = RequestMethod.POST)
    void createManagerUser(CreateManagerUserCommand command);

    @RequestMapping(value = "/edit-manager-user", method = RequestMethod.POST)
    void editManagerUser(EditManagerUserCommand command);

    /**
     * Takes the same EditManagerUserCommand as editManagerUser; in this contract only the path
     * differs.
     */
    @RequestMapping(value = "/app-edit-manager-user", method = RequestMethod.POST)
    void appEditManagerUser(EditManagerUserCommand command);

    @RequestMapping(value = "/store-edit-my-details", method = RequestMethod.POST)
    void storeEditMyDetails(StoreEditMyDetailsRequest merchantStoreEditMyDetailsRequest);

    @RequestMapping(value = "/set-store-user-img", method = RequestMethod.POST)
    void setStoreUserImg(SetStoreUserImgRequest merchantSetStoreUserImgRequest);

    @RequestMapping(value = "/reset-password", method = RequestMethod.POST)
    void resetPassword(ResetUserNameAndPasswordCommand resetUserNameAndPasswordCommand);

    /**
     * Disable and enable take the same StoreUserStatusCommand and differ only by path.
     */
    @RequestMapping(value = "/disable-store", method = RequestMethod.POST)
    void disableStore(StoreUserStatusCommand storeUserStatusCommand);

    @RequestMapping(value = "/enabled-store", method = RequestMethod.POST)
    void enabledStore(StoreUserStatusCommand storeUserStatusCommand);

}
