/*
 * Maps AutoProGoodsSkuHasPv rows with no key-based method at all: every count, select, update and
 * delete picks its rows through an AutoProGoodsSkuHasPvExample, so changing a single row needs
 * criteria narrow enough to match only that row.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasPv;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasPvExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsSkuHasPvMapper {
    long countByExample(AutoProGoodsSkuHasPvExample example);

    int deleteByExample(AutoProGoodsSkuHasPvExample example);

    /**
     * Returns the inserted row count.
     */
    int insert(AutoProGoodsSkuHasPv record);

    int insertSelective(AutoProGoodsSkuHasPv record);

    List<AutoProGoodsSkuHasPv> selectByExample(AutoProGoodsSkuHasPvExample example);

    int updateByExampleSelective(@Param("record") AutoProGoodsSkuHasPv record, @Param("example") AutoProGoodsSkuHasPvExample example);

    int updateByExample(@Param("record") AutoProGoodsSkuHasPv record, @Param("example") AutoProGoodsSkuHasPvExample example);
}
