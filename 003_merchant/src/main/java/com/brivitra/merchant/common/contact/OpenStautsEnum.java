/*
 * Pairs each invoicing state with a display label and byte code; WAIT is declared second but has
 * code 0, so ordinal() does not match code.
 */
package com.brivitra.merchant.common.contact;

public enum OpenStautsEnum {
    /**
     * 开票中
     */
    OPEN_DONING("开票中", (byte) 1),
    /**
     * 待审核
     */
    WAIT("待审核", (byte) 0),

    /**
     * 开票成功
     */
    SUCCESS("开票成功", (byte) 2),

    /**
     * 开票失败
     */
    FAIL("开票失败", (byte) 3);

    public String name;
    public Byte code;

    OpenStautsEnum(String name, Byte code) {
        this.name = name;
        this.code = code;
    }

}
