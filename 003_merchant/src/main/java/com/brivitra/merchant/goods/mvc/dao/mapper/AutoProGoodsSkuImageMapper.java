/*
 * Reads and writes AutoProGoodsSkuImage rows keyed by proSkuImageId, either per key or per
 * AutoProGoodsSkuImageExample.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuImage;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuImageExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsSkuImageMapper {
    long countByExample(AutoProGoodsSkuImageExample example);

    int deleteByExample(AutoProGoodsSkuImageExample example);

    /**
     * Returns 0 rather than failing when proSkuImageId matches nothing.
     */
    int deleteByPrimaryKey(Long proSkuImageId);

    int insert(AutoProGoodsSkuImage record);

    int insertSelective(AutoProGoodsSkuImage record);

    /**
     * May return several rows; an empty list means none matched.
     */
    List<AutoProGoodsSkuImage> selectByExample(AutoProGoodsSkuImageExample example);

    AutoProGoodsSkuImage selectByPrimaryKey(Long proSkuImageId);

    int updateByExampleSelective(@Param("record") AutoProGoodsSkuImage record, @Param("example") AutoProGoodsSkuImageExample example);

    int updateByExample(@Param("record") AutoProGoodsSkuImage record, @Param("example") AutoProGoodsSkuImageExample example);

    int updateByPrimaryKeySelective(AutoProGoodsSkuImage record);

    int updateByPrimaryKey(AutoProGoodsSkuImage record);
}
