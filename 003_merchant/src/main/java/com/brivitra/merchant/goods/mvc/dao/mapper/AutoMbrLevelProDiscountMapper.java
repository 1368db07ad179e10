/*
 * Row-level access to AutoMbrLevelProDiscount, keyed by mbrProId; the same model type is also
 * written in bulk by MbrLevelProDiscountDalMapper.insertBatch, so both paths must agree on its
 * fields.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoMbrLevelProDiscount;
import com.brivitra.merchant.goods.mvc.dao.model.AutoMbrLevelProDiscountExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoMbrLevelProDiscountMapper {
    long countByExample(AutoMbrLevelProDiscountExample example);

    int deleteByExample(AutoMbrLevelProDiscountExample example);

    int deleteByPrimaryKey(Long mbrProId);

    /**
     * Inserts one row; the int result is the affected row count.
     */
    int insert(AutoMbrLevelProDiscount record);

    int insertSelective(AutoMbrLevelProDiscount record);

    List<AutoMbrLevelProDiscount> selectByExample(AutoMbrLevelProDiscountExample example);

    /**
     * A missing mbrProId gives null rather than an exception.
     */
    AutoMbrLevelProDiscount selectByPrimaryKey(Long mbrProId);

    int updateByExampleSelective(@Param("record") AutoMbrLevelProDiscount record, @Param("example") AutoMbrLevelProDiscountExample example);

    int updateByExample(@Param("record") AutoMbrLevelProDiscount record, @Param("example") AutoMbrLevelProDiscountExample example);

    int updateByPrimaryKeySelective(AutoMbrLevelProDiscount record);

    int updateByPrimaryKey(AutoMbrLevelProDiscount record);
}
