/*
 * Answers two lookups for callers that hold merchant credentials. The first takes an openid and an
 * access token and returns the merchant, store and user profile behind that token, with error
 * codes for an unknown openid, an unknown token or an expired token. The second walks from a
 * merchant user to its merchant and then to that merchant's agent manager through the
 * partner-platform mappers. Profile data is read from the foundation repositories, and the token
 * row comes from the access-token mapper.
 */
package com.brivitra.merchant.openapp.ddd.query;

import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.foundation.domain.model.Merchant;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.Store;
import com.brivitra.merchant.foundation.domain.model.StoreId;
import com.brivitra.merchant.foundation.domain.model.StoreUser;
import com.brivitra.merchant.foundation.domain.repository.MerchantRepository;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.foundation.domain.repository.StoreRepository;
import com.brivitra.merchant.foundation.domain.repository.StoreUserRepository;
import com.brivitra.merchant.openapp.ddd.application.command.AuthorizeTokenCommand;
import com.brivitra.merchant.openapp.ddd.dal.mapper.AccessTokenDalMapper;
import com.brivitra.merchant.openapp.ddd.domain.repository.AuthorizeTokenRepository;
import com.brivitra.merchant.openapp.ddd.query.condition.OpenIdUserCondition;
import com.brivitra.merchant.openapp.ddd.query.dto.MerchantInformationDTO;
import com.brivitra.merchant.openapp.ddd.query.request.GetManangerInfoReq;
import com.brivinia.partner.platform.dao.AgentManagerMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.model.AgentManager;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentMerchantUser;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AccessTokenQueryImpl implements AccessTokenQuery{

    @Autowired
    private AuthorizeTokenRepository authorizeTokenRepository;

    @Autowired
    private MerchantRepository merchantRepository;

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private StoreRepository storeRepository;

    @Autowired
    private AccessTokenDalMapper accessTokenDalMapper;

    @Autowired
    private StoreUserRepository storeUserRepository;

    /**
     * The three agent mappers serve only getManagerInfo, which reads partner-platform rows by
     * primary key.
     */
    @Autowired
    private AgentManagerMapper managerMapper;

    @Autowired
    private AgentMerchantUserMapper merchantUserMapper;

    @Autowired
    private AgentMerchantMapper merchantMapper;

    /**
     * 根据openId和accessToken查询商户、门店、商户用户信息
     */
    @Override
    public MerchantInformationDTO findMerchantInformation(@RequestBody OpenIdUserCondition request) {
        // Three objects are created up front. authorizeTokenCommand carries only the access token
        // as the search key. openidInformation starts non-null, so an empty openid skips the
        // lookup and still passes the openid check below. merchantInformation is the only object
        // returned.
        AuthorizeTokenCommand authorizeTokenCommand = new AuthorizeTokenCommand();
        MerchantInformationDTO openidInformation = new MerchantInformationDTO();
        MerchantInformationDTO merchantInformation = new MerchantInformationDTO();
        authorizeTokenCommand.setAccessToken(request.getAccessToken());
        if(StringUtils.isNotEmpty(request.getOpenid())){
            openidInformation = accessTokenDalMapper.findDetails(request.getOpenid());
        }
        // Only a non-empty openid that findDetails cannot match reaches the "300000" branch.
        if(openidInformation != null){
            List<AuthorizeTokenCommand> atcList = accessTokenDalMapper.findaAuthorizeToken(authorizeTokenCommand);
            // Both zero matches and more than one match for the access token are reported as a
            // missing token ("300002").
            if(atcList == null || atcList.size() != 1){
                merchantInformation.setErrCode("300002");
                merchantInformation.setErrMsg("accessToken不存在");
            } else {
                AuthorizeTokenCommand atc = atcList.get(0);
                long nowTime = new Date().getTime();
                Date date = atc.getAccessExpiresTime();
                // A token with no expiry time is treated as expiring now. That gives a remaining
                // time of 0, and the check below then reports it as timed out.
                long time = date == null ? nowTime : date.getTime();
                long end = (time - nowTime) / 1000;	//剩余有效时间，单位为秒

                // The token is valid only when its remaining time is in (0, 14400] seconds. For
                // example, an expiry two hours ahead gives end = 7200 and passes. An expiry five
                // hours ahead gives 18000 and is rejected like an expired token, with "300005".
                if(end > 4*60*60 || end <= 0){
                    merchantInformation.setErrCode("300005");
                    merchantInformation.setErrMsg("accessToken超时");
                } else {
                    // Unlike the error codes above, a token whose merchant user no longer exists
                    // throws instead of returning an error DTO.
                    MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(atc.getMerchantUserId()));
                    if(merchantUser==null){
                        throw new MerchantUserNotExistsException();
                    }

                    Merchant merchant=null;
                    if(merchantUser.getMerchantId()!=null){
                        merchant = merchantRepository.fromId(merchantUser.getMerchantId());
                    }
                    StoreUser storeUser=null;
                    if(merchantUser.getStoreUserId()!=null){
                        storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
                    }
                    Store store = null;
                    if(storeUser!=null && storeUser.getStoreId() != null){
                        // A fresh StoreId is built from the store user's raw store id before the
                        // lookup.
                        store = storeRepository.fromId(new StoreId(storeUser.getStoreId().getId()));
                    }
                    // Each merchant field is copied only when it is non-empty, so DTO fields for
                    // blank source values keep their default.
                    if(merchant!=null){
                        if(StringUtils.isNotEmpty(merchant.getFlagId())) {
                            merchantInformation.setMerchantNo(merchant.getFlagId());
                        }
                        if(StringUtils.isNotEmpty(merchant.getName())) {
                            merchantInformation.setMerchantName(merchant.getName());
                        }
                        if(merchant.getContact()!=null){
                            if(StringUtils.isNotEmpty(merchant.getContact().getName())) {
                                merchantInformation.setMerchantContact(merchant.getContact().getName());
                            }
                            if(StringUtils.isNotEmpty(merchant.getContact().getEmail())) {
                                merchantInformation.setMerchantEmail(merchant.getContact().getEmail());
                            }
                            if(StringUtils.isNotEmpty(merchant.getContact().getMobilePhone())) {
                                merchantInformation.setMerchantPhone(merchant.getContact().getMobilePhone());
                            }
                        }
                    }

                    if(store!=null){
                        if(StringUtils.isNotEmpty(store.getStoreName())) {
                            merchantInformation.setStoreName(store.getStoreName());
                        }
                        if(StringUtils.isNotEmpty(store.getPhone())) {
                            merchantInformation.setStorePhone(store.getPhone());
                        }
                        if(StringUtils.isNotEmpty(store.getStoreNo())) {
                            merchantInformation.setStoreNo(store.getStoreNo());
                        }
                    } else {
                        // Without a store, the three store fields are set to empty strings,
                        // whereas with a store a blank source value leaves the field at its
                        // default.
                        merchantInformation.setStoreName("");
                        merchantInformation.setStorePhone("");
                        merchantInformation.setStoreNo("");
                    }

                    // A store user takes priority over the merchant contact for realname and
                    // mobile phone, and email is always blank on this path.
                    if(storeUser!=null){
                        if(StringUtils.isNotEmpty(storeUser.getRealname())) {
                            merchantInformation.setRealname(storeUser.getRealname());
                        }
                        if(StringUtils.isNotEmpty(storeUser.getMobilePhone())) {
                            merchantInformation.setMobilePhone(storeUser.getMobilePhone());
                        }
                        // SERVICE maps to role "3" and CLERK to "2". Any other user type leaves
                        // the role unset.
                        if(storeUser.getUserType() == StoreUser.UserType.SERVICE){
                            merchantInformation.setRole("3");
                        } else if(storeUser.getUserType() == StoreUser.UserType.CLERK){
                            merchantInformation.setRole("2");
                        }
                        merchantInformation.setEmail("");
                    } else if(merchant!=null){
                        // With no store user, the merchant contact stands in as the user and the
                        // role is "1". If neither a store user nor a merchant was found, no user
                        // fields or role are set.
                        if(merchant.getContact()!=null){
                            //生成虚拟用户（实际对应商户信息）
                            if(StringUtils.isNotEmpty(merchant.getContact().getName())) {
                                merchantInformation.setRealname(merchant.getContact().getName());
                            }
                            if(StringUtils.isNotEmpty(merchant.getContact().getEmail())) {
                                merchantInformation.setEmail(merchant.getContact().getEmail());
                            }
                            if(StringUtils.isNotEmpty(merchant.getContact().getMobilePhone())) {
                                merchantInformation.setMobilePhone(merchant.getContact().getMobilePhone());
                            }
                        }
                        merchantInformation.setRole("1");
                    }

                    // The openid in the response comes from the merchant user row, not from the
                    // request.
                    if(StringUtils.isNotEmpty(merchantUser.getOpenid())) {
                        merchantInformation.setOpenid(merchantUser.getOpenid());
                    }
                }
            }
        } else {
            // The error fields are the only content of the response in this case.
            merchantInformation.setErrCode("300000");
            merchantInformation.setErrMsg("openId不存在");
        }
        return merchantInformation;
    }

    /**
     * 根据商户用户id获取商户用户对应的代理商信息
     */
    @Override
    public AgentManager getManagerInfo(@RequestBody GetManangerInfoReq request) {

        // Each hop returns null as soon as a row is missing: user, then merchant, then manager.
        // The caller therefore cannot tell which link broke.
        AgentMerchantUser merchantUser = merchantUserMapper.selectByPrimaryKey(request.getId());
        if(merchantUser == null){
            return null;
        }

        AgentMerchant merchant = merchantMapper.selectByPrimaryKey(merchantUser.getMerchantId());
        if(merchant == null){
            return null;
        }

        // The result is whatever the manager lookup returns, including null when the merchant's
        // managerId has no row.
        return managerMapper.selectByPrimaryKey(merchant.getManagerId());

    }

    /**
     * The interface's role look-up: this version of the query holds no agent role (the agent
     * rows carry none), so it refuses rather than answer a made-up role. Nothing calls it.
     */
    @Override
    public String getAgentRole(@RequestBody GetManangerInfoReq request) {
        throw new UnsupportedOperationException("agent role is not held by this version");
    }
}
