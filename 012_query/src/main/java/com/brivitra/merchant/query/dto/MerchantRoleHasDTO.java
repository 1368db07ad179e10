package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 商户组件 与 角色 dto
 */
@Data
public class MerchantRoleHasDTO {

    /**
     * 商户-组件id 关联 表 的 id (TMerchantComponent的主键id)
     */
    private Long merchantComponentId;

    /**
     * 商户-角色id 关联 表 的 id (TMerchantRole的主键id)
     */
    private Long merchantRoleId;

    /**
     * 商户角色
     */
    private Long roleId;
}
