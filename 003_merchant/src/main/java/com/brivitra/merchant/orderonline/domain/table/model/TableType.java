package com.brivitra.merchant.orderonline.domain.table.model;

/**
 * 台位类型: 单购物车 / 多购物车 / 测试台位
 */
public enum TableType {

    ONE_CART("ONE_CART"),
    MANY_CART("MANY_CART"),
    TEST_TABLE("TEST_TABLE");

    private final String code;

    TableType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static TableType getByCode(String code) {
        for (TableType t : values()) {
            if (t.code.equals(code)) {
                return t;
            }
        }
        return null;
    }
}
