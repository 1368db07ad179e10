/*
 * Mutable result pairing a Page with goods-type and goods lists; Lombok @Data generates the
 * accessors.
 */
package com.brivitra.merchant.orderonline.query.model.goods;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

import java.util.List;

@Data
public class GoodsForOrderSearchResult {

    private Page page;
    private List<GoodsTypeDTO> goodsTypeList;
    private List<GoodsDTO> goodsList;
}
