/*
 * Merchant role entity with a name, a code and two timestamps, all set once by the constructor and
 * read through Lombok getters; its identifier is held by the entity base.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import lombok.Getter;

import java.util.Date;

/**
 * 商户角色
 */
@Getter
public class MerchantRole extends Entity<MerchantRoleId> {

    private String      name;
    private String      code;
    private Date        createTime;
    private Date        updateTime;

    public MerchantRole(String name, String code, Date createTime, Date updateTime ) {
        this.name = name;
        this.code = code;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

}
