/*
 * Maps Long codes to two constants, CHILD as 0L and PARENT as 1L, each with a display label.
 */
package com.brivitra.merchant.goods.mvc.service.command;

public enum IsParentEnum {

    CHILD(0L,"否"),
    PARENT(1L,"是");


    public Long index;
    public String key;


    IsParentEnum(Long index, String key) {
        this.index = index;
        this.key = key;
    }

    /**
     * Returns null when no code matches or the argument is null. The parameter is Long, so an int
     * literal must be written as 1L, not 1.
     */
    public static IsParentEnum get(Long index) {
        for(IsParentEnum columnEnum : values()) {
            if(columnEnum.index.equals(index)) {
                return columnEnum;
            }
        }
        return null;
    }
}
