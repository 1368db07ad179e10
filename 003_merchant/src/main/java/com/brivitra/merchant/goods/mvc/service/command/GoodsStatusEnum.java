/*
 * Maps goods status numbers to constants: 0 is PULL_OFF and 1 is PUT_ON, and each has a Chinese
 * label as its key.
 */
package com.brivitra.merchant.goods.mvc.service.command;

public enum GoodsStatusEnum {
    PULL_OFF(0,"下架"),
    PUT_ON(1,"上架");

    public Integer index;
    public String key;

    GoodsStatusEnum(Integer index, String key) {
        this.index = index;
        this.key = key;
    }

    /**
     * Returns null for any number other than 0 or 1, including null.
     */
    public static GoodsStatusEnum get(Integer index){
        for (GoodsStatusEnum columnEnum : values()) {
            if(columnEnum.index.equals(index)){
                return columnEnum;
            }
        }
        return null;
    }
}
