package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 下级组件
 */
@Data
public class ResourcesComponentListDTO {

    /**
     * 组件ID
     */
    private Long id;

    /**
     * 组件名
     */
    private String name;

    /**
     * 显示名
     */
    private String showName;

    /**
     * 父组件ID
     */
    private Long parentId;

    /**
     * 父组件名
     */
    private String parentName;

    /**
     * 父组件显示名
     */
    private String parentShowName;
}
