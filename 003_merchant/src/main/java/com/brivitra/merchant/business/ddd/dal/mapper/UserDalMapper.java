/*
 * Declares MyBatis queries for a user's component lists, user info, login info by mobile phone and
 * phone lookup by username, each returning mapped DTOs. Only the first two name their parameter
 * with @Param, as userId and id.
 */
package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.dto.UserComponentDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserComponentListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserFindPhone;
import com.brivitra.user.query.dto.UserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserLoginInfoDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserDalMapper {


    List<UserComponentListDTO> userComponentListByUserId(@Param("userId") Long userId);

    List<UserComponentDTO> selectUserComponentListForPc(@Param("id") Long id);

    UserInfoDTO selectUserInfo(Long id);

    UserLoginInfoDTO selectLoginUserInfo(String mobilePhone);

    UserFindPhone getPhoneByUsername(String username);

}
