/*
 * Maps integer codes to two switch states, OFF as 0 and ON as 1, each with a display label.
 */
package com.brivitra.merchant.goods.mvc.service.command;

public enum MbrProDiscountEnum {

    OFF(0,"否"),
    ON(1,"是");


    public Integer index;
    public String key;


    MbrProDiscountEnum(Integer index, String key) {
        this.index = index;
        this.key = key;
    }

    /**
     * Integer.equals compares values, so get(1) returns ON, while get(2) or get(null) returns
     * null.
     */
    public static MbrProDiscountEnum get(Integer index) {
        for(MbrProDiscountEnum columnEnum : values()) {
            if(columnEnum.index.equals(index)) {
                return columnEnum;
            }
        }
        return null;
    }
}
