/*
 * Maps store user rows to StoreUser domain objects and back through the generated
 * InStoreUserMapper. Readers wrap the store, merchant and user ids and turn the stored enable, sex
 * and type values into StoreUser's Status, Sex and UserType through their lookup methods. Writers
 * go through commonConversion, which copies same-named properties and then puts the wrapped values
 * back as plain ones. After save and update, the row's id is copied onto the StoreUser.
 */
package com.brivitra.merchant.foundation.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.StoreId;
import com.brivitra.merchant.foundation.domain.model.StoreUser;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.partner.platform.dao.InStoreUserMapper;
import com.brivitra.partner.platform.model.InStoreUser;
import com.brivitra.partner.platform.model.InStoreUserExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * @ClassName StoreUserRepository
 * @Description StoreUser repository
 */
@Component
@Service
public class StoreUserRepository implements Repository<StoreUser, StoreUserId> {
    @Autowired
    private InStoreUserMapper inStoreUserMapper;
    /**
     * Returns null when no row has the key. Unlike the merchant user finders, the store id gets no
     * default, so the StoreId wraps whatever the row holds.
     */
    @Override
    public StoreUser fromId(StoreUserId storeUserId) {
        InStoreUser inStoreUser = inStoreUserMapper.selectByPrimaryKey(storeUserId.getId());
        return inStoreUser == null ? null
                : new StoreUser(
                //id
                new StoreUserId(inStoreUser.getId()),
                //storeId
                new StoreId(inStoreUser.getStoreId()),
                //是否启动
                StoreUser.Status.getStatus(inStoreUser.getEnable()),
                //商户id
                new MerchantId(inStoreUser.getMerchantId()),
                //真实名称
                inStoreUser.getRealname(),
                //手机号码
                inStoreUser.getMobilePhone(),
                //性别
                StoreUser.Sex.getSex(inStoreUser.getSex()),
                //用户类型
                StoreUser.UserType.getType(inStoreUser.getType()),
                //创建时间
                inStoreUser.getCreateTime(),
                //更新时间
                inStoreUser.getUpdateTime(),
                //头像
                inStoreUser.getPortrait());
    }

    /**
     * Matches on realname, not a login name, within one merchant; several users with the same
     * realname resolve to the first row returned.
     */
    public StoreUser fromStoreUserName(String storeUserName, Long merchantId, Long storeId){
        InStoreUserExample example = new InStoreUserExample();
        InStoreUserExample.Criteria criteria = example.createCriteria().andRealnameEqualTo(storeUserName)
                .andMerchantIdEqualTo(merchantId);
        // The store filter is added only for a positive storeId, so null or 0 searches every store
        // of the merchant.
        if (storeId!=null && storeId>0){
            criteria.andStoreIdEqualTo(storeId);
        }
        List<InStoreUser> inStoreUsers = inStoreUserMapper.selectByExample(example);
        // size() is called directly, so this relies on the mapper returning a list rather than
        // null.
        if (inStoreUsers.size()>0) {
            InStoreUser inStoreUser = inStoreUsers.get(0);
            return inStoreUser == null ? null
                    : new StoreUser(
                    //id
                    new StoreUserId(inStoreUser.getId()),
                    //storeId
                    new StoreId(inStoreUser.getStoreId()),
                    //是否启动
                    StoreUser.Status.getStatus(inStoreUser.getEnable()),
                    //商户id
                    new MerchantId(inStoreUser.getMerchantId()),
                    //真实名称
                    inStoreUser.getRealname(),
                    //手机号码
                    inStoreUser.getMobilePhone(),
                    //性别
                    StoreUser.Sex.getSex(inStoreUser.getSex()),
                    //用户类型
                    StoreUser.UserType.getType(inStoreUser.getType()),
                    //创建时间
                    inStoreUser.getCreateTime(),
                    //更新时间
                    inStoreUser.getUpdateTime(),
                    //头像
                    inStoreUser.getPortrait());
        }
        return null;
    }

    @Override
    public void update(StoreUser storeUser) {
        // Keyed by the converted id, so the StoreUser must already carry one.
        InStoreUser inStoreUser = commonConversion(storeUser);
        inStoreUserMapper.updateByPrimaryKeySelective(inStoreUser);
        storeUser.setId(new StoreUserId(inStoreUser.getId()));
    }

    @Override
    public void save(StoreUser storeUser) {
        InStoreUser inStoreUser = commonConversion(storeUser);
        inStoreUserMapper.insertSelective(inStoreUser);
        // Copies back whatever id the row holds after the mapper's insert, so callers can read the
        // new id from storeUser.
        storeUser.setId(new StoreUserId(inStoreUser.getId()));
    }
    /**
     * Convert StoreUser to InStoreUser
     * @param storeUser Convert source
     * @return InStoreUser object
     */
    private InStoreUser commonConversion(StoreUser storeUser) {
        InStoreUser inStoreUser = new InStoreUser();
        // BeanUtils copies only matching names and types, so the wrapped ids and the Sex, UserType
        // and Status values are set by hand below.
        BeanUtils.copyProperties(storeUser, inStoreUser);

        if (storeUser.getId() != null) {
            inStoreUser.setId(storeUser.getId().getId());
        }
        if (storeUser.getStoreId() != null) {
            inStoreUser.setStoreId(storeUser.getStoreId().getId());
        }
        if (storeUser.getMerchantId() != null) {
            inStoreUser.setMerchantId(storeUser.getMerchantId().getId());
        }
        if (storeUser.getSex() != null) {
            inStoreUser.setSex(storeUser.getSex().value);
        }
        if (storeUser.getUserType() != null) {
            // userType and type have different property names, so BeanUtils never fills this
            // field. The UserType value field is what gets stored.
            inStoreUser.setType(storeUser.getUserType().value);
        }
        if (storeUser.getStatus() != null) {
            // Status is stored through its value field into enable, mirroring
            // StoreUser.Status.getStatus on the read side.
            inStoreUser.setEnable(storeUser.getStatus().value);
        }

        return inStoreUser;
    }
}
