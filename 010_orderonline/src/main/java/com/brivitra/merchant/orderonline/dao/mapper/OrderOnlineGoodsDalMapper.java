/*
 * Adds goods queries to the generated goods mapper. The first returns distinct goods types for one
 * store, limited to a list of status codes. The other two are a count query and a page query that
 * both take a GoodsSearch bound as "search", so callers pair selectGoodsTotal with
 * selectGoodsByPage when paging.
 */
package com.brivitra.merchant.orderonline.dao.mapper;

import com.brivitra.merchant.orderonline.query.model.goods.GoodsSearch;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsTypeDTO;
import com.brivitra.partner.platform.dao.InOrderOnlineGoodsMapper;
import com.brivitra.partner.platform.model.InOrderOnlineGoods;
import com.triman.mybatis.generator.plugin.Page;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderOnlineGoodsDalMapper extends InOrderOnlineGoodsMapper {

    List<GoodsTypeDTO> selectGoodsTypeDistinctTotal(@Param("storeId") Long storeId, @Param("goodsStatusList") List<String> goodsStatusList);

    int selectGoodsTotal(@Param("search") GoodsSearch search);

    List<InOrderOnlineGoods> selectGoodsByPage(@Param("search") GoodsSearch search, @Param("page") Page page);
}
