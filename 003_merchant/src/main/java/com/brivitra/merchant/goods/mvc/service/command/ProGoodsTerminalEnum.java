/*
 * Lists two terminal kinds by integer code, WX_MACHINE as 1 and CASHIER_MASHINE as 2, each with a
 * display label.
 */
package com.brivitra.merchant.goods.mvc.service.command;

public enum  ProGoodsTerminalEnum {

    WX_MACHINE(1,"微信自助机"),
    CASHIER_MASHINE(2,"商米双屏机");


    public Integer index;
    public String key;


    ProGoodsTerminalEnum(Integer index, String key) {
        this.index = index;
        this.key = key;
    }

    /**
     * Returns null for 0, 3 or any other unlisted code, so callers must check before using the
     * result.
     */
    public static ProGoodsTerminalEnum get(Integer index) {
        for(ProGoodsTerminalEnum columnEnum : values()) {
            if(columnEnum.index.equals(index)) {
                return columnEnum;
            }
        }
        return null;
    }
}
