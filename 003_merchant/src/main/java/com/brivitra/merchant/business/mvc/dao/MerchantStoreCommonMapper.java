/*
 * Store search, count, check and detail lookup, each driven by a single condition value object.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreCommon;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreCommonVO;

import java.util.List;

public interface MerchantStoreCommonMapper {

    List<MerchantStoreCommon> storeSearch(MerchantStoreCommonVO merchantStoreCommon);

    /**
     * Uses the same condition as storeSearch, so the count matches the paged list.
     */
    int storeSearchCount(MerchantStoreCommonVO merchantStoreCommon);

    List<MerchantStoreCommon> onlyCheck(MerchantStoreCommonVO merchantStoreCommonVO);

    MerchantStoreCommon storeInfo(MerchantStoreCommonVO merchantStoreCommon);
}
