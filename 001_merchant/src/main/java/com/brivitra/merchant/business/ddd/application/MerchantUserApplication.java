/*
 * Declares thirteen POST endpoints under one base path for merchant users. They cover creating and
 * editing regular and API users, editing store users, setting a store user image, resetting login,
 * refund and API passwords, editing the refund password, checking refund permission, and disabling
 * or enabling a store. Only createApiUser and checkRefundPermission return a value; the rest are
 * void.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.CreateMerchantUserApiCommand;
import com.brivitra.merchant.business.ddd.application.command.CreateMerchantUserCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantUserApiCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantUserCommand;
import com.brivitra.merchant.business.ddd.application.command.StoreUserStatusCommand;
import com.brivitra.merchant.business.ddd.application.request.MerchantRsetapiPasswordRequest;
import com.brivitra.merchant.business.ddd.application.request.MerchantresetPasswordReqeust;
import com.brivitra.merchant.business.ddd.application.request.SetStoreUserImgrRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/merchant-business-user-application")
public interface MerchantUserApplication {

    /**
     * The only create call that returns something, a String handed back to the caller.
     */
    @RequestMapping(value = "/create-api-user",method = RequestMethod.POST)
    String createApiUser(CreateMerchantUserApiCommand createMerchantUserApiCommand);

    @RequestMapping(value = "/create-user",method = RequestMethod.POST)
    void createUser(CreateMerchantUserCommand createMerchantUserCommand);

    /**
     * The path reads edit-stor-user, so clients must use that exact spelling. It takes the same
     * command type as editUser.
     */
    @RequestMapping(value = "/edit-stor-user",method = RequestMethod.POST)
    void editStoreUser(EditMerchantUserCommand editMerchantUserCommand);

    @RequestMapping(value = "/edit-user",method = RequestMethod.POST)
    void editUser(EditMerchantUserCommand editMerchantUserCommand);

    @RequestMapping(value = "/edit-api-user",method = RequestMethod.POST)
    void editApiUser(EditMerchantUserApiCommand editMerchantUserApiCommand);

    @RequestMapping(value = "/set-store-user-img",method = RequestMethod.POST)
    void setStoreUserImg(SetStoreUserImgrRequest merchantSetStoreUserImgrRequest);

    /**
     * Three endpoints share MerchantresetPasswordReqeust and differ only by path, so the path
     * alone decides which operation runs.
     */
    @RequestMapping(value = "/reset-pass-word",method = RequestMethod.POST)
    void resetPassword(MerchantresetPasswordReqeust merchantresetPasswordReqeust);

    @RequestMapping(value = "/edit-refund-pass-word",method = RequestMethod.POST)
    void editRefundPassword(MerchantresetPasswordReqeust merchantresetPasswordReqeust);

    @RequestMapping(value = "/reset-refund-pass-word",method = RequestMethod.POST)
    void resetRefundPassword(MerchantresetPasswordReqeust merchantresetPasswordReqeust);

    /**
     * Reuses CreateMerchantUserCommand as its input and returns a boxed Boolean, so at the type
     * level the result may be null.
     */
    @RequestMapping(value = "/check-refund-permission",method = RequestMethod.POST)
    Boolean checkRefundPermission(CreateMerchantUserCommand createMerchantUserCommand);
    
    /**
     * Takes MerchantRsetapiPasswordRequest, a different type from the other password resets, even
     * though the parameter keeps the shared name.
     */
    @RequestMapping(value = "/reset-api-pass-word",method = RequestMethod.POST)
    void resetAPiPassword(MerchantRsetapiPasswordRequest merchantresetPasswordReqeust);

    @RequestMapping(value = "/disable-store",method = RequestMethod.POST)
    void disableStore(StoreUserStatusCommand storeUserStatusCommand);

    @RequestMapping(value = "/enabled-store",method = RequestMethod.POST)
    void enabledStore(StoreUserStatusCommand storeUserStatusCommand);




}
