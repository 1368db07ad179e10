package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 组件详情
 */
@Data
public class ComponentInfoDTO {

    /**
     * 组件ID
     */
    private Long id;

    /**
     * 组件名
     */
    private String name;
}
