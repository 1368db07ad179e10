/*
 * Declares the MyBatis mapper for specification rows, with the same count, insert, select, update
 * and delete set as the group and value mappers. Each method works on a Long id or on an
 * AutoProGoodsSpecificationsExample.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecifications;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsSpecificationsMapper {
    long countByExample(AutoProGoodsSpecificationsExample example);

    int deleteByExample(AutoProGoodsSpecificationsExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoProGoodsSpecifications record);

    int insertSelective(AutoProGoodsSpecifications record);

    /**
     * MyBatis returns an empty list, not null, when no row matches the example.
     */
    List<AutoProGoodsSpecifications> selectByExample(AutoProGoodsSpecificationsExample example);

    /**
     * Yields null when no row has the given id.
     */
    AutoProGoodsSpecifications selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoProGoodsSpecifications record, @Param("example") AutoProGoodsSpecificationsExample example);

    int updateByExample(@Param("record") AutoProGoodsSpecifications record, @Param("example") AutoProGoodsSpecificationsExample example);

    int updateByPrimaryKeySelective(AutoProGoodsSpecifications record);

    int updateByPrimaryKey(AutoProGoodsSpecifications record);
}
