/*
 * Persists AutoProGoodsSkuHasSpecificationsValue rows, each keyed by a Long
 * proSkuHasProSpecValueId, with every operation offered both per key and per example.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasSpecificationsValue;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasSpecificationsValueExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsSkuHasSpecificationsValueMapper {
    long countByExample(AutoProGoodsSkuHasSpecificationsValueExample example);

    /**
     * Removes every row the example matches; the result is the count removed.
     */
    int deleteByExample(AutoProGoodsSkuHasSpecificationsValueExample example);

    int deleteByPrimaryKey(Long proSkuHasProSpecValueId);

    int insert(AutoProGoodsSkuHasSpecificationsValue record);

    int insertSelective(AutoProGoodsSkuHasSpecificationsValue record);

    /**
     * Returns an empty list when no row matches.
     */
    List<AutoProGoodsSkuHasSpecificationsValue> selectByExample(AutoProGoodsSkuHasSpecificationsValueExample example);

    /**
     * Returns null when no row carries this key.
     */
    AutoProGoodsSkuHasSpecificationsValue selectByPrimaryKey(Long proSkuHasProSpecValueId);

    int updateByExampleSelective(@Param("record") AutoProGoodsSkuHasSpecificationsValue record, @Param("example") AutoProGoodsSkuHasSpecificationsValueExample example);

    int updateByExample(@Param("record") AutoProGoodsSkuHasSpecificationsValue record, @Param("example") AutoProGoodsSkuHasSpecificationsValueExample example);

    int updateByPrimaryKeySelective(AutoProGoodsSkuHasSpecificationsValue record);

    /**
     * Identifies the row through the key inside record, because there is no separate key argument.
     */
    int updateByPrimaryKey(AutoProGoodsSkuHasSpecificationsValue record);
}
