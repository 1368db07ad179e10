/*
 * Persists AutoProGoodsSku rows keyed by a Long proSkuId, with count, insert, select, update and
 * delete both by key and by AutoProGoodsSkuExample.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSku;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsSkuMapper {
    long countByExample(AutoProGoodsSkuExample example);

    int deleteByExample(AutoProGoodsSkuExample example);

    /**
     * Returns how many rows were deleted.
     */
    int deleteByPrimaryKey(Long proSkuId);

    int insert(AutoProGoodsSku record);

    int insertSelective(AutoProGoodsSku record);

    List<AutoProGoodsSku> selectByExample(AutoProGoodsSkuExample example);

    /**
     * Returns null when no row has this proSkuId.
     */
    AutoProGoodsSku selectByPrimaryKey(Long proSkuId);

    int updateByExampleSelective(@Param("record") AutoProGoodsSku record, @Param("example") AutoProGoodsSkuExample example);

    /**
     * Writes record into every row the example matches and returns the changed-row count.
     */
    int updateByExample(@Param("record") AutoProGoodsSku record, @Param("example") AutoProGoodsSkuExample example);

    int updateByPrimaryKeySelective(AutoProGoodsSku record);

    int updateByPrimaryKey(AutoProGoodsSku record);
}
