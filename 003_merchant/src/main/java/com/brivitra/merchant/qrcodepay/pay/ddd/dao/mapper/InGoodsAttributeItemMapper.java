/*
 * MyBatis mapper for InGoodsAttributeItem rows. Row sets are selected, counted or updated through
 * an InGoodsAttributeItemExample, and single rows are addressed by their Long id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoodsAttributeItem;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoodsAttributeItemExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InGoodsAttributeItemMapper {
    long countByExample(InGoodsAttributeItemExample example);

    int deleteByPrimaryKey(Long id);

    /**
     * Both insert and insertSelective take a full record. Which columns each one writes is set in
     * the mapped SQL, not in this interface.
     */
    int insert(InGoodsAttributeItem record);

    int insertSelective(InGoodsAttributeItem record);

    List<InGoodsAttributeItem> selectByExample(InGoodsAttributeItemExample example);

    InGoodsAttributeItem selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InGoodsAttributeItem record, @Param("example") InGoodsAttributeItemExample example);

    int updateByExample(@Param("record") InGoodsAttributeItem record, @Param("example") InGoodsAttributeItemExample example);

    int updateByPrimaryKeySelective(InGoodsAttributeItem record);

    int updateByPrimaryKey(InGoodsAttributeItem record);
}
