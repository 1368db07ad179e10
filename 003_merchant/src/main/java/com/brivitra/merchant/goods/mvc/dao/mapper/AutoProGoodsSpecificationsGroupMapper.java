/*
 * Declares the MyBatis mapper for specification group rows, and MyBatis binds each of its methods
 * to a mapped SQL statement at runtime. A row is picked either by its Long primary key or by an
 * AutoProGoodsSpecificationsGroupExample holding the criteria, and the int results are affected
 * row counts.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsGroup;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsGroupExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsSpecificationsGroupMapper {
    long countByExample(AutoProGoodsSpecificationsGroupExample example);

    int deleteByExample(AutoProGoodsSpecificationsGroupExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoProGoodsSpecificationsGroup record);

    int insertSelective(AutoProGoodsSpecificationsGroup record);

    List<AutoProGoodsSpecificationsGroup> selectByExample(AutoProGoodsSpecificationsGroupExample example);

    AutoProGoodsSpecificationsGroup selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoProGoodsSpecificationsGroup record, @Param("example") AutoProGoodsSpecificationsGroupExample example);

    int updateByExample(@Param("record") AutoProGoodsSpecificationsGroup record, @Param("example") AutoProGoodsSpecificationsGroupExample example);

    int updateByPrimaryKeySelective(AutoProGoodsSpecificationsGroup record);

    int updateByPrimaryKey(AutoProGoodsSpecificationsGroup record);
}
