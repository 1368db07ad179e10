/*
 * Platform type enum with a single constant whose getType returns the string "HZ".
 */
package com.brivitra.merchant.common.contact;

/**
 * 平台类型
 */
public enum PlatformTypeEnum {

    HZ("HZ");

    private final String type;

    PlatformTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
