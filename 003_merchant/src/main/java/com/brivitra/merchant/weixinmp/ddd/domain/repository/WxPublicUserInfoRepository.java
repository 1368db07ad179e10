/*
 * Maps merchant WeChat official-account records between the domain entity WxPublicUserInfo and the
 * persistence row InWXPublicUserInfo, and every database call goes through the injected generated
 * mapper. Reads either select by primary key (fromId) or run an example query, whose first
 * returned row wrap turns into an entity. Writes go through wrapInfo, which copies the domain
 * fields onto a fresh row. update and save differ only in what they add to that row: update sets
 * the primary key and does a selective update, while save sets the create time, inserts, and
 * copies the row id back onto the entity.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.partner.platform.dao.InWXPublicUserInfoMapper;
import com.brivitra.partner.platform.model.InWXPublicUserInfo;
import com.brivitra.partner.platform.model.InWXPublicUserInfoExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 公众号用户仓储
 */

@Component
@Service
public class WxPublicUserInfoRepository implements Repository<WxPublicUserInfo, WxPublicUserInfoId> {

    /**
     * Generated mapper for the official-account user table, injected by Spring; every read and
     * write in this repository goes through it.
     */
    @Autowired
    private InWXPublicUserInfoMapper inWXPublicUserInfoMapper;


    @Override
    public WxPublicUserInfo fromId(WxPublicUserInfoId wxPublicUserInfoId) {
        // Returns null when no row has this primary key. Otherwise it builds the entity field by
        // field, converting the row's merchant id with longValue() into a MerchantId.
        InWXPublicUserInfo inWXPublicUserInfo = inWXPublicUserInfoMapper.selectByPrimaryKey(wxPublicUserInfoId.getId());
        if (inWXPublicUserInfo == null) {
            return null;
        }
        WxPublicUserInfo wxPublicUser = new WxPublicUserInfo(
                new MerchantId(inWXPublicUserInfo.getMerchantId().longValue()),
                inWXPublicUserInfo.getNickName(),
                inWXPublicUserInfo.getHeadImg(),
                inWXPublicUserInfo.getServiceTypeInfo(),
                inWXPublicUserInfo.getVerifyTypeInfo(),
                inWXPublicUserInfo.getUserName(),
                inWXPublicUserInfo.getAlias(),
                inWXPublicUserInfo.getBusinessInfo(),
                inWXPublicUserInfo.getQrcodeUrl(),
                inWXPublicUserInfo.getAuthorizationInfo(),
                inWXPublicUserInfo.getState(),
                inWXPublicUserInfo.getAuthorizerAccessToken(),
                inWXPublicUserInfo.getAuthorizerAppscrect(),
                inWXPublicUserInfo.getAuthorizerAppid(),
                inWXPublicUserInfo.getCreateTime(),
                inWXPublicUserInfo.getUpdateTime()
        );
        // The constructor takes no id, so the row's primary key is set here to give the returned
        // entity its identity for later update or delete calls.
        wxPublicUser.setId(new WxPublicUserInfoId(inWXPublicUserInfo.getId()));
        return wxPublicUser;
    }

    @Override
    public void update(WxPublicUserInfo wxPublicUserInfo) {
        InWXPublicUserInfo inWXPublicUserInfo =new InWXPublicUserInfo();
        // wrapInfo copies every field except the id and the create time, so with the selective
        // update below the stored create time is left as it was.
        inWXPublicUserInfo=wrapInfo(wxPublicUserInfo);
        // The entity must already carry an id, because its value becomes the key that selects the
        // row to update.
        inWXPublicUserInfo.setId(wxPublicUserInfo.getId().getId());
        // A selective update writes only the non-null fields, so a null value on the entity keeps
        // the stored column instead of clearing it.
        inWXPublicUserInfoMapper.updateByPrimaryKeySelective(inWXPublicUserInfo);
    }

    @Override
    public void save(WxPublicUserInfo wxPublicUserInfo) {
        InWXPublicUserInfo inWXPublicUserInfo =new InWXPublicUserInfo();
        // Same field copy as update, but the create time is added because wrapInfo leaves it out;
        // no id is set on the row before the insert.
        inWXPublicUserInfo=wrapInfo(wxPublicUserInfo);
        inWXPublicUserInfo.setCreateTime(wxPublicUserInfo.getCreateTime());
        inWXPublicUserInfoMapper.insertSelective(inWXPublicUserInfo);
        // Copies the row id after the insert onto the caller's entity, so the entity passed in is
        // changed in place and can be used for later update or delete calls.
        wxPublicUserInfo.setId(new WxPublicUserInfoId(inWXPublicUserInfo.getId()));
    }

    public void delete(WxPublicUserInfoId id){
        // Removes the row by primary key alone.
        inWXPublicUserInfoMapper.deleteByPrimaryKey(id.getId());
    }


    /**
     * 根据商户id获取PublicUserInfo实体
     * @param wxPublicUserInfo
     * @return WxPublicUserInfo
     */
    public WxPublicUserInfo infoByMerchant(WxPublicUserInfo wxPublicUserInfo) {
        // Queries on merchant id only, and no ordering is set, so if the merchant has several rows
        // the one the mapper returns first is used.
        InWXPublicUserInfoExample inWXPublicUserInfoExample =new InWXPublicUserInfoExample();
        inWXPublicUserInfoExample.createCriteria().andMerchantIdEqualTo(wxPublicUserInfo.getMerchantId().getId());
        List<InWXPublicUserInfo> inWXPublicUserInfos =inWXPublicUserInfoMapper.selectByExample(inWXPublicUserInfoExample);
        // A null or empty result means no row matched, and the caller gets null rather than an
        // entity.
        if(inWXPublicUserInfos!=null&&inWXPublicUserInfos.size()>0){
            return wrap(inWXPublicUserInfos);
        }
        return null;
    }

