/*
 * Read-side queries for a merchant's applet users. They check a login against MD5 password hashes,
 * build a user's own detail record and list the enabled users of a store's merchant filtered by
 * role code. They also recheck a password to issue a short-lived Redis key and read a store's
 * order-online settings with defaults. A merchant user either stands alone, with no store-user
 * link, and counts as type 0 wherever a type is reported, or points to a store user whose type and
 * store give its role and store id. The methods share only the injected mappers and Redis
 * template, and none needs another to run first.
 */
package com.brivitra.merchant.orderonline.query.user;

import com.brivitra.merchant.orderonline.application.customer.exception.StoreNotExistException;
import com.brivitra.merchant.orderonline.application.user.exception.UserNotExistException;
import com.brivitra.merchant.orderonline.application.user.exception.UsernameOrPasswordException;
import com.brivitra.merchant.orderonline.common.config.AppConfig;
import com.brivitra.merchant.orderonline.dao.mapper.MerchantUserDalMapper;
import com.brivitra.merchant.orderonline.domain.user.model.StoreConfig;
import com.brivitra.merchant.orderonline.query.model.user.ManagerCertificationSearch;
import com.brivitra.merchant.orderonline.query.model.user.ManagerCertificationSearchResult;
import com.brivitra.merchant.orderonline.query.model.user.StoreConfigureSearch;
import com.brivitra.merchant.orderonline.query.model.user.StoreConfigureSearchResult;
import com.brivitra.merchant.orderonline.query.model.user.UserDTO;
import com.brivitra.merchant.orderonline.query.model.user.UserDetailSearch;
import com.brivitra.merchant.orderonline.query.model.user.UserDetailSearchResult;
import com.brivitra.merchant.orderonline.query.model.user.UserListSearch;
import com.brivitra.merchant.orderonline.query.model.user.UserListSearchResult;
import com.brivitra.merchant.orderonline.query.model.user.UserLoginSearch;
import com.brivitra.merchant.orderonline.query.model.user.UserLoginSearchResult;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InMerchantUserMapper;
import com.brivitra.partner.platform.dao.InOrderOnlineStoreConfigMapper;
import com.brivitra.partner.platform.dao.InStoreMapper;
import com.brivitra.partner.platform.dao.InStoreUserMapper;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InMerchantUserExample;
import com.brivitra.partner.platform.model.InOrderOnlineStoreConfig;
import com.brivitra.partner.platform.model.InOrderOnlineStoreConfigExample;
import com.brivitra.partner.platform.model.InStore;
import com.brivitra.partner.platform.model.InStoreUser;
import com.brivitra.partner.platform.model.InStoreUserExample;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class AppletUserQuery {

    @Autowired
    private InMerchantUserMapper inMerchantUserMapper;
    @Autowired
    private InMerchantMapper inMerchantMapper;
    @Autowired
    private MerchantUserDalMapper merchantUserDalMapper;
    @Autowired
    private InStoreUserMapper inStoreUserMapper;
    @Autowired
    private InStoreMapper inStoreMapper;
    /**
     * Holds the keys issued by managerCertification, each mapped to a password hash and left to
     * expire.
     */
    @Autowired
    private StringRedisTemplate redisTemplateTmp;

    @Autowired
    private InOrderOnlineStoreConfigMapper inOrderOnlineStoreConfigMapper;

    /**
     * Only rows with enable equal to 0 and matching username and hashed password count. No match
     * returns null rather than throwing, and a row without a store-user link comes back with no
     * storeId set.
     */
    public UserLoginSearchResult login(UserLoginSearch search) {
        // This overwrites the caller's search object, so from here on getPassword returns the hex
        // hash, and the query below compares hashes, not plain text.
        search.setPassword(DigestUtils.md5Hex(search.getPassword()));
        InMerchantUserExample merchantUserExample = new InMerchantUserExample();
        merchantUserExample.createCriteria().andEnableEqualTo((byte) 0).andUsernameEqualTo(search.getUsername())
                .andPasswordEqualTo(search.getPassword());
        List<InMerchantUser> agentMerchantUserList = inMerchantUserMapper.selectByExample(merchantUserExample);

        if (agentMerchantUserList != null && agentMerchantUserList.size() > 0) {
            // If several rows match, only the first one the mapper returns is used.
            InMerchantUser agentMerchantUser = agentMerchantUserList.get(0);
            UserLoginSearchResult result = new UserLoginSearchResult();
            result.setId(agentMerchantUser.getId());
            result.setMerchantId(agentMerchantUser.getMerchantId());
            if (agentMerchantUser.getStoreUserId() != null) {
                // The store id comes from the linked store-user row, not from the merchant user
                // itself.
                InStoreUser storeUser = inStoreUserMapper.selectByPrimaryKey(agentMerchantUser.getStoreUserId());
                result.setStoreId(storeUser.getStoreId());
            }

            return result;
        } else {
            return null;
        }

    }

    /**
     * Throws UserNotExistException for an unknown user id. A merchant-level user gets details
     * looked up by merchant id with type forced to 0. A store-linked user gets details by
     * store-user id, plus the store id read from the store-user row.
     */
    public UserDetailSearchResult searchMyDetail(UserDetailSearch search) {
        InMerchantUser agentMerchantUser = inMerchantUserMapper.selectByPrimaryKey(search.getUserId());
        if (agentMerchantUser == null) {
            throw new UserNotExistException();
        }
        UserDetailSearchResult result;
        if (agentMerchantUser.getStoreUserId() == null) {
            result = merchantUserDalMapper.searchMyDetails(agentMerchantUser.getMerchantId());
            result.setType((byte) 0);
        } else {
            result = merchantUserDalMapper.storeSearchMyDetails(agentMerchantUser.getStoreUserId());
            InStoreUser storeUser = inStoreUserMapper.selectByPrimaryKey(agentMerchantUser.getStoreUserId());
            result.setStoreId(storeUser.getStoreId());
        }
        return result;
    }


    /**
     * Resolves the merchant behind the store and turns each of its enabled merchant users into a
     * UserDTO. It then keeps the subset chosen by the manager code and leaves the list empty when
     * the merchant has no enabled users.
     */
    public UserListSearchResult searchUserList(UserListSearch search) {
        UserListSearchResult result = new UserListSearchResult();
        result.setUserList(new ArrayList<UserDTO>());
        List<UserDTO> userList = new ArrayList<>();
        InStoreUserExample storeUserExample = new InStoreUserExample();
        storeUserExample.createCriteria().andEnableEqualTo((byte) 0).andStoreIdEqualTo(search.getStoreId());
        List<InStoreUser> storeUserList = inStoreUserMapper.selectByExample(storeUserExample);
        Long merchantId;
        // The merchant id comes from the first enabled store user of the store. Only a store with
        // no enabled store users falls back to the store row, and a missing store throws
        // StoreNotExistException.
        if (storeUserList != null && storeUserList.size() > 0) {
            merchantId = storeUserList.get(0).getMerchantId();
        } else {
            InStore store = inStoreMapper.selectByPrimaryKey(search.getStoreId());
            if (store == null) {
                throw new StoreNotExistException();
            }
            merchantId = store.getMerchantId();
        }

        InMerchantUserExample inMerchantUserExample = new InMerchantUserExample();
        inMerchantUserExample.createCriteria().andEnableEqualTo((byte) 0).andMerchantIdEqualTo(merchantId);
        List<InMerchantUser> agentMerchantUserList = inMerchantUserMapper.selectByExample(inMerchantUserExample);
        if (agentMerchantUserList != null && agentMerchantUserList.size() > 0) {
            for (InMerchantUser agentMerchantUser : agentMerchantUserList) {
                // A store-linked user is kept only if its store user is among this store's enabled
                // store users. Users tied to another store of the same merchant are dropped.
                if (agentMerchantUser.getStoreUserId() != null) {
                    //查看门店类型
                    if (storeUserList != null && storeUserList.size() > 0) {
                        for (InStoreUser storeUser : storeUserList) {
                            // Comparing longValue() compares the numbers. Using == on the boxed
                            // Long objects would compare references instead.
                            if (storeUser.getId().longValue() == agentMerchantUser.getStoreUserId().longValue()) {
                                UserDTO dto = new UserDTO();
                                dto.setUserId(agentMerchantUser.getId());
                                dto.setUsername(agentMerchantUser.getUsername());
                                dto.setType(storeUser.getType());
                                dto.setRealname(storeUser.getRealname());
                                userList.add(dto);
                                // Store-user ids are matched one to one, so the search stops at
                                // the first hit.
                                break;
                            }
                        }
                    }
                } else {
                    // A merchant-level user takes type 0 and uses the merchant's contact as its
                    // real name. The same merchant row is fetched once for each such user.
                    InMerchant merchant = inMerchantMapper.selectByPrimaryKey(merchantId);
                    UserDTO dto = new UserDTO();
                    dto.setUserId(agentMerchantUser.getId());
                    dto.setUsername(agentMerchantUser.getUsername());
                    dto.setType((byte) 0);
                    dto.setRealname(merchant.getContact());
                    userList.add(dto);
                }
            }
            // Codes "0", "1" and "2" keep only users of that type, "3" keeps every type except 2,
            // and "4" keeps all users. Any other value, or null, leaves the list empty. For
            // example, users of types 0, 1, 2 and 1 with code "3" leave three users.
            if ("0".equals(search.getManager())) {
                //店长查询
                for (UserDTO user : userList) {
                    if (0 == user.getType()) {
                        result.getUserList().add(user);
                    }
                }
            } else if ("1".equals(search.getManager())) {
                //管理员
                for (UserDTO user : userList) {
                    if (1 == user.getType()) {
                        result.getUserList().add(user);
                    }
                }
            } else if ("2".equals(search.getManager())) {
                //出纳
                for (UserDTO user : userList) {
                    if (2 == user.getType()) {
                        result.getUserList().add(user);
                    }
                }

            } else if ("3".equals(search.getManager())) {
                //管理 除去出纳
                for (UserDTO user : userList) {
                    if (2 != user.getType()) {
                        result.getUserList().add(user);
                    }
                }

            } else if ("4".equals(search.getManager())) {
                // The built list itself replaces the empty one, so no copy is made.
                result.setUserList(userList);
            }

        }


        return result;
    }

    /**
     * Looks the user up by primary key with no enable filter and compares the MD5 hex of the
     * supplied password with the stored hash. On a match it returns the user's type, id, username
     * and a fresh key, and on a mismatch it throws UsernameOrPasswordException.
     */
    public ManagerCertificationSearchResult managerCertification(ManagerCertificationSearch search) {
        ManagerCertificationSearchResult result = new ManagerCertificationSearchResult();
        InMerchantUser merchantUser = inMerchantUserMapper.selectByPrimaryKey(search.getUserId());
        if (merchantUser == null) {
            throw new UserNotExistException();
        }
        if (DigestUtils.md5Hex(search.getPassword()).equals(merchantUser.getPassword())) {
            // A merchant-level user is reported as type 0, while a store-linked user takes its
            // store user's type.
            if (merchantUser.getStoreUserId() == null) {
                result.setType((byte) 0);
                result.setUserId(search.getUserId());
                result.setUsername(merchantUser.getUsername());
            } else {
                InStoreUser storeUser = inStoreUserMapper.selectByPrimaryKey(merchantUser.getStoreUserId());
                // A link to a missing store-user row is reported the same way as a missing user.
                if (storeUser == null) {
                    throw new UserNotExistException();
                }
                result.setType(storeUser.getType());
                result.setUserId(search.getUserId());
                result.setUsername(merchantUser.getUsername());
            }

            // Each successful call gets its own random key, so earlier keys stay valid until their
            // own timeout.
            String key = UUID.randomUUID().toString();
            // The key maps to the stored hash for AppConfig.MANAGER_CERTIFICATION_TIMEOUT seconds,
            // after which Redis drops it.
            redisTemplateTmp.opsForValue().set(key, merchantUser.getPassword(), AppConfig.MANAGER_CERTIFICATION_TIMEOUT, TimeUnit.SECONDS);
            result.setKey(key);

            return result;
        } else {
            throw new UsernameOrPasswordException();
        }

    }

    /**
     * Always echoes the requested store id. The first config row found supplies the auto-accept
     * and business-status codes, and a null field or a missing row falls back to UNAUTO and
     * CLOSED.
     */
    public StoreConfigureSearchResult searchStoreConfigure(StoreConfigureSearch search){


        StoreConfigureSearchResult result = new StoreConfigureSearchResult();


        InOrderOnlineStoreConfigExample storeConfigExample=new InOrderOnlineStoreConfigExample();
        storeConfigExample.createCriteria().andStoreIdEqualTo(search.getStoreId());
        List<InOrderOnlineStoreConfig> orderOnlineStoreConfigList = inOrderOnlineStoreConfigMapper.selectByExample(storeConfigExample);

        if(orderOnlineStoreConfigList !=null && orderOnlineStoreConfigList.size() >0){
            // If several config rows exist for the store, only the first returned is read.
            InOrderOnlineStoreConfig config = orderOnlineStoreConfigList.get(0);
            result.setStoreId(search.getStoreId());
            // For example, a row with a null auto-accept flag and a set business status yields the
            // UNAUTO code next to the stored status.
            result.setAutoAcceptAble(config.getAutoAcceptAble()==null? StoreConfig.AutoAcceptStatus.UNAUTO.getCode():config.getAutoAcceptAble());
            result.setBusinessStatus(config.getBusinessStatus()==null? StoreConfig.BusinessStatus.CLOSED.getCode():config.getBusinessStatus());
        }else{
            // With no config row at all, a store reads as not auto-accepting and closed.
            result.setStoreId(search.getStoreId());
            result.setAutoAcceptAble(StoreConfig.AutoAcceptStatus.UNAUTO.getCode());
            result.setBusinessStatus(StoreConfig.BusinessStatus.CLOSED.getCode());
        }


        return result;
    }
}
