/*
 * Persists authorization tokens by converting the domain AuthorizeToken into the
 * InOpenAuthorizeToken row model and passing it to the mapper. save inserts a new row and
 * updateAccessToken rewrites an existing row by primary key. Both write paths share one conversion
 * step, which copies matching properties and then unwraps each identifier value object into its
 * plain value.
 */
package com.brivitra.merchant.openapp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.openapp.ddd.domain.model.AuthorizeToken;
import com.brivitra.merchant.openapp.ddd.domain.model.AuthorizeTokenId;
import com.brivitra.partner.platform.dao.InOpenAuthorizeTokenMapper;
import com.brivitra.partner.platform.model.InOpenAuthorizeToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuthorizeTokenRepository implements Repository<AuthorizeToken,AuthorizeTokenId> {
	
	private static final Logger log = LoggerFactory.getLogger(AuthorizeTokenRepository.class);
	
	@Autowired
	private InOpenAuthorizeTokenMapper inOpenAuthorizeTokenMapper;

	@Override
	public AuthorizeToken fromId(AuthorizeTokenId id) {
		return null;
	}

	@Override
	public void update(AuthorizeToken entity) {

	}

	@Override
	public void save(AuthorizeToken authorizeToken) {
		InOpenAuthorizeToken inOpenAuthorizeToken = commonConversion(authorizeToken);
		inOpenAuthorizeTokenMapper.insert(inOpenAuthorizeToken);
	}
	
	public void updateAccessToken(AuthorizeToken authorizeToken) {
		InOpenAuthorizeToken inOpenAuthorizeToken = commonConversion(authorizeToken);
		// updateByPrimaryKey matches the row on the id set during conversion, so the token must
		// carry an AuthorizeTokenId for the update to reach an existing row.
		inOpenAuthorizeTokenMapper.updateByPrimaryKey(inOpenAuthorizeToken);
		
	}

	/**
	 * 获取InOpenAuthorizeToken对象
	 * @param authorizeToken
	 * @return
	 */
	private InOpenAuthorizeToken commonConversion(AuthorizeToken authorizeToken) {
		InOpenAuthorizeToken inOpenAuthorizeToken = new InOpenAuthorizeToken();
		// Spring copies only properties whose names match and whose types are assignable, so the
		// wrapped identifiers are set by hand below; a null wrapper leaves that target field as
		// the copy left it.
		BeanUtils.copyProperties(authorizeToken,inOpenAuthorizeToken);
		if (authorizeToken.getId()!=null){
			// The numeric id is narrowed with intValue(), so a value above Integer.MAX_VALUE wraps
			// to a different, possibly negative, id.
			inOpenAuthorizeToken.setId(authorizeToken.getId().getId().intValue());
		}
		if (authorizeToken.getMerchantId()!=null){
			inOpenAuthorizeToken.setMerchantId(authorizeToken.getMerchantId().getId());
		}
		if (authorizeToken.getStoreId()!=null){
			inOpenAuthorizeToken.setStoreId(authorizeToken.getStoreId().getId());
		}
		if (authorizeToken.getStoreUserId()!=null){
			inOpenAuthorizeToken.setStoreUserId(authorizeToken.getStoreUserId().getId());
		}
		if (authorizeToken.getMerchantUserId()!=null){
			inOpenAuthorizeToken.setMerchantUserId(authorizeToken.getMerchantUserId().getId());
		}
		
		return inOpenAuthorizeToken;
	}
	
	

}
