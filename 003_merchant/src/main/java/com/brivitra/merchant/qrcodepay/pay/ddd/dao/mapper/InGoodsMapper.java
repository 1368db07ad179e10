/*
 * MyBatis mapper for InGoods rows. It provides count, select, insert, update and delete,
 * addressing rows by Long id or through an InGoodsExample.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoods;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoodsExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InGoodsMapper {
    long countByExample(InGoodsExample example);

    /**
     * When no row has the id, the call returns 0 rather than failing, because the result is the
     * affected row count.
     */
    int deleteByPrimaryKey(Long id);

    int insert(InGoods record);

    int insertSelective(InGoods record);

    List<InGoods> selectByExample(InGoodsExample example);

    InGoods selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InGoods record, @Param("example") InGoodsExample example);

    int updateByExample(@Param("record") InGoods record, @Param("example") InGoodsExample example);

    int updateByPrimaryKeySelective(InGoods record);

    int updateByPrimaryKey(InGoods record);
}
