/*
 * Resolves an openid and an access token into a profile of merchant, store and user details. The
 * openid is checked through the DAL mapper first. The token is then looked up and accepted only
 * when exactly one match exists and it expires within the next four hours. The merchant user is
 * then loaded and used to reach the merchant, the store user and the store through their
 * repositories. Failures are reported as an error code and message on the returned DTO, except a
 * missing merchant user, which throws.
 */
package com.brivitra.merchant.openapp.ddd.query;

import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.openapp.ddd.application.command.AuthorizeTokenCommand;
import com.brivitra.merchant.openapp.ddd.query.dto.MerchantInformationDTO;
import com.brivitra.merchant.openapp.ddd.dal.mapper.AccessTokenDalMapper;
import com.brivitra.merchant.openapp.ddd.domain.repository.AuthorizeTokenRepository;
import com.brivitra.merchant.openapp.ddd.query.conditon.OpenIdUserCondition;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccessTokenQuery {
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
	 * The details row found by openid only gates the flow; its contents are never copied into the
	 * returned dto.
	 */
	public MerchantInformationDTO findMerchantInformation(OpenIdUserCondition openIdUserCondition) {
		AuthorizeTokenCommand command = new AuthorizeTokenCommand();
		MerchantInformationDTO informationDTO = new MerchantInformationDTO();
		MerchantInformationDTO dto = new MerchantInformationDTO();
		// The command sent to the token lookup carries only the access token; the openid is not
		// set on it.
		command.setAccessToken(openIdUserCondition.getAccessToken());
		// When the openid is empty, informationDTO keeps its freshly built non-null value, so the
		// null check below passes and the flow goes straight to the token lookup. Code 300000
		// appears only when findDetails itself returns null.
		if(StringUtils.isNotEmpty(openIdUserCondition.getOpenid())) {
			//根据openid查询商户信息
			informationDTO = accessTokenDalMapper.findDetails(openIdUserCondition.getOpenid());
		}
		if(informationDTO != null) {
			// 查询token
			List<AuthorizeTokenCommand> authorizeTokenCommands = accessTokenDalMapper.findaAuthorizeToken(command);
			// A null list, zero matches and more than one match all end in code 300002.
			if(authorizeTokenCommands !=null && authorizeTokenCommands.size()==1) {
				AuthorizeTokenCommand authorizeTokenCommand = authorizeTokenCommands.get(0);
				// 定义当前时间
		        Long nowTime = new java.util.Date().getTime();
		        // 获取过期时间
		        Date accessTime = authorizeTokenCommand.getAccessExpiresTime()==null? null : authorizeTokenCommand.getAccessExpiresTime();
		        // Remaining lifetime in whole seconds, with a missing expiry counted as 0. The
		        // check below accepts 1 through 14400 inclusive. For example, an expiry three
		        // hours ahead gives 10800 and is accepted, five hours ahead gives 18000 and is
		        // rejected, and a past expiry gives a negative value and is rejected.
		        long value = accessTime == null ? 0 : (accessTime.getTime() - nowTime) / 1000;
		        // 定义次token 小于4小时，判定有效 
		        if(value <= 4 * 60 * 60 && value > 0 ) {
		        	// 查询商户用户信息
		           MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(authorizeTokenCommand.getMerchantUserId()));
		           // This is the only outcome that throws instead of setting an error code on the
		           // dto.
		           if (merchantUser == null) {
		                throw new MerchantUserNotExistsException();
		            }
		              // 查询商户信息
		            Merchant merchant = null;
		            if (merchantUser !=null && merchantUser.getMerchantId() !=null) {
		                merchant = merchantRepository.fromId(merchantUser.getMerchantId());
		            }
		              // 查询门店用户信息
		            StoreUser storeUser = null;
		            // The store user is reached only through the merchant user's storeUserId.
		            // Without one, the flow takes the merchant-level branch below.
		            if (merchantUser != null && merchantUser.getStoreUserId() !=null) {
		                storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
		            }
		              // 查询门店
		            Store store = null;
		            if (storeUser != null && storeUser.getStoreId() !=null) {
		                // The StoreId is rebuilt from the store user's id value before the lookup.
		                store = storeRepository.fromId(new StoreId(storeUser.getStoreId().getId()));
		            }
		            // Every field is copied only when non-empty, so absent values stay at the
		            // DTO's defaults.
		            if(merchant !=null) {
		            	if(StringUtils.isNotEmpty(merchant.getFlagId())) {
		            		// 记录商户号
			            	dto.setMerchantNo(merchant.getFlagId());
		            	}
		            	if(StringUtils.isNotEmpty(merchant.getName())) {
		            		// 记录商户名
			            	dto.setMerchantName(merchant.getName());
		            	}
		            	// 记录商户联系人信息
		            	if(merchant.getContact() != null) {
		            		if(StringUtils.isNotEmpty(merchant.getContact().getName())) {
		            			dto.setMerchantContact(merchant.getContact().getName());
		            		}
		            		if(StringUtils.isNotEmpty(merchant.getContact().getEmail())) {
		            			dto.setMerchantEmail(merchant.getContact().getEmail());
		            		}
		            		if(StringUtils.isNotEmpty(merchant.getContact().getMobilePhone())) {
		            			dto.setMerchantPhone(merchant.getContact().getMobilePhone());
		            		}
		            	}
		            }
		            if(store !=null) {
		            	if(StringUtils.isNotEmpty(store.getStoreName())) {
		            		// 记录门店名称
			            	dto.setStoreName(store.getStoreName());
		            	}
		            	if(StringUtils.isNotEmpty(store.getPhone())) {
		            		// 记录电话信息
			            	dto.setStorePhone(store.getPhone());
		            	}
		            	if(StringUtils.isNotEmpty(store.getStoreNo())) {
		            		// 记录编号信息
			            	dto.setStoreNo(store.getStoreNo());
		            	}
		            }else {
		            	// Without a store, the store fields are set to empty strings instead of
		            	// being left unset.
		            	dto.setStoreName("");
		            	dto.setStorePhone("");
		            	dto.setStoreNo("");
		            }
		            // 记录角色
		            if(storeUser != null) {
		            	if(StringUtils.isNotEmpty(storeUser.getRealname())) {
		            		// 记录用户名称
			            	dto.setRealname(storeUser.getRealname());
		            	}
		            	if(StringUtils.isNotEmpty(storeUser.getMobilePhone())) {
		            		// 记录用户号码
			            	dto.setMobilePhone(storeUser.getMobilePhone());
		            	}
		            	// 判断用户角色
		            	if(storeUser.getUserType() == StoreUser.UserType.SERVICE) {
		            		// Role codes are "3" for SERVICE, "2" for CLERK and "1" for a
		            		// merchant-level user. A store user of any other type gets no role.
		            		dto.setRole("3");
		            	}else if(storeUser.getUserType() == StoreUser.UserType.CLERK) {
		            		dto.setRole("2");
		            	}
		            	// Store users always get an empty email, even when the merchant contact
		            	// has one.
		            	dto.setEmail("");
		            }else {
		            	// With no store user, the merchant contact supplies the name, email and
		            	// mobile. Role "1" is set whenever a merchant was found, even if it has no
		            	// contact.
		            	if(merchant !=null) {
		            		// 记录商户联系人信息
			            	if(merchant.getContact() != null) {
			            		// 记录联系人姓名
			            		if(StringUtils.isNotEmpty(merchant.getContact().getName())) {
			            			dto.setRealname(merchant.getContact().getName());
			            		}
			            		// 记录联系人邮箱
			            		if(StringUtils.isNotEmpty(merchant.getContact().getEmail())) {
			            			dto.setEmail(merchant.getContact().getEmail());
			            		}
			            		// 记录联系人手机号
			            		if(StringUtils.isNotEmpty(merchant.getContact().getMobilePhone())) {
			            			dto.setMobilePhone(merchant.getContact().getMobilePhone());
			            		}
			            	}
		            		dto.setRole("1");
		            	}
		            }
		            if(merchantUser != null) {
		            	if(StringUtils.isNotEmpty(merchantUser.getOpenid())) {
		            		// The openid is taken from the stored merchant user, not from the
		            		// request condition.
		            		dto.setOpenid(merchantUser.getOpenid());
		            	}
		            }
		        }else {
		        	// Code 300005 covers expired tokens, tokens with more than four hours left,
		        	// and tokens with no expiry time.
		        	dto.setErrCode("300005");
		        	dto.setErrMsg("accessToken超时");
		        }
			}else {
				dto.setErrCode("300002");
				dto.setErrMsg("accessToken不存在");
			}
		}else {
			// Each error path sets only the code and message, so the other dto fields stay at
			// their defaults.
			dto.setErrCode("300000");
			dto.setErrMsg("openId不存在");
		}
		return dto;
	}
	
}
