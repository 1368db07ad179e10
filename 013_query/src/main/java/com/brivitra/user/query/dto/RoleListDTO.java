package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 角色列表项
 */
@Data
public class RoleListDTO {

    /**
     * 角色ID
     */
    private Long id;

    /**
     * 角色名
     */
    private String name;
}
