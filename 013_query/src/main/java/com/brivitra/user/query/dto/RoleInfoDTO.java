package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 角色详情
 */
@Data
public class RoleInfoDTO {

    /**
     * 角色ID
     */
    private Long id;

    /**
     * 角色名
     */
    private String name;
}
