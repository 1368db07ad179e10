/*
 * Basic persistence for AutoProGoods rows keyed by a Long proId, with each operation available
 * either per key or per AutoProGoodsExample.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoods;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsMapper {
    long countByExample(AutoProGoodsExample example);

    int deleteByExample(AutoProGoodsExample example);

    /**
     * Returns 0, not an error, when no row has this proId.
     */
    int deleteByPrimaryKey(Long proId);

    int insert(AutoProGoods record);

    int insertSelective(AutoProGoods record);

    List<AutoProGoods> selectByExample(AutoProGoodsExample example);

    AutoProGoods selectByPrimaryKey(Long proId);

    int updateByExampleSelective(@Param("record") AutoProGoods record, @Param("example") AutoProGoodsExample example);

    int updateByExample(@Param("record") AutoProGoods record, @Param("example") AutoProGoodsExample example);

    int updateByPrimaryKeySelective(AutoProGoods record);

    int updateByPrimaryKey(AutoProGoods record);
}
