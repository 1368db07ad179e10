/*
 * Stores merchant roles and the links between merchant users and roles, on top of two mappers that
 * Spring injects. Role reads and writes convert between the domain MerchantRole and the
 * InMerchantRole row, and wrap does the field copying for both update and save. The two link
 * methods write to the user-to-role table through a separate mapper, and addMerchantUserRole also
 * updates the user object held in memory.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRole;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRoleId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.partner.platform.dao.InMerchantRoleMapper;
import com.brivitra.partner.platform.dao.InMerchantUserHasMerchantRoleMapper;
import com.brivitra.partner.platform.model.InMerchantRole;
import com.brivitra.partner.platform.model.InMerchantUserHasMerchantRoleExample;
import com.brivitra.partner.platform.model.InMerchantUserHasMerchantRoleKey;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MerchantRoleRepository implements Repository<MerchantRole, MerchantRoleId> {


    @Autowired
    private InMerchantRoleMapper inMerchantRoleMapper;

    @Autowired
    private InMerchantUserHasMerchantRoleMapper inMerchantUserHasMerchantRoleMapper;


    @Override
    public MerchantRole fromId(MerchantRoleId merchantRoleId) {
        InMerchantRole inMerchantRole = inMerchantRoleMapper.selectByPrimaryKey(merchantRoleId.getId());
        if (inMerchantRole != null) {
            MerchantRole merchantRole = new MerchantRole(inMerchantRole.getName(),inMerchantRole.getCode(),inMerchantRole.getCreateTime(),inMerchantRole.getUpdateTime());
            merchantRole.setId(new MerchantRoleId(merchantRoleId.getId()));
            return merchantRole;
        }

        return null;
    }

    @Override
    public void update(MerchantRole merchantRole) {
        InMerchantRole inMerchantRole = wrap(merchantRole);
        // wrap leaves the id unset, so it must be copied here; the row to update is matched on
        // this primary key.
        inMerchantRole.setId(merchantRole.getId().getId());
        this.inMerchantRoleMapper.updateByPrimaryKeySelective(inMerchantRole);
    }

    @Override
    public void save(MerchantRole merchantRole) {
        InMerchantRole inMerchantRole = wrap(merchantRole);
        // The role must already carry an id before save is called, because getId() is dereferenced
        // without a null check.
        inMerchantRole.setId(merchantRole.getId().getId());
        this.inMerchantRoleMapper.insertSelective(inMerchantRole);
    }

    /**
     * Copies name, code and both timestamps but never the id, so callers have to set the id
     * themselves.
     */
    public InMerchantRole wrap(MerchantRole merchantRole){
        InMerchantRole inMerchantRole = new InMerchantRole();
        inMerchantRole.setName(merchantRole.getName());
        inMerchantRole.setCode(merchantRole.getCode());
        inMerchantRole.setCreateTime(merchantRole.getCreateTime());
        inMerchantRole.setUpdateTime(merchantRole.getUpdateTime());

        return inMerchantRole;
    }

    public void addMerchantUserRole(MerchantUser merchantUser, MerchantRoleId merchantRoleId) {
        InMerchantUserHasMerchantRoleKey inMerchantUserHasMerchantRoleKey = new InMerchantUserHasMerchantRoleKey();
        inMerchantUserHasMerchantRoleKey.setMerchantUserId(merchantUser.getId().getId());
        inMerchantUserHasMerchantRoleKey.setMerchantRoleId(merchantRoleId.getId());
        // The link row is inserted before the in-memory list changes, so if the insert throws,
        // merchantUser keeps its old role ids.
        inMerchantUserHasMerchantRoleMapper.insertSelective(inMerchantUserHasMerchantRoleKey);
        merchantUser.getMerchantRoleIds().add(merchantRoleId);
    }


    public void updateMerchantUserRole(MerchantUser merchantUser, MerchantRoleId merchantRoleId) {
        InMerchantUserHasMerchantRoleKey inMerchantUserHasMerchantRoleKey = new InMerchantUserHasMerchantRoleKey();
        // Only the role id is set on the key, so a selective update writes that one column and
        // leaves merchantUserId on the matched rows alone.
        inMerchantUserHasMerchantRoleKey.setMerchantRoleId(merchantRoleId.getId());

        InMerchantUserHasMerchantRoleExample inMerchantUserHasMerchantRoleExample = new InMerchantUserHasMerchantRoleExample();
        inMerchantUserHasMerchantRoleExample.createCriteria().andMerchantUserIdEqualTo(merchantUser.getId().getId());

        // Every link row for this user gets the new role id, so a user with roles 3 and 5 updated
        // to role 8 ends up with two rows that both point to role 8.
        inMerchantUserHasMerchantRoleMapper.updateByExampleSelective(inMerchantUserHasMerchantRoleKey,inMerchantUserHasMerchantRoleExample);
    }


}
