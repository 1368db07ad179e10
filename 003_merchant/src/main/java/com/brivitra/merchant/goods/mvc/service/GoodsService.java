/*
 * Declares the merchant's goods operations: a paged list query, a specification list, one item's
 * detail by id, and single and batch writes. Add and update both take an AddProGoodsCommand, which
 * carries an id field along with the goods data. The batch methods put goods on or off sale, apply
 * discounts, move goods to another category and delete goods by a list of ids.
 */
package com.brivitra.merchant.goods.mvc.service;

import com.brivitra.merchant.goods.mvc.service.command.AddProGoodsCommand;
import com.brivitra.merchant.goods.mvc.service.command.MultiDiscountCommand;
import com.brivitra.merchant.goods.mvc.service.command.MultiProGoodsCategoryCommand;
import com.brivitra.merchant.goods.mvc.service.command.MultiStatusGoodsListCommand;
import com.brivitra.merchant.goods.mvc.service.condition.GoodsListCondition;
import com.brivitra.merchant.goods.mvc.service.condition.SpecCondition;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsListDTO;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsDetailDTO;
import com.brivitra.merchant.goods.mvc.service.dto.SpecDTO;
import com.brivitra.microservice.common.PageResponse;

import java.util.List;

/**
 * querylist wraps its results in a PageResponse, while findSpecList returns a plain List.
 */
public interface GoodsService {
    /**
     * 列表查询
     */
    PageResponse<GoodsListDTO> querylist(GoodsListCondition condition);

    /**
     * 规格列表查询
     */
    List<SpecDTO> findSpecList(SpecCondition condition);

    /**
     * 详情
     * @param id
     * @return
     */
    ProGoodsDetailDTO getProDetail(Long id);

    /**
     * 添加
     * @param command
     */
    void add(AddProGoodsCommand command);

    /**
     * 修改
     * @param command
     */
    void update(AddProGoodsCommand command);

    /**
     * 商品上下架
     * @param command
     */
    void multiStatus(MultiStatusGoodsListCommand command);

    /**
     * 批量折扣
     * @param command
     */
    void multiDiscount(MultiDiscountCommand command);

    /**
     * 批量变更分类
     * @param command
     */
    void multiCategory(MultiProGoodsCategoryCommand command);

    /**
     * 批量删除
     * @param ids
     */
    void multideletePro(List<Long> ids);
}
