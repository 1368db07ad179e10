/*
 * Persists WxRefreshAccessToken entities, which tie an authorizer refresh token and its expiry to
 * an official-account user id, through the injected InWXRefreshAccessTokenMapper. Reads by primary
 * key or by public user id convert a row to an entity in wrapInfo, which attaches the row id after
 * construction. update and save build the row inline: update writes only the non-null fields by
 * key, while save also copies the create time, inserts, and writes the row id back onto the
 * entity.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxRefreshAccessToken;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxRefreshAccessTokenId;
import com.brivitra.partner.platform.dao.InWXRefreshAccessTokenMapper;
import com.brivitra.partner.platform.model.InWXRefreshAccessToken;
import com.brivitra.partner.platform.model.InWXRefreshAccessTokenExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 接口调用凭据续期仓储
 */
@Component
@Service
public class WxRefreshAccessTokenRepository implements Repository<WxRefreshAccessToken, WxRefreshAccessTokenId> {

    /**
     * Injected by Spring; it is the only data access this repository uses.
     */
    @Autowired
    private InWXRefreshAccessTokenMapper inWXRefreshAccessTokenMapper;

    @Override
    public WxRefreshAccessToken fromId(WxRefreshAccessTokenId wxRefreshAccessTokenId) {
        InWXRefreshAccessToken inWXRefreshAccessToken = inWXRefreshAccessTokenMapper.selectByPrimaryKey(wxRefreshAccessTokenId.getId());
        // A missing key yields null rather than an entity.
        return inWXRefreshAccessToken == null ? null : wrapInfo(inWXRefreshAccessToken);
    }

    @Override
    public void update(WxRefreshAccessToken wxRefreshAccessToken) {
        InWXRefreshAccessToken inWXRefreshAccessToken =new InWXRefreshAccessToken();
        inWXRefreshAccessToken.setAuthorizerRefreshToken(wxRefreshAccessToken.getAuthorizerRefreshToken());
        // The entity's id is the key of the selective update, so it must be set; the create time
        // is not copied, so the stored value is kept.
        inWXRefreshAccessToken.setId(wxRefreshAccessToken.getId().getId());
        inWXRefreshAccessToken.setExpiresIn(wxRefreshAccessToken.getExpiresIn());
        inWXRefreshAccessToken.setPublicUserId(wxRefreshAccessToken.getPublicUserId().getId());
        inWXRefreshAccessToken.setUpdateTime(wxRefreshAccessToken.getUpdateTime());
        // A selective update writes only non-null fields, so a null refresh token or expiry on the
        // entity leaves the stored column unchanged.
        inWXRefreshAccessTokenMapper.updateByPrimaryKeySelective(inWXRefreshAccessToken);
    }

    @Override
    public void save(WxRefreshAccessToken wxRefreshAccessToken) {
        InWXRefreshAccessToken inWXRefreshAccessToken =new InWXRefreshAccessToken();
        inWXRefreshAccessToken.setAuthorizerRefreshToken(wxRefreshAccessToken.getAuthorizerRefreshToken());
        // save calls getId() before inserting, so the entity must already hold an id object, and
        // the value it wraps is passed to the insert.
        inWXRefreshAccessToken.setId(wxRefreshAccessToken.getId().getId());
        inWXRefreshAccessToken.setExpiresIn(wxRefreshAccessToken.getExpiresIn());
        inWXRefreshAccessToken.setPublicUserId(wxRefreshAccessToken.getPublicUserId().getId());
        inWXRefreshAccessToken.setUpdateTime(wxRefreshAccessToken.getUpdateTime());
        inWXRefreshAccessToken.setCreateTime(wxRefreshAccessToken.getCreateTime());
        inWXRefreshAccessTokenMapper.insertSelective(inWXRefreshAccessToken);
        // After the insert, the row's id replaces the entity's id, so the caller sees the key the
        // row ended up with.
        wxRefreshAccessToken.setId(new WxRefreshAccessTokenId(inWXRefreshAccessToken.getId()));
    }

    public void delete(WxRefreshAccessTokenId id){
        inWXRefreshAccessTokenMapper.deleteByPrimaryKey(id.getId());
    }


    /**
     * 根据公众号用户实体ID查询实体
     * @param wxRefreshAccessToken
     * @return WxRefreshAccessToken
     */
    public WxRefreshAccessToken infoByPublicUserId(WxRefreshAccessToken wxRefreshAccessToken) {
        InWXRefreshAccessTokenExample inWXRefreshAccessToken =new InWXRefreshAccessTokenExample();
        // Filters on the public user id; no ordering is set, so if several rows match, the first
        // one returned is used.
        inWXRefreshAccessToken.createCriteria().andPublicUserIdEqualTo(wxRefreshAccessToken.getPublicUserId().getId());
        List<InWXRefreshAccessToken> inWXRefreshAccessTokens =inWXRefreshAccessTokenMapper.selectByExample(inWXRefreshAccessToken);
        // A null or empty result returns null.
        if(inWXRefreshAccessTokens!=null&&inWXRefreshAccessTokens.size()>0){
            return wrapInfo(inWXRefreshAccessTokens.get(0));
        }
        return null;
    }


    private WxRefreshAccessToken wrapInfo(InWXRefreshAccessToken inWXRefreshAccessToken){
        // Builds the entity from the row; the id is not a constructor argument, so it is attached
        // on the next line.
        WxRefreshAccessToken inWXRefreshAccessTokens=new WxRefreshAccessToken(new WxPublicUserInfoId(inWXRefreshAccessToken.getPublicUserId())
                ,inWXRefreshAccessToken.getAuthorizerRefreshToken()
                ,inWXRefreshAccessToken.getExpiresIn()
                , inWXRefreshAccessToken.getCreateTime()
                ,inWXRefreshAccessToken.getUpdateTime());
        inWXRefreshAccessTokens.setId(new WxRefreshAccessTokenId(inWXRefreshAccessToken.getId()));
        return inWXRefreshAccessTokens;
    }
}
