package com.brivitra.merchant.goods.mvc.dal.condition;

import lombok.Data;

/**
 * 商家条码查询条件
 */
@Data
public class BarcodeDalCondition {

    /**
     * 条码编号
     */
    private String barcode;

    /**
     * 商家编号
     */
    private String merNum;

    /**
     * 外部自定义码
     */
    private String outStoreNum;

    /**
     * 商品主体ID
     */
    private Long skuId;
}
