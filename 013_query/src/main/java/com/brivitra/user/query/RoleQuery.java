/*
 * Reads roles and their menus through RoleDalMapper. The role list is paged by counting first and
 * loading rows only for a positive count. The id-based lookups reject a null id with
 * RoleNoExitException before any mapper call.
 */
package com.brivitra.user.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.identityaccess.exception.RoleNoExitException;
import com.brivitra.user.query.condition.RoleCondition;
import com.brivitra.user.query.dal.mapper.RoleDalMapper;
import com.brivitra.user.query.dto.ComponentListByRoleDTO;
import com.brivitra.user.query.dto.ComponentListDTO;
import com.brivitra.user.query.dto.RoleInfoDTO;
import com.brivitra.user.query.dto.RoleListDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RoleQuery {

    @Autowired
    private RoleDalMapper roleDalMapper;

    /**
     * 角色列表
     * @param roleCondition
     * @return
     */
    public PagingResult<RoleListDTO> createRoleList(RoleCondition roleCondition) {
        PagingResult<RoleListDTO> pagingResult = new PagingResult<>();
        // When the count is zero the total is left unset, but items is set to an empty list so
        // callers can iterate it without a null check.
        int totalCount = roleDalMapper.countRoleList(roleCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<RoleListDTO> managetList = roleDalMapper.createRoleList(roleCondition);
            pagingResult.setItems(managetList);
        } else {
            List<RoleListDTO> managetList = new ArrayList<>();
            pagingResult.setItems(managetList);
        }
        return pagingResult;
    }

    /**
     * 查询角色
     * @param id
     * @return
     */
    public RoleInfoDTO roleInfo(Long id) {
        //依赖数据有效性判断
        if (id == null) {
            throw new RoleNoExitException();
        }
        // Unlike the component detail lookup, the mapper's result is returned without a not-found
        // check.
        return roleDalMapper.createRoleInfo(id);
    }

    /**
     * 按角色查询菜单
     * @param id
     * @return
     */
    public List<ComponentListByRoleDTO> componentListByRoleId(Long id) {
        //依赖数据有效性判断
        if (id == null) {
            throw new RoleNoExitException();
        }
        // Same null-id rule as roleInfo; the menu list comes straight from the mapper.
        return roleDalMapper.componentListByRoleId(id);
    }

    /**
     * 查看所有菜单
     * @return
     */
    public List<ComponentListDTO> componentListAll() {
        return roleDalMapper.componentListAll();
    }
}
