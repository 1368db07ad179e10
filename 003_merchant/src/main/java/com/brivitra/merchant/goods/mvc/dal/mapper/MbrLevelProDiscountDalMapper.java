/*
 * Inserts a whole list of member-level product discount rows in one call; the void return discards
 * the inserted row count.
 */
package com.brivitra.merchant.goods.mvc.dal.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoMbrLevelProDiscount;

import java.util.List;

public interface MbrLevelProDiscountDalMapper {

    /***
     * @Description 批量插入会员商品折扣
     *
     */
    void insertBatch(List<AutoMbrLevelProDiscount> autoMbrLevelProDiscountList);

}
