/*
 * Declares MyBatis queries that count and list users by one command, and that fetch one user's
 * detail by store and id.
 */
package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.conditon.ManagerUserListCommand;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Count and list share the parameter name managerUserListCommand, so one filter gives both the
 * total and the page. storeId is a primitive long, so passing a null Long throws when it is
 * unboxed.
 */
public interface ManagerUserDalMapper {

    /**
     * 用户列表件数
     *
     * @param managerUserListCommand
     * @return
     */
    Integer managerUserSearchCount(@Param("managerUserListCommand") ManagerUserListCommand managerUserListCommand);

    /**
     * 用户列表查询
     *
     * @param managerUserListCommand
     * @return
     */
    List<ManagerUserListDTO> managerUserSearch(@Param("managerUserListCommand") ManagerUserListCommand managerUserListCommand);

    /**
     * 用户列表详情查询
     *
     * @param storeId
     * @param id
     * @return
     */
    MerchantUserInfoDTO managerUserInfo(@Param("storeId") long storeId, @Param("id") Long id);
}
