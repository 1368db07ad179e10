/*
 * Reads and writes AutoProGoodsCategory rows keyed by proCateId, either one row by key or any set
 * chosen by an AutoProGoodsCategoryExample.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategory;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategoryExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsCategoryMapper {
    long countByExample(AutoProGoodsCategoryExample example);

    int deleteByExample(AutoProGoodsCategoryExample example);

    int deleteByPrimaryKey(Long proCateId);

    int insert(AutoProGoodsCategory record);

    int insertSelective(AutoProGoodsCategory record);

    /**
     * The returned list is empty, not null, when nothing matches.
     */
    List<AutoProGoodsCategory> selectByExample(AutoProGoodsCategoryExample example);

    AutoProGoodsCategory selectByPrimaryKey(Long proCateId);

    int updateByExampleSelective(@Param("record") AutoProGoodsCategory record, @Param("example") AutoProGoodsCategoryExample example);

    int updateByExample(@Param("record") AutoProGoodsCategory record, @Param("example") AutoProGoodsCategoryExample example);

    int updateByPrimaryKeySelective(AutoProGoodsCategory record);

    int updateByPrimaryKey(AutoProGoodsCategory record);
}
