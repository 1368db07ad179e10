/*
 * Maps column positions 0 to 6 to key strings, and get looks a column up by its position.
 */
package com.brivitra.merchant.goods.mvc.service.command;

public enum ColumnEnum {
    GOODS_NAME(0,"goodsName"),//商品名称
    NUMBER(1,"number"),//商品编号
    BARCODE(2,"barcode"),//商品条码
    CATEGORY(3,"category"),//商品分类
    SPEC(4,"spec"),//商品规格
    PRICE(5,"price"),//商品金额
    CROSS_PRICE(6,"crossPrice");//市场价格

    public Integer index;
    public String key;

    ColumnEnum(Integer index, String key) {
        this.index = index;
        this.key = key;
    }

    /**
     * Scans values() in order. An index outside 0 to 6, or null, finds no match and returns null.
     */
    public static ColumnEnum get(Integer index){
        for (ColumnEnum columnEnum : values()) {
            if(columnEnum.index.equals(index)){
                return columnEnum;
            }
        }
        return null;
    }
}
