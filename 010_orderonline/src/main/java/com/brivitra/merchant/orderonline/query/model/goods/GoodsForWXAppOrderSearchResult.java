/*
 * Wraps one list of GoodsTypeAndGoodsDTO entries; @Data generates its accessors.
 */
package com.brivitra.merchant.orderonline.query.model.goods;

import lombok.Data;

import java.util.List;

@Data
public class GoodsForWXAppOrderSearchResult {

    List<GoodsTypeAndGoodsDTO> goodsTypeAndGoodsList;
}
