/*
 * Reads and writes AutoProGoodsSkuErpExtend rows keyed by a Long proSkuErpExtendId, either by key
 * or by AutoProGoodsSkuErpExtendExample criteria.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuErpExtend;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuErpExtendExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsSkuErpExtendMapper {
    long countByExample(AutoProGoodsSkuErpExtendExample example);

    int deleteByExample(AutoProGoodsSkuErpExtendExample example);

    /**
     * Returns the number of rows deleted, 0 for an unknown key.
     */
    int deleteByPrimaryKey(Long proSkuErpExtendId);

    int insert(AutoProGoodsSkuErpExtend record);

    int insertSelective(AutoProGoodsSkuErpExtend record);

    List<AutoProGoodsSkuErpExtend> selectByExample(AutoProGoodsSkuErpExtendExample example);

    /**
     * Yields null for a key with no row.
     */
    AutoProGoodsSkuErpExtend selectByPrimaryKey(Long proSkuErpExtendId);

    int updateByExampleSelective(@Param("record") AutoProGoodsSkuErpExtend record, @Param("example") AutoProGoodsSkuErpExtendExample example);

    int updateByExample(@Param("record") AutoProGoodsSkuErpExtend record, @Param("example") AutoProGoodsSkuErpExtendExample example);

    int updateByPrimaryKeySelective(AutoProGoodsSkuErpExtend record);

    int updateByPrimaryKey(AutoProGoodsSkuErpExtend record);
}
