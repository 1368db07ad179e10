/*
 * Stores and loads StoreUser aggregates through InStoreUserMapper. fromId and
 * searchByStoreIdAndUserType build the aggregate from a record with the same field mapping,
 * turning the enable, sex and type columns into the Status, Sex and UserType enums.
 * commonConversion does the reverse for save and update. Both writes set the aggregate's id from
 * the record after the mapper call.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.partner.platform.dao.InStoreUserMapper;
import com.brivitra.partner.platform.model.InStoreUser;
import com.brivitra.partner.platform.model.InStoreUserExample;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 门店用户仓储类
 */
@Service
@Component
public class StoreUserRepository implements Repository<StoreUser,StoreUserId>{

    @Autowired
    private InStoreUserMapper inStoreUserMapper;

    /**
     * 根据店铺用户id获取用户信息
     *
     * @param storeUserId id
     * @return 店铺用户信息
     */
    @Override
    public StoreUser fromId(StoreUserId storeUserId){
        // storeUserId must not be null; a missing row gives null rather than an exception.
        InStoreUser inStoreUser = inStoreUserMapper.selectByPrimaryKey(storeUserId.getId());
        // The id, store id, enable and merchant id columns must be non-null, since longValue or
        // byteValue is called on them. The same mapping is repeated in searchByStoreIdAndUserType,
        // so a new column has to be added in both places.
        return inStoreUser == null ? null : new StoreUser(
                new StoreUserId(inStoreUser.getId().longValue()),
                new StoreId(inStoreUser.getStoreId().longValue()),
                StoreUser.Status.getStatus(inStoreUser.getEnable().byteValue()),
                new MerchantId(inStoreUser.getMerchantId().longValue()),
                inStoreUser.getRealname(),
                inStoreUser.getMobilePhone(),
                StoreUser.Sex.getSex(inStoreUser.getSex()),
                StoreUser.UserType.getType(inStoreUser.getType()),
                inStoreUser.getCreateTime(),
                inStoreUser.getUpdateTime(),
                inStoreUser.getPortrait()
        );
    }



    /**
     * 根据店铺id和用户类型获取店铺用户信息
     *
     * @param storeId 店铺id
     * @param userType 用户类型
     * @return 店铺用户信息
     */
    public List<StoreUser> searchByStoreIdAndUserType(StoreId storeId, StoreUser.UserType userType){
        // Starts as an empty list, so the method returns an empty list, never null, when nothing
        // matches.
        List<StoreUser> storeUserList = new ArrayList<>();
        InStoreUserExample example = new InStoreUserExample();
        // storeId and userType must be non-null; the type filter compares the enum's value field
        // against the type column.
        example.createCriteria().andStoreIdEqualTo(storeId.getId()).andTypeEqualTo(userType.value);
        List<InStoreUser> inStoreUserList = inStoreUserMapper.selectByExample(example);
        if(inStoreUserList != null && inStoreUserList.size()>0){
            inStoreUserList.forEach(inStoreUser->{
                storeUserList.add(new StoreUser(
                        new StoreUserId(inStoreUser.getId().longValue()),
                        new StoreId(inStoreUser.getStoreId().longValue()),
                        StoreUser.Status.getStatus(inStoreUser.getEnable().byteValue()),
                        new MerchantId(inStoreUser.getMerchantId().longValue()),
                        inStoreUser.getRealname(),
                        inStoreUser.getMobilePhone(),
                        StoreUser.Sex.getSex(inStoreUser.getSex()),
                        StoreUser.UserType.getType(inStoreUser.getType()),
                        inStoreUser.getCreateTime(),
                        inStoreUser.getUpdateTime(),
                        inStoreUser.getPortrait()
                ));
            });
        }
        return storeUserList;
    }

    @Override
    public void update(StoreUser storeUser){
        InStoreUser inStoreUser = commonConversion(storeUser);
        inStoreUserMapper.updateByPrimaryKeySelective(inStoreUser);
        // Resets the id from the record, which holds the id copied in by commonConversion, so the
        // value does not change.
        storeUser.setId(new StoreUserId(inStoreUser.getId()));
    }

    @Override
    public void save(StoreUser storeUser){
        InStoreUser inStoreUser = commonConversion(storeUser);
        inStoreUserMapper.insertSelective(inStoreUser);
        // The generated key is read from the record after insertSelective, so the mapper must
        // write it back for the aggregate to get an id.
        storeUser.setId(new StoreUserId(inStoreUser.getId()));
    }

    private InStoreUser commonConversion(StoreUser storeUser){
        InStoreUser inStoreUser = new InStoreUser();
        // BeanUtils fills in the fields whose names and types match; the ids and enums are set
        // below, and each stays null on the record when the aggregate's value is null.
        BeanUtils.copyProperties(storeUser,inStoreUser);
        if(storeUser.getId() != null){
            inStoreUser.setId(storeUser.getId().getId());
        }
        if(storeUser.getStoreId() != null){
            inStoreUser.setStoreId(storeUser.getStoreId().getId());
        }
        if(storeUser.getMerchantId() != null){
            inStoreUser.setMerchantId(storeUser.getMerchantId().getId());
        }
        if(storeUser.getSex() != null){
            inStoreUser.setSex(storeUser.getSex().value);
        }
        if(storeUser.getUserType() != null){
            inStoreUser.setType(storeUser.getUserType().value);
        }
        if (storeUser.getStatus() != null){
            // Status is stored in the enable column, the same column that fromId reads back into
            // Status.
            inStoreUser.setEnable(storeUser.getStatus().value);
        }
        return inStoreUser;
    }
}