    /**
     * 根据商户id和用户id获取PublicUserInfo实体
     * @param wxPublicUserInfo
     * @return WxPublicUserInfo
     */
    public WxPublicUserInfo infoByMerchantAndPublicUser(WxPublicUserInfo wxPublicUserInfo) {
        InWXPublicUserInfoExample inWXPublicUserInfoExample =new InWXPublicUserInfoExample();
        // Both conditions are chained on one criteria object, so they are ANDed: a row matches
        // only if it has this id and belongs to this merchant. The entity must therefore carry
        // both a merchant id and an id.
        inWXPublicUserInfoExample.createCriteria().andMerchantIdEqualTo(wxPublicUserInfo.getMerchantId().getId()).andIdEqualTo(wxPublicUserInfo.getId().getId());
        List<InWXPublicUserInfo> inWXPublicUserInfos =inWXPublicUserInfoMapper.selectByExample(inWXPublicUserInfoExample);
        if(inWXPublicUserInfos!=null&&inWXPublicUserInfos.size()>0){
            return wrap(inWXPublicUserInfos);
        }
        return null;
    }

    /**
     * 根据授权appid获取PublicUserInfo实体
     * @param wxPublicUserInfo
     * @return WxPublicUserInfo
     */
    public WxPublicUserInfo infoByAuthorizerAppid(WxPublicUserInfo wxPublicUserInfo) {
        InWXPublicUserInfoExample inWXPublicUserInfoExample =new InWXPublicUserInfoExample();
        // Matches on the authorizer appid alone; when more than one row has it, only the first
        // returned is used.
        inWXPublicUserInfoExample.createCriteria().andAuthorizerAppidEqualTo(wxPublicUserInfo.getAuthorizerAppid());
        List<InWXPublicUserInfo> inWXPublicUserInfos =inWXPublicUserInfoMapper.selectByExample(inWXPublicUserInfoExample);
        if(inWXPublicUserInfos!=null&&inWXPublicUserInfos.size()>0){
            return wrap(inWXPublicUserInfos);
        }
        return null;
    }

    private WxPublicUserInfo wrap(List<InWXPublicUserInfo> inWXPublicUserInfos){
        // Takes the first row only; every caller checks that the list is non-empty first, since
        // get(0) on an empty list throws.
        InWXPublicUserInfo   inWXPublicUserInfo=inWXPublicUserInfos.get(0);
        WxPublicUserInfo wxPublicUser=new WxPublicUserInfo(new MerchantId(inWXPublicUserInfo.getMerchantId()),
                inWXPublicUserInfo.getNickName()
                , inWXPublicUserInfo.getHeadImg()
                , inWXPublicUserInfo.getServiceTypeInfo()
                , inWXPublicUserInfo.getVerifyTypeInfo()
                , inWXPublicUserInfo.getUserName()
                , inWXPublicUserInfo.getAlias()
                , inWXPublicUserInfo.getBusinessInfo()
                , inWXPublicUserInfo.getQrcodeUrl()
                , inWXPublicUserInfo.getAuthorizationInfo()
                , inWXPublicUserInfo.getState()
                , inWXPublicUserInfo.getAuthorizerAccessToken()
                , inWXPublicUserInfo.getAuthorizerAppscrect()
                , inWXPublicUserInfo.getAuthorizerAppid()
                , inWXPublicUserInfo.getCreateTime()
                , inWXPublicUserInfo.getUpdateTime()
        );
        // As in fromId, the id is not a constructor argument, so the row key is attached after
        // construction.
        wxPublicUser.setId(new WxPublicUserInfoId(inWXPublicUserInfo.getId()));
        return wxPublicUser;
    }


    private  InWXPublicUserInfo wrapInfo(WxPublicUserInfo wxPublicUserInfo){
        // Copies each domain field onto a fresh row except id and create time, which callers set
        // themselves. The entity must have a merchant id, since getMerchantId().getId() is called
        // on it.
        InWXPublicUserInfo inWXPublicUserInfo=new InWXPublicUserInfo();
        inWXPublicUserInfo.setAlias(wxPublicUserInfo.getAlias());
        inWXPublicUserInfo.setAuthorizationInfo(wxPublicUserInfo.getAuthorizationInfo());
        inWXPublicUserInfo.setAuthorizerAccessToken(wxPublicUserInfo.getAuthorizerAccessToken());
        inWXPublicUserInfo.setAuthorizerAppid(wxPublicUserInfo.getAuthorizerAppid());
        inWXPublicUserInfo.setAuthorizerAppscrect(wxPublicUserInfo.getAuthorizerAppscrect());
        inWXPublicUserInfo.setUpdateTime(wxPublicUserInfo.getUpdateTime());
        inWXPublicUserInfo.setBusinessInfo(wxPublicUserInfo.getBusinessInfo());
        inWXPublicUserInfo.setHeadImg(wxPublicUserInfo.getHeadImg());
        inWXPublicUserInfo.setMerchantId(wxPublicUserInfo.getMerchantId().getId());
        inWXPublicUserInfo.setNickName(wxPublicUserInfo.getNickName());
        inWXPublicUserInfo.setUserName(wxPublicUserInfo.getUserName());
        inWXPublicUserInfo.setState(wxPublicUserInfo.getState());
        inWXPublicUserInfo.setVerifyTypeInfo(wxPublicUserInfo.getVerifyTypeInfo());
        inWXPublicUserInfo.setServiceTypeInfo(wxPublicUserInfo.getServiceTypeInfo());
        inWXPublicUserInfo.setQrcodeUrl(wxPublicUserInfo.getQrcodeUrl());
        return inWXPublicUserInfo;
    }
}
