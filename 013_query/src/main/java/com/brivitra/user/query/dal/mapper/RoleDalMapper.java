/*
 * Role data access: one RoleCondition feeds both a count and a list query, while id lookups return
 * one role's details and its component list, and componentListAll fetches components with no
 * filter.
 */
package com.brivitra.user.query.dal.mapper;

import com.brivitra.user.query.condition.RoleCondition;
import com.brivitra.user.query.dto.ComponentListByRoleDTO;
import com.brivitra.user.query.dto.ComponentListDTO;
import com.brivitra.user.query.dto.RoleInfoDTO;
import com.brivitra.user.query.dto.RoleListDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Each RoleCondition parameter is bound under the name roleCondition, so the mapped SQL must read
 * its fields through that prefix.
 */
public interface RoleDalMapper {

    /**
     * 角色分页
     * @param roleCondition
     * @return
     */
    int countRoleList(@Param("roleCondition") RoleCondition roleCondition);
    /**
     * 角色分页
     * @param roleCondition
     * @return
     */
    List<RoleListDTO> createRoleList(@Param("roleCondition") RoleCondition roleCondition);

    /**
     * 角色详情
     * @param id
     * @return
     */
    RoleInfoDTO createRoleInfo(@Param("id") Long id);

    /**
     * 根据角色id查询权限信息
     * @param id
     * @return
     */
    List<ComponentListByRoleDTO> componentListByRoleId(@Param("id") Long id);

    /**
     * 根所所有权限
     * @return
     */
    List<ComponentListDTO> componentListAll();

}
