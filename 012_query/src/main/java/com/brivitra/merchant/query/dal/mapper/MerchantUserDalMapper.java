/*
 * MyBatis mapper for merchant staff. The count and list methods share one MerchantUserListCommand,
 * bound as merchantUserListCommand, and searchStoreUserCount and searchStoreUser likewise share a
 * StoreUserSearchCondition, bound as storeUserSearchCondition. The remaining methods look up
 * single users by merchant, store, username or openid, or list merchants for a facilitator id.
 */
package com.brivitra.merchant.query.dal.mapper;

import com.brivitra.merchant.query.condition.MerchantUserListCommand;
import com.brivitra.merchant.query.condition.StoreUserSearchCondition;
import com.brivitra.merchant.dal.dto.MerchantUserDTO;
import com.brivitra.merchant.query.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.query.dto.MerchantUserListDTO;
import com.brivitra.merchant.query.dto.StoreUserSearchDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Single-object returns such as checkUserName, fromCheck and checkOpenIdAndUsername give null when
 * no row matches and throw TooManyResultsException when several rows match. merchantUserInfo takes
 * a primitive long merchantId, so passing a null Long fails with NullPointerException on unboxing.
 * searchMerchants binds its lone unannotated Long whatever name the SQL gives it.
 */
public interface MerchantUserDalMapper {
    /**
     * 商户列表所有数量
     */
    Integer merchantUserSearchCount(@Param("merchantUserListCommand")MerchantUserListCommand merchantUserListCommand);
    /**
     * 商户列表查询
     */
    List<MerchantUserListDTO> merchantUserSearch(@Param("merchantUserListCommand")MerchantUserListCommand merchantUserListCommand);
    /**
     * 商户列表信息获取
     */
    MerchantUserInfoDTO merchantUserInfo(@Param("merchantId") long merchantId,@Param("id")Long id);

    /**
     * 校验用户名
     */
    MerchantUserDTO checkUserName(@Param("username")String username,@Param("merchantId")Long merchantId);
    /**
     * 校验openId
     */
    MerchantUserDTO checkOpenId(@Param("openid")String openid,@Param("merchantId")Long merchantId);

    /**
     * app列表商户员工查询
     */
    List<MerchantUserListDTO> merchantUserApiSearch(@Param("merchantId")Long merchantId, @Param("storeId")Long storeId);
    /**
     * app商户员工信息获取
     */
    MerchantUserInfoDTO merchantUserApiInfo(@Param("merchantId")Long merchantId,@Param("storeUserId")Long storeUserId);

    /***
     *首次登录的校验
     */
    MerchantUserDTO fromCheck(@Param("openid") String openid,@Param("username") String username,@Param("merchantId") Long merchantId);
    /**
     * 通过userName/openId获取
     */
    MerchantUserDTO checkOpenIdAndUsername(@Param("openid") String openid,@Param("username") String username);
    /**
     * 搜索功能
     */
    Integer searchStoreUserCount(@Param("storeUserSearchCondition") StoreUserSearchCondition storeUserSearchCondition);
    /**
     * 搜索功能
     */
    List<StoreUserSearchDTO> searchStoreUser(@Param("storeUserSearchCondition")StoreUserSearchCondition storeUserSearchCondition);
    /**
     * 获取服务商下的所有商户
     */
    List<MerchantUserDTO> searchMerchants(Long facilitatorId);
}
