/*
 * Maps AutoProGoodsImport rows keyed by importId. There is no delete by example, so rows are
 * removed one key at a time through deleteByPrimaryKey, while counts, selects and updates still
 * accept example criteria.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsImport;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsImportExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsImportMapper {
    long countByExample(AutoProGoodsImportExample example);

    int deleteByPrimaryKey(Long importId);

    /**
     * Returns the inserted row count.
     */
    int insert(AutoProGoodsImport record);

    int insertSelective(AutoProGoodsImport record);

    List<AutoProGoodsImport> selectByExample(AutoProGoodsImportExample example);

    /**
     * Returns null for an unknown importId.
     */
    AutoProGoodsImport selectByPrimaryKey(Long importId);

    int updateByExampleSelective(@Param("record") AutoProGoodsImport record, @Param("example") AutoProGoodsImportExample example);

    int updateByExample(@Param("record") AutoProGoodsImport record, @Param("example") AutoProGoodsImportExample example);

    int updateByPrimaryKeySelective(AutoProGoodsImport record);

    int updateByPrimaryKey(AutoProGoodsImport record);
}
