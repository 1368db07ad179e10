/*
 * Authorizes a merchant user to use a third-party open application by issuing a one-time code. It
 * looks up the merchant user, the merchant and store user linked to that user, and the store
 * linked to the store user. It then generates a code that no stored access token has yet and saves
 * an AuthorizeToken holding these ids and the code. Finally it returns the code together with the
 * application's redirect URL. Because the class is @Transactional, the lookups, the uniqueness
 * check and the save run in one Spring transaction.
 */
package com.brivitra.merchant.openapp.ddd.application;

import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserNotExistsException;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.exception.OtherException;
import com.brivitra.merchant.openapp.ddd.application.command.AuthorizeTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.ClickApplicationCommand;
import com.brivitra.merchant.openapp.ddd.application.dto.CodeCommand;
import com.brivitra.merchant.openapp.ddd.dal.mapper.AccessTokenDalMapper;
import com.brivitra.merchant.openapp.ddd.domain.model.AuthorizeToken;
import com.brivitra.merchant.openapp.ddd.domain.model.OpenApplication;
import com.brivitra.merchant.openapp.ddd.domain.model.OpenApplicationId;
import com.brivitra.merchant.openapp.ddd.domain.repository.AuthorizeTokenRepository;
import com.brivitra.merchant.openapp.ddd.domain.repository.OpenApplicationRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class ExtendAppApplication {

    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private OpenApplicationRepository openApplicationRepository;
    @Autowired
    private AuthorizeTokenRepository authorizeTokenRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;
    @Autowired
    private AccessTokenDalMapper accessTokenDalMapper;
    @Autowired
    private MerchantRepository merchantRepository;



    /**
     *   商户授权第三方开发平台应用，发送的code和第三方平台的重定向地址
     * @param clickApplicationCommand
     * @return
     */
    public CodeCommand sendCodeAndUrl(ClickApplicationCommand clickApplicationCommand){

        //查看用户信息是否存在
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(clickApplicationCommand.getMerchantUserId()));
        // An unknown merchant user id stops the request here, before any token is created, so
        // every later use of merchantUser has a loaded user.
        if(merchantUser == null){
            throw new MerchantUserNotExistsException();
        }
        Merchant merchant = null;
        // The merchant stays null when the user carries no merchant id.
        if(merchantUser != null  && merchantUser.getMerchantId() != null){
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        StoreUser storeUser = null;
        // The store lookup is chained on the store user: a merchant user without a store user gets
        // neither, and both later fall back to id 0.
        if(merchantUser != null && merchantUser.getStoreUserId() != null){
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if(storeUser != null && storeUser.getStoreId() != null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }

        OpenApplication OpenApplication = openApplicationRepository.fromId(new OpenApplicationId(clickApplicationCommand.getId()));
        CodeCommand command = new CodeCommand();
        String code;
        List<AuthorizeTokenCommand> list;
        // A code is issued only for an application that exists and has a redirect URL; any other
        // case falls through to the exception at the end.
        if(OpenApplication != null && OpenApplication.getUrl() != null ){

            // 生成不重复的授权code
            do{
                // The code is "code", then a 14-character timestamp such as yyyyMMddHHmmss, then
                // the result of RandomDigital.randomNumberAll(10).
                code = "code"+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+ RandomDigital.randomNumberAll(10);
                AuthorizeTokenCommand authorizeTokenCommand = new AuthorizeTokenCommand();
                authorizeTokenCommand.setCode(code);
                // Looks up tokens already holding this code; the loop keeps drawing new codes
                // until this lookup returns an empty list.
                list = accessTokenDalMapper.findaAuthorizeToken(authorizeTokenCommand);
            }while(list.size() != 0 );
            // A missing store or store user is stored as id 0, and the scope is always the literal
            // "snsapi_base".
            AuthorizeToken authorizeToken = new AuthorizeToken(
                    merchant.getId(),
                    store != null?store.getId():new StoreId(0l),
                    storeUser != null?storeUser.getId():new StoreUserId(0l),
                    merchantUser != null?merchantUser.getId():new MerchantUserId(0l),
                    code,"snsapi_base");
            // The token is persisted before the code is returned, so a later request can find it
            // by its code.
            authorizeTokenRepository.save(authorizeToken);
            command.setCode(code);
            command.setFirstUrl(OpenApplication.getUrl());
            return command;
        }
        // Reached when the application is not found or has no redirect URL.
        throw new OtherException("重定向地址不存在,不能向第三方平台发送code");
    }

}
