/*
 * A menu node whose children list starts empty rather than null and holds nodes of the same type,
 * so one object carries a whole tree.
 */
package com.brivitra.merchant.business.web.response;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 权限菜单 (children: 子菜单)
 */
@Data
public class PermissionMenuResponse {

    private Long id;

    private Long parentId;

    private String name;

    private String code;

    private String url;

    private String icon;

    private List<PermissionMenuResponse> children = new ArrayList<>();
}
