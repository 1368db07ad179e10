/*
 * Serves three read views of a store's goods. search and searchForOrder translate the web Page
 * into the generator Page by limit and offset, then fetch the store's goods-type summary. They
 * count the matching goods, load one page only when the count is positive, and write the count
 * back into the caller's Page. searchForWXAppOrder loads everything unpaged: the store's enabled
 * goods types in sort order, the quantities already in a given cart, and all goods with the SALE
 * or EMPTY status code. It then groups each goods under its type with the cart quantity attached.
 */
package com.brivitra.merchant.orderonline.query.goods;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.orderonline.dao.mapper.OrderOnlineGoodsDalMapper;
import com.brivitra.merchant.orderonline.domain.goods.model.Goods;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsType;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsDTO;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsForOrderSearch;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsForOrderSearchResult;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsForWXAppOrderSearch;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsForWXAppOrderSearchResult;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsSearch;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsSearchResult;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsTypeAndGoodsDTO;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsTypeDTO;
import com.brivitra.partner.platform.dao.InOrderOnlineCartItemMapper;
import com.brivitra.partner.platform.dao.InOrderOnlineGoodsTypeMapper;
import com.brivitra.partner.platform.model.InOrderOnlineCartItem;
import com.brivitra.partner.platform.model.InOrderOnlineCartItemExample;
import com.brivitra.partner.platform.model.InOrderOnlineGoods;
import com.brivitra.partner.platform.model.InOrderOnlineGoodsExample;
import com.brivitra.partner.platform.model.InOrderOnlineGoodsType;
import com.brivitra.partner.platform.model.InOrderOnlineGoodsTypeExample;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GoodsQuery {

    @Autowired
    private InOrderOnlineGoodsTypeMapper inOrderOnlineGoodsTypeMapper;
    @Autowired
    private OrderOnlineGoodsDalMapper orderOnlineGoodsDalMapper;
    @Autowired
    private InOrderOnlineCartItemMapper inOrderOnlineCartItemMapper;

    public GoodsSearchResult search(GoodsSearch goodsSearch, Page page) {
        // Only limit and offset are carried across; the caller's Page is kept for the total count
        // and returned inside the result.
        com.triman.mybatis.generator.plugin.Page page1 = new com.triman.mybatis.generator.plugin.Page();
        page1.setLimit(page.getLimit());
        page1.setOffset(page.getOffset());

        //查询该店所有商品分类，
        List<GoodsTypeDTO> goodsTypeDTOList = orderOnlineGoodsDalMapper.selectGoodsTypeDistinctTotal(
                goodsSearch.getStoreId(), null);

        //查询商品的分类具体内容
        List<GoodsDTO> infoList = new ArrayList<>();
        // The paged query is skipped when the count is 0, leaving the goods list empty.
        int total = orderOnlineGoodsDalMapper.selectGoodsTotal(goodsSearch);
        if (total > 0) {
            List<InOrderOnlineGoods> list = orderOnlineGoodsDalMapper.selectGoodsByPage(goodsSearch, page1);
            for (InOrderOnlineGoods orderOnlineGoods : list) {
                GoodsDTO info = new GoodsDTO();
                BeanUtils.copyProperties(orderOnlineGoods, info);
                infoList.add(info);
            }
        }
        // Mutates the caller's Page, so the same instance the caller passed in shows the total
        // after the call.
        page.setTotalCount(total);
        GoodsSearchResult goodsSearchResult = new GoodsSearchResult(page, goodsTypeDTOList, infoList);

        return goodsSearchResult;
    }

    public GoodsForOrderSearchResult searchForOrder(GoodsForOrderSearch search, Page page) {
        com.triman.mybatis.generator.plugin.Page page1 = new com.triman.mybatis.generator.plugin.Page();
        page1.setLimit(page.getLimit());
        page1.setOffset(page.getOffset());

        //查询该店所有商品分类，
        List<String> statusList = new ArrayList<>();
        // The type summary is restricted to the SALE and EMPTY status codes, whatever status the
        // search asks for.
        statusList.add(Goods.Status.SALE.getCode());
        statusList.add(Goods.Status.EMPTY.getCode());
        List<GoodsTypeDTO> goodsTypeList = orderOnlineGoodsDalMapper.selectGoodsTypeDistinctTotal(
                search.getStoreId(), statusList);

        //查询该分类下所有商品
        if(StringUtils.isNotEmpty(search.getGoodsStatus())){
            // A requested status replaces the two-status list with a fresh single-element list; an
            // empty or null status keeps both. The type summary above therefore still covers both
            // statuses while goods are filtered by the requested one. For example, asking for the
            // EMPTY code lists only EMPTY goods, but the types still come from SALE and EMPTY.
            // Building a new list leaves the list already passed to the type query untouched.
            statusList = new ArrayList<>();
            statusList.add(search.getGoodsStatus());
        }
        GoodsSearch search1 = new GoodsSearch(search.getStoreId(), search.getGoodsTypeId(),
                search.getGoodsName(), statusList);
        List<GoodsDTO> goodsList = new ArrayList<>();
        // The count is stored into the caller's Page before the branch, so a zero total is
        // reported too.
        int total = orderOnlineGoodsDalMapper.selectGoodsTotal(search1);
        page.setTotalCount(total);
        if(total > 0){
            List<InOrderOnlineGoods> list = orderOnlineGoodsDalMapper.selectGoodsByPage(search1, page1);
            for (InOrderOnlineGoods orderOnlineGoods : list) {
                GoodsDTO info = new GoodsDTO();
                BeanUtils.copyProperties(orderOnlineGoods, info);
                goodsList.add(info);
            }
        }

        GoodsForOrderSearchResult result = new GoodsForOrderSearchResult();
        result.setGoodsTypeList(goodsTypeList);
        result.setGoodsList(goodsList);
        result.setPage(page);
        return result;
    }

    public GoodsForWXAppOrderSearchResult searchForWXAppOrder(GoodsForWXAppOrderSearch search) {

        // The grouped list is set to an empty list before any query, so the result never holds
        // null even when the store has no enabled types.
        GoodsForWXAppOrderSearchResult result = new GoodsForWXAppOrderSearchResult();

        //查询该店所有启用状态商品分类
        result.setGoodsTypeAndGoodsList(new ArrayList<>());
        InOrderOnlineGoodsTypeExample goodsTypeExample = new InOrderOnlineGoodsTypeExample();
        goodsTypeExample.createCriteria().andStoreIdEqualTo(search.getStoreId())
                .andGoodsTypeStatusEqualTo(GoodsType.Status.ENABLE.getCode());
        // Ordering types by goods_type_sort fixes the order of the groups in the result.
        goodsTypeExample.setOrderByClause("goods_type_sort");
        List<InOrderOnlineGoodsType> goodsTypeList =
                inOrderOnlineGoodsTypeMapper.selectByExample(goodsTypeExample);
        List<Long> goodsTypeIdList = new ArrayList<>();
        for (InOrderOnlineGoodsType goodsType : goodsTypeList) {
            GoodsTypeAndGoodsDTO dto = new GoodsTypeAndGoodsDTO();
            // Each group starts with count 0 and an empty goods list, both filled by the goods
            // loop below. The collected ids limit the goods query.
            goodsTypeIdList.add(goodsType.getId());
            dto.setId(goodsType.getId());
            dto.setGoodsType(goodsType.getGoodsType());
            dto.setGoodsTypeSort(goodsType.getGoodsTypeSort());
            dto.setGoodsCount(0);
            dto.setGoodsList(new ArrayList<>());
            result.getGoodsTypeAndGoodsList().add(dto);
        }

        //查询购物车中商品
        List<InOrderOnlineCartItem> cartItemList = new ArrayList<>();
        // Without a cart id the cart list stays empty, so no goods receives a cart quantity.
        if(search.getCartId() != null){
            InOrderOnlineCartItemExample cartItemExample = new InOrderOnlineCartItemExample();
            cartItemExample.createCriteria().andCartIdEqualTo(search.getCartId());
            cartItemList = inOrderOnlineCartItemMapper.selectByExample(cartItemExample);
        }


        //查询商品
        List<String> statusList = new ArrayList<>();
        statusList.add(Goods.Status.SALE.getCode());
        statusList.add(Goods.Status.EMPTY.getCode());
        InOrderOnlineGoodsExample goodsExample = new InOrderOnlineGoodsExample();
        InOrderOnlineGoodsExample.Criteria criteria1 = goodsExample.createCriteria();
        if(statusList.size() > 0){ criteria1.andGoodsStatusIn(statusList); }
        // The type-id condition is added only when at least one enabled type exists. With none,
        // the loaded goods find no group below and the result list stays empty.
        if(goodsTypeIdList.size() > 0){ criteria1.andGoodsTypeIdIn(goodsTypeIdList); }
        List<InOrderOnlineGoods> list = orderOnlineGoodsDalMapper.selectByExample(goodsExample);
        GoodsDTO info;
        if(list != null){
            for(InOrderOnlineGoods orderOnlineGoods : list){
                info = new GoodsDTO();
                BeanUtils.copyProperties(orderOnlineGoods, info);
                if(cartItemList != null){
                    for(InOrderOnlineCartItem cartItem : cartItemList){
                        // longValue compares the numbers rather than Long object identity. The
                        // first cart item with the same goods id supplies goodsCount; goods absent
                        // from the cart keep whatever copyProperties gave them.
                        if(info.getId().longValue() == cartItem.getGoodsId().longValue()){
                            info.setGoodsCount(cartItem.getGoodsCount());
                            break;
                        }
                    }
                }
                // Finds the goods' group by a linear search; a match appends the goods and
                // increments the group count. Goods whose type id matches no group are dropped.
                // For example, groups 5 and 7 with goods of types 5, 5 and 7 end with counts 2 and
                // 1.
                for(GoodsTypeAndGoodsDTO dto : result.getGoodsTypeAndGoodsList()){
                    if(dto.getId().longValue() == info.getGoodsTypeId().longValue()){
                        dto.setGoodsCount(dto.getGoodsCount()+1);
                        dto.getGoodsList().add(info);
                        break;
                    }
                }
            }
        }



        return result;
    }

}
