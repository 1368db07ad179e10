/*
 * Lombok @Data bean with the same fields as UserComponentDTO; parentId is a boxed Long, so it can
 * hold null.
 */
package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 用户的组件权限(按父组件分类)
 */
@Data
public class UserComponentListDTO {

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
