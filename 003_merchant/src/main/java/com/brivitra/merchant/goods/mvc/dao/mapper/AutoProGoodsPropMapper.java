/*
 * Stores AutoProGoodsProp rows keyed by proPropId, offering counting, inserting, selecting,
 * updating and deleting by key or by example.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsProp;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsPropExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsPropMapper {
    long countByExample(AutoProGoodsPropExample example);

    int deleteByExample(AutoProGoodsPropExample example);

    int deleteByPrimaryKey(Long proPropId);

    int insert(AutoProGoodsProp record);

    int insertSelective(AutoProGoodsProp record);

    List<AutoProGoodsProp> selectByExample(AutoProGoodsPropExample example);

    /**
     * A key with no row yields null.
     */
    AutoProGoodsProp selectByPrimaryKey(Long proPropId);

    int updateByExampleSelective(@Param("record") AutoProGoodsProp record, @Param("example") AutoProGoodsPropExample example);

    int updateByExample(@Param("record") AutoProGoodsProp record, @Param("example") AutoProGoodsPropExample example);

    /**
     * No separate key argument is passed, so the row to change is identified from the record
     * itself; the int result counts the rows changed.
     */
    int updateByPrimaryKeySelective(AutoProGoodsProp record);

    int updateByPrimaryKey(AutoProGoodsProp record);
}
