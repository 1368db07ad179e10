/*
 * Enum of the two merchant-side display kinds, each carrying a public lowercase string key.
 */
package com.brivitra.merchant.business.ddd.application.command;

/**
 * 商户端功能展示方式
 */
public enum PermissonTypeEnum {
    /**
     * 菜单
     */
    MENU("menu"),

    /**
     * 模块
     */
    MODULE("module");

    public String key;

    PermissonTypeEnum(String key) {
        this.key = key;
    }
}
