package com.brivitra.merchant.goods.mvc.dal.condition;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 编号查询条件
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class NumberDalCondition {

    /**
     * 编号
     */
    private String number;

    /**
     * 商家编号
     */
    private String merNum;

    /**
     * 外部自定义码
     */
    private String outStoreNum;
}
