/*
 * Declares the hand-written SKU queries for a merchant's goods: duplicate counts by barcode or
 * number, listing, spec-value lookups and single-SKU fetches. queryList and countAll share
 * GoodsListCondition, so one condition object yields both a page of rows and the total behind that
 * page.
 */
package com.brivitra.merchant.goods.mvc.dal.mapper;

import com.brivitra.merchant.goods.mvc.dal.condition.BarcodeDalCondition;
import com.brivitra.merchant.goods.mvc.dal.condition.CountBarcodeDalCondition;
import com.brivitra.merchant.goods.mvc.dal.condition.CountNumberDalCondition;
import com.brivitra.merchant.goods.mvc.dal.condition.NumberDalCondition;
import com.brivitra.merchant.goods.mvc.service.condition.GoodsListCondition;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsListDTO;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsSkuDalDTO;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsSpecValueDTO;

import java.util.List;

/**
 * Every method takes one unannotated argument, and its statement reads that object's properties
 * directly. getByBarcode and getByNumber return one DTO, so no match yields null and several
 * matching rows make MyBatis throw rather than pick one.
 */
public interface GoodsSkuDalMapper {

    /***
     * @Description 根据商品条码查询当前商家商品sku数量
     *
     */
    int countSkuByBarCode(CountBarcodeDalCondition countBarcodeDalCondition);

    /***
     * @Description 判断当前商家是否已经存在商品
     *
     */
    int countSkuByNumber(CountNumberDalCondition countNumberDalCondition);

    /***
     * @Description 分页获取商品列表
     *
     */
    List<GoodsListDTO> queryList(GoodsListCondition goodsListDTO);

    /***
     * @Description 统计满足条件商品sku数量
     *
     */
    int countAll(GoodsListCondition goodsListDTO);

    /***
     * @Description 根据passValueId集合查找关联商品id
     *
     */
    List<ProGoodsSpecValueDTO> selectSpecAndValue(List<Long> passValueId);

    /***
     * @Description 根据商品条码查询sku信息
     *
     */
    GoodsSkuDalDTO getByBarcode(BarcodeDalCondition barcodeDalCondition);

    /***
     * @Description 根据商品编码查询sku信息
     *
     */
    GoodsSkuDalDTO getByNumber(NumberDalCondition numberDalCondition);

    /***
     * @Description 判断去除当前商品外的商品是否存在该商品条码
     *
     */
    int countRepeatBarcode(BarcodeDalCondition barcodeDalCondition);
}
