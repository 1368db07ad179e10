package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 商户组件及其父组件
 */
@Data
public class MerchantComponentCommonDTO {

    /**
     * 组件ID
     */
    private Long id;

    /**
     * 父组件ID
     */
    private Long parentId;

    /**
     * 组件名
     */
    private String merchantComponentName;

    /**
     * 父组件名
     */
    private String fname;

    /**
     * 父组件描述
     */
    private String fdescription;

    /**
     * 描述
     */
    private String description;
}
