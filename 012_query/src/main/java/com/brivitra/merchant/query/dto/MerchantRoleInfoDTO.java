/*
 * Lombok @Data bean with the same five role fields as MerchantRoleDTO, declared as a separate type
 * with no shared parent.
 */
package com.brivitra.merchant.query.dto;

import java.util.Date;
import lombok.Data;

/**
 * 商户角色详情
 */
@Data
public class MerchantRoleInfoDTO {

    /**
     * 角色ID
     */
    private Long id;

    /**
     * 角色名
     */
    private String name;

    private String code;
    private Date createTime;
    private Date updateTime;
}
