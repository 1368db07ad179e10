package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 组件列表项
 */
@Data
public class ComponentListDTO {

    /**
     * 组件ID
     */
    private Long id;

    /**
     * 组件名
     */
    private String name;
}
