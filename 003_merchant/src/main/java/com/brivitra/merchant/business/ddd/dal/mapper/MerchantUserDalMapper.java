package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.conditon.MerchantUserListCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.StoreUserSearchCondition;
import com.brivitra.merchant.dal.dto.MerchantUserDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreUserSearchDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用户列表查询(new version api version)
 */
public interface MerchantUserDalMapper {

    /**
     * 用户列表件数
     *
     * @param merchantUserListCommand
     * @return
     */
    Integer merchantUserSearchCount(@Param("merchantUserListCommand") MerchantUserListCommand merchantUserListCommand);

    /**
     * 用户列表查询
     *
     * @param merchantUserListCommand
     * @return
     */
    List<MerchantUserListDTO> merchantUserSearch(@Param("merchantUserListCommand") MerchantUserListCommand merchantUserListCommand);

    /**
     * 用户列表详情查询
     *
     * @param merchantId
     * @param id
     * @return
     */
    MerchantUserInfoDTO merchantUserInfo(@Param("merchantId") long merchantId, @Param("id") Long id);

    /**
     * 检查用户名
     *
     * @param username
     * @param merchantId
     * @return
     */
    MerchantUserDTO checkUserName(@Param("username") String username, @Param("merchantId") Long merchantId);

    /**
     * 检查openid
     *
     * @param openid
     * @param merchantId
     * @return
     */
    MerchantUserDTO checkOpenId(@Param("openid") String openid, @Param("merchantId") Long merchantId);

    /**
     * 商户端员工列表查询
     * @param merchantId
     * @param storeId
     * @return
     */
    List<MerchantUserListDTO> merchantUserApiSearch(@Param("merchantId") Long merchantId,
        @Param("storeId") Long storeId);

    /**
     * 商户端员工详情查询
     * @param merchantId
     * @param storeUserId
     * @return
     */
    MerchantUserInfoDTO merchantUserApiInfo(@Param("merchantId") Long merchantId,@Param("storeUserId") Long storeUserId);

    /**
     * 商户端检查用户是否已经存在
     * @param username
     * @return
     */
    MerchantUserDTO fromCheck(@Param("openid") String openid,@Param("username") String username,@Param("merchantId") Long merchantId);


    /**
     * 检查查询条件
     *
     * @param openid openid
     * @param username 用户名
     * @return {@link MerchantUserDTO}
     */
    MerchantUserDTO checkOpenIdAndUsername(@Param("openid") String openid, @Param("username") String username);

    /**
     * 商家门店员工信息查询件数
     *
     * @param storeUserSearchCondition 存储用户搜索条件
     * @return 件数
     */
    Integer searchStoreUserCount(@Param("storeUserSearchCondition") StoreUserSearchCondition storeUserSearchCondition);

    /**
     * 商家门店员工信息查询
     *
     * @param storeUserSearchCondition 存储用户搜索条件
     * @return 存储用户搜索dtos
     */
    List<StoreUserSearchDTO> searchStoreUser(@Param("storeUserSearchCondition") StoreUserSearchCondition storeUserSearchCondition);

    /**
     * 管理员查询商家
     *
     * @param id id
     * @return 商家
     */
    List<MerchantUserDTO> searchMerchants(Long id);

}
