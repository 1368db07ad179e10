/*
 * Loads and writes User aggregates. Unlike the other repositories here, the record is built field
 * by field instead of with BeanUtils. Reads go through InUserMapper, except fromByManagerId, which
 * uses UserDalDomainMapper and gets back a login DTO. Every read path builds User the same way:
 * the password is wrapped with Password.wrap, and both the creator id and the manager id are
 * wrapped in ManagerId. Lookups by username or manager id return the first row found, or null.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.dal.dto.same.UserLoginInfoDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.UserDalDomainMapper;
import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import com.brivitra.merchant.business.ddd.domain.model.Password;
import com.brivitra.merchant.business.ddd.domain.model.User;
import com.brivitra.merchant.business.ddd.domain.model.UserId;
import com.brivitra.partner.platform.dao.InUserMapper;
import com.brivitra.partner.platform.model.InUser;
import com.brivitra.partner.platform.model.InUserExample;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Service
@Component
public class UserRepository implements Repository<User, UserId> {
    @Autowired
    private InUserMapper inUserMapper;

    @Autowired
    private UserDalDomainMapper userDalDomainMapper;

    @Override
    public User fromId(UserId userId) {
        // The User keeps the userId passed in instead of rebuilding it from the record; the
        // creator and managerId columns must be non-null, since longValue is called on them.
        InUser inUser = inUserMapper.selectByPrimaryKey(userId.getId());
        return inUser == null ? null
                : new User(userId,
                inUser.getUsername(),
                Password.wrap(inUser.getPassword()),
                User.Enable.getEnable(inUser.getEnable()),
                new ManagerId(inUser.getCreator().longValue()),
                new ManagerId(inUser.getManagerId().longValue()),
                inUser.getCreateTime(),
                inUser.getUpdateTime()
        );
    }

    @Override
    public void update(User user) {
        // The user's id must be set, because it is read without a null check. createTime is never
        // copied, so the record sent to the mapper carries null for it, and every other domain
        // value that is null also becomes a null field.
        InUser inUser = new InUser();
        inUser.setId(user.getId().getId());
        inUser.setUsername(user.getUsername());
        inUser.setPassword(Objects.isNull(user.getPassword()) ? null : user.getPassword().getPassword());
        inUser.setUpdateTime(user.getUpdateTime());
        inUser.setEnable(Objects.isNull(user.getEnable()) ? null : user.getEnable().getValue());
        inUser.setCreator(Objects.isNull(user.getCreatorId()) ? null : user.getCreatorId().getId());
        inUser.setManagerId(Objects.isNull(user.getManagerId()) ? null : user.getManagerId().getId());
        inUserMapper.updateByPrimaryKeySelective(inUser);
    }

    @Override
    public void save(User user) {
        // No id is set before the insert; the key comes back on the record and is written to the
        // aggregate below.
        InUser inUser = new InUser();
        inUser.setUsername(user.getUsername());
        inUser.setPassword(Objects.isNull(user.getPassword()) ? null : user.getPassword().getPassword());
        inUser.setCreateTime(user.getCreateTime());
        inUser.setUpdateTime(user.getUpdateTime());
        inUser.setEnable(Objects.isNull(user.getEnable()) ? null : user.getEnable().getValue());
        inUser.setCreator(Objects.isNull(user.getCreatorId()) ? null : user.getCreatorId().getId());
        inUser.setManagerId(Objects.isNull(user.getManagerId()) ? null : user.getManagerId().getId());
        inUserMapper.insertSelective(inUser);
        user.setId(new UserId(inUser.getId()));
    }

    /**
     * Returns how many users have exactly this username, for example 0 when no user has it.
     */
    public int countByUsername(String username){
        InUserExample inUserExample = new InUserExample();
        inUserExample.createCriteria().andUsernameEqualTo(username);
        return inUserMapper.countByExample(inUserExample);
    }

    public User selectInfoByManagerId(User user) {
        InUserExample inUserExample = new InUserExample();
        // user must carry a non-null manager id; that is the only field read from it.
        inUserExample.createCriteria().andManagerIdEqualTo(user.getManagerId().getId());
        List<InUser> inUsers = inUserMapper.selectByExample(inUserExample);
        // The mapper result is expected to be non-null, since isEmpty is called on it directly;
        // when several rows match, the first one is used.
        if (!inUsers.isEmpty()) {
            InUser inUser = inUsers.get(0);
            // The parameter is replaced by a newly built User, so the caller's object is left
            // unchanged and only the return value holds the loaded data.
            user = new User(new UserId(inUser.getId().longValue()),
                    inUser.getUsername(),
                    Password.wrap(inUser.getPassword()),
                    User.Enable.getEnable(inUser.getEnable()),
                    new ManagerId(inUser.getCreator().longValue()),
                    new ManagerId(inUser.getManagerId().longValue()),
                    inUser.getCreateTime(),
                    inUser.getUpdateTime()
            );
            return user;
        }
        return null;
    }

    public User fromByUsername(String username) {
        InUserExample inUserExample = new InUserExample();
        inUserExample.createCriteria().andUsernameEqualTo(username);
        List<InUser> inUserList = inUserMapper.selectByExample(inUserExample);
        // Follows the same first-row rule as selectInfoByManagerId, matched on the exact username.
        if (!inUserList.isEmpty()) {
            InUser inUser = inUserList.get(0);
            return new User(new UserId(inUser.getId().longValue()),
                    inUser.getUsername(),
                    Password.wrap(inUser.getPassword()),
                    User.Enable.getEnable(inUser.getEnable()),
                    new ManagerId(inUser.getCreator().longValue()),
                    new ManagerId(inUser.getManagerId().longValue()),
                    inUser.getCreateTime(),
                    inUser.getUpdateTime());
        }
        return null;
    }

    public User fromByManagerId(Long managerId) {
        // Reads through a separate DAL mapper whose query returns a single login DTO, so there is
        // no list to choose from; null means no user was found for that manager.
        UserLoginInfoDTO dto = userDalDomainMapper.selectLoginUserInfo(managerId);
        if (dto != null) {
            // The id, creator and managerId on the DTO must be non-null, since longValue is called
            // on each.
            return new User(new UserId(dto.getId().longValue()),
                    dto.getUsername(),
                    Password.wrap(dto.getPassword()),
                    User.Enable.getEnable(dto.getEnable()),
                    new ManagerId(dto.getCreator().longValue()),
                    new ManagerId(dto.getManagerId().longValue()),
                    dto.getCreateTime(),
                    dto.getUpdateTime());
        }
        return null;
    }

}
