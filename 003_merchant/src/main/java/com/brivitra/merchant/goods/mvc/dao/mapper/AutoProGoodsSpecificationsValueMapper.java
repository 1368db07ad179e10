/*
 * Declares the MyBatis mapper for specification value rows. Callers build an
 * AutoProGoodsSpecificationsValueExample to pick rows for counting, listing, bulk updating or
 * deleting, and use the Long id methods for a single row.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsValue;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsValueExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsSpecificationsValueMapper {
    /**
     * The count comes back as a long, while the write methods return int affected row counts.
     */
    long countByExample(AutoProGoodsSpecificationsValueExample example);

    int deleteByExample(AutoProGoodsSpecificationsValueExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoProGoodsSpecificationsValue record);

    int insertSelective(AutoProGoodsSpecificationsValue record);

    List<AutoProGoodsSpecificationsValue> selectByExample(AutoProGoodsSpecificationsValueExample example);

    AutoProGoodsSpecificationsValue selectByPrimaryKey(Long id);

    /**
     * An example that matches no rows updates nothing and returns 0.
     */
    int updateByExampleSelective(@Param("record") AutoProGoodsSpecificationsValue record, @Param("example") AutoProGoodsSpecificationsValueExample example);

    int updateByExample(@Param("record") AutoProGoodsSpecificationsValue record, @Param("example") AutoProGoodsSpecificationsValueExample example);

    int updateByPrimaryKeySelective(AutoProGoodsSpecificationsValue record);

    int updateByPrimaryKey(AutoProGoodsSpecificationsValue record);
}
