/*
 * Maps each audit outcome, pass or reject, to a display label and a byte code.
 */
package com.brivitra.merchant.common.contact;

public enum AuditStatusEnum {

    /**
     * 通过
     */
    PASS("通过", (byte) 0),

    /**
     * 驳回
     */
    NO_PASS("驳回", (byte) 1);

    public String name;
    public Byte code;

    AuditStatusEnum(String name, Byte code) {
        this.name = name;
        this.code = code;
    }

}
