/*
 * Lets a merchant user create, edit, reset the secret of, and audit its merchant's open
 * applications. Each method first loads the merchant user by id and throws
 * MerchantNotExistsException when it is missing. The methods that act on an existing application
 * also throw it when that application belongs to another merchant. Changes are made through
 * MerchantApplication methods and saved with MerchantApplicationRepository. The class-level
 * @Transactional runs each public call in one transaction.
 */
package com.brivitra.merchant.openapp.ddd.application;

import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNotExistsException;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.openapp.ddd.application.command.ApplicationCreateCommand;
import com.brivitra.merchant.openapp.ddd.application.command.ApplicationEditCommand;
import com.brivitra.merchant.openapp.ddd.application.request.AuditReq;
import com.brivitra.merchant.openapp.ddd.application.request.ResetAppSecretReq;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplication;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplicationId;
import com.brivitra.merchant.openapp.ddd.domain.repository.MerchantApplicationRepository;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Transactional
public class ApplicationImpl implements Application {

    /**
     * Resolves the acting merchant user, whose merchant id is the ownership key for every check in
     * this class.
     */
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;

    @Override
    public void create(@RequestBody ApplicationCreateCommand applicationCreateCommand) {
        MerchantUser merchantUser=merchantUsersRepository.fromId(new MerchantUserId(applicationCreateCommand.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        // The app id is built from the merchant id and made unused by createAppID; the secret is
        // 32 characters from RandomDigital.
        String appId= createAppID(merchantUser.getMerchantId().getId());
        String appSecret=RandomDigital.randomNumberAll(32);
        // The command's isShow is narrowed to a byte before IsShow.getIsShow maps it; edit passes
        // its value without that conversion.
        MerchantApplication merchantApplication = new MerchantApplication(new MerchantId(merchantUser.getMerchantId().getId()),appId,appSecret,applicationCreateCommand.getApplicationName(),applicationCreateCommand.getApplicationPicture(), MerchantApplication.IsShow.getIsShow(applicationCreateCommand.getIsShow().byteValue()),applicationCreateCommand.getFirstUrl());
        merchantApplicationRepository.save(merchantApplication);
    }

    @Override
    public void edit(@RequestBody ApplicationEditCommand applicationEditCommand) {
        MerchantUser merchantUser=merchantUsersRepository.fromId(new MerchantUserId(applicationEditCommand.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        // edit finds the application by its public appid, whereas resetAppSecret and audit find it
        // by the internal id.
        MerchantApplication merchantApplication=merchantApplicationRepository.appId(applicationEditCommand.getAppid());
        // Ownership check: a mismatch throws the same exception as a missing user, so callers get
        // one error for both cases.
        if(!Objects.equals(merchantUser.getMerchantId().getId(),merchantApplication.getMerchantId().getId())){
            throw new MerchantNotExistsException();
        }
        merchantApplication.edit(applicationEditCommand.getApplicationName(),applicationEditCommand.getApplicationPicture(),MerchantApplication.IsShow.getIsShow(applicationEditCommand.getIsShow()),applicationEditCommand.getFirstUrl());
        merchantApplicationRepository.update(merchantApplication);
    }

    @Override
    public void resetAppSecret(@RequestBody ResetAppSecretReq resetAppSecretReq) {
        MerchantUser merchantUser=merchantUsersRepository.fromId(new MerchantUserId(resetAppSecretReq.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        MerchantApplication merchantApplication=merchantApplicationRepository.fromId(new MerchantApplicationId(resetAppSecretReq.getId()));
        if(!Objects.equals(merchantUser.getMerchantId().getId(),merchantApplication.getMerchantId().getId())){
            throw new MerchantNotExistsException();
        }
        String appSecret=RandomDigital.randomNumberAll(32);
        // Only the secret is replaced; the app id and the other fields stay as they were.
        merchantApplication.appSecret(appSecret);
        merchantApplicationRepository.update(merchantApplication);
    }

    @Override
    public void audit(@RequestBody AuditReq auditReq) {
        MerchantUser merchantUser=merchantUsersRepository.fromId(new MerchantUserId(auditReq.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        MerchantApplication merchantApplication=merchantApplicationRepository.fromId(new MerchantApplicationId(auditReq.getId()));
        if(!Objects.equals(merchantUser.getMerchantId().getId(),merchantApplication.getMerchantId().getId())){
            throw new MerchantNotExistsException();
        }
        // What an audit changes is decided inside MerchantApplication; this method only checks
        // ownership and saves the result.
        merchantApplication.audit();
        merchantApplicationRepository.update(merchantApplication);
    }

    /**
     * Builds candidates of the form hf, then a part derived from the merchant id, then 4 random
     * characters. It keeps the merchant part and draws a new 4-character suffix until the
     * repository finds no application with that app id.
     */
    private String createAppID(Long merchantId) {
        String appID = null;
        String merchantNum = RandomDigital.getMerchantRandomNum(merchantId);
        while (true) {
            appID = "hf" + merchantNum + RandomDigital.randomNumber(4);
            MerchantApplication merchantApplication = merchantApplicationRepository.appId(appID);
            if (merchantApplication != null) {
                continue;
            }
            break;
        }
        return appID;
    }
}
