/*
 * Store-user queries: paged search with a count, a user-name check, single store-user details, the
 * owning merchant user id, and real names per store.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivitra.merchant.business.mvc.dao.condition.UserSearchCommon;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserRealname;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserSearch;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserStoreUserInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AppStoreUserMapper {

    // 门店用户管理 分页
    int searchStoreUserCount(@Param("vo") UserSearchCommon userSearchCommon, @Param("merchantId") Long merchantId);

    /**
     * Takes the same condition and merchant id as searchStoreUserCount, so a page and its total
     * agree.
     */
    List<ResultUserSearch> searchStoreUser(@Param("vo") UserSearchCommon userSearchCommon, @Param("merchantId")Long merchantId);

    // 检测 门店用户 用户名
    List<ResultUserSearch> checkUsername(@Param("username") String username, @Param("id") Long id);

    ResultUserStoreUserInfo storeUserInfo(Long id);

    /**
     * Maps a store user id to the id of its merchant user.
     */
    Long getmerchantUserIdByStoreUserId(Long id);

    List<ResultUserRealname> searchUserRealname(@Param("storeId") Long storeId, @Param("merchantId")Long merchantId);
}
