/*
 * Lombok @Data bean holding a component's id, name, code, parentId, url, type, plat and menuSort,
 * with generated accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 组件
 */
@Data
public class ComponentDTO {

    /**
     * 组件ID
     */
    private Long id;

    /**
     * 组件名
     */
    private String name;

    private String code;
    private Long parentId;
    private String url;
    private String type;
    private Integer plat;
    private Integer menuSort;
}
