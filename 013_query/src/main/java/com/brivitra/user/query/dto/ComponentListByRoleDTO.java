package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 角色拥有的组件
 */
@Data
public class ComponentListByRoleDTO {

    /**
     * 组件ID
     */
    private Long id;

    /**
     * 组件名
     */
    private String name;
}
