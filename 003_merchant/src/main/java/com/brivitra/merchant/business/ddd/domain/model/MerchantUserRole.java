/*
 * Fixed set of three store roles, each pairing a display label with an integer value that lookups
 * match against.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import org.apache.commons.lang3.Validate;

/**
 * @Description: 店员角色
 */
public enum MerchantUserRole {
    MERCHANT("\u5546\u6237", 1),
    MASTER("\u5e97\u957f", 2),
    SALEMAN("\u5e97\u5458", 3);

    public final String code;
    public final int value;

    MerchantUserRole(String code, int value) {
        this.code = code;
        this.value = value;
    }

    /**
     * 根据值返回中文 角色
     */
    public static MerchantUserRole getRole(int currentRole) {
        Validate.notNull(currentRole);
        for (MerchantUserRole role : MerchantUserRole.values()) {
            if (role.value == currentRole) {
                return role;
            }
        }
        throw null;
    }
}
