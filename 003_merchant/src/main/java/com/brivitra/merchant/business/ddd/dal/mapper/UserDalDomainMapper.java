/*
 * MyBatis mapper for merchant user data: the login lookup, uniqueness checks on usernames and
 * openids, profile details, and the components, menus and operations a user may reach. Each method
 * is bound to a mapped statement of the same name. In a multi-argument method the SQL sees each
 * argument only under its @Param name.
 */
package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.dal.dto.MerchantUserDTO;
import com.brivitra.merchant.query.dto.SearchMyDetailsDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserLoginDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.PermissionMenuDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.PermissionOperateDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.UserComponentDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.UserLoginInfoDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserDalDomainMapper {

    UserLoginInfoDTO selectLoginUserInfo(Long id);

    int countChainMerchant(Long merchantId);

    int checkMerchantUserOpenid(String openId);

    int checkMerchantUserName(@Param("username")String username, @Param("id")Long id);

    MerchantUserDTO queryMerchantUser(Long merchantUserId);

    UserLoginDTO login(@Param("username") String username,@Param("password") String password);

    List<UserComponentDTO> merchantUserComponentList(@Param("userId") Long id);

    MerchantUserInfoDTO getMyInfo(@Param("userId")Long userId);

    SearchMyDetailsDTO searchMyDetails(Long operatorId);

    SearchMyDetailsDTO storeSearchMyDetails(Long operatorId);

    /**
     * The statement sees the first argument as merchantUserId and the username as name, not under
     * the Java parameter names.
     */
    Integer checkMerchantUsername(@Param("merchantUserId") Long fromOperatorId,@Param("name") String username);

    List<PermissionMenuDTO> permissionMenuList(@Param("userId") Long id);

    List<PermissionOperateDTO> permissionOperateList(@Param("userId") Long id);

}
