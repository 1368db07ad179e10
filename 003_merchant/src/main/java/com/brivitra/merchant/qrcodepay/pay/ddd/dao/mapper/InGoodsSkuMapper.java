/*
 * MyBatis mapper for InGoodsSku rows. The same record type serves the inserts and updates, while
 * an InGoodsSkuExample selects row sets and a Long id selects single rows.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoodsSku;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoodsSkuExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InGoodsSkuMapper {
    long countByExample(InGoodsSkuExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InGoodsSku record);

    int insertSelective(InGoodsSku record);

    List<InGoodsSku> selectByExample(InGoodsSkuExample example);

    InGoodsSku selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InGoodsSku record, @Param("example") InGoodsSkuExample example);

    int updateByExample(@Param("record") InGoodsSku record, @Param("example") InGoodsSkuExample example);

    int updateByPrimaryKeySelective(InGoodsSku record);

    int updateByPrimaryKey(InGoodsSku record);
}
