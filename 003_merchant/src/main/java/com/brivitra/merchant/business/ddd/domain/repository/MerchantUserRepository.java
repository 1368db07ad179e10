/*
 * Loads and stores merchant user accounts by translating between the domain MerchantUser and the
 * flat InMerchantUser row read and written by the injected mapper. In the domain object the ids,
 * password and status are wrapped value objects. Each lookup runs a primary-key read or a criteria
 * query, takes the first matching row and rebuilds a MerchantUser with the same ten-argument
 * construction, returning null when nothing matches. Writes go the other way through
 * commonConversion. Afterwards the row's id is wrapped and set back on the passed-in user, so a
 * caller can read a newly inserted user's id from the same object.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Password;
import com.brivitra.merchant.business.ddd.domain.model.Status;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.partner.platform.dao.InMerchantUserMapper;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InMerchantUserExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 商户用户外部关联的仓储
 *
 */
@Component
@Service
public class MerchantUserRepository implements Repository<MerchantUser, MerchantUserId> {

    /**
     * Mapper for the merchant user rows; every read and write in this class goes through it.
     */
    @Autowired
    private InMerchantUserMapper inMerchantUserMapper ;




    @Override
    public MerchantUser fromId(MerchantUserId merchantUserId) {
        // The id is unwrapped here, so a null merchantUserId throws NullPointerException before
        // any query runs.
        InMerchantUser inMerchantUser = inMerchantUserMapper.selectByPrimaryKey(merchantUserId.getId());
        if(inMerchantUser==null){
            return null;
        }

        // Only the store user id is null-checked before wrapping. The merchant id, status and
        // password are wrapped from whatever the row holds, null values included.
        MerchantUser merchantUser = new MerchantUser(
                new MerchantUserId(inMerchantUser.getId()),
                inMerchantUser.getStoreUserId() == null ? null : new StoreUserId(inMerchantUser.getStoreUserId()),
                new MerchantId(inMerchantUser.getMerchantId()),
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),
                inMerchantUser.getOpenid()
        );
        return merchantUser;
    }

    @Override
    public void update(MerchantUser merchantUser) {
        // The selective update leaves out the row's null fields, so properties left unset on the
        // user keep their stored values. The row is matched on the id unwrapped in
        // commonConversion.
        InMerchantUser inMerchantUser = commonConversion(merchantUser);
        inMerchantUserMapper.updateByPrimaryKeySelective(inMerchantUser);
        // The same id the row was built from is set back on the user, so after update the object
        // carries the id it came in with.
        merchantUser.setId(new MerchantUserId(inMerchantUser.getId()));
    }

    @Override
    public void  save(MerchantUser merchantUser) {
        InMerchantUser inMerchantUser = commonConversion(merchantUser);
        // The selective insert writes only non-null fields, so unset properties are not part of
        // the statement.
        inMerchantUserMapper.insertSelective(inMerchantUser);
        // Reads back the id the mapper placed on the row during the insert, so the caller's object
        // holds its new key.
        merchantUser.setId(new MerchantUserId(inMerchantUser.getId()));
    }

    /**
     * Builds a row from a domain user. copyProperties first copies the plain properties whose
     * names and types line up. Each wrapped value is then unwrapped by hand into the row's raw
     * field.
     */
    private InMerchantUser commonConversion(MerchantUser merchantUser){
        InMerchantUser inMerchantUser = new InMerchantUser();
        BeanUtils.copyProperties(merchantUser,inMerchantUser);
        // A null wrapper is skipped, so that row field gets no unwrapped value, and the selective
        // insert or update treats it as not set.
        if(merchantUser.getId() != null){
            inMerchantUser.setId(merchantUser.getId().getId());
        }
        if(merchantUser.getStoreUserId() != null){
            inMerchantUser.setStoreUserId(merchantUser.getStoreUserId().getId());
        }
        if(merchantUser.getMerchantId() != null){
            inMerchantUser.setMerchantId(merchantUser.getMerchantId().getId());
        }
        if(merchantUser.getPassword() != null){
            inMerchantUser.setPassword(merchantUser.getPassword().getPassword());
        }
        if(merchantUser.getStatus() != null){
            // Stores the status as its raw value in the enable field, the reverse of
            // Status.getStatus used by the readers.
            inMerchantUser.setEnable(merchantUser.getStatus().value);
        }
        return inMerchantUser;
    }

    /**
     * Finds the merchant-level account of a merchant: a row with this merchant id and no store
     * user id, as opposed to accounts tied to a store user.
     */
    public MerchantUser fromMerchantId(MerchantId merchantId){
        InMerchantUserExample inMerchantUserExample = new InMerchantUserExample();
        inMerchantUserExample
                .createCriteria()
                .andMerchantIdEqualTo(merchantId.getId())
                .andStoreUserIdIsNull();
        // No ordering is set, so if several rows match, which one comes first is left to the
        // database.
        List<InMerchantUser> inMerchantUserList = inMerchantUserMapper.selectByExample(inMerchantUserExample);
        if(inMerchantUserList.isEmpty()){
            return null;
        }

        InMerchantUser inMerchantUser = inMerchantUserList.get(0);
        MerchantUser merchantUser = new MerchantUser(
                new MerchantUserId(inMerchantUser.getId()),
                inMerchantUser.getStoreUserId() == null ? null : new StoreUserId(inMerchantUser.getStoreUserId()),
                new MerchantId(inMerchantUser.getMerchantId()),
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),
                inMerchantUser.getOpenid()
        );
        return merchantUser;
    }
    /**
     * Looks up by exact username and returns the first match, or null when no row has that
     * username.
     */
    public MerchantUser fromByUsername(String username){
        InMerchantUserExample inMerchantUserExample = new InMerchantUserExample();
        inMerchantUserExample
                .createCriteria()
                .andUsernameEqualTo(username);
        List<InMerchantUser> inMerchantUserList = inMerchantUserMapper.selectByExample(inMerchantUserExample);
        if(inMerchantUserList.isEmpty()){
            return null;
        }

        InMerchantUser inMerchantUser = inMerchantUserList.get(0);
        MerchantUser merchantUser = new MerchantUser(
                new MerchantUserId(inMerchantUser.getId()),
                inMerchantUser.getStoreUserId() == null ? null : new StoreUserId(inMerchantUser.getStoreUserId()),
                new MerchantId(inMerchantUser.getMerchantId()),
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),
                inMerchantUser.getOpenid()
        );
        return merchantUser;
    }
    /**
     * Matches on store user id alone, without narrowing by merchant, so if the store user has rows
     * under several merchants only the first is returned.
     */
    public MerchantUser fromStoreUserId(StoreUserId storeUserId){
        InMerchantUserExample inMerchantUserExample = new InMerchantUserExample();
        inMerchantUserExample
                .createCriteria()
                .andStoreUserIdEqualTo(storeUserId.getId());
        List<InMerchantUser> inMerchantUserList = inMerchantUserMapper.selectByExample(inMerchantUserExample);
        if(inMerchantUserList.isEmpty()){
            return null;
        }

        InMerchantUser inMerchantUser = inMerchantUserList.get(0);
        MerchantUser merchantUser = new MerchantUser(
                new MerchantUserId(inMerchantUser.getId()),
                inMerchantUser.getStoreUserId() == null ? null : new StoreUserId(inMerchantUser.getStoreUserId()),
                new MerchantId(inMerchantUser.getMerchantId()),
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),
                inMerchantUser.getOpenid()
        );
        return merchantUser;

    }


    /**
     * Narrows to one store user within one merchant; both ids are unwrapped, so neither argument
     * may be null.
     */
    public MerchantUser fromStoreUserIdAndMerchantId(StoreUserId storeUserId,MerchantId merchantId){
        MerchantUser merchantUser = null;

        InMerchantUserExample inMerchantUserExample = new InMerchantUserExample();
        inMerchantUserExample.createCriteria().andStoreUserIdEqualTo(storeUserId.getId()).andMerchantIdEqualTo(merchantId.getId());
        List<InMerchantUser> inMerchantUsers = inMerchantUserMapper.selectByExample(inMerchantUserExample);

        // Also guards against a null list, in which case the still-null merchantUser is returned.
        if(inMerchantUsers == null || inMerchantUsers.size() == 0){
            return merchantUser;
        }

        InMerchantUser inMerchantUser = inMerchantUsers.get(0);
        merchantUser = new MerchantUser(
                new MerchantUserId(inMerchantUser.getId()),
                inMerchantUser.getStoreUserId() == null ? null : new StoreUserId(inMerchantUser.getStoreUserId()),
                new MerchantId(inMerchantUser.getMerchantId()),
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),
                inMerchantUser.getOpenid()
        );
        return merchantUser;
    }


    /**
     * Finds the account bound to the given openid; the first matching row is used, and null is
     * returned when none has it.
     */
    public MerchantUser fromOpenid(String openid) {
        MerchantUser merchantUser = null;

        InMerchantUserExample inMerchantUserExample = new InMerchantUserExample();
        inMerchantUserExample.createCriteria().andOpenidEqualTo(openid);
        List<InMerchantUser> inMerchantUsers = inMerchantUserMapper.selectByExample(inMerchantUserExample);

        if(inMerchantUsers == null || inMerchantUsers.size() == 0){
            return merchantUser;
        }

        InMerchantUser inMerchantUser = inMerchantUsers.get(0);
        merchantUser = new MerchantUser(
                new MerchantUserId(inMerchantUser.getId()),
                inMerchantUser.getStoreUserId() == null ? null : new StoreUserId(inMerchantUser.getStoreUserId()),
                new MerchantId(inMerchantUser.getMerchantId()),
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),
                inMerchantUser.getOpenid()
        );
        return merchantUser;

    }
}
