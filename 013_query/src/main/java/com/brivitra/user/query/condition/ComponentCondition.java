package com.brivitra.user.query.condition;

import lombok.Data;

/**
 * 组件查询条件
 */
@Data
public class ComponentCondition {

    /**
     * 组件类型
     */
    private String type;

    /**
     * 所属平台
     */
    private Integer plat;
}
