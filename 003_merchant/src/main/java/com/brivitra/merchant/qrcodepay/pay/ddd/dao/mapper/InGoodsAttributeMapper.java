/*
 * MyBatis mapper for InGoodsAttribute rows. Example-driven methods act on row sets, id-driven
 * methods act on one row, and the write methods return affected row counts.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoodsAttribute;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoodsAttributeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InGoodsAttributeMapper {
    long countByExample(InGoodsAttributeExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InGoodsAttribute record);

    int insertSelective(InGoodsAttribute record);

    /**
     * Returns a list that is empty rather than null when nothing matches, as MyBatis does for list
     * results.
     */
    List<InGoodsAttribute> selectByExample(InGoodsAttributeExample example);

    InGoodsAttribute selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InGoodsAttribute record, @Param("example") InGoodsAttributeExample example);

    int updateByExample(@Param("record") InGoodsAttribute record, @Param("example") InGoodsAttributeExample example);

    int updateByPrimaryKeySelective(InGoodsAttribute record);

    int updateByPrimaryKey(InGoodsAttribute record);
}
