package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 商户组件列表项
 */
@Data
public class MerchantComponentDTO {

    /**
     * 组件ID
     */
    private Long id;

    /**
     * 组件名
     */
    private String merchantComponentName;
}
