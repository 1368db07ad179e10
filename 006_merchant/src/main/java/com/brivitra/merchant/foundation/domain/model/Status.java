/*
 * Two-state enable/disable flag in which the field named code holds the display label and value
 * holds the numeric code; getStatus maps a number back to its constant.
 */
package com.brivitra.merchant.foundation.domain.model;

import org.apache.commons.lang3.Validate;

public enum Status {

    ENABLE("启用", (byte) 0),
    DISABLE("禁用", (byte) 1);

    public final String code;
    public final byte value;

    Status(String code, byte value) {
        this.code = code;
        this.value = value;
    }

    public static Status getStatus(int currentStatus){
        Validate.notNull(currentStatus);
        for (Status status : Status.values()) {
            // The byte is widened to int before comparing, so 0 gives ENABLE, 1 gives DISABLE, and
            // any other number reaches the exception.
            if (status.value == currentStatus){
                return status;
            }
        }
        throw new IllegalArgumentException("状态为空");
    }
}
