package com.brivitra.merchant.goods.mvc.dal.condition;

import lombok.Data;

import java.util.List;

/**
 * 编号计数条件
 */
@Data
public class CountNumberDalCondition {

    /**
     * 编号
     */
    private String number;

    /**
     * 商家编号
     */
    private String merNum;

    /**
     * 排除掉自己
     */
    private List<Long> notInIds;
}
