/*
 * Fetches the goods attribute items for a list of ids in one MyBatis query.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.GoodsAttributeItem;

import java.util.List;

public interface GoodsAttributeItemDalMapper {

    List<GoodsAttributeItem> selectGoodsAttributeItemList(List<Long> idList);

}
