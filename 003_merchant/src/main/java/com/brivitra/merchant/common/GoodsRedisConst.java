/*
 * Builds cache keys from the public, mutable MODULE prefix: goodsImport(42) gives
 * "product:goods_import:42", and a null id gives "product:goods_import:null". Changing MODULE
 * changes every key built afterwards.
 */
package com.brivitra.merchant.common;

public class GoodsRedisConst {

    private static final String SEPARATOR =":";

    /**
     * 模块名称 缓存前缀
     */
    public static String MODULE = "product";
    
    private static StringBuilder prefix() {
        StringBuilder sb = new StringBuilder(64);
        sb.append(MODULE).append(SEPARATOR);
        return sb;
    }

    //商品导入
    public static final String GOODS_IMPORT = "goods_import";

    public static final String goodsImport(Long id) {
        return prefix().append(GOODS_IMPORT).append(SEPARATOR).append(id).toString();
    }

}
