package com.brivitra.merchant.goods.mvc.dal.condition;

import lombok.Data;

import java.util.List;

/**
 * 商家条码计数条件
 */
@Data
public class CountBarcodeDalCondition {

    /**
     * 条码编号
     */
    private String barcode;

    /**
     * 商家编号
     */
    private String merNum;

    /**
     * 排除掉自己
     */
    private List<Long> notInIds;
}
