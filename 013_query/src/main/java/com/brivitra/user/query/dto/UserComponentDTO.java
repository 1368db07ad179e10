/*
 * Lombok @Data bean with the same eight fields as UserComponentListDTO, declared as a separate
 * type.
 */
package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 用户的组件权限
 */
@Data
public class UserComponentDTO {

    /**
     * 组件ID
     */
    private Long id;

    /**
     * 组件编码
     */
    private String code;

    private String name;
    private Long parentId;
    private String url;
    private String type;
    private Integer plat;
    private Integer menuSort;
}
