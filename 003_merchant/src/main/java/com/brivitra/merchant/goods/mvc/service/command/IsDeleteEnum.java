/*
 * Maps integer codes to two constants, NO as 0 and YES as 1, each with a display label.
 */
package com.brivitra.merchant.goods.mvc.service.command;

public enum IsDeleteEnum {
    NO(0,"否"),
    YES(1,"是");


    public Integer index;
    public String key;


    IsDeleteEnum(Integer index, String key) {
        this.index = index;
        this.key = key;
    }

    /**
     * Scans values() in order and returns null for an unmatched or null index, so callers must
     * check the result.
     */
    public static IsDeleteEnum get(Integer index) {
        for(IsDeleteEnum columnEnum : values()) {
            if(columnEnum.index.equals(index)) {
                return columnEnum;
            }
        }
        return null;
    }
}
