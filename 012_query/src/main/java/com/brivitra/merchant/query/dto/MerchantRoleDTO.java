/*
 * Lombok @Data bean for one role; its generated equals and hashCode compare all five fields.
 */
package com.brivitra.merchant.query.dto;

import java.util.Date;
import lombok.Data;

/**
 * 商户角色
 */
@Data
public class MerchantRoleDTO {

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
