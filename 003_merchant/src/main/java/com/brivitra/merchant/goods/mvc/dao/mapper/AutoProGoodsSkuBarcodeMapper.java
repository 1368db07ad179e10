/*
 * Maps AutoProGoodsSkuBarcode rows keyed by skuBarcodeId, to count, insert, select, update and
 * delete either one row by key or a set chosen by AutoProGoodsSkuBarcodeExample criteria.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuBarcode;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuBarcodeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoProGoodsSkuBarcodeMapper {
    /**
     * Returns a long count; zero means no row satisfies the example.
     */
    long countByExample(AutoProGoodsSkuBarcodeExample example);

    int deleteByExample(AutoProGoodsSkuBarcodeExample example);

    int deleteByPrimaryKey(Long skuBarcodeId);

    int insert(AutoProGoodsSkuBarcode record);

    int insertSelective(AutoProGoodsSkuBarcode record);

    /**
     * An empty list, not null, signals that no barcode row matched.
     */
    List<AutoProGoodsSkuBarcode> selectByExample(AutoProGoodsSkuBarcodeExample example);

    AutoProGoodsSkuBarcode selectByPrimaryKey(Long skuBarcodeId);

    int updateByExampleSelective(@Param("record") AutoProGoodsSkuBarcode record, @Param("example") AutoProGoodsSkuBarcodeExample example);

    int updateByExample(@Param("record") AutoProGoodsSkuBarcode record, @Param("example") AutoProGoodsSkuBarcodeExample example);

    int updateByPrimaryKeySelective(AutoProGoodsSkuBarcode record);

    int updateByPrimaryKey(AutoProGoodsSkuBarcode record);
}
