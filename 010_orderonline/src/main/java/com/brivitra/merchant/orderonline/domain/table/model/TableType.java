package com.brivitra.merchant.orderonline.domain.table.model;

/**
 * 台位类型, stored as its code in the table_type column. A table with no type counts as ONE_CART.
 */
public enum TableType {

    TEST_TABLE("测试桌位", "0"),
    MANY_CART("多人多购物车", "1"),
    ONE_CART("一桌一购物车", "2");

    private String name;
    private String code;

    TableType(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Gives null for an unknown or null code.
     */
    public static TableType getByCode(String code) {
        for (TableType type : TableType.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
