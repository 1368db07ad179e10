/*
 * Issues a one-time authorization code when a merchant user opens a third-party open application,
 * and returns that code along with the application's redirect URL. The merchant user is loaded
 * first. Its merchant, store user and store are then looked up in a chain, each only when the
 * previous link carries an id. A code is generated and checked for uniqueness against the
 * access-token table. It is then persisted as an AuthorizeToken tied to those ids, before the code
 * and URL are handed back.
 */
package com.brivitra.merchant.openapp.ddd.application;

import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserNotExistsException;
import com.brivitra.commons.RandomDigital;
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
import com.brivitra.merchant.openapp.ddd.application.command.AuthorizeTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.ClickApplicationCommand;
import com.brivitra.merchant.openapp.ddd.application.command.CodeCommand;
import com.brivitra.merchant.openapp.ddd.dal.mapper.AccessTokenDalMapper;
import com.brivitra.merchant.openapp.ddd.domain.model.AuthorizeToken;
import com.brivitra.merchant.openapp.ddd.domain.model.OpenApplication;
import com.brivitra.merchant.openapp.ddd.domain.model.OpenApplicationId;
import com.brivitra.merchant.openapp.ddd.domain.repository.AuthorizeTokenRepository;
import com.brivitra.merchant.openapp.ddd.domain.repository.OpenApplicationRepository;
import com.brivitra.commons.exception.BaseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Transactional
public class ExtendAppApplicationImpl implements ExtendAppApplication{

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

    @Override
    public CodeCommand sendCodeAndUrl(@RequestBody ClickApplicationCommand clickApplicationCommand){
        // An unknown merchant user id stops the request here with MerchantUserNotExistsException,
        // so later steps can rely on merchantUser being present.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(clickApplicationCommand.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantUserNotExistsException();
        }
        Merchant merchant=null;
        if(merchantUser!=null&&merchantUser.getMerchantId()!=null){
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        StoreUser storeUser=null;
        // The store chain is optional: a merchant user without a store user id leaves storeUser
        // and store null, and they are later recorded as id 0.
        if(merchantUser!=null&&merchantUser.getStoreUserId()!=null){
            storeUser=storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store=null;
        if(storeUser!=null&&storeUser.getStoreId()!=null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        // The application is looked up only after the user chain, so a missing user is reported
        // before a missing application.
        OpenApplication openApplication = openApplicationRepository.fromId(new OpenApplicationId(clickApplicationCommand.getId()));
        CodeCommand codeCommand = new CodeCommand();
        if(openApplication!=null&&openApplication.getUrl()!=null){
            String code="";
            List<AuthorizeTokenCommand> authorizeTokenCommandList;
            // The code is regenerated until the access-token mapper finds no row with the same
            // code, so a fresh code never collides with an existing token.
            do {
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
                // The code is the literal "code", then a 14-digit timestamp, then the output of
                // RandomDigital.randomNumberAll(10). For example, a request made at 2:05:09 pm
                // produces "code" followed by the date digits and "140509", then the random part.
                code="code"+sf.format(new Date())+RandomDigital.randomNumberAll(10);
                AuthorizeTokenCommand authorizeTokenCommand = new AuthorizeTokenCommand();
                authorizeTokenCommand.setCode(code);
                authorizeTokenCommandList = accessTokenDalMapper.findaAuthorizeToken(authorizeTokenCommand);
            } while(authorizeTokenCommandList.size()!=0);    //是否有code重复
            // Absent store and store user are stored as id 0 rather than null. The last argument
            // is a fixed scope string saved with every token this method creates.
            AuthorizeToken authorizeToken = new AuthorizeToken(
                    merchant.getId(),
                    store!=null ? store.getId() : new StoreId(0L),
                    storeUser!=null ? storeUser.getId() : new StoreUserId(0L),
                    merchantUser!=null ? merchantUser.getId() : new MerchantUserId(0L),
                    code,
                    "snsapi_base"
            );
            // The token row is saved before the code is returned, so the third party's later
            // exchange of this code can find it.
            authorizeTokenRepository.save(authorizeToken);
            codeCommand.setCode(code);
            codeCommand.setFirstUrl(openApplication.getUrl());
        }else{
            // A null application and an application with a null URL both end here with error code
            // "999999", and no token is created.
            throw new BaseException("999999","重定向地址不存在,不能向第三方平台发送code");
        }
        return codeCommand;
    }
}
