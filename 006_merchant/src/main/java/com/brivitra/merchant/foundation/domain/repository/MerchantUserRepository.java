/*
 * Maps merchant_user rows to MerchantUser domain objects and back. Whole-row reads and writes go
 * through the generated InMerchantUserMapper, while the refund permission and refund password
 * columns use hand-written SQL through JdbcTemplate. Each mapper-based finder builds the same
 * MerchantUser from the first matching InMerchantUser, replaces a null store user id with
 * StoreUserId(0), and returns null when no row matches. save and update both pass through
 * commonConversion, which copies same-named properties and then unwraps the id value objects,
 * password and status. When a user's refund permission is unset, the permission lookups fall back
 * to the user's role links in merchant_user_has_merchant_role.
 */
package com.brivitra.merchant.foundation.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.Password;
import com.brivitra.merchant.foundation.domain.model.Status;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.partner.platform.dao.InMerchantUserMapper;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InMerchantUserExample;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * @ClassName MerchantUserRepository
 * @Description MerchantUser repository
 */
@Component
@Service
public class MerchantUserRepository implements Repository<MerchantUser, MerchantUserId> {
    private static final Logger log = LoggerFactory.getLogger(MerchantUserRepository.class);
    /**
     * Generated mapper used by fromId, save, update and every finder that builds an
     * InMerchantUserExample.
     */
    @Autowired
    private InMerchantUserMapper inMerchantUserMapper;
    /**
     * Runs the raw SQL in the refund methods, which bypass the mapper and commonConversion
     * entirely.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * Reads by primary key, so merchantUserId must be non-null. A missing row gives null. A row
     * with no store user id still gets a StoreUserId wrapping 0 rather than a null reference.
     */
    @Override
    public MerchantUser fromId(MerchantUserId merchantUserId) {
        InMerchantUser inMerchantUser = inMerchantUserMapper.selectByPrimaryKey(merchantUserId.getId());
        return inMerchantUser == null ? null
                : new MerchantUser(
                //id
                new MerchantUserId(inMerchantUser.getId()),
                //storeUserId
                inMerchantUser.getStoreUserId()==null?new StoreUserId(0L):new StoreUserId(inMerchantUser.getStoreUserId()),
                //商户id
                new MerchantId(inMerchantUser.getMerchantId()),
                //是否启用
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),inMerchantUser.getOpenid());
    }

    /**
     * The update is keyed by primary key, so the MerchantUser must already carry its id, or no row
     * is addressed.
     */
    @Override
    public void update(MerchantUser merchantUser) {
        InMerchantUser inMerchantUser = commonConversion(merchantUser);
        inMerchantUserMapper.updateByPrimaryKeySelective(inMerchantUser);
        // Sets the id from the row, which holds the same value commonConversion copied in from
        // merchantUser.
        merchantUser.setId(new MerchantUserId(inMerchantUser.getId()));
    }

    /**
     * The insert is built from the same conversion as update, so a null wrapper field leaves that
     * column out of the row object.
     */
    @Override
    public void save(MerchantUser merchantUser) {
        InMerchantUser inMerchantUser = commonConversion(merchantUser);
        inMerchantUserMapper.insertSelective(inMerchantUser);
        // The id is read back from the row after the insert, so callers see whatever id the
        // mapper's insert leaves on it.
        merchantUser.setId(new MerchantUserId(inMerchantUser.getId()));
    }

    /**
     * 更新退款权限和退款密码
     * @param merchantUser
     */
    public void updateMerchantRefundPermission(MerchantUser merchantUser) {
        // Keyed on openid, not id, so every row sharing this openid receives the same refund
        // password and permission. getRefundPassword() must be non-null, or this throws before any
        // SQL runs.
        String sql = "update merchant_user set refund_password = ?,refund_permission=? where openid=?";
        jdbcTemplate.update(sql,new Object[]{merchantUser.getRefundPassword().getPassword(),merchantUser.getRefundPermission(),merchantUser.getOpenid()});

    }


    /**
     * Changes only refund_permission, keyed by the user's id. The refund password column is left
     * untouched.
     */
    public void updateMerchantRefundPermissionById(MerchantUser merchantUser) {
        String sql = "update merchant_user set refund_permission=? where id=?";
        jdbcTemplate.update(sql,new Object[]{merchantUser.getRefundPermission(),merchantUser.getId().getId()});
    }

    /**
     * Looks up by openid and returns the stored permission, or the role-based value when the
     * column is null. The *1 in the select turns the column into a number, which is then cast to
     * Long below.
     */
    public Byte findRefundPermission(String openid) {
        log.info("openid==="+openid);
        String sql = "select refund_permission*1 as refundPermission,id as merchantUserId  from merchant_user where openid =? ";
        // queryForMap expects exactly one row. Spring throws when no user has this openid, and
        // also when more than one does.
        Map map = jdbcTemplate.queryForMap(sql,new Object[]{openid});
        Long refundPermission = (Long)map.get("refundPermission");
        // The user's id is needed only for the role query in the null branch.
        Long merchantUserId = (Long)map.get("merchantUserId");
        log.info("refundPermission"+refundPermission+"");
        // With no stored permission, the user's roles decide. Holding role id 3 yields 1; any
        // other roles, or none, yield 0.
        if(refundPermission==null){
            //未设置退款权限时,按角色判断
            String sql2 = "select merchant_role_id from merchant_user_has_merchant_role where merchant_user_id=?";
            // Role ids come back as Integer, so contains(3) matches after the int literal is boxed
            // to Integer 3.
            List<Integer> roleIds = jdbcTemplate.queryForList(sql2,new Object[]{merchantUserId},Integer.class);
            if(roleIds.contains(3)){
                return new Byte("1") ;
            }
            return new Byte("0");
        }else {
            // byteValue keeps only the low 8 bits; for example, a stored 300 would come back as
            // 44.
            return refundPermission.byteValue();
        }
    }
    /**
     * Same lookup as the openid overload, but keyed on the user's id, so merchantUser and its id
     * must be non-null. The role fallback and byte narrowing behave the same way.
     */
    public Byte findRefundPermission(MerchantUser merchantUser) {

        log.info("merchantUser==="+merchantUser.getId().getId());
        String sql = "select refund_permission*1 as refundPermission,id as merchantUserId  from merchant_user where id =? ";
        // Throws through queryForMap if no row has this id.
        Map map = jdbcTemplate.queryForMap(sql,new Object[]{merchantUser.getId().getId()});
        Long refundPermission = (Long)map.get("refundPermission");
        Long merchantUserId = (Long)map.get("merchantUserId");
        log.info("refundPermission==="+refundPermission);
        log.info("merchantUserId==="+merchantUserId);
        if(refundPermission==null){
            //未设置退款权限时,按角色判断
            String sql2 = "select merchant_role_id from merchant_user_has_merchant_role where merchant_user_id=?";
            List<Integer> roleIds = jdbcTemplate.queryForList(sql2,new Object[]{merchantUserId},Integer.class);
            if(roleIds.contains(3)){
                return new Byte("1") ;
            }
            return new Byte("0");
        }else {
            return new Byte(refundPermission.byteValue());
        }
    }

    /**
     * Returns the stored refund password as text, with a null column coming back as an empty
     * string. The row must exist, since queryForMap throws otherwise.
     */
    public String findRefundPassword(MerchantUser merchantUser) {
        String sql = "select refund_password as refundPassword  from merchant_user where id =? ";
        Map map =   jdbcTemplate.queryForMap(sql,new Object[]{merchantUser.getId().getId()});
        Object refundPassword = map.get("refundPassword");
        if(refundPassword==null){
            return "";
        }else {
            return refundPassword.toString();
        }
    }

    public void updateRefundPassword(MerchantUser merchantUser) {
        // Storing a new refund password also sets refund_permission to 0 in the same statement. A
        // user who had permission 1 then reads back 0 from findRefundPermission, and the role
        // fallback no longer applies because the column is no longer null.
        String sql = "update merchant_user set refund_password=? ,refund_permission=0 where id=? ";
        jdbcTemplate.update(sql,new Object[]{merchantUser.getRefundPassword().getPassword(),merchantUser.getId().getId()});
    }


    public void resetRefundPassword(MerchantUser merchantUser) {
        // Copies the user's own password column into refund_password inside the database and
        // zeroes refund_permission. Only the id is passed from Java.
        String sql = "update merchant_user set refund_password=password,refund_permission=0 where id=? ";
        log.info("sql=={}",sql+merchantUser.getId().getId());
        jdbcTemplate.update(sql,new Object[]{merchantUser.getId().getId()});
    }

    /***
     * Convert MerchantUser to InMerchantUser
     * @param merchantUser Convert source
     * @return InMerchantUser object
     */
    private InMerchantUser commonConversion(MerchantUser merchantUser) {
        // BeanUtils copies only properties whose names and types line up, so the wrapped ids,
        // password and status are unwrapped by hand below. A null wrapper leaves the matching row
        // field unset.
        InMerchantUser inMerchantUser = new InMerchantUser();
        BeanUtils.copyProperties(merchantUser,inMerchantUser);
        if (merchantUser.getId() != null) {
            inMerchantUser.setId(merchantUser.getId().getId());
        }
        if (merchantUser.getStoreUserId() != null){
            inMerchantUser.setStoreUserId(merchantUser.getStoreUserId().getId());
        }
        if (merchantUser.getMerchantId() != null){
            inMerchantUser.setMerchantId(merchantUser.getMerchantId().getId());
        }
        if (merchantUser.getPassword() != null) {
            inMerchantUser.setPassword(merchantUser.getPassword().getPassword());
        }
        if (merchantUser.getStatus() != null) {
            // status and enable have different names, so BeanUtils never copies this one. The
            // Status value field is what the table stores.
            inMerchantUser.setEnable(merchantUser.getStatus().value);
        }
        return inMerchantUser;
    }

    /**
     * Finds the merchant's user whose store_user_id is null, meaning the row not bound to a store
     * user. If several match, the first row the mapper returns is used.
     */
    public MerchantUser fromMerchantId(MerchantId merchantId){
        InMerchantUserExample inMerchantUserExample = new InMerchantUserExample();
        inMerchantUserExample.createCriteria().andMerchantIdEqualTo(merchantId.getId()).andStoreUserIdIsNull();
        List<InMerchantUser> inMerchantUserList = inMerchantUserMapper.selectByExample(inMerchantUserExample);
        if (!inMerchantUserList.isEmpty()) {
            InMerchantUser inMerchantUser = inMerchantUserList.get(0);
            return new MerchantUser(
                    //id
                new MerchantUserId(inMerchantUser.getId()),
                //storeUserId
                inMerchantUser.getStoreUserId()==null?new StoreUserId(0L):new StoreUserId(inMerchantUser.getStoreUserId()),
                //商户id
                new MerchantId(inMerchantUser.getMerchantId()),
                //是否启用
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),inMerchantUser.getOpenid());
        } else {
            return null;
        }
    }

    /**
     * Exact username match; when duplicates exist, the first row returned wins, and an empty
     * result gives null.
     */
    public MerchantUser fromByUsername(String username){
        InMerchantUserExample example = new InMerchantUserExample();
        example.createCriteria().andUsernameEqualTo(username);
        List<InMerchantUser> inMerchantUserList = inMerchantUserMapper.selectByExample(example);
        if (!inMerchantUserList.isEmpty()){
            InMerchantUser inMerchantUser = inMerchantUserList.get(0);
            return new MerchantUser(
                    //id
                new MerchantUserId(inMerchantUser.getId()),
                //storeUserId
                inMerchantUser.getStoreUserId()==null?new StoreUserId(0L):new StoreUserId(inMerchantUser.getStoreUserId()),
                //商户id
                new MerchantId(inMerchantUser.getMerchantId()),
                //是否启用
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),inMerchantUser.getOpenid());
        } else {
            return null;
        }

    }

    /**
     * Filters on store user id alone, across all merchants, and returns the first match or null.
     */
    public MerchantUser fromStoreUserId(StoreUserId storeUserId){
        InMerchantUserExample example = new InMerchantUserExample();
        example.createCriteria().andStoreUserIdEqualTo(storeUserId.getId());
        List<InMerchantUser> inMerchantUserList = inMerchantUserMapper.selectByExample(example);
        if (!inMerchantUserList.isEmpty()){
            InMerchantUser inMerchantUser = inMerchantUserList.get(0);
            return new MerchantUser(
                    //id
                new MerchantUserId(inMerchantUser.getId()),
                //storeUserId
                inMerchantUser.getStoreUserId()==null?new StoreUserId(0L):new StoreUserId(inMerchantUser.getStoreUserId()),
                //商户id
                new MerchantId(inMerchantUser.getMerchantId()),
                //是否启用
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),inMerchantUser.getOpenid());
        } else {
            return null;
        }
    }

    /**
     * Narrows the store-user lookup to one merchant. Both ids must be non-null because they are
     * unwrapped here.
     */
    public MerchantUser fromStoreUserIdAndMerchantId(StoreUserId storeUserId,MerchantId merchantId){
        InMerchantUserExample example = new InMerchantUserExample();
        InMerchantUser inMerchantUser = null;

        example.createCriteria().andStoreUserIdEqualTo(storeUserId.getId())
                .andMerchantIdEqualTo(merchantId.getId());
        List<InMerchantUser> inMerchantUsers = inMerchantUserMapper.selectByExample(example);
        MerchantUser merchantUser = null;
        // Besides an empty list, this also treats a null list from the mapper as no match.
        if (inMerchantUsers!=null && inMerchantUsers.size()!=0) {
            inMerchantUser = inMerchantUsers.get(0);
            merchantUser = new MerchantUser(
                    //id
                new MerchantUserId(inMerchantUser.getId()),
                //storeUserId
                inMerchantUser.getStoreUserId()==null?new StoreUserId(0L):new StoreUserId(inMerchantUser.getStoreUserId()),
                //商户id
                new MerchantId(inMerchantUser.getMerchantId()),
                //是否启用
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),inMerchantUser.getOpenid());
        }
        return merchantUser;

    }

    /**
     * Returns only the first user with this openid. updateMerchantRefundPermission, by contrast,
     * writes to every row with it.
     */
    public MerchantUser fromOpenid(String openid){
        InMerchantUserExample inMerchantUserExample = new InMerchantUserExample();
        InMerchantUser inMerchantUser = null;
        inMerchantUserExample.createCriteria().andOpenidEqualTo(openid);
        List<InMerchantUser> inMerchantUsers = inMerchantUserMapper.selectByExample(inMerchantUserExample);
        MerchantUser merchantUser = null;
        if (inMerchantUsers!=null && inMerchantUsers.size()!=0) {
            inMerchantUser = inMerchantUsers.get(0);
            merchantUser = new MerchantUser(
                    //id
                new MerchantUserId(inMerchantUser.getId()),
                //storeUserId
                inMerchantUser.getStoreUserId()==null?new StoreUserId(0L):new StoreUserId(inMerchantUser.getStoreUserId()),
                //商户id
                new MerchantId(inMerchantUser.getMerchantId()),
                //是否启用
                Status.getStatus(inMerchantUser.getEnable()),
                inMerchantUser.getUsername(),
                Password.wrap(inMerchantUser.getPassword()),
                inMerchantUser.getCreateTime(),
                inMerchantUser.getUpdateTime(),
                inMerchantUser.getEditUsernameCount(),inMerchantUser.getOpenid());
        }
        return merchantUser;
    }
}
