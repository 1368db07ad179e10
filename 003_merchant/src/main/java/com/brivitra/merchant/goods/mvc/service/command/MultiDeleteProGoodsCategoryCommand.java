/*
 * Holds the list of goods category ids for a bulk delete request.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import lombok.Data;

import java.util.List;

@Data
public class MultiDeleteProGoodsCategoryCommand {
    /**
     * 商品分类id集合
     */
    private List<Long> cids;
}
