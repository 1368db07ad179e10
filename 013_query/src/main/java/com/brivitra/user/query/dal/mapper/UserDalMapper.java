/*
 * User data access: component lists are keyed by user id, profile data by user id, and login
 * details and phone by username.
 */
package com.brivitra.user.query.dal.mapper;

import com.brivitra.user.query.dto.UserComponentDTO;
import com.brivitra.user.query.dto.UserComponentListDTO;
import com.brivitra.user.query.dto.UserFindPhone;
import com.brivitra.user.query.dto.UserInfoDTO;
import com.brivitra.user.query.dto.UserLoginInfoDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserDalMapper {
    /** app新版本
     * 用户在某个店铺开启的权限列表
     * @param userId
     * @return
     */
    List<UserComponentListDTO> userComponentListByUserId(@Param("userId") Long userId);
    /** app新版本
     * 用户拥有的权限
     * @param id
     * @return
     */
    List<UserComponentDTO> selectUserComponentListForPc(@Param("id") Long id);
    /**
     *根据userid查询用户基本信息
     * @param userId
     * @return
     */
    UserInfoDTO selectUserInfo(Long userId);

    /**
     * 根据用户名查询用户详细信息
     *
     * @param username
     * @return
     */
    UserLoginInfoDTO selectLoginUserInfo(String username);

    /**
     * Keyed by username, the same key selectLoginUserInfo uses.
     */
    UserFindPhone getPhoneByUsername(String username);
}
