/*
 * MyBatis mapper for manager users. The count and list methods take the same
 * ManagerUserListCommand, bound as managerUserListCommand, so the SQL reads its fields through
 * that prefix. managerUserInfo fetches one record by store id and id.
 */
package com.brivitra.merchant.query.dal.mapper;

import com.brivitra.merchant.query.condition.ManagerUserListCommand;
import com.brivitra.merchant.query.dto.ManagerUserListDTO;
import com.brivitra.merchant.query.dto.MerchantUserInfoDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ManagerUserDalMapper {
   /**
    * 商户列表所有数量
    */
   Integer managerUserSearchCount(@Param("managerUserListCommand")ManagerUserListCommand managerUserListCommand);
   /**
    * 商户列表查询
    */
   List<ManagerUserListDTO> managerUserSearch(@Param("managerUserListCommand")ManagerUserListCommand managerUserListCommand);
   /**
    * 商户列表信息获取
    */
   MerchantUserInfoDTO managerUserInfo(@Param("storeId") long storeId,@Param("id")Long id);
}
