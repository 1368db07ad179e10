/*
 * Persists AutoProGoodsPv rows keyed by proPvId through key-based and example-based count, insert,
 * select, update and delete.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsPv;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsPvExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsPvMapper {
    long countByExample(AutoProGoodsPvExample example);

    /**
     * Deletes all rows the example matches and returns how many were removed.
     */
    int deleteByExample(AutoProGoodsPvExample example);

    int deleteByPrimaryKey(Long proPvId);

    int insert(AutoProGoodsPv record);

    int insertSelective(AutoProGoodsPv record);

    List<AutoProGoodsPv> selectByExample(AutoProGoodsPvExample example);

    /**
     * Returns null when proPvId matches no row.
     */
    AutoProGoodsPv selectByPrimaryKey(Long proPvId);

    int updateByExampleSelective(@Param("record") AutoProGoodsPv record, @Param("example") AutoProGoodsPvExample example);

    int updateByExample(@Param("record") AutoProGoodsPv record, @Param("example") AutoProGoodsPvExample example);

    /**
     * Takes the key from the record, since no key argument is passed.
     */
    int updateByPrimaryKeySelective(AutoProGoodsPv record);

    int updateByPrimaryKey(AutoProGoodsPv record);
}
