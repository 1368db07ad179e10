/*
 * MyBatis mapper for InFaceOrderGoods rows. It pairs id-based reads and writes with variants
 * driven by an InFaceOrderGoodsExample, and its write methods report how many rows they touched.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrderGoods;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrderGoodsExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InFaceOrderGoodsMapper {
    /**
     * Returns the matching row count as a long, so the total is not limited to the int range.
     */
    long countByExample(InFaceOrderGoodsExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InFaceOrderGoods record);

    int insertSelective(InFaceOrderGoods record);

    List<InFaceOrderGoods> selectByExample(InFaceOrderGoodsExample example);

    InFaceOrderGoods selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InFaceOrderGoods record, @Param("example") InFaceOrderGoodsExample example);

    int updateByExample(@Param("record") InFaceOrderGoods record, @Param("example") InFaceOrderGoodsExample example);

    int updateByPrimaryKeySelective(InFaceOrderGoods record);

    int updateByPrimaryKey(InFaceOrderGoods record);
}
